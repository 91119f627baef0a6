/*
 * Shows the day's flash-sale sessions as swipeable pages, with a horizontal strip of session
 * titles kept in step with the pager. initData reads the intent extras and calls loadFlashSales.
 * On success, that method builds one title per session, then calls initViews to bind the pager and
 * strip. It then lays out the pager and jumps to the session in progress. flashSales and
 * pageTitles are shared with the inner pager adapter, which reads both by page position to build
 * each FlashSaleFragment's arguments.
 */
package com.lorletia.iflashbuy.activity.mashanghua.flashsale;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.flashsale.adapter.LateralSlidingSeletionAdapter;
import com.lorletia.iflashbuy.entity.flashsale.FlashSalesInfo;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.flashsale.IntradayActivityCallBack;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.horizonCenterSelected.LateralSlidingSelectionView;
import com.lorletia.iflashbuy.widget.horizonCenterSelected.LateralSlidingSelectionViewListener;
import com.lorletia.module.mashanghua.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlashSaleActivity extends BaseActivity {
    FragmentPagerAdapter pagerAdapter;
    LateralSlidingSelectionView lateralSelectionView;
    LateralSlidingSeletionAdapter selectionAdapter;
    /**
     * Sessions from the last successful load, set at the start of onSuccess and indexed by page
     * position.
     */
    List<FlashSalesInfo.FlashSalesDataBean> flashSales;
    /**
     * Page shown after loading: the last session whose state is 2, or 0 when none has that state.
     */
    int selectedIndex = 0;
    private ViewPager viewPager;
    private String resourceType;
    private String resourceId;
    private List<String> pageTitles = new ArrayList<>();
    private boolean isOversea;
    private LinearLayout topLayout;
    private RelativeLayout topBar;
    public static final String OVERSEA_EXTRA_KEY = "IS_OVERSEA";

    /**
     * Shows progress, requests the sessions for the oversea flag, and on success turns each
     * session into a three-line title (date, time, status).
     */
    private void loadFlashSales() {
        showProgressIfHidden();
        AppModule.INS.flashSaleModule().loadIntradayActivity(this, isOversea, new IntradayActivityCallBack() {
            @Override
            public void onSuccess(FlashSalesInfo response) {
                dismissProgressDialog();
                flashSales = response.getData();
                if (response.getData() != null && response.getData().size() > 0) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        int state = response.getData().get(i).getState();
                        String status ;
                        if (state == 1) {
                            status = "已开抢";
                        } else if (state == 2) {
                            // With several sessions in state 2, the later one overwrites the
                            // index, so the last one wins.
                            selectedIndex = i;
                            status = "抢购中";
                        } else {
                            status = "即将开抢";
                        }

                        //根据开抢时间解析tab标题
                        String startTime = response.getData().get(i).getStartTime();
                        Date startTimeDate;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If the start time does not parse, the stack trace is printed and that
                        // session adds no title.
                        try {
                            startTimeDate = simpleDateFormat.parse(startTime);
                            SimpleDateFormat startTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                            String startTimeStr = startTimeFormat.format(startTimeDate);
                            String[] timeSplitStr = startTimeStr.split(" ");
                            // 01月01日
                            // 12:00
                            // 已开抢
                            pageTitles.add(timeSplitStr[0] + "\n " + timeSplitStr[1] + "\n " + status);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Views are looked up and bound only here, so topLayout, viewPager and the
                    // adapters stay null until data arrives.
                    initViews();
                    // A single session needs no selection strip, so it is hidden and the pager
                    // sits 48dp lower. With the strip shown it sits 96dp lower. Both offsets add
                    // the status bar height.
                    if (flashSales != null && flashSales.size() == 1) {
                        topLayout.setVisibility(View.GONE);
                        //设置viewpager的上边距（标题栏高度加状态栏高度）
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        params.topMargin = CommonUtils.dpToPx(FlashSaleActivity.this, 48.0F) + getStatusBarHeight3();
                        viewPager.setLayoutParams(params);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        //设置viewpager的上边距（标题栏和选择栏高度加状态栏高度）
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        params.topMargin = CommonUtils.dpToPx(FlashSaleActivity.this, 96.0F) + getStatusBarHeight3();
                        viewPager.setLayoutParams(params);
                    }
                    //刷新页卡名称数组
                    selectionAdapter.setItems(pageTitles);
                    lateralSelectionView.refresh();
                    // The limit equals the page count, so every session page stays alive once
                    // created.
                    viewPager.setOffscreenPageLimit(pageTitles.size());
                    // false jumps straight to the chosen session without a scroll animation.
                    viewPager.setCurrentItem(selectedIndex, false);
                }
            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();
                ToastUtils.showToast(FlashSaleActivity.this, error);
            }
        });
    }

    //状态栏的高度
    private int getStatusBarHeight3() {
        // Returns 0 below Lollipop, where no offset is added for the status bar.
        int result = 0;
        int resourceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Looks up the platform's own status bar dimension by name in the "android" package.
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds the pager to an adapter that reads pageTitles, and links both directions. A tap on the
     * strip moves the pager with animation, and a page change moves the strip's index.
     */
    private void initViews() {
        lateralSelectionView = (LateralSlidingSelectionView) findViewById(R.id.lateral);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        topLayout = findViewById(R.id.ll_topView);
        topBar = findViewById(R.id.tv_topView);
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), resourceType);
        viewPager.setAdapter(pagerAdapter);
        selectionAdapter = new LateralSlidingSeletionAdapter(this);
        lateralSelectionView.setMyOnListener(new LateralSlidingSelectionViewListener() {
            @Override
            public void onItemSelected(int index) {
                viewPager.setCurrentItem(index, true);
                // Redraws the strip's highlight from the adapter after the pager has moved.
                lateralSelectionView.updateSelection(selectionAdapter);
            }
        });
        lateralSelectionView.setAdapter(selectionAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                lateralSelectionView.setmIndex(position);

                // Reads the session at the same position as the page, so flashSales and the pages
                // are assumed to line up.
                String bannerDisplayUrl = flashSales.get(position).getAdImg();
                TextUtils.isEmpty(bannerDisplayUrl);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //埋点：限时抢购页浏览
        BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.VIEW_FLASH.value, "", "");
    }

    @Override
    public void initData() {
        // The oversea flag defaults to false when the extra is absent.
        isOversea = this.getIntent().getBooleanExtra(OVERSEA_EXTRA_KEY, false);
        // resourceType and resourceId must be read before loadFlashSales, because the pager
        // adapter and every page's arguments are built from them.
        resourceType = getIntent().getStringExtra("resourceType");
        resourceId = getIntent().getStringExtra("resourceId");
        //沉浸模式添加空布局
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.time_limit_purchase);
        loadFlashSales();
    }

    @Override
    public View createView() {
        // Inflates with no parent; the base class decides where the view is attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_flash_sale, null, false);
    }

    @Override
    protected void handleClick(View view) {

    }

    /**
     * Builds one FlashSaleFragment per title and passes that session's data through its arguments.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private final String resourceType;

        public TabPageIndicatorAdapter(FragmentManager fm, String resourceType) {
            super(fm);
            this.resourceType = resourceType;
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new FlashSaleFragment();
            Bundle args = new Bundle();
            args.putString("arg", pageTitles.get(position));
            args.putString("iconImg",flashSales.get(position).getAdImg());
            args.putString("resourceType", resourceType);
            args.putString("resourceId", resourceId);
            // The "position" key carries the session's activity id, which the fragment uses to
            // load products.
            args.putInt("position", flashSales.get(position).getActivityId());
            args.putInt("state", flashSales.get(position).getState());
            args.putLong("surplusTimestamp", flashSales.get(position).getSurplusTimestamp());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the list; with 3 titles, position 4 maps to
            // title 1.
            return pageTitles.get(position % pageTitles.size());
        }

    }

}
