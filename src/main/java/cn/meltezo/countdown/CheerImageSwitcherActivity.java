/*
 * Shows a full-screen pager of drawables named c0, c1, c2 and so on, found at start-up by looking
 * up names until the first one that is missing. The pager opens on the index stored under
 * counter_cheer_img and writes the current index back on pause when it is below length_cheer_img.
 * Each page is an ArrayImageFragment that takes its position and resource id from newInstance
 * arguments. The fragment installs a long-press listener, and initDialog builds a dialog view
 * whose save, share, wallpaper, lock-screen and cancel buttons each get their own listener.
 */
package cn.meltezo.countdown;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.app.BaseFragment;
import cn.meltezo.countdown.inject.ViewInject;
import cn.meltezo.countdown.task.SettingKey;

import java.util.ArrayList;

public class CheerImageSwitcherActivity extends BaseActivity {

    @ViewInject(viewId = R.id.pager)
    private ViewPager pager;

    private MyAdapter adapter;

    /**
     * Static, so the list belongs to the class rather than the activity instance, and it is
     * replaced on every onCreate.
     */
    public static ArrayList<Integer> imageIds;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        int cur = pager.getCurrentItem();
        // Pages from 0 up to length_cheer_img are saved, e.g. with length 5 pages 0 to 4.
        if (cur < getIntPref(SettingKey.length_cheer_img, 1)) {
            // When length_cheer_img is unset, the default of 1 lets only page 0 be stored.
            setIntPref(SettingKey.counter_cheer_img, cur);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cheer_image_switcher);

        // The list is rebuilt from scratch on each create.
        imageIds = new ArrayList<>();
        int i = 0;
        // Probes c0, c1, and so on until getIdentifier returns 0 for a missing name, so a gap ends
        // the scan. For example, with c0, c1 and c3 present, only two ids are collected.
        while (true) {
            int resId = getResources().getIdentifier("c" + i, "drawable", getPackageName());
            if (resId != 0) {
                imageIds.add(resId);
            }
            else {
                break;
            }
            i++;
        }

        // The adapter stores this same list reference, as its constructor shows.
        adapter = new MyAdapter(getSupportFragmentManager(), imageIds, getApplicationContext());
        pager.setAdapter(adapter);

        // Restores the last saved page, defaulting to 0 when nothing is stored.
        int counter = getIntPref(SettingKey.counter_cheer_img, 0);
        pager.setCurrentItem(counter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * pages are recreated through getItem as the user swipes.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Integer> imageIds;

        public MyAdapter(FragmentManager fragmentManager, ArrayList<Integer> imageIds, Context context) {
            super(fragmentManager);
            this.imageIds = imageIds;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so existing pages stay in
            // place when notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes imageIds directly, so valid positions run from 0 to size minus
            // 1.
            return ArrayImageFragment.newInstance(position, imageIds.get(position));
        }

        @Override
        public int getCount() {
            return imageIds.size();
        }
    }

    /**
     * One image page. It reads its index and drawable id from the arguments bundle rather than
     * from constructor fields, so the values survive when the framework recreates the fragment.
     */
    public static class ArrayImageFragment extends BaseFragment {

        ImageView imageView;
        int position;
        int imageResId;

        View dialogView;
        private Button cancelButton;
        private Button shareButton;
        private Button saveButton;
        private Button setWallpaperButton;
        private Button lockscreenButton;
        Dialog dialog;

        /**
         * The "imagePath" key carries the int resource id, and "num" carries the page position.
         */
        static ArrayImageFragment newInstance(int num, int resId) {
            ArrayImageFragment f = new ArrayImageFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            args.putInt("imagePath", resId);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_imageview, container, false);
            imageView = (ImageView) v.findViewById(R.id.imageview_infragment);

            // Without arguments, the page falls back to position 0 and drawable c0.
            position = getArguments() != null ? getArguments().getInt("num") : 0;
            imageResId = getArguments() != null ? getArguments().getInt("imagePath") : R.drawable.c0;
            imageView.setImageResource(imageResId);

            imageView.setOnLongClickListener(new ImageLongClickListener(this));

            return v;
        }

        /**
         * Inflates a fresh dialog layout on each call, replacing the views and listeners held in
         * the fields. The dialog field itself is not assigned here.
         */
        final void initDialog() {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_img, null);
            cancelButton = (Button) dialogView.findViewById(R.id.btn_cancle);
            shareButton = (Button) dialogView.findViewById(R.id.btn_share);
            saveButton = (Button) dialogView.findViewById(R.id.btn_save_img);
            saveButton.setOnClickListener(new SaveImageClickListener(this));
            lockscreenButton = (Button) dialogView.findViewById(R.id.btn_set_lockscreen_wallpaper);
            setWallpaperButton = (Button) dialogView.findViewById(R.id.btn_setwallpaper);
            lockscreenButton.setOnClickListener(new LockscreenClickListener(this));
            cancelButton.setOnClickListener(new DismissDialogClickListener(this));
            shareButton.setOnClickListener(new ShareImageClickListener(this));
            setWallpaperButton.setOnClickListener(new SetWallpaperClickListener(this));
        }

    }


}
