/*
 * Binds new-user product entities to rows inflated from R.layout.new_user_item_view, on top of
 * StandardAdapter, whose item list it reads through getItem and getItems. A bound row gets a
 * 100dp-square image load, the product name, the activity price and a struck-through platform
 * price, and a tap opens the product page. appendItems adds a page to the existing list and
 * redraws every row.
 */
package com.lorletia.iflashbuy.activity.new_user.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.new_user.NewUserProductItemEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.List;

public class NewUserListAdapter extends StandardAdapter {
    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        super.onBindViewHolder(itemViewHolder, i);
        // The cast requires every item in the list to be a NewUserProductItemEntity; a null item
        // leaves the recycled row showing its previous content.
        final NewUserProductItemEntity item  = (NewUserProductItemEntity) getItem(i);
        if (item != null){
            final View itemView = itemViewHolder.itemView;
            ImageView goodIcon = itemView.findViewById(R.id.iv_new_user_good);
            TextView goodName = itemView.findViewById(R.id.tv_new_user_good_name);
            TextView ownPriceTv = itemView.findViewById(R.id.tv_new_user_own_price);
            TextView normalPriceTv = itemView.findViewById(R.id.tv_new_user_normal_price);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodIcon.getLayoutParams();
            // 100dp converted to pixels is used both as the image view's width and as the
            // requested load size, w by w.
            int w =(int) ScreenUtils.dpToPx(itemView.getContext(),100.0F);
            layoutParams.width=w;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),goodIcon,item.getImages(),w,w);
            goodName.setText(item.getProductName());
            StringUtil.setPriceText(ownPriceTv,item.getActivityPrice(),10);
            StringUtil.setPriceText(normalPriceTv,item.getPlatformPrice(),8);
            // Strike-through is added to the paint's existing flag set.
            normalPriceTv.getPaint().setFlags(normalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The product id is turned into a string for navigation, and every other text argument
            // is passed empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item != null) {
                        NavigationUtils.openItemNoScan(itemView.getContext(), item.getProductId()+"", "","","","","","",false);
                    }
                }
            });

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_user_item_view,null,false);
        return new ItemViewHolder(view);
    }

    /**
     * Adds onto the list from getItems, so that list must exist and accept additions.
     * notifyDataSetChanged rebinds all rows, not only the new ones.
     */
    public void appendItems(List<NewUserProductItemEntity> data) {
        getItems().addAll(data);
        notifyDataSetChanged();
    }
}
