/*
 * Receives the date picked as the countdown target and saves it through the application. It then
 * updates MeFragment's date label and refreshes each home-screen widget style so they show the new
 * target.
 */
package cn.meltezo.countdown;

import cn.meltezo.countdown.appwidget.CountdownAppWidgetProvider;
import cn.meltezo.countdown.appwidget.CountdownAppWidgetProviderOfBlack;
import cn.meltezo.countdown.appwidget.CountdownAppWidgetProviderOfOrange;

/** 日期设置委托 */
class DateSetListener implements net.simonvt.datepicker.f {
    /** Me页 */
    final MeFragment fragment;

    DateSetListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    /**
     * The month is shifted by one before saving, so a picked month value of 11 is stored as 12.
     */
    @Override
    public void a(int year, int monthOfYear, int dayOfMonth) {
        // 保存
        fragment.app.saveAimDate(year, monthOfYear + 1, dayOfMonth);
        fragment.getBaseActivity().showToast(fragment.getString(R.string.setok));
        fragment.aimDateView.setText(fragment.app.getAimDateText());
        // Each widget style has its own provider, so each provider is refreshed in turn.
        CountdownAppWidgetProvider.updateAll(fragment.getActivity());
        CountdownAppWidgetProviderOfBlack.updateAll(fragment.getActivity());
        CountdownAppWidgetProviderOfOrange.updateAll(fragment.getActivity());
    }
}
