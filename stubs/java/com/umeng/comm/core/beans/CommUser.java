/** Stand-in for the Umeng community SDK's CommUser: the signed-in user's profile, an intent extra. */
package com.umeng.comm.core.beans;

import java.io.Serializable;

public class CommUser implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Gender {
		MALE,
		FEMALE
	}

	public String id;
	public String name;
	public String iconUrl;
	public String levelTitle;
	public int level;
	public Gender gender;
}
