/*
 * Supplies an AdapterView with the overseas home page. setDate flattens one page-data object into
 * an ordered list of sections: an entry grid, new-welfare banners, a subject block, choice rows
 * and recommended goods. getView dispatches each position by the section's type to a builder. Each
 * builder inflates a layout, or reuses a recycled one through a holder kept in the view's tag,
 * binds images through ImageLoaderUtil and sends taps to one OverSeaHomeItemOnItemClick listener,
 * which may be null. The subject block also starts a one-second countdown on a shared Handler,
 * measured against a timestamp stored in the home module.
 */
package com.lorletia.iflashbuy.entity.oversea.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.entity.oversea.OverSeaHomePageData;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeBase;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeChoice;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageSubject;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeRecommend;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaProductItem;
import com.lorletia.iflashbuy.entity.oversea.listener.OverSeaHomeItemOnItemClick;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.solvalio.library.image.RoundedCornersTransformation.CornerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页一级适配器
 */
public class OverSeaHomeAdapter extends BaseAdapter {

    /**
     * Holds the flattened sections in display order. It is null until setDate runs, and each
     * setDate call replaces it with a new list.
     */
    private List<OverSeaHomeBase> homeBaseList;
    Context context;

    private LayoutInflater inflater;
    private OverSeaHomeItemOnItemClick homeItemClickListener;
    private long flashEndTime = 0;
    /**
     * Gap in milliseconds between two countdown ticks.
     */
    private static final long TIME_DELAY = 1000;
    /**
     * Shared by every subject row. Each post in countDown first removes all queued callbacks, so a
     * new countdown replaces any earlier one and at most one tick is pending.
     */
    Handler countDownHandler;

