/*
 * AppWidgetProvider that draws the countdown day count as a bitmap through
 * CountdownBitmapRenderer, in random per-digit colors on the default layout. A tap opens
 * MainActivity. updateWidget rebuilds the views and applies them either to one widget ID or to
 * every instance of this provider, and updateAll is the static entry that refreshes all of them.
 */
package cn.meltezo.countdown.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.meltezo.countdown.MainActivity;
import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.MyApplication;

/**
 * 负责放在桌面的widget的实现
 * 
 */
public class CountdownAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Only delegates, so the standard update broadcasts still reach onUpdate.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	/**
	 * 更新所有widget的显示内容.
	 * 
	 * @param context
	 *            context
	 */
	public static void updateAll(Context context) {
		// Passes a null manager, which is resolved inside updateWidget. The ID 0 is ignored when
		// is_update_one is false.
		updateWidget(context, null, 0, false);
	}

	/**
	 * 
	 * 更新widget的显示内容
	 * 
	 * @param context
	 *            context
	 * @param manager
	 *            appWidgetManager
	 * @param appWidgetId
	 *            appWidgetId
	 * @param is_update_one
	 *            是否只更新一个;如果是false的话，表示更新所有的.
	 */
	public static void updateWidget(Context context, AppWidgetManager manager,
			int appWidgetId, boolean is_update_one) {
		if (manager == null)
			manager = AppWidgetManager.getInstance(context);

		// The count can be negative. For example, "-1" has length 2 and takes the renderer's
		// two-character path.
		int countdownDays = MyApplication.from(context).getCountdownDays();
		String text = String.valueOf(countdownDays);
		// 创建RemoteView,指定包名,以及appwidget的布局
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget);
		// 为RemoteView绑定一个点击事件
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0 with an equal intent yields the same PendingIntent each time.
		views.setOnClickPendingIntent(R.id.rl_appwidget,
				PendingIntent.getActivity(context, 0, intent, 0));
		// Green base color at 110dp in numsrb.ttf, with distinct random colors per character.
		views.setImageViewBitmap(
				R.id.iv_countdown_days,
				CountdownBitmapRenderer
						.renderCountdownBitmap(context, text, context
								.getResources().getColor(R.color.green), 110,
								"numsrb.ttf", true));
		// 通过manager对指定的appwidget通过上面views中的信息进行更新
		ComponentName componentName = new ComponentName(context,
				CountdownAppWidgetProvider.class);
		// A single ID is updated from onUpdate, while the ComponentName form pushes the same views
		// to every instance of this provider.
		if (is_update_one)
			manager.updateAppWidget(appWidgetId, views);
		else
			manager.updateAppWidget(componentName, views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// 更新所有的appwidget
		for (int id : appWidgetIds) {
			// Each ID the framework asks for is rebuilt separately, so the count is recomputed per
			// widget.
			updateWidget(context, appWidgetManager, id, true);
		}
	}

}
