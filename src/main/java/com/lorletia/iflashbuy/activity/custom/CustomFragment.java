/*
 * Loads a topic page by id, feeds its sections to a one-column RecyclerView, and keeps a sticky
 * tab bar (tabLayout) above the list in step with the tabbed section nearest the top.
 * loadCustomData indexes navigation sections: tabScrollData maps the relate id of each relate-type
 * "9" sub-entry to its section index and sub index, and subEntries maps "section,sub" to the
 * sub-entry. On every scroll event and when scrolling stops, handleScroll probes the child at the
 * top edge and the child just below the bar. handleNavSection, then handleTabSection, decide from
 * those children whether the bar shows, which tab it selects and how far it is pushed up. tabMsgs
 * keeps each inline strip's tab and scroll so the bar can copy them, and setupTabs rebuilds the
 * bar's listener, colours and titles from a section entity.
 */
package com.lorletia.iflashbuy.activity.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.custom.adapter.CustomListAdapter;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponListener;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponSucListener;
import com.lorletia.iflashbuy.activity.custom.type.CustomListType;
import com.lorletia.iflashbuy.activity.custom.widget.OnTabSelectListener;
import com.lorletia.iflashbuy.activity.custom.widget.SlidingTabLayout;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.custom.CustomBaseEntity;
import com.lorletia.iflashbuy.entity.custom.CustomListEntity;
import com.lorletia.iflashbuy.entity.custom.CustomPageEntity;
import com.lorletia.iflashbuy.entity.custom.CustomPageSubEntity;
import com.lorletia.iflashbuy.entity.custom.CustomShareEntity;
import com.lorletia.iflashbuy.entity.custom.CustomTextColorEntity;
import com.lorletia.iflashbuy.entity.custom.CustombgColorEntity;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.CustomModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义专题页面
 */

public class CustomFragment extends NewBaseFragment implements GetCouponListener {
    /**
     * A sub-entry with this relate type points to another section of this page; only such
     * sub-entries get a tabScrollData entry and move the selected tab.
     */
    public static final String RELATE_TYPE_TAB = "9";
    private RecyclerView recyclerView;
    private SlidingTabLayout tabLayout;
    private LinearLayout noNetworkLayout;
    private View rootView;
    private CustomListAdapter adapter;
    private String customId;
    //是否是第一次加载
    private boolean firstLoad = true;
    //第一个定位的TabIndex
    private int firstTabPosition = -1;
    //Tab跟内容滚动数据的绑定关系
    private Map<String, TabScrollData> tabScrollData = new HashMap<String, TabScrollData>();
    //所有对应的subEntry实体
    private Map<String, CustomPageSubEntity> subEntries = new HashMap<String, CustomPageSubEntity>();


    /**
     * Keyed by the inline strip's adapter position as a string; an existing entry is updated in
     * place, otherwise a new one is inserted.
     */
    private Map<String, TabMsg> tabMsgs = new HashMap<String, TabMsg>();

    private class TabMsg {
        private int scrollX;
        private int currentTab;

        TabMsg(int scrollX, int currentTab) {
            this.scrollX = scrollX;
            this.currentTab = currentTab;
        }
    }

