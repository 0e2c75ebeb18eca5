/** Stand-in for the Umeng community SDK's ResFinder: looks a resource up by name in the app's package. */
package com.umeng.comm.core.utils;

import android.content.Context;

public class ResFinder {
	private static Context context;

	public enum ResType {
		DRAWABLE("drawable");

		final String typeName;

		ResType(String typeName) {
			this.typeName = typeName;
		}
	}

	/** Set by CommunityFactory.getCommSDK. */
	public static void setContext(Context appContext) {
		context = appContext;
	}

	/** The resource id, or 0 when unknown or before any CommunityFactory.getCommSDK call. */
	public static int getResourceId(ResType type, String name) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
	}
}
