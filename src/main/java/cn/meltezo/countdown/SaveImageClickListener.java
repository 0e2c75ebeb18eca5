/*
 * Decodes the fragment's image resource and writes it as a full-quality JPEG named c<position>.jpg
 * in a folder named after the package on external storage. It then shows a toast with either the
 * path or a failure message.
 */
package cn.meltezo.countdown;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import cn.meltezo.countdown.CheerImageSwitcherActivity.ArrayImageFragment;

import java.io.File;
import java.io.FileOutputStream;

//保存图片到本地
 class SaveImageClickListener implements View.OnClickListener {
	 final ArrayImageFragment fragment;

	 SaveImageClickListener(ArrayImageFragment arrayImageFragment) {
		fragment = arrayImageFragment;

	}

	public void onClick(View v) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Equal source and target density keep the bitmap at its stored pixel size instead of
		// scaling it.
		options.inDensity = fragment.getResources().getDisplayMetrics().densityDpi;
		options.inTargetDensity = fragment.getResources().getDisplayMetrics().densityDpi;
		Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), fragment.imageResId, options);

		File folder =new File(Environment.getExternalStorageDirectory()
				.getPath(), fragment.getActivity().getPackageName());
		// If the folder cannot be made, opening the stream below throws and the failure toast
		// shows.
		if(!folder.exists()){
			folder.mkdirs();
		}
		String filePath = null;
		try {
			// Example: position 3 saves to <external storage>/<package>/c3.jpg, and a later save
			// at the same position overwrites it.
			filePath = new File(
					folder.getPath(), "/c"+fragment.position+".jpg")
					.getPath();
			FileOutputStream fos = new FileOutputStream(filePath);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			fragment.showToast("已保存至"+filePath);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.showToast("保存失败");
		}
	}
}
