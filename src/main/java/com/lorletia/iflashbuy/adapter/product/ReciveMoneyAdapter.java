/*
 * Fills a list of red-packet coupons and lets the user claim one from its row. Each row shows the
 * threshold and the date range through format strings from resources, plus the denomination and
 * the usage scope. The item's status picks one of two looks for the row. A claim starts a
 * ReciveMoneyTask with the activity id, coupon id and user id. On success with a non-positive
 * status, the item's status is set to 1 and the list is redrawn in the claimed look. bindData
 * replaces the shown list and addList appends to it.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.asyntask.ReciveMoneyTask;
import com.lorletia.iflashbuy.entity.product.ReciveMoneyListResult.DataBean;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取红包数据填充适配器
 *
 */
public class ReciveMoneyAdapter extends SGBaseAdapter {

    private String color;
    /**
     * Starts as an empty list, so getCount returns 0 before any bindData call.
     */
    private List<DataBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public ReciveMoneyAdapter(final Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setColor(String color){
        this.color = color;
    }

    protected static class ViewHolder {
        private TextView tvCondition;
        private TextView tvDesc;
        private TextView tvDate;
        private TextView tvMoneyTag;
        private TextView tvRecevie;
        private TextView tvPrice;

        private RelativeLayout rlLeft;
        private RelativeLayout rlRight;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of an exception; getView itself indexes the
        // list without this check.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final DataBean item = list.get(position);

        // A new row inflates the layout once and caches its views in a ViewHolder tag. A recycled
        // row reuses that holder, so every value and color below is set again each time to clear
        // what the previous item left.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_receive_money, null);
            holder.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvMoneyTag = (TextView) convertView.findViewById(R.id.tv_money_tag);
            holder.tvRecevie = (TextView) convertView.findViewById(R.id.tv_recevie);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);

            holder.rlLeft = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            holder.rlRight = (RelativeLayout) convertView.findViewById(R.id.rl_right);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        String ruleString = context.getResources().getString(R.string.txt_money_rules);
        // The resource string is used as a format pattern and receives the item's threshold as its
        // only argument.
        String result = String.format(ruleString, item.getThreshold());
        holder.tvCondition.setText(result);

        String dateString = context.getResources().getString(R.string.txt_date_rules);
        // The date pattern takes two arguments, the start and the end of the valid period, in that
        // order.
        String dateResult = String.format(dateString, item.getEffectiveFrom(), item.getEffectiveTo());
        holder.tvDate.setText(dateResult);
        holder.tvPrice.setText(item.getDenomination());
        holder.tvDesc.setText(item.getUseScope());

        // Status 1 gives the claimed look: the muted backgrounds and text colors, and a button
        // whose tap only shows a toast. Any other status gives the claimable look, with a button
        // that starts a claim.
        if (item.getStatus() == 1) {
            holder.rlLeft.setBackgroundResource(R.drawable.ic_red_gray_left);
            holder.rlRight.setBackgroundResource(R.drawable.ic_red_gray_right);
            holder.tvCondition.setTextColor(0xff808080);
            holder.tvDesc.setTextColor(0xff808080);
            holder.tvDate.setTextColor(0xff808080);
            holder.tvPrice.setTextColor(0xff808080);
            holder.tvMoneyTag.setTextColor(0xff808080);

            holder.tvRecevie.setText("已领取");
            holder.tvRecevie.setBackgroundResource(R.drawable.coner_white);
            holder.tvRecevie.setTextColor(0xff666666);
            holder.tvRecevie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(context, "领取失败，该红包的领取量已超限额！");
                }
            });
        }else {
            holder.rlLeft.setBackgroundResource(R.drawable.ic_red_left);
            holder.rlRight.setBackgroundResource(R.drawable.ic_red_right);
            holder.tvRecevie.setBackgroundResource(R.drawable.coner_white);

            holder.tvCondition.setTextColor(0xffffffff);
            holder.tvDesc.setTextColor(0xffffffff);
            holder.tvDate.setTextColor(0xffffffff);
            holder.tvPrice.setTextColor(0xffffffff);
            holder.tvMoneyTag.setTextColor(0xffffffff);

            holder.tvRecevie.setTextColor(0xffe33d32);
            holder.tvRecevie.setText("领取");
            holder.tvRecevie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a login, the tap opens the login screen and no request is sent. With
                    // one, the request carries the activity id, coupon id and user id in that
                    // order.
                    if (UserUtils.isLogin(context)){
                        new ReciveMoneyTask(context, new ReciveMoneyTask.ReciveMoneyCallBack() {
                            @Override
                            public void success(int status) {
                                ToastUtils.showToast(context, "领取红包成功");

                                // Only a non-positive status marks the coupon claimed. For
                                // example, success(0) sets status 1 and the redraw moves this row
                                // into the claimed branch, while success(2) shows the success
                                // toast but leaves the row claimable.
                                if (status <= 0){
                                    item.setStatus(1);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                // The failure message is compared as a code. "100" and "110" each
                                // get their own toast, and any other text gets a generic retry
                                // toast. The row is left unchanged in every case.
                                if (msg.equals("100")){
                                    ToastUtils.showToast(context, "用户的机会已经用完了");
                                }else if (msg.equals("110")){
                                    ToastUtils.showToast(context, "红包已经领完了");
                                }else {
                                    ToastUtils.showToast(context, "红包领取失败，请稍后重试！");
                                }
                            }
                        }).execute(String.valueOf(item.getActivityId()), String.valueOf(item.getCouponId()), UserUtils.getUserId(context));
                    }else {
                        IntentUtils.openLoginActivity(context);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void bindData(Object paramsList) {
        // The adapter keeps the caller's list object itself, not a copy. clear() empties the list
        // held before unless the same object is passed again, and later addList calls append into
        // the object passed here.
        if (list != paramsList) {
            list.clear();
        }
        list = (List<DataBean>) paramsList;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list object bindData last stored, so that caller's list grows too; the
     * argument itself is not kept.
     */
    public void addList(Object paramsList) {
        List<DataBean> rListList = (List<DataBean>) paramsList;
        list.addAll(rListList);
        notifyDataSetChanged();
    }

    private int select = 0;

    public void setSelect(int paramsSelect) {
        this.select = paramsSelect;
    }
}
