/*
 * Shows a three-column brand grid under an advert gallery, inside a pull-to-refresh scroll view.
 * On start it draws any result cached under TAG, then always requests page 1 of getSgintIndex at
 * 30 items per page. startThread replaces the grid with that page and caches it, while
 * startPageThread appends the page held in currentPage. Both requests share param, list and
 * currentPage, and both callbacks end in loadingComplete, so the progress dialog and refresh
 * spinner stop on success and on failure. The adapter made in initSgintView must exist before
 * initData(HomeGsonResult, boolean) runs, since that method updates it.
 */
package com.lorletia.iflashbuy.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.lorletia.iflashbuy.activity.category.CategoryLanMuActivity;
import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.activity.UpdateReceiverBaseActivity;
import com.lorletia.iflashbuy.activity.common.IPActivity;
import com.lorletia.iflashbuy.adapter.home.SgintBrandAdapter;
import com.lorletia.iflashbuy.component.AdvertSgintComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.home.ExhibitionItem;
import com.lorletia.iflashbuy.entity.home.HomeData;
import com.lorletia.iflashbuy.entity.home.HomeGsonResult;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.widget.SGGridView;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**名店街
 */
public class MallSgintActivity extends UpdateReceiverBaseActivity {
    /**
     * Class simple name, used as the key for the cached first-page response in the "home" file
     * cache.
     */
    private static final String TAG = MallSgintActivity.class.getSimpleName();
    private PullToRefreshScrollView mPullRefreshScrollView;
    private Button btnSearchHome;
    private ScrollView mScrollView;

    private SGGridView gridView;
    private SgintBrandAdapter adapter;
    /**
     * Shared request parameters. Both loaders change only the page number, so the method and size
     * set in initData stay in force.
     */
    private RequestParam param = null;
    private JSONObject jsonObject = null;

    private DataFileCache fileCache;
    /**
     * Items shown in the grid. A full load swaps this reference for the response's item list, and
     * paging appends to whatever list is current, so each change hands list to the adapter again.
     */
    private List<ExhibitionItem> list = new ArrayList<>();

    /**
     * Advert gallery. onResume, onPause and onDestroy pass their calls on to it, each guarded
     * against null.
     */
    private AdvertSgintComponent galleryComp;

    /** Whether this is the first load */
    private boolean isFirst = true;
    /** Current page */
    private int currentPage = 1;
    /** Total pages */
    private int totalPage = 0;

