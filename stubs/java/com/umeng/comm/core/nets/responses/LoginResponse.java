/** Stand-in for the Umeng community SDK's LoginResponse: errCode 0 means signed in. */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class LoginResponse extends Response {
}
