/*
 * Hosts a calendar list. It inflates the layout, attaches a MonthPagerAdapter created with 8 pages
 * to an XListView, shows the current week number, and registers itself as the list's listener.
 * Each of the two callbacks, a and b, changes the adapter by 2 and then calls c on the list.
 */
package cn.meltezo.countdown;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseFragment;
import cn.meltezo.countdown.calendar.MonthPagerAdapter;

import com.llc.xlistview.XListView;

public class CalendarFragment extends BaseFragment implements XListView.a {

    private View rootView;
    private XListView listView = null;

    MonthPagerAdapter adapter;
    TextView weekCountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params from the fragment container are not
        // applied to the root.
        rootView = inflater.inflate(R.layout.fragment_calendar, null);

        initViews();

        return rootView;
    }

    private void initViews() {

        listView = (XListView) rootView.findViewById(R.id.xListView);

        TextView calendarTitle = ((TextView) rootView.findViewById(R.id.tv_calendar_title));
        calendarTitle.setText(getString(R.string.kao) + getString(R.string.calendar));
        weekCountText = ((TextView) rootView.findViewById(R.id.tv_calendar_weekcount));

        listView.setPullLoadEnable(true);

        // The adapter starts with 8 pages; later callbacks grow or shift it from there.
        adapter = new MonthPagerAdapter(getActivity(), 8);
        listView.setAdapter(adapter);

        listView.setXListViewListener(this);

        // The label is the now_weekcount string followed directly by the week number, for example
        // a prefix and then 12.
        weekCountText.setText(getString(R.string.now_weekcount) + getApp().getCurrentWeekNumber());
        weekCountText.setOnClickListener(new WeekStartClickListener(this));
    }

    @Override
    public void a() {
        // Shifts the adapter by 2 months before calling c on the list.
        adapter.shiftMonth(2);
        listView.c();
    }

    @Override
    public void b() {
        // Appends 2 more pages to the adapter, then calls c on the list.
        adapter.addPages(2);
        listView.c();
    }

}
