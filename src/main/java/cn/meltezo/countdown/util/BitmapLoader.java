/*
 * Decodes a drawable resource through the context's Resources, scaled for the screen density;
 * decodeResource returns null when the resource can't be decoded.
 */
package cn.meltezo.countdown.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources into bitmaps.
 */
public class BitmapLoader {

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