    /**
     * Must run after onCreateView has looked up recyclerView, tabLayout and noNetworkLayout, since
     * it configures all three and builds the adapter the other methods use.
     */
    private void initView() {
        ImageButton back = (ImageButton) rootView.findViewById(R.id.imgbtn_goback);
        back.setOnClickListener((click) -> {
            getActivity().finish();
        });
        setViewMinHeight(rootView, R.id.ll_status);
        tabLayout.setIndicatorHeight(0);
        tabLayout.setIndicatorStyle(2);
        tabLayout.setIndicatorColor(getResources().getColor(R.color.color_F85845));
        tabLayout.setTextSelectColor(getResources().getColor(R.color.white));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.color_FFADAD));
        tabLayout.setTextsize(14);
        noNetworkLayout.setVisibility(View.GONE);
        // Tapping the error layout repeats the whole request.
        noNetworkLayout.setOnClickListener((click) -> {
            loadCustomData();
        });

        // The scroll code maps probed child views back to adapter positions through this manager.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);
        adapter = new CustomListAdapter(recyclerView);
        adapter.setCouponListener(this);

        // Attached before any data exists; with no children both probes return null and the bar is
        // simply hidden.
        setupScrollListener(manager);

    }

    /**
     * Called on the first resume and again on every retry tap; the custom id is read from the
     * arguments each time.
     */
    private void loadCustomData() {
        showProgress();
        customId = getArguments().getString("custom_id");
        CustomModule.INSTANCE.getCustomListData(getContext(), customId, new IMSFRequestListener<CustomListEntity>() {
            @Override
            public void onSuccess(CustomListEntity data) {
                dismissProgress();
                noNetworkLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Section index i is later passed to adapter.getItem as a position, which matches
                // because setItems receives this same list.
                List<CustomPageEntity> list = data.getPage();
                bindHeader(data.getBase());


                // Example: if section 2 is a navigation section whose sub-entry 1 has relate type
                // "9" and relate ids "abc", tabScrollData gets "abc" → (2, 1); subEntries gets
                // "2,0", "2,1" and so on for every sub-entry of that section, whatever its type.
                for (int i = 0;i < list.size();i ++) {//找到Tab
                    //记录所有对应的subEntry实体
                    if (CustomListType.BNAVIGATION.getType().equals(list.get(i).getType()) ) {
                        List<CustomPageSubEntity> subEntry = list.get(i).getSubEntry();
                        for (int o = 0;o < subEntry.size();o ++) {
                            if (RELATE_TYPE_TAB.equals(subEntry.get(o).getRelateType())) {
                                //记录点击tab对应的滚动区域
                                tabScrollData.put(subEntry.get(o).getRelateIds(), new TabScrollData(i, o));
                            }
                            subEntries.put(i + "," + o, subEntry.get(o));
                        }
                    }
                }
                adapter.setTabScrollDataMap(tabScrollData);
                adapter.setItems(list);
                // The adapter is only attached once data has arrived, so the scroll handlers see
                // items only after a successful load.
                recyclerView.setAdapter(adapter);
                adapter.pauseBanner();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the sticky bar and the list are hidden and the tappable retry layout
                // is shown instead.
                dismissProgress();
                ToastUtils.show(getContext(),"加载页面出错");
                tabLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    public static CustomFragment newInstance() {
        return new CustomFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initView because initView dereferences all of them.
        rootView = inflater.inflate(R.layout.fragment_custom, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tabLayout = (SlidingTabLayout)rootView.findViewById(R.id.sticky_tab_layout);
        noNetworkLayout = (LinearLayout)rootView.findViewById(R.id.llyt_no_network);
        recyclerView.invalidateItemDecorations();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstLoad limits the request to the first resume; returning to the screen later does not
        // reload.
        if (firstLoad) {
            loadCustomData();
            firstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until initView has run, so visibility changes arriving earlier are
        // ignored here.
        if(adapter != null){
            if(isVisibleToUser){
                adapter.pauseBanner();
            }else{
                adapter.resumeBanner();
            }
        }

    }

    /**
     * 处理页面滚动时Tab的选中逻辑
     */
    private boolean handleTabSection(View view, View nextView, int itemPosition, GridLayoutManager manager) {
        // Returns true when the top child is tagged as a BTAB section; the bar then mirrors that
        // section's inline strip and is pushed up by the next child.
        boolean hasTab = false;
        // Sections are recognised by their view tag matching the list type string.
        if (CustomListType.BTAB.getType().equals(view.getTag())) {
            SlidingTabLayout tabInSection = (SlidingTabLayout)view.findViewById(R.id.tab_layout);
            if (tabInSection != null) {
                // The first tabbed section seen becomes firstTabPosition; handleScroll hides the
                // bar whenever the top child lies above it.
                if (firstTabPosition == -1) {
                    firstTabPosition = itemPosition;
                }
                tabLayout.setVisibility(View.VISIBLE);
                setupTabs(itemPosition, tabInSection, manager);
                //设置Tab和inner Tab的联动
                tabLayout.setOnScrollChangeListener(new SlidingTabLayout.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (tabInSection != null) {
                            tabInSection.scrollTo(scrollX, 0);
                        }
                    }
                });

                // Saves the inline strip's current tab and scroll under this position, so the
                // lookup just below can select the same tab on the bar.
                TabMsg tabMsg = tabMsgs.get(String.valueOf(itemPosition));
                if (tabMsg != null) {
                    tabMsg.currentTab = tabInSection.getCurrentTab();
                    tabMsg.scrollX = tabInSection.getScrollX();
                } else {
                     tabMsg = new TabMsg(tabInSection.getScrollX(), tabInSection.getCurrentTab());
                }
                tabMsgs.put(String.valueOf(itemPosition), tabMsg);
            }
            TabMsg tabMsg = tabMsgs.get(String.valueOf(itemPosition));
            if (tabMsg != null) {
                tabLayout.setCurrentTab(tabMsg.currentTab);
            }
            hasTab = true;
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // nextView was probed at y = bar height + 1, so its top is at most that and dy at most 1.
        // Example: bar height 120 and next top 80 give translationY -40, sliding the bar up 40 px;
        // once the top reaches 0 the translation resets.
        if (hasTab && nextView != null) {
            //第二个区域tab推上去效果
            int measuredHeight = tabLayout.getMeasuredHeight();
            int dy = nextView.getTop() - measuredHeight;
            if (nextView.getTop() > 0) {
                tabLayout.setTranslationY(dy);
            } else {
                tabLayout.setTranslationY(0);
            }
        }
        return hasTab;
    }



    /**
     * Runs on each successful load, so the header's click listeners are replaced each time with
     * ones bound to the new base entity.
     */
    private void bindHeader(CustomBaseEntity baseEntity) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvShopCar = (TextView) rootView.findViewById(R.id.tv_shop_car);
        TextView tvShare = (TextView) rootView.findViewById(R.id.tv_share);
        // Opening the cart requires a login; otherwise the login screen opens.
        tvShopCar.setOnClickListener((click) -> {
            if (UserUtils.isLogin(getContext())) {
                IntentUtils.openShoppingTrolleyActivity(getContext());
            } else {
                IntentUtils.openLoginActivity(getContext());
            }
        });
        // Does nothing when the page has no share object; otherwise the content text is used both
        // as message and as message-to-url.
        tvShare.setOnClickListener((click -> {
            if (baseEntity.getShareObject() != null) {
                CustomShareEntity shareObject = baseEntity.getShareObject();
                Share shareDao = new Share();
                shareDao.setName(shareObject.getTitle());
                shareDao.setShareUrl(shareObject.getUrl());
                shareDao.setMessage(shareObject.getContent());
                shareDao.setMessageToUrl(shareObject.getContent());
                shareDao.setImage(shareObject.getIcon());
                IntentUtils.openShareActivity(getContext(), shareDao);
            }
        }));

        // Action "2" shows the share button and "1" the cart button; the action list must be
        // non-null.
        List<String> show = baseEntity.getAction();
        tvShare.setVisibility(show.contains("2") ? View.VISIBLE : View.GONE);
        tvShopCar.setVisibility(show.contains("1") ? View.VISIBLE : View.GONE);
        tvTitle.setText(baseEntity.getName());
        // The page background string must be in a form Color.parseColor accepts, such as
        // "#RRGGBB".
        recyclerView.setBackgroundColor(Color.parseColor(baseEntity.getBgColor()));
    }

    private void setupScrollListener(GridLayoutManager manager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //根据顶部与吸顶Tab下方的条目决定吸顶Tab的显示
            private void handleScroll(RecyclerView view) {
                // Both probes sit at the bar's horizontal centre: y = 1 gives the child under the
                // top edge, y = bar height + 1 the child just below the bar.
                View topView = view.findChildViewUnder(tabLayout.getMeasuredWidth() / 2, 1.0F);
                View nextView = view.findChildViewUnder(tabLayout.getMeasuredWidth() / 2, tabLayout.getMeasuredHeight() + 1);
                if (topView != null && topView.getTag() != null) {
                    int itemPosition = manager.getPosition(topView);
                    // While firstTabPosition is -1 this never fires; once a tabbed section has
                    // been seen, any section above it hides the bar.
                    if (itemPosition < firstTabPosition) {
                        tabLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Navigation sections are checked first; handleTabSection runs only when
                    // handleNavSection returned false, after that method may already have hidden
                    // the bar.
                    if (handleNavSection(topView, nextView, itemPosition, manager)) {
                        return;
                    }
                    if (handleTabSection(topView, nextView, itemPosition, manager)) {
                        return;
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Re-evaluates once more when scrolling settles, so the bar's final state matches
                // the resting position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleScroll(view);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                handleScroll(view);
            }
        });
    }


    /**
     * 处理页面滚动时Tab的选中逻辑
     */
    private boolean handleNavSection(View view, View nextView, int itemPosition, GridLayoutManager manager) {

        // True when the top child is a BNAVIGATION section, even without an inline strip, or when
        // the next or top child is a tab target lying below its navigation section.
        boolean hasTab = false;
        if (CustomListType.BNAVIGATION.getType().equals(view.getTag())) {
            SlidingTabLayout navTabLayout = null;
            hasTab = true;
            // The inline strip's state is saved only when the navigation view actually contains a
            // tab_layout.
            if ((navTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout)) != null ) {
                //在第一Tab滚动区域
                if (firstTabPosition == -1) {
                    firstTabPosition = itemPosition;
                }
                tabLayout.setVisibility(View.VISIBLE);
                //设置Tab和inner Tab的联动
                SlidingTabLayout finalNavTabLayout = navTabLayout;
                tabLayout.setOnScrollChangeListener(new SlidingTabLayout.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        finalNavTabLayout.scrollTo(scrollX, 0);
                    }
                });
                // The inline strip is passed so taps on the bar also update its selection.
                setupTabs(itemPosition, navTabLayout, manager);

                TabMsg tabMsg = tabMsgs.get(String.valueOf(itemPosition));
                if (tabMsg != null) {
                    tabMsg.currentTab = navTabLayout.getCurrentTab();
                    tabMsg.scrollX = navTabLayout.getScrollX();
                } else {
                    tabMsg = new TabMsg(navTabLayout.getScrollX(), navTabLayout.getCurrentTab());
                }
                tabMsgs.put(String.valueOf(itemPosition), tabMsg);

            }
            // The bar adopts the saved tab and scroll for this section, whether saved just now or
            // on an earlier pass.
            TabMsg tabMsg = tabMsgs.get(String.valueOf(itemPosition));
            if (tabMsg != null) {
                tabLayout.setCurrentTab(tabMsg.currentTab);
                tabLayout.scrollTo(tabMsg.scrollX, 0);
            }

        } else if (nextView != null){
            int nextItemPosition = manager.getPosition(nextView);
            CustomPageEntity nextEntity = (CustomPageEntity)adapter.getItem(nextItemPosition);
            CustomPageEntity topEntity = (CustomPageEntity)adapter.getItem(itemPosition);
            if (tabScrollData.containsKey(nextEntity.getId())) {
                if (nextItemPosition > tabScrollData.get(nextEntity.getId()).pageIndex) {
                    tabLayout.setVisibility(View.VISIBLE);
                    syncTabToEntity(nextEntity, manager);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            } else if (tabScrollData.containsKey(topEntity.getId())) {
                if (itemPosition > tabScrollData.get(topEntity.getId()).pageIndex) {
                    tabLayout.setVisibility(View.VISIBLE);
                    syncTabToEntity(topEntity, manager);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            } else {
                tabLayout.setVisibility(View.GONE);
                hasTab = false;
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            hasTab = false;
        }
        //第二个区域tab推上去效果
        if (hasTab && nextView != null && nextView.getTag() != null) {
            //第二个区域表示是实体区域，不是tab区域
            int nextItemPosition = manager.getPosition(nextView);
            //如果是非tab区域，但是相关实体是tab区域的实体，则要跟随推上去
            int measuredHeight = tabLayout.getMeasuredHeight();
            int dy = nextView.getTop() - measuredHeight;
            if (!CustomListType.BNAVIGATION.getType().equals(nextView.getTag()) && tabScrollData.containsKey(((CustomPageEntity)adapter.getItem(nextItemPosition)).getId())) {
                tabLayout.setTranslationY(0);
            } else if (nextView.getTop() > 0) {
                tabLayout.setTranslationY(dy);
            } else {
                tabLayout.setTranslationY(0);
            }

        }
        // When the child under the bar is a target, the bar selects that target's sub index; in
        // the example above, "abc" as sub-entry 1 selects tab 1.
        if (hasTab && nextView != null) {
            int nextItemPosition = manager.getPosition(nextView);
            String pageID = ((CustomPageEntity) adapter.getItem(nextItemPosition)).getId();
            //判断下一个区域是否为Tab区域的实体
            if (tabScrollData.containsKey(pageID)) {
                Integer tabIndex = tabScrollData.get(pageID).subIndex;
                //非点击Tab，需要处理tab选中的逻辑
                tabLayout.setCurrentTab(tabIndex);
            }
        }
        return hasTab;
    }

    /**
     * Finds the child just below the bar and lets scrollToRelated jump from it to the target of
     * tab selectIndex.
     */
    private void syncTabOnScroll(int selectIndex, RecyclerView recyclerView, GridLayoutManager manager) {
        //查找正确定位的view  当前区域是Tab对应的实体区域
        View view = recyclerView.findChildViewUnder(tabLayout.getMeasuredWidth() / 2, tabLayout.getMeasuredHeight() + 1);
        int itemPosition = manager.getPosition(view);
        if (adapter.getItem(itemPosition) != null)
            scrollToRelated(selectIndex, manager, view);
    }

    /**
     * Configures the bar from the owning navigation section with no inline strip, then restores
     * that section's saved tab and scroll.
     */
    private void syncTabToEntity(CustomPageEntity entity, GridLayoutManager manager) {
        setupTabs(tabScrollData.get(entity.getId()).pageIndex, null, manager);
        selectTabForEntity(entity);
        tabLayout.setVisibility(View.VISIBLE);
    }


    /**
     * A no-op when the entity is not a tab target or its navigation section has no saved state
     * yet.
     */
    private void selectTabForEntity(CustomPageEntity entity) {
        TabScrollData scrollData = tabScrollData.get(entity.getId());
        if (scrollData == null)  return;
        TabMsg tabMsg = tabMsgs.get(String.valueOf(scrollData.pageIndex));
        if (tabMsg != null) {
            tabLayout.setCurrentTab(tabMsg.currentTab);
            tabLayout.scrollTo(tabMsg.scrollX, 0);
        }
    }

    /**
     * Only acts when the child under the bar is itself a target: it finds that child's navigation
     * section, reads sub-entry selectIndex's relate id, and scrolls the first section with that id
     * to a 44 dp offset.
     */
    private void scrollToRelated(int selectIndex, LinearLayoutManager manager, View view) {
        if (view == null) return;
        int itemPosition = manager.getPosition(view);
        CustomPageEntity entity = (CustomPageEntity)adapter.getItem(itemPosition);
        if (entity != null && tabScrollData.containsKey(entity.getId())) {
            CustomPageEntity entityTab = (CustomPageEntity)adapter.getItem(tabScrollData.get(entity.getId()).pageIndex);
            String relateId = entityTab.getSubEntry().get(selectIndex).getRelateIds();

            for (int i = 0;i < adapter.getItems().size();i ++) {
                CustomPageEntity targetEntity = (CustomPageEntity)adapter.getItem(i);
                if (relateId.equals(targetEntity.getId())) {
                    manager.scrollToPositionWithOffset(i, DisplayUtil.dip2px(getContext(), 44));
                    break;
                }
            }
        }
    }

    /**
     * The listener captures itemPosition, tabs and entity, so each call replaces the previous one;
     * entity types other than values 3 and 6 leave the bar's listener and styling unchanged.
     */
    private void setupTabs(int itemPosition, SlidingTabLayout tabs, GridLayoutManager manager) {
        CustomPageEntity entity = (CustomPageEntity)adapter.getItem(itemPosition);

        // With type value 6, any tap on the bar only updates the inline strip and scrolls back to
        // the section itself.
        if (CustomListType.getValue(entity.getType()) == 6) {
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    if (tabs != null) tabs.updateTabSelection(position);
                    manager.scrollToPosition(itemPosition);
                }

                @Override
                public void onTabReselected(int position) {
                    if (tabs != null) tabs.updateTabSelection(position);
                    manager.scrollToPosition(itemPosition);
                }
            });

        } else if (CustomListType.getValue(entity.getType()) == 3) {
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    // Keys follow the "section,sub" format from loadCustomData; a relate-type "9"
                    // tap selects and scrolls within the page, while other relate types except "7"
                    // leave through handleSubEntry.
                    if (CustomListType.getValue(entity.getType()) == 3 && subEntries.containsKey(itemPosition + "," + position)) {
                        CustomPageSubEntity subEntity = subEntries.get(itemPosition + "," + position);
                        if (RELATE_TYPE_TAB.equals(subEntity.getRelateType())) {
                            if (tabs != null) tabs.updateTabSelection(position);
                            selectTabForEntity(entity);
                            syncTabOnScroll(position, recyclerView, manager);
                        } else if (!"7".equals(subEntity.getRelateType())) {
                            handleSubEntry(subEntity);
                        }
                    }
                }

                @Override
                public void onTabReselected(int position) {
                    if (CustomListType.getValue(entity.getType()) == 3 && subEntries.containsKey(itemPosition + "," + position)) {
                        CustomPageSubEntity subEntity = subEntries.get(itemPosition + "," + position);
                        if (RELATE_TYPE_TAB.equals(subEntity.getRelateType())) {
                            if (tabs != null) tabs.updateTabSelection(position);
                            selectTabForEntity(entity);
                            syncTabOnScroll(position, recyclerView, manager);
                        } else if (!"7".equals(subEntity.getRelateType())) {
                            handleSubEntry(subEntity);
                        }
                    }
                }

                // Relate type "4" goes through navigateRelate; all other types go to
                // navigateByType with the section's id and type as parent context.
                private void handleSubEntry(CustomPageSubEntity subEntity) {
                    String relateType = subEntity.getRelateType();
                    String relateIds = subEntity.getRelateIds();
                    String entryName = subEntity.getName();
                    String entityLinkUrl = subEntity.getLinkUrl();
                    String itemId = entity.getId();
                    String parentType = entity.getType();
                    if ("4".equals(relateType)) {
                        navigateRelate(getContext(), relateIds, entryName);
                    } else {
                        NavigationUtils.navigateByType(getContext(), itemId, relateIds, entityLinkUrl, relateType, entryName, parentType);
                    }
                }

            });
        }

        if (CustomListType.getValue(entity.getType()) == 3 || CustomListType.getValue(entity.getType()) == 6) {
            Gson gson = new Gson();
            // The colour objects are turned into typed entities by a Gson round trip, converting
            // them to JSON and back.
            CustombgColorEntity bgColor = gson.fromJson(gson.toJson(entity.getBgColor()), CustombgColorEntity.class);
            CustomTextColorEntity textColor = gson.fromJson(gson.toJson(entity.getTextColor()), CustomTextColorEntity.class);
            tabLayout.setIndicatorColor(Color.parseColor(bgColor.getActive()));
            tabLayout.setBackgroundColor(Color.parseColor(bgColor.getInactive()));
            tabLayout.setTextSelectColor(Color.parseColor(textColor.getActive()));
            tabLayout.setTextUnselectColor(Color.parseColor(textColor.getInactive()));
            // Up to three tabs share the width equally; with five tabs each is a third of the
            // screen width, so about three are visible at once.
            if (entity.getSubEntry().size() <= 3) {
                tabLayout.setTabSpaceEqual(true);
            } else {
                tabLayout.setTabSpaceEqual(false);
                tabLayout.setTabWidthPx(ScreenUtils.getScreenWidth(getContext()) / 3);
            }
            List<CustomPageSubEntity> entrys = entity.getSubEntry();
            ArrayList<String> list = new ArrayList<>();
            List<String> noChangeList = new ArrayList<>();
            for (int i = 0;i < entrys.size();i ++) {
                String name = entrys.get(i).getName();
                list.add(name);
                // For type value 3, titles of tabs that do not point inside the page are collected
                // by name and handed to setNoChangeList; type 6 clears that list.
                if (CustomListType.getValue(entity.getType()) == 3 && !RELATE_TYPE_TAB.equals(entrys.get(i).getRelateType())) {
                    noChangeList.add(name);
                }
            }
            if (CustomListType.getValue(entity.getType()) == 3) {
                tabLayout.setNoChangeList(noChangeList);
            } else if (CustomListType.getValue(entity.getType()) == 6) {
                tabLayout.setNoChangeList(null);
            }
            // setTextBold is only called for bold entities, so bold text stays on once a bold
            // section has configured the bar.
            if (entity.isBold()) {
                tabLayout.setTextBold(1);
            }
            tabLayout.setTabs(list);
        }
    }

    /**
     * An empty or comma-separated id string opens a product list, while a single id opens that
     * item. Example: "12,34" opens the list, "12" opens item 12.
     */
    private void navigateRelate(Context context, String detailValue,String name) {
        if (TextUtils.isEmpty(detailValue) || detailValue.contains(",")) {
            NavigationUtils.openHomeProductListByIds(context,"",detailValue,name);
        } else {
            NavigationUtils.openItemById(context, detailValue);
        }
    }

    /**
     * An empty coupon id opens the coupon centre instead of claiming; otherwise the result message
     * is always shown and the callback fires only on success.
     */
    @Override
    public void requestCoupon(String couponId, GetCouponSucListener getCouponSucListener) {
        if (TextUtils.isEmpty(couponId)) {
            NavigationUtils.openCouponCenter(getActivity());
            return;
        }
        AppModule.INS.shopModule().receiveCouponById(getActivity(), couponId, "", (success, msg) -> {
            ToastUtils.showMessage(getContext(),msg);
            if (success && getCouponSucListener != null) {
                getCouponSucListener.onCouponGetSuccess();
            }
        });
    }

    /**
     * Value in tabScrollData, keyed by a target section's id; pageIndex is the owning navigation
     * section's adapter position.
     */
    public static class TabScrollData {
        private int pageIndex; //Tab index
        private int subIndex; // subEntry index

        public TabScrollData(int pageIndex, int subIndex) {
            this.pageIndex = pageIndex;
            this.subIndex = subIndex;
        }
    }
}
