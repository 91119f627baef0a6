/*
 * Drives the "mine" tab. onCreateView inflates the layout, binds every view to one shared click
 * handler, loads the recommended-goods list once and registers a broadcast receiver. Whenever the
 * tab is visible (onResume, or setUserVisibleHint(true) after the view exists), refreshData resets
 * the counters and, for a logged-in user, requests order counts, invite and distribution details,
 * and coupon and favorite counts; their callbacks fill the views. The refreshOnResume flag, set by
 * click branches before they navigate away, decides whether the next refresh reloads the login
 * header and member info. The wallet entry goes through a phone-state permission check, a wallet
 * request, and possibly a face-verification screen.
 */
package com.lorletia.iflashbuy.activity.main.frag.tab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.Constant;
import com.lorletia.iflashbuy.activity.html.ShareBrowserActivity;
import com.lorletia.iflashbuy.activity.kill.module.LoadCallback;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.main.callback.UserHeadImageListener;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.CCBFaceActivity;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.listener.CheckPermissionListener;
import com.lorletia.iflashbuy.chat.AnyEventType;
import com.lorletia.iflashbuy.chat.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.chat.ContactServiceBean;
import com.lorletia.iflashbuy.entity.info.InfoItem;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsInfo;
import com.lorletia.iflashbuy.entity.invite.InviteDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.InviteDetailsInfo;
import com.lorletia.iflashbuy.entity.invite.MyCountInfo;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.callback.chat.contactServiceCallBack;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.user.GetLeaguerCallback;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.module.callback.user.UserMsgCallBack;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.MSFRecycleView;
import com.lorletia.newiflash.home.adapter.HomePageBaseAdapter;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IHomeInfoCallBack;
import com.lorletia.newiflash.returns.ReturnRecordActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * "我的"tab主页面
 */
public class ZoneFragment extends NewBaseFragment implements View.OnClickListener, NewsCallback, UserMsgCallBack {

    /**
     * Holds the object handed out by getInstance. onDestroy clears it only when the destroyed
     * fragment is this same object, so the next getInstance call builds a fresh fragment instead
     * of returning a dead one.
     */
    private static ZoneFragment instance;
    // 头像
    private ImageView headImage;
    // 用户名
    private TextView usernameText;
    // 登陆部分
    private LinearLayout loginLayout, notLoginLayout;
    // 未登录文字登陆 按钮
    private TextView loginText, registerText;
    // 全部订单
    private TextView allOrderText;
    private TextView codeText;
    // 待付款中有多少个订单
    private TextView payCountText;
    // 待付款部分
    private RelativeLayout payLayout;
    // 待评价中有多少个订单
    private TextView evaluateCountText;
    // 待评价部分
    private RelativeLayout evaluateLayout;
    // 待收货中有多少个订单
    private TextView receivingCountText;
    // 待收货部分
    private RelativeLayout receivingLayout;
    // 待发货中有多少个订单
    private TextView sendCountText;
    // 待发货部分
    private RelativeLayout sendLayout;
    // 退款中有多少个订单
    private TextView refundCountText;
    // 退款部分
    private RelativeLayout refundLayout;
    // 联系平台客服
    private RelativeLayout myChatLayout;
    // 有多少优惠券
    private TextView couponCountText;
    // 全部订单后的点击区域
    private TextView allOrderTagText;
    // 有多少个收藏商品
    private TextView favProductCountText;
    // 有多少个收藏商家
    private TextView favShopCountText;
    // 收藏商品
    private LinearLayout favProductLayout;
    // 收藏商家
    private LinearLayout favShopLayout;
    // 拼团订单
    private TextView groupBuyButton;
    // 限时订单
    private TextView killButton;
    // 浏览记录
    private TextView myRecordText;
    // 收货地址
    private TextView receivingAddrText;
    // 未读系统消息数
    private TextView unreadSystemMsgText;
    // 标题栏未读系统消息数
    private TextView unreadSystemMsgTitleText;
    // 未读会话消息
    private ImageView unreadChatImage;
    // 我的消息
    private ImageView myMsgTitleButton;
    // 我的设置
    private ImageView mySettingButton, mySettingTitleButton;
    // 赠送购物券
    private View welcomeUserView;
    // 赠送购物券数量
    private TextView giftNumberText;
    // 邀请详情
    InviteDetailsInfo.DataBean inviteDetails;
    // 分销
    private ImageView distributionImage;
    // 分销
    DistributionDetailsInfo.DataBean distributionDetails;
    /**
     * Adapter of the recommended-goods list. It is created in initViews, so it stays null until
     * onCreateView runs; onResume, setUserVisibleHint and onDestroy check for null before touching
     * its banner.
     */
    private HomePageBaseAdapter homeAdapter;
    /**
     * Written only when invite details report a positive unread count. The tv_welcome_gift_my
     * click uses it to decide whether to call markGiftsRead first.
     */
    private int unreadGiftCount = 0;

