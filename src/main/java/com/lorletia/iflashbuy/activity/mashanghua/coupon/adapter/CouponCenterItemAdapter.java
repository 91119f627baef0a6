/*
 * Shows each CouponInfo as a card in a RecyclerView and lets the user receive, share-to-receive or
 * use the coupon from its card. bind styles a card from the coupon's receive status and puts one
 * shared click listener on the button and the progress circle. A receive goes through the shop
 * module, and its callback redraws the row. A coupon with receive mode 1 is not received on tap:
 * its row is stored in pendingPosition and a share is started, and a later receivePending call
 * receives it. The context used for requests and toasts comes from the first created view holder.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.List;

public class CouponCenterItemAdapter extends RecyclerView.Adapter<CouponCenterItemAdapter.ScrollHolder> {

    /**
     * Backing list supplied by the caller; the adapter only reads it by position and never adds or
     * removes entries.
     */
    private List<CouponInfo> coupons;
    /**
     * Row waiting to be received after a share-mode tap, or -1 when nothing is pending.
     */
    private int pendingPosition = -1;

    /**
     * Set from the parent in onCreateViewHolder, so receiveCoupon and shareCoupon need at least
     * one row to have been created first.
     */
    Context context;

    CouponCenterItemAdapter(List<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    @Override
    public ScrollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ScrollHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ScrollHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Receives the coupon whose row a share-mode tap stored; with no pending row, receiveCoupon
     * returns at once.
     */
    public void receivePending() {
        receiveCoupon(this.pendingPosition);
    }

    public void receiveCoupon(int position) {
        // -1 is the "no row" marker that pendingPosition uses.
        if (position == -1) {
            return;
        }
        final CouponInfo coupon = coupons.get(position);
        // Cleared before the request, so a second receivePending call does not send the same
        // receive again.
        pendingPosition = -1;
        // The callback redraws the row whether or not the receive worked, so the card is rebound
        // from its current CouponInfo, then toasts either the success text or the server message.
        AppModule.INS.shopModule().receiveCoupon(context, coupon, String.valueOf(coupon.getStoreId()), (success, msg) -> {
            notifyItemChanged(position);
            if (success) {
                ToastUtils.showToast(context, context.getString(R.string.dialog_receive_success_tilte));
            } else {
                ToastUtils.showToast(context, msg);
            }
        });
    }

    /**
     * A user who is not logged in is sent to login and nothing is shared; otherwise share data for
     * the coupon value is requested and the share screen is opened from it.
     */
    private void shareCoupon(String couponValue) {
        if (!UserUtils.isLogin(context)) {
            IntentUtils.openLoginActivity(context);
            return;
        }
        AppModule.INS.shopModule().shareApp(context, "", "1", couponValue, new OkhttpCallback() {
            @Override
            public void onSuccess(Object s) {
                // A null result opens nothing; a non-null one must be a ShareEntity. Its
                // description fills both the message and the message-to-URL text, and the WeChat
                // friends option is turned off.
                if (s != null) {
                    ShareEntity shareEntity = (ShareEntity) s;
                    final Share share = new Share();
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
            public void onError(String msg) {
                ToastUtils.showToast(context, msg);
            }
        });
    }

    class ScrollHolder extends RecyclerView.ViewHolder {

        ScrollHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs on every bind, and holders are recycled, so each text, colour and listener below is
         * set again for the current coupon instead of being kept from an earlier row.
         */
        private void bind(final int position) {
            final CouponInfo coupon = coupons.get(position);
            itemView.findViewById(R.id.ll_all_coupon).setOnClickListener(v -> new CouponDialog(itemView.getContext(), coupon).show());
            LinearLayout ll_type = (LinearLayout) itemView.findViewById(R.id.ll_type);
            ImageView iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            TextView tv_ruler = (TextView) itemView.findViewById(R.id.tv_ruler);
            TextView tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            TextView tv_application = (TextView) itemView.findViewById(R.id.tv_application);
            ImageView iv_used = (ImageView) itemView.findViewById(R.id.iv_used);
            TextView btn_use = (TextView) itemView.findViewById(R.id.btn_use);
            MSFCircleProgressBar msf_circle_progressbar = (MSFCircleProgressBar) itemView.findViewById(R.id.msf_circle_progressbar);

            tv_price.setText(SpannableUtil.buildSizedText(itemView.getContext(), String.format("¥%s", coupon.getCouponValue()), 10.0F));
            tv_ruler.setText(coupon.getCondition());
            tv_application.setText(String.format(itemView.getContext().getString(R.string.txt_coupon_application), coupon.getScopeStr()));
            msf_circle_progressbar.setProgress(coupon.getPercent());

            // getSingleProduct 0 picks the single background; any other value picks the "more"
            // one.
            if (coupon.getSingleProduct() == 0) {
                ll_type.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_coupon_item_single));
            } else {
                ll_type.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_coupon_item_more));
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_logo.getLayoutParams();
            // The logo width is fixed at 76dp, and the same number goes to the loader as both
            // width and height, so the image is requested square.
            layoutParams.width = (int) ScreenUtils.dpToPx(itemView.getContext(), 76.0F);
            iv_logo.setLayoutParams(layoutParams);
            ImageLoaderUtil.INS.loadImage(itemView.getContext(), coupon.getCouponIconImg(), iv_logo,
                    layoutParams.width, layoutParams.width);

            // The platform tag needs both scope 1 and sponsor 1; for example, scope 1 with sponsor
            // 0 still shows the store tag.
            if (coupon.getScope() == 1 && coupon.getSponsor() == 1) {
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(R.string.txt_coupon_tag_platform);
                tv_tag.setTextColor(itemView.getContext().getResources().getColor(R.color.color_coupon_platform));
                tv_tag.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_btn_fdf0e3));
            } else {
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(R.string.txt_coupon_tag_store);
                tv_tag.setTextColor(itemView.getContext().getResources().getColor(R.color.color_coupon_store));
                tv_tag.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_btn_ffe8e8));
            }

            // INVISIBLE hides the tag but keeps its space in the row.
            if (coupon.getScope() == 3) { // 不显示标签
                tv_tag.setVisibility(View.INVISIBLE);
            }

            // Only receive statuses 0, 1 and 2 restyle the button and progress circle and set
            // their click listeners.
            if (coupon.getReceiveStatus() == 0) { // 立即领取
                tv_price.setTextColor(itemView.getContext().getResources().getColor(R.color.color_price_orange));
                btn_use.setTextColor(itemView.getContext().getResources().getColor(R.color.color_price_orange));
                if (coupon.getReceiveMode() == 1) {
                    btn_use.setText(itemView.getContext().getResources().getString(R.string.coupon_status_get_share));
                } else {
                    btn_use.setText(itemView.getContext().getResources().getString(R.string.coupon_status_get_now));
                }
                btn_use.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_coupon_btn_orange));
                msf_circle_progressbar.setVisibility(View.VISIBLE);
                iv_used.setVisibility(View.GONE);
                msf_circle_progressbar.setProgressTextColor(itemView.getContext().getResources().getColor(R.color.color_price_orange));
                msf_circle_progressbar.setInsideColor(itemView.getContext().getResources().getColor(R.color.color_coupon_circle_in));
                msf_circle_progressbar.setOutsideColor(itemView.getContext().getResources().getColor(R.color.color_price_orange));

                // The same listener goes on both the button and the progress circle, so tapping
                // either does the same thing.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compares the button's current text with a fixed literal. On a match the
                        // tap navigates as in the in-use branch; otherwise it receives the coupon
                        // or, for receive mode 1, starts a share.
                        if (btn_use.getText().toString().equals("立即使用")) {
                            if (coupon.getScope() == 1) {
                                IntentUtils.openHomeScannerClearTask(itemView.getContext());
                            } else {
                                NavigationUtils.openCouponProducts(itemView.getContext(), "" + coupon.getCouponId(), "");
                            }
                        } else {
                            if (coupon.getReceiveMode() == 1) {
                                // Stored so a later receivePending call receives this row; no
                                // receive starts here.
                                pendingPosition = position;
                                shareCoupon("" + coupon.getCouponValue());
                            } else {
                                receiveCoupon(position);
                            }
                        }
                    }
                };

                btn_use.setOnClickListener(onClickListener);
                msf_circle_progressbar.setOnClickListener(onClickListener);
            } else if (coupon.getReceiveStatus() == 1) { // 使用中
                tv_price.setTextColor(itemView.getContext().getResources().getColor(R.color.color_price_orange));
                btn_use.setTextColor(itemView.getContext().getResources().getColor(R.color.color_price_orange));
                btn_use.setText(itemView.getContext().getResources().getString(R.string.coupon_status_using));
                btn_use.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_coupon_btn_orange));
                msf_circle_progressbar.setVisibility(View.GONE);
                iv_used.setVisibility(View.VISIBLE);

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scope 1 opens the home scanner with a cleared task; any other scope
                        // opens the product list for this coupon id.
                        if (coupon.getScope() == 1) {
                            IntentUtils.openHomeScannerClearTask(itemView.getContext());
                        } else {
                            NavigationUtils.openCouponProducts(itemView.getContext(), "" + coupon.getCouponId(), "");
                        }
                    }
                };

                btn_use.setOnClickListener(onClickListener);
                msf_circle_progressbar.setOnClickListener(onClickListener);
            } else if (coupon.getReceiveStatus() == 2) { //已抢光
                tv_price.setTextColor(itemView.getContext().getResources().getColor(R.color.color_coupon_default));
                btn_use.setTextColor(itemView.getContext().getResources().getColor(R.color.color_coupon_default));
                btn_use.setText(itemView.getContext().getResources().getString(R.string.coupon_status_null));
                btn_use.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_coupon_btn_e6e6e6));
                tv_tag.setTextColor(itemView.getContext().getResources().getColor(R.color.color_coupon_default));
                tv_tag.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_btn_eeeeee));
                msf_circle_progressbar.setVisibility(View.VISIBLE);
                iv_used.setVisibility(View.GONE);
                msf_circle_progressbar.setProgressTextColor(itemView.getContext().getResources().getColor(R.color.color_coupon_default));
                msf_circle_progressbar.setInsideColor(itemView.getContext().getResources().getColor(R.color.color_coupon_default));
                msf_circle_progressbar.setOutsideColor(itemView.getContext().getResources().getColor(R.color.color_coupon_default));

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(itemView.getContext(),itemView.getContext().getResources().getString(R.string.txt_coupon_none));
                    }
                };

                btn_use.setOnClickListener(onClickListener);
                msf_circle_progressbar.setOnClickListener(onClickListener);
            }
        }
    }
}