    /**
     * countDown later casts this context to Activity, so an adapter that shows a subject row needs
     * an Activity context.
     */
    public OverSeaHomeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        countDownHandler = new Handler();
    }

    public void setHomeItemClickListener(OverSeaHomeItemOnItemClick homeItemClickListener) {
        this.homeItemClickListener = homeItemClickListener;
    }

    /**
     * Sections are appended in a fixed order: entry, new welfare, subject, every choice, then
     * every recommended good. A section that is null or empty is skipped, and a null data leaves
     * an empty list. notifyDataSetChanged runs in every case. For example, data with an empty
     * entry, a subject and two choices gives [subject, first choice, choice].
     */
    public void setDate(OverSeaHomePageData data) {
        homeBaseList = new ArrayList<>();
        if (data != null) {
            OverSeaHomePageBanner homeEntry = data.getHomeEntry();
            if (homeEntry != null && !homeEntry.isEmpty()) {
                homeBaseList.add(homeEntry);
            }
            OverSeaHomePageBanner homeNewWelfare = data.getHomeNewWelfare();
            if (homeNewWelfare != null && !homeNewWelfare.isEmpty()) {
                homeBaseList.add(homeNewWelfare);
            }
            OverSeaHomePageSubject homeSubject = data.getHomeSubject();
            if (homeSubject != null && !homeSubject.isEmpty()) {
                homeBaseList.add(homeSubject);
            }
            List<OverSeaHomeChoice> homeChoiceList = data.getHomeChoiceList();
            if (homeChoiceList != null && homeChoiceList.size() > 0) {
                // This flags the object held by data itself, so getChoiceView shows the section
                // title above this row only. The same is done for the recommend list below.
                homeChoiceList.get(0).setFirstPos(true);
                homeBaseList.addAll(homeChoiceList);
            }
            List<OverSeaHomeRecommend> homeRecommendList = data.getHomeRecommendList();
            if (homeRecommendList != null && homeRecommendList.size() > 0) {
                homeRecommendList.get(0).setFirstPos(true);
                homeBaseList.addAll(homeRecommendList);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setDate the list is null, so the adapter reports no rows.
        return homeBaseList != null ? homeBaseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked: a position at or past the size returns null instead of
        // throwing.
        if (homeBaseList != null && homeBaseList.size() > position) {
            return homeBaseList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever setDate reorders or drops sections.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The AdapterView keeps this many recycling pools, so each value from getItemViewType must
        // lie between 0 and TYPE_COUNT - 1.
        return OverSeaHomePageData.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each section object picks both the recycling pool and the builder
        // that getView calls.
        OverSeaHomeBase data = (OverSeaHomeBase) getItem(position);
        return data.getType();
    }

    public String getPriceValue(float price) {
        // The cast truncates toward zero, so 12.99 gives "12" and -1.5 gives "-1".
        int priceInt = (int) price;
        return String.valueOf(priceInt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A type not matched below makes getView return convertView unchanged, which may be null.
        int type = getItemViewType(position);
        if (type == OverSeaHomePageData.OVERSEA_ENTRY_TYPE) {//入口
            return getEntryView(position, convertView, parent);
        } else if (type == OverSeaHomePageData.OVERSEA_NEW_WELFARE_TYPE) {//新人福利
            return getNewWelfareView(position, convertView, parent);
        } else if (type == OverSeaHomePageData.OVERSEA_SUBJECT_TYPE) {//专题
            return getSubjectView(position, convertView, parent);
        } else if (type == OverSeaHomePageData.OVERSEA_CHOICE_TYPE) {//精选
            return getChoiceView(position, convertView, parent);
        } else if (type == OverSeaHomePageData.OVERSEA_RECOMMEND_GOOD_TYPE) {//商品
            return getRecommendGoodsView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * 入口
     */
    private View getEntryView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it carries a holder tag. Otherwise a fresh layout is
        // inflated and its holder is stored as the tag. Separate pools per type mean the tag here
        // is an EntryHolder.
        EntryHolder entryHolder = null;
        if ((convertView != null) && (convertView.getTag() != null)) {
            entryHolder = (EntryHolder) convertView.getTag();
        } else {
            // With a null root, the layout_ attributes on the inflated layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.view_home_page_entry, null);
            entryHolder = new EntryHolder();
            entryHolder.entryGridView = (NoScrollGridView) convertView.findViewById(R.id.grid_entry);
            convertView.setTag(entryHolder);
        }
        final OverSeaHomeBase homePageBanner = (OverSeaHomeBase) getItem(position);
        // The cast on the next line is valid only because the item is checked to be the entry
        // type.
        if (homePageBanner.getType() == OverSeaHomePageData.OVERSEA_ENTRY_TYPE) {
            OverSeaHomePageBanner banner = (OverSeaHomePageBanner) homePageBanner;
            // A new grid adapter is built on every bind, including for a recycled row, so the grid
            // always shows the current banner list.
            final OverSeaEntryAdapter entryAdapter = new OverSeaEntryAdapter(context, banner.getFoucsBannerList());
            entryHolder.entryGridView.setAdapter(entryAdapter);
            // Inside the handler, position shadows the row position and indexes the grid adapter's
            // banners.
            entryHolder.entryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (homeItemClickListener != null) {
                        OverSeaHomeBanner homeBanner = (OverSeaHomeBanner) entryAdapter.getItem(position);
                        if (homeBanner != null) {
                            // Concatenating with "" passes the banner id on as a string.
                            homeItemClickListener.onChoiceEntryClick("" + homeBanner.getId(), homeBanner.getName(), homeBanner.getRelationType());
                        }
                    }
                }

            });
        }
        return convertView;
    }

    /**
     * 新人福利
     */
    private View getNewWelfareView(int position, View convertView, ViewGroup parent) {
        NewWelfareHolder newWelfareHolder = null;
        if ((convertView != null) && (convertView.getTag() != null)) {
            newWelfareHolder = (NewWelfareHolder) convertView.getTag();
        } else {
            newWelfareHolder = new NewWelfareHolder();
            convertView = inflater.inflate(R.layout.view_home_page_new_welfare, null);
            newWelfareHolder.topLeft1View = (ImageView) convertView.findViewById(R.id.qiv_left_top);
            newWelfareHolder.topRight1View = (ImageView) convertView.findViewById(R.id.iv_top_right1);
            newWelfareHolder.topRight2View = (ImageView) convertView.findViewById(R.id.iv_top_right2);
            newWelfareHolder.bottomLeft1View = (ImageView) convertView.findViewById(R.id.iv_bottom_left);
            newWelfareHolder.bottomRight1View = (ImageView) convertView.findViewById(R.id.iv_bottom_right);
            convertView.setTag(newWelfareHolder);
        }

        final OverSeaHomeBase homePageBanner = (OverSeaHomeBase) getItem(position);
        // An item of another class leaves the view exactly as it was last bound.
        if (homePageBanner instanceof OverSeaHomePageBanner) {
            List<OverSeaHomeBanner> foucsBannerList = ((OverSeaHomePageBanner) homePageBanner).getFoucsBannerList();

            // One listener serves all five images. Each image's tag holds its banner, so the click
            // reads the banner from the tapped view.
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    OverSeaHomeBanner banner = (OverSeaHomeBanner) v.getTag();
                    if (homeItemClickListener != null) {
                        homeItemClickListener.onNewWelfareClick(banner);
                    }
                }
            };

            // Every slot except the top-left one is set not to draw. The switch below turns
            // drawing back on only for slots that receive a banner.
            newWelfareHolder.bottomRight1View.setWillNotDraw(true);
            newWelfareHolder.bottomLeft1View.setWillNotDraw(true);
            newWelfareHolder.topRight2View.setWillNotDraw(true);
            newWelfareHolder.topRight1View.setWillNotDraw(true);
            newWelfareHolder.bottomRight1View.setWillNotDraw(true);
            int padding = CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 30);
            // Half the screen width after padding. For example, a 1080 px screen with 90 px of
            // padding gives 495. The side images are then requested at 495 by 247, and the
            // top-left one at 495 by 495.
            int width = (ScreenUtils.getScreenWidth(OverSeaHomeAdapter.this.context) - padding) / 2;
            // At most five banners are used; any extras are ignored.
            int length = foucsBannerList.size() > 5 ? 5 : foucsBannerList.size();
            // The cases have no break, so control falls through. Length 3 binds banners 2, 1 and
            // 0, and length 5 binds all five. The top-left slot always gets banner 0 when the list
            // has any.
            switch (length) {
                case 5:
                    newWelfareHolder.bottomRight1View.setWillNotDraw(false);
                    OverSeaHomeBanner progressiveBottom = foucsBannerList.get(4);
                    ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(OverSeaHomeAdapter.this.context,
                            CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 4), CornerType.BOTTOM_RIGHT, newWelfareHolder.bottomRight1View,
                            progressiveBottom.getImageUrl(), width, width / 2);
                    // The tag carries this banner to the shared listener.
                    newWelfareHolder.bottomRight1View.setTag(progressiveBottom);
                    newWelfareHolder.bottomRight1View.setOnClickListener(listener);
                case 4:
                    // The bottom-left slot shows banner 3, with the BOTTOM_LEFT corner type passed
                    // to the loader.
                    newWelfareHolder.bottomLeft1View.setWillNotDraw(false);
                    OverSeaHomeBanner progressiveBottomLeft = foucsBannerList.get(3);
                    ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(OverSeaHomeAdapter.this.context,
                            CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 4), CornerType.BOTTOM_LEFT, newWelfareHolder.bottomLeft1View,
                            progressiveBottomLeft.getImageUrl(), width, width / 2);
                    newWelfareHolder.bottomLeft1View.setTag(progressiveBottomLeft);
                    newWelfareHolder.bottomLeft1View.setOnClickListener(listener);
                case 3:
                    newWelfareHolder.topRight2View.setWillNotDraw(false);
                    OverSeaHomeBanner progressiveTop = foucsBannerList.get(2);
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, newWelfareHolder.topRight2View,
                            progressiveTop.getImageUrl(), width, width / 2);
                    newWelfareHolder.topRight2View.setTag(progressiveTop);
                    newWelfareHolder.topRight2View.setOnClickListener(listener);
                case 2:
                    newWelfareHolder.topRight1View.setWillNotDraw(false);
                    OverSeaHomeBanner progressiveTopRight = foucsBannerList.get(1);
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, newWelfareHolder.topRight1View,
                            progressiveTopRight.getImageUrl(), width, width / 2);

                    newWelfareHolder.topRight1View.setTag(progressiveTopRight);
                    newWelfareHolder.topRight1View.setOnClickListener(listener);
                case 1:
                    newWelfareHolder.topLeft1View.setWillNotDraw(false);
                    OverSeaHomeBanner progressiveTopLeft = foucsBannerList.get(0);
                    // Only this slot is requested square; the other four use half the width as
                    // height.
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, newWelfareHolder.topLeft1View,
                            progressiveTopLeft.getImageUrl(), width, width);
                    newWelfareHolder.topLeft1View.setTag(progressiveTopLeft);
                    newWelfareHolder.topLeft1View.setOnClickListener(listener);
            }
        }
        return convertView;
    }

    /**
     * 专题
     */
    @SuppressLint("WrongViewCast")
    private View getSubjectView(int position, View convertView, ViewGroup parent) {
        // The recycling follows the same rule as getEntryView: reuse only when a tag exists.
        SubjectHolder subjectHolder = null;
        if ((convertView != null) && (convertView.getTag() != null)) {
            subjectHolder = (SubjectHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.view_home_page_subject, null);
            subjectHolder = new SubjectHolder();
            subjectHolder.topView = convertView.findViewById(R.id.ll_top);
            convertView.findViewById(R.id.tv_time_limit_purchase);
            subjectHolder.bottomView = convertView.findViewById(R.id.ll_bottom);
            subjectHolder.topLeftView = (RelativeLayout) convertView.findViewById(R.id.iv_top_left);
            subjectHolder.flashSaleTextView = (TextView) convertView.findViewById(R.id.tv_time_limit_purchase);
            subjectHolder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);
            subjectHolder.minuteView = (TextView) convertView.findViewById(R.id.tv_min);
            subjectHolder.secondView = (TextView) convertView.findViewById(R.id.tv_sec);
            subjectHolder.openTimeView = (TextView) convertView.findViewById(R.id.tv_flash_sale);
            subjectHolder.ivTopic = (ImageView) convertView.findViewById(R.id.iv_topic_icon);

            // The cast assumes the topic image sits in a LinearLayout. Its size is set once at
            // inflation. For example, with a 990 px width after the 30 dp margin and 60 px for 20
            // dp, imageWidth is 495 - 60 = 435 and the height is 435 * 370 / 750 = 214, with
            // integer division truncating.
            LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) subjectHolder.ivTopic.getLayoutParams();
            int marign = CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 30);
            int width = ScreenUtils.getScreenWidth(OverSeaHomeAdapter.this.context) - marign;
            int imageWidth = width / 2 - CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 20);
            int imageHeight = imageWidth * 370 / 750;
            ivLayoutParams.height = imageHeight;
            ivLayoutParams.width = imageWidth;
            subjectHolder.ivTopic.setLayoutParams(ivLayoutParams);

            subjectHolder.topRightView = (RelativeLayout) convertView.findViewById(R.id.iv_top_right1);
            subjectHolder.newDayTextView = (TextView) convertView.findViewById(R.id.tv_day_new);
            subjectHolder.newDayDescView = (TextView) convertView.findViewById(R.id.tv_day_new_desc);
            subjectHolder.newGood1View = (ImageView) convertView.findViewById(R.id.iv_new_good1);
            subjectHolder.newGood2View = (ImageView) convertView.findViewById(R.id.iv_new_good2);
            subjectHolder.bottomLeftView = (ImageView) convertView.findViewById(R.id.iv_bottom_left);
            subjectHolder.bottomMidView = (ImageView) convertView.findViewById(R.id.iv_bottom_mid);
            subjectHolder.bottomRightView = (ImageView) convertView.findViewById(R.id.iv_bottom_right);
            convertView.setTag(subjectHolder);
        }
        final OverSeaHomeBase homePageBanner = (OverSeaHomeBase) getItem(position);
        if (homePageBanner instanceof OverSeaHomePageSubject) {
            OverSeaHomePageSubject banner = (OverSeaHomePageSubject) homePageBanner;
            List<OverSeaHomeBanner> homeSubjectList = banner.getHomeSubjectList();
            // Set when the flash-sale part or the up-new part is shown. It decides whether the top
            // area is visible.
            boolean hasSubject = false;
            if ((homeSubjectList != null) && (homeSubjectList.size() > 0)) {
                // The bottom strip shows only when at least one subject exists; otherwise it is
                // GONE below.
                subjectHolder.bottomView.setVisibility(View.VISIBLE);
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OverSeaHomeBanner clickBanner = (OverSeaHomeBanner) view.getTag();
                        if (homeItemClickListener != null) {
                            homeItemClickListener.onSubjectClick(clickBanner);
                        }
                    }
                };
                int padding = CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 30);
                int width = (ScreenUtils.getScreenWidth(OverSeaHomeAdapter.this.context) - padding) / 3;
                // Multiplying before dividing keeps precision. With a width of 330 and the two dp
                // values at 474 and 351, the height is 474 * 330 / 351 = 445.
                int height = CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 158) * width / CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 117);
                // The same params instance is set on all three bottom images.
                LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(width, height);
                subjectHolder.bottomRightView.setLayoutParams(paramsRight);
                subjectHolder.bottomMidView.setLayoutParams(paramsRight);
                subjectHolder.bottomLeftView.setLayoutParams(paramsRight);

                // Capped at three subjects. Because setDate skips empty subjects, this branch runs
                // with at least one.
                int length = homeSubjectList.size() > 3 ? 3 : homeSubjectList.size();
                // The right and middle slots are cleared of image, tag and click before binding. A
                // recycled row with fewer subjects then keeps no earlier banner there. The left
                // slot is always rebound in the switch.
                subjectHolder.bottomRightView.setImageDrawable(null);
                subjectHolder.bottomRightView.setTag(null);
                subjectHolder.bottomRightView.setOnClickListener(null);
                subjectHolder.bottomMidView.setImageDrawable(null);
                subjectHolder.bottomMidView.setTag(null);
                subjectHolder.bottomMidView.setOnClickListener(null);
                // The cases fall through. Length 2 binds the middle slot with subject 1 and the
                // left slot with subject 0.
                switch (length) {
                    case 3:
                        OverSeaHomeBanner progressiveBottom = homeSubjectList.get(2);
                        ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(OverSeaHomeAdapter.this.context,
                                CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 4), CornerType.BOTTOM_RIGHT, subjectHolder.bottomRightView,
                                progressiveBottom.getImageUrl(), width, height);
                        subjectHolder.bottomRightView.setTag(progressiveBottom);
                        subjectHolder.bottomRightView.setOnClickListener(listener);
                    case 2:
                        OverSeaHomeBanner progressiveBottomLeft = homeSubjectList.get(1);
                        ImageLoaderUtil.INS.loadImageCenterCrop(context, subjectHolder.bottomMidView,
                                progressiveBottomLeft.getImageUrl(), width, height);
                        subjectHolder.bottomMidView.setTag(progressiveBottomLeft);
                        subjectHolder.bottomMidView.setOnClickListener(listener);
                    case 1:
                        OverSeaHomeBanner progressiveTop = homeSubjectList.get(0);
                        ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(OverSeaHomeAdapter.this.context,
                                CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 4), CornerType.BOTTOM_LEFT, subjectHolder.bottomLeftView,
                                progressiveTop.getImageUrl(), width, height);
                        subjectHolder.bottomLeftView.setTag(progressiveTop);
                        subjectHolder.bottomLeftView.setOnClickListener(listener);
                }
            } else {
                subjectHolder.bottomView.setVisibility(View.GONE);
            }
            HomeFlashSale homeFlashSaleList = banner.getHomeFlashSaleList();
            // The flash-sale part shows only when the payload reports more than 1000 ms remaining.
            // Otherwise it is INVISIBLE, which keeps its space in the layout, unlike GONE.
            if (homeFlashSaleList != null && homeFlashSaleList.getSurplusTimestamp() > 1000) {
                subjectHolder.topLeftView.setVisibility(View.VISIBLE);
                int marign = CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 30);
                // The same size as at inflation is recomputed here for the image request.
                int width = ScreenUtils.getScreenWidth(OverSeaHomeAdapter.this.context) - marign;
                int imageWidth = width / 2 - CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 20);
                int imageHeight = imageWidth * 370 / 750;
                ImageLoaderUtil.INS.loadImage(context, homeFlashSaleList.getAdImg(), subjectHolder.ivTopic, imageWidth, imageHeight);

                // Glide also loads the ad image, center-cropped into the same view, and shows
                // nopic1 if the load fails.
                Glide.with(context).load(homeFlashSaleList.getAdImg()).
                        centerCrop().error(R.drawable.nopic1).into(subjectHolder.ivTopic);
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (homeItemClickListener != null) {
                            homeItemClickListener.onFlashSale(homeFlashSaleList);
                        }
                    }
                };
                subjectHolder.topLeftView.setOnClickListener(listener);
                // Starts a countdown from the payload's remaining time and replaces any countdown
                // already running on the shared handler.
                countDown(subjectHolder, homeFlashSaleList.getSurplusTimestamp());
                hasSubject = true;
            } else {
                subjectHolder.topLeftView.setVisibility(View.INVISIBLE);
            }
            List<OverSeaHomeBanner> homeUpNewList = banner.getHomeUpNewList();
            if ((homeUpNewList != null) && (homeUpNewList.size() > 0)) {
                // Only the first up-new banner is used, both for its images and for the click.
                final OverSeaHomeBanner overSeaHomeBanner = homeUpNewList.get(0);
                if (!TextUtils.isEmpty(overSeaHomeBanner.getImageUrl())) {
                    String imageUrl = overSeaHomeBanner.getImageUrl();
                    int marign = CommonUtils.dpToPx(OverSeaHomeAdapter.this.context, 40);
                    // Quarter width after a 40 dp margin. For example, 1080 px minus 120 px gives
                    // 960, so each image is requested at 240 by 240.
                    int width = (ScreenUtils.getScreenWidth(OverSeaHomeAdapter.this.context) - marign) / 4;
                    // The URL field may hold several addresses joined by commas. Only the first
                    // two fill the two image slots, so three parts show the first two.
                    String urls[] = imageUrl.split(",");
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, urls[0], subjectHolder.newGood1View, width, width);
                    if (urls.length > 1) {
                        ImageLoaderUtil.INS.loadImageCenterCrop(context, urls[1], subjectHolder.newGood2View, width, width);
                    }
                }
                // The click sends the first up-new banner's id as a string.
                subjectHolder.topRightView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (homeItemClickListener != null) {
                            homeItemClickListener.onUpNewClick("" + overSeaHomeBanner.getId());
                        }
                    }
                });
                hasSubject = true;
            }
            // The top area shows when either the flash-sale part or the up-new part was bound.
            if (hasSubject) {
                subjectHolder.topView.setVisibility(View.VISIBLE);
            } else {
                subjectHolder.topView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 精选
     */
    private View getChoiceView(int position, View convertView, ViewGroup parent) {
        // Recycling and inflation follow the same tag rule as the other builders. The sizing and
        // layout manager below are applied only at inflation.
        ChoiceHolder choiceHolder = null;
        if ((convertView != null) && (convertView.getTag() != null)) {
            choiceHolder = (ChoiceHolder) convertView.getTag();
        } else {
            choiceHolder = new ChoiceHolder();
            convertView = inflater.inflate(R.layout.item_home_page_chioce, null);
            choiceHolder.choiceTitle = (TextView) convertView.findViewById(R.id.tv_choice_title);
            choiceHolder.choiceImage = (ImageView) convertView.findViewById(R.id.iv_choice);
            choiceHolder.choiceRecycleView = (RecyclerView) convertView.findViewById(R.id.recyclerview);
            convertView.setTag(choiceHolder);

            // The banner image spans the screen minus 20 dp, at half that height. For example,
            // 1080 - 60 = 1020 gives 510.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) choiceHolder.choiceImage.getLayoutParams();
            int padding = CommonUtils.dpToPx(context, 20);

            int width = ScreenUtils.getScreenWidth(context) - padding;
            int height = (int) (width / 2f);
            params.height = height;
            params.width = width;
            choiceHolder.choiceImage.setLayoutParams(params);

            // A horizontal LinearLayoutManager is set once per inflated row. Later binds only swap
            // the adapter.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            choiceHolder.choiceRecycleView.setLayoutManager(manager);
        }
        // The item is read straight from the list, without getItem's bounds check.
        final OverSeaHomeChoice homePageChoice = (OverSeaHomeChoice) homeBaseList.get(position);
        // Only the first choice row, flagged in setDate, shows the section title.
        if (homePageChoice.isFirstPos()) {
            choiceHolder.choiceTitle.setVisibility(View.VISIBLE);
        } else {
            choiceHolder.choiceTitle.setVisibility(View.GONE);
        }

        int padding = CommonUtils.dpToPx(context, 20);
        int width = ScreenUtils.getScreenWidth(context) - padding;
        int height = (int) (width / 2f);

        // The image is requested with a 4 dp radius and the TOP corner type.
        ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4), CornerType.TOP,
                choiceHolder.choiceImage, homePageChoice.getImageUrl(), width, height);
        choiceHolder.choiceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemClickListener != null) {
                    homeItemClickListener.onChoiceClick(
                            homePageChoice.getId(), homePageChoice.getRelationType());
                }
            }
        });
        // A null product list clears the adapter so a recycled row does not keep showing earlier
        // products.
        List<OverSeaProductItem> productItemList = homePageChoice.getProductSimpleVo();
        if (productItemList != null) {
            // A fresh adapter is built for each bind. It gets the item's paging flag and the
            // constant 2.
            OverSeaChoiceAdapter adapter = new OverSeaChoiceAdapter(
                    context, productItemList, homePageChoice.isPaging(), 2);
            adapter.setItemClick(new OverSeaChoiceAdapter.ItemClick() {
                @Override
                public void itemOnClick(OverSeaProductItem item) {
                    if (homeItemClickListener != null) {
                        // The click reports the choice id together with the tapped product.
                        homeItemClickListener.onChoiceItemClick(homePageChoice.getId(), item);
                    }
                }
            });
            choiceHolder.choiceRecycleView.setAdapter(adapter);
        } else {
            choiceHolder.choiceRecycleView.setAdapter(null);
        }
        return convertView;
    }

    /**
     * 海淘推荐商品
     */
    private View getRecommendGoodsView(int position, View convertView, ViewGroup parent) {
        // Unlike the other builders, any non-null convertView is reused and its tag is taken as a
        // RecommendGoodHolder.
        RecommendGoodHolder goodHolder = null;
        if (convertView == null) {
            goodHolder = new RecommendGoodHolder();
            convertView = inflater.inflate(R.layout.item_home_page_recommend_good, null);
            goodHolder.recommendTitle = (TextView) convertView.findViewById(R.id.recommend_title);
            goodHolder.goodImage = (ImageView) convertView.findViewById(R.id.iv_logo);
            goodHolder.goodTitle = (TextView) convertView.findViewById(R.id.tv_recommend_title);
            goodHolder.goodPrice = (TextView) convertView.findViewById(R.id.tv_recommend_price);
            goodHolder.goodDesc = (TextView) convertView.findViewById(R.id.tv_recommend_desc);
            goodHolder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
            goodHolder.goodLabel = (LinearLayout) convertView.findViewById(R.id.item_label);
            goodHolder.lineView = convertView.findViewById(R.id.view_line);
            goodHolder.goodsLL = convertView.findViewById(R.id.ll_recommend_goods);
            convertView.setTag(goodHolder);
        } else {
            goodHolder = (RecommendGoodHolder) convertView.getTag();
        }

        final OverSeaHomeRecommend homePageRecommendGoods = (OverSeaHomeRecommend) homeBaseList.get(position);
        // The row's click listener is replaced on each bind, so it always reports the item now
        // shown.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemClickListener != null) {
                    homeItemClickListener.onRecommendGoodClick(homePageRecommendGoods);
                }
            }
        });
        // Only the first recommended good, flagged in setDate, shows the section title.
        if (homePageRecommendGoods.isFirstPos()) {
            goodHolder.recommendTitle.setVisibility(View.VISIBLE);
        } else {
            goodHolder.recommendTitle.setVisibility(View.GONE);
        }

        String imageUrl = homePageRecommendGoods.getImageUrl();
        // The image is requested as a 160 dp square.
        int size = CommonUtils.dpToPx(context, 160);
        ImageLoaderUtil.INS.loadImageCenterCrop(context, imageUrl, goodHolder.goodImage, size, size);
        goodHolder.goodTitle.setText(homePageRecommendGoods.getResourceName());
        // The price text is the yuan sign followed by the value's default string form.
        goodHolder.goodPrice.setText("¥" + homePageRecommendGoods.getProductPrice());
        goodHolder.detailView.setText(homePageRecommendGoods.getProductDetails());

        boolean hasLabel = false;
        // Old label views are removed first, so a recycled row does not pile up labels from
        // earlier binds.
        goodHolder.goodLabel.removeAllViews();
        if (!TextUtils.isEmpty(homePageRecommendGoods.getGoodLabel())) {
            String goodLabel = homePageRecommendGoods.getGoodLabel();
            // Java's split drops trailing empty parts, so "A,B," gives two labels. A leading
            // comma, as in ",A", still yields an empty first label.
            String[] label = goodLabel.split(",");
            for (int i = 0; i < label.length; i++) {
                hasLabel = true;
                TextView tv = new TextView(context);
                // The view is added before its params are read. LinearLayout.addView gives it
                // LinearLayout params, and before that getLayoutParams returns null, which would
                // break the cast below.
                goodHolder.goodLabel.addView(tv);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setBackgroundResource(R.drawable.border_d9d9d9);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                layoutParams.leftMargin = ScreenUtils.dpToPxRounded(context, 10);
                tv.setLayoutParams(layoutParams);
                int horizontalPadding = ScreenUtils.dpToPxRounded(context, 10);
                int verticalPadding = ScreenUtils.dpToPxRounded(context, 5);
                tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tv.setText(label[i]);
            }
        }
        // The divider and label row show only when at least one label view was added.
        if (hasLabel) {
            goodHolder.lineView.setVisibility(View.VISIBLE);
            goodHolder.goodLabel.setVisibility(View.VISIBLE);
        } else {
            goodHolder.lineView.setVisibility(View.GONE);
            goodHolder.goodLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 倒计时
     */
    private void countDown(final SubjectHolder holder, final long time) {
        countDownHandler.removeCallbacksAndMessages(null);
        // countDownHandler runs on the looper of the thread that built the adapter.
        countDownHandler.post(new Runnable() {
            @Override
            public void run() {
                // Ticks run only while the holder and its hour view exist.
                if (holder != null) {
                    if (holder.hourView != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The tick stops once the hosting screen is closing.
                                if (((Activity) context).isFinishing()) {
                                    return;
                                }
                                // The timestamp is read from the home module's stored value under
                                // this key on every tick, so the count follows wall-clock time,
                                // not the number of ticks.
                                long mills = AppModule.INS.homeModule().getPrefLong(
                                        "oversea_index_key_millis_time");
                                // 剩余时长减去自缓存时间起已过去的时间
                                long endTime = time - (System.currentTimeMillis() - mills);
                                // For example, with time 3,600,000 and 5,000 ms elapsed, endTime
                                // is 3,595,000 ms, which becomes 3595 s and is shown as 00 59 55.
                                if (endTime > 0) {

                                    // Integer division drops the milliseconds. With 999 ms left,
                                    // the display shows 00 00 00 but the loop reposts until
                                    // endTime reaches zero or below.
                                    endTime = endTime / 1000;

                                    long hours;
                                    long minutes;
                                    long seconds;
                                    // seconds holds the leftover seconds, minutes the leftover
                                    // minutes and hours the whole hours. For example, 3725 s gives
                                    // seconds 5, then 62 minutes gives minutes 2 and hours 1, shown
                                    // as 01 02 05.
                                    if (endTime >= 60) {
                                        seconds = endTime % 60;
                                        endTime = endTime / 60;
                                        if (endTime >= 60) {
                                            minutes = endTime % 60;
                                            // Hours are not wrapped at 24, so 90,000 s gives 1500
                                            // minutes, which is hours 25 and minutes 0.
                                            hours = endTime / 60;
                                        } else {
                                            hours = 0;
                                            minutes = endTime;
                                        }
                                    } else {
                                        hours = 0;
                                        minutes = 0;
                                        seconds = endTime;
                                    }

                                    // Values below 10 get a leading zero. Values of 100 or more
                                    // show three digits.
                                    holder.hourView.setText((hours < 10 ? ("0" + hours) : hours) + "");
                                    holder.minuteView.setText((minutes < 10 ? ("0" + minutes) : minutes) + "");
                                    holder.secondView.setText((seconds < 10 ? ("0" + seconds) : seconds) + "");

                                    holder.hourView.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                                    holder.minuteView.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                                    holder.secondView.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                                    countDownHandler.removeCallbacksAndMessages(null);
                                    // The inner runnable reposts itself straight onto the handler,
                                    // so later ticks skip the outer runnable and runOnUiThread.
                                    countDownHandler.postDelayed(this, TIME_DELAY);
                                } else {
                                    holder.hourView.setText("00");
                                    holder.minuteView.setText("00");
                                    holder.secondView.setText("00");
                                    countDownHandler.removeCallbacksAndMessages(null);
                                    // No repost happens in this branch, so the countdown ends here
                                    // after the cache is cleared.
                                    AppModule.INS.homeModule().clearFlashSaleCache();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Caches the subject row's views. They are filled once at inflation and reached later through
     * the row's tag. countDown writes only to the three time fields.
     */
    public static class SubjectHolder {
        RelativeLayout topLeftView;
        RelativeLayout topRightView;
        ImageView ivTopic;
        TextView newDayTextView;
        TextView newDayDescView;
        ImageView newGood1View;
        ImageView newGood2View;
        ImageView bottomLeftView;
        ImageView bottomMidView;
        ImageView bottomRightView;

        /**
         * These fields are bound to tv_hour, tv_min and tv_sec, so they show hours, minutes and
         * seconds.
         */
        TextView minuteView;
        TextView hourView;
        TextView secondView;

        TextView openTimeView;
        TextView flashSaleTextView;

        View topView;
        View bottomView;
    }

    /**
     * Five image slots. The top-left slot takes the first banner as a square, and the others take
     * later banners at half height.
     */
    public static class NewWelfareHolder {
        ImageView topLeft1View;
        ImageView topRight1View;
        ImageView topRight2View;
        ImageView bottomLeft1View;
        ImageView bottomRight1View;
    }

    /**
     * Holds the grid that shows the entry banners. A new adapter is set on it at every bind.
     */
    public static class EntryHolder {
        NoScrollGridView entryGridView;
    }

    class RecommendSpecialHolder {
        TextView recommendTitle;
        TextView specialTitle;
        TextView specialDesc;
        TextView specialLabel;
        ImageView specialFav;

        RecyclerView specialRecycleView;
    }

    /**
     * Filled in getRecommendGoodsView. goodLabel is emptied and rebuilt on every bind, and
     * lineView's visibility follows it.
     */
    class RecommendGoodHolder {
        TextView recommendTitle;
        ImageView goodImage;
        TextView goodTitle;
        TextView goodPrice;
        TextView goodDesc;
        TextView detailView;
        LinearLayout goodLabel;
        View lineView;
        View goodsLL;

    }

    /**
     * choiceTitle shows only on the first choice row. choiceRecycleView keeps its horizontal
     * manager across binds.
     */
    class ChoiceHolder {
        TextView choiceTitle;
        ImageView choiceImage;
        RecyclerView choiceRecycleView;
    }

    class RecommendShopHolder {
        TextView recommendTitle;
        ImageView shopLogo;
        ImageView shopFav;
        TextView shopTitle;
        TextView toShopView;
        TextView shopDesc;
        View lineView;

        RecyclerView shopRecycleView;
    }

}
