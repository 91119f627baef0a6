/*
 * Shows the user's favourites in two tabs, goods and shops, backed by FavoriteGoodsFragment and
 * FavoriteShopsFragment in a ViewPager linked to a TabLayout. The starting tab comes from the
 * intent extra "index". currentType records the selected tab: TYPE_NORMAL for index 0,
 * TYPE_SPECIAL otherwise. It decides which fragment the title bar's right button and the
 * clear-success message act on. The adapter records the pager's primary fragment, so the right
 * button can switch that fragment's edit mode and relabel itself between 管理 and 完成.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.module.mashanghua.R;

/**
 * 我的收藏
 */
public class FavoriteFragmentActivity extends BaseActivity {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private BaseViewPagerAdapter pagerAdapter = null;
    /**
     * Selected tab kind. It is set once from the intent index in initTabs and afterwards only by
     * onPageSelected.
     */
    private int currentType = AppConstant.TYPE_NORMAL;
    protected int selectedIndex = 0;

    private int emptyState = 0;


    /**
     * One tab: the title shown on it, the fragment class the adapter instantiates by name, and
     * optional arguments (null for both tabs here).
     */
    public static class PagerInfo {
        private String title;
        private Class<?> fragmentClass;
        private Bundle arguments;

        public PagerInfo(String title, Class<?> fragmentClass, Bundle arguments) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    /**
     * Right-button toggle for the shops tab, chosen by the fragment's checked count. A count of 0
     * puts the fragment in edit mode 1 and shows 完成. A count of 1 returns it to mode 0 and shows
     * 管理. Any other count changes nothing.
     */
    private void toggleShopsEdit() {
        Fragment selectedFrag = pagerAdapter.getCurrentFragment();
        if (selectedFrag instanceof FavoriteShopsFragment) {
            FavoriteShopsFragment shopsFrag = (FavoriteShopsFragment) selectedFrag;
            int checkedCount = shopsFrag.getCheckedCount();
            if (checkedCount == 0) {
                setRightButtonText("完成");
                shopsFrag.setEditMode(1);
            } else if (checkedCount == 1) {
                shopsFrag.setEditMode(0);
                setRightButtonText("管理");
            }
        }
    }

    /**
     * Same toggle for the goods tab: count 0 enters edit mode 1 with 完成, count 1 returns to mode 0
     * with 管理.
     */
    private void toggleGoodsEdit() {
        Fragment selectedFrag = pagerAdapter.getCurrentFragment();
        if (selectedFrag instanceof FavoriteGoodsFragment) {
            FavoriteGoodsFragment goodsFrag = (FavoriteGoodsFragment) selectedFrag;
            int checkedCount = goodsFrag.getCheckedCount();
            if (checkedCount == 0) {
                setRightButtonText("完成");
                goodsFrag.setEditMode(1);
            } else if (checkedCount == 1) {
                goodsFrag.setEditMode(0);
                setRightButtonText("管理");
            }
        }
    }

    /**
     * Re-syncs the button label with the current fragment: 管理 when its checked count is 0, 完成
     * otherwise. The method returns early before the adapter exists, and any exception is logged
     * and swallowed so a scroll event cannot crash the screen.
     */
    private void refreshEditButton() {
        try {
            if (pagerAdapter == null) return;
            Fragment selectedFrag = pagerAdapter.getCurrentFragment();
            if (selectedFrag instanceof FavoriteGoodsFragment) {
                FavoriteGoodsFragment goodsFrag = (FavoriteGoodsFragment) selectedFrag;
                int customCount = goodsFrag.getCheckedCount();
                if (customCount == 0) {
                    setRightButtonText("管理");
                } else {
                    setRightButtonText("完成");
                }
            } else if (selectedFrag instanceof FavoriteShopsFragment) {
                FavoriteShopsFragment shopsFrag = (FavoriteShopsFragment) selectedFrag;
                int customCount = shopsFrag.getCheckedCount();
                if (customCount == 0) {
                    setRightButtonText("管理");
                } else {
                    setRightButtonText("完成");
                }

            }

        } catch (Exception e) {
            Log.e("hhl", " e = " + e.getMessage());
        }

    }

    @Override
    public void initData() {

        isReady = false;
        initTabs();

    }