    @Override
    public View createView() {
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_home_sgint, null, false);
        // These inherited fields are set before the view is returned; menu_tag is 1 for this
        // screen.
        hasBottomMenu = true;
        hasSuspendShopCar = true;
        menu_tag = 1;
        return mView;
    }

    @Override
    public void initData() {

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(onRefreshListener);
        // The refreshable view is the inner ScrollView. The page content is inflated on its own
        // and added to it, so gvw_sgint and btn_search can be found only after addView.
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        View mView = LayoutInflater.from(this).inflate(R.layout.layt_home_sgint, null);
        mScrollView.addView(mView);

        gridView = (SGGridView) findViewById(R.id.gvw_sgint);

        btnSearchHome = (Button) findViewById(R.id.btn_search);
        btnSearchHome.setOnClickListener(this);
        // The gallery gets two thirds of the screen width, e.g. a 1080 px wide screen gives 720.
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.5);
        galleryComp = new AdvertSgintComponent(this, width);
        // Must run before any initData(HomeGsonResult, boolean) call, which uses the adapter this
        // creates.
        initSgintView();
        param = new RequestParam();
        param.setMethod("getSgintIndex");
        param.setSize(30);
        fileCache = new DataFileCache("home");

        // A cached response is drawn at once so the grid isn't blank while the request runs;
        // without one, the progress dialog covers the wait. Either way startThread follows, and
        // its reply replaces what the cache showed.
        Object cached = fileCache.loadObject(TAG);
        if (null != cached) {
            initData((HomeGsonResult) cached, false);
        } else {
            showProgressIfHidden();
        }
        startThread();

    }

    /**
     * Fills the adverts and the brand grid from the result.
     */
    public void initData(HomeGsonResult result, boolean cache) {
        try {

            // A non-zero state shows the server message and returns at once, leaving the grid,
            // currentPage and the scroll position as they were.
            if(result.getState() !=0){
                ToastUtils.showToast(this, result.getMessage());
                return;
            }
            HomeData homeData = result.getResult();
            // With no result payload, this calls openHomeScannerClearTask and finishes this
            // screen.
            if (homeData == null) {
                IntentUtils.openHomeScannerClearTask(MallSgintActivity.this);
                finish();
                return;
            }
            galleryComp.setAdapter(homeData.getAdList());

            if (homeData.getDatas() != null) {
                // Ceiling division: with 61 items in total and 30 per page, (61 + 29) / 30 gives 3
                // pages.
                totalPage = (homeData.getDatas().getTotalSize() + param.getSize() - 1)
                        / param.getSize();
                List<ExhibitionItem> tempList = homeData.getDatas().getItems();
                // An empty page keeps the items already in list, such as those drawn from the
                // cache, instead of wiping them. The screen is closed for the scanner only when
                // list itself ends up empty.
                if (null != tempList && tempList.size() > 0) {
                    list = tempList;
                }

                if(list.size()>0){
                    adapter.updateListView(list);
                }else{
                    IntentUtils.openHomeScannerClearTask(MallSgintActivity.this);
                    finish();
                }

            } else {
                IntentUtils.openHomeScannerClearTask(MallSgintActivity.this);
                finish();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Page 1 is now shown, so the next pull-up asks for page 2. This line also runs after a
        // caught exception.
        currentPage = 2;
        // back to the top
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 下拉重新加载数据，上拉加载下一页
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (NetworkState.isNetworkAvailable(MallSgintActivity.this, true)) {
                // Pulling from the top reloads page 1 and marks later loads as user refreshes, so
                // they toast. Pulling from the bottom fetches the next page.
                if (mPullRefreshScrollView.hasPullFromTop()) {
                    isFirst = false;
                    startThread();
                } else {
                    startPageThread();
                }

            } else {
                // Offline, the spinner is stopped here, because no request callback will come to
                // stop it.
                mPullRefreshScrollView.onRefreshComplete();

            }

        }

    };

    /**
     * Loads the first page and caches the result.
     */
    public void startThread() {
        // A full reload always requests page 1; currentPage moves on only when that page arrives.
        param.setPage(1);
        jsonObject = RequestJSONObject.buildListJson(this, param);
        Map<String, String> params = new HashMap<>();
        params.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();

        OkHttpUtils
                .post()
                .url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<HomeGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure keeps whatever is on screen, including cached items; only the
                        // dialog, the toast and the spinner are handled.
                        dismissProgressDialog();
                        ToastUtils.showToast(MallSgintActivity.this, R.string.msg_network_error);
                        loadingComplete();
                    }

                    @Override
                    public void onResponse(HomeGsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(MallSgintActivity.this, response, false);

                            // Stays quiet on the automatic first load. After a pull-down isFirst
                            // is false, and every later reload toasts.
                            if (!isFirst) {
                                ToastUtils.showToast(MallSgintActivity.this,
                                        R.string.refresh_complete);
                            }


                            // The response is cached only when its state is zero and it carries
                            // items, so an error or empty reply never replaces good cached data.
                            HomeData data = response.getResult();
                            if (response.getState() == 0 && data != null && data.getDatas() != null
                                    && data.getDatas().getItems() != null
                                    && !data.getDatas().getItems().isEmpty()) {
                                fileCache.saveObject(TAG, response);
                            }
                            // Called even when the response wasn't cached, so a non-zero state
                            // still shows its message.
                            initData(response, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block stops the dialog and spinner whatever initData
                            // does or throws.
                            dismissProgressDialog();
                            loadingComplete();
                        }
                    }

                });
    }

    @Override
    protected void handleClick(View v) {

        switch (v.getId()) {
            case R.id.btn_search:
                IntentUtils.openDefaultWebPage(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        // Registered here and unregistered in onPause, so the receiver is attached only while the
        // screen is in the foreground. The two calls must stay paired, or unregisterReceiver
        // throws.
        intentFilter.addAction("iflashbuy.keystore.newmessage");
        registerReceiver(newMessageReceiver, intentFilter);
        super.onResume();
        if (galleryComp != null)
            galleryComp.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onPause() {
        unregisterReceiver(newMessageReceiver);
        super.onPause();
        if (galleryComp != null)
            galleryComp.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (galleryComp != null)
            galleryComp.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStackManager.getInstance().showQuitDialog(this);
            // Back opens the quit dialog instead of closing the screen. Every other key goes to
            // the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新IP配置文件
     */
    public void updateIP(View view) {
        // Opens IPActivity. The View parameter gives this method the signature of a layout click
        // handler.
        Intent intent = new Intent();
        intent.setClass(this, IPActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到分类
     */
    public void toCategory(View view) {
        startActivity(new Intent(this, CategoryLanMuActivity.class));
    }

    /**
     * Sets up the brand grid.
     */
    private void initSgintView() {
        // The spacing comes from the dim3 dimension and applies both ways. The adapter is given
        // the same column count, 3, as the grid.
        int spacing = getResources().getDimensionPixelSize(R.dimen.dim3);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);
        gridView.setNumColumns(3);
        adapter = new SgintBrandAdapter(this, 3);
        // Binds the list while it is still empty; data arrives later through updateListView.
        adapter.bindData(list);
        gridView.setAdapter(adapter);
    }

    /**
     * Requests the page held in currentPage and appends it. currentPage moves on only after a
     * non-empty page arrives, so a failed or empty reply lets the next pull-up ask for the same
     * page again. Pages fetched here aren't written to the cache, which holds only page 1.
     */
    public void startPageThread() {
        param.setPage(currentPage);
        jsonObject = RequestJSONObject.buildListJson(this, param);
        Map<String, String> params = new HashMap<>();
        params.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();

        OkHttpUtils
                .post()
                .url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<HomeGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        loadingComplete();
                        ToastUtils.showNetErrorToast(MallSgintActivity.this);

                    }

                    @Override
                    public void onResponse(HomeGsonResult response, int id) {
                        try {
                            LoginUtils.checkOpr(MallSgintActivity.this, response, false);


                            HomeData homeData = response.getResult();
                            // Missing data or no items only shows a toast. Returning from inside
                            // try still runs the finally block, so the spinner stops.
                            if (homeData == null || homeData.getDatas() == null) {
                                ToastUtils.showToast(MallSgintActivity.this,
                                        R.string.data_null);
                                return;
                            }
                            List<ExhibitionItem> tempList = homeData.getDatas().getItems();
                            if (null == tempList || tempList.size() <= 0) {
                                ToastUtils.showToast(MallSgintActivity.this,
                                        R.string.data_null);
                                return;
                            }
                            // Advanced before appending: after the first load sets it to 2, a
                            // successful page 2 makes the next request ask for page 3.
                            currentPage++;
                            list.addAll(tempList);
                            adapter.updateListView(list);

                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {
                            dismissProgressDialog();
                            loadingComplete();


                        }
                    }

                });
    }

    /**
     * Both loaders call this on success and on failure. It ends the pull-to-refresh animation,
     * which would otherwise keep spinning.
     */
    private void loadingComplete() {
        dismissProgressDialog();
        mPullRefreshScrollView.onRefreshComplete();
    }

}
