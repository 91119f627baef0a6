/*
 * Shows one shop's page: a header with the shop's name and logo, a follow toggle, and share,
 * search, chat and detail links, above a pager with three tabs. onCreate reads the shop id from
 * the intent, initViews finds and wires the fixed views, and loadShopData requests the shop
 * through ShopPageModule. On success, bindShopInfo fills the header and builds the three
 * fragments. The main fragment's refresh listener calls loadShopData again, so a refresh re-runs
 * the whole binding. The follow state lives in the fetched entity's store object, and the follow
 * callbacks change it in place.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.adapter.brand.TabPageAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.shop.ShopInfo;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopShareEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.ShopPageModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.ui.widget.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoActivity extends NewBaseActivity {
    /**
     * Intent extra key for the shop id. onCreate reads it, and the id goes to the shop request and
     * to the main fragment.
     */
    public static final String EXTRA_SHOP_ID = "param_shop_id";
    private    EnhanceTabLayout tabLayout;
    private ViewPager viewPager;
    private String shopId;
    private TextView shopNameView;
    private ImageView shopLogoView;
    private TextView focusView;
    private ImageView shareView;
    /**
     * Tab titles in the same order as the fragments added in bindShopInfo (main, products,
     * category); the adapter pairs them by index, so both orders must change together.
     */
    private int[] tabTitleResIds = new int[] {R.string.bottom_mune_mall, R.string.goods,R.string.home_category_text};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        setViewMinHeight(this, R.id.ll_status);
        // getStringExtra returns null when the extra is absent; the value is passed on unchanged
        // to the request and the main fragment.
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        initViews();
        loadShopData();
    }

    private void initViews() {
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        shopLogoView = (ImageView) findViewById(R.id.iv_shop_logo);
        focusView = (TextView) findViewById(R.id.tv_focus);
        shareView = (ImageView) findViewById(R.id.iv_share);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        tabLayout = (EnhanceTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_module);
        // The standard TabLayoutOnPageChangeListener moves the inner tab selection and indicator
        // as the pager is swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
    }

    /**
     * Public because ShopMainFragment's refresh listener calls it as well. Both callbacks dismiss
     * the progress shown here. A null entity leaves the screen unbound.
     */
    public void loadShopData() {
        showProgress();
        ShopPageModule.INSTANCE.shopMainListRequest(this, shopId, new IMSFRequestListener<ShopEntity>() {
            @Override
            public void onSuccess(ShopEntity shopEntityWrapper) {
                dismissProgress();
                if (shopEntityWrapper != null) {
                    bindShopInfo(shopEntityWrapper);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
            }
        });
    }

    /**
     * Every click listener captures the same entity, so the follow callbacks that change its
     * storeCollect are seen by later taps.
     */
    private void bindShopInfo(ShopEntity shopEntityWrapper) {
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // Search receives the tag's sub-entries when base and tag exist; otherwise it receives
            // an empty list.
            if (shopEntityWrapper.getBase() != null && shopEntityWrapper.getBase().getTag() != null){
                IntentUtils.openSearchWithShopList(this, AppConstant.SEARCH_TYPE_SHOP, "", shopEntityWrapper.getStoreObj().getEntCode(),
                        shopEntityWrapper.getBase().getTag().getSubEntry());
            }else {
                IntentUtils.openSearchWithShopList(this, AppConstant.SEARCH_TYPE_SHOP, "",shopEntityWrapper.getStoreObj().getEntCode(),new ArrayList<>());
            }

        });
        findViewById(R.id.iv_chat).setOnClickListener(v-> IntentUtils.openContactService(this,shopEntityWrapper.getStoreObj().getStoreId()));
        findViewById(R.id.tv_shop_info).setOnClickListener(v->IntentUtils.openShopDetail(this,shopEntityWrapper.getStoreObj().getEntCode()));
        // The click handler below reads the share object without a null check, so the icon is
        // shown only when base and share object are present.
        if (null !=shopEntityWrapper.getBase() &&  null != shopEntityWrapper.getBase().getShareObject()){
            shareView.setVisibility(View.VISIBLE);
        }else {
            shareView.setVisibility(View.GONE);
        }
        shareView.setOnClickListener(v->{
            ShopShareEntity shareObject = shopEntityWrapper.getBase().getShareObject();
            Share share = new Share();
            share.setName(shareObject.getTitle());
            share.setShareUrl(shareObject.getUrl());
            share.setMessage(shareObject.getContent());
            // The share content is used both as the message and as the message sent with the URL.
            share.setMessageToUrl(shareObject.getContent());
            share.setImage(shareObject.getIcon());
            IntentUtils.openShareActivity(ShopInfoActivity.this,share);
        });
        // storeCollect 0 shows the follow label; any other value shows the followed label.
        focusView.setText(shopEntityWrapper.getStoreObj().getStoreCollect() == 0 ? "+关注" : "已关注");
        focusView.setOnClickListener(v -> {
            // The state is read at click time. After addFavorite's callback sets 1, the next tap
            // takes the removal branch, and removal's callback sets it back to 0.
            if (shopEntityWrapper.getStoreObj().getStoreCollect() ==0 ) {
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.setStoreCollect(shopEntityWrapper.getStoreObj().getStoreCollect());
                shopInfo.setName(shopEntityWrapper.getStoreObj().getName());
                ShopPopupWindow.addFavorite(this, focusView, 2,
                        shopEntityWrapper.getStoreObj().getStoreId()+"",
                        true, shopInfo,
                        () -> {
                            // Only this callback changes the stored state, so if it is not called
                            // the next tap repeats the add branch.
                            shopEntityWrapper.getStoreObj().setStoreCollect(1);
                        }
                );
            }else {
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.setStoreCollect(shopEntityWrapper.getStoreObj().getStoreCollect());
                shopInfo.setName(shopEntityWrapper.getStoreObj().getName());
                ShopPopupWindow.removeFavorite(this, focusView, 2,
                         shopEntityWrapper.getStoreObj().getStoreId()+"",
                        true, shopInfo,
                        () -> {
                            shopEntityWrapper.getStoreObj().setStoreCollect(0);
                        }
                );
            }

        });


        shopNameView.setText(shopEntityWrapper.getStoreObj().getName());

        // The logo loads into a 40dp by 40dp target, with a default shop drawable.
        ImageLoaderUtil.INS.loadImage(this, shopEntityWrapper.getStoreObj().getLogo(), R.drawable.ic_shop_logo_default, shopLogoView, ScreenUtils.dp2px(this, 40), ScreenUtils.dp2px(this, 40));

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        // The raw ArrayList casts need getPage and getSort to return ArrayList instances at
        // runtime; any other List type throws ClassCastException here.
        ShopMainFragment shopMainFragment = ShopMainFragment.newInstance(shopId,
                shopEntityWrapper.getStoreObj().getStoreId(),
                (ArrayList) shopEntityWrapper.getPage(),
                shopEntityWrapper.getStoreObj().getIsShowMembership(),
                shopEntityWrapper.getStoreObj().getMembership());
        // A refresh from the main fragment reloads the whole shop and rebinds this screen.
        shopMainFragment.setDataListener(new ShopMainFragment.GetDataListener() {
            @Override
            public void onRefresh() {
                loadShopData();
            }
        });
        fragmentList.add(shopMainFragment);
        ShopProductListFragment shopProductListFragment = ShopProductListFragment.newInstance(shopEntityWrapper.getStoreObj().getStoreId()+"");
        fragmentList.add(shopProductListFragment);
        fragmentList.add(ShopCategoryFragment.newInstance((ArrayList) shopEntityWrapper.getSort()));
        // Each title is added with the total tab count (3) and also collected for the pager
        // adapter.
        for (int tabTitleResId : tabTitleResIds) {
            tabLayout.addTab(getString(tabTitleResId),tabTitleResIds.length);
            tabs.add(getString(tabTitleResId));
        }
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the fragment count, so all three pages stay created while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new TabPageAdapter(getSupportFragmentManager(), tabs, fragmentList));
    }
}
