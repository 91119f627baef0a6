/*
 * Shows a paged, endlessly scrolling list of products from the shared query endpoint, using a
 * fixed category id and time sort. initData builds the request parameters once, and startThread
 * posts them with the current page number. Each response appends items to the shared list,
 * advances currentPage and decides whether the list view may ask for more. isNull runs after every
 * success or failure to dismiss loading indicators and switch between the empty text and the
 * banner header. The load-more listener is attached only after a page reports that more pages
 * remain.
 */
package com.lorletia.iflashbuy.activity.product;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.ShenmaProductsAdapter;
import com.lorletia.iflashbuy.component.product.ProductListSortComponent;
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
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @FileName: com.lorletia.iflashbuy.activity.product.ShenmaProductListActivity.java
 * @Description: 神码专区
 */

public class ShenmaProductListActivity extends BaseActivity {

    private CustomListView listView;
    private ShenmaProductsAdapter adapter;
    private TextView txtNull;
    /**
     * Holds every page's items in arrival order; the adapter is bound to this same instance, so
     * appending and notifying is enough to refresh the rows.
     */
    private ArrayList<Item> list = new ArrayList<>();
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private Item item;
    /**
     * Next page to request, starting at 1; it advances only when a response carries at least one
     * item, so a failed request leaves the same page number for the next attempt.
     */
    private int currentPage = 1;
    /**
     * Page count derived from the server's total size; it stays 0 until the first response with
     * page data.
     */
    private int totalPage = 0;
    /**
     * Banner added as a list header in initView; isNull shows it only while the list holds
     * products.
     */
    private ImageView headerView = null;

    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_theme, null, false);
        hasBottomMenu = false;
        hasSuspendHome = true;
        return view;
    }

    @Override
    public void initData() {
        // The intent must carry a Serializable Item under this key; a missing extra or an object
        // of another type throws here.
        item = (Item) getIntent().getExtras().getSerializable("item.key");
        // Replaces whatever name the intent supplied with a fixed label, which then drives the
        // title, the request title and the adapter.
        item.setName("神码专区");
        // initView must run before startThread, because the response callback uses the adapter,
        // list view and header that it creates.
        initView();
        param = new RequestParam();
        param.setMethod("getProductList");
        // Fixed category id and time sort, so this screen does not use the id carried by the
        // intent item.
        param.setId("14-0");
        param.setSort(ProductListSortComponent.SORT_TIME);
        param.setTitle(item.getName());
        showProgressIfHidden();
        //获取列表
        startThread();
    }

    private void initView() {
        setTitle(item.getName());
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonTextRes(R.string.Caption);
        txtNull = (TextView) findViewById(R.id.txt_null);
        listView = (CustomListView) findViewById(R.id.lvw_theme);
        headerView = new ImageView(this);
        headerView.setImageResource(R.drawable.ic_shenma_banner);
        headerView.setScaleType(ImageView.ScaleType.FIT_XY);
        headerView.setVisibility(View.GONE);
        // Added as a non-selectable header with no data object; it starts hidden until products
        // exist.
        listView.addHeaderView(headerView,null,false);
        adapter = new ShenmaProductsAdapter(this, item.getName());
        adapter.bindData(list);
        listView.setAdapter(adapter);
    }

    /**
     * Triggered by the list view near its end; each trigger posts a request for whatever
     * currentPage holds at that moment.
     */
    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            startThread();
        }
    };

    /**
     * Sends one page request for currentPage; the callbacks run later, so currentPage advances
     * only inside onResponse.
     */
    private void startThread(){
        param.setPage(currentPage);
        jsonObject = RequestJSONObject.buildListJson(ShenmaProductListActivity.this, param);
        Map<String, String> params = new HashMap<>();
        params.put("para", jsonObject.toString());
        String posturl = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(posturl)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<ProductGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isNull("");
                    }

                    @Override
                    public void onResponse(ProductGsonResult gsonResult, int id) {
                        try {
                            LoginUtils.checkOpr(ShenmaProductListActivity.this, gsonResult, true);
                            if(gsonResult != null && gsonResult.getPage() != null && gsonResult.getPage().getDatas() != null){
                                ProductPage page = gsonResult.getPage();
                                int totalSize = page.getDatas().getTotalSize();
                                // Ceiling division: with totalSize 45 and a page size of 20, (45 +
                                // 19) / 20 gives 3 pages; 40 gives exactly 2 and 0 gives 0.
                                totalPage = (totalSize + ShenmaProductListActivity.this.param.getSize() - 1)/ShenmaProductListActivity.this.param.getSize();
                                List<ProductItem> itemList = page.getDatas().getItems();
                                if(itemList != null && itemList.size() > 0){
                                    currentPage ++;
                                    list.addAll(itemList);
                                    adapter.bindData(list);
                                    adapter.notifyDataSetChanged();
                                    // With 3 pages, the response for page 3 raises currentPage to
                                    // 4, which exceeds totalPage and stops further loads.
                                    if(currentPage > totalPage){
                                        listView.setCanLoadMore(false);
                                    }else{
                                        // The listener is attached only here, so loading more
                                        // stays unavailable until some page reports remaining
                                        // pages.
                                        listView.setOnLoadListener(onLoadMoreListener);
                                        listView.setCanLoadMore(true);
                                    }
                                }else{
                                    // An empty item list ends paging even when totalPage says more
                                    // pages remain.
                                    listView.setCanLoadMore(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally{
                            // Runs after every response, including a null result or one that
                            // threw, so the progress dialog and load footers are always reset.
                            isNull("");
                        }
                    }
                });
    }

    private void loadingComplete() {
        // Each step sits inside the try, so an exception from any of them is only logged.
        try {

            dismissProgressDialog();
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the empty state from the accumulated list, not the last response: once any page has
     * loaded, a later failure keeps the products and banner visible. A non-empty msg is toasted
     * when products exist, or written into the empty text otherwise.
     */
    private void isNull(String msg) {
        loadingComplete();
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(this, msg);
            }
            txtNull.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                txtNull.setText(msg);
            }
            txtNull.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleClick(View view) {

    }

    @Override
    protected void onRightButtonClick(View view) {
        // The title-bar button opens a rules page bundled in the app's assets.
        IntentUtils.openItemBrowser(this, "file:///android_asset/shenma_rule.html");
    }

    @Override
    public void onDestroy() {
        // Releases bitmaps held by the list rows before the base class tears the activity down.
        BitmapRecycle.recycleBitmap2SGImageView(listView, list);
        super.onDestroy();
    }
}
