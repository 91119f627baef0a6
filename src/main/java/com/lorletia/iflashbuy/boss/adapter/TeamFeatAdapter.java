/*
 * Binds a list of FeatItem rows for a team's achievements, showing a logo, the name, the sale and
 * trade counts, and a label for items whose state is "2". bindData must be called before the list
 * is shown, because getCount reads the bound list directly. Rows reuse their views through a
 * ViewHolder stored as the view's tag.
 */
package com.lorletia.iflashbuy.boss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.boss.entity.feat.FeatItem;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class TeamFeatAdapter extends SGBaseAdapter {
    private LayoutInflater inflater;
    private List<FeatItem> list;

    public TeamFeatAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list. Otherwise the position must be within range.
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeatItem item = list.get(position);
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row gets them back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.boss_list_item_teamfeat, parent, false);
            holder.image = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtSaleCount = (TextView) convertView.findViewById(R.id.txt_saleCount);
            holder.txtTradeCount = (TextView) convertView.findViewById(R.id.txt_tradeCount);
            holder.txtState = (TextView) convertView.findViewById(R.id.txt_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.LoadImage(item.getImage());
        holder.txtName.setText(item.getName());
        holder.txtSaleCount.setText(item.getSaleCount());
        holder.txtTradeCount.setText(item.getTradeCount());
        // Visibility is set on both branches because a recycled row may still show the label from
        // an earlier item.
        if("2".equals(item.getState())){
            holder.txtState.setVisibility(View.VISIBLE);
            holder.txtState.setText("已退出");
        }else{
            holder.txtState.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void bindData(Object list) {
        // Keeps the caller's list as given, so later changes to it appear after the adapter is
        // notified.
        this.list = (List<FeatItem>) list;
    }

    private static class ViewHolder {
        private SGImageView image;
        private TextView txtName;
        private TextView txtSaleCount;
        private TextView txtTradeCount;
        private TextView txtState;
    }
}
