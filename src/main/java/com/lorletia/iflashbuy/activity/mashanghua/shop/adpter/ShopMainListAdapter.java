/*
 * Feeds a shop home page RecyclerView in which each row is one shop section. Each row is drawn by
 * a holder chosen from the section's type code: banners, goods grids, coupons, image lists, tabbed
 * goods, hot-sale products, categories or a video. An optional membership card can be added as an
 * extra first row. Because the card moves every section down by one, getItemCount, getItemViewType
 * and onBindViewHolder all convert adapter positions to section indexes with the same offset. Most
 * sections are small nested RecyclerViews with their own child adapters, often rebuilt on every
 * bind. Taps on banners and images go through navigateBanner, which chooses between type-based
 * navigation and opening goods by id.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.custom.divider.TabGoodsListItemDecoration;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponListener;
import com.lorletia.iflashbuy.activity.custom.widget.OnTabSelectListener;
import com.lorletia.iflashbuy.activity.custom.widget.SlidingTabLayout;
import com.lorletia.iflashbuy.activity.mashanghua.shop.decoration.HotListDecoration;
import com.lorletia.iflashbuy.activity.mashanghua.shop.decoration.ShopMainCouponDivider;
import com.lorletia.iflashbuy.activity.mashanghua.shop.type.MainListType;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListResSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainTabPageEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainTextColorEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainbgColorEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMemberShipEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.InfinitePagerAdapter;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.iflashbuy.widget.gallery.GalleryViewPager;
import com.lorletia.iflashbuy.widget.video.UniversalMediaController;
import com.lorletia.iflashbuy.widget.video.UniversalVideoView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.lorletia.newiflash.home.banner.AdBannerView;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.DensityUtil;
import com.solvalio.library.utils.NetWorkUtils;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺主页分类适配器
 */
public class ShopMainListAdapter extends StandardAdapter {

    private static final int UNKNOWN_VIEW_TYPE = -1;
    /**
     * 1 << 31 equals Integer.MIN_VALUE, a negative code that cannot match the section codes 0 to 8
     * or -1.
     */
    private static final int MEMBER_SHIP_VIEW_TYPE = 1 << 31;
    /**
     * Handed to each hot-sale product adapter when a hot-sale row binds; while it is null, that
     * adapter's listener is left untouched.
     */
    private ShopMainHotProductAdapter.ProductClick productClickListener;
    /**
     * Forwarded to hot-sale product adapters only at bind time, so rows already bound keep the old
     * id until they bind again.
     */
    private int moreTargetId;
    /**
     * Given to each new coupon adapter on bind; when null, coupon adapters get no listener at all.
     */
    private GetCouponListener getCouponListener;
    /**
     * A single 6 dp decoration shared by every tab goods list and recommended goods list; each
     * list removes it before adding it, so no list holds it twice.
     */
    private final TabGoodsListItemDecoration tabGoodsDecoration;
    /**
     * While non-null, adds a card row at position 0 and shifts every section one position down.
     */
    private ShopMemberShipEntity memberShip;
    /**
     * Read when the join text is tapped rather than when the card binds, so a listener replaced
     * through setMemberShip applies from the next tap.
     */
    private AddShopMemberShipListener addMemberShipListener;
    /**
     * Context from the constructor, used by holders for dp conversion, the coupon divider, image
     * loading, banner navigation and the thumbnail cache folder.
     */
    private Context context;
    /**
     * First-frame thumbnails keyed by video URL and shared by all video rows, so a rebound row
     * with the same URL skips reading the frame again; entries are only ever added.
     */
    private Map<String, Bitmap> bitmapCache=new HashMap<>() ;


    public ShopMainListAdapter(Context context) {
        this.context = context;
        // Converted once, so every list sharing the decoration gets the same spacing, e.g. 6 dp is
        // about 18 px on a screen of density 3.0.
        tabGoodsDecoration = new TabGoodsListItemDecoration(DisplayUtil.dip2px(context, 6));
    }

    @Override
    public int getItemCount() {
        // The card counts as one row when set and a null item list counts as zero, e.g. a card
        // plus 4 sections gives 5 rows.
        return (memberShip == null ? 0 : 1) + (getItems() == null ? 0 : getItems().size());
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when there is no item list, and onCreateViewHolder turns that into a blank row.
        int itemViewType = -1;
        if (memberShip != null && position == 0) {
            itemViewType = ShopMainListAdapter.MEMBER_SHIP_VIEW_TYPE;
        } else if (getItems() != null) {
            // Subtracts the card row, so adapter position 1 reads section 0 while a card is shown
            // and section 1 when it is not.
            int offset = (memberShip == null ? 0 : 1);
            // Maps the section's type string through MainListType to the numeric codes switched on
            // in onCreateViewHolder and onBindViewHolder; a code neither handles ends up as a
            // blank row.
            itemViewType = MainListType.getValue(((ShopMainListEntity) getItems().get(position - offset)).getType());
        }
        return itemViewType;
    }

