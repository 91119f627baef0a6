/*
 * Binds HotListItem rows for a team ranking list, showing an image, the team and school names, a
 * rank and a trade count. bindData must run before the list is shown, since getCount reads the
 * bound list. Each row caches its child views in a ViewHolder kept as the view's tag, so recycled
 * rows skip the lookups.
 */
package com.lorletia.iflashbuy.boss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.boss.entity.hotlist.HotListItem;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class TeamHotListAdapter extends SGBaseAdapter {
    private LayoutInflater inflater;
    private List<HotListItem> list;

    public TeamHotListAdapter(Context context){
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
        final HotListItem item = list.get(position);
        ViewHolder holder;
        // Inflate and look up views only for a new row. A recycled row reads its holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.boss_hotlist_item, parent, false);
            holder.image = (SGImageView) convertView.findViewById(R.id.imgv_item_image);
            holder.txtTeamName = (TextView) convertView.findViewById(R.id.txt_team_name);
            holder.txtSchoolName = (TextView) convertView.findViewById(R.id.txt_school_name);
            holder.txtRanking = (TextView) convertView.findViewById(R.id.txt_ranking);
            holder.tradeCount = (TextView) convertView.findViewById(R.id.txt_tradeCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.LoadImage(item.getImage());
        holder.txtTeamName.setText(item.getName());
        holder.txtSchoolName.setText(item.getSchool());
        // The rank is prefixed with "#", so a ranking of 3 shows as "#3".
        holder.txtRanking.setText("#"+item.getRanking());
        // The trade count is followed by the unit 件, so 12 shows as "12件".
        holder.tradeCount.setText(item.getTradeCount()+"件");

        return convertView;
    }

    @Override
    public void bindData(Object list) {
        // The caller's list is used as given, so appending to it and notifying refreshes the rows.
        this.list = (List<HotListItem>) list;
    }

    private static class ViewHolder {
        private SGImageView image;
        private TextView txtTeamName;
        private TextView txtSchoolName;
        private TextView txtRanking;
        private TextView tradeCount;
    }
}
