/*
 * Renders a shop's home list from the page modules passed in its arguments. It adds a hot-products
 * block built from a separate shop-info request and, when enabled, a membership header at adapter
 * position 0. Each onResume calls refreshData, which rebuilds the list and, on the first load or
 * after the join-member flow, runs onShopLoaded. A scroll listener watches the row under the top
 * edge and shows a sticky tab bar that mirrors an in-list tab module, keeping each module's tab
 * state in tabMsgs keyed by adapter position. The fragment must be created through newInstance,
 * because most methods read its arguments.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.custom.listener.GetCouponListener;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponSucListener;
import com.lorletia.iflashbuy.activity.custom.widget.OnTabSelectListener;
import com.lorletia.iflashbuy.activity.custom.widget.SlidingTabLayout;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.shop.adpter.ShopMainHotProductAdapter;
import com.lorletia.iflashbuy.activity.mashanghua.shop.adpter.ShopMainListAdapter;
import com.lorletia.iflashbuy.activity.mashanghua.shop.type.MainListType;
import com.lorletia.iflashbuy.entity.custom.CustomTextColorEntity;
import com.lorletia.iflashbuy.entity.custom.CustombgColorEntity;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.entity.shop.ShopInfo;
import com.lorletia.iflashbuy.entity.shop.ShopProductInfo;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListResSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainProductInfoEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMemberShipEntity;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.ShopPageModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.shop.ShopInfoCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopMainFragment extends NewBaseFragment {
    private View rootView;
    private SlidingTabLayout stickyTabLayout;
    private RecyclerView recyclerView;
    private ShopMainListAdapter listAdapter;
    private static final String ARG_MAIN_DATA = "mainData";
    private static final String ARG_SHOP_ID = "shopId";
    private static final String ARG_STORE_ID = "storeId";
    private static final String ARG_SHOP_MEMBERSHIP_ENTITY = "shopMemberShipEntity";
    private static final String ARG_IS_SHOW_MEMBERSHIP = "isShowMembership";
    private View emptyView;
    /**
     * True until the first onShopLoaded. Together with waitingMembership, it decides whether
     * refreshData runs onShopLoaded.
     */
    private boolean needRefresh = true;
    /**
     * Set when the join-member screen is opened, so the next resume re-runs onShopLoaded and
     * fetches the membership again.
     */
    private boolean waitingMembership;
    /**
     * Adapter position of the first tab module the scroll listener met; -1 until then. Rows above
     * it hide the sticky bar.
     */
    private int stickyPosition = -1;
    /**
     * Saved tab state per tab module, keyed by the module's adapter position as a string.
     */
    private Map<String, TabMsg> tabMsgs = new HashMap<>();
    private GetDataListener dataListener;
    /**
     * Kept so attachScrollListener can remove the previous listener first, because each resume
     * attaches a new one.
     */
    private RecyclerView.OnScrollListener stickyScrollListener;


    /**
     * Runs on every resume, so the list is rebuilt each time; onShopLoaded runs only on the first
     * load or while a membership result is pending.
     */
    private void refreshData() {
        String shopId = getArguments().getString(ARG_SHOP_ID);
        loadMainList(shopId);
        if (waitingMembership || needRefresh) {
            onShopLoaded(UserUtils.isLogin(getContext()),""+shopId);
        }
    }

    @SuppressLint("CheckResult")
    private void loadMainList(String shopId) {
        // The literal "storeId" equals ARG_STORE_ID; getInt returns 0 if the argument is absent.
        listAdapter.setMoreTargetId(getArguments().getInt("storeId"));
        ArrayList<ShopMainListEntity> mainData = getArguments().getParcelableArrayList(ARG_MAIN_DATA);
        // With no page modules the list starts empty, and only the hot block can fill it. When
        // that fetch yields null, the empty view is shown.
        if (mainData == null || mainData.size() <= 0) {
            ArrayList<ShopMainListEntity> mainListEntities = new ArrayList<>();
            listAdapter.setItems(mainListEntities);
            fetchHotProducts(new AfterGetDataListener() {
                @Override
                public void onDataReady(ShopMainListEntity listEntities) {
                    if (listEntities != null) {
                        emptyView.setVisibility(View.GONE);
                        // setItems replaced the list just before, so the hot block is always the
                        // last item.
                        ((List<ShopMainListEntity>) listAdapter.getItems()).add(listEntities);
                        // The membership header takes adapter position 0, which shifts data rows
                        // by one. With one item and a header, the insert is reported at position
                        // 1.
                        int headerOffset = listAdapter.getMemberShip() == null ? 0 : 1;
                        listAdapter.notifyItemInserted(listAdapter.getItems().size() - 1 + headerOffset);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }, shopId);
        } else {
            // The coupon listener is set only when page modules exist. An empty coupon id opens
            // the shop's coupon list. Otherwise the coupon is claimed, the returned message is
            // toasted whatever the result, and the success listener runs only on success.
            listAdapter.setGetCouponListener(new GetCouponListener() {
                @Override
                public void requestCoupon(String couponId, GetCouponSucListener sucListener) {
                    if (TextUtils.isEmpty(couponId)) {
                        IntentUtils.openCouponForShop(getActivity(), shopId);
                    } else {
                        AppModule.INS.shopModule().receiveCouponById(getActivity(), couponId, "", (result, errorMsg) -> {
                            ToastUtils.showShort(getContext(), errorMsg);
                            if (result && sucListener != null) {
                                sucListener.onCouponGetSuccess();
                            }
                        });
                    }
                }
            });
            listAdapter.setItems(mainData);
            // The sticky-bar scroll listener is attached only for module pages; the cast needs the
            // GridLayoutManager set in onCreateView.
            attachScrollListener((GridLayoutManager) recyclerView.getLayoutManager());

            if (mainData != null && mainData.size() > 0) {
                // fetch the hot list separately and append it to the page data
                Flowable.fromIterable(mainData).any(new Predicate<ShopMainListEntity>() {
                    @Override
                    public boolean test(ShopMainListEntity shopMainListEntity) throws Exception {
                        return MainListType.HOT_LIST.getType().equals(shopMainListEntity.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<Boolean, Single<ShopMainListEntity>>() {
                    @Override
                    public Single<ShopMainListEntity> apply(Boolean aBoolean) throws Exception {
                        return Single.create(new SingleOnSubscribe<ShopMainListEntity>() {
                            @Override
                            public void subscribe(SingleEmitter<ShopMainListEntity> e) throws Exception {
                                if (aBoolean) {
                                    fetchHotProducts(new ShopMainFragment.AfterGetDataListener() {
                                        @Override
                                        public void onDataReady(ShopMainListEntity listEntities) {
                                            if (listEntities != null) {
                                                e.onSuccess(listEntities);
                                            }
                                        }
                                    }, shopId);
                                }
                            }
                        });
                    }
                }).subscribe(new Consumer<ShopMainListEntity>() {
                    @Override
                    public void accept(ShopMainListEntity mainListEntity) throws Exception {
                        if (mainListEntity != null) {
                            emptyView.setVisibility(View.GONE);
                            ((List<ShopMainListEntity>) listAdapter.getItems()).add(mainListEntity);
                            int headerOffset = listAdapter.getMemberShip() == null ? 0 : 1;
                            // Same header offset as in the empty branch: the appended block's
                            // adapter position is its list index plus one when a membership header
                            // exists.
                            listAdapter.notifyItemInserted(listAdapter.getItems().size() - 1 + headerOffset);
                        }
                    }
                });
            }
        }
    }

    /**
     * When request 10004 returns RESULT_OK, the host is asked to reload; in ShopInfoActivity that
     * is loadShopData, which rebuilds the whole shop screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10004:
                if (resultCode == Activity.RESULT_OK) {
                    if (dataListener != null) {
                        dataListener.onRefresh();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.shop_main_fragment, null, false);
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyView = rootView.findViewById(R.id.tv_empty);
        // A span count of 1 gives a single column. A GridLayoutManager is required because
        // attachScrollListener and the sticky helpers take that type.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        listAdapter = new ShopMainListAdapter(getContext());
        recyclerView.setAdapter(listAdapter);
        stickyTabLayout = rootView.findViewById(R.id.sticky_tab_layout);
        recyclerView.invalidateItemDecorations();

        stickyTabLayout.setIndicatorHeight(0);
        stickyTabLayout.setIndicatorStyle(2);
        stickyTabLayout.setIndicatorColor(getResources().getColor(R.color.color_F85845));
        stickyTabLayout.setTextSelectColor(getResources().getColor(R.color.white));
        stickyTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_FFADAD));
        stickyTabLayout.setTextsize(14);
        // The empty view stays hidden until a hot-products fetch on an empty page returns nothing.
        emptyView.setVisibility(View.GONE);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from any screen, such as login or join-member, reloads the list through
        // refreshData.
        refreshData();
    }


    /**
     * Puts every value the other methods read into the arguments bundle; a fragment created
     * without it fails on getArguments() in refreshData.
     */
    public static ShopMainFragment newInstance(String shopId, int storeId, ArrayList<ShopMainListEntity> module, int isShowMembership, ShopMemberShipEntity shopMemberShipEntity) {
        ShopMainFragment fragment = new ShopMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SHOP_ID, shopId);
        bundle.putInt(ARG_STORE_ID, storeId);
        bundle.putParcelableArrayList(ARG_MAIN_DATA, module);
        bundle.putInt(ARG_IS_SHOW_MEMBERSHIP, isShowMembership);
        bundle.putParcelable(ARG_SHOP_MEMBERSHIP_ENTITY, shopMemberShipEntity);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests shop info and turns its hot list into a HOT_LIST entry. The listener gets null when
     * the list is null or empty, or when the request fails.
     */
    private void fetchHotProducts(AfterGetDataListener listener, String shopId) {
        // Progress is dismissed on both outcomes before the listener is told.
        AppModule.INS.shopModule().getShopInfo(getContext(), shopId, new ShopInfoCallback() {
            @Override
            public void onError(String msg) {
                dismissProgress();
                if (listener != null) {
                    listener.onDataReady(null);
                }
            }

            @Override
            public void onShopInfoLoaded(ShopInfo shopInfo) {
                dismissProgress();
                List<ShopMainListResSubEntity> shopMainListResSubEntityList = new ArrayList<>();
                ArrayList<ShopProductInfo> hotList = shopInfo.getHotList();
                if (hotList != null && hotList.size() > 0) {
                    // A non-empty hot list replaces the "more" target id with the store id from
                    // the shop info.
                    listAdapter.setMoreTargetId(shopInfo.getStoreId());
                    for (ShopProductInfo shopProductInfo : hotList) {
                        ShopMainProductInfoEntity shopMainProductInfoEntity = new ShopMainProductInfoEntity();
                        ShopMainListResSubEntity shopMainListResSubEntity = new ShopMainListResSubEntity();
                        // The product id is stored as a string, both as relateIds and as the
                        // product info id; the product click in onShopLoaded opens relateIds.
                        shopMainListResSubEntity.setRelateIds(shopProductInfo.getId() + "");
                        shopMainProductInfoEntity.setName(shopProductInfo.getName());
                        // Sell-out is always set to 0 for hot products.
                        shopMainProductInfoEntity.setSellOut(0);
                        shopMainProductInfoEntity.setActivityLabel(shopProductInfo.getActivityLabel());
                        shopMainProductInfoEntity.setId(shopProductInfo.getId() + "");
                        shopMainProductInfoEntity.setImages(shopProductInfo.getImages());
                        shopMainProductInfoEntity.setMarketPrice(shopProductInfo.getMprice());
                        shopMainProductInfoEntity.setPrice(shopProductInfo.getPrice());
                        shopMainListResSubEntity.setProductInfo(shopMainProductInfoEntity);
                        shopMainListResSubEntityList.add(shopMainListResSubEntity);
                    }
                    ShopMainListEntity shopMainListEntity = new ShopMainListEntity();
                    shopMainListEntity.setType(MainListType.HOT_LIST.getType());
                    shopMainListEntity.setSubEntry(shopMainListResSubEntityList);
                    if (listener != null) {
                        listener.onDataReady(shopMainListEntity);
                    }
                } else {
                    if (listener != null) {
                        listener.onDataReady(null);
                    }
                }
            }
        });
    }

    private interface AfterGetDataListener {
        void onDataReady(ShopMainListEntity listEntities);
    }

    /**
     * Rows mark themselves with view tags. The listener reads the tag of the row at the top edge
     * to decide whether the sticky bar shows.
     */
    private void attachScrollListener(GridLayoutManager layoutManager) {
        if (stickyScrollListener != null) {
            recyclerView.removeOnScrollListener(stickyScrollListener);
        }
        stickyScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Probes the horizontal middle of the bar at y=1 for the row at the top edge, and
                // at the bar's height plus one for the row just below the bar.
                View stickyInfoView = recyclerView.findChildViewUnder(stickyTabLayout.getMeasuredWidth() / 2, 1);
                View nextView = recyclerView.findChildViewUnder(stickyTabLayout.getMeasuredWidth() / 2, stickyTabLayout.getMeasuredHeight() + 1);
                // An untagged row, or no row at the top edge, hides the bar.
                if (stickyInfoView != null && stickyInfoView.getTag() != null) {
                    int stickyInfoPosition = layoutManager.getPosition(stickyInfoView);
                    // Scrolling back above the first tab module hides the bar.
                    if (stickyInfoPosition < stickyPosition) {
                        stickyTabLayout.setVisibility(View.GONE);
                        return;
                    }
                    if (syncStickyTab(stickyInfoView, nextView, stickyInfoPosition, layoutManager)){
                        return;
                    }
                } else {
                    stickyTabLayout.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(stickyScrollListener);
    }

    /**
     * Shows the bar when the top row is tagged BTAB, copies that row's tab state into the bar, and
     * lets the next row push the bar up. Returns whether the top row was BTAB.
     */
    private boolean syncStickyTab(View stickyInfoView, View nextView, int stickyInfoPosition, GridLayoutManager layoutManager) {
        boolean isSticky = MainListType.BTAB.getType().equals(stickyInfoView.getTag());
        if (isSticky) {
            SlidingTabLayout tabLayout = (SlidingTabLayout) stickyInfoView.findViewById(R.id.tab_layout);

            if (tabLayout != null) {
                // Only the first BTAB position reached is kept; later modules do not move the
                // threshold.
                if (stickyPosition == -1) {
                    this.stickyPosition = stickyInfoPosition;
                }
                stickyTabLayout.setVisibility(View.VISIBLE);
                bindStickyTab(stickyInfoPosition, tabLayout, layoutManager);
                // Horizontal scrolling of the bar is mirrored onto the row's own tab layout.
                stickyTabLayout.setOnScrollChangeListener(new SlidingTabLayout.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (tabLayout != null) {
                            tabLayout.scrollTo(scrollX, 0);
                        }
                    }
                });
                // Saves the row's selected tab and scroll offset under its position, then applies
                // them to the bar below.
                TabMsg tabMsg = tabMsgs.get(String.valueOf(stickyInfoPosition));
                if (tabMsg != null) {
                    tabMsg.tabIndex = tabLayout.getCurrentTab();
                    tabMsg.scrollX = tabLayout.getScrollX();
                } else {
                    tabMsg = new TabMsg(tabLayout.getScrollX(), tabLayout.getCurrentTab());
                }
                tabMsgs.put(String.valueOf(stickyInfoPosition), tabMsg);
            }
            TabMsg tabMsg = tabMsgs.get(String.valueOf(stickyInfoPosition));
            stickyTabLayout.setCurrentTab(tabMsg.tabIndex);
            stickyTabLayout.scrollTo(tabMsg.scrollX, 0);
        } else {
            stickyTabLayout.setVisibility(View.GONE);
        }
        if (isSticky && nextView != null) {
            // dy pushes the bar up as the next row meets its bottom. With a bar 120 px high and
            // the next row's top at 80, the translation is -40. A top at or above 0 resets the
            // translation to 0.
            int dy = nextView.getTop() - stickyTabLayout.getMeasuredHeight();
            if (nextView.getTop() > 0) {
                stickyTabLayout.setTranslationY(dy);
            } else {
                stickyTabLayout.setTranslationY(0f);
            }
        }
        return isSticky;
    }

    /**
     * Maps the adapter position to an item index by removing the membership header. Position 3
     * with a header reads item 2.
     */
    private void bindStickyTab(int viewPosition, SlidingTabLayout tabLayout, GridLayoutManager layoutManager) {
        ShopMemberShipEntity shopMemberShipEntity = listAdapter.getMemberShip();
        int positionTabLayout = shopMemberShipEntity == null ? 0 : 1;
        ShopMainListEntity shopMainListEntity = (ShopMainListEntity) listAdapter.getItem(viewPosition - positionTabLayout);
        // Only modules whose type maps to value 6 get a tab listener, colors and titles.
        if (MainListType.getValue(shopMainListEntity.getType()) == 6) {
            stickyTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    if (tabLayout != null) {
                        tabLayout.updateTabSelection(position);
                    }
                    // Selecting a bar tab updates the row's tabs and scrolls the list to the
                    // module's position.
                    layoutManager.scrollToPosition(viewPosition);
                }

                @Override
                public void onTabReselected(int position) {
                    if (tabLayout != null) {
                        tabLayout.updateTabSelection(position);
                    }
                    layoutManager.scrollToPosition(viewPosition);
                }
            });
        }
        if (MainListType.getValue(shopMainListEntity.getType()) == 6) {
            Gson gson = new Gson();
            // Gson converts the bgColor and textColor objects to the color entities through JSON.
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            CustombgColorEntity customBgColorEntity = gson.fromJson(gson.toJson(shopMainListEntity.getBgColor()), CustombgColorEntity.class);

            CustomTextColorEntity customTextColorEntity = gson.fromJson(gson.toJson(shopMainListEntity.getTextColor()), CustomTextColorEntity.class);

            stickyTabLayout.setIndicatorColor(Color.parseColor(customBgColorEntity.getActive()));
            stickyTabLayout.setBackgroundColor(Color.parseColor(customBgColorEntity.getInactive()));
            stickyTabLayout.setTextSelectColor(Color.parseColor(customTextColorEntity.getActive()));
            stickyTabLayout.setTextUnselectColor(Color.parseColor(customTextColorEntity.getInactive()));

            // Up to three tabs share the width equally. With more, each tab is a third of the
            // screen wide (360 px on a 1080 px screen), and the bar scrolls horizontally.
            if (shopMainListEntity.getSubEntry().size() <= 3) {
                stickyTabLayout.setTabSpaceEqual(true);
            } else {
                stickyTabLayout.setTabSpaceEqual(false);
                stickyTabLayout.setTabWidthPx(ScreenUtils.getScreenWidth(getContext()) / 3);
            }
            List<ShopMainListResSubEntity> module = shopMainListEntity.getSubEntry();
            ArrayList<String> tab = new ArrayList<>();

            for (int i = 0; i < module.size(); i++) {
                tab.add(module.get(i).getName());
            }
            if (shopMainListEntity.isBold()) {
                stickyTabLayout.setTextBold(1);
            }
            stickyTabLayout.setTabs(tab);
        }
    }

    /**
     * Selected tab index and horizontal scroll offset saved for one BTAB row.
     */
    private class TabMsg {
        private int scrollX;
        private int tabIndex;

        TabMsg(int scrollX, int tabIndex) {
            this.scrollX = scrollX;
            this.tabIndex = tabIndex;
        }
    }

    /**
     * Marks the first load as done and sets the product click. It fetches the membership again
     * after the join flow, and binds the membership header when isShowMembership is 1.
     */
    public void onShopLoaded(boolean login,String shopId) {
        showContent();
        // Later resumes skip this method unless waitingMembership is set.
        needRefresh = false;
        dismissProgress();


        listAdapter.setProductClickListener(new ShopMainHotProductAdapter.ProductClick() {
            @Override
            public void onProductClick(int index, ShopMainListSubEntity entity) {
                // The product's relateIds is passed as the item id, with the store resource
                // subtype.
                NavigationUtils.openItemNoScan(getActivity(), "" + entity.getRelateIds(), "", "", "", "", ResourceSubTypeEnum.STORE.value, "", false);
            }
        });
        // Reads the membership from the arguments; a refetch below overwrites it there before
        // calling this method again.
        ShopMemberShipEntity shopMemberShipEntity = getArguments().getParcelable(ARG_SHOP_MEMBERSHIP_ENTITY);
        int isShowMembership = getArguments().getInt(ARG_IS_SHOW_MEMBERSHIP);
        // On return from the join flow while logged in, the membership in the arguments is the one
        // from before it, so it is fetched again and bound; the next tap follows the fresh one.
        if (login && shopMemberShipEntity != null && waitingMembership) {
            // Cleared before the request, so the recursive call below does not start another
            // fetch.
            waitingMembership = false;
            ShopPageModule.INSTANCE.shopMainListRequest(getContext(), shopId, new IMSFRequestListener<ShopEntity>() {
                @Override
                public void onSuccess(ShopEntity shopEntity) {
                    // isAdded guards against a response that arrives after the fragment is
                    // detached.
                    if (isAdded() && shopEntity != null && shopEntity.getStoreObj() != null) {
                        getArguments().putParcelable(ARG_SHOP_MEMBERSHIP_ENTITY, shopEntity.getStoreObj().getMembership());
                        onShopLoaded(UserUtils.isLogin(getContext()), shopId);
                    }
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        }
        // The header is bound only when the flag is 1. Its click handler captures this call's
        // membership entity, which is why the refetch calls onShopLoaded again.
        if (isShowMembership == 1) {
            listAdapter.setMemberShip(shopMemberShipEntity, new ShopMainListAdapter.AddShopMemberShipListener() {
                @Override
                public void onMemberShipClick() {
                    if (UserUtils.isLogin(getContext())) {
                        navigateMembership(shopMemberShipEntity,shopId);
                    } else {
                        // Without a login, the login screen opens only when the context is an
                        // Activity.
                        if (getContext() instanceof Activity) {
                            IntentUtils.openLoginActivity((Activity) getContext());
                        }
                    }
                }
            });

        }
    }

    /**
     * 店铺信息到达后显示首页列表
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A member (isMember 1) opens the member center. Otherwise waitingMembership is set, so the
     * resume after the join screen refetches the membership.
     */
    private void navigateMembership(ShopMemberShipEntity shopMemberShipEntity,String shopId) {
        if (shopMemberShipEntity.getIsMember() == 1) {
            IntentUtils.openMemberCenter(getContext(), shopId);
        } else {
            waitingMembership = true;
            IntentUtils.openJoinMemberOrLogin(getContext(), shopId);
        }
    }



    /**
     * The host sets this listener; onActivityResult calls it to reload the whole shop.
     */
    public void setDataListener(GetDataListener dataListener){
        this.dataListener =dataListener;
    }


    public interface GetDataListener{
        void onRefresh();
    }
}
