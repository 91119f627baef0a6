/*
 * Lists the stores tied to one red-packet activity in a pull-to-refresh list, fetched page by page
 * from the coupon store endpoint. createView reads activityId from the launching Intent; initData
 * builds the views, creates the shared RequestParam and loads page 1. Pulling down resets
 * currentPage to 1 and reloads; pulling up requests currentPage again, and the callback advances
 * it only when a page brought items. currentPage decides both whether updatePullListUi replaces or
 * appends and whether an empty result shows the tv_empty view.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.favorite.MoneyStoreAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.favorite.MoneyStoreResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class RedMoneyStoreListActivity  extends BaseActivity {
    public final String tag = "TAG";

    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView = null;

    private TextView tvEmpty;
    private MoneyStoreAdapter adapter;

    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private String activityId;

    private int currentPage = 1;
    private int totalPage = 0;
    private int pageSize = 10;

    @Override
    public View createView() {

        // activityId stays null when the Intent carries no extras or no activityId key.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("activityId"))
                activityId = getIntent().getStringExtra("activityId");
        }

        View view = LayoutInflater.from(this).inflate(R.layout.activity_money_stores, null, false);
        hasBottomMenu = false;
        hasSuspendHome = false;
        return view;
    }

    @Override
    public void initData() {

        initView();

        // param must exist before accessNetWork, which writes page and size into it on every call.
        param = new RequestParam();

        accessNetWork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call sends the JSON built from param plus activityId, the current page and a pageSize
     * of 10; the callback handles the result and closes the progress and refresh indicators.
     */
    private void accessNetWork() {
        showProgressIfHidden();
        param.setPage(currentPage);
        param.setSize(pageSize);

        jsonObject = RequestJSONObject.buildListJson(this, param);

        Map<String,String> m = new HashMap<String,String>();
        m.put("para",jsonObject.toString());
        m.put("activityId",activityId);
        m.put("page",String.valueOf(currentPage));
        m.put("pageSize",String.valueOf(pageSize));

        String burl  = AppConstant.getBaseUrl() + "/iflashbuy/rest/coupon/loadStore.do";

        OkHttpUtils.post().url(burl)
                .addParams("para",jsonObject.toString())
                .addParams("activityId",activityId)
                .addParams("page",String.valueOf(currentPage))
                .addParams("pageSize",String.valueOf(pageSize)).build()
                .execute(new GenericsCallback<MoneyStoreResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Only a failed first page swaps in the empty view; a failed later page
                        // keeps the stores already shown.
                        if (currentPage == 1){
                            mPullToRefreshListView.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        // The pull indicator and progress dialog are closed on every error so the
                        // list can be pulled again.
                        mPullToRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(MoneyStoreResult result, int i) {
                        try {
                            if (result!=null){
                                // Any status other than success falls to the else branch, which
                                // toasts the server message.
                                if (result.getStatus().equals("success")){
                                    MoneyStoreResult.DataBean datalBean = result.getData();

                                    if(datalBean!=null){
                                        Log.e(tag, "---------update ui-----------------");
                                        List<MoneyStoreResult.DataBean.ItemsBean> datas = datalBean.getItems();
                                        // An empty first page means there are no stores at all:
                                        // the list is hidden, the empty view shown, and the
                                        // indicators closed here because the early return skips
                                        // the shared close-out below.
                                        if (currentPage==1 && (datas == null || datas.size() == 0)) {
                                            mPullToRefreshListView.setVisibility(View.GONE);
                                            tvEmpty.setVisibility(View.VISIBLE);
                                            mPullToRefreshListView.onRefreshComplete();
                                            dismissProgressDialog();
                                            return;
                                        }

                                        // Runs before currentPage advances, so page 1 replaces the
                                        // adapter's list and later pages append; e.g. after page 1
                                        // returns 10 stores currentPage becomes 2, and the next
                                        // pull-up fetches page 2 and appends it.
                                        updatePullListUi(datas);
                                        // A page with no items leaves currentPage unchanged, so
                                        // the next pull-up asks for the same page again.
                                        if (datas!=null&&datas.size()>0)
                                        {
                                            currentPage = currentPage+1;
                                        }

                                    }else{
                                        if (currentPage==1){
                                            mPullToRefreshListView.setVisibility(View.GONE);
                                            tvEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }else{
                                    if (currentPage==1){
                                        mPullToRefreshListView.setVisibility(View.GONE);
                                        tvEmpty.setVisibility(View.VISIBLE);
                                    }
                                    ToastUtils.showToast(RedMoneyStoreListActivity.this,result.getMessage());
                                }
                                mPullToRefreshListView.onRefreshComplete();
                                dismissProgressDialog();
                            }
                        }catch (Exception e){
                            // Any exception while reading the result, such as a null status, still
                            // closes both indicators but leaves the list and empty view as they
                            // were.
                            mPullToRefreshListView.onRefreshComplete();
                            dismissProgressDialog();
                        }
                    }
                });

    }

    /**更新店铺列表ui
     * @param list
     */
    private void updatePullListUi(List<MoneyStoreResult.DataBean.ItemsBean> list) {

        if (currentPage == 1) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
    }
    @Override
    protected void handleClick(View v) {

    }

    /**
     * Must run before accessNetWork, since the response callbacks use both mPullToRefreshListView
     * and adapter.
     */
    private void initView() {
        setTitle("红包店铺");
        tvEmpty =(TextView) findViewById(R.id.tv_empty);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                currentPage = 1;
                accessNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage is advanced after a successful load
                accessNetWork();
            }
        });

        // Items go into the inner ListView from getRefreshableView, not the pull-to-refresh
        // wrapper.
        listView = mPullToRefreshListView.getRefreshableView();
        adapter = new MoneyStoreAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }
}
