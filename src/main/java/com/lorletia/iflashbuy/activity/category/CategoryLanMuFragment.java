/*
 * Shows a two-pane category page: a vertical list of top-level categories on the left, and a pager
 * on the right whose pages each host a CategorySubFragment for one category. The category list is
 * read from the disk cache when an entry exists and is then fetched again from the network; with
 * no cached entry it is fetched directly, and each successful fetch is written back to the cache.
 * The same list feeds three things: the RecyclerView, a row of inflated tab views and the pager
 * adapter. selectedPosition is the shared index that keeps the list flags, the tab highlights and
 * the pager page in step. initViews needs rootView to be inflated first, because every view lookup
 * goes through it.
 */
package com.lorletia.iflashbuy.activity.category;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.NoScrollViewPage;
import com.lorletia.iflashbuy.widget.SlowScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryLanMuFragment extends NewBaseFragment {

    RecyclerView categoryRecycler;
    CategoryAdapter categoryAdapter;
    LinearLayout searchButton;
    private ImageButton backButton;
    private LinearLayout statusBar;
    private SlowScrollView scrollView;
    private NoScrollViewPage goodsPager;
    private TextView[] categoryTextViews;
    private View[] categoryItemViews;
    private ShopAdapter pagerAdapter;
    private LayoutInflater inflater;
    private int toolsHeight = 0;
    private int toolsCenterOffset = 0;
    private int selectedPosition = 0;
    /**
     * Incremented on each setupPager call and folded into ShopAdapter item ids, so pages built for
     * a new category list get ids that differ from the old fragments' ids and are created fresh
     * instead of being reused.
     */
    private int pagerGeneration = 0;
    /**
     * Backing list for ShopAdapter. bindCategories refills it in place, so the adapter keeps the
     * same reference.
     */
    ArrayList<CategoryInfo> categories = new ArrayList<>();
    private boolean loading = false;
    private View rootView;
    private RelativeLayout newsLayout;
    private TextView unreadBadge;
    DiskLruCacheHelper diskCache;
    private static final String CACHE_KEY = "category_lanmu_data";
    private String cachedData;

    private static CategoryLanMuFragment sharedInstance = null;

    /**
     * The first call creates the fragment and later calls return that same object, so its fields
     * and views carry over between uses.
     */
    public static CategoryLanMuFragment getInstance(){
        if (sharedInstance==null){
            sharedInstance = new CategoryLanMuFragment();
        }
        return sharedInstance;
    }

    public void initViews() {
        try {
            // If the cache helper cannot be created, the exception is swallowed and diskCache
            // stays null. Every later cache read and write checks for that null.
            diskCache = new DiskLruCacheHelper(getActivity().getApplicationContext());
        } catch (Exception e) {
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        statusBar = rootView.findViewById(R.id.ll_status);
        statusBar.setMinimumHeight(statusBarHeight);
        newsLayout = rootView.findViewById(R.id.rl_news);
        newsLayout.setVisibility(View.VISIBLE);
        unreadBadge = rootView.findViewById(R.id.iv_unread_system_msg);
        categoryRecycler = rootView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter();
        categoryRecycler.setAdapter(categoryAdapter);
        backButton = rootView.findViewById(R.id.imgbtn_goback);
        backButton.setVisibility(View.GONE);
        scrollView = (SlowScrollView) rootView.findViewById(R.id.tools_scrlllview);
        pagerAdapter = new ShopAdapter(getChildFragmentManager());
        inflater = LayoutInflater.from(getContext());
        // A missing cache yields an empty string and takes the network path. A cached entry is
        // shown at once, and applyCategories with notify=false then starts a network reload.
        cachedData = diskCache == null ? "" : diskCache.getAsString(CACHE_KEY);
        if(TextUtils.isEmpty(cachedData)){
            loadCategories();
        } else {
            // The TypeToken carries the generic List<CategoryInfo> type, which Gson needs because
            // the element type is erased at runtime.
            List<CategoryInfo> categories = new Gson().fromJson(cachedData, new TypeToken<List<CategoryInfo>>() {}.getType());
            applyCategories(categories, false);
        }
        searchButton = rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openDefaultWebPage(getActivity());
            }
        });
        // The message center needs a logged-in user; otherwise the tap opens the login screen.
        newsLayout.setOnClickListener(view -> {
            if (UserUtils.isLogin(getActivity())) {
                IntentUtils.openMessageCenterList(getActivity());
            } else {
                IntentUtils.openLoginActivity(getActivity());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent. The returned view is attached by the fragment
        // framework, and initViews relies on rootView being set first.
        rootView = inflater.inflate(R.layout.activity_category_lanmu, null);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分类页面");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("分类页面");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The unread badge is refreshed only when the page becomes visible, using the current
        // login state.
        if(isVisibleToUser){
            updateUnreadBadge(UserUtils.isLogin(getContext()));
        }
    }

    private int getViewHeight(View view) {
        return view.getBottom() - view.getTop();
    }

    private int getToolsCenterOffset() {
        // A value of 0 means "not measured yet", so the height is read again on each call until
        // the view has a nonzero height. For example, a scroll view with top 100 and bottom 700
        // gives a height of 600 and a center offset of 300.
        if (toolsCenterOffset == 0) {
            toolsCenterOffset = getToolsHeight() / 2;
        }
        return toolsCenterOffset;
    }

    private int getToolsHeight() {
        if (toolsHeight == 0) {
            toolsHeight = getViewHeight(scrollView);
        }
        return toolsHeight;
    }

    /**
     * Each page is a new CategorySubFragment that receives the category id and image through its
     * arguments. A null entry produces a fragment with empty arguments.
     */
    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            CategoryInfo category = categories.get(position);
            Fragment fragment = new CategorySubFragment();
            Bundle args = new Bundle();
            if(category != null){
                args.putString("id",category.getCateId());
                args.putString("image",category.getImage());
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // The generation goes in the high 32 bits and the position in the low bits. For
            // example, generation 2 and position 3 give (2<<32)|3 = 8589934595, so the same
            // position gets a new id after each rebuild.
            return ((long) pagerGeneration << 32) | position;
        }
    }

    private void setupPager() {
        goodsPager = (NoScrollViewPage) rootView.findViewById(R.id.goods_pager);
        // The generation is bumped before the adapter is set, so the pager asks for ids under the
        // new generation. The listener is removed before it is added so that repeated rebuilds do
        // not register it twice. The selection is then restored without animation.
        pagerGeneration++;
        goodsPager.setAdapter(pagerAdapter);
        goodsPager.removeOnPageChangeListener(pageChangeListener);
        goodsPager.addOnPageChangeListener(pageChangeListener);
        goodsPager.setCurrentItem(selectedPosition, false);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // When the page changes by swipe or by a tab click, the tab highlight moves and the
            // selected flags flip on the old and new list rows. Only those two rows are rebound.
            // selectedPosition is updated last because it still holds the old index while the
            // flags are flipped.
            if (goodsPager.getCurrentItem() != position)
                goodsPager.setCurrentItem(position);
            if (selectedPosition != position) {
                highlightTab(position);
                if(categoryAdapter.getItemCount()>position){
                    List<CategoryInfo> data = categoryAdapter.getCategories();
                    data.get(selectedPosition).setSelected(false);
                    data.get(position).setSelected(true);
                    categoryAdapter.notifyItemChanged(selectedPosition);
                    categoryAdapter.notifyItemChanged(position);
                }
            }
            selectedPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // 根据position计算下一次recycler的滚动位置
    public int computeScrollPosition(int position){
        // first and last are the adapter positions of the first and last attached rows. The target
        // counts as near the top when it lies above the visible range, or when it is inside the
        // range and closer to first than to last; it is then moved back by half the window,
        // otherwise forward by half. For example, with first 0, last 9 and position 7, half is 4
        // and 9-7=2 is not greater than 7-0=7, so the result is 7+4=11, clamped to the last item
        // index.
        int first = categoryRecycler.getChildLayoutPosition(categoryRecycler.getChildAt(0));
        int last = categoryRecycler.getChildLayoutPosition(categoryRecycler.getChildAt(categoryRecycler.getChildCount()-1));
        int dataLast = categoryAdapter.getItemCount()-1;
        int scrollPosition;
        int harfVisibleLength = (last-first)/2;
        if (first > position || (last >= position && last - position > position - first)){
            scrollPosition = position - harfVisibleLength;
        } else {
            scrollPosition = position + harfVisibleLength;
        }
        if (scrollPosition < 0) scrollPosition = 0;
        else if (scrollPosition > dataLast) scrollPosition = dataLast;
        return scrollPosition;
    }

    /**
     * A tab click only changes the pager page. Highlighting is left to onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            goodsPager.setCurrentItem(position);
        }
    }

    private void bindCategories(List<CategoryInfo> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        // A saved selection past the end of the new list is reset. For example, a selection of 7
        // with only 5 categories becomes 0.
        if (selectedPosition >= categories.size()) selectedPosition = 0;
        LinearLayout tools = (LinearLayout) rootView.findViewById(R.id.tools);
        categoryTextViews = new TextView[categories.size()];
        categoryItemViews = new View[categories.size()];
        tools.removeAllViews();
        // One tab view is inflated per category. Its view id is set to its index, and its click
        // listener is bound to that index.
        for (int i = 0; i < categories.size(); i++) {
            CategoryInfo category = categories.get(i);
            View item = inflater.inflate(R.layout.item_lanmu, null);
            item.setId(i);
            item.setOnClickListener(new MyOnClickListener(i));
            TextView name = (TextView) item.findViewById(com.ccb.sdk.R.id.text);
            if (category != null) {
                name.setText(category.getName());
            }
            tools.addView(item);
            categoryTextViews[i] = name;
            categoryItemViews[i] = item;
            // The entry at the current selection is flagged so the list row draws as selected. The
            // adapter receives the same CategoryInfo objects, so the flag is shared.
            if(selectedPosition == i){
                category.setSelected(true);
            }
        }
        // The adapter is given the caller's list rather than the field copy. Both lists hold the
        // same elements.
        categoryAdapter.setCategories(categories);
        categoryAdapter.notifyDataSetChanged();
        highlightTab(selectedPosition);
    }

    private void highlightTab(int position) {
        // Every other tab is reset to black text on white. The selected tab then gets white text
        // on the category background. The bounds check skips the selected tab when the list is
        // empty, where position 0 is not a valid index.
        for (int i = 0; i < categoryTextViews.length; i++) {
            if (i != position) {
                categoryTextViews[i].setBackgroundResource(R.color.white);
                categoryTextViews[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
        if (position < categoryTextViews.length) {
            categoryTextViews[position].setTextColor(getResources().getColor(R.color.white));
            categoryTextViews[position].setBackgroundResource(R.drawable.border_category_left_bg);
        }
    }

    private void loadCategories() {
        showProgress();
        // A successful fetch applies the categories with notify=true, which stores them in the
        // cache and does not start another fetch. An error only shows a toast.
        AppModule.INS.categoryModule().getCategories(getContext(), null, new CategoryCallback() {
            @Override
            public void onSuccess(final List<CategoryInfo> categories) {
                dismissProgress();
                applyCategories(categories, true);
            }

            @Override
            public void onError(final String error) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), error);
            }
        });
    }

    private void updateUnreadBadge(boolean isLogin){
        if (isLogin) {
            // Counts above 99 are capped on the badge. For example, 150 shows 99+, 5 shows 5, and
            // 0 hides the badge.
            if (UserUtils.getMessageCount(getContext()) > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                if (UserUtils.getMessageCount(getContext()) > 99) {
                    unreadBadge.setText("99+");
                } else {
                    unreadBadge.setText("" + UserUtils.getMessageCount(getContext()));
                }
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * notify=true means the data came from the network, so it is saved as JSON under CACHE_KEY.
     * notify=false means it came from the cache, so one network reload follows. In both cases the
     * tabs, list and pager are rebuilt first.
     */
    private void applyCategories(List<CategoryInfo> categories, boolean notify) {
        bindCategories(categories);
        setupPager();
        if (notify) { if (diskCache != null) diskCache.put(CACHE_KEY, new Gson().toJson(categories)); }
        else loadCategories();
    }

    /**
     * setCategories stores the given list as is, and getCategories returns that same list. The
     * selected-flag changes made in the page listener therefore act directly on the adapter's
     * data.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        List<CategoryInfo> categories = new ArrayList<>();

        public void setCategories(List<CategoryInfo> categories) {
            this.categories = categories;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public List<CategoryInfo> getCategories() {
            return categories;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lanmu, parent, false);
            return new CategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, final int position) {
            CategoryInfo category = categories.get(position);
            // The selected row shows the left indicator, darker text and a white background. Other
            // rows hide the indicator, use lighter text and a grey background.
            if (category.isSelected()) {
                holder.leftIndicator.setVisibility(View.VISIBLE);
                holder.title.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.leftIndicator.setVisibility(View.INVISIBLE);
                holder.title.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                holder.itemLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
            }
            holder.title.setText(category.getName());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's position is captured at bind time. The flags are flipped, the list
                    // scrolls so the target sits further inside the visible window, and
                    // selectedPosition is set before the pager moves. onPageSelected therefore
                    // sees no change and does not repeat the flag updates.
                    if (selectedPosition != position) {
                        if(categoryAdapter.getItemCount()>position){
                            List<CategoryInfo> data = categoryAdapter.getCategories();
                            data.get(selectedPosition).setSelected(false);
                            data.get(position).setSelected(true);
                            categoryAdapter.notifyItemChanged(selectedPosition);
                            categoryAdapter.notifyItemChanged(position);
                            categoryRecycler.scrollToPosition(computeScrollPosition(position));
                        }
                    }
                    selectedPosition = position;
                    goodsPager.setCurrentItem(position);
                }
            });
        }

        /**
         * Holds the title, left indicator and clickable container of one list row, all looked up
         * once when the holder is created.
         */
        class CategoryHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView leftIndicator;
            LinearLayout itemLayout;

            public CategoryHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(com.ccb.sdk.R.id.text);
                leftIndicator = itemView.findViewById(R.id.view_left);
                itemLayout = itemView.findViewById(R.id.view_item);
            }
        }
    }
}
