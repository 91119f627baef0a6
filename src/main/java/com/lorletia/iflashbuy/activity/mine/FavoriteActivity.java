/*
 * Lists the user's favorites in one of two tabs, goods or shops, fetched page by page through a
 * POST to the query URL. initData sets up the title bar and views, then requests the first page.
 * Later pages come from the scroll listener's callback. currentPage, totalPage, isLoading and the
 * shared list carry paging state between requests, and switching tabs resets them before page one
 * of the other type is fetched. The delete button opens a clear-all popup, and its success message
 * empties the list.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.favorite.FavoriteAdapter;
import com.lorletia.iflashbuy.component.ClearComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.favorite.FavoriteGsonResult;
import com.lorletia.iflashbuy.entity.favorite.FavoriteItem;
import com.lorletia.iflashbuy.entity.favorite.FavoritePage;
import com.lorletia.iflashbuy.listener.GridViewAutoLoadListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity {
    private ListView mListView = null;
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private Context context;
    /**
     * Number of pages already loaded. The next request asks for currentPage + 1, and this only
     * advances when a response brings items.
     */
    private int currentPage = 0;
    /**
     * Recomputed from the server's total in each response. While it is still zero, the scroll
     * callback treats everything as loaded.
     */
    private int totalPage = 0;
    private FavoriteAdapter mAdapter;
    private List<FavoriteItem> items;
    private ArrayList<Item> list = new ArrayList<Item>();
    private RelativeLayout layout_Product, layout_Shop;
    private TextView txtNull;
    private int currentType = AppConstant.COLLECTION_TYPE_GOODS;
    private View loadView;
    /**
     * Set when a request starts and cleared when a response for the current tab arrives. While
     * true, the scroll callback will not start another request.
     */
    private boolean isLoading = false;

    @Override
    public View createView() {
        context = this;
        // Captures the context because initView and the requests use it.
        return LayoutInflater.from(this).inflate(R.layout.activity_favorite, null, false);
    }

    @Override
    public void initData() {
        // The views must exist before the first request, because its response writes to mListView,
        // txtNull and mAdapter.
        initTitleView();
        initView();
        doGetFavortPost();
    }

    protected void initTitleView() {
        // setHover, called from initView, replaces this image with the selector and makes it
        // clickable.
        setRightImageResource(R.drawable.ic_delete_v3);
        setRightImageVisibility(View.VISIBLE);
        setTitle(R.string.fav_title);
        setShopCarNum(0);

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_search_result);
        GridViewAutoLoadListener mScrollListener = new GridViewAutoLoadListener(callBack);
        mListView.setOnScrollListener(mScrollListener);
        layout_Product = (RelativeLayout) findViewById(R.id.rl_product);
        layout_Product.setOnClickListener(this);
        layout_Shop = (RelativeLayout) findViewById(R.id.rl_shop);
        layout_Shop.setOnClickListener(this);
        txtNull = (TextView) findViewById(R.id.txt_null);
        mAdapter = new FavoriteAdapter(context, currentType, true);
        loadView = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.include_list_page_loading, null);
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        mListView.addFooterView(loadView);
        mAdapter.setList(list);
        mListView.setAdapter(mAdapter);
        setHover();
    }

    private void setHover() {
        // Re-enables the delete button that isNull disables, since a tab switch starts a fresh
        // load.
        getRightImageView().setClickable(true);
        setRightImageResource(R.drawable.btn_del_selector);
        if (currentType == AppConstant.COLLECTION_TYPE_SHOPS) {
            layout_Product.setBackgroundResource(R.color.transparent);
            layout_Shop.setBackgroundResource(R.drawable.bg_tabhost_red);
        } else {
            layout_Product.setBackgroundResource(R.drawable.bg_tabhost_red);
            layout_Shop.setBackgroundResource(R.color.transparent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    GridViewAutoLoadListener.AutoLoadCallBack callBack = new GridViewAutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            // Loads more only when pages remain and no request is outstanding. Once every page is
            // in, the footer is removed instead: with totalPage 3 and currentPage 3, the footer
            // goes.
            if (currentPage < totalPage&&!isLoading) {
                loadView.setVisibility(View.VISIBLE);
                doGetFavortPost();
            } else if (currentPage >= totalPage) {
                mListView.removeFooterView(loadView);
            }
        }

    };

    private void doGetFavortPost() {
        showProgressIfHidden();
        // A new RequestParam is built for each request. Its page is one past the pages already
        // loaded, so the first call asks for page 1.
        param = new RequestParam();
        param.setMethod("getFavoriten");
        param.setType(String.valueOf(currentType));
        param.setPage(currentPage + 1);
        // The type is captured now so the response can be checked against the tab still shown.
        startThread(currentType);
    }

    private void startThread(final int type) {
        isLoading = true;
        //上传参数
        jsonObject = RequestJSONObject.buildListJson(context, param);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<FavoriteGsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isNull();
            }

            @Override
            public void onResponse(FavoriteGsonResult response, int id) {
                // Drops a response that arrives after the user switched tabs, so items of the
                // other type never enter the list.
                if (type != currentType) {
                    return;
                }
                isLoading = false;
                try {
                    LoginUtils.checkOpr(FavoriteActivity.this, response, true);
                    if (response != null) {
                        if (response.getPage() != null) {
                            if (response.getPage().getDatas() != null) {
                                FavoritePage page = response.getPage();
                                int count = page.getDatas().getTotalSize();
                                // Ceiling division: 25 favorites with a page size of 10 give (25 +
                                // 9) / 10 = 3 pages.
                                totalPage = (count + param.getSize() - 1) / param.getSize();
                                items = page.getDatas().getItems();
                                // Only a non-empty page advances currentPage and appends to the
                                // list. An empty or missing part at any level goes to isNull,
                                // which hides the list even if earlier pages were showing.
                                if (items != null && items.size() > 0) {
                                    currentPage++;
                                    list.addAll(items);
                                    mAdapter.setList(list);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.setVisibility(View.VISIBLE);
                                    txtNull.setVisibility(View.GONE);
                                } else {
                                    isNull();
                                }
                            } else {
                                isNull();
                            }
                        } else {
                            isNull();
                        }
                    } else {
                        isNull();
                    }

                } catch (Exception e) {
                    // Any exception while handling the response, including one from checkOpr,
                    // shows the empty state, and the finally block dismisses the progress dialog
                    // either way.
                    e.printStackTrace();
                    isNull();
                } finally {
                    dismissProgressDialog();
                }
            }
        });

    }

    /**
     * Shows the empty-state text, hides the list and disables the delete button, since there is
     * nothing to clear.
     */
    private void isNull() {
        dismissProgressDialog();
        getRightImageView().setClickable(false);
        setRightImageResource(R.drawable.btn_del_selector);
        txtNull.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_product:
                currentType = AppConstant.COLLECTION_TYPE_GOODS;
                setHover();
                // The list is shared with the adapter, so it is emptied before a new adapter is
                // attached. The adapter takes the type in its constructor, so a new one is built
                // for each tab. Resetting currentPage makes the next request ask for page 1, and
                // totalPage is recomputed from that response.
                list.clear();
                mAdapter = new FavoriteAdapter(context, currentType, true);
                mAdapter.setList(list);
                mListView.setAdapter(mAdapter);
                currentPage = 0;
                doGetFavortPost();
                break;
            case R.id.rl_shop:
                currentType = AppConstant.COLLECTION_TYPE_SHOPS;
                setHover();
                list.clear();
                mAdapter = new FavoriteAdapter(context, currentType, true);
                mAdapter.setList(list);
                mListView.setAdapter(mAdapter);
                currentPage = 0;
                doGetFavortPost();
                break;
        }
    }

    @Override
    protected void onRightImageClick(View v) {
        // The popup gets the clear action name, the current type and this activity's handler, and
        // its result comes back through handleMessage.
        new ClearComponent(this, "delAllFavorite", currentType, handler, null).showPopupWindow(v);
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // On success the local list is dropped without a reload. The hover image is set after
        // isNull so it replaces the selector that isNull installs.
        if (msg.what == R.id.handler_clear_success) {
            list.clear();
            isNull();
            getRightImageView().setClickable(false);
            setRightImageResource(R.drawable.btn_del_hover);
        }
        // Returning false reports the message as not consumed.
        return false;
    }

}
