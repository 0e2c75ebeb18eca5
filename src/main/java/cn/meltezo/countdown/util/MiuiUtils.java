/*
 * Opens system screens for lock screen and auto-start setup, choosing paths by the MIUI version in
 * the ro.miui.ui.version.name system property. It then starts a given app class with an action
 * that names what was opened and a KEY_SYSTEM extra of miui_v6, miui_v5 or other. Attempts to open
 * system screens go through tryStartActivity, which turns a failed launch into false.
 */
package cn.meltezo.countdown.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.provider.Settings;

/**
 * MIUI系统的相关操作类
 */
public class MiuiUtils {
	/**
	 * KEY_SYSTEM is used as the extra's key; the other three names are its values.
	 */
	public enum MiuiSystemKey {
		KEY_SYSTEM, miui_v5, miui_v6, other
	}

	/**
	 * These names become intent actions on the app class, telling it which screen was just opened.
	 */
	public enum MiuiIntentAction {
		AutoStart, CLOSE_SYSTEM_LOCKSCREEN
	}

	public static boolean isMiuiV5() {
		// When the property is absent the default "null" is returned, which matches neither
		// version, so a non-MIUI system gives false.
		String version = SystemProperties.get("ro.miui.ui.version.name",
				"null");
		if (version.equals("V5")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isMiuiV6() {
		String version = SystemProperties.get("ro.miui.ui.version.name",
				"null");
		if (version.equals("V6")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On MIUI V5 or V6 this opens developer settings, elsewhere the screen lock chooser, whose
	 * failure is ignored. targetClass is then started either way with the CLOSE_SYSTEM_LOCKSCREEN
	 * action.
	 */
	public static void openLockScreenSettings(Context context, Class<?> targetClass) {
		if (isMiuiV5() || isMiuiV6()) {
			openDevSettings(context);
		} else {
			try {
				Intent intent = new Intent(
						DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				intent.setComponent(new ComponentName("com.android.settings",
						"com.android.settings.ChooseLockGeneric"));
				tryStartActivity(context, intent);
			} catch (Exception e) {
			}
		}
		startSettingsActivity(context, targetClass,
				MiuiIntentAction.CLOSE_SYSTEM_LOCKSCREEN.name());
	}

	/**
	 * Does nothing when cls is null.
	 */
	private static void startSettingsActivity(Context context, Class<?> cls,
			String action) {
		if (cls != null) {
			Intent intent = new Intent(context, cls);
			intent.setAction(action);
			// The property holds a single value, so at most one of the V6 and V5 tests matches.
			if (isMiuiV6()) {
				intent.putExtra(MiuiSystemKey.KEY_SYSTEM.name(),
						MiuiSystemKey.miui_v6.name());
			} else if (isMiuiV5()) {
				intent.putExtra(MiuiSystemKey.KEY_SYSTEM.name(),
						MiuiSystemKey.miui_v5.name());
			} else {
				intent.putExtra(MiuiSystemKey.KEY_SYSTEM.name(),
						MiuiSystemKey.other.name());
			}
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Applies the same KEY_SYSTEM tagging as startSettingsActivity and returns the same intent
	 * object.
	 */
	private static Intent tagSystemExtra(Intent intent) {
		if (isMiuiV6()) {
			intent.putExtra(MiuiSystemKey.KEY_SYSTEM.name(),
					MiuiSystemKey.miui_v6.name());
		} else if (isMiuiV5()) {
			intent.putExtra(MiuiSystemKey.KEY_SYSTEM.name(),
					MiuiSystemKey.miui_v5.name());
		} else {
			intent.putExtra(MiuiSystemKey.KEY_SYSTEM.name(),
					MiuiSystemKey.other.name());
		}
		return intent;
	}

	

	private static void openDevSettings(Context context) {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		tryStartActivity(context, intent);
	}

	/**
	 * Tries three targets in order: the security center's auto-start activity, the LICENSE_MANAGER
	 * action in the security center, then the PERM_CENTER action in settings. It returns false
	 * only when all three fail, and in that case cls is not started.
	 */
	public static boolean openAutoStartSettings(Context context, Class<?> cls) {

		Intent intent = new Intent();
		boolean success = true;
		intent.setClassName("com.miui.securitycenter",
				"com.miui.permcenter.autostart.AutoStartManagementActivity");
		if (!tryStartActivity(context, intent)) {
			intent = new Intent("miui.intent.action.LICENSE_MANAGER");
			intent.setPackage("com.miui.securitycenter");
			// setFlags replaces any earlier flags; tryStartActivity may add NEW_TASK again.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!tryStartActivity(context, intent)) {
				// Reuses the second intent and keeps its flags, changing only the action and the
				// target package.
				intent.setAction("miui.intent.action.PERM_CENTER");
				intent.setPackage("com.android.settings");
				if (!tryStartActivity(context, intent)) {
					success = false;
				}
			}
		}
		// cls is started only after one of the system screens has opened.
		if (success && cls != null) {
			intent = new Intent(context, cls);
			intent.setAction(MiuiIntentAction.AutoStart.name());
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(tagSystemExtra(intent));
		}
		return success;
	}

	/**
	 * Catches any Throwable, so every failed launch gives false rather than an exception. It also
	 * changes the caller's intent by adding FLAG_ACTIVITY_NEW_TASK.
	 */
	public static boolean tryStartActivity(Context context, Intent intent) {
		boolean flagok = true;
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Throwable e) {
			flagok = false;
		}
		return flagok;
	}
}
