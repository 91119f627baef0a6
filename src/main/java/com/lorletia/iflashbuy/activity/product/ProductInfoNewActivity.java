/*
 * Shows one product's detail page: it loads the product by id, turns the reply into a ProductItem,
 * and binds that to the gallery, price, service, coupon, shop and description views. The product
 * can come from a URI, a serialized ProductPage or a serialized Item. After loading, it fetches
 * SKU data, the group-buy ticker, similar products and the cart count. The SKU reply sets the
 * default price and stock, and it feeds the SKU dialog, whose result adds to the cart or starts
 * settlement. Shared fields such as productItem, skuReqInfo, currentSku and the disposables link
 * the network callbacks, the countdowns and the click handlers. The activity field must be set
 * before initViews runs.
 */
package com.lorletia.iflashbuy.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.groupbuy.GroupBuyTypeEnum;
import com.lorletia.iflashbuy.activity.groupbuy.adapter.GroupBuyAdvertAdapter;
import com.lorletia.iflashbuy.activity.html.ABrowserActivity;
import com.lorletia.iflashbuy.activity.html.WebViewClientUtil;
import com.lorletia.iflashbuy.activity.new_user.ActivityTypeEnum;
import com.lorletia.iflashbuy.activity.product.dialog.ProductCarSkuDialog;
import com.lorletia.iflashbuy.activity.product.dialog.ProductDiscountDialog;
import com.lorletia.iflashbuy.activity.product.dialog.ProductMemberDialog;
import com.lorletia.iflashbuy.activity.product.dialog.ProductRuleDialog;
import com.lorletia.iflashbuy.activity.product.dialog.ProductStageDialog;
import com.lorletia.iflashbuy.activity.product.recommend.RecommendAdapter;
import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.component.ProductGalleryComponent3;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.EntView;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.point.BuryPointCallBack;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.product.FlashSaleProduct;
import com.lorletia.iflashbuy.entity.product.GroupBuyItemEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollMemberEntity;
import com.lorletia.iflashbuy.entity.product.ProductFee;
import com.lorletia.iflashbuy.entity.product.ProductHistory;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.ProductNewItem;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.entity.product.ProductRecommend;
import com.lorletia.iflashbuy.entity.product.StagingInfo;
import com.lorletia.iflashbuy.entity.product.sku.BaseSkuModel;
import com.lorletia.iflashbuy.entity.product.sku.ProductSkuVOsBean;
import com.lorletia.iflashbuy.entity.product.sku.SKUInfo;
import com.lorletia.iflashbuy.entity.product.sku.Sku;
import com.lorletia.iflashbuy.entity.product.sku.SkuMapBean;
import com.lorletia.iflashbuy.entity.product.sku.SkuReqInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.history.HistoryManager;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.GroupBuyModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.product.ProductInfoCallback;
import com.lorletia.iflashbuy.module.callback.product.SKUCallback;
import com.lorletia.iflashbuy.module.callback.product.ShopcartProductCountCallback;
import com.lorletia.iflashbuy.module.callback.product.SimilarProductListCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SGWebView;
import com.lorletia.iflashbuy.widget.dialog.ProductCouponDialog;
import com.lorletia.iflashbuy.widget.lib.MyScrollView;
import com.lorletia.iflashbuy.widget.switcher.AdvertSwitcher;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DialogHelp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductInfoNewActivity extends ABrowserActivity implements SimilarProductListCallback, SKUCallback, AddShopcartCallback, ShopcartProductCountCallback,BuryPointCallBack {

    /**
     * Built in initViews at screen width and given the image list, with an optional leading video
     * entry, in bindProductData.
     */
    private ProductGalleryComponent3 galleryComponent;


    private int collection = 0;

    /**
     * The product model that every binding, dialog and click handler reads. It is null until
     * fillProductItem runs or a ProductPage is received, which is why most handlers check it
     * first.
     */
    private ProductItem productItem;
    /**
     * The store block of the last detail reply; the customer service click reads its store id.
     */
    private ProductNewItem.ShopInfo shopInfo;


    /**
     * Favorite state as the string "1" or "0", copied from the product and from the tag on the
     * favorite icon.
     */
    private String favState;
    /**
     * Ticker for the flash-sale clock; startFlashSaleCountdown disposes any previous one before
     * starting, so only one runs.
     */
    private Disposable flashSaleDisposable;
    /**
     * Shared by every startCountdown call, so starting a new countdown cancels the one before it.
     */
    private Disposable countDownDisposable;
    /**
     * Id of the product on screen. Async callbacks compare their product id with it to drop
     * replies meant for another product.
     */
    private String productId;

    private int lastPosition = 0;
    private LinearLayout topLayout;


    public ImageButton goBackButton;
    public ImageButton shareButton;
    /**
     * Optional observer that is told once when the page scrolls past two thirds of the screen
     * width; set through setScrollViewListener.
     */
    private IScrollViewListener scrollListener;
    /**
     * These four resource values come from the intent and go with navigation to similar products
     * and the shop.
     */
    private String resourceType;
    private String resourceSubChildType;
    private String resourceId;
    private String resourceSubType;
    /**
     * Records each loaded product in browsing history.
     */
    private HistoryManager historyManager;
    /**
     * Id and name taken from the launch URI or the serialized Item; toggleFavorite reads its id
     * and name.
     */
    private Item item;
    /**
     * Attribute names in the order parseSkuAttributes meets them; handed to the SKU dialog when it
     * is first built.
     */
    private List<String> attrNames = new ArrayList<>();
    /**
     * SKU id preselected by the launching Item, or null. requestSkuInfo uses it to pick the
     * default SKU, and updateSkuPrice uses it to decide whether the spec row shows.
     */
    private String skuId = null;

    private Disposable groupBuyDisposable;
    /**
     * 0 until the first onResume finishes, then 1. Later resumes use it to reload the visible
     * overlay page.
     */
    public int resumeCount = 0;
    /**
     * True once the scroll has crossed the pause threshold, so scrollListener.pause() fires once
     * per crossing and not on every scroll event.
     */
    private boolean paused;
    /**
     * Comes from the launch data; together with resourceId it decides whether settlement sends a
     * store tracking event.
     */
    private boolean requestFlag;

    /**
     * Set by each showSkuDialog call. When it is true, the dialog result is added to the cart or
     * settled; when false, the result only updates the display.
     */
    private boolean pendingBuy;
    /**
     * Set when the share screen opens; onResume reports the share once, then clears it.
     */
    private boolean shareReturned;

    /**
     * Set in createView. The first updateSkuPrice call that names a preselected SKU shows a prompt
     * instead of the SKU name, then clears it.
     */
    private boolean firstSkuShow = false;


    private Disposable trackingDisposable;
    private Disposable trackDisposable;
    private String trackingId;
    /**
     * Payload of the last bury-point reply, passed on to add-to-cart and settlement.
     */
    private String trackingResult;

    /**
     * Taken from the launching Item and passed to the detail request.
     */
    private int scanFlag;

    /**
     * Set to this in initData before initViews, because initViews and refreshCartBadge look views
     * up and read login state through it.
     */
    private Activity activity;
    private String shopId;
    private CountDownTimer cutPriceTimer;
    /**
     * One list of values per attribute, built by parseSkuAttributes, for the SKU dialog.
     */
    private List<List<SkuMapBean>> skuGroups;
    /**
     * SKU list from the last SKU reply. Null means parseSkuAttributes has not run yet or found no
     * data, and showSkuDialog does nothing then.
     */
    private List<ProductSkuVOsBean> skuList;
    /**
     * Last SKU reply for this product, stored by the requestSkuInfo callback.
     */
    private SkuReqInfo skuReqInfo;
    /**
     * SKU whose price is shown; replaced by the SKU reply, by updateSkuPrice and by the dialog
     * result.
     */
    private ProductSkuVOsBean currentSku;


    /**
     * Fetches people currently in group buys for the product and shows them in the ticker. An
     * empty reply leaves the section hidden, and errors are ignored.
     */
    private void loadGroupBuy(final String productId) {
        groupBuyDisposable = GroupBuyModule.INSTANCE.getGroupBuyScrollList(this,productId,new IMSFRequestListener<GroupBuyScrollEntity>() {
            @Override
            public void onSuccess(GroupBuyScrollEntity groupBuyScrollEntity) {
                if (groupBuyScrollEntity == null || groupBuyScrollEntity.getData().size() == 0) {
                    return;
                }
                List<GroupBuyScrollMemberEntity> data = groupBuyScrollEntity.getData();

                // Counter text such as "128 人在拼团"; the span below colors only the digits.
                String countStr = groupBuyScrollEntity.getSumGroupCount() + " 人在拼团";
                SpannableString spanString = new SpannableString(countStr);

                //ForegroundColorSpan 为文字前景色
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.color_price_orange));
                // The span runs from 0 to the number of digits in the count, so with 128 it covers
                // characters 0 to 3.
                spanString.setSpan(span,0, String.valueOf(groupBuyScrollEntity.getSumGroupCount()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                groupBuyCountText.setText(spanString);

                groupBuyLayout.setVisibility(View.VISIBLE);
                // Members are paired two per ticker row, and the loop moves forward two per pass
                // because i++ runs both here and in the for header.
                groupBuyItems = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    GroupBuyItemEntity entity = new GroupBuyItemEntity();
                    entity.setTopEntity(data.get(i));
                    // With a single member there is one row and no bottom entry.
                    if (data.size() == 1) {
                        groupBuyItems.add(entity);
                        break;
                    }
                    // With an odd count the last member is paired with the first. With 3 members
                    // the rows are (0,1) and (2,0); with 4 they are (0,1) and (2,3).
                    if (i == data.size() - 1 && i % 2 == 0) {
                        entity.setBottomEntity(data.get(0));
                    } else {
                        entity.setBottomEntity(data.get(i + 1));
                    }
                    groupBuyItems.add(entity);
                    i++;
                }

                groupBuyAdapter = new GroupBuyAdvertAdapter(activity, groupBuyItems);
                advertSwitcher.setAdapter(groupBuyAdapter);
                // One row has nothing to switch to, so the ticker stays still.
                if (groupBuyItems.size() == 1) {
                    advertSwitcher.stopSwitch();
                } else {
                    advertSwitcher.startSwitch();
                }
                // When a row's countdown ends the whole list is fetched again, which rebuilds the
                // adapter.
                groupBuyAdapter.setCountDownListener(() -> loadGroupBuy(productId));
                groupBuyAdapter.setAddGroupBuyListener(orderId -> IntentUtils.openGroupBuyDetailOrLogin(ProductInfoNewActivity.this,String.valueOf(orderId),productId));
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Runs after bindTabViews, because it reads goodsTab, detailTab and the other views that
     * binding assigns.
     */
    private void initClickListeners() {
        customLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        favIcon.setOnClickListener(this);
        shopCarIcon.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        zCodeLayout.setOnClickListener(this);
        shopCollectText.setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        similarAllText.setOnClickListener(this);
        parametersView.setOnClickListener(this);
        specLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        findViewById(R.id.ll_product_guarantee).setOnClickListener(this);
        findViewById(R.id.ll_shop).setOnClickListener(this);
        findViewById(R.id.rl_by_stages).setOnClickListener(this);
        zCodeLayout.setOnClickListener(this);
        discountView.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        if (goBackButton != null) {
            goBackButton.setOnClickListener(backClickListener);
        }
        // Scroll handler that pauses the listener past a threshold and moves the tab highlight to
        // match the position.
        scrollView.setOnScrollListener(scrollY -> {
            // Threshold is two thirds of the screen width; on a 1080 px wide screen, scrolling to
            // 720 px or more pauses the listener.
            if (scrollY >= ScreenUtils.getScreenWidth(ProductInfoNewActivity.this) * 2 / 3) {
                if (scrollListener != null && !paused) {
                    paused = true;
                    scrollListener.pause();
                }

            } else {
                paused = false;
            }
            // Below the gallery's top the detail tab is highlighted, above it the goods tab; the
            // visibility checks avoid restyling on every scroll event.
            if (scrollY >= galleryView.getTop()) {
                if (detailLine.getVisibility() != View.VISIBLE) {
                    showDetailTab();
                }
            } else {
                if (goodsLine.getVisibility() != View.VISIBLE) {
                    showGoodsTab();
                }
            }
        });
    }

    @Override
    protected void initWebView() {
        // The container is assigned before the superclass sets up the web view.
        webContainer = findViewById(R.id.fl_webview);

        super.initWebView();

        // The overlay web view's client is given this activity's handler, whose messages are
        // handled in handleMessage.
        webView.setWebViewClient(new WebViewClientUtil(this, handler));

        // Any touch on the overlay container hides it and consumes the event.
        webContainer.setOnTouchListener((v, event) -> {
            webContainer.setVisibility(View.GONE);
            return true;
        });
    }


    /**
     * Builds attrNames and skuGroups from the attribute JSON strings in skuReqInfo. Each string is
     * an object mapping an attribute name to a JSON string of value entries keyed by id.
     */
    private void parseSkuAttributes() {
        if (skuReqInfo == null) {
            ToastUtils.showToast(this, "获取商品规格失败");
            return;
        }
        skuList = skuReqInfo.getSkuListVO();
        List<String> attrListVO = skuReqInfo.getAttrListVO();
        if (attrListVO == null) {
            return;
        }
        skuGroups = new ArrayList<>();

        // The group id stored on each value is the index i of the attribute string, so all keys
        // found in one string share that index.
        for (int i = 0, attrSize = attrListVO.size(); i < attrSize; i++) {
            String attr = attrListVO.get(i);
            try {
                JSONObject object = new JSONObject(attr);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    attrNames.add(key);
                    List<SkuMapBean> skuBeanList = new ArrayList<>();
                    String keyValues = object.optString(key);
                    if (!TextUtils.isEmpty(keyValues)) {
                        JSONObject jsonObject = new JSONObject(keyValues);
                        Iterator<String> jsonObjectKeys = jsonObject.keys();
                        while (jsonObjectKeys.hasNext()) {
                            SkuMapBean skuMapBean = new SkuMapBean();
                            String keyId = jsonObjectKeys.next();
                            String value = jsonObject.optString(keyId);

                            // Only the part of the key before the first "-" is kept as the id, so
                            // key "101-2" gives id "101" and an empty key gives "".
                            skuMapBean.setId(TextUtils.isEmpty(keyId) ? "" : keyId.split("-")[0]);
                            skuMapBean.setValue(value);
                            skuMapBean.setGroupId(i);

                            skuBeanList.add(skuMapBean);
                        }

                        // A group is added only when the attribute has a non-empty value object.
                        skuGroups.add(skuBeanList);
                    }

                }
            } catch (JSONException e) {
                // A malformed attribute string is logged, and the rest of that string is skipped;
                // later strings are still parsed.
                MSFLogUtil.logError(e.getMessage());
            }
        }
    }


    /**
     * Finds the tab bar views and wires back and share; the back button gets its listener here and
     * again in initClickListeners.
     */
    private void bindTabViews() {
        goodsTab = findViewById(R.id.product_info_goods);
        detailTab = findViewById(R.id.product_info_detail);

        goodsLine = findViewById(R.id.v_product_info_goods_line);
        detailLine = findViewById(R.id.v_product_info_detail_line);
        goodsTabText = findViewById(R.id.tv_product_info_goods);
        detailTabText = findViewById(R.id.tv_product_info_detail);

        titleLine = findViewById(R.id.titlebar_line);

        goBackButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        goBackButton.setOnClickListener(backClickListener);
        shareButton = (ImageButton) findViewById(R.id.imgv_share);
        shareButton.setOnClickListener(this);
    }

    /**
     * Binds every view, clears the text fields until data arrives, sets up the horizontal similar
     * list, and ends by setting up the overlay web view.
     */
    public void initViews() {
        galleryComponent = new ProductGalleryComponent3(this, CommonUtils.getScreenWidth(this));

        newUserPriceTitle = findViewById(R.id.tv_new_user_price_title);
        promotionLayout = findViewById(R.id.ll_yh);
        priceText = findViewById(R.id.tv_product_price);
        marketPriceText = findViewById(R.id.tv_product_m_price);
        favIcon = findViewById(R.id.iv_fav);
        nameText = findViewById(R.id.tv_product_name);
        returnIcon = findViewById(R.id.iv_return_desc);
        returnText = findViewById(R.id.tv_return_desc);
        refundIcon = findViewById(R.id.iv_refund_desc);
        refundText = findViewById(R.id.tv_refund_desc);
        postageIcon = findViewById(R.id.iv_free_postage);
        postageText = findViewById(R.id.tv_free_postage);
        stageIcon = findViewById(R.id.iv_stage);
        stageText = findViewById(R.id.tv_stage);
        zCodeLayout = findViewById(R.id.rl_z_code_guarantee);
        qualityIcon = findViewById(R.id.iv_quality_assurance);
        qualityText = findViewById(R.id.tv_quality_assurance);
        specLayout = findViewById(R.id.rl_choose_specification);
        specDescText = findViewById(R.id.tv_specification_desc);
        couponLayout = findViewById(R.id.rl_coupon);
        couponListLayout = findViewById(R.id.ll_coupon_list);
        parametersView = findViewById(R.id.rl_product_parameters);
        parametersText = findViewById(R.id.tv_product_parameters_desc);
        similarRecyclerView = findViewById(R.id.rv_similar_recommend);

        parametersView.setVisibility(View.GONE);

        stagesText = findViewById(R.id.tv_by_stages_desc);
        stageMoreIcon = findViewById(R.id.iv_stage_more_icon);
        discountView = findViewById(R.id.rl_discount);
        discountText = findViewById(R.id.tv_by_discount);
        discountDescText = findViewById(R.id.tv_by_discount_desc);
        evaluateLayout = findViewById(R.id.rl_product_evaluate);
        evaluateAvatar = findViewById(R.id.civ_logo);
        evaluateNameText = findViewById(R.id.tv_evaluate_name);
        evaluateText = findViewById(R.id.tv_evaluate);
        shopLogoImage = findViewById(R.id.iv_shop_logo);
        shopNameText = findViewById(R.id.tv_shop_name);
        shopDescText = findViewById(R.id.tv_shop_desc);
        shopCollectText = findViewById(R.id.tv_shop_collected);
        similarAllText = findViewById(R.id.tv_similar_all);
        similarLayout = findViewById(R.id.rl_similar);
        similarPlace = findViewById(R.id.view_similar_place);
        customLayout = findViewById(R.id.ll_custom);
        shopCarIcon = findViewById(R.id.iv_shopcar);
        shopCarLayout = findViewById(R.id.rl_shop_car);
        buyButton = findViewById(R.id.btn_product_buy);
        addCartButton = findViewById(R.id.btn_product_addshopcar);
        carCountText = findViewById(R.id.tv_car_num);
        flashSaleDateText = findViewById(R.id.tv_flashsale_date);
        flashSaleStatusText = findViewById(R.id.tv_flashSale_status);
        flashSaleTimeText = findViewById(R.id.tv_flashsale_time);
        // Looked up through the activity field, so that field must already be set.
        secKillLayout = activity.findViewById(R.id.rl_sec_kill);
        flashHourText = findViewById(R.id.tv_hour);
        flashMinText = findViewById(R.id.tv_min);
        flashSecText = findViewById(R.id.tv_sec);
        brandLayout = findViewById(R.id.ll_brand);
        brandText = findViewById(R.id.tv_brand);
        overseaBrandLayout = findViewById(R.id.ll_oversea_brand);
        overseaBrandText = findViewById(R.id.tv_oversea_brand);
        groupBuyLayout = findViewById(R.id.ll_product_group_buy);
        groupBuyCountText = findViewById(R.id.tv_number);
        advertSwitcher = findViewById(R.id.advertSwitcher);
        cutPriceLayout = findViewById(R.id.rl_cut_price);

        cutMinPriceText = findViewById(R.id.tvMinPrice);
        cutPriceDetailText = findViewById(R.id.tvCutPriceDetail);
        cutHourText = findViewById(R.id.tv_cut_hour);
        cutMinText = findViewById(R.id.tv_cut_min);
        cutSecText = findViewById(R.id.tv_cut_sec);
        cutUpIcon = findViewById(R.id.iv_cut_up);
        cutUpIcon.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        similarRecyclerView.setLayoutManager(layoutManager);

        scrollView = findViewById(R.id.sclv_detail);
        descWebView = findViewById(R.id.webview_desc);
        topLayout = findViewById(R.id.product_top);

        galleryView = findViewById(R.id.llyt_gallery);
        // Posted so the reset to the top runs after the first layout pass, when the scroll view
        // has its children measured.
        galleryView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        bindTabViews();
        initClickListeners();
        // Shows the cart badge from the stored count before any network reply arrives.
        refreshCartBadge();
        nameText.setText("");
        priceText.setText("");
        marketPriceText.setText("");
        shopNameText.setText("");
        shopDescText.setText("");
        specDescText.setText("请选择规格");
        discountDescText.setText("");
        stagesText.setText("");

        // Holds the status bar height passed through dpToPx, under this name.
        screenWidth = ScreenUtils.dpToPx(this, ScreenUtils.getStatusBarHeight(this));
        zCodeImage = (ImageView) findViewById(R.id.iv_zcode_img);
        specPlaceholder = findViewById(R.id.v_place_z_code_guarantee);

        zCodeLayout.setVisibility(View.GONE);

        initWebView();
    }

    /**
     * Messages from the overlay web client: a close request hides the container and is consumed,
     * while a page-finished message shows it and still returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.js_close_page:
                webContainer.setVisibility(View.GONE);
                return true;
            case R.id.web_page_finish:
                webContainer.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10004 is the login started from the coupon dialog; after a successful login
        // the product is loaded again so member-specific data is fresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 10004) {
            loadProduct(productId);
        }
    }

    /**
     * Keeps the tracking payload for later cart and settlement requests.
     */
    @Override
    public void onBuryPointResponse(MSFHttpResult object) {
        this.trackingResult= (String) object.getData();
    }


    /**
     * Opens the fee list as a full-width bottom sheet; it does nothing when there is no product or
     * no fees.
     */
    public void showDiscountDialog() {
        if (productItem == null) {
            return;
        }

        List<ProductFee> fees = productItem.getFee();
        if (fees == null || fees.size() == 0) {
            return;
        }

        Dialog dialog = new ProductDiscountDialog(this, fees);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        //设置显示动画
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为充满全屏
        lp.width = CommonUtils.getScreenWidth(this);
        //设置窗口显示在底部
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    /**
     * All three flags are false when no product is loaded. A quality guarantee needs a non-empty
     * trace URL, free shipping needs freight payer "2", and returns need support flag 1.
     */
    public void showRuleDialog() {
        boolean couldReturn = false;
        boolean hasQualityGuarantee = false;
        boolean freeShipping = false;
        if (productItem != null) {
            hasQualityGuarantee = !TextUtils.isEmpty(productItem.getTraceUrl2());
            freeShipping = TextUtils.equals(productItem.getFreightAffordBy(), "2");
            couldReturn = productItem.getIsSupportReturns() == 1;
        }

        Dialog dialog = new ProductRuleDialog(this, freeShipping, couldReturn, hasQualityGuarantee);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        //设置显示动画
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为充满全屏
        lp.width = CommonUtils.getScreenWidth(this);
        //设置窗口显示在底部
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }


    /**
     * Chooses between a threshold notice and the staging detail list by comparing the product's
     * minimum installment amount with the shown price.
     */
    public void showStagingDialog() {
        if (productItem == null) {
            return;
        }
        // The price is read back from the price view. For "¥199.00" the split gives "" and
        // "199.00", so the price is 199.0; without a "¥" it stays 0.
        String priceStr = String.valueOf(priceText.getText());
        String[] s = priceStr.split("¥");
        double productPrice = 0;
        if (s.length > 1){
            productPrice  = Double.parseDouble(s[1]);
        }

        double minInstallment = 0;
        if (!TextUtils.isEmpty(productItem.getMinInstallmentAmount())) {
            minInstallment = Double.parseDouble(productItem.getMinInstallmentAmount());
        }

        // If the minimum is 300 and the price 199.0, the notice with the 300 threshold is shown;
        // the empty first entry fills the dialog's first slot.
        if (minInstallment > productPrice) {
            List<String> foraMatch = new ArrayList<>();
            foraMatch.add("");
            foraMatch.add(String.format("【码上分期】订单满%s元，即享建行码上花便捷分期服务，0首付，随心分期", minInstallment + ""));

            Dialog dialog = new ProductStageDialog(this, foraMatch);
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            //设置显示动画
            dialogWindow.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置窗口高度为包裹内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置窗口宽度为充满全屏
            lp.width = CommonUtils.getScreenWidth(this);
            //设置窗口显示在底部
            lp.gravity = Gravity.BOTTOM;
            //将属性设置给窗体
            dialogWindow.setAttributes(lp);

        } else {
            StagingInfo stageInfo = productItem.getStagingInfo();
            if (stageInfo == null) {
                return;
            }

            List<String> stateDetail = stageInfo.getDetail();
            // The staging dialog opens only when the staging detail has more than one entry;
            // otherwise nothing is shown.
            if (stateDetail != null && stateDetail.size() > 1) {
                List<String> stagingDetail = productItem.getStagingDetail();
                Dialog dialog = new ProductStageDialog(this, stagingDetail);
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                //设置显示动画
                dialogWindow.setWindowAnimations(R.style.AnimBottom);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                //设置窗口高度为包裹内容
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //设置窗口宽度为充满全屏
                lp.width = CommonUtils.getScreenWidth(this);
                //设置窗口显示在底部
                lp.gravity = Gravity.BOTTOM;
                //将属性设置给窗体
                dialogWindow.setAttributes(lp);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        // Stops every running ticker so no callback touches views after destruction.
        RxDisposeManager.dispose(flashSaleDisposable, trackingDisposable, trackDisposable,groupBuyDisposable,countDownDisposable);

        if (cutPriceTimer != null) {
            cutPriceTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible, back only hides it. The superclass handler is skipped, so
        // the page stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webContainer != null && webContainer.getVisibility() == View.VISIBLE) {
                webContainer.setVisibility(View.GONE);
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the group-buy ticker while the page is hidden; onResume restarts it.
        if (advertSwitcher!=null){
            advertSwitcher.pauseSwitch();
        }
    }


    @Override
    protected void onResume() {
        // Refreshes the cart count from the server on each resume when logged in.
        if (UserUtils.isLogin(activity)) {
            AppModule.INS.productModule().fetchShopcartCount(activity, null);
        }

        // needSkuRefresh turns true after the first product load, so returning to the page fetches
        // stock and prices again.
        if (needSkuRefresh) {
            requestSkuInfo();
        }

        // Reload happens only on resumes after the first and only while the overlay is visible.
        if (resumeCount == 1 && webContainer.getVisibility() == View.VISIBLE) {
            webView.reload();
        }
        resumeCount = 1;

        // The share is reported only when the share screen left a non-empty title, the product is
        // loaded and the user is logged in. The flag and title are then cleared so it is reported
        // once.
        if (shareReturned) {
            if (!TextUtils.isEmpty(ShareTask.shareTitle)) {
                if (productItem != null) {
                    if (UserUtils.isLogin(this)) {
                        shareReturned = false;
                        AppModule.INS.productModule().shareProduct(productId,
                                productItem.getName(), shopId);
                        ShareTask.shareTitle = "";
                    }
                }
            }
        }
        // Restarts the ticker paused in onPause; one row stays still, as in loadGroupBuy.
        if (advertSwitcher!=null && groupBuyAdapter!=null){
            if (groupBuyItems.size() == 1) {
                advertSwitcher.stopSwitch();
            } else {
                advertSwitcher.startSwitch();
            }
        }
        super.onResume();
    }


    @Override
    public View createView() {
        // Arms the first-show prompt that updateSkuPrice shows once.
        firstSkuShow = true;
        return LayoutInflater.from(this).inflate(R.layout.activity_product_info_new, null, false);
    }


    private float screenWidth;

    /**
     * Sizes the overlay web view for a promotion style. Width is screen width minus 46 dp, and
     * height keeps a fixed ratio to a 330-unit base width.
     */
    private void adjustScanPopHeight(int scanPopWindowStyle) {
        FrameLayout.LayoutParams gifParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        gifParams.width = CommonUtils.getScreenWidth(this) - CommonUtils.dpToPx(this, 46);
        int renderWidth = 330;
        switch (scanPopWindowStyle) {
            case 1:
                // With a 1080 px screen at density 3 the width is 942, and style 1 gives
                // 216*942/330, which is 616 in integer division. Styles outside 1 to 5 leave the
                // height as it was.
                gifParams.height = 216 * gifParams.width / renderWidth;
                webView.setLayoutParams(gifParams);
                break;
            case 2:
                gifParams.height = 475 * gifParams.width / renderWidth;
                webView.setLayoutParams(gifParams);
                break;
            case 3:
                gifParams.height = 503 * gifParams.width / renderWidth;
                webView.setLayoutParams(gifParams);
                break;
            case 4:
                gifParams.height = 502 * gifParams.width / renderWidth;
                webView.setLayoutParams(gifParams);
                break;
            case 5:
                gifParams.height = 548 * gifParams.width / renderWidth;
                webView.setLayoutParams(gifParams);
                break;
        }
    }

    /**
     * Shows up to three coupon condition tags. With no product or an empty coupon list the whole
     * row is hidden.
     */
    private void renderCoupons() {
        if (productItem == null || productItem.getProductCouponList() == null || productItem.getProductCouponList().size() <= 0) {
            couponLayout.setVisibility(View.GONE);
            return;
        }

        couponLayout.setVisibility(View.VISIBLE);
        couponListLayout.removeAllViews();

        // Five coupons give three tags; two give two.
        int rowCount = productItem.getProductCouponList().size();
        if (rowCount > 3) {
            rowCount = 3;
        } else {
            rowCount = productItem.getProductCouponList().size();
        }

        for (int i = 0; i < rowCount; i++) {
            final CouponInfo couponInfo = productItem.getProductCouponList().get(i);
            TextView tagView = new TextView(this);
            // The view is added before its layout params are read, because addView is what gives
            // it LinearLayout params to adjust.
            couponListLayout.addView(tagView);
            tagView.setTextColor(getResources().getColor(R.color.color_price_orange));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setText(couponInfo.getConditionDesc());
            tagView.setBackgroundResource(R.drawable.product_detail_coupon_tag);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
            layoutParams.rightMargin = CommonUtils.dpToPx(this, 10);
            layoutParams.gravity = Gravity.CENTER;
            tagView.setGravity(Gravity.CENTER);
        }
    }


    /**
     * Greys out the buy button with the given text and hides add-to-cart. If the button already
     * shows the off-shelf text it is left unchanged, so off-shelf wins over out-of-stock.
     */
    private void disableBuyWithText(int product_stock) {
        if (!getString(R.string.product_up).equals(buyButton.getText().toString())) {
            int padding10 = getResources().getDimensionPixelSize(R.dimen.dp10);
            int padding20 = getResources().getDimensionPixelSize(R.dimen.dp20);
            buyButton.setText(product_stock);
            buyButton.setClickable(false);
            buyButton.setBackgroundResource(R.drawable.btn_gary_selector2);
            buyButton.setTextColor(Color.parseColor("#585B5F"));
            buyButton.setPadding(padding20, padding10, padding20, padding10);
            addCartButton.setVisibility(View.GONE);
        }
    }


    /**
     * Drops replies for a product other than the current one. The section is shown only when the
     * adapter has items.
     */
    @Override
    public void onSimilarProductsLoaded(String productId, List<ProductRecommend> similarProducts) {
        if (TextUtils.equals(this.productId, productId)) {
            recommendAdapter = new RecommendAdapter(getApplicationContext(), similarProducts);
            if (recommendAdapter.getItemCount() <= 0) {
                similarLayout.setVisibility(View.GONE);
                similarPlace.setVisibility(View.GONE);
            } else {
                similarLayout.setVisibility(View.VISIBLE);
                similarPlace.setVisibility(View.VISIBLE);
            }
            // A tapped recommendation opens its detail page and carries over this page's resource
            // values.
            recommendAdapter.setItemClick(item -> {
                if (item != null) {
                    NavigationUtils.openItemNoScan(ProductInfoNewActivity.this,
                            item.getId() + "", item.getImageUrl(), item.getName(), resourceId, resourceType, resourceSubType, resourceSubChildType, false);
                }
            });
            similarRecyclerView.setAdapter(recommendAdapter);
        }
    }

    /**
     * On error the section stays as it was if an earlier load filled the adapter; otherwise it is
     * hidden.
     */
    @Override
    public void onSimilarError(String productId) {
        if (TextUtils.equals(this.productId, productId)) {
            if (recommendAdapter == null || recommendAdapter.getItemCount() <= 0) {
                similarLayout.setVisibility(View.GONE);
                similarPlace.setVisibility(View.GONE);
            } else {
                similarLayout.setVisibility(View.VISIBLE);
                similarPlace.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Entry point for loading. The product comes from a launch URI, a serialized ProductPage
     * (bound at once without a request) or a serialized Item with an id (loaded by id).
     */
    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);

        // Cleared until the first successful load, so onResume does not fetch SKU data for a
        // product not yet loaded.
        needSkuRefresh = false;
        activity = this;
        historyManager = new HistoryManager(activity);

        initViews();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        String dataString = intent.getDataString();

        if (dataString != null) {
            // The URI params are parsed first and each value is then decoded, so encoded names
            // arrive as plain text.
            Map<String, Object> productMap = StringUtil.parseIdParams(dataString);

            String id = decodeParam(productMap.get("id"));
            productId = id;
            String name = decodeParam(productMap.get("name"));

            resourceType = decodeParam(productMap.get("resourceType"));
            resourceSubChildType = decodeParam(productMap.get("resourceSubChildType"));
            resourceId = decodeParam(productMap.get("resourceId"));
            resourceSubType = decodeParam(productMap.get("resourceSubType"));
            // This cast expects the parsed map to hold a Boolean under isRequest.
            requestFlag = (Boolean) productMap.get("isRequest");

            item = new Item();
            item.setId(id);
            item.setTitle(name);

            loadProduct(id);
        } else {
            productPage = (ProductPage) bundle.getSerializable("page.key");

            if (productPage != null) {
                // The page's first product is the one shown.
                productItem = productPage.getDatas().getItems().get(0);
                productId = productItem.getId();
                bindProductData();
            } else {
                item = (Item) bundle.getSerializable("item.key");

                if (item != null && !TextUtils.isEmpty(item.getId())) {
                    productId = item.getId();
                    skuId = item.getSkuId();
                    resourceType = item.getResourceType();
                    resourceSubChildType = item.getResourceSubChildType();
                    resourceId = item.getResourceId();
                    requestFlag = item.isRequest();
                    resourceSubType = item.getResourceSubType();
                    scanFlag = item.getScanFlag();

                    loadProduct(productId);
                }
            }
        }

        // Registered after loading starts; onDestroy removes it.
        NotificationCenter.INSTANCE.addObserver(this);
        AppModule.INS.productModule().loadSimilarProducts(productId);
    }

    /**
     * Null passes through. Other values are URL-decoded as strings, so "a%20b" and "a+b" both
     * become "a b".
     */
    private static String decodeParam(Object value) {
        return value == null ? null : URLDecoder.decode(String.valueOf(value));
    }

    /**
     * 接收优惠券
     *
     * @param couponInfo
     */
    private void receiveCoupon(ProductCouponDialog couponDialog, CouponInfo couponInfo) {
        // The spinner stays up until the module answers. The message is then shown, and the dialog
        // refreshes to reflect the received coupon.
        showProgressIfHidden();
        AppModule.INS.shopModule().receiveCoupon(this, couponInfo, String.valueOf(couponInfo.getStoreId()), (isSuccess, message) -> {
            dismissProgressDialog();
            ToastUtils.showToast(ProductInfoNewActivity.this, message);

            if (couponDialog != null) {
                couponDialog.refresh();
            }
        });
    }


    @Override
    public void onCountLoaded(int count) {
        // The argument is not used; the badge reads the count stored through UserUtils.
        refreshCartBadge();
    }

    @Override
    public void onCountError(String message) {

    }

    /**
     * Copies the detail reply into a new ProductItem and records shop data in shopInfo and shopId.
     * The comment block is only ever made visible here, never hidden.
     */
    private void fillProductItem(ProductNewItem productNewItem) {
        if (productNewItem.getCommentText() != null && productNewItem.getCommentText().length() > 0) {
            evaluateLayout.setVisibility(View.VISIBLE);
            evaluateNameText.setText(productNewItem.getCommentMemberName());
            evaluateText.setText(productNewItem.getCommentText());
            ImageLoaderUtil.INS.loadHeadImage(activity, productNewItem.getCommentHeadImg(), evaluateAvatar, (int) ScreenUtils.dpToPx(activity, 70), (int) ScreenUtils.dpToPx(activity, 70));
        }
        productItem = new ProductItem();
        productItem.setId(productNewItem.getId() + "");

        List<ProductImage> productImages = new ArrayList<>();
        // The first image becomes the main image, and every image becomes a gallery entry of type
        // 0.
        if (productNewItem.getImgs() != null && productNewItem.getImgs().size() > 0) {
            productItem.setImage(productNewItem.getImgs().get(0));
            for (String picture : productNewItem.getImgs()) {
                ProductImage image = new ProductImage();
                image.setUrl(picture);
                image.setType(0);
                productImages.add(image);
            }
            productItem.setImages(productImages);
        }

        if (productNewItem.getVideos() != null && productNewItem.getVideos().size() > 0) {
            productItem.setVideo(productNewItem.getVideos().get(0));
        }

        productItem.setName(productNewItem.getName());
        productItem.setPrice(productNewItem.getPrice() + "");
        productItem.setMprice(productNewItem.getMarketPrice() + "");
        // Favorite and shelf states are stored as the strings "1" and "0" that the binding code
        // compares against.
        if (productNewItem.isCollected()) {
            productItem.setIsFav("1");
        } else {
            productItem.setIsFav("0");
        }

        productItem.setDetail(productNewItem.getDetails());
        productItem.setMinInstallmentAmount(productNewItem.getStageMinAmount());
        productItem.setShareUrl(productNewItem.getH5ShareUrl());
        productItem.setProductDetails(productNewItem.getProductDetails());
        productItem.setIsSupportReturns(productNewItem.getIsSupportReturn());
        productItem.setFreightAffordBy(productNewItem.getBearFreight() + "");
        productItem.setTraceUrl(productNewItem.getTraceUrl());
        productItem.setFilterProDetailString(productNewItem.getParameters());
        productItem.setFee(productNewItem.getFees());
        productItem.setStagingInfo(productNewItem.getStageInfo());
        productItem.setPlatform(productNewItem.getPlatform());
        productItem.setOriginPlace(productNewItem.getOriginPlace());
        productItem.setTaxratePrice(productNewItem.getTaxratePrice());

        if (productNewItem.getStatus() == 1) {
            productItem.setIsUp("1");
        } else {
            productItem.setIsUp("0");
        }
        // Without store data, shopId and the EntView stay unset, so shop clicks do nothing.
        if (productNewItem.getStoreVO() != null) {
            ProductNewItem.ShopInfo entViews = productNewItem.getStoreVO();
            shopInfo = entViews;
            EntView entView = new EntView();
            entView.setImage(entViews.getLogoUrl());
            entView.setShopName(entViews.getName());
            productItem.setCounts(entViews.getProductCount());
            shopId = entViews.getCompanyId();
            productItem.setEntView(entView);
            productItem.setEntId(shopId);
        }

        productItem.setProductCouponList(productNewItem.getProductCouponList());
        productItem.setDetailUrl(productNewItem.getDetailUrl());
        productItem.setActivityLabel(productNewItem.getActivityLabel());
        int activityType = productNewItem.getActivityType();
        productItem.setActivityType(activityType);
        productItem.setOriginalPrice(productNewItem.getOriginalPrice());
        productItem.setGroupBuy(productNewItem.getGroupBuy());
        productItem.setProductCutPriceEntity(productNewItem.getProductActivityDetailVO());
        productItem.setActivityName(productNewItem.getActivityName());
        productItem.setActivityRemainingTime(productNewItem.getActivityRemainingTime());
        productItem.setIsCountdown(productNewItem.getIsCountdown());
    }

    /**
     * Requests product detail and runs the rest of the load. The isFinishing checks keep dialogs
     * from opening on a closing page, and a null reply or an error shows a message and closes the
     * page.
     */
    private void loadProduct(String id) {
        showProgressIfHidden();
        AppModule.INS.productModule().loadProductDetail(this, id, scanFlag, new ProductInfoCallback() {

            @Override
            public void onProductInfoLoaded(ProductNewItem productNewItem) {
                dismissProgressDialog();
                if (isFinishing()) {
                    return;
                }
                if (productNewItem == null) {
                    DialogHelp.showSingleDialog(ProductInfoNewActivity.this, "网络不给力，请稍候再试。", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
                    return;
                }

                fillProductItem(productNewItem);

                //埋点
                BuryPointModule.INSTANCE.ymProduct(ProductInfoNewActivity.this,
                        productNewItem.getId() + "",
                        productNewItem.getName(),
                        productNewItem.getPrice() + "",
                        productNewItem.getStoreVO() != null ? productNewItem.getStoreVO().getName() : "");


                // SKU data and the group-buy list load separately from the binding below, each in
                // its own callback.
                requestSkuInfo();

                loadGroupBuy(productNewItem.getId() + "");

                // From now on every onResume fetches SKU data again.
                needSkuRefresh = true;

                ProductHistory history = new ProductHistory(productItem.getId(), productItem.getName(), productItem.getImage(), productItem.getPrice(), "", System.currentTimeMillis() + "");
                historyManager.addHistory(history);

                // A binding or promotion error is printed and swallowed, so the page keeps
                // whatever was bound before it.
                try {
                    bindProductData();

                    int productPromType = productNewItem.getPromoteType();
                    switch (productPromType) {
                        case 0: //无推广
                            if (memberDialog != null) {
                                memberDialog.dismissAllowingStateLoss();
                            }
                            break;
                        case 1: //扫码弹窗
                            if (!TextUtils.isEmpty(productNewItem.getScanUrl())) {
                                // The promotion page loads into the overlay web view, which is
                                // sized for its style; the web-client handler shows it when the
                                // page finishes.
                                loadPage(webView, productNewItem.getScanUrl());
                                adjustScanPopHeight(productNewItem.getScanPopWindowStyle());
                            }
                            break;
                        case 2: //会员

                            //初始化会员Dialog
                            if (memberDialog == null) {
                                // The first load with member promotion opens the member dialog. A
                                // later load, such as the reload after login, opens the join flow
                                // and closes the dialog instead.
                                memberDialog = new ProductMemberDialog();
                                Bundle b = new Bundle();
                                b.putSerializable("MEMBER_RIGHT_LIST", productNewItem.getMembership());
                                b.putString("SHOP_ID", shopId);
                                memberDialog.setArguments(b);
                                memberDialog.show(getSupportFragmentManager(), "ProductMemberDialog");
                            } else {
                                IntentUtils.openJoinMemberOrLogin(ProductInfoNewActivity.this, shopId);
                                memberDialog.dismissAllowingStateLoss();
                            }
                            break;
                    }
                } catch (Exception e) {
                    // The exception is only printed; the load flow ends here without a message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();
                if (isFinishing()) {
                    return;
                }

                // The server error text is shown, and confirming it closes the page.
                DialogHelp.showSingleDialog(ProductInfoNewActivity.this, error,
                        (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });
            }

        });
    }

    private TextView newUserPriceTitle, flashSaleTimeText, flashSaleStatusText,
            flashSaleDateText, flashHourText, flashMinText, flashSecText;
    private RelativeLayout secKillLayout;
    private View shopCarLayout;

    private LinearLayout groupBuyLayout;
    private TextView groupBuyCountText;
    private GroupBuyAdvertAdapter groupBuyAdapter;
    private MyScrollView scrollView;
    private SGWebView descWebView;

    private ImageView shopCarIcon;
    private AdvertSwitcher advertSwitcher;
    /**
     * Rows built by loadGroupBuy; onResume reads its size to decide whether the ticker switches.
     */
    private List<GroupBuyItemEntity> groupBuyItems = new ArrayList<>();


    /**
     * Routes every registered click by view id. Most actions check login or product data first and
     * carry the tracking values gathered earlier.
     */
    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_share: {
                Share share = new Share();
                share.setId(productId);
                share.setShareUrl(productItem.getShareUrl());

                // Group-buy shares put the price in the title; other shares use the product name
                // with a fixed message.
                if (productItem.getActivityType() == ActivityTypeEnum.GROUP_BUY.value) {
                    share.setName("仅需￥"+productItem.getPrice() + "元！超划算！快来和我一起拼团吧！");
                    share.setMessage(productItem.getName());
                    share.setMessageToUrl(productItem.getName());
                } else {
                    share.setName(productItem.getName());
                    share.setMessage("见物购物，一扫码上花，更多精彩体验尽在码上花");
                    share.setMessageToUrl("见物购物，一扫码上花，更多精彩体验尽在码上花");
                }

                share.setProductName(productItem.getName());
                share.setImage(productItem.getImage());
                share.setProductUrl(productItem.getImage());
                share.setPrice(productItem.getPrice());
                share.setProductInfoView(true);

                IntentUtils.openShareActivity(this, share);
                // Tells onResume to report the share when the user comes back.
                shareReturned = true;
                break;
            }
            case R.id.ll_custom: {
                if (productItem == null || TextUtils.isEmpty(productItem.getEntId())) {
                    ToastUtils.showToastRes(this, R.string.data_error);
                    return;
                }
                // The store id is turned into text and parsed back as an int for the contact
                // screen.
                int entId = Integer.parseInt(shopInfo.getStoreId() + "");
                IntentUtils.openContactService(activity, entId);
                break;
            }
            case R.id.iv_fav:
            // Both favorite icons share one handler, which flips the clicked icon.
            case R.id.iv_collect_in_reduce_price: {
                toggleFavorite((ImageView) view);
                break;
            }
            case R.id.iv_shopcar:
            case R.id.rl_shop_car: {
                if (UserUtils.isLogin(activity)) {
                    IntentUtils.openShoppingTrolleyActivity(this);
                } else {
                    IntentUtils.openLoginActivity(activity);
                }
                break;
            }
            case R.id.product_info_detail: {
                showDetailTab();
                // Scrolls only when the gallery sits below the top bar; the highlight is switched
                // either way.
                if (galleryView.getTop() > topLayout.getHeight()) {
                    scrollView.smoothScrollTo(0, galleryView.getTop());
                }

                break;
            }
            case R.id.product_info_goods: {
                showGoodsTab();
                scrollView.smoothScrollTo(0, 0);
                break;
            }
            case R.id.ll_shop:
            case R.id.tv_shop_collected:
            case R.id.rl_shop: {
                // Shop navigation needs a loaded product with shop data and a shop id; otherwise
                // the click is ignored.
                if (productItem == null || productItem.getEntView() == null || TextUtils.isEmpty(shopId)) {
                    break;
                }
                // The tracking time is updated before leaving the page.
                BuryPointModule.INSTANCE.updateTime(this,trackingId);

                IntentUtils.openShopInfoWithResource(activity, shopId,
                        resourceId,
                        resourceType,
                        resourceSubType,
                        resourceSubChildType, false);
                break;
            }
            case R.id.rl_z_code_guarantee: {
                BuryPointModule.INSTANCE.updateTime(this,trackingId);

                IntentUtils.openItemBrowser(this, productItem.getTraceUrl2());
                break;
            }
            case R.id.ll_product_guarantee: {
                showRuleDialog();
                break;
            }
            case R.id.rl_choose_specification: {
                if (productItem == null) {
                    break;
                }

                // Picking a spec passes isBuy false, so the chosen SKU only changes the shown
                // price and description. Group-buy products open the dialog in buy mode.
                if (productItem.getActivityType() == ActivityTypeEnum.GROUP_BUY.value) {
                    showSkuDialog("buy", false, trackingId, "", "","");
                } else {
                    showSkuDialog("car", false, trackingId, "", "","");
                }

                break;
            }
            case R.id.rl_by_stages: {
                showStagingDialog();
                break;
            }
            case R.id.rl_discount: {
                showDiscountDialog();
                break;
            }
            case R.id.rl_coupon:
                if (productItem != null) {
                    ProductCouponDialog couponDialog = new ProductCouponDialog(this, productItem.getProductCouponList());
                    // Logged-out users go to login with request 10004, which reloads the product
                    // on success.
                    couponDialog.setOnCouponListener(couponInfo -> {
                        if (!UserUtils.isLogin(getApplicationContext())) {
                            couponDialog.dismiss();
                            IntentUtils.openLoginForResult10004(this);
                        } else {
                            receiveCoupon(couponDialog, couponInfo);
                        }
                    });
                    couponDialog.show();
                }
                break;
            case R.id.btn_product_addshopcar: {
                if (UserUtils.isLogin(this)) {
                    if (productItem != null) {
                        // Opens the dialog in cart mode with isBuy true, so confirming adds the
                        // chosen SKU to the cart.
                        showSkuDialog("car", true, trackingId, trackingResult, "","");
                    }
                } else {
                    BuryPointModule.INSTANCE.updateTime(this,trackingId);
                    IntentUtils.openLoginActivity(activity);
                }
                break;
            }
            case R.id.btn_product_buy: {
                if (UserUtils.isLogin(this)) {
                    if (productItem != null) {
                        // Group-buy products start a new group when bought.
                        if (productItem.getActivityType() == ActivityTypeEnum.GROUP_BUY.value) {
                            showSkuDialog("buy", true, trackingId, trackingResult, GroupBuyTypeEnum.START_GROUP_BUY.value,"");
                        } else {
                            showSkuDialog("buy", true, trackingId, trackingResult, "","");
                        }
                    }
                } else {
                    IntentUtils.openLoginActivity(activity);
                }
                break;
            }
            case R.id.rl_product_evaluate: {
                IntentUtils.openProductEvaluateList(this, productId);
                break;
            }
            case R.id.iv_cut_up: {
                NavigationUtils.openBargainList(this);
                break;
            }
        }
    }

    /**
     * Adds or removes the favorite depending on the state in the favorite icon's tag ("0" means
     * not yet a favorite). Logged-out users are sent to login.
     */
    private void toggleFavorite(ImageView fav) {
        if (UserUtils.isLogin(activity)) {
            if (favIcon.getTag() != null) {
                favState = fav.getTag().toString();
            }
            if (favState.equals("0")) {
                FavoriteComponent.addFavorite(activity, fav, R.drawable.ic_collected, AppConstant.TYPE_NORMAL, item.getId(), true, item.getName());
            } else {
                FavoriteComponent.removeFavorite(activity, fav, R.drawable.ic_uncollected, AppConstant.TYPE_NORMAL, item.getId(), true);
            }
        } else {
            IntentUtils.openLoginActivity(activity);
        }
    }


    /**
     * Fetches SKU data for the product and sets the shown SKU and stock from it. Replies for
     * another product are ignored.
     */
    private void requestSkuInfo() {
        AppModule.INS.productModule().loadSku(productId, new SKUCallback() {
            @Override
            public void onSkuSelected(String productId, SkuReqInfo reqInfo) {
                // Start time for the flash-sale clock, whose remaining time counts from this
                // reply.
                loadTime = System.currentTimeMillis();


                if (TextUtils.equals(ProductInfoNewActivity.this.productId, productId)) {
                    skuReqInfo = reqInfo;
                    // The view updates are posted to the main thread with runOnUiThread.
                    ProductInfoNewActivity.this.runOnUiThread(() -> {
                        // When a SKU is already shown, its fresh copy with the same id replaces
                        // it, so the price and flash-sale state are refreshed.
                        if (currentSku != null) {
                            List<ProductSkuVOsBean> skuListVO = skuReqInfo.getSkuListVO();
                            if (skuListVO != null) {
                                for (int i = 0, skuListVOSize = skuListVO.size(); i < skuListVOSize; i++) {
                                    if ((currentSku.getId() == skuListVO.get(i).getId())) {
                                        currentSku = skuListVO.get(i);

                                        updateSkuPrice(true, false, currentSku.getFlashSaleProductVO() != null, currentSku, false);
                                        break;
                                    }
                                }
                            }
                        } else {
                            //规格不为空，但是未被选中时，取第一个为默认显示
                            if (skuReqInfo.getAttrListVO() != null && skuReqInfo.getSkuListVO() != null && skuReqInfo.getSkuListVO().size() > 0) {
                                // A SKU preselected by the launcher wins when its id is in the
                                // list; otherwise the first SKU sets the price.
                                if (skuId != null) {
                                    for (int i = 0; i < skuReqInfo.getSkuListVO().size(); i++) {
                                        if (skuId.equals(skuReqInfo.getSkuListVO().get(i).getId() + "")) {
                                            currentSku = skuReqInfo.getSkuListVO().get(i);
                                            updateSkuPrice(true, false, currentSku.getFlashSaleProductVO() != null, currentSku, false);
                                            return;
                                        }
                                    }
                                }

                                // maybeSelected is true only when there is exactly one SKU, so
                                // with several SKUs the product price shows until the user picks
                                // one.
                                updateSkuPrice(skuReqInfo.getSkuListVO().size() == 1, false, skuReqInfo.getSkuListVO().get(0).getFlashSaleProductVO() != null, skuReqInfo.getSkuListVO().get(0), false);
                            }
                        }
                    });

                    if (productItem != null) {
                        // Total stock is copied onto the product as text.
                        productItem.setStock("" + skuReqInfo.getTotalStock());
                    }

                    // No SKUs or zero total stock disables buying with the out-of-stock text.
                    if (skuReqInfo == null || skuReqInfo.getSkuListVO() == null || skuReqInfo.getSkuListVO().size() == 0 || skuReqInfo.getTotalStock() == 0) {
                        ProductInfoNewActivity.this.runOnUiThread(() -> disableBuyWithText(R.string.product_stock));
                    }
                }
            }

            @Override
            public void onSkuError(String productId) {
            }
        });
    }


    /**
     * Highlights the detail tab and dims the goods tab; showGoodsTab does the reverse.
     */
    private void showDetailTab() {
        detailLine.setVisibility(View.VISIBLE);
        goodsLine.setVisibility(View.INVISIBLE);
        goodsTabText.setTextColor(getResources().getColor(R.color.color_999999));
        detailTabText.setTextColor(getResources().getColor(R.color.black));
    }

    private void showGoodsTab() {
        goodsLine.setVisibility(View.VISIBLE);
        detailLine.setVisibility(View.INVISIBLE);
        goodsTabText.setTextColor(getResources().getColor(R.color.black));
        detailTabText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    private View.OnClickListener backClickListener = v -> finish();

    /**
     * Staging is hidden only when staging info exists and says not to show; with no info the row
     * stays visible.
     */
    private boolean isStagingHidden() {
        if (productItem != null && productItem.getStagingInfo() != null) {
            return !productItem.getStagingInfo().isShow();
        }
        return false;
    }

    /**
     * Binds productItem to all product views. With no product it shows a message and closes the
     * page. renderCoupons runs before the promotion row check at the end, which reads the coupon
     * row's visibility.
     */
    private void bindProductData() {
        if (productItem == null) {
            DialogHelp.showSingleDialog(ProductInfoNewActivity.this, "网络不给力，请稍候再试。", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }
            );
            return;
        }

        List<ProductImage> images = productItem.getImages();

        if (images != null && images.size() > 0) {
            //处理视频
            String video = productItem.getVideo();
            boolean isShowPlay = false;
            if (!TextUtils.isEmpty(video)) {
                isShowPlay = true;
                // A video string "cover|url" gives a cover and a video; without "|" the whole
                // string is the video and the cover is empty. The entry is put first in the
                // gallery.
                String[] videoSplit = video.split("\\|");

                ProductImage productImage = new ProductImage();
                if (videoSplit.length == 2) {
                    productImage.setUrl(videoSplit[0]);
                    productImage.setVideo(videoSplit[1]);
                } else {
                    productImage.setUrl("");
                    productImage.setVideo(videoSplit[0]);
                }
                images.add(0, productImage);

            }
            galleryComponent.setImages(images, isShowPlay);
        }

        favState = productItem.getIsFav();

        if (TextUtils.equals(favState, "1")) {
            favIcon.setImageResource(R.drawable.ic_collected);
        } else {
            favIcon.setImageResource(R.drawable.ic_uncollected);
        }

        // The tag carries the state that toggleFavorite reads.
        favIcon.setTag(favState);

        if(!TextUtils.isEmpty(productItem.getShareUrl()))
            shareButton.setVisibility(View.VISIBLE);

        collection = productItem.getCollection();


        if (productItem.getActivityLabel() != null && productItem.getActivityLabel().size() > 0) {
            // Label images are downloaded on an IO thread and shown on the main thread in front of
            // the name. If any download fails, the plain name is shown.
            Observable.create((ObservableOnSubscribe<Drawable>) e -> {
                for (int i = 0; i < productItem.getActivityLabel().size(); i++) {
                    Drawable drawable = FileUtils.loadDrawableFromUrl(productItem.getActivityLabel().get(i));
                    e.onNext(drawable);
                }

                e.onComplete();
            }).compose(RxSchedulerHelper.ioToMainTransformer()).subscribe(new Observer<Drawable>() {
                private List<Drawable> drawables = new ArrayList<>();

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Drawable drawable) {
                    drawables.add(drawable);
                }

                @Override
                public void onError(Throwable e) {
                    nameText.setText(productItem.getName());
                }

                @Override
                public void onComplete() {
                    nameText.setText(StringUtil.buildDrawableText(activity, drawables, productItem.getName(), 14));
                }
            });
        } else {
            nameText.setText(productItem.getName());
        }

        if (productItem.getIsSupportReturns() == 1) {
            refundIcon.setVisibility(View.VISIBLE);
            refundText.setVisibility(View.VISIBLE);
        } else {
            refundIcon.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
        }


        if (TextUtils.equals(productItem.getFreightAffordBy(), "2")) {
            postageIcon.setVisibility(View.VISIBLE);
            postageText.setVisibility(View.VISIBLE);
        } else {
            postageIcon.setVisibility(View.GONE);
            postageText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(productItem.getTraceUrl2())) {
            zCodeLayout.setVisibility(View.GONE);
            zCodeImage.setVisibility(View.GONE);
            returnIcon.setVisibility(View.GONE);
            returnText.setVisibility(View.GONE);
        } else {
            zCodeLayout.setVisibility(View.VISIBLE);
            zCodeImage.setVisibility(View.VISIBLE);
            returnIcon.setVisibility(View.VISIBLE);
            returnText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(productItem.getFilterProDetailString())) {
            parametersText.setText(Html.fromHtml(productItem.getFilterProDetailString()));
        }

        if (isStagingHidden()) {
            stageIcon.setVisibility(View.GONE);
            stageText.setVisibility(View.GONE);
        } else {
            stageIcon.setVisibility(View.VISIBLE);
            stageText.setVisibility(View.VISIBLE);
        }
        // Only the first fee's presence matters; the row shows a fixed label and the combined fee
        // description.
        if (productItem.getFee() != null && productItem.getFee().size() > 0) {
            discountView.setVisibility(View.VISIBLE);
            ProductFee productFee = productItem.getFee().get(0);
            discountText.setText("活动");
            discountDescText.setText(productItem.getFeeDesc());
        } else {
            discountView.setVisibility(View.GONE);
        }

        // Platform 1 shows the origin and tax line.
        if (productItem.getPlatform() == 1) {
            overseaBrandLayout.setVisibility(View.VISIBLE);
            overseaBrandText.setText(productItem.getOriginPlace() + " | " + productItem.getTaxratePrice());
        } else {
            overseaBrandLayout.setVisibility(View.GONE);
        }

        stagesText.setText(productItem.getStagingLastInfo());

        // An off-shelf product has its buy button disabled first, so the later out-of-stock call
        // cannot replace that text.
        if (TextUtils.equals(productItem.getIsUp(), "0")) {
            disableBuyWithText(R.string.product_up);
        }

        renderCoupons();


        // Group buy shows the original price on add-to-cart and the group price on buy. New-user
        // deals hide add-to-cart.
        if (productItem.getActivityType() == ActivityTypeEnum.GROUP_BUY.value) {
            addCartButton.setText(SpannableUtil.buildSizedText(this, "¥" + productItem.getOriginalPrice() + "\n" + getResources().getString(R.string.product_info_detail_buy), 10));
            buyButton.setText(SpannableUtil.buildSizedText(this, "¥" + productItem.getPrice() + "\n" + getResources().getString(R.string.product_info_detail_group_buy), 10));
        } else if (productItem.getActivityType() == ActivityTypeEnum.NEW_USER.value) {
            addCartButton.setVisibility(View.GONE);
            newUserPriceTitle.setVisibility(View.VISIBLE);
        } else if (productItem.getActivityType() == ActivityTypeEnum.CUT_PRICE.value && productItem.getProductCutPriceEntity() != null) {
            cutPriceLayout.setVisibility(View.VISIBLE);
            // The first five characters get the smaller size.
            cutMinPriceText.setText(SpannableUtil.buildSizedTextRange(this, "最低砍至¥" + productItem.getProductCutPriceEntity().getActivityPrice(), 12, 0, 5));
            cutPriceDetailText.setText(String.format(getResources().getString(R.string.cut_price_remain_count), productItem.getProductCutPriceEntity().getBargainCount(), productItem.getProductCutPriceEntity().getActivityStock()));


            AnimationDrawable animationDrawable = (AnimationDrawable) cutUpIcon.getBackground();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }

            if (cutPriceTimer != null) {
                cutPriceTimer.cancel();
            }
            // The end time minus now is in milliseconds, hence isSeconds false. When it runs out,
            // the cut-price block is hidden and the shared ticker is stopped.
            startCountdown(new TimeOutListener() {

                @Override
                public void onTimeOut() {
                    cutPriceLayout.setVisibility(View.GONE);
                    if (countDownDisposable != null) {
                        countDownDisposable.dispose();
                    }
                }
            }, productItem.getProductCutPriceEntity().getActivityEndTime() - System.currentTimeMillis(), false, cutHourText, cutMinText, cutSecText);

        }

        TextView reducePriceTitle = findViewById(R.id.tv_reduce_price_title);
        TextView reducePricePrice = findViewById(R.id.tv_reduce_price_price);
        TextView reducePriceMarketPrice = findViewById(R.id.tv_reduce_price_market_price);
        LinearLayout reducePriceLayout = findViewById(R.id.rl_reduce_price);
        RelativeLayout normalPriceLayout = findViewById(R.id.rl_normal_price);
        LinearLayout timeDownLayout = findViewById(R.id.ll_reduce_price_time_down);
        TextView remainTimeText = findViewById(R.id.tvRemainTimeTxt);

        // A named activity swaps the normal price block for the reduced-price block, with the
        // market price struck through.
        if (!TextUtils.isEmpty(productItem.getActivityName())) {
            reducePriceLayout.setVisibility(View.VISIBLE);
            normalPriceLayout.setVisibility(View.GONE);
            reducePriceTitle.setText(productItem.getActivityName());
            StringUtil.setPriceText(reducePricePrice, productItem.getPrice(), 13);
            reducePriceMarketPrice.setText("¥" + productItem.getMprice());
            reducePriceMarketPrice.getPaint().setFlags(reducePriceMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if (productItem.getIsCountdown() == 1) {
                timeDownLayout.setVisibility(View.VISIBLE);
                remainTimeText.setVisibility(View.VISIBLE);

                TextView hourText = findViewById(R.id.tv_reduce_hour);
                TextView minText = findViewById(R.id.tv_reduce_min);
                TextView secText = findViewById(R.id.tv_reduce_sec);

                // The remaining time is in seconds here. Because it uses the shared ticker, it
                // replaces any cut-price countdown started above.
                startCountdown(new TimeOutListener() {

                    @Override
                    public void onTimeOut() {
                        timeDownLayout.setVisibility(View.GONE);
                        remainTimeText.setVisibility(View.GONE);
                    }
                }, productItem.getActivityRemainingTime(), true, hourText, minText, secText);

            } else {
                timeDownLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
            }

            favState = productItem.getIsFav();

            ImageView collectIcon = findViewById(R.id.iv_collect_in_reduce_price);
            if (TextUtils.equals(favState, "1")) {
                collectIcon.setImageResource(R.drawable.ic_collected);
            } else {
                collectIcon.setImageResource(R.drawable.ic_uncollected);
            }
            collectIcon.setTag(favState);
            collectIcon.setOnClickListener(this);

        } else {
            reducePriceLayout.setVisibility(View.GONE);
            normalPriceLayout.setVisibility(View.VISIBLE);
        }

        EntView entView = productItem.getEntView();
        if (entView != null) {
            shopNameText.setText(entView.getShopName());
            int dpx = CommonUtils.dpToPx(activity, 48);
            ImageLoaderUtil.INS.loadImage(getApplicationContext(), entView.getImage(), R.mipmap.ic_shop_logo, shopLogoImage, dpx, dpx);
            shopDescText.setText(String.format("共%s件商品", productItem.getCounts() + ""));
        }

        // The mixed content setting is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets http resources load inside the description. The
            // method does not exist before API 21.
            descWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        descWebView.getSettings().setBlockNetworkImage(false);

        descWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the description load.
                handler.cancel();
            }
        });
        // The detail HTML is wrapped with CSS that fits images and videos to the full width.
        String data = ("<html><body><style> img{ width:100%; height:auto;}" + "video{ width:100%; height:auto;}" + "</style>" + productItem.getDetail() + "</body></html>");
        if (data.indexOf(".mp4") > 0) {
            // Appending #t=0.1, media fragment syntax, makes each mp4 start at 0.1 seconds.
            String temp = ".mp4#t=0.1";
            data = data.replace(".mp4", temp);
        }

        descWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        // The promotion section hides only when both the discount and coupon rows are hidden.
        if (discountView.getVisibility() == View.GONE && couponLayout.getVisibility() == View.GONE) {
            promotionLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Receives a pause signal when the page scrolls past the gallery area.
     */
    public interface IScrollViewListener {
        void pause();
    }

    public void setScrollViewListener(IScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    /**
     * Shows the stored cart count: 150 shows "99+", 7 shows "7", and 0 or logged-out hides the
     * badge.
     */
    private void refreshCartBadge() {
        if (UserUtils.isLogin(activity)) {
            int count = UserUtils.getShopcarNum(ProductInfoNewActivity.this);
            if (count > 0) {
                String info = "";
                if (count > 99) {
                    info = "99+";
                } else {
                    info = "" + count;
                }
                carCountText.setVisibility(View.VISIBLE);
                carCountText.setText(info);
            } else {
                carCountText.setVisibility(View.GONE);
            }
        } else {
            carCountText.setVisibility(View.GONE);
        }
    }

    private ImageView zCodeImage, returnIcon, refundIcon, favIcon, postageIcon, stageIcon,
            qualityIcon, stageMoreIcon, cutUpIcon, shopLogoImage;
    private CircleImageView evaluateAvatar;
    private TextView priceText, marketPriceText, nameText, specDescText, discountText, buyButton, addCartButton, detailTabText, shopNameText,
            stagesText, evaluateNameText, evaluateText, similarAllText, goodsTabText, shopDescText, shopCollectText, carCountText, discountDescText, brandText
            , overseaBrandText, cutMinPriceText, cutPriceDetailText, returnText, refundText, postageText, stageText, qualityText;
    private RelativeLayout zCodeLayout, specLayout, couponLayout, similarLayout, evaluateLayout;
    private View goodsLine, detailLine, titleLine, parametersView, similarPlace, discountView, brandLayout, overseaBrandLayout,
            goodsTab, detailTab, galleryView, specPlaceholder, webContainer;
    private RecyclerView similarRecyclerView;
    private LinearLayout couponListLayout, customLayout, cutPriceLayout, promotionLayout;

    private TextView parametersText, cutHourText, cutMinText, cutSecText;
    private boolean skuSelected;
    private boolean needSkuRefresh;
    private RecommendAdapter recommendAdapter;
    private long loadTime;

    private ProductPage productPage;

    /**
     * Runs a once-a-second clock for the SKU's flash sale. At zero it shows zeros, stops, and
     * fetches SKU data again so the new sale state appears.
     */
    private void startFlashSaleCountdown(ProductSkuVOsBean skuVO) {
        if (flashSaleDisposable != null) {
            flashSaleDisposable.dispose();
            flashSaleDisposable = null;
        }
        final ProductSkuVOsBean sku = skuVO;
        // The remaining time is counted from when the SKU reply arrived, not from when the clock
        // starts.
        final long remaining = loadTime + sku.getFlashSaleProductVO().getSurplusTimestamp() - System.currentTimeMillis();
        flashSaleDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) aLong -> {
            // The interval emits 0, 1, 2 and so on, one per second, so the first tick subtracts
            // nothing.
            long time = remaining - aLong * 1000;
            if (time > 0) {
                long temp = time / 1000;
                long hour = 0;
                long sec = 0;
                long min = 0;
                // For 3725 s: sec 5, then 62 minutes gives min 2 and hour 1, shown as 01:02:05.
                if (temp >= 60) {
                    sec = temp % 60;
                    temp = temp / 60;

                    if (temp >= 60) {
                        min = temp % 60;
                        hour = temp / 60;
                    } else {
                        min = temp;
                    }
                } else {
                    sec = temp;
                }

                flashHourText.setText(hour < 10 ? ("0" + hour) : (hour + ""));
                flashMinText.setText(min < 10 ? ("0" + min) : (min + ""));
                flashSecText.setText(sec < 10 ? ("0" + sec) : (sec + ""));
            } else {
                flashHourText.setText(getResources().getString(R.string.timer_zero_zero));
                flashMinText.setText(getResources().getString(R.string.timer_zero_zero));
                flashSecText.setText(getResources().getString(R.string.timer_zero_zero));
                flashSaleDisposable.dispose();
                requestSkuInfo();
            }
        });
    }


    /**
     * Shared countdown for the cut-price and reduced-price blocks; remaining is in seconds when
     * isSeconds is true, otherwise in milliseconds. Once time reaches zero, the listener is called
     * on every tick until the ticker is disposed.
     */
    private void startCountdown(final TimeOutListener listener, long remaining, boolean isSeconds, TextView hourText, TextView minText, TextView secText) {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }

        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) aLong -> {

                // remaining 为毫秒或秒，由 isSeconds 决定
                long time = remaining;
                if (!isSeconds) {
                    time -= aLong * 1000;
                } else {
                    time -= aLong;
                }
                if (time > 0) {
                    // In seconds mode 90 gives sec 30 and min 1, shown as 00:01:30.
                    long temp = isSeconds ? time : time / 1000;

                    long hour = 0;
                    long sec = 0;
                    long min = 0;
                    if (temp >= 60) {
                        sec = temp % 60;
                        temp = temp / 60;

                        if (temp >= 60) {
                            min = temp % 60;
                            hour = temp / 60;
                        } else {
                            min = temp;
                        }
                    } else {
                        sec = temp;
                    }

                    hourText.setText(hour < 10 ? ("0" + hour) : (hour + ""));
                    minText.setText(min < 10 ? ("0" + min) : (min + ""));
                    secText.setText(sec < 10 ? ("0" + sec) : (sec + ""));
                } else {

                    if (listener != null) {
                        listener.onTimeOut();
                    }
                }
        });
    }


    /**
     * Sets the shown SKU and decides whether the spec row shows and which price and flash-sale
     * state appear. maybeSelected means a single SKU applies, and showLargeSPU shows the SKU's own
     * price.
     */
    private void updateSkuPrice(boolean maybeSelected, boolean isBuy, boolean flashSale, ProductSkuVOsBean skuVO, boolean showLargeSPU) {
        currentSku = skuVO;
        // After the user picks in the dialog, the row shows only when it has a description.
        if (skuSelected) {
            specLayout.setVisibility(specDescText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            specPlaceholder.setVisibility(specLayout.getVisibility());
        } else {
            // With a preselected SKU the row shows when there are several SKUs, and the first call
            // shows the prompt instead of the SKU name.
            if (skuId != null) {
                specLayout.setVisibility(skuReqInfo.getSkuListVO().size() > 1 ? View.VISIBLE : View.GONE);
                specPlaceholder.setVisibility(specLayout.getVisibility());

                if (!isBuy) {
                    specDescText.setText(currentSku.getName());
                    if (firstSkuShow) {
                        specDescText.setText("请选择商品规格");
                        firstSkuShow = false;
                    }
                }
            } else {
                specLayout.setVisibility(maybeSelected ? View.GONE : View.VISIBLE);
                specPlaceholder.setVisibility(specLayout.getVisibility());
            }
        }

        if (maybeSelected) {
            if (flashSale) {
                FlashSaleProduct flashSaleProduct = currentSku.getFlashSaleProductVO();

                // Sale state 0 means not started, 1 in progress and 2 ended; the flash block hides
                // only for 2.
                secKillLayout.setVisibility(flashSaleProduct.getInTheActivity() == 2 ? View.GONE : View.VISIBLE);
                if (secKillLayout.getVisibility() == View.VISIBLE) {
                    String date = flashSaleProduct.getActivityStartTime();
                    String[] s = date.split(" ");
                    flashSaleDateText.setText(s[0]);
                    // The start time is split at the space, and its time part loses the seconds,
                    // so "10:00:00" becomes "10:00".
                    String time = s[1].substring(0, s[1].lastIndexOf(":"));
                    flashSaleTimeText.setText(time + "场");
                    startFlashSaleCountdown(currentSku);
                }

                if (flashSaleProduct.getInTheActivity() == 0) {
                    flashSaleStatusText.setText(getString(R.string.flash_cant_start));
                    priceText.setText(SpannableUtil.buildSizedText(this, "¥" + currentSku.getPrice(), 12));
                    marketPriceText.setText(String.format("¥%s", productItem.getMprice()));
                } else if (flashSaleProduct.getInTheActivity() == 1) {
                    flashSaleStatusText.setText(getString(R.string.flash_cant_end));
                    // During the sale the activity price is shown against the platform price.
                    priceText.setText(SpannableUtil.buildSizedText(this, "¥" + currentSku.getFlashSaleProductVO().getActivityPrice(), 12));
                    marketPriceText.setText(String.format("¥%s", currentSku.getFlashSaleProductVO().getPlatformPrice()));
                } else if (flashSaleProduct.getInTheActivity() == 2) {
                    priceText.setText(SpannableUtil.buildSizedText(this, "¥" + currentSku.getPrice(), 12));
                    marketPriceText.setText(String.format("¥%s", productItem.getMprice()));
                }
            } else {
                // While buying, the price text is left as it was.
                if (!isBuy) {
                    if (showLargeSPU) {
                        priceText.setText(SpannableUtil.buildSizedText(this, "¥" + currentSku.getPrice(), 12));
                    } else {
                        priceText.setText(SpannableUtil.buildSizedText(this, "¥" + productItem.getPrice(), 12));
                    }
                }
                secKillLayout.setVisibility(View.GONE);
                marketPriceText.setText(String.format("¥%s", productItem.getMprice()));
            }
        } else {
            secKillLayout.setVisibility(View.GONE);
            priceText.setText(SpannableUtil.buildSizedText(this, "¥" + productItem.getPrice(), 12));
            marketPriceText.setText(String.format("¥%s", productItem.getMprice()));
        }
        // The strike-through flag replaces the paint's other flags.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        marketPriceText.getPaint().setAntiAlias(true);
    }


    /**
     * Created on first use and reused. Its constructor arguments, including the SKU price map, are
     * taken only at creation.
     */
    ProductCarSkuDialog skuDialog;
    ProductMemberDialog memberDialog;
    /**
     * Opens the SKU dialog and handles its result. type "car" adds to the cart and "buy" settles,
     * but only when isBuy is true. The SKU list is parsed on first use, and nothing opens if there
     * is none.
     */
    private void showSkuDialog(final String type, boolean isBuy, final String trackingId, final String trackingResult, final String groupType,final String userFightGroupsId) {
        pendingBuy = isBuy;

        if (skuList == null) {
            parseSkuAttributes();
        }

        if (skuList == null) {
            return;
        }
        HashMap<String, BaseSkuModel> skuMap = new HashMap<>();

        List<SKUInfo> skuInfoList;
        // Each SKU's spec list is sorted by numeric value id and joined with ";" into a key. Ids
        // "12" and "3" give the key "3;12", which maps to that SKU's price and stock.
        for (int i = 0; i < skuList.size(); i++) {
            ProductSkuVOsBean productSkuVOsBean = skuList.get(i);
            skuInfoList = new Gson().fromJson(productSkuVOsBean.getSpecInfo(), new TypeToken<List<SKUInfo>>() {
            }.getType());

            String key = "";
            if (skuInfoList != null) {
                Collections.sort(skuInfoList, new Comparator<SKUInfo>() {
                    @Override
                    public int compare(SKUInfo lhs, SKUInfo rhs) {
                        if (!lhs.getVid().equals(rhs.getVid())) {
                            return Integer.parseInt(lhs.getVid()) - Integer.parseInt(rhs.getVid());
                        }

                        return 0;
                    }
                });

                HashMap<String, SKUInfo> newMap = new HashMap<>();
                for (SKUInfo skuInfo : skuInfoList) {
                    newMap.put(skuInfo.getVid(), skuInfo);
                }

                // The SKU also keeps its specs keyed by value id.
                skuList.get(i).setSKUInfo(newMap);

                for (SKUInfo skuInfo : skuInfoList) {
                    key += (skuInfo.getVid() + ";");
                }

                if (!TextUtils.isEmpty(key)) {
                    key = key.substring(0, key.length() - 1);
                    skuMap.put(key, new BaseSkuModel(productSkuVOsBean.getPrice(), productSkuVOsBean.getStock()));
                }
            }
        }
        if (productItem != null) {
            productItem.setStock(skuReqInfo.getTotalStock() + "");
        }

        // The per-SKU map is expanded by Sku.skuCollection before it goes to the dialog.
        final Map<String, BaseSkuModel> doneMap = Sku.skuCollection(skuMap);

        if (skuDialog == null) {
            skuDialog = new ProductCarSkuDialog(this, attrNames, skuGroups, skuList, type, productItem, doneMap);
        }

        skuDialog.setActivityType(productItem.getActivityType());
        skuDialog.setBuyType(type);
        skuDialog.setShowRemainingQuota(!TextUtils.isEmpty(productItem.getActivityName()));

        if (!skuDialog.isShowing()) {
            skuDialog.show();
        }

        // The listener is replaced on every call, so the result uses this call's type, tracking
        // and group values.
        skuDialog.setResultListener((selectedSkuId, count, skuDesc, skuVO) -> {
            specDescText.setText(skuDesc);
            skuSelected = true;

            //set price
            currentSku = skuVO;
            // Group-buy products show the chosen SKU's original price on add-to-cart.
            if (productItem.getActivityType() == ActivityTypeEnum.GROUP_BUY.value) {
                addCartButton.setText(SpannableUtil.buildSizedText(this, "¥" + currentSku.getOriginalPrice() + "\n" + getResources().getString(R.string.product_info_detail_buy), 10));
            }
            updateSkuPrice(true, isBuy, skuVO.getFlashSaleProductVO() != null, skuVO, true);


            // pendingBuy is read when the result arrives, so the latest showSkuDialog call decides
            // whether an order is placed.
            if (pendingBuy) {
                if (TextUtils.equals("car", skuDialog.getBuyType())) {
                    AppModule.INS.shopcartModule().addToCart(this, productId, selectedSkuId, productItem.getImage(), count, skuDesc, trackingResult, productItem.getName(),productItem.getPrice());
                } else if (TextUtils.equals("buy", skuDialog.getBuyType())) {
                    settleShopcart("" + selectedSkuId, count, trackingId, trackingResult, groupType,userFightGroupsId);
                }
            }
        });

        Window dialogWindow = skuDialog.getWindow();
        //设置显示动画
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为充满全屏
        lp.width = CommonUtils.getScreenWidth(this);
        //设置窗口显示在底部
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    /**
     * Requests settlement for the chosen SKU and count, then opens the settle screen. Errors show
     * the server message.
     */
    private void settleShopcart(String skuId, int count, String trackingId, String trackingResult, String groupType,String userFightGroupsId) {
        if (productItem == null) {
            return;
        }

        showProgressIfHidden();
        AppModule.INS.shopcartModule().settleWithGroup(this, skuId, count,"","",0, trackingResult, groupType,userFightGroupsId, new ShopcartSettleCallback() {
            @Override
            public void onSettleLoaded(String code, SettleInfo settleInfo) {
                dismissProgressDialog();
                // The store tracking event is sent only for launches that carried a resource id or
                // the request flag.
                if (resourceId != null || requestFlag) {
                    trackDisposable = BuryPointModule.INSTANCE.trackingInfo(ProductInfoNewActivity.this, TrackingTypeEnum.STORE_BY.value, shopId, "");
                }
                IntentUtils.openSettleActivity(ProductInfoNewActivity.this, settleInfo, skuId, count, false, Double.valueOf(0));
            }

            @Override
            public void onSettleError(String code, String message) {
                dismissProgressDialog();
                ToastUtils.showToast(ProductInfoNewActivity.this, message);
            }
        });
    }

    /**
     * Only adds for the current product give feedback: a toast, a fresh cart count and a buy
     * tracking event.
     */
    @Override
    public void onAddSuccess(String proId, int count) {
        if (proId.equals(productId)) {
            ToastUtils.showToast(this, "加入购物车成功");
            AppModule.INS.productModule().fetchShopcartCount(activity, null);
            trackingDisposable = BuryPointModule.INSTANCE.trackingInfo(ProductInfoNewActivity.this, TrackingTypeEnum.BUY.value, productId, "");
        }
    }

    @Override
    public void onAddError(String productId, int code, String message) {
        if (productId.equals(this.productId)) {
            ToastUtils.showToast(this, message);
        }
    }

    /**
     * Unused by this activity; SKU replies are handled by the callback made in requestSkuInfo.
     */
    @Override
    public void onSkuSelected(String productId, SkuReqInfo reqInfo) {
    }

    @Override
    public void onSkuError(String productId) {
    }


    /**
     * 计时回调监听接口
     */
    private interface TimeOutListener {
        /**
         * Called from the countdown on every tick once time has run out.
         */
        void onTimeOut();
    }
}
