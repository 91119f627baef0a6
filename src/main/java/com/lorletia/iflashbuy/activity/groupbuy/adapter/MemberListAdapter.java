/*
 * Binds team members into avatar cells. The list is handed to the base adapter in the constructor,
 * and each bind casts the item to GroupBuyTeamEntity. A placeholder is shown first, then the cell
 * is marked as leader or member, and the real avatar loads only for entries whose isNull() is
 * false.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyTeamEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.widget.CircleImageView;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;

import java.util.List;

public class MemberListAdapter extends StandardAdapter {


    public MemberListAdapter(List<GroupBuyTeamEntity> items) {
        super(items);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        GroupBuyTeamEntity groupBuyTeamEntity = (GroupBuyTeamEntity) getItem(position);

        final CircleImageView imageView = holder.itemView.findViewById(R.id.iv_group_buy_member);
        final ImageView adminFlag = holder.itemView.findViewById(R.id.iv_is_group_buy_leader);


        // The placeholder is reset on every bind, so a recycled cell never keeps a previous
        // member's avatar, and slots where isNull() is true keep it.
        imageView.setImageResource(R.drawable.ic_group_buy_null_item_people);

        // Only getIsHead() equal to 1 marks the leader with an orange border 1dp wide; any other
        // value counts as a plain member.
        if (groupBuyTeamEntity.getIsHead() == 1) {
            adminFlag.setImageResource(R.drawable.ic_group_buy_detail_item_people_leader);
            imageView.setBorderColor(holder.itemView.getContext().getResources().getColor(R.color.color_FF7B1B));
            imageView.setBorderWidth(DisplayUtil.dip2px(holder.itemView.getContext(), 1f));
        } else {
            adminFlag.setImageResource(R.drawable.ic_group_buy_detail_item_people_group);
            // The border width goes back to 0 so that a recycled leader cell loses its border.
            imageView.setBorderWidth(0);
        }

        if (!groupBuyTeamEntity.isNull()) {
            // The same 60dp value, converted to pixels, is passed as both the width and height
            // arguments to the circle loader.
            int radius = CommonUtils.dpToPx(holder.itemView.getContext(), 60f);
            ImageLoaderUtil.INS.loadCircleImageWithTag(holder.itemView.getContext(),groupBuyTeamEntity.getHeadPic(),imageView,radius,radius,R.mipmap.user_logo_my);
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_buy_detail_member_item_view, null);
        return new ItemViewHolder(view);
    }
}