    /**
     * Latest member record from loadLeaguerInfo; its image, account and login type are copied into
     * UserUtils from there.
     */
    private LeaguerItem leaguerItem;
    /**
     * Captured in onCreateView and used by the request callbacks and by onDestroy to unregister
     * the receiver, so these all depend on onCreateView having run.
     */
    private Activity activity;
    // 推荐商品列表
    private MSFRecycleView recommendRecyclerView;
    private View rootView;
    /**
     * Mirrors the last setUserVisibleHint value and starts as false. refreshData does nothing
     * while it is false, and onResume only restarts the banner auto-scroll when it is true.
     */
    boolean userVisible;
    private RelativeLayout titleLayout;
    private NestedScrollView scrollView;
    private LinearLayout statusLayout;
    /**
     * Single listener told about the head image URL after member info loads; setHeadImageListener
     * replaces any earlier one.
     */
    private UserHeadImageListener headImageListener; // 用户头像监听

    /**
     * Handle of the home-info request started in loadHomeInfo; disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Handle of the customer-service lookup. openServiceChat disposes the previous handle before
     * each new lookup, so at most one lookup stays live, and onDestroy disposes the last one.
     */
    private Disposable chatDisposable;

    /**
     * The first call creates the fragment, and every later call returns that same instance until
     * it is destroyed.
     */
    public static ZoneFragment getInstance() {
        if (instance == null) {
            instance = new ZoneFragment();
        }
        return instance;
    }

