/*
 * Shows a two-column grid of products from a fixed category id and time sort, under a banner
 * image, with a rules button in the title bar and a separate text link that opens the item's URL.
 * initData creates the list, sets up the title bar and request parameters, builds the views, then
 * posts the first page. Each response appends items, advances currentPage and enables or disables
 * further loading. isNull runs after every outcome to dismiss loading indicators and toggle the
 * empty text.
 */
package com.lorletia.iflashbuy.activity.product;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.adapter.product.XBossProductListAdapter;
import com.lorletia.iflashbuy.component.ThemeComponent;
import com.lorletia.iflashbuy.component.product.ProductListSortComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Theme;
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
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class XBossProductListActivity extends BaseActivity {

    private PageGridView pageGridView;
    private GridView gridView;
    private ThemeComponent themeComp;
    private SGBaseAdapter adapter;
    private Item item;
    private TextView txtNull = null;
    private TextView txtXBoss = null;
    /**
     * Null until initData creates it; initPageData binds it to the adapter, so it must exist
     * before that call.
     */
    private ArrayList<ProductItem> list = null;
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    /**
     * Next page to request, starting at 1; it advances only on a response that carries items.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * Set from the first page that supplies a theme; while null, each response tries again.
     */
    private Theme theme;

    @Override
    public View createView() {
        // Read in createView, so the item is ready when initData builds the title and parameters;
        // a missing extra throws here.
        item = (Item) getIntent().getExtras().getSerializable(
                "item.key");
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_xboss, null, false);
        hasBottomMenu = false;
        hasSuspendHome = true;
        return view;
    }

    @Override
    public void initData() {
        // Created before initPageData binds it to the adapter and before any response appends to
        // it.
        list = new ArrayList<>();
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonTextRes(R.string.Caption);
        param = new RequestParam();
        param.setMethod("getProductList");
        // Fixed category id and time sort; the intent item's name is used only as the request
        // title.
        param.setId("14-0");
        param.setSort(ProductListSortComponent.SORT_TIME);
        param.setTitle(item.getName());

        initView();
        // Repositions the floating home button using two dimension resources, after the page views
        // exist.
        setSuspendHomeMargin(getResources().getDimensionPixelSize(R.dimen.dim17), getResources().getDimensionPixelSize(R.dimen.dim80));
        initPageData();
        showProgressIfHidden();
        startThread();
    }

    private void initView() {
        if (!TextUtils.isEmpty(item.getName())) {
            setTitle(item.getName());
        } else {
            setTitle(R.string.productlist_title);
        }
        pageGridView = (PageGridView) findViewById(R.id.pull_refresh_gridview);
        pageGridView.setOnLoadListener(onLoadMoreListener);
        gridView = pageGridView.getGridView();
        txtNull = (TextView) findViewById(R.id.txt_null);
        themeComp = new ThemeComponent(this);
        ImageView headerView = new ImageView(this);
        headerView.setImageResource(R.drawable.ic_shenma_banner);
        headerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The banner is the grid's top view and, unlike the list screen's header, is never hidden.
        pageGridView.setTopView(headerView);
        txtXBoss = (TextView) findViewById(R.id.txt_xboss);
        // The activity itself is the click listener; handleClick matches this view's id.
        txtXBoss.setOnClickListener(this);
    }

    private PageGridView.OnLoadMoreListener onLoadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Posts the next page each time the grid asks; currentPage advances only once a
            // response arrives.
            startThread();
        }
    };

    private void startThread(){
        param.setPage(currentPage);
        jsonObject = RequestJSONObject.buildListJson(XBossProductListActivity.this, param);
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
                            LoginUtils.checkOpr(XBossProductListActivity.this, gsonResult, true);
                            if(gsonResult != null && gsonResult.getPage() != null && gsonResult.getPage().getDatas() != null){
                                ProductPage page = gsonResult.getPage();
                                int totalSize = page.getDatas().getTotalSize();
                                // Ceiling division: 21 items at 10 per page gives (21 + 9) / 10 =
                                // 3 pages.
                                totalPage = (totalSize + param.getSize() - 1)/param.getSize();
                                if (theme == null) {
                                    theme = page.getTheme();
                                    themeComp.initView(theme);
                                }
                                List<ProductItem> itemList = page.getDatas().getItems();
                                if(itemList != null && itemList.size() > 0){
                                    currentPage ++;
                                    list.addAll(itemList);
                                    adapter.bindData(list);
                                    adapter.notifyDataSetChanged();
                                    // With 3 pages, the response for page 3 raises currentPage to
                                    // 4, which disables further loading.
                                    if(currentPage > totalPage){
                                        pageGridView.setCanLoadMore(false);
                                    }else{
                                        pageGridView.setCanLoadMore(true);
                                    }
                                }else{
                                    // An empty item list ends paging regardless of totalPage.
                                    pageGridView.setCanLoadMore(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally{
                            // Runs after every response, even a null result or one that threw, so
                            // the progress dialog and load footer are always reset.
                            isNull("");
                        }
                    }
                });

    }

    /**
     * Dismisses the progress dialog and tells the grid its load finished so its footer can reset.
     */
    private void loadingComplete() {
        dismissProgressDialog();
        pageGridView.onLoadFinished();
    }

    /**
     * Decides visibility from the accumulated list, so products already shown stay visible after a
     * failed page; a non-empty msg is toasted or written into the empty text.
     */
    private void isNull(String msg) {
        loadingComplete();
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

    @Override
    protected void handleClick(View view) {
        if (view.getId() == R.id.txt_xboss) {
            // Opens the URL carried by the intent item in the in-app browser.
            IntentUtils.openItemBrowser(this, item.getUrl());
        }
    }

    private void initPageData() {
        // Two columns with the grid's own spacing; no spacing or padding is set here.
        gridView.setNumColumns(2);
        adapter = new XBossProductListAdapter(this, true, item.getName());
        adapter.bindData(list);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onRightButtonClick(View view) {
        // The title-bar button opens a rules page bundled in the app's assets.
        IntentUtils.openItemBrowser(this, "file:///android_asset/shenma_rule.html");
    }

    @Override
    public void onDestroy() {
        // Releases bitmaps held by the grid cells before the base class tears the activity down.
        BitmapRecycle.recycleBitmap2ProductList(gridView, list);
        super.onDestroy();
    }

}
