/*
 * Shows the coupons of one activity in a RecyclerView and handles claiming them. Each coupon's
 * state string, "0" to "4", picks a label, an active or inactive color scheme, and what a tap
 * does. State "0" starts a ReciveMoneyTask for the activity id given at construction; the other
 * states only show a toast. A claim result changes the item's state in place and calls
 * notifyDataSetChanged, so the next bind redraws the cell and installs a listener for the new
 * state. An optional OnRecyclerViewListener receives long clicks with the bound position.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.asyntask.ReciveMoneyTask;
import com.lorletia.iflashbuy.entity.product.PlatformProductsResult;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class RedMoneyAdapter extends RecyclerView.Adapter {

    private static final String TAG = RedMoneyAdapter.class.getSimpleName();
    protected Context context;
    /**
     * Held by reference and read by getItemCount and onBindViewHolder; changes the caller makes to
     * it show only after a notify call.
     */
    List<PlatformProductsResult.PageBean.CouponActivityBean.CouponBean> list;
    private String activityId;

    public RedMoneyAdapter(Context context, List<PlatformProductsResult.PageBean.CouponActivityBean.CouponBean> list, String activityId) {
        this.context = context;
        this.list = list;
        this.activityId = activityId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_money_item, null);
        HolderGirdCell holderGirdCell = new HolderGirdCell(itemView);
        return holderGirdCell;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HolderGirdCell holderGirdCell = (HolderGirdCell) holder;
        // Stored on the holder so its click and long-click handlers can report which position they
        // show.
        holderGirdCell.position = position;
        final PlatformProductsResult.PageBean.CouponActivityBean.CouponBean item = list.get(position);
        if (item != null) {
            // Captured once per bind. The click handler below decides on this value, not on the
            // item's state at tap time, which is why the claim callbacks call notifyDataSetChanged
            // to rebind.
            final String state = item.getState();
            //0:可领取, 1:已领取, 2:已抢光, 3:已结束, 4:马上开抢
            String stateStr = "";
            // Any state outside "0" to "4" leaves the label empty and falls into the inactive
            // color scheme.
            if (state.equals("0")) {
                stateStr = "可领取";
            } else if (state.equals("1")) {
                stateStr = "已领取";
            } else if (state.equals("2")) {
                stateStr = "已抢光";
            } else if (state.equals("3")) {
                stateStr = "已结束";
            } else if (state.equals("4")) {
                stateStr = "马上开抢";
            }
            // Claimable ("0") and not yet started ("4") share the active colors; claimed, sold out
            // and ended use the other set.
            if (state.equals("0") || state.equals("4")) {
                holderGirdCell.llMoneyDescription.setBackgroundColor(0xfffa4450);
                holderGirdCell.rlGiveMony.setBackgroundColor(0xffe4343c);
                holderGirdCell.tvMoneyStatus.setTextColor(0xFFffffff);
            } else {
                holderGirdCell.llMoneyDescription.setBackgroundColor(0xffa8a8a8);
                holderGirdCell.rlGiveMony.setBackgroundColor(0xff999999);
                holderGirdCell.tvMoneyStatus.setTextColor(0xff666666);
            }

            holderGirdCell.tvMoneyStatus.setText(stateStr);
            holderGirdCell.tvMoneyCount.setText(item.getDenomination());
            String moneyTip = context.getString(R.string.money_conditio);
            holderGirdCell.tvMoneyTip.setText(String.format(moneyTip, item.getOverOrderMoney()));
            // The two dates are joined with a hyphen as given, with no formatting.
            holderGirdCell.tvDate.setText(item.getEffectiveFrom() + "-" + item.getEffectiveTo());
            // This listener replaces the one HolderGirdCell set on the same root view. For
            // non-null items, taps therefore come here and do not reach
            // OnRecyclerViewListener.onItemClick; the long-click listener stays in place.
            holderGirdCell.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (state.equals("0")) {
                        if (UserUtils.isLogin(context)) {
                            new ReciveMoneyTask(context, new ReciveMoneyTask.ReciveMoneyCallBack() {
                                @Override
                                public void success(int status) {
                                    ToastUtils.showToast(context, "恭喜您红包领取成功！");
                                    // For example, success(0) sets state "1" and the rebind shows
                                    // the claimed label and colors, so a later tap shows a toast
                                    // instead of sending another request. A positive status only
                                    // shows the toast.
                                    if (status <= 0) {
                                        item.setState("1");
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void fail(String msg) {
                                    if (msg.equals("100")) {
                                        ToastUtils.showToast(context, "用户的机会已经用完了");
                                    } else if (msg.equals("110")) {
                                        ToastUtils.showToast(context, "领取失败,该红包的领取量已超限额");
                                        // Unlike code "100", code "110" also moves the coupon to
                                        // state "2", so the row turns into the sold-out look.
                                        item.setState("2");
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtils.showToast(context, "红包领取失败，请稍后重试！");
                                    }
                                }
                            }).execute(activityId, String.valueOf(item.getId()), UserUtils.getUserId(context));
                        } else {
                            IntentUtils.openLoginActivity(context);
                        }
                    } else if (state.equals("1")) {
                        ToastUtils.showToast(context, "领取失败，该红包的领取量已超限额");
                    } else if (state.equals("2")) {
                        ToastUtils.showToast(context, "红包已被抢光了");
                    } else if (state.equals("3")) {
                        ToastUtils.showToast(context, "本次红包领取时间已结束");
                    } else if (state.equals("4")) {
                        ToastUtils.showToast(context, "红包暂时无法领取，请耐心等待活动开始");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the cell's views for one inflated item layout. It forwards clicks and long clicks,
     * with the bound position, to the adapter's OnRecyclerViewListener when one is set.
     */
    class HolderGirdCell extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public int position;
        View rootView;
        TextView tvDate;
        TextView tvMoneyTip;
        TextView tvMoneyCount;
        TextView tvMoneyStatus;
        TextView tvMoneyFlag;
        RelativeLayout rlGiveMony;
        RelativeLayout llMoneyDescription;

        public HolderGirdCell(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            tvMoneyTip = (TextView) rootView.findViewById(R.id.tv_money_tip);
            tvMoneyCount = (TextView) rootView.findViewById(R.id.tv_money_count);
            tvMoneyStatus = (TextView) rootView.findViewById(R.id.tv_money_status);
            tvMoneyFlag = (TextView) rootView.findViewById(R.id.tv_money_flag);
            rlGiveMony = (RelativeLayout) rootView.findViewById(R.id.rl_give_mony);
            llMoneyDescription = (RelativeLayout) rootView.findViewById(R.id.ll_money_description);
            this.rootView.setOnClickListener(this);
            this.rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Without a listener the long click returns false, so it is not consumed.
            return onRecyclerViewListener != null ? onRecyclerViewListener.onItemLongClick(position) : false;
        }
    }

    /**
     * Optional and may stay null, in which case clicks and long clicks forwarded by the holder are
     * ignored.
     */
    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }
}