    /**
     * Needs rootView already inflated, because every lookup goes through it. Besides binding views
     * and click targets, it sets up the recommended list and the scroll listener that toggles the
     * title bar.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        setViewMinHeight(rootView, R.id.ll_status);
        setViewMinHeight(rootView, R.id.ll_title_status);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        myMsgTitleButton = (ImageView) rootView.findViewById(R.id.btn_my_msg_title);
        myMsgTitleButton.setOnClickListener(this);
        unreadSystemMsgTitleText = (TextView) rootView.findViewById(R.id.iv_unread_system_msg_title);
        mySettingTitleButton = (ImageView) rootView.findViewById(R.id.btn_my_setting_title);
        mySettingTitleButton.setOnClickListener(this);
        // The card-bag entry is handled by its own lambda, not by the onClick switch, but follows
        // the same rule: open the page when logged in, otherwise open login.
        rootView.findViewById(R.id.tv_mine_card_bag).setOnClickListener(v -> {
            if (UserUtils.isLogin(getActivity())) {
                IntentUtils.openMyCardBagActivity(getActivity());
            } else {
                IntentUtils.openLoginActivity(getActivity());
            }
        });
        statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_status);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
        notLoginLayout = (LinearLayout) rootView.findViewById(R.id.rlyt_notlogin);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.rlyt_login);
        codeText = (TextView) rootView.findViewById(R.id.txt_code);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        myChatLayout = (RelativeLayout) rootView.findViewById(R.id.btn_my_chat);
        allOrderTagText = (TextView) rootView.findViewById(R.id.btn_all_order_tag);
        favProductLayout = (LinearLayout) rootView.findViewById(R.id.favpro_ll);
        favShopLayout = (LinearLayout) rootView.findViewById(R.id.favshop_ll);
        groupBuyButton = (TextView) rootView.findViewById(R.id.btn_my_group_buy);
        killButton = (TextView) rootView.findViewById(R.id.btn_my_kill);
        myRecordText = (TextView) rootView.findViewById(R.id.btn_my_record);
        receivingAddrText = (TextView) rootView.findViewById(R.id.btn_receiving_addr);
        usernameText = (TextView) rootView.findViewById(R.id.txt_username);
        unreadSystemMsgText = (TextView) rootView.findViewById(R.id.iv_unread_system_msg);
        usernameText.getPaint().setFakeBoldText(true);
        headImage = (ImageView) rootView.findViewById(R.id.imgv_head);
        headImage.setOnClickListener(this);
        payCountText = (TextView) rootView.findViewById(R.id.txt_pay_number);
        sendCountText = (TextView) rootView.findViewById(R.id.txt_send_number);
        receivingCountText = (TextView) rootView.findViewById(R.id.txt_receiving_number);
        refundCountText = (TextView) rootView.findViewById(R.id.txt_refund_number);
        evaluateCountText = (TextView) rootView.findViewById(R.id.txt_evaluate_number);
        allOrderText = (TextView) rootView.findViewById(R.id.txt_all_order);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.btn_pay);
        receivingLayout = (RelativeLayout) rootView.findViewById(R.id.btn_receiving);
        sendLayout = (RelativeLayout) rootView.findViewById(R.id.btn_send);
        refundLayout = (RelativeLayout) rootView.findViewById(R.id.btn_refund);
        evaluateLayout = (RelativeLayout) rootView.findViewById(R.id.btn_evaluate);
        couponCountText = (TextView) rootView.findViewById(R.id.yhj_tv);
        favProductCountText = (TextView) rootView.findViewById(R.id.favpro_tv);
        favShopCountText = (TextView) rootView.findViewById(R.id.favshop_tv);
        // 推荐商品列表
        recommendRecyclerView = (MSFRecycleView) rootView.findViewById(R.id.rv_recommend_goods);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        homeAdapter = new HomePageBaseAdapter();
        recommendRecyclerView.setLayoutManager(layoutManager);
        // The list sits inside the NestedScrollView; turning off its own nested scrolling lets it
        // move with the outer scroll instead of scrolling separately.
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setAdapter(homeAdapter);

        // 赠送购物券
        welcomeUserView = rootView.findViewById(R.id.rl_welcome_user);
        giftNumberText = (TextView) rootView.findViewById(R.id.txt_gift_number);
        welcomeUserView.setOnClickListener(this);

        rootView.findViewById(R.id.tv_welcome_gift).setOnClickListener(this);
        rootView.findViewById(R.id.tv_welcome_gift_my).setOnClickListener(this);
        distributionImage = (ImageView) rootView.findViewById(R.id.iv_distribution);
        distributionImage.setOnClickListener(this);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_wallet);
        walletLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        receivingLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        allOrderTagText.setOnClickListener(this);
        myChatLayout.setOnClickListener(this);
        favProductLayout.setOnClickListener(this);
        favShopLayout.setOnClickListener(this);
        myRecordText.setOnClickListener(this);
        receivingAddrText.setOnClickListener(this);
        allOrderTagText.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        groupBuyButton.setOnClickListener(this);
        killButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_my_msg).setOnClickListener(this);
        mySettingButton = (ImageView) rootView.findViewById(R.id.btn_my_setting);
        mySettingButton.setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_my_coupon).setOnClickListener(this);
        unreadChatImage = (ImageView) rootView.findViewById(R.id.imgv_unread_chat_msg);
        registerText = (TextView) rootView.findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);

        // 滚动超过设置按钮时显示标题栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Compares the scroll offset with the settings button's Y inside its parent, both
                // in pixels. With the button at y=300, scrolling to 301 shows the title bar, and
                // scrolling back to 300 hides it again.
                if (scrollY > mySettingButton.getY()) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * One dispatcher for all clicks registered with this. Most targets check login first and open
     * the login page otherwise. Targets that can change login or profile (head, login, register,
     * settings) set refreshOnResume to true; most others set it to false in their logged-in path,
     * so returning from them skips the header reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_my_coupon:
                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openCouponOrLogin(getActivity());
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            // Has no body, so it falls through to the imgv_head case: tapping the logged-in area
            // behaves exactly like tapping the head image.
            case R.id.rlyt_login:

            case R.id.imgv_head:
                refreshOnResume = true;
                if (UserUtils.isLogin(getActivity())) {
                    IntentUtils.openPersonalCenterActivity(getActivity());
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            // Falls through to the imgv_nothead case, which opens login without checking the
            // current login state.
            case R.id.tv_login:

            case R.id.imgv_nothead:
                refreshOnResume = true;
                IntentUtils.openLoginActivity(getActivity());
                break;

            // inviteDetails stays null until loadInviteDetails succeeds, so a tap before that does
            // nothing.
            case R.id.rl_welcome_user:
                if (inviteDetails != null)
                    IntentUtils.shareContentToActivity(getActivity(), inviteDetails.getMainImgH5Url(), inviteDetails.getImage(), inviteDetails.getTitle(), inviteDetails.getContent(), inviteDetails.getInviteUrl(), ShareBrowserActivity.class);
                break;
            case R.id.iv_distribution:
                if (distributionDetails != null)
                    IntentUtils.shareContentToActivity(getActivity(), distributionDetails.getMainPageUrl(), distributionDetails.getImage(), distributionDetails.getTitle(), distributionDetails.getContent(), distributionDetails.getShareUrl(), ShareBrowserActivity.class);
                break;
            case R.id.tv_welcome_gift:
                if (inviteDetails != null)
                    IntentUtils.openItemBrowser(getActivity(), inviteDetails.getCurrentIssueImgH5Url());
                break;
            case R.id.tv_welcome_gift_my:
                // The gifts are marked read before the login check, so this call also runs for a
                // logged-out user when an earlier response left a positive count.
                if (unreadGiftCount > 0) markGiftsRead();
                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openInviteActivity(getActivity());
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_all_order_tag:

                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    // The order page is opened at index 0 from here, 1 from the pay entry, 2 from
                    // the send entry and 3 from the receiving entry.
                    IntentUtils.openOrderActivity(getActivity(), 0);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.tv_register:
                refreshOnResume = true;
                IntentUtils.openLoginFromActivity(getActivity());
                break;

            case R.id.btn_pay:

                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openOrderActivity(getActivity(), 1);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_send:

                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openOrderActivity(getActivity(), 2);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_refund:
                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    // Refunds open ReturnRecordActivity directly through the cached activity
                    // instead of an IntentUtils helper.
                    startActivity(new Intent(activity, ReturnRecordActivity.class));
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;

            case R.id.btn_receiving:
                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openOrderActivity(getActivity(), 3);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_evaluate:
                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openEvaluateCenterActivity(getActivity());
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_my_chat:

                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    openServiceChat();
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.favpro_ll:

                if (UserUtils.isLogin(getActivity())) {
                    IntentUtils.openFavoriteIfOnline(getActivity());
                    refreshOnResume = false;
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.favshop_ll:
                if (UserUtils.isLogin(getActivity())) {
                    IntentUtils.openFavoriteAtIndex(getActivity(), 1);
                    refreshOnResume = false;
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_my_msg:
            case R.id.btn_my_msg_title:

                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openMessageCenterList(getActivity());
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_my_group_buy:
                // No login check or refreshOnResume change here, unlike the neighbouring entries.
                IntentUtils.openGroupBuyOrderOrLogin(getActivity());
                break;
            case R.id.btn_my_kill:
                if (UserUtils.isLogin(getActivity())) {
                    IntentUtils.openKillHistoryActivity(getActivity());
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            // The browsing-record entry is not login-gated.
            case R.id.btn_my_record:
                refreshOnResume = false;
                IntentUtils.openProductHistoryActivity(getActivity());
                break;
            case R.id.btn_receiving_addr:
                if (UserUtils.isLogin(getActivity())) {
                    refreshOnResume = false;
                    IntentUtils.openAddressListForResult(getActivity(), false);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_my_setting:
            case R.id.btn_my_setting_title:
                refreshOnResume = true;
                IntentUtils.openSettingForResult(getActivity());
                break;
            case R.id.ll_my_wallet:
                if (UserUtils.isLogin(getActivity())) {
                    // The wallet is reached only through checkPermission; when the permission is
                    // already granted, permissionListener calls startFaceVerify for
                    // REQUEST_PHONE_STATE.
                    checkPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_PHONE_STATE);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Order matters. rootView must exist before initViews binds from it, and initViews must run
     * before loadHomeInfo, whose callback writes into homeAdapter. activity is cached before both,
     * because loadHomeInfo passes it to the request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        activity = getActivity();
        initViews();
        loadHomeInfo();

        // 注册新消息广播
        IntentFilter intentFilter = new IntentFilter();
        // The filter carries this single action. The receiver is registered on the hosting
        // activity and unregistered in onDestroy.
        intentFilter.addAction("iflashbuy.keystore.newmessage");
        activity.registerReceiver(newMessageReceiver, intentFilter);

        return rootView;
    }

    protected BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("iflashbuy.keystore.newmessage".equals(action)) {
            } else if (ChatConstant.SYSTEM_NEW_MESSAGE_KEYSTORE.equals(action)) {
                boolean gotNews = intent.getBooleanExtra("SYSTEM_NEWS_RESPONSE", false);
            }
        }
    };

    /**
     * Disposes both request handles, clears the static instance if it points here, unregisters the
     * receiver through the cached activity, and stops the banner when the adapter holds one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(disposable);
        RxDisposeManager.dispose(chatDisposable);
        if (instance == this) {
            instance = null;
        }
        if (newMessageReceiver != null) {
            activity.unregisterReceiver(newMessageReceiver);
        }
        if (homeAdapter == null)
            return;
        if (homeAdapter.getBannerView() != null)
            homeAdapter.stopBanner();
    }

    /**
     * Fetches the recommended-goods content, passing "3" and "type" to HomePageModule as they
     * stand. Success replaces the adapter data; failure is ignored, so the list keeps whatever it
     * showed before.
     */
    private void loadHomeInfo() {
        disposable = HomePageModule.INSTANCE.homeInfoRequest(activity, "3", "type", new IHomeInfoCallBack() {
            @Override
            public void onSuccess(List<HomeInfoBaseBean> beans) {
                homeAdapter.setData(beans);
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Starts true so the first visible refresh loads the login header and member info. Click
     * branches set it before navigating, deciding whether the refresh after returning reloads the
     * header.
     */
    private boolean refreshOnResume = true;
    private LinearLayout walletLayout;

    /**
     * Ends the Umeng page session under the same name that onResume starts it with; the two names
     * must match for the page to be paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的页面");
    }

    @Override
    public void onResume() {
        // refreshData returns at once while the tab is hidden. The banner auto-scroll is restarted
        // only when the tab is both resumed and visible.
        super.onResume();
        refreshData();
        MobclickAgent.onPageStart("我的页面");
        if (homeAdapter == null)
            return;
        if (userVisible && homeAdapter.getBannerView() != null)
            homeAdapter.getBannerView().startAutoScroll();
    }

    /**
     * Can be called before onCreateView, for example by a pager. The rootView check keeps
     * refreshData from touching unbound views, and the adapter checks skip banner control until
     * the list exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && rootView != null) refreshData();
        if (homeAdapter == null)
            return;
        if (homeAdapter.getBannerView() == null)
            return;
        if (isVisibleToUser)
            homeAdapter.startBanner();
        else
            homeAdapter.stopBanner();
    }

    /**
     * An empty URL or the literal "/0" shows the default logo. Any other URL is loaded as a
     * circular image, 55dp square converted to pixels, with the default logo as fallback.
     */
    private void loadHeadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("/0")) {
                headImage.setImageResource(R.mipmap.user_logo_default);
            } else {
                int size = CommonUtils.dpToPx(activity, 55.0F);
                ImageLoaderUtil.INS.loadCircleImageWithTag(activity, url,
                        headImage, size, size, R.mipmap.user_logo_default);
            }
        } else {
            headImage.setImageResource(R.mipmap.user_logo_default);
        }
    }

    /**
     * Runs only while visible. It reloads the header when refreshOnResume is set, and hides the
     * five order badges for a logged-out user by passing "0". It puts "0" into the coupon and
     * favorite counts, which loadMyCounts overwrites for a logged-in user, then updates the
     * message badge and sends a tracking event.
     */
    private void refreshData() {
        if (!userVisible) return;
        if (refreshOnResume) refreshLoginState();
        if (!UserUtils.isLogin(activity)) {
            setCountText("0", payCountText);
            setCountText("0", sendCountText);
            setCountText("0", evaluateCountText);
            setCountText("0", refundCountText);
            setCountText("0", receivingCountText);
        }

        couponCountText.setText("0");
        favShopCountText.setText("0");
        favProductCountText.setText("0");

        if (UserUtils.isLogin(activity)) {
            AppModule.INS.userModule().refreshOrderCount();
            loadInviteDetails();
            loadMyCounts();
        }

        updateUnreadBadge(UserUtils.isLogin(activity));

        BuryPointModule.INSTANCE.trackingInfo(getActivity(), TrackingTypeEnum.VIEW_MINE.value, "", "");
    }

    /**
     * Returns when activity is null, meaning onCreateView has not run. Logged in, it shows the
     * stored user name or the masked account, and loadLeaguerInfo may replace that later. Logged
     * out, it clears the name and hides the distribution and invite areas. Both paths reload the
     * head image from stored user data.
     */
    private void refreshLoginState() {
        if (activity == null) return;
        if (UserUtils.isLogin(activity)) {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            String username = UserUtils.getUserName(activity);
            if (!TextUtils.isEmpty(username)) {
                usernameText.setText(username);
            } else {
                usernameText.setText(CommonUtils.maskPhoneNumber(UserUtils.getUserAccount(activity)));
            }
            loadLeaguerInfo();
        } else {
            usernameText.setText("");
            notLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            distributionImage.setVisibility(View.GONE);
            welcomeUserView.setVisibility(View.GONE);
        }
        loadHeadImage(UserUtils.getUserImage(activity));
    }

    /**
     * Starts two independent requests. A null bean or a failure leaves the fields and views as
     * they were, so the invite and distribution areas keep their last state.
     */
    private void loadInviteDetails() {
        AppModule.INS.inviteModule().getInviteDetails(
                activity, new InviteDetailsCallBack() {
                    @Override
                    public void onInviteDetailsSuc(InviteDetailsInfo.DataBean dataBean) {
                        if (dataBean != null) {
                            inviteDetails = dataBean;
                            // The server flag decides whether the invite area shows. An unread
                            // count of 3 shows "3" and is stored in unreadGiftCount; this badge
                            // has no 99+ cap, unlike the order and message badges.
                            if (dataBean.isShowInviteArea()) {

                                welcomeUserView.setVisibility(View.VISIBLE);
                                if (dataBean.getUnReadNum() > 0) {
                                    giftNumberText.setVisibility(View.VISIBLE);
                                    giftNumberText.setText(dataBean.getUnReadNum() + "");
                                    unreadGiftCount = dataBean.getUnReadNum();
                                } else {
                                    giftNumberText.setVisibility(View.GONE);
                                }
                            } else {

                                welcomeUserView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onInviteDetailsFail(String error_msg) {
                    }
                });

        AppModule.INS.inviteModule().getDistributionDetails(
                activity, new DistributionDetailsCallBack() {

                    @Override
                    public void onDistributionDetailsSuc(
                            DistributionDetailsInfo.DataBean dataBean) {
                        if (dataBean != null) {
                            distributionDetails = dataBean;
                            // The distribution bean uses its own isShowInviteArea flag. When
                            // shown, Glide loads the main image and falls back to
                            // ic_mine_welcome_bg if loading fails.
                            if (dataBean.isShowInviteArea()) {

                                distributionImage.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(dataBean.getMainImgUrl())
                                        .error(R.mipmap.ic_mine_welcome_bg)
                                        .into(distributionImage);
                            } else {
                                distributionImage.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onDistributionDetailsFail(String error_msg) {
                    }
                });
    }

    /**
     * Both callbacks are empty, so neither the badge nor unreadGiftCount changes here; they change
     * only when the next invite-details response arrives.
     */
    public void markGiftsRead() {
        AppModule.INS.inviteModule().getUnreadAwards(activity, new SaveAddressCallback() {
            @Override
            public void onSuccess2(String msg) {

            }

            @Override
            public void onError2(String error) {

            }
        });
    }

    /**
     * Writes the coupon, store and product counts from the response. When the data part is null,
     * the "0" values placed by refreshData stay. Failures are ignored.
     */
    public void loadMyCounts() {
        AppModule.INS.inviteModule().queryMyCount(
                activity, new LoadCallback<MyCountInfo>() {

                    @Override
                    public void onLoaded(int successCode, MyCountInfo myCountInfo) {
                        if (myCountInfo.getData() != null) {
                            couponCountText.setText("" + myCountInfo.getData().getCouponNum());
                            favShopCountText.setText("" + myCountInfo.getData().getStoreNum());
                            favProductCountText.setText("" + myCountInfo.getData().getProductNum());
                        }
                    }

                    @Override
                    public void onLoadFailed(int networkFailedCode, String message) {
                    }
                });
    }


    /**
     * Disposes any earlier lookup before starting a new one. On success it opens a chat with the
     * servicer's logo, account, id and name, passing "" and 0 for the remaining parameters, and
     * posts an AnyEventType(111) event. On error it shows the error message in a long toast and
     * logs it.
     */
    public void openServiceChat() {
        RxDisposeManager.dispose(chatDisposable);
        chatDisposable = ChatModule.INSTANCE.getRelationService(getActivity(), new contactServiceCallBack() {
            @Override
            public void onSuccess(ContactServiceBean contactServiceBean) {
                Log.e("联系平台客服成功", contactServiceBean.toString());

                String userIcon = contactServiceBean.getLogo();
                String servicerAccount = contactServiceBean.getServicerAccount();
                int servicerId = contactServiceBean.getServicerId();
                String servicerName = contactServiceBean.getServicerName();
                IntentUtils.openChatWithShopInfo(activity, userIcon, servicerAccount, servicerId, "", servicerName, 0);
                EventBus.getDefault().post(new AnyEventType(111));
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ZoneFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("联系平台客服失败", String.valueOf(e.getMessage()));
            }
        });
    }


    //---------------------------- CheckPermission ----------------------------
    private static final int REQUEST_PHONE_STATE = 5;

    /**
     * If the permission is missing, the listener's denied hook runs and the system request is
     * made. Only the already-granted branch reaches onPermissionGranted from this method.
     */
    public void checkPermission(String permission, final int requestCode) {
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null)
                permissionListener.onPermissionDenied(requestCode);
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission},requestCode);
        } else {
            if (permissionListener != null)
                permissionListener.onPermissionGranted(requestCode);//已经授权
        }
    }

    /**
     * Routes permission outcomes by request code. Only REQUEST_PHONE_STATE with a grant leads
     * anywhere, to startFaceVerify.
     */
    CheckPermissionListener permissionListener = new CheckPermissionListener() {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public void onPermissionGranted(final int what) {
            if (what == REQUEST_PHONE_STATE) {
                startFaceVerify();
            }
        }

        @Override
        public void onPermissionDenied(int requestCode) {
        }
    };

    /**
     * Name resolution order: the server name, then, for a logged-in user with an id, the QQ
     * nickname stored for that id, then the masked account. The server name is saved even when
     * empty, and the image, account and login type are persisted before the head-image listener is
     * notified.
     */
    private void loadLeaguerInfo() {
        AppModule.INS.userModule().loadLeaguerInfo(
                activity, new GetLeaguerCallback() {

                    @Override
                    public void onSuccess(LeaguerItem leaguerItem) {
                        if (leaguerItem != null) {
                            ZoneFragment.this.leaguerItem = leaguerItem;
                            String id = "";
                            // This branch runs only when the user is not logged in at callback
                            // time, saving the returned password and name as credentials with an
                            // empty first argument; id then stays empty, so the nickname lookup is
                            // skipped.
                            if (!UserUtils.isLogin(activity)) {
                                UserUtils.saveUserCredentials(activity, "", leaguerItem.getLoginPwd(), leaguerItem.getName());
                            } else {
                                id = leaguerItem.getId();
                            }
                            String userName = leaguerItem.getName();
                            UserUtils.setUserName(activity, userName);
                            if (!TextUtils.isEmpty(userName)) {
                                usernameText.setText(userName);
                            } else {
                                if (!TextUtils.isEmpty(id))
                                    userName = UserUtils.getQqNicknameFor(activity, id);
                                if (!TextUtils.isEmpty(userName)) {
                                    usernameText.setText(userName);
                                } else {
                                    usernameText.setText(CommonUtils.maskPhoneNumber(UserUtils.getUserAccount(activity)));
                                }
                            }
                            headImage.setVisibility(View.VISIBLE);
                            loadHeadImage(ZoneFragment.this.leaguerItem.getImage());
                            UserUtils.setUserImage(activity, ZoneFragment.this.leaguerItem.getImage());
                            UserUtils.setUserAccount(activity, ZoneFragment.this.leaguerItem.getAccount());
                            UserUtils.setUserLoginType(activity, ZoneFragment.this.leaguerItem.getLoginType());
                            if (headImageListener != null) {
                                headImageListener.onHeadImageUpdated(ZoneFragment.this.leaguerItem.getImage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Shows progress, then requests the wallet with false. Both callbacks switch to the UI thread
     * before dismissing progress. Success toasts the returned message. A non-empty error string is
     * stored in Constant.TEST_DEBANK_URL, and CCBFaceActivity is then started; an empty error only
     * dismisses the progress.
     */
    private void startFaceVerify() {
        showProgress();
        AppModule.INS.ccbModule().requestWallet(
                activity, false, new SaveAddressCallback() {
                    @Override
                    public void onSuccess2(String msg) {
                        activity.runOnUiThread(() -> {
                            ZoneFragment.this.dismissProgress();
                            ToastUtils.showToast(activity, msg);
                        });
                    }

                    @Override
                    public void onError2(String error) {
                        activity.runOnUiThread(() -> {
                            ZoneFragment.this.dismissProgress();
                            if (!TextUtils.isEmpty(error)) {
                                Constant.TEST_DEBANK_URL = error;
                                activity.startActivity(new Intent(activity, CCBFaceActivity.class));
                            }
                        });
                    }
                });
    }

    /**
     * Keeps the body badge and the title-bar badge in step. Logged out, or with no messages, both
     * are hidden. A count of 7 shows "7" and a count of 150 shows "99+".
     */
    private void updateUnreadBadge(boolean isLogin) {
        if (isLogin) {
            if (UserUtils.getMessageCount(getContext()) > 0) {
                unreadSystemMsgText.setVisibility(View.VISIBLE);
                unreadSystemMsgTitleText.setVisibility(View.VISIBLE);
                if (UserUtils.getMessageCount(getContext()) > 99) {
                    unreadSystemMsgText.setText("99+");
                    unreadSystemMsgTitleText.setText("99+");
                } else {
                    unreadSystemMsgText.setText("" + UserUtils.getMessageCount(getContext()));
                    unreadSystemMsgTitleText.setText("" + UserUtils.getMessageCount(getContext()));
                }
            } else {
                unreadSystemMsgText.setVisibility(View.GONE);
                unreadSystemMsgTitleText.setVisibility(View.GONE);
            }
        } else {
            unreadSystemMsgText.setVisibility(View.GONE);
            unreadSystemMsgTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Empty implementation required by one of the implemented callback interfaces.
     */
    @Override
    public void onEmpty() {

    }

    /**
     * Empty implementation required by one of the implemented callback interfaces.
     */
    @Override
    public void onResult(int code) {

    }

    /**
     * Applied only while logged in, so a response arriving after logout leaves the zeroed badges
     * alone. The over count feeds the receiving badge and the comment count feeds the evaluate
     * badge.
     */
    @Override
    public void onSuccess(InfoItem inforItem) {
        if (UserUtils.isLogin(getActivity())) {
            // 待付款
            String payCount = inforItem.getPayCount();
            // 待发货
            String sendCount = inforItem.getSendCount();
            // 退款
            String refundCount = inforItem.getRefundCount();
            // 已发货
            String overCount = inforItem.getOverCount();
            // 待评论
            String toCommentCount = inforItem.getCommentCount();
            // 全部
            String allCount = inforItem.getAllCount();
            setCountText(payCount, payCountText);
            setCountText(sendCount, sendCountText);
            setCountText(refundCount, refundCountText);
            setCountText(toCommentCount, evaluateCountText);
            setCountText(overCount, receivingCountText);
        }
    }

    private void emptyHook() {

    }

    /**
     * Parses the count with Integer.parseInt: "5" shows "5", "120" shows "99+", and "0" or a
     * negative value clears and hides the badge. A null or non-numeric string throws
     * NumberFormatException, which is not caught here.
     */
    private void setCountText(String productCount, TextView countTextView) {
        int count;
        count = Integer.parseInt(productCount);
        if (count > 0) {
            countTextView.setVisibility(View.VISIBLE);
            if (count > 99) {
                countTextView.setText("99+");
            } else {
                countTextView.setText("" + count);
            }
        } else {
            countTextView.setText("");
            countTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores a single listener; a later call replaces the earlier one, and passing null stops the
     * notifications from loadLeaguerInfo.
     */
    public void setHeadImageListener(UserHeadImageListener listener) {
        headImageListener = listener;
    }
}
