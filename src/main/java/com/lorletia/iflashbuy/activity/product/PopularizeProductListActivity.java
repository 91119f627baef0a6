/*
 * Lists promoted products page by page under a sort and filter header component, which reports the
 * user's choices through the activity's handler. initData builds the views and a getPopProducts
 * request, and startThread then loads page 1. Each successful page is appended to the shared list
 * and advances currentPage, and it decides whether the list's load-more stays active. Sort and
 * filter messages bump requestSeq, clear the list and restart at page 1, so any response tagged
 * with an older sequence is dropped. isNull closes the loading indicators and toggles the empty
 * text after each current response or error.
 */
package com.lorletia.iflashbuy.activity.product;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.PopularizeProductsAdapter;
import com.lorletia.iflashbuy.component.product.PopularizeComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductGsonResult;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 推广专区
 * Description:推广商品列表页面功能<br>
 */

public class PopularizeProductListActivity extends BaseActivity {
    /**
     * @ID:listView 数据列表视图
     */
    private CustomListView listView;
    /**
     * @ID:txtNull 列表为空
     */
    private TextView txtNull;
    /**
     * @ID:list 数据集合
     */
    private ArrayList<Item> list = new ArrayList<Item>();
    /**
     * @Name: adapter
     * @Description: 推广视图
     */
    private PopularizeProductsAdapter adapter;

    /**
     * @Name: param
     * @Description: 分页参数
     */
    private RequestParam param = null;
    /**
     * @Name: jsonObject
     * @Description: 网络请求参数
     */
    private JSONObject jsonObject = null;

    /**
     * @Name: currentPage
     * @Description: 当前页
     */
    private int currentPage = 1;
    /**
     * @Name：totalPage
     * @Description: 总页数
     */
    private int totalPage = 0;
    /**
     * Generation counter. Each request captures its value, and a sort or filter change increments
     * it so that older in-flight responses are ignored.
     */
    private int requestSeq = 0;

    /**
     * Built with the activity's handler, so its sort and filter choices arrive as messages in
     * handleMessage.
     */
    private PopularizeComponent sortComp;

    /**
     * @Name: headerView 头部排序视图
     */
    private LinearLayout llytSort = null;
    private View headerView = null;

    @Override
    public View createView() {
        View view = LayoutInflater.from(PopularizeProductListActivity.this).inflate(
                R.layout.activity_popularize_products, null, false);
        hasBottomMenu = false;
        return view;
    }

    @Override
    public void initData() {
        initView();
        param = new RequestParam();
        //INTERFACE
        param.setMethod("getPopProducts");
        // The page title is also sent as the request's title.
        param.setTitle(getString(R.string.popularize_title));
        showProgressIfHidden();
        startThread();
    }

    private void initView() {
        setTitle(R.string.popularize_title);
        llytSort = (LinearLayout) findViewById(R.id.llyt_popularize_sort);
        txtNull = (TextView) findViewById(R.id.txt_null);
        listView = (CustomListView) findViewById(R.id.lvw_products);
        // The component's view becomes the header placed in the llyt_popularize_sort container.
        sortComp = new PopularizeComponent(PopularizeProductListActivity.this, handler);
        headerView = sortComp.getView();
        llytSort.addView(headerView);
        adapter = new PopularizeProductsAdapter(PopularizeProductListActivity.this,
                getString(R.string.popularize_title));
        // The adapter is bound to the same list that responses append to, so notifyDataSetChanged
        // shows the new rows.
        adapter.bindData(list);
        listView.setAdapter(adapter);
    }


    /**
     * 功能:加载数据
     **/
    private void startThread() {
        // Only the page is set here; the size comes from whatever RequestParam already holds.
        param.setPage(currentPage);
        // Captures the current generation, which the callbacks compare with requestSeq when they
        // run.
        final int seq = requestSeq;
        jsonObject = RequestJSONObject.buildListJson(PopularizeProductListActivity.this, param);
        HashMap<String, String> map = new HashMap<>();
        map.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils
                .post()
                .url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<ProductGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A stale error is ignored, so it cannot close the loading state of the
                        // newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        isNull("");
                    }

