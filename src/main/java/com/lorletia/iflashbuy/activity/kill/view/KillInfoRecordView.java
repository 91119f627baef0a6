/*
 * Shows the bargain records for one bargain order. setData stores the Bargain and starts
 * loadRecords, which asks the bargain module for page 1 of that order's records. The callback then
 * updates the list, empty text, progress bar and more row. The constructor inflates the layout,
 * binds an adapter to the list and wires the more row to toggle the adapter between expanded and
 * collapsed. The bargain field is shared state that loadRecords reads, so setData sets it before
 * starting the load.
 */
package com.lorletia.iflashbuy.activity.kill.view;

import android.content.Context;

import java.util.ArrayList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.kill.adapter.KillInfoRecordListAdapter;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.entity.BargainRecord;
import com.lorletia.iflashbuy.activity.kill.module.LoadCallback;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.ListViewForScrollView;
import com.lorletia.module.mashanghua.R;

public class KillInfoRecordView extends LinearLayout {

    ListViewForScrollView listView;
    ProgressBar loadProgress;
    TextView emptyText;
    View moreLayout;
    TextView moreText;
    KillInfoRecordListAdapter adapter;
    Bargain bargain;

    public KillInfoRecordView(Context context) {
        this(context, null);
    }

    /**
     * The progress bar is shown before the request and hidden again in both callback branches.
     * Only page 1 is requested here.
     */
    private void loadRecords() {
        loadProgress.setVisibility(VISIBLE);
        AppModule.INS.getBargainModule().loadBargainOrderRecord(getContext(), 1, bargain.getBargainOrderId(), new LoadCallback<BargainRecord>() {
            @Override
            public void onLoaded(int code, BargainRecord data) {
                loadProgress.setVisibility(GONE);
                // A null list and an empty list both take the else branch, which clears the
                // adapter and shows the no-data message.
                if (data.getBargainRecordDetailList() != null && data.getBargainRecordDetailList().size() != 0) {
                    emptyText.setVisibility(GONE);
                    // The more row appears only with more than three records: four records show
                    // it, three hide it.
                    if (data.getBargainRecordDetailList().size() > 3) {
                        moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreLayout.setVisibility(View.GONE);
                    }
                    adapter.setItems(data.getBargainRecordDetailList());
                } else {
                    moreLayout.setVisibility(View.GONE);
                    adapter.setItems(new ArrayList<>());
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无数据");
                }
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                loadProgress.setVisibility(GONE);
                moreLayout.setVisibility(View.GONE);
                adapter.setItems(new ArrayList<>());
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("加载出错");
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    public void setData(Bargain bargain) {
        this.bargain = bargain;
        loadRecords();
    }

    public KillInfoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.kill_info_record_view, this);

        listView = findViewById(R.id.listview);
        moreLayout = findViewById(R.id.rl_more);
        moreText = findViewById(R.id.tv_more);
        loadProgress = findViewById(R.id.load_view);
        emptyText = findViewById(R.id.tv_nodata);
        // The empty text starts hidden until a load result decides whether to show it.
        emptyText.setVisibility(GONE);

        adapter = new KillInfoRecordListAdapter(context);
        listView.setAdapter(adapter);

        // Each click flips the adapter's expanded flag and swaps the label to the matching close
        // or open string. The label before the first click comes from the layout, not from this
        // code.
        moreLayout.setOnClickListener(view -> {
            if (adapter != null) {
                if (!adapter.isExpanded()) {
                    moreText.setText(context.getResources().getString(R.string.list_more_close));
                    adapter.setExpanded(true);
                }else {
                    moreText.setText(context.getResources().getString(R.string.list_more_open));
                    adapter.setExpanded(false);
                }
            }
        });
    }
}