    /**
     * The cast is unchecked. If the caller asks for the wrong view type, the ClassCastException
     * surfaces at the caller's assignment, not here.
     */
    protected <T extends View> T findView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    private void initTabs() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.fav_title);
        setRightImageResource(R.drawable.empty_icon);
        setRightButtonText("管理");
        getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setRightButtonVisibility(View.VISIBLE);
        hideRightImage();
        tabLayout = findView(R.id.tab_nav);
        viewPager = findView(R.id.base_viewPager);
        pagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), createPagerInfos());
        viewPager.setAdapter(pagerAdapter);
        // Tab views exist only after setupWithViewPager, so setTabPadding has to run after this
        // line to find them.
        tabLayout.setupWithViewPager(viewPager);
        // Converts 50 dp to pixels for this display, e.g. 150 px at a density of 3.0. The value is
        // used for both outer tab margins.
        int paddingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics());
        setTabPadding(tabLayout, paddingWidth, paddingWidth);

        selectedIndex = getIntent().getIntExtra("index", 0);
        // Any index other than 0 selects the shops kind, matching the else branch of
        // onPageSelected.
        currentType = selectedIndex == 0 ? AppConstant.TYPE_NORMAL : AppConstant.TYPE_SPECIAL;
        viewPager.setCurrentItem(selectedIndex, true);

        // This listener is added after setCurrentItem, so the first selection does not run
        // onPageSelected, and currentType is set from selectedIndex above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    currentType = AppConstant.TYPE_NORMAL;
                    // 判断没有商品时右上角的"空"消失
                    FavoriteGoodsFragment frag = (FavoriteGoodsFragment) pagerAdapter.instantiateItem(viewPager, 0);
                    int count = frag.getItemCount();
                    if (count > 0) {
                        setRightImageVisibility(View.VISIBLE);
                    } else {
                        setRightImageVisibility(View.GONE);
                    }

                } else {
                    currentType = AppConstant.TYPE_SPECIAL;
                    // 判断没有商品时右上角的"空"消失
                    FavoriteShopsFragment shopsFrag = (FavoriteShopsFragment) pagerAdapter.instantiateItem(viewPager, 1);
                    int count = shopsFrag.getItemCount();
                    if (count > 0) {
                        setRightImageVisibility(View.VISIBLE);
                    } else {
                        setRightImageVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                refreshEditButton();
            }
        });

    }

    @Override
    protected void handleClick(View v) {

    }

    /**
     * Assumes the TabLayout's first child is the strip that holds the tab views; if that child is
     * not a ViewGroup, nothing changes. Each tab loses its minimum width and horizontal padding.
     * The first tab then gets margins (leftDip, rightDip), the last (rightDip, leftDip), and
     * middle tabs rightDip on both sides. With two tabs and 50 dp for both, each tab gets 50 dp on
     * either side.
     */
    public void setTabPadding(TabLayout tabs, int leftDip, int rightDip) {
        View slidingTabStrip = tabs.getChildAt(0);
        if (!(slidingTabStrip instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) slidingTabStrip;
        final int tabCount = viewGroup.getChildCount();

        for (int i = 0; i < tabCount; i++) {
            View tabView = viewGroup.getChildAt(i);
            tabView.setMinimumWidth(0);
            tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
            if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                if (i == 0) {
                    setTabMargins(layoutParams, leftDip, rightDip);
                } else if (i == tabCount - 1) {
                    setTabMargins(layoutParams, rightDip, leftDip);
                } else {
                    setTabMargins(layoutParams, rightDip, rightDip);
                }
            }
        }

        tabs.requestLayout();
    }

    /**
     * From API 17, start and end margins are used so the layout mirrors in right-to-left locales.
     * Older versions fall back to left and right margins.
     */
    private void setTabMargins(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(start);
            layoutParams.setMarginEnd(end);
        } else {
            layoutParams.leftMargin = start;
            layoutParams.rightMargin = end;
        }
    }

    /**
     * Tab order matters: onPageSelected and handleMessage cast position 0 to the goods fragment
     * and position 1 to the shops fragment.
     */
    protected PagerInfo[] createPagerInfos() {
        PagerInfo[] infos = {
                new PagerInfo("商品", FavoriteGoodsFragment.class, null),
                new PagerInfo("店铺", FavoriteShopsFragment.class, null)
        };
        return infos;
    }

    public class BaseViewPagerAdapter extends FragmentPagerAdapter {

        private PagerInfo[] pagerInfos;
        private Fragment currentFragment;

        public BaseViewPagerAdapter(FragmentManager fm, PagerInfo[] pagerInfos) {
            super(fm);
            this.pagerInfos = pagerInfos;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return pagerInfos.length;
        }

        @Override
        public Fragment getItem(int position) {
            PagerInfo pagerInfo = pagerInfos[position];
            return Fragment.instantiate(FavoriteFragmentActivity.this, pagerInfo.fragmentClass.getName(),
                    pagerInfo.arguments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagerInfos[position].title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment)
                currentFragment = (Fragment) object;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    public void refreshEmptyView() {
        setRightImageVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // On handler_clear_success, the clear icon is hidden and the fragment of the tab in
        // currentType clears its favourites. The method returns false whatever the superclass
        // returned.
        super.handleMessage(msg);

        if (msg.what == R.id.handler_clear_success) {
            setRightImageVisibility(View.GONE);
            if (currentType == AppConstant.TYPE_NORMAL) {
                FavoriteGoodsFragment frag = (FavoriteGoodsFragment) pagerAdapter.instantiateItem(viewPager, 0);
                frag.clearFavorites();
                setRightImageVisibility(View.GONE);
            } else {
                FavoriteShopsFragment frag = (FavoriteShopsFragment) pagerAdapter.instantiateItem(viewPager, 1);
                frag.clearFavorites();
                setRightImageVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    protected void onRightButtonClick(View v) {
        if (currentType == AppConstant.TYPE_NORMAL) {
            toggleGoodsEdit();
        } else if (currentType == AppConstant.TYPE_SPECIAL) {
            toggleShopsEdit();
        }
    }

    @Override
    public View createView() {
        // The inflated layout has to contain tab_nav, base_viewPager and ll_status, because
        // initTabs looks these ids up.
        return LayoutInflater.from(this).inflate(R.layout.activity_base_viewpager, null, false);
    }
}
