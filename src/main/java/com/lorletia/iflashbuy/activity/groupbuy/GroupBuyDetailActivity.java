/*
 * Shows one group-buy team's detail and lets the user join or restart a team through a SKU dialog
 * that leads to order settlement. A pull-to-refresh reloads the detail; it is also fired on open
 * and when the adapter's countdown ends. The detail load then requests the SKUs, the product's
 * other open teams and page one of the recommendation list, and load-more fetches further pages.
 * SKU data is kept in skuReqInfo and turned into attribute groups and per-combination price and
 * stock the first time the dialog opens. Share data is fetched once and cached, and the detail,
 * list and scroll requests are disposed on destroy.
 */
package com.lorletia.iflashbuy.activity.groupbuy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.activity.groupbuy.adapter.GroupBuyDetailAdapter;
import com.lorletia.iflashbuy.activity.groupbuy.divider.GroupBuyDetailItemDecoration;
import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.activity.new_user.ActivityTypeEnum;
import com.lorletia.iflashbuy.activity.product.dialog.ProductCarSkuDialog;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.groupbuy.GroupBuyEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyDetailResEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyProductInfoEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollEntity;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.sku.BaseSkuModel;
import com.lorletia.iflashbuy.entity.product.sku.ProductSkuVOsBean;
import com.lorletia.iflashbuy.entity.product.sku.SKUInfo;
import com.lorletia.iflashbuy.entity.product.sku.Sku;
import com.lorletia.iflashbuy.entity.product.sku.SkuMapBean;
import com.lorletia.iflashbuy.entity.product.sku.SkuReqInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.GroupBuyModule;
import com.lorletia.iflashbuy.module.ShareModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.product.SKUCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团详情
 */
