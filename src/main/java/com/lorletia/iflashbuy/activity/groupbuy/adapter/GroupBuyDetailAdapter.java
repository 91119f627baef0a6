/*
 * Shows a group-buy detail screen in one RecyclerView: a product summary row, a team status row, a
 * section title and then recommended products taken from the inherited item list. setDetail and
 * setScrollEntity store the server data and refresh the list. The status row reads a numeric group
 * status, where 1, 4 and 7 count as open, 2, 5 and 8 as succeeded and 3, 6 and 9 as failed, and
 * from it picks texts, icons, the member grid and a rotating list of other teams. While a group is
 * open, a Handler runs a self-rescheduling tick once a second that computes hours, minutes and
 * seconds until the end time. Clicks are passed to an optional ItemListener.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.groupbuy.GroupBuyEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyDetailResEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyProductInfoEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyTeamEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyItemEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollMemberEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.iflashbuy.widget.switcher.AdvertSwitcher;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.solvalio.library.image.RoundedCornersTransformation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupBuyDetailAdapter extends StandardAdapter {

    /**
     * Server response for the whole screen; while it is null the adapter reports no rows, and the
     * countdown and every bind method read from it.
     */
    private GroupBuyDetailResEntity detail;

    private static final int TYPE_ORDER_MSG = 1;
    private static final int TYPE_ORDER_STATUS = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_RECOMMEND = 4;
    /**
     * Other teams grouped two per entry for the rotating switcher; rebuilt from scrollEntity on
     * each failed-status bind.
     */
    private ArrayList<GroupBuyItemEntity> memberPairs = new ArrayList<>();
    private GroupBuyAdvertAdapter advertAdapter;
    /**
     * Created on the constructing thread, so countdown ticks run and update views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recently posted tick; each tick replaces it, so cancelCountdown only has to
     * remove this one to stop the chain.
     */
    private Runnable countdownRunnable = null;
    private ItemListener itemListener;
    /**
     * Other teams of the same product; shown under the status row only when the group has failed.
     */
    private GroupBuyScrollEntity scrollEntity;

    public GroupBuyDetailAdapter() {
    }

    @Override
    public int getItemCount() {
        // The three fixed rows (product info, team status, title) come before the recommendations,
        // so 4 recommended items give a count of 7.
        return detail == null ? 0 : super.getItemCount() + 3;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ORDER_MSG:
                    // Views are inflated without a parent, so the root layout params from the XML
                    // are not applied.
                    return new ItemViewHolder(inflater.inflate(R.layout.group_buy_detail_order_msg, null));
            case TYPE_ORDER_STATUS:
                    return new ItemViewHolder(inflater.inflate(R.layout.group_buy_detail_order_status_item_view, null));
            case TYPE_TITLE:
                    return new ItemViewHolder(inflater.inflate(R.layout.group_buy_detail_title, null));
            case TYPE_RECOMMEND:
                    return new ItemViewHolder(inflater.inflate(R.layout.recom_product_item_layout, null));
        }
        // Any other view type is created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Fills the team status row from detail's group status: progress title, icon, button label and
     * countdown visibility. It shows other teams only on failure, pads the member list to the user
     * limit and wires the button to the ItemListener method matching the status. Does nothing
     * while detail is null.
     */
    private void bindOrderStatusView(View itemView) {
        if (detail != null) {
            Context context = itemView.getContext();
            int groupStatus = detail.getGroupStatus();
            TextView tv_group_buy_progress_title = itemView.findViewById(R.id.tv_group_buy_progress_title);
            TextView tv_group_buy_end_last_time_title = itemView.findViewById(R.id.tv_group_buy_end_last_time_title);
            LinearLayout ll_group_buy_end_last_time = itemView.findViewById(R.id.ll_group_buy_end_last_time);
            TextView tv_group_buy_end_last_time_hour = itemView.findViewById(R.id.tv_group_buy_end_last_time_hour);
            TextView tv_group_buy_end_last_time_min = itemView.findViewById(R.id.tv_group_buy_end_last_time_min);
            TextView tv_group_buy_end_last_time_sec = itemView.findViewById(R.id.tv_group_buy_end_last_time_sec);
            RecyclerView rv_group_buy_member = itemView.findViewById(R.id.rv_group_buy_member);
            AdvertSwitcher advertSwitcher = itemView.findViewById(R.id.advertSwitcher);
            TextView btn_group_buy_detail = itemView.findViewById(R.id.btn_group_buy_detail);
            View join_other_team_title = itemView.findViewById(R.id.join_other_team_title);
            String _00 = itemView.getResources().getString(R.string._00);
            // Cancelling first keeps a rebind of this row from running a second tick chain next to
            // the old one.
            if (isOpenStatus(groupStatus)) {
                cancelCountdown();//开团中 倒计时
                // The lambda captures this bind's TextViews, so ticks write into the views bound
                // most recently.
                startCountdown((h, m, s) -> {
                    if (!_00.equals(h) || !_00.equals(m) || !_00.equals(s)) {  //倒计时不全为00时才刷新
                        tv_group_buy_end_last_time_hour.setText(h);
                        tv_group_buy_end_last_time_min.setText(m);
                        tv_group_buy_end_last_time_sec.setText(s);
                    }
                });
                //还差几人成功
                long notParticipateUserCount = detail.getNotParticipateUserCount();
                String str = String.format(itemView.getResources().getString(R.string.least_num_add_group_buy), String.valueOf(notParticipateUserCount));
                SpannableString spannableString = new SpannableString(str);
                tv_group_buy_progress_title.setTextColor(context.getResources().getColor(R.color.color_333333));
                // The highlight assumes the number starts at index 2 of the formatted text; for a
                // count of 12 the span covers indexes 2 and 3, exactly the two digits.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7B1B)), 2, (String.valueOf(notParticipateUserCount)).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_group_buy_progress_title.setText(spannableString);
            }
            ll_group_buy_end_last_time.setVisibility(isOpenStatus(groupStatus) ? View.VISIBLE : View.GONE);
            tv_group_buy_end_last_time_title.setVisibility(isOpenStatus(groupStatus) ? View.VISIBLE : View.GONE);
            join_other_team_title.setVisibility(View.GONE);
            String buttonText = "";
            // Statuses 1 and 4 ask the user to join and 7 asks them to invite friends. Success and
            // failure states set their own title text, a 26dp icon left of it and a title color. A
            // status outside 1 to 9 leaves the button text empty.
            switch (groupStatus) {
                case 1:
                case 4:
                    tv_group_buy_progress_title.setCompoundDrawables(null, null, null, null);
                    buttonText = itemView.getResources().getString(R.string.i_want_add_group_buy);
                    break;
                case 2:
                case 5:
                case 8:
                    if (groupStatus == 8) {
                        tv_group_buy_progress_title.setText(itemView.getResources().getString(R.string.congratulation_group_buy_suc));
                    } else {
                        tv_group_buy_progress_title.setText(itemView.getResources().getString(R.string.congratulation_ohter_group_buy_suc));
                    }
                    Drawable successIcon = context.getResources().getDrawable(R.drawable.ic_group_buy_suc);
                    successIcon.setBounds(0, 0, DisplayUtil.dip2px(itemView.getContext(), 26), DisplayUtil.dip2px(itemView.getContext(), 26));
                    tv_group_buy_progress_title.setCompoundDrawables(successIcon, null, null, null);
                    tv_group_buy_progress_title.setCompoundDrawablePadding(DisplayUtil.dip2px(itemView.getContext(), 6));
                    tv_group_buy_progress_title.setTextColor(context.getResources().getColor(R.color.color_theme_green));
                    buttonText = context.getResources().getString(R.string.group_buy_check_order);
                    break;
                case 3:
                case 6:
                case 9:
                    tv_group_buy_progress_title.setText(itemView.getResources().getString(R.string.has_not_enough_people_group_buy_fail));
                    Drawable fail = context.getResources().getDrawable(R.drawable.ic_group_buy_fail);
                    fail.setBounds(0, 0, DisplayUtil.dip2px(itemView.getContext(), 26), DisplayUtil.dip2px(itemView.getContext(), 26));
                    tv_group_buy_progress_title.setCompoundDrawables(fail, null, null, null);
                    tv_group_buy_progress_title.setCompoundDrawablePadding(DisplayUtil.dip2px(itemView.getContext(), 6));
                    tv_group_buy_progress_title.setTextColor(context.getResources().getColor(R.color.color_F24040));
                    buttonText = context.getResources().getString(R.string.restart_add_group_buy);
                    break;
                case 7:
                    tv_group_buy_progress_title.setCompoundDrawables(null, null, null, null);
                    buttonText = itemView.getResources().getString(R.string.invite_fri_add_group_buy);
                    break;
            }
            if (isFailedStatus(groupStatus)) {
                // Rotating entries are built only when there are other teams to show; otherwise
                // the switcher is hidden.
                if (scrollEntity != null && scrollEntity.getData().size() != 0) {
                    List<GroupBuyScrollMemberEntity> list = scrollEntity.getData();
                    memberPairs = new ArrayList<>();
                    GroupBuyItemEntity entity;
                    // Pairs consecutive teams two per entry. With 5 teams the entries are (0,1),
                    // (2,3) and (4,0), so an odd last team is paired with the first. A single team
                    // gives one entry with only a top member and stops there.
                    for (int i = 0; i < list.size(); i++, i++) {
                        entity = new GroupBuyItemEntity();
                        entity.setTopEntity(list.get(i));
                        if (list.size() == 1) {
                            memberPairs.add(entity);
                            break;
                        }
                        if (i == list.size() - 1 && i % 2 == 0) {
                            entity.setBottomEntity(list.get(0));
                        } else {
                            entity.setBottomEntity(list.get(i + 1));
                        }
                        memberPairs.add(entity);
                    }
                    advertAdapter = new GroupBuyAdvertAdapter(itemView.getContext(), memberPairs);
                    advertSwitcher.setAdapter(advertAdapter);
                    //上下滚动，并更新数据
                    if (memberPairs.size() == 1) {
                        // With one entry there is nothing to rotate, so switching is stopped.
                        advertSwitcher.stopSwitch();
                    } else {
                        advertSwitcher.startSwitch();
                    }
                    // The product id is read from detail at click time, not at bind time.
                    advertAdapter.setCountDownListener(() -> {
                        if (itemListener != null) {
                            itemListener.onAdvertProductClick(detail.getProductInfo().getProductId());
                        }
                    });//滚动广告跳转商详监听
                    advertAdapter.setAddGroupBuyListener(id -> {
                        if (itemListener != null) {
                            itemListener.onGroupJoinClick(id);
                        }
                    });//滚动广告参团
                    advertSwitcher.setVisibility(View.VISIBLE);
                } else {
                    advertSwitcher.setVisibility(View.GONE);
                }

            } else {
                advertSwitcher.setVisibility(View.GONE);
            }


            List<GroupBuyTeamEntity> teams = detail.getData();

            // Empty seats are added as placeholder entries until the list reaches the user limit;
            // for example, limit 5 with 2 members adds 3. The placeholders go into detail's own
            // list, so a later bind finds it full and adds none.
            if (teams.size() < detail.getUserLimit()) {////如团还没有满人
                int nowCount = teams.size();////现在人数
                for (int i = 0; i < detail.getUserLimit() - nowCount; i++) {
                    teams.add(new GroupBuyTeamEntity(true));
                }
            }

            // The button listener is attached only if an ItemListener was set before this row
            // binds.
            if (itemListener != null) {
                btn_group_buy_detail.setOnClickListener(v -> {
                    // Failed groups restart. Status 8 opens the order by its order id, or by the
                    // order code when the id is empty. Status 7 invites friends and other open
                    // statuses join. Statuses 2 and 5 do nothing here, and their button is hidden
                    // below.
                    if (isFailedStatus(groupStatus)) {
                        itemListener.onGroupRestartClick(detail.getGroupId());
                    } else if (isSuccessStatus(groupStatus)) {
                        if (groupStatus == 8) {
                            String id = TextUtils.isEmpty(detail.getProductInfo().getOrderId()) ? detail.getProductInfo().getOrderCode() : detail.getProductInfo().getOrderId();
                            itemListener.onOrderClick(id);
                        }
                    } else if (isOpenStatus(groupStatus)) {
                        if (groupStatus == 7) {
                            itemListener.onInviteFriendsClick(String.valueOf(detail.getGroupId()));
                        } else {
                            itemListener.onGroupJoinClick(detail.getGroupId());
                        }
                    }
                });
            }
            // One grid column per seat, capped at five, so 8 seats wrap into rows of 5 and 3.
            rv_group_buy_member.setLayoutManager(new GridLayoutManager(itemView.getContext(), teams.size() >= 5 ? 5 : teams.size()));
            rv_group_buy_member.setAdapter(new MemberListAdapter(teams));
            btn_group_buy_detail.setText(buttonText);
            btn_group_buy_detail.setVisibility(groupStatus == 2 || groupStatus == 5 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the product summary row: a 90dp square image with rounded corners, name, participant
     * text, the activity price and the struck-through platform price. Tapping the row reports the
     * product id.
     */
    private void bindProductInfoView(View itemView) {
        if (detail != null) {
            itemView.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onProductClick(detail.getProductInfo().getProductId());
                }
            });
            ImageView iv_product_icon = itemView.findViewById(R.id.iv_product_icon);
            TextView tv_product_name = itemView.findViewById(R.id.tv_product_name);
            TextView tv_group_buy_num = itemView.findViewById(R.id.tv_group_buy_num);
            TextView tv_group_buy_product_price = itemView.findViewById(R.id.tv_group_buy_product_price);
            TextView tv_product_price = itemView.findViewById(R.id.tv_product_price);
            GroupBuyProductInfoEntity productInfo = detail.getProductInfo();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_product_icon.getLayoutParams();
            int size = (int) ScreenUtils.dpToPx(itemView.getContext(), 90);
            params.width = size;
            ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(itemView.getContext(), itemView.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.dim4), RoundedCornersTransformation.CornerType.ALL, iv_product_icon, productInfo.getImages(), size, size);
            tv_product_name.setText(productInfo.getProductName());
            tv_group_buy_num.setText(productInfo.getAboutParticipateNumber());
            setPriceText(tv_group_buy_product_price, String.valueOf(productInfo.getActivityPrice()), 10);
            setPriceText(tv_product_price, String.valueOf(productInfo.getPlatformPrice()), 8);
            // Strike-through is added to the existing paint flags of this view.
            tv_product_price.getPaint().setFlags(tv_product_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 倒计时
     */
    public void startCountdown(TimeDownListener listener) {
        // While the end time has not passed, schedules one tick a second later. The tick first
        // reschedules through this method and then reports the formatted parts, so the chain runs
        // until time is up; then onCountdownFinished is called instead of posting again. Needs
        // detail to be non-null.
        long remainingMillis = detail.getEndTime() - System.currentTimeMillis();
        if (remainingMillis - 0 >= 0) {
            countdownRunnable = () -> {
                startCountdown(listener);
                if (listener != null) {
                    final String[] parts = getCountdownParts();
                    listener.onCountdownTick(parts[0], parts[1], parts[2]);
                }
            };
            handler.postDelayed(countdownRunnable, 1000);
        } else {
            if (itemListener != null) {
                itemListener.onCountdownFinished();
            }
        }
    }

    //停止倒计时
    public void cancelCountdown() {
        // Removes the pending tick; since each tick posts the next one before reporting, removing
        // the latest ends the chain.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Splits the time left until the end time into zero-padded hours, minutes and seconds; 3725 s
     * gives 01, 02, 05. Time already past gives 00 for each part, and hours do not wrap at 24, so
     * 100 hours shows as 100.
     */
    public String[] getCountdownParts() {
        long remaining = detail.getEndTime() - System.currentTimeMillis();
        // Integer division drops the partial second, so 1999 ms left counts as 1 s.
        remaining = remaining / 1000;
        long hour = 0;
        long min = 0;
        long sec = 0;
        if (remaining - 0 > 0) {
            hour = remaining / 3600;
            min = (remaining % 3600) / 60;
            sec = remaining % 60;
        }
        final String h = hour > 9 ? hour + "" : "0" + hour;
        final String m = min > 9 ? min + "" : "0" + min;
        final String s = sec > 9 ? sec + "" : "0" + sec;
        return new String[]{h, m, s};
    }

    public void setDetail(GroupBuyDetailResEntity detail) {
        // Stops the old countdown before swapping data, since a pending tick reads the end time
        // from detail.
        cancelCountdown();
        this.detail = detail;
        notifyDataSetChanged();
    }

    /**
     * 同商品正在拼的其他团，失败的团在状态行下滚动显示
     */
    public void setScrollEntity(GroupBuyScrollEntity scrollEntity) {
        // The rotating list is rebuilt from this on the next bind of the status row.
        this.scrollEntity = scrollEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are fixed rows; every later position is a recommendation.
        switch (position) {
            case 0:
                return TYPE_ORDER_MSG;//详情
            case 1:
                return TYPE_ORDER_STATUS;//团队员状态
            case 2:
                return TYPE_TITLE;//标题
            default:
                return TYPE_RECOMMEND;//推荐列表
        }
    }


    /**
     * Formats the price to two decimals and sizes only the leading currency sign to the given sp;
     * "12.5" becomes ¥12.50. priceStr must parse as a double.
     */
    private void setPriceText(TextView priceTv, String priceStr, int size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        priceStr = "¥" + df.format(Double.parseDouble(priceStr));
        SpannableString priceSpannable = new SpannableString(priceStr);
        priceSpannable.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(priceTv.getContext(), size)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceSpannable);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The base bind runs first, then the type-specific filling below.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case TYPE_ORDER_MSG:
                bindProductInfoView(holder.itemView);
                break;
            case TYPE_ORDER_STATUS:
                bindOrderStatusView(holder.itemView);
                break;
            case TYPE_TITLE:
                // Without recommendations the title row is collapsed to zero height and hidden.
                // Otherwise its size and visibility are reset, because a recycled holder may have
                // been collapsed before.
                if (getItems() == null || getItems().size() <= 0) {
                    holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }
                holder.itemView.setBackground(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.app_bg_color)));
                holder.itemView.setMinimumHeight(DisplayUtil.dip2px(holder.itemView.getContext(), 65));
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText("为你推荐");
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.itemView.setVisibility(View.VISIBLE);
                break;
            default:
                // Recommendations are indexed from 0 in the item list, hence the offset of the
                // three fixed rows.
                bindRecommendItem(holder.itemView, position - 3);
        }
    }

    public void appendRecommendations(List<GroupBuyEntity> entities) {
        // New entries go after the existing ones, and the whole list is refreshed.
        getItems().addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Fills one recommendation card: an image sized to half of the screen width minus 36dp, sized
     * price texts, group count and participants. A tap reports the product id as a string.
     */
    private void bindRecommendItem(View itemView, int position) {
        if (getItem(position) != null) {
            GroupBuyEntity item = (GroupBuyEntity) getItem(position);
            TextView tv_name = itemView.findViewById(R.id.tv_name);
            TextView tv_price = itemView.findViewById(R.id.tv_price);
            TextView tv_original_price = itemView.findViewById(R.id.tv_original_price);
            TextView tv_group_count = itemView.findViewById(R.id.tv_group_count);
            TextView tv_number = itemView.findViewById(R.id.tv_number);
            ImageView iv_product = itemView.findViewById(R.id.iv_product);
            int contentWidth = ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPxInt(itemView.getContext(), 36);
            int dimen = contentWidth / 2;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(), item.getImages(), iv_product, dimen, dimen);
            tv_name.setText(item.getProductName());
            tv_price.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥" + item.getActivityPrice(), 10));
            // Unlike the summary row, this replaces the paint's flags with strike-through plus
            // anti-aliasing instead of adding to the existing flags.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_original_price.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥" + item.getPlatformPrice(), 8));
            tv_group_count.setText(String
                    .format(itemView.getContext().getResources().getString(R.string.group_buy_count_format), item.getGroupNum()));
            tv_number.setText(item.getAboutParticipateNumber());
            itemView.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onProductClick(String.valueOf(item.getProductId()));
                }
            });
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Receives each tick's zero-padded hour, minute and second strings.
     */
    private interface TimeDownListener {
        void onCountdownTick(String h, String m, String s);
    }

    /**
     * Callbacks to the hosting screen; the adapter calls them only when a listener is set.
     */
    public interface ItemListener {
        void onProductClick(String productId);

        void onCountdownFinished();

        void onInviteFriendsClick(String groupId);

        void onOrderClick(String orderId);

        void onGroupRestartClick(int groupId);

        void onGroupJoinClick(int groupId);

        void onAdvertProductClick(String productId);//点击广告跳转商品详情
    }

    //是否开团中
    private boolean isOpenStatus(int status) {
        return status == 1 || status == 4 || status == 7;
    }

    //是否成功
    private boolean isSuccessStatus(int status) {
        return status == 2 || status == 5 || status == 8;
    }

    //是否失败
    private boolean isFailedStatus(int status) {
        return status == 3 || status == 6 || status == 9;
    }
}
