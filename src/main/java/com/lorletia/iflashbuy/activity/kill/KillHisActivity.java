/*
 * Shows the user's bargain order history in a pull-to-refresh list, loading 10 orders per page
 * from the bargain module, with this activity itself as the load callback. The page field holds
 * the next page to request. Pull-down, onResume, clearing all orders and reloadOrder each reset it
 * to 1. Each non-null result either replaces the rows (page 1) or appends them, and then advances
 * page. After every load or failure the empty view is shown only when the adapter holds no rows.
 * The activity registers with NotificationCenter in initData and unregisters in onDestroy.
 */
package com.lorletia.iflashbuy.activity.kill;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.kill.adapter.KillHisListAdapter;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.module.LoadCallback;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.List;

public class KillHisActivity extends BaseActivity implements LoadCallback<List<Bargain>> {

    private KillHisListAdapter adapter;               //列表适配器
    /**
     * Passed to both the load and clear requests; nothing in this class changes it from 0.
     */
    private int type = 0;                             //砍价类型
    /**
     * Next page number to request, starting at 1; onLoaded advances it after each non-null
     * response.
     */
    private int page = 1;                             //页面加载
    private View emptyView;                            //空view

    PullToRefreshListView pullListView;               //下拉刷新的listView


    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.kill_his_activity, null, false);
    }

    @Override
    public void initData() {
        this.setLayoutMinHeight(this, R.id.ll_status);
        this.setTitleText("我的砍价");
        NotificationCenter.INSTANCE.addObserver(this);
        initList();
    }

    //初始化列表
    private void initList() {
        pullListView = (PullToRefreshListView) findViewById(R.id.ptrlv_home);
        adapter = new KillHisListAdapter(this);
        pullListView.setAdapter(adapter);
        emptyView = findViewById(R.id.ll_empty);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onLoaded replace the rows instead of appending to them.
                page = 1;
                loadPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses page as onLoaded left it, so after page 1 arrives page is 2 and a pull-up
                // asks for page 2.
                loadPage();
            }
        });
    }

    //加载数据
    private void loadPage() {
        showProgressIfHidden();
        // The page size is 10; the result comes back through this activity's onLoaded or
        // onLoadFailed.
        AppModule.INS.getBargainModule().loadMyBargainOrders(this, type, page, 10, this);
    }

    @Override
    protected void onRightButtonClick(View button) {
        // Clearing and reloading happens only when the list already has rows.
        if (adapter.getCount() > 0) {
            refresh();
        }
    }

    @Override
    protected void onClickTitleLeft(View button) {}

    private void refresh() {
        showProgressIfHidden();
        // Set before the clear request so the reload started on success begins at page 1.
        page = 1;
        AppModule.INS.getBargainModule().clearAllBargainOrders(this, type, new LoadCallback<String>() {
            @Override
            public void onLoaded(int method, String object) {
                // The progress is dismissed here, and loadPage shows it again for the list
                // request.
                dismissProgressDialog();
                loadPage();
            }

            @Override
            public void onLoadFailed(int method, String error) {
                dismissProgressDialog();
                ToastUtils.showToast(KillHisActivity.this, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including first display, reloading from page 1.
        page = 1;
        loadPage();
    }


    /**
     * Clears a single order, identified by its bargain order id under the current type, and on
     * success reloads the list from page 1 so the row reflects the cleared state.
     */
    public void reloadOrder(Bargain info) {
        showProgressIfHidden();
        AppModule.INS.getBargainModule().clearBargainOrder(this, this.type, info.getBargainOrderId(), new LoadCallback<String>() {
            @Override
            public void onLoaded(int method, String object) {
                dismissProgressDialog();
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadFailed(int method, String error) {
                dismissProgressDialog();
                ToastUtils.showToast(KillHisActivity.this, error);
            }
        });
    }

    @Override
    public void onLoaded(int method, List<Bargain> response) {
        dismissProgressDialog();
        // When the user is not logged in, the list and page are left untouched and the login
        // screen is opened instead.
        if (UserUtils.isLogin(this)) {      //已登录
            pullListView.onRefreshComplete();
            // A null response changes neither rows nor page, so the next pull-up asks for the same
            // page again.
            if (response != null) {
                //如果为第一页
                if (page == 1) {
                    adapter.setItems(response);
                    //如果不为第一页
                } else {
                    adapter.appendItems(response);
                }
                // Advances even when the response is empty; for example, an empty page 3 makes the
                // next pull-up request page 4.
                page++;
            }
            //如果列表中还是没有数据,则显示空view
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            IntentUtils.openLoginActivity(this);
        }
    }

    @Override
    public void onLoadFailed(int method, String error) {
        dismissProgressDialog();
        pullListView.onRefreshComplete();
        ToastUtils.showToast(this, error);
        //如果列表中还是没有数据,则显示空view
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
