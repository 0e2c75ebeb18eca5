/*
 * Lists strings from txt_array_en in an XListView: the first 10 at start, and the whole array when
 * the list calls b. Pull-refresh is disabled and callback a does nothing. The back view in the
 * title bar gets its own click listener.
 */
package cn.meltezo.countdown;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;

import com.llc.xlistview.XListView;

import java.util.ArrayList;

public class CheerTxtActivity extends BaseActivity implements XListView.a {

    private ArrayAdapter<String> adapter;
    private ArrayList<String> texts = new ArrayList<>();

    @ViewInject(viewId = R.id.xListView)
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheer_txt);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // The adapter wraps the texts list itself, so changing texts and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<>(this, R.layout.list_item, texts);
        listView.setAdapter(adapter);
        CharSequence[] cs = getResources().getTextArray(R.array.txt_array_en);
        // Capped at both 10 and the array length, so a 4-item array yields 4 rows.
        for (int k = 0; k < 10 && k < cs.length; k++) {
            texts.add(cs[k].toString());
        }
        adapter.notifyDataSetChanged();
        listView.setXListViewListener(this);
        findViewById(R.id.title_back_view).setOnClickListener(new BackPressClickListener(this));
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        CharSequence[] cs = getResources().getTextArray(R.array.txt_array_en);
        // Clearing first stops the first 10 entries from appearing twice when the full array is
        // loaded.
        texts.clear();
        for (int k = 0; k < cs.length; k++) {
            texts.add(cs[k].toString());
        }
        adapter.notifyDataSetChanged();
        // c on the list is called only after the data change has been published.
        listView.c();
    }

}
