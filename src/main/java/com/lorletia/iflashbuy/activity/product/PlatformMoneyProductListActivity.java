/*
 * Shows one platform coupon activity as a paged pull-to-refresh list, with a header that describes
 * the activity. createView reads the activityId extra, and initData then builds the views,
 * prepares a getPlatformActivity request for that id and loads page 1. For a logged-in user,
 * initData also runs a red-pack task whose JSON result may open a share popup. accessNetWork posts
 * the request for the shared currentPage; its callback passes the items to updatePullListUi and,
 * on page 1 only, passes the activity to updateHeadView. currentPage and loadMoreEnable are shared
 * with the pull listeners, which reset paging or request the next page.
 */
package com.lorletia.iflashbuy.activity.product;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.PlatformActivityAdapter;
import com.lorletia.iflashbuy.adapter.product.RedMoneyAdapter;
import com.lorletia.iflashbuy.asyntask.RedPackTask;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.product.PlatformProductsResult;
import com.lorletia.iflashbuy.entity.redpack.OpenBoxItem;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.iflashbuy.widget.popupwindow.RedSharePopwindow;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description:钱包购物活动<br>
 */
public class PlatformMoneyProductListActivity extends BaseActivity {

    /**
     * Id of the activity to show, sent as the request id. It stays 0 when the intent has no extras
     * or no activityId key.
     */
    private int activityId;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tvEmpty;
    PlatformActivityAdapter adapter;
    public final String tag = "TAG";
    /**
     * Header inflated once in initView and reused. updateHeadView removes it and re-adds it to the
     * list on every page-1 response.
     */
    View headView;
    /**
     * Built once in initData, so the method and id persist across refreshes, while accessNetWork
     * rewrites page and size on each call.
     */
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    /**
     * 1-based page to request next. A value of 1 means the response replaces the rows and rebuilds
     * the header.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * Rows requested per page, sent as the size parameter.
     */
    private int pageSize = 2;
    private ListView listView = null;
    private boolean loadMoreEnable = true;
    /**
     * Replaced with a new popup each time a successful open-box result arrives.
     */
    private RedSharePopwindow redSharePopwindw;


