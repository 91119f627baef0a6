/*
 * Shows recommended-special products as square images, four across the screen, each image view
 * built in code without a layout file.
 */
package com.lorletia.newiflash.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendSpecialItem;

import java.util.List;

public class RecommendSpecialAdapter extends RecyclerView.Adapter<RecommendSpecialAdapter.Holder>{

    private Context context;
    /**
     * Held as passed in, not copied; a null list counts as empty.
     */
    private List<HomePageRecommendSpecialItem> items;

    public RecommendSpecialAdapter(Context context, List<HomePageRecommendSpecialItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        Holder holder = new Holder(imageView);
        // Each cell is a quarter of the screen width after four paddings, e.g. at 3x density 5 dp
        // is 15 px, so a 1080 px screen gives (1080 - 60) / 4 = 255 px.
        int padding = ScreenUtils.dpToPxRounded(context, 5);
        imageView.setPadding(padding,padding,padding,padding);
        int width = (ScreenUtils.getScreenWidth(context) - padding * 4) / 4;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        holder.image = imageView;
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HomePageRecommendSpecialItem item = items.get(position);
        // Requests the image at a size worked out from 20 dp, which matches the cell size above at
        // whole-number densities, e.g. (1080 - 60) / 4 = 255 px at 3x.
        int padding = ScreenUtils.dpToPxRounded(context, 20);
        int width = (ScreenUtils.getScreenWidth(context) - padding) / 4;
        ImageLoaderUtil.INS.loadImage(context, item.getProductPic(), holder.image, width, width);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView image;
         public Holder(View itemView) {
            super(itemView);
        }
    }
}