                    @Override
                    public void onResponse(ProductGsonResult response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            LoginUtils.checkOpr(PopularizeProductListActivity.this, response, true);
                            if (response != null && response.getPage() != null && response.getPage().getDatas() != null) {
                                ProductPage pptPage = response.getPage();
                                int total = pptPage.getDatas().getTotalSize();
                                // Ceiling division of the total by the page size, e.g. total 45
                                // with size 20 gives (45+19)/20 = 3 pages.
                                totalPage = (total + param.getSize() - 1) / param.getSize();
                                List<ProductItem> ppts = pptPage.getDatas().getItems();
                                if (ppts != null && ppts.size() > 0) {
                                    // currentPage now names the next page to fetch.
                                    currentPage++;
                                    list.addAll(ppts);
                                    adapter.bindData(list);
                                    adapter.notifyDataSetChanged();
                                    // Loading more stays on only if the next page is within
                                    // totalPage and this page was full. For example, after page 3
                                    // of 3 currentPage is 4, so loading more turns off.
                                    if (currentPage <= totalPage && ppts.size() >= param.getSize()) {
                                        // The listener is attached whenever more pages are
                                        // possible, so it is in place from the first full page.
                                        listView.setOnLoadListener(onLoadMoreListener);
                                        listView.setCanLoadMore(true);
                                    } else {
                                        listView.setCanLoadMore(false);
                                    }
                                } else {
                                    // An empty page turns off loading more without adding rows.
                                    listView.setCanLoadMore(false);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // This runs on every current response, including an exception, so the loading
                            // state always clears and the empty view is re-evaluated.
                            isNull("");
                        }
                    }
                });
    }

    private void loadingComplete() {
        // Each step is inside the try, so a failure while closing the indicators does not reach
        // the network callback.
        try {
            dismissProgressDialog();
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能:判断列表是否为空
     **/
    private void isNull(String show) {
        // Always ends the spinner, the refresh and the load-more state before the empty check.
        loadingComplete();
        try {
            // Non-empty text goes to a toast when rows exist or into the empty label when there
            // are none. Both callers pass "", so only visibility changes.
            if (list.size() > 0) {
                if (!TextUtils.isEmpty(show)) {
                    ToastUtils.showToast(PopularizeProductListActivity.this, show);
                }
                txtNull.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(show)) {
                    txtNull.setText(show);
                }
                // With no rows, loading more is turned off so the footer cannot request again.
                listView.setCanLoadMore(false);
                txtNull.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case R.id.handler_type_sort: {//排序
                // Incrementing first makes responses for the old sort order drop. Paging then
                // resets and the rows clear before the new request.
                requestSeq++;
                currentPage = 1;
                totalPage = 0;
                listView.setSelection(0);
                list.clear();
                adapter.notifyDataSetChanged();
                String value = msg.obj.toString();
                //INTERFACE
                param.setParam(value);
                showProgressIfHidden();
                startThread();
            }
            break;
            case R.id.handler_type_filter: {//筛选
                // A filter change uses the same reset as sort, so stale responses drop and paging
                // restarts.
                requestSeq++;
                currentPage = 1;
                totalPage = 0;
                listView.setSelection(0);
                list.clear();
                adapter.notifyDataSetChanged();
                String value = msg.obj.toString();
                //INTERFACE
                param.setId(value);
                showProgressIfHidden();
                startThread();
            }
            break;

            default:
                break;
        }
        // Returns false after either case, as well as for unhandled messages.
        return false;
    }

    /**
     * 页面点击事件回调
     **/
    @Override
    protected void onRightImageClick(View v) {
        // Opens the rule page bundled in the app's assets.
        IntentUtils.openItemBrowser(this, "file:///android_asset/shenma_rule.html");
    }

    /**
     * 加载更多（监听）
     **/
    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the page named by currentPage, which the last successful response advanced.
            startThread();
        }
    };

    @Override
    public void onDestroy() {
        // Recycles the listed items' bitmaps while the list view still exists, before the base
        // class tears down.
        BitmapRecycle.recycleBitmap2SGImageView(listView, list);
        super.onDestroy();
    }

}
