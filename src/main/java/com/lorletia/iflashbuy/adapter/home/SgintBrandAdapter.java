/*
 * Shows exhibition items as square logo cells in a grid. If an item has no image, or its image
 * fails to load, the cell shows the item's name instead. The constructor works out one square size
 * from the screen width, the column count and the spacing, and every inflated image view shares
 * it. The list must be supplied through bindData or updateListView before the adapter is used,
 * because getCount reads it directly. Tapping a cell opens the item through ItemOnClickListener.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.ExhibitionItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SgintBrandAdapter extends SGBaseAdapter {

    private LayoutInflater inflater;
    private List<ExhibitionItem> list;
    private Context context;
    private FrameLayout.LayoutParams params = null;

    public SgintBrandAdapter(Context context ,int numColumns) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Total horizontal gap is the dim3 spacing times the number of gaps between columns; for
        // example, 3 columns with 4 px spacing give 8 px.
        int spac = context.getResources().getDimensionPixelSize(R.dimen.dim3)*(numColumns-1);
        // Cell edge is (screen width minus gaps) divided by the column count, using integer
        // division; for example, 1080 px with 8 px of gaps over 3 columns gives 357 px. It is used
        // for both width and height, so cells are square.
        int widith = (context.getResources().getDisplayMetrics().widthPixels - spac)/numColumns;
        params = new FrameLayout.LayoutParams(widith,widith);
    }

    @Override
    public int getCount() {
        // Throws if no list has been bound yet.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Only guards an empty list; an out-of-range position on a non-empty list still throws.
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = list.get(position);
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_home_sgint_allbrand,
                    parent, false);
            mViewHolder.mImageView = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            mViewHolder.txtName = (TextView)convertView.findViewById(R.id.txt_name);
            convertView.setTag(mViewHolder);
            // Size is applied only when the view is inflated. Recycled views keep it, and every
            // cell holds the same LayoutParams object.
            mViewHolder.mImageView.setLayoutParams(params);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The name is always set, so it is ready to show whenever the image is missing or fails.
        mViewHolder.txtName.setText(item.getName());
        // With no image the logo becomes INVISIBLE rather than GONE, so it still takes up its
        // square space and the cell keeps its size.
        if(TextUtils.isEmpty(item.getImage())){
            mViewHolder.txtName.setVisibility(View.VISIBLE);
            mViewHolder.mImageView.setVisibility(View.INVISIBLE);
        }else{
            mViewHolder.txtName.setVisibility(View.GONE);
            mViewHolder.mImageView.setVisibility(View.VISIBLE);

            // The callbacks below need a final reference to the holder.
            final ViewHolder finalMViewHolder = mViewHolder;
            ImageLoaderUtil.INS.loadImageWithListener(context, item.getImage(), R.drawable.nopic, new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // On load failure the name is shown again and the drawable is cleared.
                    // Returning false leaves Glide to continue its normal failure handling.
                    finalMViewHolder.txtName.setVisibility(View.VISIBLE);
                    finalMViewHolder.mImageView.setImageDrawable(null);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Hides the name once the image has arrived. Returning false still lets Glide
                    // set the image on the view.
                    finalMViewHolder.txtName.setVisibility(View.GONE);
                    return false;
                }
            },mViewHolder.mImageView);
        }
        // A new listener is created on each bind, so a recycled view opens the item it now shows.
        ItemOnClickListener listener = new ItemOnClickListener(context,item);
        convertView.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public void bindData(Object list) {
        // Unchecked cast; unlike updateListView, this does not refresh the view.
        this.list = (List<ExhibitionItem>) list;
    }

    public void updateListView(List<ExhibitionItem> list) {
        // Replaces the reference, then redraws through notifyDataSetChanged.
        this.list = list;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public SGImageView mImageView;
        public TextView txtName;
    }


}
