/*
 * Forwards each click to AboutActivity.onCopyClick and passes along the clicked view, so the
 * activity decides what to copy.
 */
package cn.meltezo.countdown;

import android.view.View;

/** 复制委托 */
class AboutCopyListener implements View.OnClickListener {
    /** 关于页 */
    final AboutActivity activity;


    AboutCopyListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCopyClick(v);
    }
}
