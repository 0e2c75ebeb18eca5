/*
 * Application subclass that keeps every setting in one SharedPreferences file named "settings",
 * opened in onCreate, so the read and put helpers need onCreate to have run first. The put helpers
 * commit at once and key entries by SettingKey constant names. Built on them are the countdown to
 * a stored target date, a school week number counted from a stored first-week Sunday, a once-a-day
 * rotation of cheer text and image indices, and a run counter. Each preference change is passed
 * back to listeners registered per key, and registration is allowed only on the main thread.
 */
package cn.meltezo.countdown.app;

import static cn.meltezo.countdown.task.SettingKey.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Looper;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.task.SettingKey;

import com.activeandroid.app.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyApplication extends Application implements OnSharedPreferenceChangeListener {

	@Override
	public void onCreate() {
		super.onCreate();
		initPreferences();
	}

	/**
	 * The cast throws ClassCastException if the application context is not a MyApplication.
	 */
	public static MyApplication from(Context context) {
		return (MyApplication) context.getApplicationContext();
	}

	/**
	 * Runs its body only on first run or when the stored version name differs from the installed
	 * one. The target date is seeded only on first run: June 7 of this year, or of next year if
	 * today is June 7 or later. For example, on June 7 m=6 and d=7, so the year is incremented.
	 */
	public void initDefaults() {
		if (readBoolean(is_first_run_app, true)
				|| !readString(current_app_version, "0.0").equals(getVersionName())) {
			if (readBoolean(is_first_run_app, true)) {
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);

				int m = c.get(Calendar.MONTH) + 1;
				int d = c.get(Calendar.DAY_OF_MONTH);
				if (m > 6 || m == 6 && d >= 7) {
					year++;
				}
				putInt(aim_year, year);
				putInt(aim_month, 6);
				putInt(aim_day, 7);
			}
			// Resource counts are recomputed on every version change, so added texts or images are
			// picked up after an upgrade.
			putInt(length_cheer_txts,
					getResources().getTextArray(R.array.txt_array_en).length);
			// 统计 c0、c1、c2… 图片资源的数量
			int cheerImages = 0;
			// getIdentifier returns 0 for a missing name, so this counts c0, c1, ... up to the
			// first gap. If c0 is missing, the count is 0.
			for (int j = getResources().getIdentifier(
					"c" + String.valueOf(cheerImages), "drawable",
					getPackageName()); j != 0;) {
				cheerImages++;
				j = getResources().getIdentifier(
						"c" + String.valueOf(cheerImages), "drawable",
						getPackageName());
			}
			putInt(length_cheer_img, cheerImages);
			putString(time_begin_signin_setup, "04:30");
			putString(time_end_signin_setup, "07:00");

			// Seeding today's date keeps rotateCheerForNewDay from advancing the indices again on
			// the day of install or upgrade.
			putString(counter_today, getTodayDate());

			putBoolean(is_first_run_app, false);
			putString(current_app_version, getVersionName());
			return;
		}

	}

	/**
	 * 
	 * 检测软件运行次数，如果未达到最大运行次数则计数加一
	 * 
	 * @return 是否达到最大运行次数
	 */
	public boolean checkSoftRunLimit() {
		// The limit defaults to 3. A stored non-empty string replaces it, and a value that fails
		// to parse leaves 3.
		int mMax = 3;
		try {
			String number = readString(maxRunTimesOfNotShowAd, "");
			if (!number.equals("")) {
				mMax = Integer.valueOf(number);
			}
		} catch (Exception e) {
		}

		// The counter is saved only while below the limit, so once reached every later call
		// returns true. With a limit of 3, stored 0 gives false and saves 1, then false and saves
		// 2, then 3 gives true and nothing is saved.
		int mCounter = readInt(counter_run_soft, 0) + 1;
		boolean mRet = false;
		if (mCounter >= mMax) {
			mRet = true;
		} else {
			mRet = false;
			putInt(counter_run_soft, mCounter);
		}
		return mRet;
	}

	/**
	 * Advances both indices at most once per calendar date and returns true only on that first
	 * call. Each index wraps to 0 at its stored length, and with the default length of 1 it stays
	 * at 0.
	 */
	public boolean rotateCheerForNewDay() {
		boolean res = false;
		String today = getTodayDate();
		if (!readString(counter_today, "").equals(today)) {
			res = true;
			putString(counter_today, today);
			{// 切换到下一条格言
				int counterTxt = readInt(counter_cheer_txt, 0) + 1;
				if (counterTxt >= readInt(length_cheer_txts, 1)) {
					counterTxt = 0;
				}
				putInt(counter_cheer_txt, counterTxt);
			}
			{// 切换到下一张图片
				int counterImg = readInt(counter_cheer_img, 0) + 1;
				if (counterImg >= readInt(length_cheer_img, 1)) {
					counterImg = 0;
				}
				putInt(counter_cheer_img, counterImg);
			}
		}
		return res;
	}

	/**
	 * Compares two yyyy-MM-dd strings, so a sign-in counts only for the same local date.
	 */
	public boolean isSignedInToday() {
		String today = getTodayDate();
		boolean isSignIn = today.equals(readString(
				record_dayof_lastest_signin, ""));

		return isSignIn;
	}
	

	/**
	 * 把当前周设置为指定的周数，设置完毕后调用computeWeekNumber方法可以正确的计算结果
	 * 
	 * @param pos
	 *            当前所在周次
	 */
	public void saveSundayOfWeek(int pos) {
		// 获取当前日期时间
		Calendar c = Calendar.getInstance();
		// 计算到第一周星期天的天数偏移，以星期天为一周的第一天
		int dayOffset = 1 - c.get(Calendar.DAY_OF_WEEK) - (pos - 1) * 7;
		// 将天数偏移
		if (dayOffset != 0) {
			// Moves back to this week's Sunday (DAY_OF_WEEK 1), then back another pos-1 weeks. On
			// a Wednesday (4) with pos 2, the offset is 1-4-7 = -10. computeWeekNumber will then
			// report 2 for the current week.
			c.add(Calendar.DAY_OF_MONTH, dayOffset);
		}
		// 格式化输出
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		// Stored under the enum name, the same key that readString(record_sunday_of_first_week)
		// reads.
		putRawString(record_sunday_of_first_week.name(), format.format(c.getTime()));
	}

	/**
	 * The formatted date is used as the per-day key by the sign-in, rotation and seeding code.
	 */
	public String getTodayDate() {
		// 获取当前日期时间
		Calendar c = Calendar.getInstance();
		// 格式化输出
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		return format.format(c.getTime());
	}

	/**
	 * Stores the Sunday on or before September 1 of the year before the target year, using 2016 if
	 * none is saved. If that September 1 is a Tuesday (DAY_OF_WEEK 3), the date moves back 2 days.
	 */
	public void saveFirstWeekSunday() {
		int year = readInt(aim_year, 2016);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Calendar c = Calendar.getInstance();
		c.set(year - 1, 9 - 1, 1);

		// 将天数偏移
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));

		// 保存第一周的星期天
		putRawString(record_sunday_of_first_week.name(), format.format(c.getTime()));
	}

	/**
	 * 获取当前所在校历周次
	 * 
	 * @return 当前周次，如果出错返回空字符串
	 */
	public String getCurrentWeekNumber() {
		// Returns the week number as text, or an empty string when it cannot be computed.
		return computeWeekNumber(Calendar.getInstance());

	}

	/**
	 * Moves the passed Calendar to its own Sunday, so the caller's object is changed. If no
	 * first-week Sunday is stored yet, one is derived lazily from the target year.
	 */
	public String computeWeekNumber(Calendar c) {
		String str_current = readString(record_sunday_of_first_week, "");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		try {
			if (str_current.equals("")) {
				saveFirstWeekSunday();
				str_current = readString(record_sunday_of_first_week, "");
			}
			// 将天数偏移
			c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
			// 计算相隔时间，只比较日期部分
			long mFirstSundayMilliSecond = format.parse(str_current).getTime();
			// Formatting and re-parsing drops the time of day, so both values are local midnights.
			long mCurrentMilliSecond = format.parse(
					format.format(c.getTime())).getTime();

			// Math.round absorbs a one-hour daylight-saving shift. If the first Sunday is 14 days
			// before c's Sunday, weeks becomes 2 and the result is "3".
			long diff = mCurrentMilliSecond - mFirstSundayMilliSecond;
			// 相隔周数
			int weeks = (int) Math.round(diff / (7 * 24 * 60 * 60 * 1000.0));
			// 周次从1开始计
			weeks++;
			// Dates before the first week give 0 or less and are reported as an empty string.
			if (weeks <= 0) {
				str_current = "";
			} else {
				str_current = String.valueOf(weeks);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			str_current = "";
		}
		return str_current;
	}

	/**
	 * Sets c to midnight in place, then measures whole days to the stored target date, returning
	 * that count minus one. The defaults are c's own year, month 5 (May, since the month is stored
	 * 1-based) and day 7. Two days before the target this gives 1, and on the target day itself it
	 * gives -1.
	 */
	public int daysUntilAim(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 00);
		c.set(Calendar.MINUTE, 00);
		c.set(Calendar.SECOND, 00);
		c.set(Calendar.MILLISECOND, 00);
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR_OF_DAY, 00);
		c2.set(Calendar.MINUTE, 00);
		c2.set(Calendar.SECOND, 00);
		c2.set(Calendar.MILLISECOND, 00);
		c2.set(Calendar.YEAR, readInt(aim_year, c.get(Calendar.YEAR)));
		c2.set(Calendar.MONTH, readInt(aim_month, 5) - 1);
		c2.set(Calendar.DAY_OF_MONTH, readInt(aim_day, 7));
		long diff = c2.getTimeInMillis() - c.getTimeInMillis();
		// Rounding the millisecond difference keeps daylight-saving days from losing a day.
		int days = (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
		return days - 1;
	}

	/**
	 * The day is added back only when is_countdown_not_include_today is explicitly false, and only
	 * when the count is not negative. Two days before the target this gives 2 instead of 1.
	 */
	public int countdownDaysFrom(Calendar c) {
		int days = daysUntilAim(c);
		if (days >= 0
				&& !readBoolean(is_countdown_not_include_today, true)) {
			days++;
		}
		return days;
	}

	public int getCountdownDays() {
		return countdownDaysFrom(Calendar.getInstance());
	}

	/**
	 * Null until initPreferences runs from onCreate.
	 */
	private SharedPreferences prefs;

	private void initPreferences() {
		// The Application itself is the change listener, so the registration lasts as long as the
		// process.
		prefs = this.getSharedPreferences("settings", Context.MODE_MULTI_PROCESS);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	public String readString(SettingKey key, String def) {
		return prefs.getString(key.name(), def);
	}

	public boolean readBoolean(SettingKey key, boolean def) {
		return prefs.getBoolean(key.name(), def);
	}

	public int readInt(SettingKey key, int def) {
		return prefs.getInt(key.name(), def);
	}

	/**
	 * @category 保存配置
	 */
	public void putString(SettingKey key, String value) {
		// commit writes synchronously on the calling thread and triggers onSharedPreferenceChanged
		// for registered listeners.
		prefs.edit().putString(key.name(), value).commit();
	}

	/**
	 * Takes the key string as given, without converting a SettingKey to its name.
	 */
	public void putRawString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * @category 保存配置
	 */
	public void putBoolean(SettingKey key, boolean value) {
		prefs.edit().putBoolean(key.name(), value).commit();
	}

	/**
	 * @category 保存配置
	 */
	public void putInt(SettingKey key, int value) {
		prefs.edit().putInt(key.name(), value).commit();
	}

	/**
	 * The month is 1-based, matching the -1 applied in daysUntilAim.
	 */
	public void saveAimDate(int aimyear, int aimmonth, int aimday) {
		putInt(aim_year, aimyear);
		putInt(aim_month, aimmonth);
		putInt(aim_day, aimday);
	}

	/**
	 * Fields are not zero-padded, so June 7, 2016 gives "2016-6-7". The defaults are 2015, 6 and
	 * 7.
	 */
	public String getAimDateText() {
		int aimyear = readInt(aim_year, 2015);
		int aimmonth = readInt(aim_month, 6);
		int aimday = readInt(aim_day, 7);
		return String.valueOf(aimyear) + "-" + String.valueOf(aimmonth) + "-"
				+ String.valueOf(aimday);
	}

	// / ------------------监听设置----------------
	private Map<SettingKey, List<SettingListener>> listenersByKey = new HashMap<SettingKey, List<SettingListener>>();

	/**
	 * Called with the key that changed, after the value has been written.
	 */
	public interface SettingListener {
		public void onSettingChanged(SettingKey key);
	}

	/**
	 * The same listener may be added twice and will then be called twice per change.
	 */
	public void addSettingListener(SettingKey key, SettingListener listener) {
		checkMainThread();
		List<SettingListener> list;
		if (listenersByKey.containsKey(key)) {
			list = listenersByKey.get(key);
		} else {
			list = new ArrayList<SettingListener>();
			listenersByKey.put(key, list);
		}
		list.add(listener);
	}

	/**
	 * Removes one occurrence and drops the key's list once it is empty.
	 */
	public void removeSettingListener(SettingKey key, SettingListener listener) {
		checkMainThread();
		if (listenersByKey.containsKey(key)) {
			List<SettingListener> list = listenersByKey.get(key);
			list.remove(listener);
			if (list.size() == 0) {
				listenersByKey.remove(key);
			}
		}
	}

	// / --------------辅助方法-----------------------------------------------------
	/**
	 * 获得当前应用的版本名称
	 */
	public String getVersionName() {
		// Returns an empty string if the package lookup fails.
		PackageManager pckManager = this.getPackageManager();
		PackageInfo packageInfo = null;

		String versionName = "";
		try {
			packageInfo = pckManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void checkMainThread() {
		if (!isMainThread()) {
			throw new RuntimeException("方法只能在主线程调用！");
		}
	}

	private boolean isMainThread() {
		// True only when the caller runs on the main Looper's thread.
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			// valueOf throws for keys that are not SettingKey names. The catch swallows that and
			// any listener exception, and a throwing listener stops the rest of that key's list.
			SettingKey settingKey = Enum.valueOf(SettingKey.class, key);
			List<SettingListener> listeners = listenersByKey.get(settingKey);
			if (listeners != null) {
				for (SettingListener listener : listeners) {
					listener.onSettingChanged(settingKey);
				}
			}
		} catch (Exception e) {
		}
	}
}
