/*
 * Renders a text string into a bitmap 290dp wide and 145dp tall, centered horizontally and
 * vertically, in a font loaded from assets/fonts. In multi-color mode, strings of two or three
 * characters are drawn one character at a time in distinct colors picked from textColors through
 * RandomUtils.randomDistinct. Other lengths are drawn whole in one of those colors. All methods
 * are static and keep no state between calls.
 */
package cn.meltezo.countdown.appwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.util.RandomUtils;

/**
 * 
 * desc:通用的Widget绘制类
 */
public class CountdownBitmapRenderer {

	/**
	 * Random indices are drawn from 0 to length-1 of this array, so its order decides nothing
	 * except which colors can appear.
	 */
	public static final int[] textColors = new int[] { R.color.blue,
			R.color.green, R.color.pink, R.color.red, R.color.brown_high, };

	/**
	 * 把dp值变成px值
	 * 
	 * @param dpValue
	 * @return px值
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. 145dp at density 1.5 gives
		// 217.5 + 0.5 = 218.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 生成显示倒计时文字的Widget图片
	 * 
	 * @param context
	 *            context
	 * @param text
	 *            要绘制的文本
	 * @param textcolor
	 *            使用的文本颜色值
	 * @param textSizeDp
	 *            使用的文本大小，DP为单位
	 * @param typefilepath
	 *            assets/fonts下的字体文件名
	 * @param need_random_color
	 *            false表示只采用一个颜色，true表示使用多种颜色
	 * @return bitmap
	 */
	public static Bitmap renderCountdownBitmap(Context context, String text,
			int textcolor, int textSizeDp, String typefilepath, boolean need_random_color) {
		// Widget图片的高度、宽度
		int bitmap_height = dpToPx(context, 145);
		// The text size is converted with the same density, so it scales together with the bitmap.
		int bitmap_text_size = dpToPx(context, textSizeDp);
		int bitmap_width = dpToPx(context, 290);
		
		Bitmap solidImage = Bitmap.createBitmap(bitmap_width, bitmap_height,
				Bitmap.Config.ARGB_8888);

		// 创建画布，用于在指定的位图上绘制内容
		Canvas canvas = new Canvas(solidImage);

		// 创建画笔，并且设置其属性
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		// 设置文本大小
		paint.setTextSize(bitmap_text_size);

		// 开始绘制文本
		// 计算文字高度
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// The full line height from top to bottom.
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		// 计算文字Y坐标，使其垂直居中
		float textY = bitmap_height - (bitmap_height - fontHeight) / 2
				- fontMetrics.bottom;

		// With CENTER alignment, every x passed to drawText is the center of that glyph run.
		paint.setTextAlign(Paint.Align.CENTER);
		Typeface tfDate = Typeface.createFromAsset(context.getResources()
				.getAssets(), "fonts/" + typefilepath);
		paint.setTypeface(tfDate);

		paint.setColor(textcolor);

		if (!need_random_color) {
			// 绘制到指定位置
			canvas.drawText(text, bitmap_width / 2, textY, paint);
		} else {
			// 随机出不重复的颜色
			int[] randomcolors = RandomUtils.randomDistinct(0,
					textColors.length - 1, text.length());

			// Two digits: each is offset from the middle by half its own width, one on each side.
			if (text.length() == 2) {
				// At a 290px midpoint with 40px-wide digits, the centers land at 270 and 310.
				paint.setColor(context.getResources().getColor(
						textColors[randomcolors[0]]));
				canvas.drawText(text.substring(0, 1), bitmap_width / 2
						- paint.measureText(text.substring(0, 1)) / 2, textY, paint);
				paint.setColor(context.getResources().getColor(
						textColors[randomcolors[1]]));
				canvas.drawText(text.substring(1, 2), bitmap_width / 2
						+ paint.measureText(text.substring(1, 2)) / 2, textY, paint);
			} else if (text.length() == 3) {
				paint.setColor(context.getResources().getColor(
						textColors[randomcolors[0]]));
				// The middle digit is centered on the midpoint and the outer digits are shifted by
				// a full glyph width. With 40px digits, the centers are 250, 290 and 330.
				canvas.drawText(text.substring(0, 1), bitmap_width / 2
						- paint.measureText(text.substring(0, 1)), textY, paint);
				paint.setColor(context.getResources().getColor(
						textColors[randomcolors[1]]));
				canvas.drawText(text.substring(1, 2), bitmap_width / 2, textY,
						paint);
				paint.setColor(context.getResources().getColor(
						textColors[randomcolors[2]]));
				// The shift uses the middle character's width, not the third's.
				canvas.drawText(text.substring(2, 3), bitmap_width / 2
						+ paint.measureText(text.substring(1, 2)), textY, paint);
			} else {
				// Other lengths, such as one digit or four or more, are drawn whole in the first
				// random color.
				paint.setColor(context.getResources().getColor(
						textColors[randomcolors[0]]));
				canvas.drawText(text, bitmap_width / 2, textY, paint);
			}
		}

		// A new bitmap is created on every call and handed to the caller.
		return solidImage;
	}

}