public class GroupBuyDetailActivity extends NewBaseActivity implements View.OnClickListener,
        GroupBuyDetailAdapter.ItemListener {

    /**
     * Column count of the grid layout; the span lookup returns it for every full-width item.
     */
    private static final int GRID_SPAN_COUNT = 2;

    private RecyclerView recyclerView;
    private LinearLayout noNetworkLayout;
    private GroupBuyDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Handles of the in-flight requests, kept so onDestroy can dispose them; each new request
     * overwrites its handle.
     */
    private Disposable detailDisposable;
    private Disposable listDisposable;
    private Disposable scrollDisposable;
    /**
     * Built by buildSkuGroups: one list of SkuMapBean values for each attribute key that has
     * values.
     */
    private List<List<SkuMapBean>> skuGroups;
    /**
     * SKU list taken from skuReqInfo; null means the next dialog must rebuild groups and SKU maps,
     * and loadSkuInfo sets it back to null on every fresh SKU response.
     */
    private List<ProductSkuVOsBean> skuVOs;
    /**
     * Latest SKU response for the shown product, written by loadSkuInfo.
     */
    private SkuReqInfo skuReqInfo;
    ProductCarSkuDialog skuDialog;

    /**
     * SKU picked in the dialog; loadSkuInfo swaps it for the object with the same id from each new
     * SKU response.
     */
    private ProductSkuVOsBean selectedSku;
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private boolean hasSkuSelected;
    /**
     * Product summary built from the detail response; the SKU dialog and settleOrder need it, and
     * both stock updates write into it.
     */
    private ProductItem productItem;

    private String groupId;
    private String productId;
    private boolean skuSelected;
    /**
     * Share data fetched on the first share request and reused for later shares.
     */
    private ShareRequestBean shareRequest;
    /**
     * Attribute names collected by buildSkuGroups and cleared on each rebuild.
     */
    private List<String> attrNames = new ArrayList<>();
    private String selectedSkuId = null;
    /**
     * Next recommendation page to request; starts at 1 and advances after each successful page
     * load.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail);
        setViewMinHeight(this, R.id.ll_status);
        // Team and product ids come from the launching intent and are passed to every detail
        // reload.
        groupId = getIntent().getStringExtra("groupId");
        productId = getIntent().getStringExtra("productId");
        recyclerView = findViewById(R.id.rv_list);
        noNetworkLayout = findViewById(R.id.llyt_no_network);
        // The adapter must exist before the span lookup runs, because the lookup reads its view
        // types.
        adapter = new GroupBuyDetailAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // items of view type 4 take half a row, all others the full row
                if (type != 4) {
                    return GRID_SPAN_COUNT;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.imgbtn_goback).setOnClickListener(this);
        findViewById(R.id.imgbtn_share).setOnClickListener(this);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setRefreshHeader(new MSFRefreshHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh reloads the whole detail, which in turn resets the recommendation list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGroupBuyDetail(groupId, productId);
            }
        });
        // Load-more only appends the next recommendation page and leaves the detail as it is.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadGroupBuyList(false);
            }
        });
        // A spacing of 10 dp is converted to pixels for the item decoration.
        recyclerView.addItemDecoration(new GroupBuyDetailItemDecoration(DisplayUtil.dip2px(this, 10)));
        recyclerView.setAdapter(adapter);
        // Starting a refresh fires the refresh listener, which makes the first detail load;
        // nothing is requested before this.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's countdown and disposes the requests, so no result is delivered to
        // this destroyed screen.
        adapter.cancelCountdown();
        RxDisposeManager.dispose(detailDisposable, listDisposable, scrollDisposable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_goback:
                finish();
                break;
            case R.id.imgbtn_share:
                // The ids are read again from the intent if empty, then sharing starts for this
                // team.
                if (TextUtils.isEmpty(groupId)) {
                    groupId = getIntent().getStringExtra("groupId");
                }
                if (TextUtils.isEmpty(productId)) {
                    productId = getIntent().getStringExtra("productId");
                }
                onInviteFriendsClick(groupId);
                break;
        }
    }

    /**
     * On success this chain runs in order: bind the product, fill the adapter, load the SKUs and
     * the product's other open teams, then reset the recommendation list to page 1. On failure the
     * list is hidden and the no-network layout is shown.
     */
    private void loadGroupBuyDetail(String groupId, String productId) {

        // The list is made visible before each request so a retry after a failure can show
        // results; the error path hides it again.
        recyclerView.setVisibility(View.VISIBLE);

        detailDisposable = GroupBuyModule.INSTANCE.requestGroupBuyDetail(this, groupId, productId, new IMSFRequestListener<GroupBuyDetailResEntity>() {
            @Override
            public void onSuccess(GroupBuyDetailResEntity data) {
                noNetworkLayout.setVisibility(View.GONE);
                bindProductInfo(data.getProductInfo());
                adapter.setDetail(data);
                // SKU data is requested for the product id in the response, not the id from the
                // intent.
                loadSkuInfo(data.getProductInfo().getProductId());
                // 同商品正在拼的其他团，供失败的团参团
                scrollDisposable = GroupBuyModule.INSTANCE.getGroupBuyScrollList(GroupBuyDetailActivity.this, data.getProductInfo().getProductId(), new IMSFRequestListener<GroupBuyScrollEntity>() {
                    @Override
                    public void onSuccess(GroupBuyScrollEntity scrollEntity) {
                        adapter.setScrollEntity(scrollEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
                // Resetting to page 1 replaces the recommendation items after each successful
                // detail load.
                loadGroupBuyList(true);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(GroupBuyDetailActivity.this, e.getMessage());
                noNetworkLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // Click and countdown events from the adapter come back to this activity.
        adapter.setItemListener(this);
        // The refresh indicator is closed as soon as the request is issued; loadGroupBuyList(true)
        // closes it again when the first page arrives.
        refreshLayout.finishRefresh();
    }

    private void loadSkuInfo(String productId) {
        AppModule.INS.productModule().loadSku(productId, new SKUCallback() {
            @Override
            public void onSkuSelected(String key, SkuReqInfo info) {
                // Results for any other product key are ignored, so a late response for a
                // different product cannot overwrite this one.
                if (TextUtils.equals(productId, key)) {
                    GroupBuyDetailActivity.this.skuReqInfo = info;
                    // Clearing skuVOs makes the next showSkuDialog rebuild its groups from this
                    // response.
                    skuVOs = null;
                    // Reselection runs on the UI thread. A chosen SKU is replaced by the object
                    // with the same numeric id in the new list; otherwise selectedSkuId is
                    // compared with each id turned to text.
                    runOnUiThread(() -> {
                        if (selectedSku != null) {
                            if (skuReqInfo.getSkuListVO() != null) {
                                for (int i = 0; i < skuReqInfo.getSkuListVO().size(); i++) {
                                    if (selectedSku.getId() == skuReqInfo.getSkuListVO().get(i).getId()) {
                                        selectedSku = skuReqInfo.getSkuListVO().get(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (skuReqInfo.getAttrListVO() != null && skuReqInfo.getSkuListVO() != null &&
                                    skuReqInfo.getSkuListVO().size() > 0 && selectedSkuId != null) {
                                for (int i = 0; i < skuReqInfo.getSkuListVO().size(); i++) {
                                    if (selectedSkuId.equals(skuReqInfo.getSkuListVO().get(i).getId() + "")) {
                                        selectedSku = skuReqInfo.getSkuListVO().get(i);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    // Total stock is copied into the product as a string; this runs outside the
                    // UI-thread block.
                    if (productItem != null) {
                        productItem.setStock("" + skuReqInfo.getTotalStock());
                    }
                }
            }

            @Override
            public void onSkuError(String key) {

            }
        });
    }

    @Override
    public void onCountdownFinished() {
        // When a team's countdown ends the whole screen refreshes, so the team's new state is
        // loaded.
        refreshLayout.autoRefresh();
    }

    /**
     * Parses skuReqInfo's attribute list. Each entry is a JSON object whose keys are attribute
     * names and whose values are JSON objects mapping value keys to display text. Each key adds a
     * name to attrNames and, when its value is non-empty, one group of SkuMapBean. Without SKU
     * info it shows a toast and leaves skuVOs null, so showSkuDialog opens nothing.
     */
    private void buildSkuGroups() {
        if (skuReqInfo == null) {
            ToastUtils.show(this, "获取商品规格失败");
            return;
        }
        skuVOs = skuReqInfo.getSkuListVO();

        List<String> attrListVO = skuReqInfo.getAttrListVO();
        if (attrListVO == null) {
            return;
        }

        skuGroups = new ArrayList<>();
        attrNames.clear();
        // The group index counts attribute entries, so every key of one entry gets the same index,
        // and it still advances when an entry fails to parse.
        int groupId = 0;
        for (String attr : attrListVO) {
            try {
                JSONObject jsonObject = new JSONObject(attr);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String json_key = (String) iterator.next();
                    // The name is recorded before the empty check, so an attribute with no values
                    // has a name but no group.
                    attrNames.add(json_key);
                    String json_values = jsonObject.optString(json_key);

                    if (TextUtils.isEmpty(json_values)) {
                        continue;
                    }

                    List<SkuMapBean> groups = new ArrayList<>();
                    JSONObject values = new JSONObject(json_values);
                    Iterator valuesKeys = values.keys();
                    while (valuesKeys.hasNext()) {
                        SkuMapBean bean = new SkuMapBean();
                        String sku_key = (String) valuesKeys.next();
                        String sku_value = values.optString(sku_key);
                        // The bean id is the part of the value key before the first '-', e.g. key
                        // "5-x" gives id "5"; an empty key gives an empty id.
                        bean.setId(TextUtils.isEmpty(sku_key) ? "" : sku_key.split("-")[0]);
                        bean.setValue(sku_value);
                        bean.setGroupId(groupId);
                        groups.add(bean);
                    }
                    skuGroups.add(groups);
                }
            } catch (JSONException e) {
                // malformed attribute JSON is skipped
            }
            groupId++;
        }
    }

    private void shareGroupBuy() {
        // Both message fields get the content text; with no share data yet, a retry toast is shown
        // instead.
        if (shareRequest != null) {
            Share share = new Share();
            share.setName(shareRequest.getTitle());
            share.setShareUrl(shareRequest.getUrl());
            share.setMessage(shareRequest.getContent());
            share.setMessageToUrl(shareRequest.getContent());
            share.setImage(shareRequest.getIcon());
            IntentUtils.openShareActivity(this, share);
        } else {
            ToastUtils.show(this, getResources().getString(R.string.can_not_share_later_re_try));
        }
    }

    @Override
    public void onInviteFriendsClick(String groupId) {
        // Uses the cached share data when present; otherwise it fetches the data, and the fetch's
        // success caches it and then shares.
        if (shareRequest != null) {
            shareGroupBuy();
        } else {
            requestShare(groupId);
        }
    }

    private void requestShare(String groupId) {
        showProgress();
        ShareModule.INSTANCE.getFightGroupsShare(this, groupId, new IMSFRequestListener<ShareRequestBean>() {
            @Override
            public void onSuccess(ShareRequestBean data) {
                dismissProgress();
                // Caching here lets later share clicks skip the request.
                GroupBuyDetailActivity.this.shareRequest = data;
                shareGroupBuy();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.show(GroupBuyDetailActivity.this, getResources().getString(R.string.can_not_share_later_re_try));
            }
        });
    }

    @Override
    public void onOrderClick(String orderCode) {
        IntentUtils.openOrderDetailActivity(this, orderCode);
    }

    @Override
    public void onAdvertProductClick(String productId) {

    }

    @Override
    public void onGroupJoinClick(int activityCampId) {
        // Joining an existing team sends buy type "2" with the team's camp id; the SKU dialog then
        // leads to settleOrder.
        showSkuDialog("buy", "", "", GroupBuyTypeEnum.ADD_GROUP_BUY.value, String.valueOf(activityCampId));
    }

    @Override
    public void onProductClick(String productId) {
        NavigationUtils.openItemNoScan(this, String.valueOf(productId), "", "", "", "", "", "", false);
    }

    @Override
    public void onGroupRestartClick(int activityCampId) {
        // Restarting sends buy type "1" with the camp id, opening a new team through the same
        // dialog path.
        showSkuDialog("buy", "", "", GroupBuyTypeEnum.START_GROUP_BUY.value, String.valueOf(activityCampId));
    }

    /**
     * With init true the list resets to page 1 and replaces its items; with false it appends the
     * next page. For example, after a refresh loads page 1 pageIndex is 2, so the next load-more
     * asks for page 2 and then moves to 3.
     */
    private void loadGroupBuyList(boolean init) {
        if (init) {
            pageIndex = 1;
        }
        listDisposable = GroupBuyModule.INSTANCE.requestGroupBuyPageList(this, pageIndex, new IMSFRequestListener<List<GroupBuyEntity>>() {
            @Override
            public void onSuccess(List<GroupBuyEntity> data) {
                // The page advances only on success, so a failed load-more retries the same page;
                // an empty page still advances it.
                pageIndex++;
                if (init) {
                    adapter.setItems(data);
                    refreshLayout.finishRefresh();
                } else {
                    if (data.size() > 0) {
                        adapter.appendRecommendations(data);
                    } else {
                        ToastUtils.show(GroupBuyDetailActivity.this, getResources().getString(R.string.load_no_more));
                    }
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(GroupBuyDetailActivity.this, e.getMessage());
                // On an initial-load error the refresh indicator is left alone, since
                // loadGroupBuyDetail already closed it.
                if (!init) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void bindProductInfo(GroupBuyProductInfoEntity productInfo) {
        // Numbers are turned into strings by joining them with an empty string; the platform price
        // is stored through setOriginPlace.
        productItem = new ProductItem();
        productItem.setImage(productInfo.getImages());
        productItem.setId(productInfo.getProductId() + "");
        productItem.setName(productInfo.getProductName());
        productItem.setPrice(productInfo.getActivityPrice() + "");
        productItem.setOriginPlace(productInfo.getPlatformPrice() + "");
    }

    /**
     * SKU data is built lazily on the first dialog after each SKU load. Each SKU's specInfo, a JSON list of SKUInfo,
     * becomes a vid map plus a price and stock entry keyed by its sorted vids.
     */
    private void showSkuDialog(String gobuy, String promotionNo, String promotionPayNo, String buyType, String activityCampId) {
        // A null skuVOs here means no dialog has used the current SKU response yet.
        if (skuVOs == null) {
            buildSkuGroups();
        }
        // If the SKU data could not be built, no dialog opens.
        if (skuVOs != null) {
            // productItem must already be set by bindProductInfo; the product is tagged as a
            // group-buy activity for the dialog.
            productItem.setActivityType(ActivityTypeEnum.GROUP_BUY.value);
            HashMap<String, BaseSkuModel> tempMap = new HashMap<>();
            for (int i = 0; i < skuVOs.size(); i++) {
                ProductSkuVOsBean vo = skuVOs.get(i);
                String specInfo = vo.getSpecInfo();
                // Each SKU's specInfo is parsed with Gson; a null result skips that SKU.
                List<SKUInfo> skuInfos = new Gson().fromJson(specInfo, new TypeToken<List<SKUInfo>>() {
                }.getType());
                if (skuInfos != null) {

                    //根据vid排序
                    Collections.sort(skuInfos, new Comparator<SKUInfo>() {
                        @Override
                        public int compare(SKUInfo o1, SKUInfo o2) {
                            if (!o1.getVid().equals(o2.getVid()))
                                return Integer.parseInt(o1.getVid()) - Integer.parseInt(o2.getVid());
                            return 0;
                        }
                    });

                    // The vid-to-info map lets the dialog look up this SKU's values by vid; a
                    // repeated vid keeps the last info.
                    HashMap<String, SKUInfo> mMap = new HashMap<>();
                    for (SKUInfo info : skuInfos) {
                        mMap.put(info.getVid(), info);
                    }
                    skuVOs.get(i).setSKUInfo(mMap);
                    // Vids are joined with ';' and the trailing separator is dropped: vids 3 and
                    // 12 give key "3;12" for this SKU's price and stock. A SKU with no vids adds
                    // no entry.
                    StringBuilder sb = new StringBuilder();
                    for (SKUInfo info : skuInfos) {
                        sb.append(info.getVid());
                        sb.append(";");
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        tempMap.put(sb.substring(0, sb.length() - 1), new BaseSkuModel(vo.getPrice(), vo.getStock()));
                    }
                }
            }
            if (productItem != null)
                productItem.setStock("" + skuReqInfo.getTotalStock());
            Map<String, BaseSkuModel> skuCollection = Sku.skuCollection(tempMap);
            // A new dialog is created on every call, so each one opens with the current SKU data.
            skuDialog = new ProductCarSkuDialog(this, attrNames, skuGroups, skuVOs, gobuy, productItem, skuCollection, productItem.getActivityType());
            skuDialog.setActivityType(productItem.getActivityType());
            if (!skuDialog.isShowing()) {
                skuDialog.show();
            }
            // The confirmed choice is stored and settled with the buy type and camp id captured
            // from the click that opened this dialog.
            skuDialog.setResultListener((skuId, quantity, type, sku) -> {
                skuSelected = true;
                selectedSku = sku;
                settleOrder(skuId + "", quantity, promotionNo, promotionPayNo, buyType, activityCampId);
            });
            // The window is styled after show: full screen width, content height, anchored to the
            // bottom with a bottom animation.
            Window dialogWindow = skuDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
            windowParams.width = CommonUtils.getScreenWidth(this);
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(windowParams);
        }
    }

    private void settleOrder(String skuId, int quantity, String promotionNo, String promotionPayNo, String buyType, String activityCampId) {
        // Without a bound product there is nothing to settle.
        if (productItem == null) {
            return;
        }

        showProgress();
        // Only the pay number, buy type and camp id are passed on with the SKU and quantity; the
        // other arguments are fixed as empty strings and 0.
        AppModule.INS.shopcartModule().settleWithGroup(this, skuId, quantity, "", "", 0, promotionPayNo, buyType, activityCampId, new ShopcartSettleCallback() {
            @Override
            public void onSettleLoaded(String key, SettleInfo info) {
                dismissProgress();
                // The settle screen gets the response together with the same SKU id and quantity.
                IntentUtils.openSettleActivity(GroupBuyDetailActivity.this, info, skuId, quantity, false, 0.0);

            }

            @Override
            public void onSettleError(String key, String message) {
                dismissProgress();
                ToastUtils.show(GroupBuyDetailActivity.this, message);
            }
        });
    }
}
