/*
 * Shows a topic as a tabbed pager. initData reads the source extras and calls loadTopic, whose
 * callback stores the topic's menu list and id and only then calls setupPager, so the adapter, tab
 * strip and starting page exist only after a non-empty menu list arrives. Each tab is a
 * TopicFragment built from one menu entry plus ids taken from the intent. The right title image
 * opens the popup from TopicPopupWindow.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.topic.fragment.TopicFragment;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.entity.topic.TopicSecondObj;
import com.lorletia.iflashbuy.entity.topic.TopicThirdObj;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.topic.TopicCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UUIDUtil;
import com.lorletia.iflashbuy.widget.PagerSlidingTabStrip;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class TopicActivity extends BaseActivity {
    private String topicId;
    private String sourceId;
    private String sourceType;

    private String resourceType;
    private String resourceId;

    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    List<TopicThirdObj> menuList;

    /**
     * Starting tab requested through INIT_PAGER_EXTRA_KEY; it overrides the computed page only
     * when that extra is present.
     */
    private int initPagerPosition = 0;


    public static final String INIT_PAGER_EXTRA_KEY = "FLAG_INIT_PAGER";

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order, null, false);
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);

        setRightImageVisibility(View.VISIBLE);
        setRightImageResource(R.mipmap.ic_shop_more);

        // Read before loadTopic because the request sends the source id and type.
        sourceId = getIntent().getStringExtra("source_id");
        sourceType = getIntent().getStringExtra("source_type");

        loadTopic();

        resourceType = getIntent().getStringExtra("resourceType");
        resourceId = getIntent().getStringExtra("resourceId");
    }

    private void loadTopic() {
        showProgressIfHidden();

        // Starts as the intent's id and is replaced by the loaded special id once the reply
        // arrives.
        topicId = getIntent().getStringExtra("topic_id");

        AppModule.INS.topicModule().loadTopicInfo(this, topicId, 0, sourceId, sourceType,
                new TopicCallback() {
                    @Override
                    public void onTopicLoaded(final TopicSecondObj topicObj) {
                        dismissProgressDialog();

                        // A null topic and an empty or null menu list end the same way: a toast
                        // and no pager, so viewPager and tabStrip stay null.
                        if (topicObj != null) {
                            setTitleText(topicObj.getActivityName());
                            // Concatenating with "" turns the special id into a String; getItem
                            // later passes this value to every fragment as "specialId", so
                            // fragments see the loaded id rather than the intent's.
                            topicId = topicObj.getSpecialId() + "";

                            menuList = topicObj.getActivitySpecialMenuDTOList();
                            if (menuList != null && menuList.size() > 0) {
                                setupPager();
                            } else {
                                ToastUtils.showToast(TopicActivity.this, "暂无数据");
                            }
                        } else {
                            ToastUtils.showToast(TopicActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        dismissProgressDialog();
                        ToastUtils.showToast(TopicActivity.this, errorInfo);
                    }
                });
    }

    private void setupPager() {
        // Defaults to 0 when the extra is absent; the default is not used unless the extra exists
        // (see the hasExtra check below).
        initPagerPosition = getIntent().getIntExtra(INIT_PAGER_EXTRA_KEY, 0);

        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // With only one menu the strip is hidden but is still bound to the pager, so the listeners
        // below stay attached.
        if (menuList.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        }
        tabStrip.setViewPager(viewPager);
        // Tab clicks and page selections both go to onPageChanged with the page index.
        tabStrip.setPagerClickListener(new PagerSlidingTabStrip.PagerClickListener() {
            @Override
            public void onPagerClick(int i) {
                onPageChanged(i);
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        styleTabs();

        // A limit equal to the menu count keeps every created page attached; with 4 menus, any
        // page has at most 3 others, so none is torn down.
        viewPager.setOffscreenPageLimit(menuList.size());
        // select the last menu that already carries its page data
        int pos = 0;
        // Example: menus 0 and 2 carry page data, so pos ends at 2; if none do, pos stays 0.
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getActivityPageDTO() != null)
                pos = i;
        }
        // hasExtra is used rather than comparing against the default, so an explicit 0 still
        // overrides the scan result.
        if (getIntent().hasExtra(INIT_PAGER_EXTRA_KEY)) {
            pos = initPagerPosition;
        }
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(pos, false);
    }

    /**
     * Reads menuList directly, so the page count and titles follow whatever list setupPager was
     * called with.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so the arguments are fixed when the page is first created.
            Fragment mFragment = new TopicFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            args.putString("specialId", topicId);
            args.putInt("specialMenuId", menuList.get(i).getSpecialMenuId());
            args.putString("sourceId", sourceId);
            args.putString("sourceType", sourceType);

            args.putString("resourceId", resourceId);
            args.putString("resourceType", resourceType);
            args.putString("resourceSubType", ResourceSubTypeEnum.TOPIC.value);
            // i is always below getCount(), so i % size equals i here and in getPageTitle.
            args.putSerializable("item", menuList.get(i % menuList.size()).getActivityPageDTO());
            mFragment.setArguments(args);

            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuList.get(position % menuList.size()).getMenuName();
        }
    }

    private void onPageChanged(int position) {
    }

    /**
     * Converts dp and sp sizes to pixels for the current screen; at density 3, the 2dp indicator
     * becomes 6 px. The int cast truncates fractional pixels.
     */
    private void styleTabs() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);

        // Colour 0 is fully transparent, so no divider is drawn between tabs.
        tabStrip.setDividerColor(0);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));

        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setTextColor(Color.parseColor("#9E9E9E"));
        tabStrip.setTabBackground(0);
    }

    private String uuid;

    @Override
    protected void onResume() {
        super.onResume();

        // A new id is generated on every resume, including returns from other screens.
        uuid = UUIDUtil.generateUuid();
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    protected void onRightImageClick(View v) {
        // Anchors the popup on the right title image.
        TopicPopupWindow.showMorePopup(this, findViewById(R.id.imgv_title_right));
    }
}
