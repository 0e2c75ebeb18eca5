/** Stand-in for the Umeng share service: openShare hands the share text to the system share sheet. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent = "";
	private String entityName = "";
	private BaseShareContent shareMedia;

	UMSocialService() {
	}

	public void setShareContent(String text) {
		shareContent = text == null ? "" : text;
	}

	public void setEntityName(String name) {
		entityName = name == null ? "" : name;
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Tells the listeners onStart, then onComplete: 200 once the sheet started, 40000 if nothing took it. */
	public void openShare(Activity activity, boolean forceLogin) {
		List<SocializeListeners.SnsPostListener> targets =
				new ArrayList<SocializeListeners.SnsPostListener>(config.listeners);
		for (SocializeListeners.SnsPostListener l : targets) {
			l.onStart();
		}
		// Only the setShareContent text goes out; setShareMedia content is never read, unlike
		// Umeng's service, which shares it per platform.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		int code = 200;
		try {
			activity.startActivity(Intent.createChooser(send, entityName));
		} catch (ActivityNotFoundException e) {
			code = 40000;
		}
		SocializeEntity entity = new SocializeEntity(entityName);
		for (SocializeListeners.SnsPostListener l : targets) {
			l.onComplete(SHARE_MEDIA.GENERIC, code, entity);
		}
	}
}
