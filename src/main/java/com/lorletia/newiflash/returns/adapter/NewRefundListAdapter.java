/*
 * Shows one row per ReturnRecord in a refund list. Each row holds a nested RecyclerView of the
 * record's products, the refund amount, the shop name, a status text and a cancel button. Records
 * arrive through setRecords, which replaces the list, or addRecords, which appends to it; both
 * refresh the list. Tapping the refund link opens the refund detail for the record's id, and
 * tapping cancel hands the record's refund number to the RefundCancelListener. getView builds the
 * status text from the refund method and status codes.
 */
package com.lorletia.newiflash.returns.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.ReturnRecord;
import com.lorletia.newiflash.returns.ui.RefundListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewRefundListAdapter extends BaseAdapter {
    private Context context;
    private List<ReturnRecord> records;
    private RefundCancelListener cancelListener;

    public NewRefundListAdapter(Context context, RefundCancelListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
        // Starts as an empty list so addRecords can append before any setRecords call.
        records = new ArrayList<>();
    }

    public void addRecords(List<ReturnRecord> newRecords) {
        // Appends to whatever list is currently held, which after setRecords is the caller's own
        // list object.
        records.addAll(newRecords);
        this.notifyDataSetChanged();
    }

    public void setRecords(List<ReturnRecord> records) {
        this.records = records;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null, and getView then returns the row without binding it.
        if (records != null && records.size() > position) {
            return records.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View view, ViewGroup parent) {
        RefundHolder holder;

        // Reuses a row only when it carries a RefundHolder tag; otherwise it inflates
        // item_return_record and looks up its views once.
        if (view != null && view.getTag() != null) {
            holder = (RefundHolder) view.getTag();
        } else {
            holder = new RefundHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_return_record, null);
            holder.productList = view.findViewById(R.id.recyclerView);

            holder.shopLogo = (ImageView) view.findViewById(R.id.iv_shop_logo);
            holder.shopName = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.stepDesc = (TextView) view.findViewById(R.id.tv_return_step_desc);
            holder.refundTo = (TextView) view.findViewById(R.id.tv_refund_to);
            holder.cancelButton = (TextView) view.findViewById(R.id.tv_refund_cancel);
            view.setTag(holder);
        }

        final ReturnRecord item = (ReturnRecord) getItem(position);

        if (item != null) {
            // A new product adapter and LinearLayoutManager are attached on every bind, so the
            // nested list always shows this record's products, even in a recycled row.
            RefundListItemAdapter adapter = new RefundListItemAdapter();
            adapter.updateItems(item.getProduct());
            holder.productList.setAdapter(adapter);
            holder.productList.setLayoutManager(new LinearLayoutManager(context));

            // Prefixes the amount with a yuan sign and passes a size of 8 to
            // SpannableUtil.buildSizedText.
            holder.price.setText(SpannableUtil.buildSizedText(context, "¥" + item
                    .getRefundAmount(), 8.0F));
            holder.shopName.setText(item.getShopName());
            // The id and the refund number are stored as view tags and read back inside the click
            // handlers, so each handler acts on the record last bound to the reused row.
            holder.refundTo.setTag(String.valueOf(item.getId()));
            holder.refundTo.setOnClickListener(v -> {
                // A missing or empty id tag makes the tap do nothing.
                if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                    IntentUtils.openRefundDetail(context, v.getTag().toString());
                }
            });
            holder.cancelButton.setTag(item.getRefundNo());
            holder.cancelButton.setOnClickListener(v -> {
                if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                    if (cancelListener != null) {
                        cancelListener.onRefundCancel(v.getTag().toString());
                    }
                }
            });
            // Only status 0 shows the cancel button; every other status hides it, and case 5 below
            // hides it again.
            if (item.getStatus() == 0) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setTextColor(Color.parseColor("#666666"));
                holder.cancelButton.setBackground(context.getDrawable(R.drawable.border_666666));
            } else {
                holder.cancelButton.setVisibility(View.GONE);
            }

            // The text starts with a prefix chosen by refund method: methods 1 and 2 each have
            // their own prefix, and every other value, including 0 and 3, gets the refund-only
            // prefix.
            String desc = "";
            if (item.getRefundMethod() == 1) {
                desc = "退货退款：";
            } else if (item.getRefundMethod() == 2) {
                desc = "重复退款：";
            } else {
                desc = "仅退款：";
            }
            // The status appends the step text. Method 0 with status 2 gives the refund-only
            // prefix plus the bank-processing text. Method 1 with status 2 gives the return prefix
            // plus the waiting-for-buyer-shipment text. Status 10 replaces the whole text with no
            // prefix, and unknown statuses leave only the prefix.
            switch (item.getStatus()) {
                case 0:
                    desc += "等待商家处理退款申请";
                    break;

                case 1:
                    desc += "商家拒绝退款";
                    break;

                case 2:
                    if (item.getRefundMethod() == 0) {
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
                    holder.cancelButton.setVisibility(View.GONE);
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
                    desc = "已取消退款";
                    break;

                default:
                    break;
            }

            // Method 3 discards everything built above. Statuses 2, 8 and 9 give the system-refund
            // in-progress text, status 5 gives the success text, and any other status gives the
            // plain system-refund text.
            if (item.getRefundMethod() == 3) {
                if (item.getStatus() == 2 || item.getStatus() == 8 || item.getStatus() == 9 ) {
                    desc = "系统退款：" + "订单交易失败，系统自动退款中";
                } else if (item.getStatus() == 5) {
                    desc = "系统退款：" + "订单交易失败，系统自动退款成功";
                } else {
                    desc = "系统退款：" + "订单交易失败，系统自动退款";
                }

            }


            // When a remaining time is present, it is appended after the final text, including the
            // status 10 and method 3 texts.
            if (!TextUtils.isEmpty(item.getSurplusTime())) {
                desc = desc + "  还剩" + item.getSurplusTime();
            }

            holder.stepDesc.setText(desc);
        }

        return view;
    }

    /**
     * Receives the refund number of the row whose cancel button was tapped; a missing or empty
     * number is filtered out before the call.
     */
    public interface RefundCancelListener {
        void onRefundCancel(String refundNo);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public static class RefundHolder {
        ImageView shopLogo;
        TextView shopName;
        TextView price;
        TextView refundTo;
        TextView stepDesc;
        RecyclerView productList;
        TextView cancelButton;
    }
}
