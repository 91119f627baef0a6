/*
 * Renders red-packet entries from an SGRedList unused-bean list, supplied through setList. getView
 * builds or reuses a row through a HomeViewHolder tag and fills in the threshold, scope,
 * denomination and validity period. It then styles the row by status: 0 gets the red artwork and
 * white text, while 1 and 2 get a gray left side, gray text and a divider shown per item. Status 1
 * also gets the "in use" right-hand artwork; any status other than 0 or 1 gets the overdue
 * artwork. The constructor's type picks the click behavior: 2 opens the shop URL, 1 opens one of
 * two activities by activity status, and any other value attaches no listener.
 */
package com.lorletia.iflashbuy.adapter.redpager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mine.RedMoneyStoreListActivity;
import com.lorletia.iflashbuy.activity.product.PlatformMoneyProductListActivity;
import com.lorletia.iflashbuy.entity.redpack.SGRedList;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SgRedAdapter extends BaseAdapter {

    private List<SGRedList.DataBean.UnusedBean> list;
    private LayoutInflater inflater;
    private Context context;
    private boolean isInvalid = true;
    /**
     * Checked in getView; only the values 1 and 2 set a click behavior.
     */
    private int type;

    public SgRedAdapter(Context context, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // Reads list directly, so setList must be called before the adapter is used.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty; otherwise the position goes straight to
        // list.get.
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeViewHolder homeViewHolder = null;
        final SGRedList.DataBean.UnusedBean item = list.get(position);
        if (convertView == null) {
            homeViewHolder = new HomeViewHolder();
            // Passing parent with attach set to false lets the row take the parent's layout params
            // without being added to it here.
            convertView = inflater.inflate(R.layout.list_item_red, parent, false);

            homeViewHolder.textRedInvalid = (TextView) convertView.findViewById(R.id.text_red_invalid);
            homeViewHolder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.line_layout);
            homeViewHolder.textRedUsable = (TextView) convertView.findViewById(R.id.text_red_usable);
            homeViewHolder.textRedRules = (TextView) convertView.findViewById(R.id.text_red_rules);
            homeViewHolder.textRedTerm = (TextView) convertView.findViewById(R.id.text_red_term);
            homeViewHolder.textMoneyTag = (TextView) convertView.findViewById(R.id.text_money_tag);
            homeViewHolder.textRedPrice = (TextView) convertView.findViewById(R.id.text_red_price);
            homeViewHolder.redRightLayout = (RelativeLayout) convertView.findViewById(R.id.red_right_layout);
            homeViewHolder.redLeftLayout = (RelativeLayout) convertView.findViewById(R.id.red_left_layout);
            convertView.setTag(homeViewHolder);
        } else {
            homeViewHolder = (HomeViewHolder) convertView.getTag();
        }
        // Builds the usage condition around the threshold; a threshold of 100 gives "满100可用".
        homeViewHolder.textRedUsable.setText("满" + item.getThreshold() + "可用");
        homeViewHolder.textRedRules.setText(item.getUseScope());
        homeViewHolder.textRedPrice.setText(item.getDenomination());
        // The start and end dates are joined with "-" after a fixed prefix.
        homeViewHolder.textRedTerm.setText("使用期限" + item.getEffectiveFrom() + "-" + item.getEffectiveTo());

        // Status 0 sets both backgrounds, hides the divider and colors every text white, which
        // undoes any gray styling left on a recycled row.
        if (item.getStatus() == 0) {
            homeViewHolder.redLeftLayout.setBackgroundResource(R.drawable.ic_red_left);
            homeViewHolder.redRightLayout.setBackgroundResource(R.drawable.ic_red_right);
            homeViewHolder.lineLayout.setVisibility(View.GONE);
            homeViewHolder.textMoneyTag.setTextColor(context.getResources().getColor(R.color.white));
            homeViewHolder.textRedUsable.setTextColor(context.getResources().getColor(R.color.white));
            homeViewHolder.textRedRules.setTextColor(context.getResources().getColor(R.color.white));
            homeViewHolder.textRedPrice.setTextColor(context.getResources().getColor(R.color.white));
            homeViewHolder.textRedTerm.setTextColor(context.getResources().getColor(R.color.white));
        } else if (list.get(position).getStatus() == 1) {
            homeViewHolder.redRightLayout.setBackgroundResource(R.drawable.ic_red_isuse);
        } else {
            homeViewHolder.redRightLayout.setBackgroundResource(R.drawable.ic_red_overdue);
        }
        // Statuses 1 and 2 share the gray left side and gray text, applied after the right-hand
        // artwork chosen above. The divider follows the item's isVisiable flag.
        if (item.getStatus() == 1 || item.getStatus() == 2) {
            homeViewHolder.redLeftLayout.setBackgroundResource(R.drawable.ic_red_gray_left);
            if (item.isVisiable()) {
                homeViewHolder.lineLayout.setVisibility(View.VISIBLE);
            } else {
                homeViewHolder.lineLayout.setVisibility(View.GONE);
            }
            homeViewHolder.textMoneyTag.setTextColor(context.getResources().getColor(R.color.lightGray808080));
            homeViewHolder.textRedUsable.setTextColor(context.getResources().getColor(R.color.lightGray808080));
            homeViewHolder.textRedRules.setTextColor(context.getResources().getColor(R.color.lightGray808080));
            homeViewHolder.textRedPrice.setTextColor(context.getResources().getColor(R.color.lightGray808080));
            homeViewHolder.textRedTerm.setTextColor(context.getResources().getColor(R.color.lightGray808080));
        }

        if (type == 2) {
            // An empty or null shop URL clears the listener, so a recycled row cannot open the
            // previous item's URL.
            if (!TextUtils.isEmpty(item.getShopUrl())) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openItemBrowser(context, item.getShopUrl());
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
        } else if (type == 1) {
            // Activity status 1 opens the product list with activityId passed as is; any other
            // value opens the store list with activityId converted to a String, so the two targets
            // get the extra in different types.
            if (item.getActivityStatus() == 1) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlatformMoneyProductListActivity.class).putExtra("activityId", item.getActivityId()));
                    }
                });
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, RedMoneyStoreListActivity.class).putExtra("activityId", String.valueOf(item.getActivityId())));
                    }
                });
            }
        }

        return convertView;
    }

    public void setList(Object o) {
        // Unchecked cast: the elements are not type-checked until getView reads them.
        this.list = (List<SGRedList.DataBean.UnusedBean>) o;
    }

    /**
     * Caches the row's child views at inflation so reused rows skip the findViewById lookups.
     */
    protected static class HomeViewHolder {
        public TextView textRedInvalid;
        public RelativeLayout lineLayout;
        public TextView textRedUsable;
        public TextView textRedRules;
        public TextView textRedTerm;
        public TextView textMoneyTag;
        public TextView textRedPrice;
        public RelativeLayout redRightLayout;
        public RelativeLayout redLeftLayout;

    }

}
