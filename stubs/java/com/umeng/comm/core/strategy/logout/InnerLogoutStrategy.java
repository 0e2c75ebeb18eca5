/** Stand-in for the Umeng community SDK's logout strategy: what to do once the user has logged out. */
package com.umeng.comm.core.strategy.logout;

import android.app.Activity;

public interface InnerLogoutStrategy {
	void afterLogout(Activity activity, Class<?> cls);
}
