/*
 * Shows refund records as list rows, reusing each row's views through a RefundHolder kept in the
 * row's tag. Records come in through setRecords, which replaces the list, or addRecords, which
 * appends to it; both refresh the list. getView fills the images and text, then builds a status
 * line from the refund method and status codes. A tap on the cancel view sends the record's refund
 * number to the RefundCancelListener. A tap on the detail view passes the record id to
 * IntentUtils.openRefundDetail.
 */
package com.lorletia.newiflash.returns.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.ReturnRecord;

import java.util.ArrayList;
import java.util.List;

public class RefundListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Can become null through setRecords(null); getCount and getItem check for this, and
     * addRecords makes a new list.
     */
    private List<ReturnRecord> records;
    /**
     * May be null; the cancel click handler checks it before calling.
     */
    private RefundCancelListener cancelListener;

    /**
     * Receives the refund number of the row whose cancel view was tapped; the adapter does not
     * change or remove the record itself.
     */
    public interface RefundCancelListener {
        void onRefundCancel(String refundId);
    }

    public RefundListAdapter(Context context, RefundCancelListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
        records = new ArrayList<>();
    }

    /**
     * Appends to the current list, so the argument must not be null, since addAll reads it.
     */
    public void addRecords(List<ReturnRecord> records) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show up at the next
     * refresh.
     */
    public void setRecords(List<ReturnRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list, and getView then leaves that row unfilled.
        if (records != null && records.size() > position) {
            return records.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever records are inserted or removed before a
        // row.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundHolder holder;
        // A row is reused only if it carries a holder tag; otherwise a new row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (RefundHolder) convertView.getTag();
        } else {
            holder = new RefundHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_record, null);
            // 商店logo
            holder.shopLogo = (ImageView) convertView.findViewById(R.id.iv_shop_logo);
            // 商店名称
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            // 产品图片
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
            // 产品名称
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            // 规格
            holder.specification = (TextView) convertView.findViewById(R.id.tv_specification);
            // 金额
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            // 数量
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            // 退货步骤的描述
            holder.stepDesc = (TextView) convertView.findViewById(R.id.tv_return_step_desc);
            // 查看详情
            holder.refundTo = (TextView) convertView.findViewById(R.id.tv_refund_to);

            // 取消退款
            holder.refundCancel = (TextView) convertView.findViewById(R.id.tv_refund_cancel);
            // Stores the holder so that later calls skip findViewById for this row.
            convertView.setTag(holder);
        }

        ReturnRecord record = (ReturnRecord) getItem(position);
        // Returns the row without filling it, so a reused row still shows its old contents.
        if(record == null) {
            return convertView;
        }
        // Asks for a square image, 70dp on each side converted to pixels.
        int size = CommonUtils.dpToPx(context, 70.0F);
        ImageLoaderUtil.INS.loadImage(context, holder.goodsImage, record.getProductImg(), size, size);
        holder.shopName.setText(record.getShopName());
        holder.goodsName.setText(record.getProductName());
        holder.specification.setText(record.getProductSku());
        // For example, a count of 2 shows as "×2".
        holder.quantity.setText("×" + record.getRefundCount());
        // Formats to two decimals after ¥, so 12.5 shows as ¥12.50.
        holder.price.setText(String.format("¥%.2f", Double.valueOf(record.getRefundAmount())));

        //查看详情
        holder.refundTo.setTag(String.valueOf(record.getId()));
        holder.refundTo.setOnClickListener(v -> {
            // An empty id is ignored.
            if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                IntentUtils.openRefundDetail(context, v.getTag().toString());
            }
        });

        //取消退款
        holder.refundCancel.setTag(record.getRefundNo());
        holder.refundCancel.setOnClickListener(v -> {
            if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                if (cancelListener != null) {
                    cancelListener.onRefundCancel(v.getTag().toString());
                }
            }
        });
        // The cancel view shows only for status 0; the else branch must hide it, or a reused row
        // could keep showing it.
        if (record.getStatus() == 0) {
            holder.refundCancel.setVisibility(View.VISIBLE);
            holder.refundCancel.setTextColor(Color.parseColor("#666666"));
            holder.refundCancel.setBackground(context.getDrawable(R.drawable.border_666666));
        } else {
            holder.refundCancel.setVisibility(View.GONE);
        }

        // Built as a method prefix followed by a status phrase, for example method 1 with status 3
        // gives "退货退款：买家已发货，待商家确认收货".
        String desc = "";

        //退款方式
        if (record.getRefundMethod() == 1) {
            desc += "退货退款：";
        } else if (record.getRefundMethod() == 2) {
            desc += "重复退款：";
        } else {
            desc += "仅退款：";
        }

        // A status without a case adds nothing, so only the prefix shows.
        switch (record.getStatus()) {
            case 0:
                desc += "等待商家处理退款申请";
                break;
            case 1:
                desc += "商家拒绝退款";
                break;
            case 2:
                // Method 0 waits for the bank, and every other method waits for the buyer to ship.
                if (record.getRefundMethod() == 0) {
                    desc += "商家同意退款申请，待银行处理";
                } else {
                    desc += "商家同意退款申请，待买家发货";
                }
                break;
            case 3:
                desc += "买家已发货，待商家确认收货";
                break;
            case 4:
                desc += "商家拒绝退款";
                break;
            case 5:
                desc += "退款成功";
                // Hides the cancel view again, although it is already hidden for any status other
                // than 0.
                holder.refundCancel.setVisibility(View.GONE);
                break;
            case 6:
                desc += "退款关闭";
                break;
            case 7:
            case 8:
            case 9:
                desc += "商家已同意退款，等待银行系统处理退款";
                break;
            case 10:
                // Assigns rather than appends, so the method prefix is dropped.
                desc = "已取消退款";
                break;
        }

        // Method 3 replaces the whole text, including what the switch built, for example status 8
        // gives "系统退款：订单交易失败，系统自动退款中".
        if (record.getRefundMethod() == 3) {
            if (record.getStatus() == 2 || record.getStatus() == 8 || record.getStatus() == 9) {
                desc = "系统退款：" + "订单交易失败，系统自动退款中";
            } else if (record.getStatus() == 5) {
                desc = "系统退款：" + "订单交易失败，系统自动退款成功";
            } else {
                desc = "系统退款：" + "订单交易失败，系统自动退款";
            }
        }

        // The remaining time is added after two spaces to every form of the text, including the
        // method 3 ones.
        if (!TextUtils.isEmpty(record.getSurplusTime())) {
            desc += "  还剩" + record.getSurplusTime();
        }
        holder.stepDesc.setText(desc);

        return convertView;
    }

    /**
     * Filled once per inflated row and reused through the row's tag.
     */
    public static class RefundHolder {
        //商店logo
        public ImageView shopLogo;
        // 商店名称
        public TextView shopName;
        // 商品图
        public ImageView goodsImage;
        // 商品名
        public TextView goodsName;
        // 规格
        TextView specification;
        // 金额
        TextView price;
        // 数量
        TextView quantity;
        // 退货步骤的描述
        TextView stepDesc;
        // 退款至
        TextView refundTo;
        // 取消退款
        TextView refundCancel;
    }
}
