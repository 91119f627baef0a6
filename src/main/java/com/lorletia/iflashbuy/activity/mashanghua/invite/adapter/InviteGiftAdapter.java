/*
 * Renders a mixed list of invite rewards in which each item's awards type picks the row layout:
 * type 1 draws a physical gift with its shipping state and address, and type 0 draws a coupon with
 * its value, scope and expiry. getView asks getItemViewType and dispatches to getGiftView or
 * getCouponView. Each of these reuses a recycled row only when its tag holds that row's own holder
 * class. Gift rows with no consignee hand the tapped item to the OnGiftAddressListener given to
 * the constructor, while coupon rows open either the home scanner or a coupon product list. The
 * item list is shared by reference, replaced by bindData or extended by addData, and each change
 * is followed by notifyDataSetChanged.
 */
package com.lorletia.iflashbuy.activity.mashanghua.invite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.invite.MyGiftInfo;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteGiftAdapter extends SGBaseAdapter {

    BaseActivity activity;

    /**
     * May be null; getCount then reports 0.
     */
    private List<MyGiftInfo.DataBeanX.DataBean> data;

    private LayoutInflater inflater;

    public InviteGiftAdapter(BaseActivity activity, List<MyGiftInfo.DataBeanX.DataBean> data, OnGiftAddressListener listener) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.data = data;
        // Read only at click time, so a null listener turns the address tap into a no-op.
        this.addressListener = listener;
    }

    @Override
    public void bindData(Object obj) {
        data = (ArrayList) obj;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        MyGiftInfo.DataBeanX.DataBean item = (MyGiftInfo.DataBeanX.DataBean) getItem(position);
        // Returns the raw awards type from the item; getView treats 1 as a gift row and 0 as a
        // coupon row.
        return item.getAwardsType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 1 = physical gift, 0 = coupon
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            return getGiftView(position, view, parent);
        } else if (viewType == 0) {
            return getCouponView(position, view, parent);
        }
        // Any other type returns the passed view unchanged, which may be null or a row still bound
        // to another item.
        return view;
    }

    private class GiftHolder {
        TextView stateText;
        ImageView logoImage;
        TextView logisticsText;
        TextView addressText;
        View addressLayout;
    }

    private OnGiftAddressListener addressListener;

    /**
     * Fired when a gift row that still needs a shipping address is tapped; it receives the item
     * stored in that row's tag.
     */
    public interface OnGiftAddressListener {
        void onAddressRequested(MyGiftInfo.DataBeanX.DataBean data);
    }

    private View getGiftView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        // The instanceof test matters because gift and coupon rows share recycled views; a coupon
        // row handed in here fails the test, and a fresh gift layout is inflated.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof GiftHolder) {
            holder = (GiftHolder) convertView.getTag();
        } else {
            holder = new GiftHolder();
            convertView = inflater.inflate(R.layout.item_invite_fragment, null);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.invite_img);
            holder.logisticsText = (TextView) convertView.findViewById(R.id.tv_logistics_msg);
            holder.addressText = (TextView) convertView.findViewById(R.id.address);
            holder.addressLayout = convertView.findViewById(R.id.ll_address);
            convertView.setTag(holder);
        }
        MyGiftInfo.DataBeanX.DataBean data = (MyGiftInfo.DataBeanX.DataBean) getItem(position);
        // dealStatus 2 shows the gift as shipped with logistics, 1 shows it as awaiting shipment
        // with the saved address, and any other value asks the user to fill in an address.
        if (data.getDealStatus() == 2) {
            holder.stateText.setText("状 态：已发货");
            // Builds the logistics line from the parts that are present: company A with number 123
            // gives "A：123", number 123 alone gives "123", and neither falls back to the
            // not-updated text.
            String logistics = "";
            if (!TextUtils.isEmpty(data.getLogisticsCompany())) {
                logistics = data.getLogisticsCompany() + "：";
            }
            if (!TextUtils.isEmpty(data.getLogisticsNo())) {
                logistics += data.getLogisticsNo();
            }
            if (TextUtils.isEmpty(logistics)) {
                logistics = "物流信息：未更新";
            }
            holder.logisticsText.setText(logistics);
            holder.addressText.setText(data.getConsigneeAddr() + "  " +
                    data.getConsigneeName() + "  " + CommonUtils.maskPhoneNumber(data.getConsigneeMobile()));
            // An empty listener is installed rather than none, so a recycled row that last showed
            // the address prompt stops forwarding taps.
            holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (data.getDealStatus() == 1) {
            holder.stateText.setText("状 态：待发货");
            holder.logisticsText.setText("物流信息：未更新");
            holder.addressText.setText(data.getConsigneeAddr() + "  " +
                    data.getConsigneeName() + "  " + CommonUtils.maskPhoneNumber(data.getConsigneeMobile()));
            // Same reset as the shipped case: a recycled row must not keep the prompt's listener.
            holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            holder.stateText.setText("状 态：待发货");
            holder.logisticsText.setText("物流信息：未更新");
            holder.addressText.setText("请填写收货信息    > ");
            // The item goes into the tag and the listener reads it back at click time, so the
            // callback receives whichever item the row was last bound to.
            holder.addressLayout.setTag(data);
            holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGiftInfo.DataBeanX.DataBean data = (MyGiftInfo.DataBeanX.DataBean) v.getTag();
                    if (addressListener != null) {
                        addressListener.onAddressRequested(data);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Builds or reuses a coupon row, then styles it by usedStatus and wires its right-hand action.
     */
    public View getCouponView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_coupon, null);
            holder.leftBackground = convertView.findViewById(R.id.rl_coupon_left);
            holder.rightBackground = convertView.findViewById(R.id.rl_coupon_right);
            holder.couponValue = (TextView) convertView.findViewById(R.id.tv_coupon_value);
            holder.conditionValue = (TextView) convertView.findViewById(R.id.tv_coupon_condition_value);
            holder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.condition = (TextView) convertView.findViewById(R.id.tv_coupon_condition);
            holder.time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.rightIcon = (TextView) convertView.findViewById(R.id.iv_coupon_right);
            convertView.setTag(holder);
        }
        MyGiftInfo.DataBeanX.DataBean data = (MyGiftInfo.DataBeanX.DataBean) getItem(position);
        int usedStatus = data.getUsedStatus();
        // usedStatus 1 draws an active coupon with a visible right action, using the shop left
        // background when sponsor is 2; 3 and 4 draw used and expired art and hide the action. Any
        // other value leaves the backgrounds and visibility as the recycled row had them.
        if (usedStatus == 1) {
            if (data.getSponsor() == 2) {
                holder.leftBackground.setBackgroundResource(R.drawable.ic_coupon_left_shop);
            } else {
                holder.leftBackground.setBackgroundResource(R.drawable.ic_coupon_left);
            }
            holder.rightBackground.setBackgroundResource(R.drawable.ic_coupon_right);
            holder.rightIcon.setVisibility(View.VISIBLE);
        } else if (usedStatus == 3) {
            holder.leftBackground.setBackgroundResource(R.drawable.ic_coupon_left_used);
            holder.rightBackground.setBackgroundResource(R.drawable.ic_coupon_right_used);
            holder.rightIcon.setVisibility(View.GONE);
        } else if (usedStatus == 4) {
            holder.leftBackground.setBackgroundResource(R.drawable.ic_coupon_left_expired);
            holder.rightBackground.setBackgroundResource(R.drawable.ic_coupon_right_expired);
            holder.rightIcon.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the coupon value into text for setText.
        holder.couponValue.setText("" + data.getCouponValue());
        holder.couponName.setText(data.getCouponName());
        holder.condition.setText("适用商品：" + data.getScopeStr());
        holder.conditionValue.setText(data.getCondition());
        holder.time.setText("有效期至：" + data.getEffectiveEtime());
        // Same tag pattern as the gift rows, so the click handler acts on the coupon currently
        // bound to this row.
        holder.rightIcon.setTag(data);
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGiftInfo.DataBeanX.DataBean coupon = (MyGiftInfo.DataBeanX.DataBean) v.getTag();
                // Only sponsor 1 with scope 1 opens the home scanner; every other coupon opens its
                // product list by coupon id, passed as text with an empty third argument.
                if (coupon.getSponsor() == 1 && coupon.getScope() == 1) {
                    IntentUtils.openHomeScannerClearTask(activity);
                } else {
                    NavigationUtils.openCouponProducts((Context) activity, coupon.getCouponId()+"", "");
                }
            }
        });
        return convertView;
    }

    /**
     * Holder for coupon rows; getCouponView checks for this class in the tag before reusing a row.
     */
    public class ViewHolder {
        View leftBackground;
        TextView rightIcon;
        View rightBackground;
        TextView couponValue;
        TextView conditionValue;
        TextView couponName;
        TextView condition;
        TextView time;
    }

    public void addData(List<MyGiftInfo.DataBeanX.DataBean> moreData) {
        // The list is created on demand so appending still works after null was passed in.
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(moreData);
        this.notifyDataSetChanged();
    }

}
