/** Stand-in for the Umeng community SDK's CommConfig: the signed-in user (empty until sign-in) and the logout strategy. */
package com.umeng.comm.core.beans;

import com.umeng.comm.core.strategy.logout.InnerLogoutStrategy;

public class CommConfig {
	private static final CommConfig config = new CommConfig();

	/** Never null: an empty CommUser (no id) means nobody is signed in. */
	public CommUser loginedUser = new CommUser();
	private InnerLogoutStrategy logoutStrategy;

	public static CommConfig getConfig() {
		return config;
	}

	public void setInnerLogoutStrategy(InnerLogoutStrategy strategy) {
		logoutStrategy = strategy;
	}

	public InnerLogoutStrategy getInnerLogoutStrategy() {
		return logoutStrategy;
	}
}
