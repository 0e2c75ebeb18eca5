/*
 * Shares an image by writing a drawable resource as a JPEG into the app's external cache dir and
 * sending it with an ACTION_SEND intent. shareImage writes the file and hands it to shareFile. A
 * missing file or a write error shows a toast instead of sharing.
 */
package cn.meltezo.countdown.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 将一个背景图片存入外部存储中，然后分享出去
 */
public class ImageShare {
	public static void shareFile(final Context context, File imageFile) {
		if (!imageFile.exists()) {
			Toast.makeText(context, "出错啦！文件不存在", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置位子可以用。没有这个程序会闪退
			context.startActivity(intent);
		}
	}
	/**
	 * 将图片利用文件流存储到外部存储，然后分享出去
	 * @param context 上下文
	 * @param bgId 图片资源id
	 */
	public static void shareImage(final Context context, final int bgId) {
		try {
			// Named by the current time in milliseconds, so each call writes a new file rather
			// than overwriting the previous one.
			String picName = Calendar.getInstance().getTimeInMillis()+".jpg";		
			String picPath = context.getExternalCacheDir().getPath()+"/"+picName;
			FileOutputStream fos = new FileOutputStream(picPath);						
			Bitmap bm = BitmapLoader.loadBitmap(context, bgId);
			// Quality 100 is the highest JPEG setting.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 压缩bitmap图片并将其写到文件流中
			fos.flush();
			fos.close();
			shareFile(context, new File(picPath));
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "出错啦！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();

		} catch (IOException e) {
			Toast.makeText(context, "出错啦！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
