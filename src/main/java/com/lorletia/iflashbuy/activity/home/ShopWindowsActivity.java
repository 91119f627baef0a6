/*
 * Shows a paged list for the Item passed in the "item.key" extra, and uses a per-item file cache
 * to fill the list before the network answers. startThread posts a request for currentPage. Each
 * non-empty reply advances currentPage, appends to list, saves the whole list to the cache, and
 * turns load-more on or off against totalPage. Pull-down resets paging and clears the list before
 * reloading, and isCache makes the first network page replace cached items instead of adding to
 * them. Each request ends in isNull, which stops the loading indicators and shows the no-data text
 * when list is empty.
 */
package com.lorletia.iflashbuy.activity.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.home.FestivalAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.entity.common.Page;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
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
 * 主题／橱窗
 * 
 */
public class ShopWindowsActivity extends BaseActivity {
    /** cache key */
    private static final String TAG = ShopWindowsActivity.class.getSimpleName();
    /** listView */
    private CustomListView listView;
    /** data adapter */
    private FestivalAdapter adapter;
    /** no data textView */
    private TextView txtNull;
    /** layout view */
    private View view;
    /** loaded items */
    private ArrayList<Item> list = null;
    /** request parameter entity */
    private RequestParam param = null;
    /** request parameter json */
    private JSONObject jsonObject = null;
    /** current page */
    private int currentPage = 1;
    /**
     * total pages
     */
    private int totalPage = 0;
    /**
     * True while list holds only cached items. The first non-empty network page clears them and
     * resets this flag.
     */
    private boolean isCache = false;
    private Item item = null;
    private String cacheKey; // 每个条目各有一份缓存
    private DataFileCache fileCache;

    @Override
    public View createView() {
        hasSuspendShopCar = true;
        view = LayoutInflater.from(this).inflate(R.layout.activity_theme, null, false);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        list = new ArrayList<Item>();
        // The extra must be present and hold an Item. Its name becomes the title and, together
        // with its type, the cache key.
        item = (Item) getIntent().getExtras().getSerializable("item.key");
        setTitle(item.getName());
        initView();
        fileCache = new DataFileCache("temp");

        cacheKey = TAG + "_" + item.getType() + "_" + item.getName();
        Object cached = fileCache.loadObject(cacheKey);
        if (null != cached) {
            // Fills the list from the cache before any request. isCache then tells the first reply
            // to replace these items.
            initData((List<Item>) cached);
            isCache = true;

        } else {
            showProgressIfHidden();
        }
        param = new RequestParam();
        // Only type "24" sets a method; other types send the request with whatever method
        // RequestParam holds by default.
        if (item != null && "24".equals(item.getType())) {
            param.setMethod("getHomeExhibitions");
        }
        // Offline, isNull shows the cached items or the no-data text and stops the progress
        // dialog.
        if (NetworkState.isNetworkAvailable(ShopWindowsActivity.this, true)) {
            startThread();
        } else {
            isNull("");
        }
    }

    @Override
    protected void handleClick(View v) {

    }

    /**
     * Sets up the list view.
     */
    private void initView() {
        txtNull = (TextView) findViewById(R.id.txt_null);
        listView = (CustomListView) findViewById(R.id.lvw_theme);
        int padding = getResources().getDimensionPixelSize(R.dimen.listview_padding);
        listView.setPadding(0, 0, 0, padding);
        listView.setOnRefreshListener(onRefreshListener);
        adapter = new FestivalAdapter(this, false);
        adapter.bindData(list);
        listView.setAdapter(adapter);
    }

    /**
     * Appends the items and refreshes the list.
     */
    public void initData(List<Item> list) {
        // Appends rather than replaces, so callers clear list first when they want a reload.
        // Rebinding and notifying redraw the list.
        this.list.addAll(list);
        adapter.bindData(this.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * onRefreshListener
     */
    private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkState.isNetworkAvailable(ShopWindowsActivity.this, true)) {
                // A reload starts from page 1 with an empty list, so the reply isn't added after
                // the old pages.
                currentPage = 1;
                totalPage = 0;
                list.clear();
                adapter.notifyDataSetChanged();
                txtNull.setVisibility(View.GONE);
                startThread();
            } else {
                loadingComplete();
            }

        }

    };

    /**
     * onLoadMoreListener
     */
    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Fetches currentPage, which the last reply already moved past the page on screen.
            // This listener is attached only once a reply shows that more pages exist.
            startThread();
        }
    };

    /**
     * Loads the current page.
     */
    private void startThread() {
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
                .execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list keeps what it had, and isNull stops the indicators.
                        isNull("");

                    }

                    @Override
                    public void onResponse(GsonResult response, int id) {
                        try {

                            LoginUtils.checkOpr(ShopWindowsActivity.this, response, true);


                            if (response != null && response.getPage() != null
                                    && response.getPage().getDatas() != null) {

                                Page page = response.getPage();
                                int tempTotalPage = page.getDatas()
                                        .getTotalSize();

                                // Ceiling division by the page size in param: 25 items at 10 per
                                // page give (25 + 9) / 10 = 3.
                                totalPage = (tempTotalPage + param.getSize() - 1)
                                        / param.getSize();
                                List<Item> tempList = page.getDatas()
                                        .getItems();

                                if (null != tempList && tempList.size() > 0) {
                                    // Cleared once, so fresh page 1 replaces the cached items
                                    // instead of showing them twice.
                                    if (isCache) {
                                        list.clear();
                                        isCache = false;
                                    }
                                    currentPage++;
                                    initData(tempList);
                                    // Saves every page loaded so far under this item's key, so the
                                    // next visit starts from the full list.
                                    fileCache.saveObject(cacheKey, list);
                                    // With 3 pages, the reply for page 3 leaves currentPage at 4,
                                    // which is past totalPage and ends load-more.
                                    if (currentPage > totalPage) {
                                        listView.setCanLoadMore(false);
                                    } else {
                                        listView.setOnLoadListener(onLoadMoreListener);
                                        listView.setCanLoadMore(true);
                                    }
                                } else {
                                    // An empty page also ends load-more, whatever totalPage says.
                                    listView.setCanLoadMore(false);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after each reply, whether parsing worked or not, to stop the
                        // indicators and update the no-data text.
                        isNull("");
                    }

                });
    }

    private void loadingComplete() {
        // Ends both the refresh and the load-more states, since either one may have started the
        // request. Exceptions are caught and printed.
        try {
            dismissProgressDialog();
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the no-data text when the list is empty.
     */
    private void isNull(String msg) {
        loadingComplete();
        // Every caller here passes an empty message, so only the visibility of the no-data text
        // changes.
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
    public void onDestroy() {

        // Hands the list view and the loaded items to BitmapRecycle before the base class tears
        // down.
        BitmapRecycle.recycleBitmap2SGImageView(listView, list);
        super.onDestroy();
    }
}
