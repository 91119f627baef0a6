/*
 * Shows one coupon as a card. newInstance stores the CouponInfo in the arguments, onCreate reads
 * it back, and onCreateView inflates the card, finds its views and calls bindData. bindData fills
 * in price, condition, scope text, progress, background, logo and tag, then styles the action
 * button and attaches click handlers according to the receive status. Receiving goes through
 * receiveCoupon, which acts only when a click has set the toShare flag on the same CouponInfo, and
 * which rebinds the card when the server answers. Share-to-receive coupons instead open a share
 * screen built from share data fetched from the server.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.dialog.CouponDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.lorletia.newiflash.ui.widget.MSFCircleProgressBar;

public class CouponCenterVpItemFragment extends NewBaseFragment {

    /**
     * Argument key for the serialized coupon. newInstance writes the same key as a literal, so the
     * two must change together.
     */
    private static String ARG_COUPON_INFO = "couponInfo";
    /**
     * Set in onCreate and read by bindData, the click handlers and receiveCoupon. The receive
     * request is given this same object.
     */
    private CouponInfo couponInfo;
    View allCouponView;
    LinearLayout typeLayout;
    ImageView logoView;
    TextView priceView;
    TextView ruleView;
    TextView tagView;
    TextView applicationView;
    ImageView usedIcon;
    TextView useButton;
    MSFCircleProgressBar progressBar;

    /**
     * Runs on creation and again after each receive answer. Each run sets the listeners for the
     * current status again, replacing the handlers of the previous status.
     */
    private void bindData() {
        allCouponView.setOnClickListener(v -> {
            // 优惠券使用说明
            CouponDialog dialog = new CouponDialog(getActivity(), couponInfo);
            dialog.show();
        });

        // The price gets a yuan-sign prefix and is passed with size 10 to
        // SpannableUtil.buildSizedText.
        priceView.setText(SpannableUtil.buildSizedText(
                getActivity(), String.format("¥%s", couponInfo.getCouponValue()), 10));
        ruleView.setText(couponInfo.getCondition());
        applicationView.setText(String.format(
                getString(R.string.txt_coupon_application), couponInfo.getScopeStr()));
        progressBar.setProgress(couponInfo.getPercent());

        // 类型背景
        if (couponInfo.getSingleProduct() == 0) {
            typeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_coupon_item_single));
        } else {
            typeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_coupon_item_more));
        }

        //logo img
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView.getLayoutParams();
        // The logo width is fixed to 76 dp converted to pixels. The image is requested at that
        // width for both dimensions, so it loads square.
        params.width = (int) ScreenUtils.dpToPx(getActivity(), 76);
        logoView.setLayoutParams(params);
        ImageLoaderUtil.INS.loadImage(getActivity(), couponInfo.getCouponIconImg(), logoView, params.width, params.width);

        //设置优惠券tag
        if (couponInfo.getScope() == 1 && couponInfo.getSponsor() == 1) {
            // Only a coupon with scope 1 and sponsor 1 gets the platform tag; every other
            // combination gets the store tag.
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.txt_coupon_tag_platform);
            tagView.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_platform));
            tagView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_fdf0e3));
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.txt_coupon_tag_store);
            tagView.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_store));
            tagView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_ffe8e8));
        }

        if (couponInfo.getScope() == 3) {
            // Scope 3 hides the tag after either branch but keeps its space. For example, with
            // scope 3 and sponsor 1 the store tag is set and then made invisible.
            tagView.setVisibility(View.INVISIBLE);
        }

        // 设置优惠券状态 0-可领取，1-已领取，2-已领完
        if (couponInfo.getReceiveStatus() == 0) {
            // Status 0 (receivable) gets an orange price and button, a button text that depends on
            // the receive mode, a visible progress circle and a hidden used icon. A status other
            // than 0, 1 or 2 matches no branch and keeps the button's previous text and listeners.
            priceView.setTextColor(getActivity().getResources().getColor(R.color.color_price_orange));
            useButton.setTextColor(getActivity().getResources().getColor(R.color.color_price_orange));
            if (couponInfo.getReceiveMode() == 1) {
                //分享领取
                useButton.setText(getActivity().getResources().getString(R.string.coupon_status_get_share));
            } else {
                useButton.setText(getActivity().getResources().getString(R.string.coupon_status_get_now));
            }
            useButton.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_coupon_btn_orange));
            progressBar.setVisibility(View.VISIBLE);
            usedIcon.setVisibility(View.GONE);
            progressBar.setProgressTextColor(getActivity().getResources().getColor(R.color.color_price_orange));
            progressBar.setInsideColor(getActivity().getResources().getColor(R.color.color_coupon_circle_in));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler branches on the button's current text. When it equals the fixed
                    // label in this comparison, the coupon is opened for use: the home scanner for
                    // scope 1, or the coupon product list otherwise. Any other text starts
                    // receiving.
                    if (useButton.getText().toString().equals("立即使用")) {
                        if (couponInfo.getScope() == 1) {
                            IntentUtils.openHomeScannerClearTask(getActivity());
                        } else {
                            NavigationUtils.openCouponProducts(
                                    (Context) (getActivity()), couponInfo.getCouponId() + "", "");
                        }
                    } else {
                        // Only the share path checks login. A user who is not logged in is sent to
                        // login, and the flag is left unset.
                        if (couponInfo.getReceiveMode() == 1) {
                            // 1-分享领取
                            if (!UserUtils.isLogin(context)) {
                                // not login.
                                IntentUtils.openLoginActivity(context);
                            } else {
                                // Setting toShare arms receiveCoupon, but this path opens the
                                // share screen and does not call receiveCoupon itself.
                                couponInfo.setToShare(true);
                                shareCoupon(couponInfo.getCouponValue() + "");
                            }
                        } else {
                            // 0-直接领取
                            couponInfo.setToShare(true);
                            // For direct receive, the flag is set and then consumed at once by
                            // receiveCoupon.
                            receiveCoupon();
                        }
                    }
                }
            };
            useButton.setOnClickListener(onClickListener);
            // The progress circle gets the same handler, so tapping it acts like tapping the
            // button.
            progressBar.setOnClickListener(onClickListener);
        } else if (couponInfo.getReceiveStatus() == 1) {
            // 已领取到
            priceView.setTextColor(getActivity().getResources().getColor(R.color.color_price_orange));
            useButton.setTextColor(getActivity().getResources().getColor(R.color.color_price_orange));
            // Status 1 (received) makes the button offer use and swaps the progress circle for the
            // used icon. A tap opens the scanner for scope 1 or the coupon products for other
            // scopes.
            useButton.setText(getActivity().getResources().getString(R.string.coupon_status_using));
            useButton.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_coupon_btn_orange));
            progressBar.setVisibility(View.GONE);
            usedIcon.setVisibility(View.VISIBLE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponInfo.getScope() == 1) {
                        IntentUtils.openHomeScannerClearTask(context);
                    } else {
                        NavigationUtils.openCouponProducts(context, couponInfo.getCouponId() + "", "");
                    }
                }
            };
            useButton.setOnClickListener(onClickListener);
            progressBar.setOnClickListener(onClickListener);
        } else if (couponInfo.getReceiveStatus() == 2) {
            //已领完
            priceView.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_default));
            // Status 2 (all taken) greys the price, button, tag and progress circle with the
            // default color, and taps only show a toast.
            useButton.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_default));
            useButton.setText(getActivity().getResources().getString(R.string.coupon_status_null));
            useButton.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_coupon_btn_e6e6e6));
            tagView.setTextColor(getActivity().getResources().getColor(R.color.color_coupon_default));
            tagView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_eeeeee));
            progressBar.setVisibility(View.VISIBLE);
            usedIcon.setVisibility(View.GONE);
            progressBar.setProgressTextColor(getActivity().getResources().getColor(R.color.color_coupon_default));
            progressBar.setInsideColor(getActivity().getResources().getColor(R.color.color_coupon_default));
            progressBar.setOutsideColor(getActivity().getResources().getColor(R.color.color_coupon_default));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.txt_coupon_none));
                }
            };
            useButton.setOnClickListener(onClickListener);
            progressBar.setOnClickListener(onClickListener);
        }
    }

    private void shareCoupon(String prcie) {
        // Asks the shop module for share content, passing an empty string, "1" and the price. The
        // callback receives the result as a plain Object.
        AppModule.INS.shopModule().shareApp(context, "", "1", prcie, new OkhttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // A null result does nothing. Otherwise it is cast to ShareEntity and copied into
                // a Share, using the description for both message and message-to-url and turning
                // off sharing to WeChat friends.
                if (o != null) {
                    //打开分享页
                    ShareEntity shareEntity = (ShareEntity) o;
                    Share share = new Share();
                    share.setName(shareEntity.getShareTitle());
                    share.setShareUrl(shareEntity.getShareUrl());
                    share.setMessage(shareEntity.getShareDesc());
                    share.setImage(shareEntity.getShareImg());
                    share.setMessageToUrl(shareEntity.getShareDesc());
                    share.setUnShowWechatFriends(true);
                    IntentUtils.openShareActivity(context, share);
                }
            }

            @Override
            public void onError(String error) {
                // Errors are only toasted. toShare stays set from the click, so a later
                // receiveCoupon call would still send a request.
                ToastUtils.showToast(context, error);
            }
        });
    }

    /**
     * 领取优惠券
     */
    public void receiveCoupon() {
        // The flag is cleared before the request, so each click leads to at most one request. With
        // no couponInfo or an unset flag, nothing happens.
        if (couponInfo != null && couponInfo.isToShare()) {
            couponInfo.setToShare(false);
            // The store id is sent as text alongside the coupon object itself.
            AppModule.INS.shopModule().receiveCouponInfo(
                    context,
                    couponInfo,
                    String.valueOf(couponInfo.getStoreId()),
                    (success, message) -> {
                        // The card is redrawn on both outcomes, from the couponInfo object that
                        // was passed into the request; not once the fragment has left its activity.
                        if (getActivity() != null) {
                            bindData();
                        }
                        if (success) {
                            // Success toasts a fixed string resource, while failure toasts the
                            // message from the answer.
                            ToastUtils.showToast(context, context.getString(R.string.dialog_receive_success_tilte));
                        } else {
                            //优惠券领取失败提示
                            ToastUtils.showToast(context, message);
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, couponInfo stays null; newInstance is the path that supplies
            // them.
            couponInfo = (CouponInfo) getArguments().getSerializable(ARG_COUPON_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.item_coupon_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        allCouponView = v.findViewById(R.id.ll_all_coupon);
        typeLayout = v.findViewById(R.id.ll_type);
        logoView = v.findViewById(R.id.iv_logo);
        priceView = v.findViewById(R.id.tv_price);
        ruleView = v.findViewById(R.id.tv_ruler);
        tagView = v.findViewById(R.id.tv_tag);
        applicationView = v.findViewById(R.id.tv_application);
        usedIcon = v.findViewById(R.id.iv_used);
        useButton = v.findViewById(R.id.btn_use);
        progressBar = v.findViewById(R.id.msf_circle_progressbar);

        // bindData needs every view above to be found first, so it is called last.
        bindData();
    }

    public static CouponCenterVpItemFragment newInstance(CouponInfo couponInfo) {
        CouponCenterVpItemFragment fragment = new CouponCenterVpItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("couponInfo", couponInfo);
        fragment.setArguments(args);
        return fragment;
    }
}
