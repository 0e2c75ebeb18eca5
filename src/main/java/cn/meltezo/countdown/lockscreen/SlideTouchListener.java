/*
 * Drags the slide-up layout with the finger and closes the lock screen on release. A move above
 * the press point sets topMargin to the negative drag distance. A release more than slideThreshold
 * pixels above the press finishes the activity with a fade, and a shorter drag restores the margin
 * saved on press. With a 140 px threshold, pressing at y 900 and lifting at 700 gives a 200 px
 * drag, so the activity finishes.
 */
package cn.meltezo.countdown.lockscreen;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SlideTouchListener implements View.OnTouchListener {

	SlideTouchListener(LockSreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 要 使用相对布局，再次强调
		activity.slideLayoutParams = (RelativeLayout.LayoutParams) activity.slideUpLayout
				.getLayoutParams(); // 取滑动布局当前的布局参数
		activity.currentY = (int) event.getRawY();// 获取点击的Y坐标

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			activity.downY = activity.currentY;// 获取按下时的Y坐标
			activity.startMarginTop = activity.slideLayoutParams.topMargin;
			// 获取按下时的距离父布局顶部有多远
			break;
		case MotionEvent.ACTION_UP:// 抬起
			if (activity.downY - activity.currentY > activity.slideThreshold) {
				activity.finish();
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			} else {
				activity.slideLayoutParams.topMargin = activity.startMarginTop;
				activity.slideUpLayout.setLayoutParams(activity.slideLayoutParams);
				activity.slideUpLayout.invalidate();
			}

			break;
		case MotionEvent.ACTION_MOVE:// 移动

			if (activity.currentY < activity.downY) {// 如果距离父布局顶部的位置小于按下时距离父布局顶部的位置才允许移动
				activity.slideLayoutParams.topMargin = activity.currentY
						- activity.downY;
				activity.slideUpLayout.setLayoutParams(activity.slideLayoutParams);
				activity.slideUpLayout.invalidate();
			}
			break;
		}
		return true; // 响应后事件后不会再执行其它动作监听器
	}

	final LockSreenActivity activity;
}
