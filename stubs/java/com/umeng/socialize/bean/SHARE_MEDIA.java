/** Stand-in for the Umeng share platforms: those the app names, and GENERIC for the system share sheet. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN,
	DOUBAN,
	GENERIC
}
