/*
 * Wraps a TabLayout, inflated from enhance_tab_layout, in a FrameLayout and gives each tab a
 * custom view holding a text and an indicator, so selected tabs can be recolored. Styled
 * attributes are read once in init into color, size and mode fields. addTab then builds each tab
 * view with createTabView and keeps it in customViews. An internal selection listener recolors
 * every tab and switches its text between 16 and 14 sp, while setupWithViewPager adds a second
 * listener that moves the ViewPager and recolors through the same customViews list.
 */
package com.lorletia.newiflash.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnhanceTabLayout extends FrameLayout {

    /**
     * Inner TabLayout found by id after inflating; every tab operation goes through it.
     */
    private TabLayout tabLayout;
    private List<String> tabTitles;
    /**
     * Tab item views in tab order; index i matches tab position i, which both selection listeners
     * rely on.
     */
    private List<View> customViews;

    private int selectedIndicatorColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int indicatorHeight;
    private int indicatorWidth;
    /**
     * 1 means MODE_FIXED; any other value, including the default 2, means MODE_SCROLLABLE.
     */
    private int tabMode;
    private int tabTextSize;

    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // The listener holds the layout only weakly and the pager strongly; it is added alongside
        // the internal listener from init, not in its place.
        tabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read before inflating and setting the mode, because tabMode is used
        // right after.
        readAttributes(context, attrs);
        tabTitles = new ArrayList<>();
        customViews = new ArrayList<>();
        // Inflating with attachToRoot true adds the layout as this view's child and returns this
        // view, so findViewById searches inside it.
        tabLayout = (TabLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.enhance_tab_layout, this, true)
                .findViewById(R.id.enhance_tab_view);
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab is expected to carry a custom view from addTab; the loop returns at
                // the first tab that has none.
                for (int i = 0; i < tabLayout.getTabCount(); ++i) {
                    View tabItemView = tabLayout.getTabAt(i).getCustomView();
                    if (tabItemView == null) return;
                    TextView tabText = tabItemView.findViewById(R.id.tab_item_text);
                    View tabIndicator = tabItemView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        tabText.setTextColor(selectedTextColor);
                        tabIndicator.setBackgroundColor(selectedIndicatorColor);
                        tabIndicator.setVisibility(View.VISIBLE);
                        // setTextSize(float) uses sp, so after a selection this replaces any pixel
                        // size applied in createTabView.
                        tabText.setTextSize(16);
                    } else {
                        tabText.setTextColor(unselectedTextColor);
                        tabIndicator.setVisibility(View.INVISIBLE);
                        tabText.setTextSize(14);
                    }
                }
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices below are positions in R.styleable.EnhanceTabLayout; the array is recycled once
        // all seven are read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        selectedIndicatorColor = attributes.getColor(
                0,
                context.getResources().getColor(R.color.color_theme_green));
        unselectedTextColor = attributes.getColor(
                4,
                context.getResources().getColor(R.color.white));
        selectedTextColor = attributes.getColor(
                3,
                context.getResources().getColor(R.color.white));
        // These fallbacks are raw pixels: an indicator 1 px high, a width of 0 that keeps the
        // layout's own indicator size (see createTabView), and a text size of 0 that keeps the
        // layout's own text size.
        indicatorHeight = attributes.getDimensionPixelSize(
                1, 1);
        indicatorWidth = attributes.getDimensionPixelSize(
                2, 0);
        tabTextSize = attributes.getDimensionPixelSize(
                5, 0);
        tabMode = attributes.getInt(
                6, 2);
        attributes.recycle();
    }


    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EnhanceTabLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * The title, view and tab are appended in one step so that list index and tab position stay
     * equal for the selection listeners.
     */
    public void addTab(String tabTitle, int index) {
        tabTitles.add(tabTitle);
        View tabItem = createTabView(getContext(), tabTitle, indicatorWidth, indicatorHeight, tabTextSize);
        customViews.add(tabItem);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabItem));
    }

    /**
     * Selection listener that moves the ViewPager to the chosen tab and recolors the layout's
     * custom views; unlike the internal listener it leaves the text size alone.
     */
    public static class ViewPagerOnTabSelectedListener
            implements TabLayout.OnTabSelectedListener {
        private final ViewPager viewPager;
        /**
         * Weak reference, so this listener does not keep the layout alive on its own.
         */
        private final WeakReference<EnhanceTabLayout> layoutRef;

        private ViewPagerOnTabSelectedListener(ViewPager viewPager, EnhanceTabLayout layout) {
            this.viewPager = viewPager;
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager moves before any recoloring, and the empty-list check below returns only
            // after that.
            viewPager.setCurrentItem(tab.getPosition());
            EnhanceTabLayout tabLayout = layoutRef.get();
            List<View> customViewList = tabLayout.getCustomViewList();
            if (customViewList == null || customViewList.size() == 0) {
                return;
            }
            for (int i = 0; i < customViewList.size(); i++) {
                View tabItemView = customViewList.get(i);
                if (tabItemView == null) return;
                TextView tabText = tabItemView.findViewById(R.id.tab_item_text);
                View tabIndicator = tabItemView.findViewById(R.id.tab_item_indicator);
                if (i == tab.getPosition()) {
                    tabText.setTextColor(tabLayout.selectedTextColor);
                    tabIndicator.setBackgroundColor(tabLayout.selectedIndicatorColor);
                    tabIndicator.setVisibility(View.VISIBLE);
                } else {
                    tabText.setTextColor(tabLayout.unselectedTextColor);
                    tabIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Inflates one tab item without a parent. Indicator width and height apply only when the width
     * is positive: width 40 and height 4 give a 40x4 px indicator, while width 0 keeps the XML
     * size and ignores the height. The text size is in pixels and applies only when positive.
     */
    public static View createTabView(Context context, String title, int indicatorWidth,
                                     int indicatorHeight, int tabTextSize) {
        View tabItem = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView tabText = tabItem.findViewById(R.id.tab_item_text);
        if (indicatorWidth > 0) {
            View tabIndicator = tabItem.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams params = tabIndicator.getLayoutParams();
            params.width = indicatorWidth;
            params.height = indicatorHeight;
            tabIndicator.setLayoutParams(params);
        }
        tabText.setText(title);
        if (tabTextSize > 0) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }
        return tabItem;
    }
}
