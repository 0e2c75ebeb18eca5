/*
 * Orange-background widget variant. It shares the layout with the other styles, swaps in the
 * orange board image, hides the title and draws the day count in one white color at 70dp with
 * xujinglei.ttf. updateAll refreshes every instance of this provider, while onUpdate refreshes the
 * IDs the framework passes.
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
 * 
 * desc:橘色的AppWidget样式
 */
public class CountdownAppWidgetProviderOfOrange extends AppWidgetProvider {

	/**
	 * Refreshes all instances. The widget ID is ignored in this mode.
	 */
	public static void updateAll(Context context) {
		updateWidget(context, null, 0, false);
	}

	public static void updateWidget(Context context, AppWidgetManager manager,
			int appWidgetId, boolean is_update_one) {
		if (manager == null)
			manager = AppWidgetManager.getInstance(context);

		// A negative count is drawn with its minus sign.
		int countdownDays = MyApplication.from(context).getCountdownDays();
		String text = String.valueOf(countdownDays);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget);
		// 为RemoteView绑定一个点击事件
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		views.setOnClickPendingIntent(R.id.rl_appwidget,
				PendingIntent.getActivity(context, 0, intent, 0));
		// Replaces the layout's background image with the orange board.
		views.setImageViewResource(R.id.iv_appwidget_bg,
				R.drawable.appwidget_board_orange_bg);
		// need_random_color is false, so the whole number is drawn in one white color.
		views.setImageViewBitmap(
				R.id.iv_countdown_days,
				CountdownBitmapRenderer
						.renderCountdownBitmap(context, text, context
								.getResources().getColor(R.color.white), 70,
								"xujinglei.ttf", false));
		// The title view is hidden, as in the black style.
		views.setViewVisibility(R.id.tv_appwidget_titile, View.GONE);
		// 通过manager对指定的appwidget通过上面views中的信息进行更新
		ComponentName componentName = new ComponentName(context,
				CountdownAppWidgetProviderOfOrange.class);
		// The single-ID form is used from onUpdate, and the ComponentName form from updateAll.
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
			// Each requested ID is redrawn with a freshly computed count.
			updateWidget(context, appWidgetManager, id, true);
		}
	}

}
