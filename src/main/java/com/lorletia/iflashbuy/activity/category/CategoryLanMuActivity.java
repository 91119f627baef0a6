/*
 * Presents top-level category columns as a tab strip beside a pager of CategoryFragment pages, one
 * per column, passing each page its column id and flag. initData prepares the cache helper, title
 * bar buttons, pager adapter and inflater. It then loads the column list from the disk cache or,
 * if there is none, from AppModule's category module. setCategories rebuilds the tabs, bumps
 * pagerGeneration and re-attaches the pager. A cached list also triggers one network refresh,
 * whose result is written back to the cache. Tab clicks move the pager, and the page-change
 * listener keeps the highlighted tab in step.
 */
package com.lorletia.iflashbuy.activity.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.NoScrollViewPage;
import com.lorletia.iflashbuy.widget.SlowScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CategoryLanMuActivity extends BaseActivity {

    /**
     * Disk cache key for the top-level column list stored as JSON.
     */
    private static final String CACHE_KEY = "category_lanmu_data";

    private LayoutInflater inflater;

    private NoScrollViewPage viewPager;
    private ShopAdapter pagerAdapter;
    LinearLayout searchButton;

    private SlowScrollView scrollView;
    /**
     * tabItems and tabViews are parallel arrays indexed by column position, rebuilt by renderTabs;
     * highlightTab expects every tabViews slot to be filled.
     */
    private View[] tabItems;
    private TextView[] tabViews;
    /**
     * Zero means not measured yet; the getters below recompute until they read a non-zero size.
     */
    private int viewHeight = 0, halfHeight = 0;

    private ImageButton goBackButton;

    /**
     * Last position handled by onPageSelected, used to skip re-highlighting. initViewPager resets
     * it to 0, which matches the tab that renderTabs highlights.
     */
    private int currentPage = 0;
    /**
     * Incremented on each setCategories and mixed into getItemId, so fragments built for an
     * earlier column list are not reused.
     */
    private int pagerGeneration = 0;

    ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

    DiskLruCacheHelper cacheHelper;
    private String cachedJson;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
            // Highlighting and onTabChanged run only on a real change of page, but currentPage is
            // updated either way.
            if (currentPage != position) {
                highlightTab(position);
                onTabChanged(position);
            }
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * <pre>
     * 栏目 tab 切换
     * applied:
     *     pageChangeListener.onPageSelected()
     * </pre>
     * 
     * @param position 选中 tab position
     */
    private void onTabChanged(int position) {
    }

    private int getHalfScrollHeight() {
        if (halfHeight == 0) {
            // Lazily halves the measured height, for example 600 px gives 300; it stays 0 and is
            // retried until layout gives a height.
            halfHeight = getScrollViewHeight() / 2;
        }
        return halfHeight;
    }

    private int getScrollViewHeight() {
        if (viewHeight == 0) {
            // Height from the layout bounds, which is 0 before the view is laid out.
            viewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return viewHeight;
    }

    /**
     * <pre>
     * 栏目 tab 点击事件
     * 与 pageChangeListener.onPageSelected 结果不完全相同
     * </pre>
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When the page changes, ViewPager reports it to onPageSelected, which does the tab
            // highlighting; clicking the current tab changes nothing.
            viewPager.setCurrentItem(position);
        }
    }

    private void initViewPager() {
        viewPager = (NoScrollViewPage) findViewById(R.id.goods_pager);
        // Setting the adapter again makes the pager rebuild its pages from the refreshed
        // categories list.
        viewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    public int scrollOffset = 0;
    public int scrollIndex = 0;

    private class ShopAdapter extends FragmentPagerAdapter {
        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the activity's categories list, which renderTabs fills before initViewPager
            // attaches this adapter.
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            CategoryInfo categoryInfo = categories.get(position);
            Fragment fragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            // A null entry yields a bundle without id and flag, so that page reads null for both.
            if (categoryInfo != null) {
                bundle.putString("id", categoryInfo.getCateId());
                bundle.putString("flag", categoryInfo.getFlag());
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter derives each fragment's tag from this id, so a new generation
            // creates fresh fragments instead of reviving old ones. For example, generation 2 at
            // position 3 gives (2 << 32) | 3 = 8589934595.
            return ((long) pagerGeneration << 32) | position;
        }

    }

    private int interceptClick(View v) {

        // Returns the height of v as bottom minus top, which is 0 before layout.
        return v.getBottom() - v.getTop();
    }

    private void loadCategoriesFromNetwork() {
        showProgressIfHidden();
        // Requests with a null category id, whereas CategoryFragment passes its own column id.
        AppModule.INS.categoryModule().getCategories(this, null,
                new CategoryCallback() {
                    @Override
                    public void onSuccess(List<CategoryInfo> categoryInfos) {
                        dismissProgressDialog();
                        setCategories(categoryInfos, true);
                    }

                    @Override
                    public void onError(String message) {
                        // On failure, the tabs and pages from any earlier list stay in place.
                        dismissProgressDialog();
                        ToastUtils.showToast(CategoryLanMuActivity.this, message);
                    }
                });
    }

    /**
     * <pre>
     * 渲染 栏目 nav
     * 
     * applied:
     *     setCategories()
     * </pre>
     */
    private void renderTabs(List<CategoryInfo> categories) {
        // Refills the field that the pager adapter reads, rather than replacing the reference the
        // adapter was built around.
        this.categories.clear();
        this.categories.addAll(categories);

        LinearLayout tools = (LinearLayout) findViewById(R.id.tools);
        tabViews = new TextView[categories.size()];
        tabItems = new View[categories.size()];
        tools.removeAllViews();
        // Each tab's view id and click listener both carry its index.
        for (int i = 0; i < categories.size(); i++) {

            CategoryInfo categoryInfo = categories.get(i);

            View toolsItem = inflater.inflate(R.layout.item_lanmu, null);
            toolsItem.setId(i);
            toolsItem.setOnClickListener(new MyOnClickListener(i));
            TextView nameText = (TextView) toolsItem.findViewById(com.ccb.sdk.R.id.text);
            if (categoryInfo != null) {
                nameText.setText(categoryInfo.getName());
            }
            tools.addView(toolsItem);

            tabViews[i] = nameText;
            tabItems[i] = toolsItem;
        }

        // 默认选中第一个栏目
        if (categories.size() > 0) {
            // Skipped for an empty list, because highlightTab indexes tabViews[position] directly.
            highlightTab(0);
        }
    }

    /**
     * <pre>
     * tabs 高亮 ui，外部 选中 tab 切换页面，此方法 tab - nav UI 渲染
     * 选中 tab 白色字体边框背景，非选中白色背景黑色字体
     * </pre>
     * 
     * @param position 选中 tab position
     */
    private void highlightTab(int position) {

        // Resets every other tab to a white background with black text, then styles the selected
        // one; position must be within tabViews.
        for (int j = 0; j < tabViews.length; j++) {
            if (j != position) {
                tabViews[j].setBackgroundResource(R.color.white);
                tabViews[j].setTextColor(getResources().getColor(R.color.black));
            }
        }

        tabViews[position].setTextColor(getResources().getColor(R.color.white));
        tabViews[position].setBackgroundResource(R.drawable.border_category_left_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        try {
            cacheHelper = new DiskLruCacheHelper(getApplicationContext());
        }
        catch (Exception e) {
        }

        isReady = false;
        setTitleText("分类");

        // 扫一扫图标
        findViewById(R.id.iv_scan).setOnClickListener(this);

        goBackButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        scrollView = (SlowScrollView) findViewById(R.id.tools_scrlllview);
        // pagerAdapter and inflater must exist before the cache branch below, because
        // setCategories uses inflater in renderTabs and pagerAdapter in initViewPager.
        pagerAdapter = new ShopAdapter(getSupportFragmentManager());
        inflater = LayoutInflater.from(this);

        // 加载缓存
        cachedJson = null == cacheHelper ? "" : cacheHelper.getAsString(CACHE_KEY);
        // A missing helper and an empty or null entry both fall through to the network load.
        if (TextUtils.isEmpty(cachedJson)) {
            loadCategoriesFromNetwork();
        }
        else {
            List<CategoryInfo> categories = new Gson().fromJson(cachedJson,
                    new TypeToken<List<CategoryInfo>>() {
                    }.getType());
            setCategories(categories, false);
        }

        searchButton = (LinearLayout) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openDefaultWebPage(CategoryLanMuActivity.this);
            }
        });
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_category_lanmu, null, false);
    }

    @Override
    protected void handleClick(View v) {
        // Only the scan icon, which initData registers with this activity as its listener, is
        // handled here.
        if (v.getId() == R.id.iv_scan) {
            IntentUtils.openScannerForResult(this);
        }
    }

    /**
     * 渲染栏目 nav 和 初始化 栏目 pager
     * 
     * @param categories 栏目
     * @param isFromApi true 从 api 加载的，需要保存 cache
     */
    private void setCategories(List<CategoryInfo> categories, boolean isFromApi) {
        renderTabs(categories);
        // Incremented before the pager is re-attached, so recreated pages already receive the new
        // ids.
        pagerGeneration++;
        initViewPager();

        // Only API results are cached. A cached list triggers one refresh, which returns here with
        // isFromApi true and stops.
        if (isFromApi) {
            // 更新缓存
            if (null != cacheHelper) {
                cacheHelper.put(CACHE_KEY, new Gson().toJson(categories));
            }
        }
        else {
            // 网络更新
            loadCategoriesFromNetwork();
        }
    }

}
