/*
 * Shows a partner's sales performance screen. It posts a paged "getMyMark" query for the partner
 * id passed in the launching intent, appends each non-empty page of FeatItem records to one list
 * shown through MyFeatAdapter, and fills the two summary labels from the first record of page 1.
 * initData wires the views, builds the shared RequestParam, shows a progress dialog and sends the
 * first request. Each pull-to-refresh gesture sends the same request for the current page counter.
 * Every response path ends in isNull, which dismisses the dialog, stops the refresh spinner and
 * shows the empty label only while the list holds nothing.
 */
package com.lorletia.iflashbuy.boss.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.boss.adapter.MyFeatAdapter;
import com.lorletia.iflashbuy.boss.entity.feat.FeatGsonResult;
import com.lorletia.iflashbuy.boss.entity.feat.FeatItem;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.SGListView;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的业绩（老板）
 */
public class MyFeatActivity extends BaseActivity {
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;

    /**
     * Holds every page received so far; the adapter is handed this same instance, and its size
     * decides whether the empty label or a "no more data" toast is shown.
     */
    private ArrayList<FeatItem> list = new ArrayList<FeatItem>();
    private MyFeatAdapter featAdapter = null;

    private RequestParam param = null;
    private JSONObject jsonObject = null;
    /**
     * Next page to request; starts at 1 and advances only after a page that contained items.
     */
    private int currentPage = 1;

    private TextView txtNull;

    /**
     * 查询合伙人id
     */
    private String id = "";

    /**
     * 业绩数
     */
    private TextView txtTotalAmount;

    /**
     * 销售数
     */
    private TextView txtTotalSale;

    /**
     * 列表
     */
    private SGListView listView;

    @Override
    public View createView() {
        View layout = LayoutInflater.from(this).inflate(
                R.layout.boss_activity_myfeat, null, false);

        return layout;
    }

    @Override
    public void initData() {
        // The partner id arrives in the intent's "id" extra and is sent as the request id by
        // initRequestData, so it must be read before that call.
        id = getIntent().getExtras().getString("id");

        initView();
        initRequestData();
        // The dialog shown here is dismissed by isNull once the first request fails or returns.
        showProgressIfHidden();
        startThread();
    }

    private void initView() {
        setTitle(R.string.boss_myfeat_title);

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_myfeat);
        mPullRefreshScrollView.setOnRefreshListener(onRefreshListener);
        mScrollView = mPullRefreshScrollView.getRefreshableView();

        View view = LayoutInflater.from(this).inflate(
                R.layout.boss_layt_myfeat, null);
        // The content layout is attached inside the scroll view first, so the findViewById lookups
        // below can reach its labels and list.
        mScrollView.addView(view);

        txtTotalAmount = (TextView) findViewById(R.id.txt_totalAmount);
        txtTotalSale = (TextView) findViewById(R.id.txt_totalSale);
        txtNull = (TextView) findViewById(R.id.txt_null);
        listView = (SGListView) findViewById(R.id.lvw_listAccount);
        featAdapter = new MyFeatAdapter(this);
        featAdapter.setList(list);
        listView.setAdapter(featAdapter);
        listView.setFocusable(false);
    }

    private void initRequestData() {
        param = new RequestParam();
        param.setMethod("getMyMark");
        param.setId(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleClick(View v) {
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Without a network the spinner is stopped straight away, since no request will run
            // and call isNull to stop it.
            if (NetworkState.isNetworkAvailable(MyFeatActivity.this, true)) {
                // A pull asks for currentPage, which after a successful load is already the next
                // page, so refreshing appends rather than reloads: once pages 1 and 2 have loaded,
                // the pull requests page 3.
                startThread();
            } else {
                mPullRefreshScrollView.onRefreshComplete();
            }
        }
    };

    private void startThread() {
        // The page must be set before the JSON is built, because buildListJson reads the request
        // from param.
        param.setPage(currentPage);

        jsonObject = RequestJSONObject.buildListJson(this, param);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());

        String postUrl = AppConstant.getQueryFormUrl();

        OkHttpUtils.post()
                .url(postUrl)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<FeatGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An empty message shows no toast and keeps the empty label's layout text;
                        // the label appears only if no rows were ever loaded.
                        isNull("");
                    }

                    @Override
                    public void onResponse(FeatGsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(MyFeatActivity.this, response, true);
                            // A missing page or data block leaves the list and counter untouched;
                            // the finally block still clears the dialog and spinner.
                            if (response != null && response.getPage() != null && response.getPage().getDatas() != null) {
                                List<FeatItem> list = response.getPage().getDatas().getItems();
                                if (list != null && list.size() > 0) {
                                    // Totals come from the first record of page 1 only, so later
                                    // pages never overwrite the summary.
                                    if (currentPage == 1) {
                                        initTotalView(list.get(0));
                                    }
                                    // Incrementing only here means an empty page leaves the
                                    // counter unchanged, so the next pull retries the same page.
                                    currentPage++;
                                    initData(list);
                                } else {
                                    // The toast appears only when earlier rows exist; with none,
                                    // isNull shows the empty label instead.
                                    if (MyFeatActivity.this.list.size() > 0) {
                                        ToastUtils.showToast(MyFeatActivity.this,
                                                R.string.data_null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Running in finally clears the dialog and spinner even when checkOpr
                            // or the parsing throws.
                            isNull("");
                        }
                    }
                });
    }

    private void initTotalView(FeatItem featItem) {
        txtTotalAmount.setText(featItem.getTradeCount());
        // The sale count is shown with a yen sign in front, e.g. "1200" is displayed as "¥1200".
        txtTotalSale.setText("¥" + featItem.getSaleCount());
    }

    /**
     * 显示数据
     *
     * @param listLast
     */
    public void initData(List<FeatItem> listLast) {
        // New rows are appended to the existing list, so rows from earlier pages stay in place.
        list.addAll(listLast);

        featAdapter.setList(list);
        featAdapter.notifyDataSetChanged();
    }

    private void isNull(String msg) {
        dismissProgressDialog();

        mPullRefreshScrollView.onRefreshComplete();

        // With rows present a non-empty message is toasted and the empty label hidden; with none,
        // the message (if any) replaces the label text and the label is shown.
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(this, msg);
            }
            txtNull.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                txtNull.setText(msg);
            }
            txtNull.setVisibility(View.VISIBLE);
        }
    }
}
