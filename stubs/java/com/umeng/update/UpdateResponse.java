/** Stand-in for the Umeng update response: the version offered and its update log. */
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
