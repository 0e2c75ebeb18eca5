/** Stand-in for the Umeng share listeners: SnsPostListener hears a share start and end. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {
	private SocializeListeners() {
	}

	public interface SnsPostListener {
		void onStart();

		/** statusCode 200 means the share went out. */
		void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity);
	}
}
