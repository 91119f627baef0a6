/*
 * Concrete brand adapter fed by bindBrandInfo, which swaps in a BrandInfoBean's two lists and
 * refreshes. Store rows show each brand product's banner, logo, name and optional description,
 * plus a nested three-column grid of its items; tapping an item there opens it through
 * NavigationUtils. Normal rows map positions past the brand rows into singleProducts and pass taps
 * to itemListener. bindBrandInfo must run before binding because it sets the context used for
 * sizing and image loading, and setItemListener must run before a normal row is tapped.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.oversea.bean.BrandInfoBean;
import com.lorletia.iflashbuy.entity.oversea.bean.SingleProductBean;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

public class BrandAdapter extends BaseAdapter {
    /**
     * Separate from the base class's private context, and set only by bindBrandInfo.
     */
    private Context context;
    private IBrandNormalItemListener itemListener;

    public void bindBrandInfo(Context context, BrandInfoBean brandInfoBean) {
        this.context = context;
        // Clears only when a different list object arrives. Clearing the same object would empty
        // the data about to be assigned.
        if (singleProducts != brandInfoBean.getSingleProduct()) {
            singleProducts.clear();
        }
        if (brandProducts != brandInfoBean.getBrandProduct()) {
            brandProducts.clear();
        }
        // Keeps the bean's own list references, so a later appendBrands adds into the bean's list.
        // Both getters must return non-null lists because getDataCount calls size().
        singleProducts = brandInfoBean.getSingleProduct();
        brandProducts = brandInfoBean.getBrandProduct();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createStoreHolder(ViewGroup parent, int viewType) {
        return new StoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brand_store_item, parent, false));
    }

    @Override
    public void bindStoreHolder(RecyclerView.ViewHolder holder, int position) {
        StoreHolder storeHolder = (StoreHolder) holder;
        storeHolder.bind(position);
    }

    @Override
    public int getDataCount() {
        // Brands plus singles. The base class adds one for the footer.
        return singleProducts.size() + brandProducts.size();
    }

    @Override
    public RecyclerView.ViewHolder createNormalHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brand_item, parent, false));
    }

    @Override
    public void bindNormalHolder(RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.bindItem(position);
    }


    class StoreHolder extends RecyclerView.ViewHolder {
        private ImageView bannerView;
        private ImageView logoView;
        private TextView nameView;
        private TextView descView;
        private RecyclerView itemList;

        StoreHolder(View itemView) {
            super(itemView);
            ((RecyclerView) itemView.findViewById(R.id.rlv_item_list)).addItemDecoration(new RecyclerItemDecoration(10, 3));
        }

        /**
         * Views are looked up again on every bind.
         */
        void bind(int position) {
            bannerView = (ImageView) itemView.findViewById(R.id.iv_banner);
            logoView = (ImageView) itemView.findViewById(R.id.iv_store_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_store_name);
            descView = (TextView) itemView.findViewById(R.id.tv_store_info);
            itemList = (RecyclerView) itemView.findViewById(R.id.rlv_item_list);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            int width = CommonUtils.getScreenWidth(context);
            // Banner keeps a 375:140 ratio of screen width. For example, width 1080 gives
            // 1080*140/375 = 403 after integer division.
            int height = width * 140 / 375;
            params.height = height;
            bannerView.setLayoutParams(params);
            ImageLoaderUtil.INS.loadImage(context, brandProducts.get(position).getBrandBackGroundImg(), bannerView, width, params.height);
            // Logo is requested at 65dp square.
            ImageLoaderUtil.INS.loadImage(context, brandProducts.get(position).getBrandLogoImg(), logoView, (int) ScreenUtils.dpToPx(context, 65.0F), (int) ScreenUtils.dpToPx(context, 65.0F));
            nameView.setText(brandProducts.get(position).getBrandName());

            // Only null hides the description; an empty string still shows the view.
            if (brandProducts.get(position).getBrandDesc() != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(brandProducts.get(position).getBrandDesc());
            } else {
                descView.setVisibility(View.GONE);
            }
            // A new layout manager and item adapter are built on each bind, so the grid always
            // reflects this row's brand.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            BrandItemAdapter itemAdapter = new BrandItemAdapter();
            itemAdapter.setListener(bean -> {
                // Passes the product id as a string and the name, with the remaining arguments
                // fixed as empty strings and false.
                NavigationUtils.openItemNoScan(context, String.valueOf(bean.getProductId()), bean.getProductName(), "", "", "", "", "", false);
            });
            itemList.setLayoutManager(gridLayoutManager);
            // Stops the inner grid from scrolling separately from the outer list.
            itemList.setNestedScrollingEnabled(false);
            itemList.setAdapter(itemAdapter);
            itemAdapter.setData(context, brandProducts.get(position));
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView headView;
        private TextView titleView;
        private TextView infoView;
        private TextView priceView;
        private ImageView imageView;

        private RelativeLayout rootLayout;

        NormalHolder(View itemView) {
            super(itemView);

        }

        void bindItem(int i) {
            // Shifts past the brand rows. With 2 brands, adapter position 2 maps to singleProducts
            // index 0.
            i = i - brandProducts.size();
            headView = (TextView) itemView.findViewById(R.id.tv_brand_head);
            titleView = (TextView) itemView.findViewById(R.id.tv_brand_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_brand_info);
            priceView = (TextView) itemView.findViewById(R.id.tv_brand_price);
            imageView = (ImageView) itemView.findViewById(R.id.iv_brand_goods);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_brand_normal);
            // Only the first single product shows the head label.
            if (i == 0) {
                headView.setVisibility(View.VISIBLE);
            } else {
                headView.setVisibility(View.GONE);
            }
            titleView.setText(singleProducts.get(i).getResourceName());
            infoView.setText(singleProducts.get(i).getProductDetails());
            // Price text is the product price with a ￥ prefix.
            priceView.setText(String.format("￥%s", singleProducts.get(i).getProductPrice()));
            // Product image is requested at 160dp square.
            ImageLoaderUtil.INS.loadImage(context, singleProducts.get(i).getImageUrl(), imageView, (int) ScreenUtils.dpToPx(context, 160.0F), (int) ScreenUtils.dpToPx(context, 160.0F));
            // Copied into an effectively final local so the lambda can capture it.
            int finalI = i;
            // itemListener must already be set when the row is tapped.
            rootLayout.setOnClickListener(view -> itemListener.onItemClick(singleProducts.get(finalI)));
        }
    }


    public void setItemListener(IBrandNormalItemListener listener) {
        itemListener = listener;
    }

    public interface IBrandNormalItemListener {
        void onItemClick(SingleProductBean bean);
    }
}
