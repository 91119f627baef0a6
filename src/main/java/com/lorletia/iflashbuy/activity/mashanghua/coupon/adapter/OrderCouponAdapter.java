/*
 * Lists the coupons that can apply to an order in a ListView and lets the user tick several of
 * them. Selection is kept as string ids in selectedIds. After every change, updateSelection
 * rebuilds selectedCoupons and a comma-joined description from them. getView then reads
 * selectedCoupons to decide which unselected rows to grey out under a cover, based on sponsor and
 * store. Data arrives through bindData or addCoupons, and one of these must run before
 * updateSelection can walk the list.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponAdapter extends SGBaseAdapter
{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CouponInfo> coupons;
    /**
     * Coupon ids as strings (getId() + ""), copied from the constructor argument. This list
     * decides selection, and getSelectedIds hands it out without copying.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Coupons from the current list whose ids are in selectedIds, rebuilt by updateSelection;
     * getView reads it to decide which rows to cover.
     */
    private List<CouponInfo> selectedCoupons = new ArrayList<>();
    private String selectedDesc;

    public OrderCouponAdapter(Context context, List<String> selectedIds)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectedIds.addAll(selectedIds);
    }

    public List<String> getSelectedIds()
    {
        return selectedIds;
    }

    @Override
    public int getCount()
    {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_coupon, null);
            holder.layout = convertView.findViewById(R.id.ll_coupon);
            holder.leftArea = convertView.findViewById(R.id.rl_coupon_left);
            holder.rightArea = convertView.findViewById(R.id.rl_coupon_right);
            holder.cover = convertView.findViewById(R.id.coupon_cover);
            holder.leftValue = (TextView) convertView.findViewById(R.id.tv_coupon_value_left);
            holder.value = (TextView) convertView.findViewById(R.id.tv_coupon_value);
            holder.conditionValue = (TextView) convertView.findViewById(R.id.tv_coupon_condition_value);
            holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.condition = (TextView) convertView.findViewById(R.id.tv_coupon_condition);
            holder.time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponInfo coupon = (CouponInfo) getItem(position);
        // Type 2 shows the number first with 折 after it, so the sizes swap: the left number is
        // 36dp and 折 is 20dp. Other types show a small ¥ on the left and a 36dp number on the
        // right.
        if (coupon.getCouponType() == 2)
        {
            holder.leftValue.setText("" + coupon.getCouponValue());
            holder.value.setText("折");
            holder.leftValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
            holder.value.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        } else
        {
            holder.leftValue.setText("¥");
            holder.value.setText("" + coupon.getCouponValue());
            holder.value.setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
            holder.leftValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        }
        holder.name.setText(coupon.getCouponName());
        holder.condition.setText("适用商品：" + coupon.getScopeStr());
        holder.conditionValue.setText(coupon.getCondition());
        // Keeps only the text before the first space of the expiry; for example "D T" shows "D".
        // The expiry must not be null.
        holder.time.setText("有效期至：" + coupon.getEffectiveEtime().split(" ")[0]);

        //设置券的类型背景
        if(coupon.getScope() == 1 || coupon.getSponsor() == 1){
            holder.leftArea.setBackgroundResource(R.drawable.ic_coupon_left);
        }else {
            holder.leftArea.setBackgroundResource(R.drawable.ic_coupon_left_shop);
        }

        if (selectedIds.contains(coupon.getId() + ""))
            holder.checkIcon.setImageResource(R.drawable.store_check);
        else holder.checkIcon.setImageResource(R.drawable.store_uncheck);
        // The coupon rides on the view's tag, so the reused listener toggles the row now shown and
        // not the one it was first made for.
        holder.layout.setTag(coupon);
        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CouponInfo coupon = (CouponInfo) v.getTag();
                if (selectedIds.contains(coupon.getId() + ""))
                {
                    selectedIds.remove(coupon.getId() + "");
                } else
                {
                    selectedIds.add(coupon.getId() + "");
                }
                // The whole list is redrawn because every row's cover depends on the full
                // selection.
                updateSelection();
                notifyDataSetChanged();
            }
        });

        // With nothing selected, no cover shows. If any selected coupon has sponsor 1, every
        // unselected row is covered. Otherwise, sponsor-1 rows are covered, and an unselected row
        // is covered when a selected coupon shares its store id. For example, with a store-5
        // coupon selected, another store-5 coupon is covered while a store-7 one stays open.
        if (selectedCoupons.size() > 0)
        {
            boolean unavailableSponsor = false;

            for (CouponInfo t : selectedCoupons)
            {
                if (t.getSponsor() == 1)
                {
                    unavailableSponsor = true;
                    break;
                }
            }

            if (unavailableSponsor)
            {
                if (selectedIds.contains(coupon.getId() + ""))
                {
                    holder.cover.setVisibility(View.GONE);
                } else
                {
                    holder.cover.setVisibility(View.VISIBLE);
                    holder.leftArea.setBackgroundResource(R.drawable.ic_coupon_left_expired);
                }
            } else
            {
                boolean canselect = false;
                if (coupon.getSponsor() == 1)
                {
                    holder.cover.setVisibility(View.VISIBLE);
                    holder.leftArea.setBackgroundResource(R.drawable.ic_coupon_left_expired);
                } else
                {
                    for (CouponInfo t : selectedCoupons)
                    {
                        if (t.getStoreId() == coupon.getStoreId())
                        {
                            canselect = true;
                            break;
                        }
                    }

                    if (canselect)
                    {
                        if (selectedIds.contains(coupon.getId() + ""))
                        {
                            holder.cover.setVisibility(View.GONE);
                        } else
                        {
                            holder.cover.setVisibility(View.VISIBLE);
                            holder.leftArea.setBackgroundResource(R.drawable.ic_coupon_left_expired);
                        }
                    } else
                    {
                        holder.cover.setVisibility(View.GONE);
                    }
                }

            }
        } else
        {
            holder.cover.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public void bindData(Object data)
    {
        // Replaces the list and recomputes the selection without notifying the view; the data must
        // be an ArrayList of CouponInfo or the cast fails.
        coupons = (ArrayList<CouponInfo>) data;
        updateSelection();
    }

    /**
     * Needs coupons to be non-null. Ids in selectedIds with no matching coupon stay there but are
     * left out of selectedCoupons. The description joins the selected coupons' getDesc values with
     * commas and drops the last comma: "A" and "B" give "A,B", and no selection gives an empty
     * string.
     */
    private void updateSelection()
    {
        selectedCoupons.clear();
        StringBuffer sb = new StringBuffer();
        for (CouponInfo t : coupons)
        {
            if (selectedIds.contains(t.getId() + ""))
            {
                selectedCoupons.add(t);
                sb.append(t.getDesc() + ",");
            }
        }
        selectedDesc = sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
    }

    public String getSelectedDesc()
    {
        return selectedDesc;
    }

    /**
     * Appends a page of coupons, creating the list if nothing was bound yet, then recomputes the
     * selection and redraws.
     */
    public void addCoupons(List<CouponInfo> coupons)
    {
        if (this.coupons == null)
        {
            this.coupons = new ArrayList<>();
        }
        this.coupons.addAll(coupons);
        updateSelection();
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        View layout;
        View leftArea;
        View rightArea;
        View cover;
        TextView leftValue;
        TextView value;
        TextView name;
        TextView condition;
        TextView conditionValue;
        TextView time;
        ImageView checkIcon;
    }
}
