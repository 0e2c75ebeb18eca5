/*
 * Black-background widget variant. It sets the background image, hides the title view and renders
 * the day count in a single white color at 70dp with xujinglei.ttf. Updates go either to one
 * widget ID or to all instances of this provider, and tapping opens MainActivity.
 */
package cn.meltezo.countdown.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import cn.meltezo.countdown.MainActivity;
import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.MyApplication;

/**
 * desc:黑色背景的AppWidget样式
 * 
 */
public class CountdownAppWidgetProviderOfBlack extends AppWidgetProvider {

	/**
	 * Refreshes every instance of this provider. The ID argument is unused in that mode.
	 */
	public static void updateAll(Context context) {
		updateWidget(context, null, 0, false);
	}

	public static void updateWidget(Context context, AppWidgetManager manager,
			int appWidgetId, boolean is_update_one) {
		if (manager == null)
			manager = AppWidgetManager.getInstance(context);

		// Read from MyApplication, so the value follows the stored target date and the
		// include-today setting.
		int countdownDays = MyApplication.from(context).getCountdownDays();
		String text = String.valueOf(countdownDays);
		// 创建RemoteView,指定包名,以及appwidget的布局
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget);
		// 为RemoteView绑定一个点击事件
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		views.setOnClickPendingIntent(R.id.rl_appwidget,
				PendingIntent.getActivity(context, 0, intent, 0));
		// The background is set in code because the shared layout is reused.
		views.setImageViewResource(R.id.iv_appwidget_bg,
				R.drawable.appwidget_board_black_bg);
		views.setImageViewBitmap(
				R.id.iv_countdown_days,
				CountdownBitmapRenderer.renderCountdownBitmap(context, text, context
								.getResources().getColor(R.color.white), 70,
								"xujinglei.ttf", false));
		// The title is hidden so the bitmap alone fills the widget.
		views.setViewVisibility(R.id.tv_appwidget_titile, View.GONE);
		// 通过manager对指定的appwidget通过上面views中的信息进行更新
		ComponentName componentName = new ComponentName(context,
				CountdownAppWidgetProviderOfBlack.class);
		// The ComponentName targets only widgets of this provider class, not the other styles.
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
			// Called once per ID passed in by the framework.
			updateWidget(context, appWidgetManager, id, true);
		}
	}

}
