/*
 * Sets the system wallpaper from the fragment's image resource, then shows a result toast and,
 * only on success, closes the fragment's dialog.
 */
package cn.meltezo.countdown;

import android.app.WallpaperManager;
import android.view.View;
import android.widget.Toast;

import cn.meltezo.countdown.CheerImageSwitcherActivity.ArrayImageFragment;

import java.io.IOException;

class SetWallpaperClickListener implements View.OnClickListener {
	final ArrayImageFragment fragment;
	SetWallpaperClickListener(ArrayImageFragment arrayImageFragment) {
		this.fragment = arrayImageFragment;
	}

	public void onClick(View v) {
		final WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(fragment.getActivity());		
		try {
			// If setResource throws IOException, the dismiss is skipped, so the dialog stays open
			// and a failure toast shows.
			wallpaperManager.setResource(fragment.imageResId);
			Toast.makeText(fragment.getActivity(), R.string.setok, Toast.LENGTH_SHORT).show();
			fragment.dialog.dismiss();
		} catch (IOException ex) {
			Toast.makeText(fragment.getActivity(), R.string.setfailed, Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
}
