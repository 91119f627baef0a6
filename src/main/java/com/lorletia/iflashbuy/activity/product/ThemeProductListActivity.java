/*
 * Shows a two-column grid of products for one activity theme, with a theme header above the grid
 * and a share action in the title bar. The theme id and name come from the intent item; initData
 * builds the request parameters, creates the views and adapter, then posts the first page request.
 * Each response appends items to the shared list, advances currentPage, fills the theme header
 * once and decides whether the grid may load more. isLoad keeps a second request from starting
 * while one is in flight. isNull runs after every outcome to clear loading state and show or hide
 * the empty text.
 */
package com.lorletia.iflashbuy.activity.product;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.adapter.product.ProductListAdapter;
import com.lorletia.iflashbuy.component.ThemeComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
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
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ThemeProductListActivity extends BaseActivity {

    private PageGridView pageGridView;
    private GridView gridView;
    private ThemeComponent themeComp;
    private SGBaseAdapter adapter;
    private Item item;
    private TextView txtNull = null;
    /**
     * Accumulated products across all loaded pages; the adapter is bound to this same instance.
     */
    private ArrayList<ProductItem> list = new ArrayList<>();
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    /**
     * Next page to request, starting at 1; it advances only on a response that carries items.
     */
    private int currentPage = 1;
    /**
     * Page count from the server's total size; 0 until the first response with page data.
     */
    private int totalPage = 0;
    /**
     * True from the moment a request is posted until loadingComplete clears it, on both the error
     * and the response path.
     */
    private boolean isLoad = false;
    /**
     * Null until a page supplies a theme; while it stays null, each response tries again.
     */
    private Theme theme;
    /**
     * Suffix inserted into share image URLs that end in .png or .jpg.
     */
    private static final String insertSrt = "_80x80";

    @Override
    public View createView() {
        // Read in createView rather than initData, so item is ready for everything initData calls;
        // a missing extra throws here.
        item = (Item) getIntent().getExtras().getSerializable(
                "item.key");
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_productlist_theme, null, false);
        hasBottomMenu = false;
        hasSuspendHome = true;
        return view;
    }

    @Override
    public void initData() {
        // The request uses the id and name carried by the intent item.
        param = new RequestParam();
        param.setMethod("getActivityProducts");
        param.setId(item.getId());
        param.setTitle(item.getName());

        // Order matters: initView creates gridView, initPageData configures it and creates the
        // adapter, and both must exist before the response callback uses them.
        initView();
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
        setRightImageResource(R.drawable.btn_share_selector);
        setRightImageVisibility(View.VISIBLE);

        pageGridView = (PageGridView) findViewById(R.id.pull_refresh_gridview);
        // Registered up front; repeated triggers are filtered by isLoad in the listener.
        pageGridView.setOnLoadListener(onLoadMoreListener);
        gridView = pageGridView.getGridView();
        txtNull = (TextView) findViewById(R.id.txt_null);
        themeComp = new ThemeComponent(this);
        // The theme component's view sits above the grid and stays unfilled until a response
        // supplies a theme.
        pageGridView.setTopView(themeComp.getView());
    }

    private PageGridView.OnLoadMoreListener onLoadMoreListener = new PageGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Skips the request while one is in flight, so repeated scroll triggers cannot send
            // the same page twice.
            if(!isLoad){
                startThread();
            }
        }
    };

    private void startThread(){
        // Set before posting; only loadingComplete resets it, and every callback path reaches that
        // through isNull.
        isLoad = true;
        param.setPage(currentPage);
        jsonObject = RequestJSONObject.buildListJson(ThemeProductListActivity.this, param);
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
                            LoginUtils.checkOpr(ThemeProductListActivity.this, gsonResult, true);
                            if(gsonResult != null && gsonResult.getPage() != null && gsonResult.getPage().getDatas() != null){
                                ProductPage page = gsonResult.getPage();
                                int totalSize = page.getDatas().getTotalSize();
                                // Ceiling division of total size by page size: 45 items at 20 per
                                // page gives (45 + 19) / 20 = 3 pages.
                                totalPage = (totalSize + param.getSize() - 1)/param.getSize();
                                // Only the first page that carries a theme fills the header; later
                                // pages leave it unchanged.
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
                                    // 4, which exceeds totalPage and disables loading.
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
                            // isLoad is cleared and the grid's loading state resets.
                            isNull("");
                        }
                    }
                });
    }

    private void loadingComplete() {
        // Clearing the flag here lets the next onLoadMore post a request.
        isLoad = false;
        dismissProgressDialog();
        pageGridView.onLoadFinished();
    }

    /**
     * Decides visibility from the accumulated list, so once items exist a later failed page leaves
     * them on screen; a non-empty msg is toasted or written into the empty text.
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

    }

    private void initPageData() {
        // One spacing dimension serves as row gap, column gap and all four paddings, so the grid's
        // outer margin matches its inner gaps.
        int space = getResources().getDimensionPixelSize(
                R.dimen.listview_spacing);
        gridView.setVerticalSpacing(space);
        gridView.setHorizontalSpacing(space);
        gridView.setNumColumns(2);
        gridView.setPadding(space, space, space, space);
        // The adapter is bound to the same list the callbacks append to.
        adapter = new ProductListAdapter(this, true, item.getName());
        adapter.bindData(list);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onRightImageClick(View view) {
        // Nothing happens when no item was supplied.
        if (item != null) {
            Share share = new Share();

            String shareUrl;
            // The share page's scheme follows whether the configured server address starts with
            // https, and its host depends on whether that address contains "mall."; every variant
            // appends the item id as the query.
            if(IPConfig.iflashuby_ip.startsWith("https")){
                if(IPConfig.iflashuby_ip.contains("mall.")){
                    shareUrl = "https://m.shop.example/product/lists.html?id=" + item.getId();
                }else{
                    shareUrl = "https://192.168.5.142/product/lists.html?id=" + item.getId();
                }
            }else{
                if(IPConfig.iflashuby_ip.contains("mall.")){
                    shareUrl = "http://m.shop.example/product/lists.html?id=" + item.getId();
                }else{
                    shareUrl = "http://192.168.5.142/product/lists.html?id=" + item.getId();
                }
            }

            // The same text goes into both message fields, and the share URL is later also set as
            // the url.
            String message = "超赞超实惠的活动就在里面。"+ item.getName() + ",点击即购:" + shareUrl;
            share.setName(item.getName());
            share.setShareUrl(shareUrl);
            share.setMessage(message);
            share.setMessageToUrl(message);
            // No image is set when the item has none.
            if (!TextUtils.isEmpty(item.getImage())) {
                if (item.getImage().endsWith(".png") || item.getImage().endsWith(".jpg")) {
                    // The index is length minus 4, where the four-character ending just tested
                    // begins; for a 20-character URL ending in .jpg the index is 16, the position
                    // of the dot.
                    String cutUrl = StringUtil.insertAt(insertSrt, item.getImage(), item.getImage().length() - 4);
                    KLog.e("是否包含.png：" + item.getImage().endsWith(".png") + "截取后的：" + cutUrl);
                    share.setImage(cutUrl);
                }else{
                    // Images with any other ending are shared unchanged.
                    share.setImage(item.getImage());
                }
            }

            share.setUrl(shareUrl);
            IntentUtils.openShareActivity(ThemeProductListActivity.this, share);
        }
    }

    @Override
    public void onDestroy() {
        // Releases bitmaps held by the grid cells before the base class tears the activity down.
        BitmapRecycle.recycleBitmap2ProductList(gridView, list);
        super.onDestroy();
    }

}