    @Override
    public View createView() {
        // activityId is read only when the key is present; otherwise the field keeps its default
        // of 0.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("activityId")) {
                activityId = getIntent().getIntExtra("activityId", -1);
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_money_sales, null, false);
        hasBottomMenu = false;
        hasSuspendHome = false;
        return view;
    }

    /**
     * 开箱子相关处理
     */
    public void onOpenBoxEvent(String params) {
        if (!TextUtils.isEmpty(params)) {
            // Parses the red-pack task's JSON into an OpenBoxItem. An empty string skips parsing
            // and shows nothing.
            OpenBoxItem openboxItem = new Gson().fromJson(params, OpenBoxItem.class);
            if (openboxItem != null) {
                try {
                    // The popup appears only for status "success". A null status throws inside the
                    // try and is swallowed, so nothing is shown.
                    if (openboxItem.getStatus().equals("success")) {
                        redSharePopwindw = new RedSharePopwindow(this, openboxItem);
                        // Centers the popup over the home_layout view of this screen.
                        redSharePopwindw.showAtLocation((View) findViewById(R.id.home_layout),
                                Gravity.CENTER, 0, 0);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initData() {
        // initView must run first, because the request callback uses the list, the adapter and the
        // empty view that it creates.
        initView();
        param = new RequestParam();
        param.setMethod("getPlatformActivity");
        // The id is sent as a string, e.g. activity 15 becomes "15".
        param.setId(activityId + "");
        accessNetWork();
        // The red-pack check runs only for a logged-in user and is independent of the product
        // request; its result goes to onOpenBoxEvent.
        if (UserUtils.isLogin(PlatformMoneyProductListActivity.this)) {
            new RedPackTask(this, new RedPackTask.CallBack() {
                @Override
                public void success(String data) {
                    onOpenBoxEvent(data);
                }
            }).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 网络请求
     */
    private void accessNetWork() {
        // Page and size are set on every call, so the same param serves a page-1 refresh and later
        // pages. For example, after two pages with items currentPage is 3.
        param.setPage(currentPage);
        param.setSize(pageSize);
        // The JSON body is rebuilt from param each time and sent as the single form field "para".
        jsonObject = RequestJSONObject.buildListJson(PlatformMoneyProductListActivity.this, param);
        HashMap<String, String> map = new HashMap<>();
        map.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        KLog.e(url);
        KLog.e(jsonObject.toString());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<PlatformProductsResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the empty view replaces the list only for page 1. On later
                        // pages the loaded rows stay and currentPage is unchanged, so the next
                        // pull-up asks for the same page again.
                        if (currentPage == 1) {
                            mPullToRefreshListView.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(PlatformProductsResult response, int id) {
                        // A null response changes neither the rows nor the refresh indicator.
                        if (response != null) {
                            // State 0 means success. Any other state shows the server message as a
                            // toast.
                            if (response.getState() == 0) {
                                PlatformProductsResult.PageBean page = response.getPage();
                                if (page != null) {
                                    Log.e(tag, "---------update ui-----------------");
                                    PlatformProductsResult.PageBean.CouponActivityBean couponActivity = page.getCouponActivity();
                                    // The header is rebuilt only on page 1, so later pages keep
                                    // the header built from the first response.
                                    if (currentPage == 1) {
                                        updateHeadView(couponActivity);
                                    }
                                    // Without an activity the page has no items: an empty list,
                                    // because the adapter cannot take null.
                                    List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean> items = couponActivity != null ? couponActivity.getItems() : new ArrayList<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean>();
                                    updatePullListUi(items);
                                    // currentPage advances only after a page returns items. An
                                    // empty page ends paging, and later pull-ups only show a
                                    // toast until a pull-down refresh.
                                    if (items != null && items.size() > 0) {
                                        currentPage++;
                                    } else {
                                        //没有更多数据
                                        loadMoreEnable = false;
                                    }
                                } else {
                                    // A success without a page hides the list only when nothing
                                    // has been loaded yet; currentPage and loadMoreEnable keep
                                    // their values.
                                    if (currentPage == 1) {
                                        mPullToRefreshListView.setVisibility(View.GONE);
                                        tvEmpty.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                if (currentPage == 1) {
                                    mPullToRefreshListView.setVisibility(View.GONE);
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }
                                ToastUtils.showToast(PlatformMoneyProductListActivity.this, response.getMessage());
                            }
                            // Ends the pull indicator after every non-null response, whichever
                            // branch ran.
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                });


    }

    @Override
    protected void handleClick(View view) {

    }

    /**
     * 刷新PullListView
     */
    private void updatePullListUi(List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean> items) {
        // Page 1 replaces the adapter's rows and higher pages append to them. For example, a
        // pull-down sets currentPage to 1, so rows from earlier pages are dropped.
        if (currentPage == 1) {
            adapter.bindData(items);
        } else {
            adapter.addList(items);
        }
    }

    /**
     * 刷新头部view
     */
    private void updateHeadView(final PlatformProductsResult.PageBean.CouponActivityBean couponActivityBean) {
        // With no activity, the header is hidden and detached, and the caller passes an empty item
        // list.
        if (couponActivityBean == null) {
            Log.e(tag, "---------initHeadView 0-----------------");
            headView.setVisibility(View.GONE);
            listView.removeHeaderView(headView);
            return;
        }
        setTitle(couponActivityBean.getTitle());
        //设置该活动的颜色
        listView.removeHeaderView(headView);
        listView.addHeaderView(headView);
        // The trimmed color tints both the list background and its dividers. An empty or null
        // color leaves the previous tint in place.
        if (!TextUtils.isEmpty(couponActivityBean.getColor())) {
            mPullToRefreshListView.setBackgroundColor(Color.parseColor(couponActivityBean.getColor().trim()));
            listView.setDivider(new ColorDrawable(Color.parseColor(couponActivityBean.getColor().trim())));
        }
        // The adapter gets the same trimmed color, or null when none is set.
        adapter.setColor(couponActivityBean.getColor() != null ? couponActivityBean.getColor().trim() : null);
        Log.e(tag, "---------initHeadView 1-----------------");
        ImageView ivClose = (ImageView) headView.findViewById(R.id.iv_close);
        // Closing hides the share strip only until the next page-1 rebuild, which sets its
        // visibility again below.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout redMoneyLayout = (RelativeLayout) headView.findViewById(R.id.rl_share);
                redMoneyLayout.setVisibility(View.GONE);
            }
        });
        TextView tvShare = (TextView) headView.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing requires login; a logged-out user is sent to the login screen instead.
                if (!UserUtils.isLogin(PlatformMoneyProductListActivity.this)) {
                    IntentUtils.openLoginActivity(PlatformMoneyProductListActivity.this);
                } else {
                    Share share = new Share();
                    share.setMessageToUrl(couponActivityBean.getDescribe());
                    share.setName(couponActivityBean.getTitle());
                    String imageUrl = couponActivityBean.getImage();
                    share.setImage(imageUrl);
                    // The tag joins a fixed prefix with the maximum denomination, e.g. 50 gives
                    // "redMoney_50".
                    String shareTag = "redMoney_" + couponActivityBean.getMaxDenomination();
                    share.setTag(shareTag);
                    //此处链接要拼接上userId
                    String url = couponActivityBean.getUrl() + "&userId=" + UserUtils.getUserId(PlatformMoneyProductListActivity.this);
                    share.setUrl(url);
                    share.setShareUrl(url);
                    share.setMessage(couponActivityBean.getDescribe());
                    IntentUtils.openShareActivity(PlatformMoneyProductListActivity.this, share);
                }
            }
        });

        // The share strip shows only when status is 0 and coupons are still left for sharing.
        if (couponActivityBean.getStatus() == 0 && couponActivityBean.isHasSharingCouponLeft()) {
            RelativeLayout redMoneyLayout = (RelativeLayout) headView.findViewById(R.id.rl_share);
            redMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout redMoneyLayout = (RelativeLayout) headView.findViewById(R.id.rl_share);
            redMoneyLayout.setVisibility(View.GONE);
        }

        TextView tvShareMoney = (TextView) headView.findViewById(R.id.tv_share_money);
        tvShareMoney.setText(couponActivityBean.getDescribe());
        SGImageView imgHead = (SGImageView) headView.findViewById(R.id.iv_head);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgHead.getLayoutParams();
        // Sizes the header image to a 320:196 ratio of the screen width, e.g. width 1080 gives
        // 1080*196/320.0 = 661.5, which is cast to 661.
        layoutParams.height = (int) (SGApplication.screenWidth * 196 / 320.0);
        imgHead.setLayoutParams(layoutParams);
        imgHead.loadImage(couponActivityBean.getImage(), SGApplication.screenWidth, layoutParams.height);
        imgHead.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(PlatformMoneyProductListActivity.this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) headView.findViewById(R.id.sales_money_recycler_view);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        // A transparent divider of dim3 width spaces the horizontal coupon cards.
        VerticalDividerItemDecoration dividerDecoration = new VerticalDividerItemDecoration.Builder(this)
                .size(getResources().getDimensionPixelSize(R.dimen.dim3))
                .color(Color.parseColor("#00000000"))
                .build();
        recyclerView.addItemDecoration(dividerDecoration);
        List<PlatformProductsResult.PageBean.CouponActivityBean.CouponBean> couponBeanList = couponActivityBean.getCoupon();
        // The coupon row is hidden when the activity has a null or empty coupon list.
        if (couponBeanList == null || couponBeanList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The coupon adapter also receives the activity id as a string.
            RedMoneyAdapter redMoneyAdapter = new RedMoneyAdapter(this, couponBeanList,
                    String.valueOf(couponActivityBean.getId()));
            recyclerView.setAdapter(redMoneyAdapter);
            redMoneyAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 初始化view
     */
    private void initView() {
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so the response replaces the rows and rebuilds the
                // header, and pull-up may load further pages again.
                currentPage = 1;
                loadMoreEnable = true;
                accessNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once a page comes back empty, pull-up stops requesting and only shows a toast
                // and ends the pull.
                if (loadMoreEnable) {
                    accessNetWork();
                } else {
                    ToastUtils.showToast(PlatformMoneyProductListActivity.this, "已经是最新数据");
                    mPullToRefreshListView.onRefreshComplete();
                }

            }
        });

        // The inner ListView holds the adapter and the header. The header is attached later by
        // updateHeadView, not here.
        listView = mPullToRefreshListView.getRefreshableView();
        // Inflated without a parent and kept in headView for updateHeadView.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_money_head, null);
        adapter = new PlatformActivityAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
