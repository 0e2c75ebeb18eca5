/** Stand-in for the Umeng community SDK's Response: errCode 0 means success. */
package com.umeng.comm.core.nets;

public class Response {
	public int errCode;
}