    public void setMoreTargetId(int id) {
        this.moreTargetId = id;
    }

    public ShopMemberShipEntity getMemberShip() {
        return memberShip;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Each code makes one holder kind. Types 2, 4, 5, 7 and 8 build their row in code with
        // createRecyclerView instead of inflating a layout. The recommended, category and coupon
        // lists get 12 dp side padding, and the coupon list also gets 6 dp at the bottom.
        switch (viewType) {
            case 0:
                return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_base_banner_view, parent, false));
            case 1:
                return new BannerViewHolder_2(LayoutInflater.from(context).inflate(R.layout.item_shop_main_banner_2_view, parent, false));
            case 2:
                RecyclerView recommandGoodView = createRecyclerView(context);
                int padding = DisplayUtil.dip2px(parent.getContext(), 12);
                recommandGoodView.setPadding(padding, 0, padding, 0);
                return new RecommandGoodViewHolder(recommandGoodView);
            case 6:
                return new TabItemViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_list_tab_item_view, parent, false));
            case 4:
                RecyclerView imageView = createRecyclerView(context);
                return new ImageViewHolder(imageView);
            case 8:
                RecyclerView hotSaleListView = createRecyclerView(context);
                return new HotSaleListViewHolder(hotSaleListView);
            case 5:
                RecyclerView couponView = createRecyclerView(context);
                int paddingCoupon = DensityUtil.dip2px(context, 12);
                couponView.setPadding(paddingCoupon, 0, paddingCoupon, DensityUtil.dip2px(context, 6));
                return new CouponViewHolder(couponView);
            case 7:
                RecyclerView categoryView = createRecyclerView(context);
                int categoryPadding = DisplayUtil.dip2px(parent.getContext(), 12);
                categoryView.setPadding(categoryPadding, 0, categoryPadding, 0);
                return new CategoryViewHolder(categoryView);
            case 3:
                return new VideoViewHolder(LayoutInflater.
                        from(context).inflate(R.layout.item_shop_main_video, parent, false));
            case ShopMainListAdapter.MEMBER_SHIP_VIEW_TYPE:
                return new ShopMemberShipViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shop_member_ship_view, parent, false));
        }
        // Any unmatched code, including -1, gets an empty plain View so the list still has a row
        // at that position.
        return new ItemViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        int offset = (memberShip == null ? 0 : 1);
        // From here on, position is a section index; for the card row it becomes -1, which is why
        // the card branch never calls getItem.
        position =position -offset;
        // The adapter position is restored for this call, since getItemViewType expects adapter
        // positions, not section indexes.
        int viewType = getItemViewType(position+offset);
        String tag;
        // The card has no section entry, so it gets a fixed tag; every other row is tagged with
        // its section's type string.
        if (viewType == MEMBER_SHIP_VIEW_TYPE) {
            tag = "shop_member_ship";
            holder.itemView.setTag(tag);
        }else{
            tag = ((ShopMainListEntity) getItem(position)).getType();
            holder.itemView.setTag(tag);
        }

        switch (viewType) {
            case 0:
                BannerViewHolder bannerVH = (BannerViewHolder) holder;
                bannerVH.bind(position);
                break;
            case 1:
                BannerViewHolder_2 bannerVH_2 = (BannerViewHolder_2) holder;
                bannerVH_2.bind(position);
                break;
            case 2:
                RecommandGoodViewHolder recommandGoodHolder = (RecommandGoodViewHolder) holder;
                recommandGoodHolder.bind(position);
                break;
            case 7:
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                categoryHolder.bind(position);
                break;
            case 6:
                TabItemViewHolder tabItemViewHolder = (TabItemViewHolder) holder;
                tabItemViewHolder.bind(position);
                break;
            case 4:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.bind(position);
                break;
            case 8:
                HotSaleListViewHolder hotSaleHolder = (HotSaleListViewHolder) holder;
                hotSaleHolder.bind(position);
                break;
            case 5:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                couponViewHolder.bind(position);
                break;

            case 3:
                VideoViewHolder viewHolder= (VideoViewHolder) holder;
                viewHolder.bind(position);
                break;
            case MEMBER_SHIP_VIEW_TYPE:
                ShopMemberShipViewHolder shipViewHolder = (ShopMemberShipViewHolder) holder;
                shipViewHolder.bind(this.memberShip);
                break;
        }

        // The base class receives the adapter position again, not the section index.
        super.onBindViewHolder(holder, position + offset);
    }

    /**
     * Builds a nested list used as a whole row: full width with wrapped height, not focusable,
     * with nested scrolling and overscroll glow off, so the outer page list handles scrolling
     * instead of the inner one.
     */
    private RecyclerView createRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        return recyclerView;
    }

    /**
     * Swaps the card and its listener and notifies only position 0, never the sections below.
     */
    public void setMemberShip(ShopMemberShipEntity memberShip, AddShopMemberShipListener listener) {
        boolean hadMemberShip = this.memberShip != null;
        this.memberShip = memberShip;
        this.addMemberShipListener = listener;
        // The membership row comes or goes at position 0 when it is first set or cleared, so the
        // section rows below it shift instead of one of them being overwritten.
        if (!hadMemberShip && memberShip != null) {
            notifyItemInserted(0);
        } else if (hadMemberShip && memberShip == null) {
            notifyItemRemoved(0);
        } else {
            // Covers a card replacing a card, where row 0 is rebound in place.
            notifyItemChanged(0);
        }
    }

    public void setProductClickListener(ShopMainHotProductAdapter.ProductClick productClick) {
        this.productClickListener = productClick;
    }

    public void setGetCouponListener(GetCouponListener listener) {
        this.getCouponListener = listener;
    }

    /**
     * Banner row for section type 0; the holder's root gets 10 dp of bottom padding to separate it
     * from the next row.
     */
    private class BannerViewHolder extends ItemViewHolder {

        BannerViewHolder(View itemView) {
            super(itemView);
            itemView.setPadding(0, 0, 0, DisplayUtil.dip2px(itemView.getContext(), 10));
        }

        private void bind(int position) {
            bindBanner(position);
        }

        private void bindBanner(int position) {

            ShopMainListEntity subEntity = (ShopMainListEntity) getItem(position);
            String showStyle = subEntity.getShowStyle();
            AdBannerView mBannerView = itemView.findViewById(R.id.rl_banner);
            // Styles "1", "2" and "3" set the ratio to 1125:150, 1125:390 and 1125:625; an empty
            // or other style leaves whatever ratio the view already has, which can be a previous
            // section's ratio on a reused holder.
            if (!TextUtils.isEmpty(showStyle)) {
                switch (showStyle) {
                    case "1":
                        mBannerView.setAspectRatio(1125, 150);
                        break;
                    case "2":
                        mBannerView.setAspectRatio(1125, 390);
                        break;
                    case "3":
                        mBannerView.setAspectRatio(1125, 625);
                        break;
                }
            }

            // Converts each sub entry into a FoucsBanner, because the banner view and its click
            // callback work with that type.
            List<FoucsBanner> banners = new ArrayList<>();
            List<ShopMainListResSubEntity> resouces = subEntity.getSubEntry();
            for (int i = 0; i < resouces.size(); i++) {
                FoucsBanner banner = new FoucsBanner();
                ShopMainListSubEntity item = resouces.get(i);
                banner.setImageUrl(item.getImageUrl());
                banner.setRelationUrl(item.getLinkUrl());
                // A sub entry without a name takes the section's name, so navigation always gets a
                // title when the section has one.
                banner.setBannerName(TextUtils.isEmpty(item.getName()) ? subEntity.getName() : item.getName());
                // Banners built here have no id of their own, so -1 is stored and later reaches
                // navigation as the string "-1".
                banner.setId(-1);
                banner.setResourceId(item.getRelateIds());
                banner.setRelationType(item.getRelateType());
                banners.add(banner);
            }
            mBannerView.setBannerView(banners);
            mBannerView.startAutoScroll();
            // The callback receives the tapped banner's data, which is the FoucsBanner built
            // above.
            mBannerView.setOnBannerClickLister((index, data) -> openBannerItem((FoucsBanner) data));
        }

        private void openBannerItem(FoucsBanner item) {
            if (item != null) {
                int id = item.getId();
                String target = item.getResourceId();
                String url = item.getRelationUrl();
                String type = item.getRelationType();
                String name = item.getBannerName();
                // A null item is ignored; otherwise the banner's id, resource ids, URL, relation
                // type and name go to navigateBanner unchanged.
                navigateBanner(itemView.getContext(), "" + id, target, url, type, name);
            }
        }
    }

    /**
     * Vertical category list for section type 7; one ShopCategoryListAdapter lives for as long as
     * the holder does.
     */
    private class CategoryViewHolder extends ItemViewHolder {

        private final ShopCategoryListAdapter categoryAdapter;
        private final RecyclerView categoryList;

        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryList = (RecyclerView) itemView;
            categoryList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            categoryAdapter = new ShopCategoryListAdapter();
            categoryList.setAdapter(categoryAdapter);
        }

        /**
         * A null or empty sub entry list skips the update, so a reused holder keeps the categories
         * from its previous bind.
         */
        public void bind(int position) {
            if (((ShopMainListEntity) getItem(position)).getSubEntry() != null
                    && ((ShopMainListEntity) getItem(position)).getSubEntry().size() > 0) {
                categoryAdapter.setItems(((ShopMainListEntity) getItem(position)).getSubEntry());
            }
        }
    }

    /**
     * Two-column hot-sale product grid for section type 8, with 12 dp side padding.
     */
    private class HotSaleListViewHolder extends ItemViewHolder {

        private final RecyclerView hotSaleList;
        private final ShopMainHotProductAdapter hotProductAdapter;
        private HotListDecoration hotDecoration;

        HotSaleListViewHolder(View itemView) {
            super(itemView);
            hotSaleList = (RecyclerView) itemView;
            // On a new holder hotDecoration is always null at this point, so the decoration is
            // created here and added once.
            if (hotDecoration == null) {
                hotDecoration = new HotListDecoration();
            } else {
                hotSaleList.removeItemDecoration(hotDecoration);
            }

            hotSaleList.addItemDecoration(hotDecoration);
            hotSaleList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            int padding = DisplayUtil.dip2px(context, 12);
            hotSaleList.setPadding(padding, 0, padding, 0);

            hotProductAdapter = new ShopMainHotProductAdapter(itemView.getContext());
        }

        /**
         * The same product adapter gets the new products, the current more-target id and the
         * listener, then is set on the list again so the list rebinds it.
         */
        public void bind(int position) {
            List<ShopMainListResSubEntity> items = ((ShopMainListEntity) getItem(position)).getSubEntry();
            hotProductAdapter.setProducts(items);
            hotProductAdapter.setMoreTargetId(moreTargetId);
            if (productClickListener != null) {
                hotProductAdapter.setProductClickListener(productClickListener);
            }
            hotSaleList.setAdapter(hotProductAdapter);
        }
    }

    /**
     * Coupon list for section type 5; its divider is added once per holder, in the constructor, so
     * binds never stack dividers.
     */
    private class CouponViewHolder extends ItemViewHolder {
        private ShopMainCouponDivider couponDivider;

        public CouponViewHolder(View itemView) {
            super(itemView);
            RecyclerView couponList = (RecyclerView) itemView;

            couponDivider = new ShopMainCouponDivider(context);
            couponList.invalidateItemDecorations();
            couponList.addItemDecoration(couponDivider);
        }

        private void bind(int position) {
            RecyclerView couponList = (RecyclerView) itemView;
            ShopMainListEntity item = (ShopMainListEntity) getItem(position);
            String showStyle = item.getShowStyle();
            int spanCount = 1;
            // A missing showStyle is treated like an unknown one and keeps a single column.
            switch (showStyle == null ? "" : showStyle) {
                case "1":
                case "2":
                case "3":
                    // Example: style "3" gives a 3-column grid and coupon style 3; a null, empty
                    // or other style such as "4" keeps one column.
                    spanCount = Integer.valueOf(item.getShowStyle());
                    break;
                default:
                    // nothing to do
                    break;
            }
            // A new layout manager and a new adapter on each bind, so a reused holder drops the
            // previous section's coupons completely.
            couponList.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
            ShopMainCouponListAdapter couponAdapter = new ShopMainCouponListAdapter();
            couponAdapter.setCouponStyle(spanCount);
            if (getCouponListener != null) {
                couponAdapter.setGetCouponListener(getCouponListener);
            }
            couponList.setAdapter(couponAdapter);

            // The coupons are added after the adapter is attached to the list.
            couponAdapter.addCoupons(item.getSubEntry());
        }
    }

    /**
     * Vertical image list for section type 4; the layout manager and adapter are both created
     * fresh on every bind.
     */
    private class ImageViewHolder extends ItemViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            RecyclerView imageView = (RecyclerView) itemView;
            imageView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            ShopMainImgsListAdapter adapter = new ShopMainImgsListAdapter();
            ShopMainListEntity item = (ShopMainListEntity) getItem(position);
            adapter.setItems(item.getSubEntry());
            imageView.setAdapter(adapter);
            // Tapping an image navigates with id "-1", using the entry's related ids, link and
            // type, and falls back to the section name when the entry has no name.
            adapter.setClickListener((entity, index) -> {
                String target = entity.getRelateIds();
                String url = entity.getLinkUrl();
                String type = entity.getRelateType();
                String name = entity.getName();
                navigateBanner(itemView.getContext(), "-1", target, url, type,
                        TextUtils.isEmpty(name) ? item.getName() : name);
            });
        }
    }

    /**
     * Tabbed goods row for section type 6: a sliding tab strip above a goods grid whose contents
     * follow the selected tab.
     */
    private class TabItemViewHolder extends ItemViewHolder {

        private final SlidingTabLayout tabLayout;
        private final RecyclerView tabList;

        /**
         * The default colors set here are overwritten on each bind by the section's own colors.
         */
        TabItemViewHolder(View itemView) {
            super(itemView);
            tabLayout = (SlidingTabLayout) itemView.findViewById(R.id.tab_layout);
            tabLayout.setIndicatorHeight(0);
            tabLayout.setIndicatorStyle(2);
            tabLayout.setIndicatorColor(itemView.getResources().getColor(R.color.color_F85845));
            tabLayout.setTextSelectColor(itemView.getResources().getColor(R.color.white));
            tabLayout.setTextUnselectColor(itemView.getResources().getColor(R.color.color_FFADAD));
            tabLayout.setTextsize(14);
            tabList = itemView.findViewById(R.id.tab_list);
            // Removing before adding keeps the shared decoration on this list exactly once.
            tabList.removeItemDecoration(tabGoodsDecoration);
            tabList.addItemDecoration(tabGoodsDecoration);
        }

        private void bind(int position) {
            ShopMainListEntity adapterItem = (ShopMainListEntity) getItem(position);
            List<ShopMainListResSubEntity> tabs = adapterItem.getSubEntry();
            ArrayList<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                titles.add(tabs.get(i).getName());
            }

            // Bold is only switched on, never off, so a reused holder keeps bold tabs from a
            // previous section that had them.
            if (adapterItem.isBold()) {
                tabLayout.setTextBold(1);
            }

            // Up to three tabs share the width equally; with more tabs, each is a third of the
            // screen, e.g. a 1080 px screen gives 360 px tabs with three visible at once.
            if (adapterItem.getSubEntry().size() <= 3) {
                tabLayout.setTabSpaceEqual(true);
            } else {
                tabLayout.setTabSpaceEqual(false);
                int width = ScreenUtils.getScreenWidth(itemView.getContext());
                tabLayout.setTabWidthPx(width / 3);
            }

            Gson gson = new Gson();
            // The color objects are converted through JSON into typed entities holding active and
            // inactive color strings; Color.parseColor throws IllegalArgumentException on a string
            // it cannot parse, which fails the whole bind.
            ShopMainbgColorEntity bgColor = gson.fromJson(gson.toJson(adapterItem.getBgColor()), ShopMainbgColorEntity.class);
            ShopMainTextColorEntity textBColor = gson.fromJson(gson.toJson(adapterItem.getTextColor()), ShopMainTextColorEntity.class);
            //设置选中背景色和未选中背景色
            tabLayout.setIndicatorColor(Color.parseColor(bgColor.getActive()));
            // The inactive background color fills the whole strip, while the active color is drawn
            // as the indicator behind the selected tab.
            tabLayout.setBackgroundColor(Color.parseColor(bgColor.getInactive()));

            //设置文字选中颜色和文字未选中颜色
            tabLayout.setTextSelectColor(Color.parseColor(textBColor.getActive()));
            tabLayout.setTextUnselectColor(Color.parseColor(textBColor.getInactive()));

            // Both callbacks rebuild the grid for the tapped index from the section captured at
            // this bind, each time with a new goods adapter.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    // Another tab shows its own goods, as a reselected tab does.
                    onTabReselected(position);
                }

                @Override
                public void onTabReselected(int position) {
                    // Reads the tab page held in the tapped sub entry's related object.
                    ShopMainTabPageEntity entity = adapterItem.getSubEntry().get(position).getRelateObj();
                    ShopMainGoodsListAdapter tabAdapter = new ShopMainGoodsListAdapter();
                    bindTabGoods(itemView.getContext(), entity, tabAdapter);
                    if (!TextUtils.isEmpty(entity.getImageUrl()) && entity.getShowIcon() == 1) {
                        tabAdapter.setHotSaleImageUrl(entity.getImageUrl());
                    }
                    tabAdapter.setItems(entity.getSubEntry());

                }
            });
            tabLayout.setTabs(titles);

            // An active index past the last tab falls back to the first, e.g. active 5 with 3 tabs
            // shows tab 0; the tab selected below uses the same fallback.
            ShopMainTabPageEntity entity = adapterItem.getSubEntry().get(adapterItem.getActive() < adapterItem.getSubEntry().size() ? adapterItem.getActive() : 0).getRelateObj();
            ShopMainGoodsListAdapter tabAdapter = new ShopMainGoodsListAdapter();
            bindTabGoods(itemView.getContext(), entity, tabAdapter);
            tabLayout.setCurrentTab(adapterItem.getActive() < adapterItem.getSubEntry().size() ? adapterItem.getActive() : 0);
        }

        /**
         * The page's showStyle sets both the goods adapter's display mode and the grid's column
         * count: "1" to "3" give that many columns, and an empty or other style gives one. The
         * hot-sale image is shown only when an image URL exists and showIcon is 1.
         */
        private void bindTabGoods(Context context, ShopMainTabPageEntity entity, ShopMainGoodsListAdapter adapter) {
            int displayMode = 1;
            if (!TextUtils.isEmpty(entity.getShowStyle())) {
                switch (entity.getShowStyle()) {
                    case "1":
                    case "2":
                    case "3":
                        displayMode = Integer.valueOf(entity.getShowStyle());
                        break;
                    default:
                        // nothing to do
                        break;
                }
            }
            adapter.setDisplayMode(displayMode);
            if (!TextUtils.isEmpty(entity.getImageUrl()) && entity.getShowIcon() == 1) {
                adapter.setHotSaleImageUrl(entity.getImageUrl());
            }
            adapter.setItems(entity.getSubEntry());
            // The column count equals the display mode, so a mode of 2 lays the goods out two per
            // row.
            final GridLayoutManager tabListLayoutManager = new GridLayoutManager(context, displayMode);
            tabList.setLayoutManager(tabListLayoutManager);
            tabList.setAdapter(adapter);
        }
    }

    /**
     * Recommended goods grid for section type 2; the side padding comes from onCreateViewHolder.
     */
    private class RecommandGoodViewHolder extends ItemViewHolder {

        public RecommandGoodViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Styles "1" to "3" pick the column count and display mode, and an empty or other value
         * gives one column, e.g. "2" gives a two-column grid.
         */
        private void bind(int position) {
            RecyclerView recommandGood = (RecyclerView) itemView;
            ShopMainListEntity item = (ShopMainListEntity) getItem(position);
            String showStyle = item.getShowStyle();
            int displayMode = 1;
            if (!TextUtils.isEmpty(showStyle)) {
                switch (showStyle) {
                    case "1":
                    case "2":
                    case "3":
                        displayMode = Integer.valueOf(showStyle);
                        break;
                    default:
                        displayMode = 1;
                }
            }

            recommandGood.setLayoutManager(new GridLayoutManager(recommandGood.getContext(), displayMode));
            // The shared decoration is removed first, so repeated binds of the same holder never
            // stack it.
            recommandGood.removeItemDecoration(tabGoodsDecoration);
            recommandGood.addItemDecoration(tabGoodsDecoration);
            ShopMainGoodsListAdapter hotAdapter = new ShopMainGoodsListAdapter();
            hotAdapter.setDisplayMode(displayMode);
            recommandGood.setAdapter(hotAdapter);

            if (!TextUtils.isEmpty(item.getImageUrl()) && item.getShowIcon() == 1) {
                hotAdapter.setHotSaleImageUrl(item.getImageUrl());
            }
            hotAdapter.setItems(item.getSubEntry());
        }
    }

    /**
     * Membership card row, shown at position 0 only while a card is set.
     */
    private class ShopMemberShipViewHolder extends ItemViewHolder {

        private final RelativeLayout membershipLayout;
        private final TextView memberNameView;
        private final TextView growthView;
        private final TextView joinView;

        ShopMemberShipViewHolder(View itemView) {
            super(itemView);
            membershipLayout = (RelativeLayout) itemView.findViewById(R.id.rl_membership);
            memberNameView = (TextView) itemView.findViewById(R.id.tv_shop_member);
            growthView = (TextView) itemView.findViewById(R.id.tv_shop_member_grow);
            joinView = (TextView) itemView.findViewById(R.id.tv_shop_tomembership);
        }

        /**
         * The layout is made visible on every bind; members, marked by isMember equal to 1, see
         * the member-center text and their growth value, and anyone else sees the join text with
         * the growth line hidden.
         */
        public void bind(ShopMemberShipEntity memberShip) {
            //可直接显示
            membershipLayout.setVisibility(View.VISIBLE);
            memberNameView.setText(memberShip.getCardName());
            if (memberShip.getIsMember() == 1) {
                joinView.setText("会员中心");
                growthView.setText("当前成长值 " + memberShip.getGrowthValue());
                growthView.setVisibility(View.VISIBLE);
            } else {
                joinView.setText("加入会员");
                growthView.setVisibility(View.GONE);
            }
            // The listener field is checked at tap time, so a null listener makes taps do nothing.
            joinView.setOnClickListener(view -> {
                if (addMemberShipListener != null) {
                    addMemberShipListener.onMemberShipClick();
                }
            });
        }
    }

    /**
     * Paged banner for section type 1, with previous and next buttons and a 5000 ms auto-advance;
     * pages are served through an InfinitePagerAdapter.
     */
    private class BannerViewHolder_2 extends ItemViewHolder {
        private final ImageView prevButton;
        private final ImageView nextButton;
        private final GalleryViewPager pager;
        private final MainShopBannerAdapter<ShopMainListResSubEntity> bannerAdapter;

        /**
         * Suppresses the lint warning for the anonymous Handler subclass, whose field initializer
         * runs as part of this constructor.
         */
        @SuppressLint("HandlerLeak")
        public BannerViewHolder_2(View itemView) {
            super(itemView);
            prevButton = itemView.findViewById(R.id.iv_page_pre);
            nextButton = itemView.findViewById(R.id.iv_page_next);
            pager = itemView.findViewById(R.id.view_pager);
            // One banner adapter per holder; each bind replaces its items and wraps it in a new
            // pager adapter.
            bannerAdapter = new MainShopBannerAdapter<>();
            // Auto-scroll stops when the row leaves the window, e.g. when the shop page is closed
            // or the row is recycled, and starts again when it comes back.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Auto-scroll only runs with more than one page, and removing pending messages
                    // first leaves exactly one in the queue.
                    if (bannerAdapter.getCount() > 1) {
                        handler.removeMessages(AUTO_SCROLL_WHAT);
                        handler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, AUTO_SCROLL_DELAY_MS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeMessages(AUTO_SCROLL_WHAT);
                }
            });
        }

        private void bind(int position) {
            bannerAdapter.setItems(((ShopMainListEntity) getItem(position)).getSubEntry());
            bannerAdapter.setLoadDataListener(new MainShopBannerAdapter.LoadDataListener<ShopMainListResSubEntity>() {
                @Override
                public void onItemClick(ImageView imageView, ShopMainListResSubEntity entity, int index) {
                    // The section at the index bound here supplies the navigation id, while the
                    // tapped entry supplies the target, link, type and name.
                    navigateBanner(context, ((ShopMainListEntity) getItem(position)).getId(), entity.getRelateIds(), entity.getLinkUrl(),
                            entity.getRelateType(), entity.getName());
                }

                @Override
                public void onItemLoad(ImageView imageView, ShopMainListResSubEntity entity, int index) {
                    // Loading is posted until after layout, so the view's measured width and
                    // height are known and can be passed to the loader.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = imageView.getHeight();
                            int width = imageView.getWidth();
                            ImageLoaderUtil.INS.loadImage(context, entity.getImageUrl(), R.drawable.nopic, imageView, width, height);
                        }
                    });
                }
            });
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons move one page back or forward with animation, starting from the
                    // pager's current item.
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            });
            // A new infinite wrapper on every bind, starting at the banner adapter's initial
            // position.
            pager.setAdapter(new InfinitePagerAdapter(bannerAdapter));
            pager.setCurrentItem(bannerAdapter.getInitialPosition());
            // Restarts the timer on each bind so a rebound row waits a full 5000 ms before its
            // first move; with one page or none, no timer is started.
            if (handler != null && bannerAdapter.getCount() > 1) {
                handler.removeMessages(AUTO_SCROLL_WHAT);
                handler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, AUTO_SCROLL_DELAY_MS);
            }
        }


        private static final int AUTO_SCROLL_WHAT = 1;
        private static final int AUTO_SCROLL_DELAY_MS = 5000;

        /**
         * Each message advances one page and schedules the next one 5000 ms later. The loop keeps
         * going until its messages are removed, which happens when the row leaves the window.
         */
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Other message codes are ignored; each auto-scroll message moves one page ahead
                // and queues the next, so the loop repeats every 5000 ms until its messages are
                // removed.
                if (msg.what == AUTO_SCROLL_WHAT) {
                    if (pager != null) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        handler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, AUTO_SCROLL_DELAY_MS);
                    }
                }
            }
        };
    }

    /**
     * Relation type "4" or an empty type opens goods by id; any other type goes to
     * NavigationUtils.navigateByType with "Banner" as the source label.
     */
    private void navigateBanner(Context context, String id, String resourceId, String relationUrl, String relationType, String bannerName) {
        if (!TextUtils.isEmpty(relationType)) {
            if ("4".equals(relationType)) {
                openLinkTarget(context, resourceId, bannerName);
            } else {
                NavigationUtils.navigateByType(context, "" + id, resourceId, relationUrl, relationType, bannerName, "Banner");
            }
        } else {
            openLinkTarget(context, resourceId, bannerName);
        }
    }

    private void openLinkTarget(Context context, String resourceIds, String name) {
        // A single id without a comma opens that item; an empty value or a comma-separated list
        // such as "12,34" opens a product list for those ids under the given name.
        if (!TextUtils.isEmpty(resourceIds) && !resourceIds.contains(",")) {
            NavigationUtils.openItemById(context, resourceIds);
        } else {
            NavigationUtils.openHomeProductListByIds(context, "", resourceIds, name);
        }
    }

    /**
     * Video row for section type 3, with a thumbnail, a play button and a media controller.
     */
    private class VideoViewHolder extends ItemViewHolder {
        private final ImageView imageView;
        private final ImageView playButton;
        private final UniversalVideoView videoView;
        private final UniversalMediaController mediaController;
        private final ConstraintLayout videoLayout;
        

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgv_adv);
            playButton = itemView.findViewById(R.id.iv_play);
            videoView = itemView.findViewById(R.id.videoView);
            mediaController = itemView.findViewById(R.id.media_controller);
            videoLayout = itemView.findViewById(R.id.video_layout);
            // Playback pauses when the video view leaves the window, e.g. when the row scrolls off
            // screen or the page closes.
            videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if(videoView != null&& videoView.isPlaying()){
                        videoView.pause();
                    }
                }
            });
        }

        @SuppressLint("CheckResult")
        public void bind(int position) {
            ShopMainListEntity item = (ShopMainListEntity) getItem(position);
            List<ShopMainListResSubEntity> subEntries = item.getSubEntry();
            // Without sub entries the row collapses to zero height; otherwise its height wraps
            // content again, which undoes an earlier collapse on a reused holder.
            if(item.getSubEntry()!=null&&item.getSubEntry().size()>0) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(params);
                // Only the first sub entry's video is used, even when the section has several.
                String url = subEntries.get(0).getVideoUrl();
                playButton.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);

                videoView.setMediaController(mediaController);
                videoView.setVideoPath(url);
                // A cached thumbnail is shown directly; otherwise the first frame is read off the
                // main thread and the result is applied on the main thread.
                Bitmap bitmap = bitmapCache.get(url);
                if (bitmap == null){
                    Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(FlowableEmitter<Bitmap> e) throws Exception {
                            // Runs on the io scheduler. setDataSource with a headers map accepts a
                            // network URL, and getFrameAtTime without a time returns a frame near
                            // the start of the video.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(url, new HashMap());
                            //获得第一帧图片
                            Bitmap bitmap = mmr.getFrameAtTime();
                            if (bitmap != null) {
                                // The frame is also written as a quality-100 JPEG to the app cache
                                // folder under a generated file name, while the in-memory bitmap
                                // is what gets emitted.
                                File file = new File(FileUtils.getAppCachePath(context) + "/" + FileUtils.getPhotoFileName());
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                try {
                                    FileOutputStream fos = new FileOutputStream(file);
                                    fos.write(baos.toByteArray());
                                    fos.flush();
                                    fos.close();
                                    baos.close();
                                    mmr.release();
                                    e.onNext(bitmap);
                                    e.onComplete();
                                } catch (Exception e1) {
                                    // When the file write fails, the emission path ends with the
                                    // thumbnail hidden rather than shown.
                                    e.onNext(null);
                                    e.onComplete();
                                }
                            }
                        } }, BackpressureStrategy.LATEST).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap b) throws Exception {
                                    // Only non-null frames are cached, so a row that failed tries
                                    // again on its next bind.
                                    if (b != null) {
                                        bitmapCache.put(url,b);
                                        imageView.setImageBitmap(b);
                                        imageView.setVisibility(View.VISIBLE);
                                    } else {
                                        imageView.setVisibility(View.GONE);
                                    }
                                }
                                // A video that cannot be read, e.g. offline, hides the thumbnail
                                // like a null frame instead of an unhandled error.
                            }, throwable -> imageView.setVisibility(View.GONE));
                } else {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                }

                // The controller's voice toggle turns the video's sound on or off.
                mediaController.setOnVoiceViewClick(new UniversalMediaController.VoiceListener() {
                    @Override
                    public void open() {
                        videoView.setVoice(true);
                    }

                    @Override
                    public void close() {
                        videoView.setVoice(false);
                    }
                });

                // On a network reported as "wifi", the video starts at once and the thumbnail and
                // play button are hidden; on any other network it waits for the play button.
                if(NetWorkUtils.getNetworkTypeName(itemView.getContext()).equals("wifi")){
                    imageView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    videoView.start();
                }

                // The play button hides the thumbnail and itself before starting, so the video
                // surface is not covered.
                playButton.setOnClickListener(v -> {
                    imageView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    videoView.start();
                });
            } else {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = 0;
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Called when the membership card's join or member-center text is tapped, for both members and
     * non-members.
     */
    public interface AddShopMemberShipListener {
        void onMemberShipClick();
    }
}
