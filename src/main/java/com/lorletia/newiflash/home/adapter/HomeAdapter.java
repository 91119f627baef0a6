/*
 * Builds the rows of a home page list from a HomePageData snapshot. setData flattens its sections
 * into one ordered list of HomeBase items, and getView picks a row builder from each item's type
 * code. Each builder reuses the view holder stored as the recycled view's tag, sizes images from
 * the screen width, loads them through ImageLoaderUtil and passes taps to the one
 * HomeItemClickListener given to setClickListener. The flash sale row runs a once-a-second
 * countdown on the shared Handler, and every new countdown first cancels whatever that Handler had
 * pending. Until setData runs, the list is empty.
 */
package com.lorletia.newiflash.home.adapter;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.HomeItemClickListener;
import com.lorletia.newiflash.home.entity.EntryAdapter;
import com.lorletia.newiflash.home.entity.HomePageData;
import com.lorletia.newiflash.home.entity.homeitem.HomeBase;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoice;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;
import com.lorletia.newiflash.home.entity.homeitem.HomePageEntry;
import com.lorletia.newiflash.home.entity.homeitem.HomePageNewWelfare;
import com.lorletia.newiflash.home.entity.homeitem.HomePageOverSeaBanner;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendBase;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendGoods;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendShop;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendSpecial;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendSpecialItem;
import com.lorletia.newiflash.home.entity.homeitem.HomePageSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.EntryData;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeUpNew;
import com.lorletia.newiflash.home.entity.homeitem.data.NewWelfare;
import com.solvalio.library.image.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Type codes 1 through 8 from HomeBase.getType select the row layout. The holder classes below are
 * stored as view tags so that a recycled row can skip its findViewById lookups.
 */
public class HomeAdapter extends BaseAdapter {

    /**
     * Delay in milliseconds between countdown ticks, so the clock text refreshes once a second.
     */
    private static final long COUNTDOWN_INTERVAL = 1000L;

    private LayoutInflater inflater;

    private long lastClickTime = 0;

    /**
     * Used for inflation, sizing and image loads. startCountdown casts it to Activity, so a row
     * with a live flash sale needs the adapter to have been built with an Activity.
     */
    Context context;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     * One instance serves every countdown, which is why startCountdown clears all of its messages
     * before posting.
     */
    Handler handler;

    /**
     * Flattened rows in display order, replaced by each setData call. It is null until the first
     * call, and getCount and getItem treat that as an empty list.
     */
    private List<HomeBase> items;

    /**
     * Receives every tap from every row. Each handler checks it for null, so taps made before
     * setClickListener runs do nothing.
     */
    private HomeItemClickListener clickListener;

    public HomeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = new Handler();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the position is at or past the end; for example,
        // position 5 on a 5-item list gives null.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycling pools from this count and expects each view type to fall
        // between 0 and count minus 1. The codes handled here run from 1 to 8, so 9 covers all of
        // them.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code decides both the recycling pool its view comes from and the
        // builder that getView calls.
        HomeBase item = (HomeBase) getItem(position);
        return item.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches on the type code. Any code outside 1 to 8 returns the recycled view
        // unchanged.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            return getEntryView(position, convertView, parent);
        } else if (viewType == 2) {
            return getNewWelfareView(position, convertView, parent);
        } else if (viewType == 8) {
            return getOverseaView(position, convertView, parent);
        } else if (viewType == 3) {
            return getSubjectView(position, convertView, parent);
        } else if (viewType == 4) {
            return getChoiceView(position, convertView, parent);
        } else if (viewType == 5) {
            return getRecommendGoodView(position, convertView, parent);
        } else if (viewType == 7) {
            return getRecommendSpecialView(position, convertView, parent);
        } else if (viewType == 6) {
            return getRecommendShopView(position, convertView, parent);
        }
        return convertView;

    }

    private View getEntryView(int position, View convertView, ViewGroup parent) {
        EntryHolder entryHolder;
        // A recycled view without a holder tag is inflated afresh, so the cast in the else branch
        // only runs on a view this builder has tagged.
        if (convertView == null || convertView.getTag() == null) {
            // Inflates with no parent, so the root's layout_ attributes from the XML are not
            // applied. The same holds for every inflate call in this adapter.
            convertView = inflater.inflate(R.layout.view_home_page_entry, null);
            entryHolder = new EntryHolder();
            entryHolder.entryGrid = (NoScrollGridView) convertView.findViewById(R.id.grid_entry);
            convertView.setTag(entryHolder);
        } else {
            entryHolder = (EntryHolder) convertView.getTag();
        }
        HomeBase item = (HomeBase) getItem(position);
        if (item.getType() == 1) {
            HomePageEntry homePageEntry = (HomePageEntry) item;
            // A new EntryAdapter is built on every bind, so the grid always shows the current
            // item's entries even on a recycled view.
            EntryAdapter adapter = new EntryAdapter(context, homePageEntry.getEntryDataList());
            entryHolder.entryGrid.setAdapter(adapter);
            entryHolder.entryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clickListener != null) {
                        // The position here belongs to the grid and shadows the row position. It
                        // looks up the tapped entry in this bind's adapter. The id is turned into
                        // a string by concatenation, so id 12 is passed as "12".
                        EntryData entryData = (EntryData) adapter.getItem(position);
                        if(entryData!=null) {
                            clickListener.onChoiceEntryClick( entryData.getEntryId()+"", entryData.getEntryName(),entryData.getRelationType());
                        }
                    }
                }
            });
        }
        return convertView;

    }


    /**
     * Stored as the entry row's tag so that rebinding skips the grid lookup.
     */
    public static class EntryHolder {
        NoScrollGridView entryGrid;
    }


    private View getNewWelfareView(int position, View convertView, ViewGroup parent) {
        NewWelfareHolder newWelfareHolder;
        if (convertView == null || convertView.getTag() == null) {
            newWelfareHolder = new NewWelfareHolder();
            convertView = inflater.inflate(R.layout.view_home_page_new_welfare, null);
            newWelfareHolder.leftTop = convertView.findViewById(R.id.qiv_left_top);
            newWelfareHolder.topRight1 = convertView.findViewById(R.id.iv_top_right1);
            newWelfareHolder.topRight2 = convertView.findViewById(R.id.iv_top_right2);
            newWelfareHolder.bottomLeft = convertView.findViewById(R.id.iv_bottom_left);
            newWelfareHolder.bottomRight = convertView.findViewById(R.id.iv_bottom_right);
            convertView.setTag(newWelfareHolder);
        } else {
            newWelfareHolder = (NewWelfareHolder) convertView.getTag();
        }
        HomeBase item = (HomeBase) getItem(position);
        // The instanceof check guards the cast. An item of another class skips binding and returns
        // the view as it was.
        if (item instanceof HomePageNewWelfare) {
            HomePageNewWelfare homePageNewWelfare = (HomePageNewWelfare) item;
            List<NewWelfare> newWelfareList = homePageNewWelfare.getNewWelfareList();
            // One listener serves all five images. It reads the NewWelfare stored in the tapped
            // view's tag, so each image's tag has to be set together with its listener.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewWelfare newWelfare = (NewWelfare) v.getTag();
                    if (clickListener != null) {
                        clickListener.onWelfareClick(newWelfare);
                    }
                }
            };
            // The four slots after leftTop are first marked as not drawing. The fall-through
            // switch below then turns drawing back on only for the slots the list reaches.
            newWelfareHolder.bottomRight.setWillNotDraw(true);
            newWelfareHolder.bottomLeft.setWillNotDraw(true);
            newWelfareHolder.topRight2.setWillNotDraw(true);
            newWelfareHolder.topRight1.setWillNotDraw(true);
            newWelfareHolder.bottomRight.setWillNotDraw(true);
            // Half of the screen width less 30dp. On a 1080px screen where 30dp is 90px this gives
            // (1080-90)/2 = 495, so leftTop loads at 495x495 and the other slots at 495x247.
            int itemWidth = (ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 30)) / 2;
            // Clamps the slot count to five. A list of 7 fills five slots and ignores the rest,
            // and an empty list matches no case, so nothing is bound.
            int width = newWelfareList.size() > 5 ? 5 : newWelfareList.size();
            // cases fall through so every image up to the list size is filled
            switch (width) {
                case 5:
                    newWelfareHolder.bottomRight.setWillNotDraw(false);
                    NewWelfare newWelfare = newWelfareList.get(4);
                    // This slot rounds only its bottom-right corner with a 4dp radius. The
                    // bottom-left slot below rounds only its own corner in the same way.
                    ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4),
                            RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, newWelfareHolder.bottomRight, newWelfare.getImageUrl(), itemWidth, itemWidth / 2);
                    newWelfareHolder.bottomRight.setTag(newWelfare);
                    newWelfareHolder.bottomRight.setOnClickListener(onClickListener);
                case 4:
                    newWelfareHolder.bottomLeft.setWillNotDraw(false);
                    newWelfare = newWelfareList.get(3);
                    ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4),
                            RoundedCornersTransformation.CornerType.BOTTOM_LEFT, newWelfareHolder.bottomLeft, newWelfare.getImageUrl(), itemWidth, itemWidth / 2);
                    newWelfareHolder.bottomLeft.setTag(newWelfare);
                    newWelfareHolder.bottomLeft.setOnClickListener(onClickListener);
                case 3:
                    newWelfareHolder.topRight2.setWillNotDraw(false);
                    newWelfare = newWelfareList.get(2);
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, newWelfareHolder.topRight2, newWelfare.getImageUrl(), itemWidth, itemWidth / 2);
                    newWelfareHolder.topRight2.setTag(newWelfare);
                    newWelfareHolder.topRight2.setOnClickListener(onClickListener);
                case 2:
                    newWelfareHolder.topRight1.setWillNotDraw(false);
                    newWelfare = newWelfareList.get(1);
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, newWelfareHolder.topRight1, newWelfare.getImageUrl(), itemWidth, itemWidth / 2);
                    newWelfareHolder.topRight1.setTag(newWelfare);
                    newWelfareHolder.topRight1.setOnClickListener(onClickListener);
                case 1:
                    newWelfareHolder.leftTop.setWillNotDraw(false);
                    newWelfare = newWelfareList.get(0);
                    // leftTop is loaded square, twice the height of the other slots.
                    ImageLoaderUtil.INS.loadImageCenterCrop(context, newWelfareHolder.leftTop, newWelfare.getImageUrl(), itemWidth, itemWidth);
                    newWelfareHolder.leftTop.setTag(newWelfare);
                    newWelfareHolder.leftTop.setOnClickListener(onClickListener);
            }
        }
        return convertView;

    }

    /**
     * The five image slots of the welfare row, bound from list index 0 for leftTop through index 4
     * for bottomRight.
     */
    public static class NewWelfareHolder {
        ImageView leftTop;
        ImageView topRight1;
        ImageView topRight2;
        ImageView bottomLeft;
        ImageView bottomRight;
    }

    private View getOverseaView(int position, View convertView, ViewGroup parent) {
        // The banner spans the screen width less 20dp at a 351:158 ratio. On a 1080px screen where
        // 20dp is 60px, the width is 1020 and the height is 1020*158/351 = 459.
        int itemWidth = ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20);
        int itemHeight = itemWidth * 158 / 351;
        OverseaHolder overseaHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.view_home_page_oversea, null);
            overseaHolder = new OverseaHolder();
            overseaHolder.image = (ImageView) convertView.findViewById(R.id.iv_oversea);
            // The size is applied only when the view is inflated, so a recycled banner keeps the
            // size it was created with. The cast requires the image's parent in the layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) overseaHolder.image.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            overseaHolder.image.setLayoutParams(layoutParams);
            convertView.setTag(overseaHolder);
        } else {
            overseaHolder = (OverseaHolder) convertView.getTag();
        }
        HomeBase item = (HomeBase) getItem(position);
        if (item.getType() == 8) {
            HomePageOverSeaBanner homePageOverSeaBanner = (HomePageOverSeaBanner) item;
            // All four corners are rounded with a 4dp radius, at the size computed above.
            ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4),
                    RoundedCornersTransformation.CornerType.ALL, overseaHolder.image, homePageOverSeaBanner.getOverseaBanner(), itemWidth, itemHeight);
            // A tap on the banner calls onMoreClick and passes no banner data.
            overseaHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMoreClick();
                    }
                }
            });
        }
        return convertView;

    }

    /**
     * Stored as the banner row's tag so rebinding skips findViewById.
     */
    public static class OverseaHolder {
        ImageView image;
    }

    @SuppressLint("WrongViewCast")
    private View getSubjectView(int position, View convertView, ViewGroup parent) {
        SubjectHolder subjectHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.view_home_page_subject, null);
            subjectHolder = new SubjectHolder();
            subjectHolder.topLayout = convertView.findViewById(R.id.ll_top);
            convertView.findViewById(R.id.tv_time_limit_purchase);
            subjectHolder.bottomLayout = convertView.findViewById(R.id.ll_bottom);
            subjectHolder.topLeft = convertView.findViewById(R.id.iv_top_left);
            subjectHolder.timeLimitPurchase = convertView.findViewById(R.id.tv_time_limit_purchase);
            subjectHolder.hour = convertView.findViewById(R.id.tv_hour);
            subjectHolder.minute = convertView.findViewById(R.id.tv_min);
            subjectHolder.second = convertView.findViewById(R.id.tv_sec);
            subjectHolder.flashSale = convertView.findViewById(R.id.tv_flash_sale);
            subjectHolder.topicIcon = convertView.findViewById(R.id.iv_topic_icon);
            // The topic icon's size is set once, at inflation. Its width is half of the screen
            // less 30dp, minus another 20dp, at a 750:370 ratio. With 1080px and 10dp at 30px,
            // that is 495-60 = 435 wide and 435*370/750 = 214 high.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subjectHolder.topicIcon.getLayoutParams();
            int failWidth = (ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 30)) / 2 - CommonUtils.dpToPx(context, 20);
            layoutParams.height = failWidth * 370 / 750;
            layoutParams.width = failWidth;
            subjectHolder.topicIcon.setLayoutParams(layoutParams);
            subjectHolder.topRight = convertView.findViewById(R.id.iv_top_right1);
            subjectHolder.dayNew = convertView.findViewById(R.id.tv_day_new);
            subjectHolder.dayNewDesc = convertView.findViewById(R.id.tv_day_new_desc);
            subjectHolder.newGood1 = convertView.findViewById(R.id.iv_new_good1);
            subjectHolder.newGood2 = convertView.findViewById(R.id.iv_new_good2);
            subjectHolder.bottomLeft = convertView.findViewById(R.id.iv_bottom_left);
            subjectHolder.bottomMid = convertView.findViewById(R.id.iv_bottom_mid);
            subjectHolder.bottomRight = convertView.findViewById(R.id.iv_bottom_right);
            convertView.setTag(subjectHolder);
        } else {
            subjectHolder = (SubjectHolder) convertView.getTag();
        }
        HomeBase item = (HomeBase) getItem(position);
        if (item instanceof HomePageSubject) {
            boolean topVis = false;
            HomePageSubject homePageSubject = (HomePageSubject) item;
            List<HomeSubject> homeSubjectList = homePageSubject.getHomeSubjectList();
            // With no subjects the whole bottom strip is hidden. Otherwise up to three subject
            // images are shown.
            if (homeSubjectList != null && homeSubjectList.size() > 0) {
                subjectHolder.bottomLayout.setVisibility(View.VISIBLE);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeSubject homeSubject = (HomeSubject) v.getTag();
                        if (clickListener != null) {
                            clickListener.onSubjectClick(homeSubject);
                        }
                    }
                };
                // Three equal columns from the screen less 20dp, scaled by the pixel ratio
                // 158dp/117dp. At 3x density on 1080px, each is 1020/3 = 340 wide and 474*340/351
                // = 459 high. One LayoutParams instance goes to all three images and is not
                // changed afterwards.
                int itemWidth = (ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20)) / 3;
                int itemHeight = CommonUtils.dpToPx(context, 158) * itemWidth / CommonUtils.dpToPx(context, 117);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                subjectHolder.bottomRight.setLayoutParams(layoutParams);
                subjectHolder.bottomMid.setLayoutParams(layoutParams);
                subjectHolder.bottomLeft.setLayoutParams(layoutParams);
                // Clamps to three and falls through from the highest filled slot down to
                // bottomLeft. Two subjects fill bottomMid and bottomLeft, and bottomRight is not
                // rebound.
                int width = homeSubjectList.size() > 3 ? 3 : homeSubjectList.size();
                HomeSubject homeSubject = null;
                switch (width) {
                    case 3:
                        homeSubject = homeSubjectList.get(2);
                        ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4),
                                RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, subjectHolder.bottomRight, homeSubject.getImageUrl(), itemWidth, itemHeight);
                        subjectHolder.bottomRight.setTag(homeSubject);
                        subjectHolder.bottomRight.setOnClickListener(onClickListener);
                    case 2:
                        homeSubject = homeSubjectList.get(1);
                        ImageLoaderUtil.INS.loadImageCenterCrop(context, subjectHolder.bottomMid, homeSubject.getImageUrl(), itemWidth, itemHeight);
                        subjectHolder.bottomMid.setTag(homeSubject);
                        subjectHolder.bottomMid.setOnClickListener(onClickListener);
                    case 1:
                        homeSubject = homeSubjectList.get(0);
                        ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4),
                                RoundedCornersTransformation.CornerType.BOTTOM_LEFT, subjectHolder.bottomLeft, homeSubject.getImageUrl(), itemWidth, itemHeight);
                        subjectHolder.bottomLeft.setTag(homeSubject);
                        subjectHolder.bottomLeft.setOnClickListener(onClickListener);
                }

            } else {
                subjectHolder.bottomLayout.setVisibility(View.GONE);
            }
            HomeFlashSale homeFlashSale = homePageSubject.getHomeFlashSaleList();
            // A flash sale shows only with more than 1000 ms left. Otherwise the top-left block is
            // made INVISIBLE, which keeps its space in the layout.
            if (homeFlashSale != null && homeFlashSale.getSurplusTimestamp() > 1000) {
                topVis = true;
                subjectHolder.topLeft.setVisibility(View.VISIBLE);
                int failWidth = (ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 30)) / 2 - CommonUtils.dpToPx(context, 20);
                ImageLoaderUtil.INS.loadImage(context, homeFlashSale.getAdImg(), subjectHolder.topicIcon, failWidth, failWidth * 370 / 750);
                // Glide loads the same ad image into the topic icon with center crop and shows the
                // nopic1 drawable if the load fails.
                Glide.with(context).load(homeFlashSale.getAdImg()).centerCrop().error(R.drawable.nopic1).into(subjectHolder.topicIcon);

                View.OnClickListener flashClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFlashSale(homeFlashSale);
                        }
                    }
                };
                subjectHolder.topLeft.setOnClickListener(flashClickListener);
                // Starts the countdown for this holder. startCountdown first cancels any countdown
                // that is running for another row.
                startCountdown(subjectHolder, homeFlashSale.getSurplusTimestamp());
            } else {
                subjectHolder.topLeft.setVisibility(View.INVISIBLE);
            }
            List<HomeUpNew> homeUpNewList = homePageSubject.getHomeUpNewList();
            if (homeUpNewList != null && homeUpNewList.size() > 0) {
                int newSize = homeUpNewList.size();
                topVis = true;
                // A quarter of the screen less 40dp, used as a square size. With 1080px and 40dp
                // at 120px, that is 960/4 = 240.
                int upNewSize = (ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 40)) / 4;

                // Clamped to two. Case 2 falls through into case 1, so both images load, but
                // topRight keeps the listener for the first entry because that listener is set
                // last.
                newSize = newSize > 2 ? 2 : newSize;
                switch (newSize) {
                    case 2:
                        HomeUpNew secondUpNew = homeUpNewList.get(1);
                        subjectHolder.topRight.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onUpNewClick(secondUpNew.getActivityId());
                            }
                        });
                        ImageLoaderUtil.INS.loadImageCenterCrop(context, secondUpNew.getImages(), subjectHolder.newGood2, upNewSize, upNewSize);
                    case 1:
                        HomeUpNew firstUpNew = homeUpNewList.get(0);
                        subjectHolder.topRight.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onUpNewClick(firstUpNew.getActivityId());
                            }
                        });
                        ImageLoaderUtil.INS.loadImageCenterCrop(context, firstUpNew.getImages(), subjectHolder.newGood1, upNewSize, upNewSize);
                }
            }
            // The top block shows if either the flash sale or the new arrivals have content. With
            // neither, it collapses with GONE.
            if (topVis == true) {
                subjectHolder.topLayout.setVisibility(View.VISIBLE);
            } else {
                subjectHolder.topLayout.setVisibility(View.GONE);
            }
        }
        return convertView;

    }

    /**
     * Holds every view of the subject row. hour, minute and second are the countdown fields that
     * startCountdown writes to.
     */
    public static class SubjectHolder {
        View topLayout;
        View bottomLayout;
        RelativeLayout topLeft;
        TextView timeLimitPurchase;
        TextView hour;
        TextView minute;
        TextView second;
        TextView flashSale;
        ImageView topicIcon;
        RelativeLayout topRight;
        TextView dayNew;
        TextView dayNewDesc;
        ImageView newGood1;
        ImageView newGood2;
        ImageView bottomLeft;
        ImageView bottomMid;
        ImageView bottomRight;
    }

    /**
     * Rebuilds the row list in a fixed order: entry grid, new welfare, oversea banner and subject
     * block, then every choice and every recommendation. Sections that are null or report isEmpty
     * are skipped, and a null HomePageData gives an empty list.
     */
    public void setData(HomePageData homePageData) {
        items = new ArrayList<>();
        if (null != homePageData) {
            HomePageEntry homePageEntry = homePageData.getHomeEntry();
            if (null != homePageEntry && !homePageEntry.isEmpty()) {
                items.add(homePageEntry);
            }

            HomePageNewWelfare homePageNewWelfare = homePageData.getHomeNewWelfare();
            if (null != homePageNewWelfare && !homePageNewWelfare.isEmpty()) {
                items.add(homePageNewWelfare);
            }

            HomePageOverSeaBanner homePageOverSeaBanner = homePageData.getOverseaBanner();
            if (null != homePageOverSeaBanner && !homePageOverSeaBanner.isEmpty()) {
                items.add(homePageOverSeaBanner);
            }

            HomePageSubject homePageSubject = homePageData.getHomeSubject();
            if (null != homePageSubject && !homePageSubject.isEmpty()) {
                items.add(homePageSubject);
            }
            List<HomePageChoice> homePageChoiceList = homePageData.getHomeChoiceList();
            if (null != homePageChoiceList && homePageChoiceList.size() > 0) {
                // Flags the first choice so that only it shows the section title in getChoiceView.
                // The flag is written on the object inside the list that was passed in.
                homePageChoiceList.get(0).setFirstPos(true);
                items.addAll(homePageChoiceList);
            }
            List<HomePageRecommendBase> recommendBaseList = homePageData.getHomeRecommendList();
            if (null != recommendBaseList && recommendBaseList.size() > 0) {
                // The same rule applies to recommendations: the first of the goods, specials and
                // shops shows the title, whatever its type.
                recommendBaseList.get(0).setFirstPos(true);
                items.addAll(recommendBaseList);
            }

        }


        // Makes the ListView ask again for count, types and views of the new list.
        this.notifyDataSetChanged();
    }

    private View getChoiceView(int position, View convertView, ViewGroup parent) {
        // The choice banner is the full screen width less 20dp at a 2:1 ratio, so 1020 by 510 on a
        // 1080px screen where 20dp is 60px.
        int itemWidth = ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20);
        int itemHeight = (int) (itemWidth / 2f);
        ChoiceHolder choiceHolder;
        if (convertView == null || convertView.getTag() == null) {
            choiceHolder = new ChoiceHolder();
            convertView = inflater.inflate(R.layout.item_home_page_chioce, null);
            choiceHolder.title = convertView.findViewById(R.id.tv_choice_title);
            choiceHolder.icon = convertView.findViewById(R.id.iv_choice);
            choiceHolder.choiceList = convertView.findViewById(R.id.recyclerview);
            convertView.setTag(choiceHolder);
            // Sizing and the horizontal LayoutManager are set once, at inflation. The RecyclerView
            // needs its LayoutManager before it can lay out the adapter set below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) choiceHolder.icon.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            choiceHolder.icon.setLayoutParams(layoutParams);
            LinearLayoutManager buyLayoutManager = new LinearLayoutManager(context);
            buyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            choiceHolder.choiceList.setLayoutManager(buyLayoutManager);
        } else {
            choiceHolder = (ChoiceHolder) convertView.getTag();
        }
        // Reads the field directly. The cast relies on a type 4 item at this position being a
        // HomePageChoice.
        final HomePageChoice homePageChoice = (HomePageChoice) items.get(position);
        if (homePageChoice.isFirstPos()) {
            choiceHolder.title.setVisibility(View.VISIBLE);
        } else {
            choiceHolder.title.setVisibility(View.GONE);
        }
        ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(context, CommonUtils.dpToPx(context, 4),
                RoundedCornersTransformation.CornerType.TOP, choiceHolder.icon, homePageChoice.getPic(), itemWidth, itemHeight);
        choiceHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onChoiceClick(homePageChoice.getId(), homePageChoice.getChoiceType());
                }
            }
        });
        List<HomePageChoiceItem> homePageChoiceItemList = homePageChoice.getHomePageChoiceItemList();
        // A fresh ChoiceAdapter is built on each bind with the choice's paging flag and 2, while
        // the shop row passes false and 1. A null item list skips this step.
        if (homePageChoiceItemList != null) {
            ChoiceAdapter adapter = new ChoiceAdapter(context, homePageChoiceItemList, homePageChoice.isPaging(), 2);
            adapter.setItemClickListener(new ChoiceAdapter.ItemClick() {
                @Override
                public void onItemClick(HomePageChoiceItem item) {
                    if (clickListener != null) {
                        clickListener.onChoiceItemClick(homePageChoice.getId(), item);
                    }
                }
            });
            choiceHolder.choiceList.setAdapter(adapter);
        }
        return convertView;
    }

    public void setClickListener(HomeItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stored as the choice row's tag, holding the title, banner and horizontal item list.
     */
    class ChoiceHolder {
        TextView title;
        ImageView icon;
        RecyclerView choiceList;
    }

    /**
     * Truncates toward zero instead of rounding, so 12.9f gives "12" and -1.5f gives "-1". Values
     * beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE under Java's cast.
     */
    public String toIntString(float priceF) {
        return String.valueOf((int) priceF);
    }

    /**
     * Each tick works out the time left again from the stored timestamp instead of decrementing a
     * counter, so a late tick still shows the right time.
     */
    private void startCountdown(final SubjectHolder holder, long surplusTime) {
        // Clears every pending message on the shared handler, so only the most recent row's
        // countdown stays alive.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This check runs only on the first post, because later ticks post the inner
                // runnable directly.
                if (holder == null || holder.hour == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the Activity is finishing, all ticks are cancelled so the loop does
                        // not outlive the screen. The cast requires context to be an Activity.
                        if (((Activity) context).isFinishing()) {
                            handler.removeCallbacksAndMessages(null);
                            return;
                        }
                        // The stored millisecond value is treated as the moment surplusTime was
                        // taken, so remaining = surplusTime - (now - stored). With surplusTime
                        // 3,725,000 and 0 elapsed, this gives 3725 s, then 62 min 5 s, then 1 h 2
                        // min, shown as 01:02:05.
                        long localTime = AppModule.INS.homeModule().getPrefLong("home_index_key_millis_time");
                        long elapsed = System.currentTimeMillis() - localTime;
                        long remainingTime = surplusTime - elapsed;
                        long minute = 0, second = 0;
                        long hour = 0;
                        if (remainingTime > 0) {
                            second = remainingTime / 1000;
                            // Minutes and hours are split off only once the smaller unit reaches
                            // 60. Hours are not wrapped, so 100 hours shows as "100".
                            if (second >= 60) {
                                minute = second / 60;
                                second = second % 60;
                                if (minute >= 60) {
                                    hour = minute / 60;
                                    minute = minute % 60;
                                }
                            }
                            // Pads single digits with a leading zero, so 5 shows as "05". The
                            // trailing + "" turns the long branch into a string.
                            holder.hour.setText(((hour < 10) ? ("0" + hour) : hour) + "");
                            holder.minute.setText(((minute < 10) ? ("0" + minute) : minute) + "");
                            holder.second.setText(((second < 10) ? ("0" + second) : second) + "");
                            holder.hour.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                            holder.minute.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                            holder.second.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                            // Clears before posting again so that at most one tick is pending.
                            // Here this is the inner runnable, so every later tick runs it
                            // directly.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(this, COUNTDOWN_INTERVAL);
                        } else {
                            // At or below zero the clock shows 00:00:00, no further tick is
                            // posted, and the home module's flash sale cache is cleared.
                            holder.hour.setText("00");
                            holder.minute.setText("00");
                            holder.second.setText("00");
                            handler.removeCallbacksAndMessages(null);
                            AppModule.INS.homeModule().clearFlashSaleCache();
                        }
                    }
                });

            }
        });
    }

    /**
     * Sets the follow flag on every recommended shop whose relation id matches, which can be more
     * than one row. It redraws only if at least one matched; a null list or no match changes
     * nothing.
     */
    public void updateFollowState(int relationId, boolean follow) {
        boolean matched = false;
        if (items != null) {
            for (HomeBase homePageRecommendBase : items) {
                if (homePageRecommendBase instanceof HomePageRecommendShop) {
                    HomePageRecommendShop homePageRecommendShop = (HomePageRecommendShop) homePageRecommendBase;
                    if (homePageRecommendShop.getRelationId() == relationId) {
                        matched = true;
                        homePageRecommendShop.setFollow(follow);
                    }
                }
            }
        }
        if (matched == true) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Stored as the recommended goods row's tag. labelLayout receives label views that are built
     * at bind time.
     */
    class RecommendGoodHolder {
        TextView title;
        TextView goodTitle;
        ImageView logo;
        TextView price;
        TextView desc;
        LinearLayout labelLayout;
        TextView detail;
        View lineView;
        View container;
    }

    private View getRecommendGoodView(int position, View convertView, ViewGroup parent) {
        RecommendGoodHolder recommendGoodHolder;
        // Only null is checked because ListView hands back a view of the same type, and this
        // builder tags every view it inflates.
        if (convertView == null) {
            recommendGoodHolder = new RecommendGoodHolder();
            convertView = inflater.inflate(R.layout.item_home_page_recommend_good, null);
            recommendGoodHolder.title = convertView.findViewById(R.id.recommend_title);
            recommendGoodHolder.logo = convertView.findViewById(R.id.iv_logo);
            recommendGoodHolder.goodTitle = convertView.findViewById(R.id.tv_recommend_title);
            recommendGoodHolder.price = convertView.findViewById(R.id.tv_recommend_price);
            recommendGoodHolder.desc = convertView.findViewById(R.id.tv_recommend_desc);
            recommendGoodHolder.detail = convertView.findViewById(R.id.tv_detail);
            recommendGoodHolder.labelLayout = convertView.findViewById(R.id.item_label);
            recommendGoodHolder.lineView = convertView.findViewById(R.id.view_line);
            recommendGoodHolder.container = convertView.findViewById(R.id.ll_recommend_goods);

            convertView.setTag(recommendGoodHolder);
        } else {
            recommendGoodHolder = (RecommendGoodHolder) convertView.getTag();
        }
        final HomePageRecommendGoods goods = (HomePageRecommendGoods) items.get(position);
        // The whole row is the tap target. The listener is replaced on each bind so it refers to
        // the goods bound now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onRecommendGoodsClick(goods);
                }
            }
        });
        if (goods.isFirstPos()) {
            recommendGoodHolder.title.setVisibility(View.VISIBLE);
        } else {
            recommendGoodHolder.title.setVisibility(View.GONE);
        }
        String resourceImg = goods.getResourceImg();
        // The logo loads as a 160dp square.
        int imgWidth = CommonUtils.dpToPx(context, 160);
        ImageLoaderUtil.INS.loadImageCenterCrop(context, resourceImg, recommendGoodHolder.logo, imgWidth, imgWidth);
        recommendGoodHolder.goodTitle.setText(goods.getGoodName());
        // The price is prefixed with the ¥ sign and printed exactly as getGoodPrice returns it.
        recommendGoodHolder.price.setText("¥" + goods.getGoodPrice());
        String detail = goods.getDetail();
        recommendGoodHolder.detail.setText(detail);
        // 商品自定义标签
        boolean visibleFlag = false;
        // Old label views are removed first so a recycled row does not keep the previous goods'
        // labels.
        recommendGoodHolder.labelLayout.removeAllViews();
        if (!TextUtils.isEmpty(goods.getGoodLabel())) {
            // Labels are comma separated, so "new,hot" makes two tags. split drops trailing empty
            // strings, so "new," makes one, while "a,,b" keeps an empty middle tag.
            String[] labels = goods.getGoodLabel().split(",");
            for (int i = 0; i < labels.length; i++) {
                TextView shopTagView = new TextView(context);
                // The view is added before its params are read. addView gives it default
                // LinearLayout params, which the cast and the margin edit below need.
                recommendGoodHolder.labelLayout.addView(shopTagView);
                shopTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                shopTagView.setTextColor(Color.parseColor("#666666"));
                shopTagView.setBackgroundResource(R.drawable.border_d9d9d9);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shopTagView.getLayoutParams();
                params.leftMargin = ScreenUtils.dpToPxRounded(context, 10);
                shopTagView.setLayoutParams(params);

                // 10dp padding on the sides and 5dp on top and bottom, inside the border drawable.
                int padding = ScreenUtils.dpToPxRounded(context, 10);
                int verticalPadding = ScreenUtils.dpToPxRounded(context, 5);
                shopTagView.setPadding(padding, verticalPadding, padding, verticalPadding);
                shopTagView.setText(labels[i]);
                visibleFlag = true;
            }
        }
        // The divider line and the label row show only when at least one label was added.
        if (visibleFlag) {
            recommendGoodHolder.lineView.setVisibility(View.VISIBLE);
            recommendGoodHolder.labelLayout.setVisibility(View.VISIBLE);
        } else {
            recommendGoodHolder.lineView.setVisibility(View.GONE);
            recommendGoodHolder.labelLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Stored as the recommended special row's tag, with its own horizontal list of items.
     */
    class RecommendSpecialHolder {
        TextView title;
        ImageView favIcon;
        TextView specialTitle;
        TextView specialDesc;
        TextView specialLabel;
        RecyclerView specialList;
    }

    private View getRecommendSpecialView(int position, View convertView, ViewGroup parent) {
        RecommendSpecialHolder recommendSpecialHolder;
        // Only null is checked, as in the goods row. The horizontal LayoutManager is attached
        // once, here.
        if (convertView == null) {
            recommendSpecialHolder = new RecommendSpecialHolder();
            convertView = inflater.inflate(R.layout.item_home_page_recommend_special, null);
            recommendSpecialHolder.title = convertView.findViewById(R.id.recommend_title);
            recommendSpecialHolder.favIcon = convertView.findViewById(R.id.iv_recommend_special_fav);
            recommendSpecialHolder.specialTitle = convertView.findViewById(R.id.tv_recommend_special_title);
            recommendSpecialHolder.specialDesc = convertView.findViewById(R.id.tv_recommend_special_desc);
            recommendSpecialHolder.specialLabel = convertView.findViewById(R.id.tv_recommend_special_label);
            recommendSpecialHolder.specialList = convertView.findViewById(R.id.recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendSpecialHolder.specialList.setLayoutManager(layoutManager);
            convertView.setTag(recommendSpecialHolder);
        } else {
            recommendSpecialHolder = (RecommendSpecialHolder) convertView.getTag();
        }
        // The cast relies on a type 7 item at this position being a HomePageRecommendSpecial.
        HomePageRecommendSpecial recommendSpecial = (HomePageRecommendSpecial) items.get(position);
        if (recommendSpecial.isFirstPos()) {
            recommendSpecialHolder.title.setVisibility(View.VISIBLE);
        } else {
            recommendSpecialHolder.title.setVisibility(View.GONE);
        }
        recommendSpecialHolder.specialTitle.setText(recommendSpecial.getSpecialTitle());
        recommendSpecialHolder.specialDesc.setText(recommendSpecial.getSpecialDesc());
        recommendSpecialHolder.specialLabel.setText(recommendSpecial.getSpecialLabel());
        List<HomePageRecommendSpecialItem> list = recommendSpecial.getHomePageRecommendSpecialItemList();
        // A new adapter is set when the special has items; otherwise the previous one is cleared.
        if (null != list && list.size() > 0) {
            RecommendSpecialAdapter adapter = new RecommendSpecialAdapter(context, list);
            recommendSpecialHolder.specialList.setAdapter(adapter);
        } else {
            recommendSpecialHolder.specialList.setAdapter(null);
        }
        return convertView;
    }


    private View getRecommendShopView(int position, View convertView, ViewGroup parent) {
        // The shop logo is loaded as a 48dp square.
        int logoWidth = CommonUtils.dpToPx(context, 48);
        RecommendShopHolder recommendShopHolder;
        if (convertView == null) {
            recommendShopHolder = new RecommendShopHolder();
            // Inflates through a LayoutInflater taken from context instead of the inflater field.
            // Both come from the same context.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_page_recommend_shop, null);
            recommendShopHolder.title = convertView.findViewById(R.id.recommend_title);
            recommendShopHolder.shopLogo = convertView.findViewById(R.id.iv_recommend_shop_logo);
            recommendShopHolder.shopTitle = convertView.findViewById(R.id.tv_recommend_shop_title);
            recommendShopHolder.shopDesc = convertView.findViewById(R.id.tv_recommend_shop_desc);
            recommendShopHolder.favIcon = convertView.findViewById(R.id.iv_recommend_shop_fav);
            recommendShopHolder.toShop = convertView.findViewById(R.id.iv_to_shop);
            recommendShopHolder.lineView = convertView.findViewById(R.id.view_line);
            recommendShopHolder.choiceList = convertView.findViewById(R.id.recyclerview);
            recommendShopHolder.favIcon.setVisibility(View.GONE);    // 隐藏"+"关注按钮
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendShopHolder.choiceList.setLayoutManager(layoutManager);
            convertView.setTag(recommendShopHolder);
        } else {
            recommendShopHolder = (RecommendShopHolder) convertView.getTag();
        }
        final HomePageRecommendShop shop = (HomePageRecommendShop) items.get(position);
        // The logo and the title share this listener, which reports onShopEntryClick, while the
        // toShop text reports onRecommendShopClick. Both refer to the shop bound now.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onShopEntryClick(shop);
                }
            }
        };
        recommendShopHolder.toShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onRecommendShopClick(shop);
                }
            }
        });
        recommendShopHolder.shopLogo.setOnClickListener(onClickListener);
        recommendShopHolder.shopTitle.setOnClickListener(onClickListener);
        if (shop.isFirstPos()) {
            recommendShopHolder.title.setVisibility(View.VISIBLE);
        } else {
            recommendShopHolder.title.setVisibility(View.GONE);
        }
        recommendShopHolder.shopTitle.setText(shop.getShopTitle());
        recommendShopHolder.shopDesc.setText(shop.getShopDesc());
        String imgUrl = shop.getShopLogo();
        ImageLoaderUtil.INS.loadImage(context, recommendShopHolder.shopLogo, imgUrl, logoWidth, logoWidth);
        // This local list shadows the items field for the rest of the method, so items here means
        // the shop's goods, not the adapter's rows.
        final List<HomePageChoiceItem> items = shop.getHomePageChoiceItems();
        // Without goods, the strip and its divider are hidden. With goods, a ChoiceAdapter is
        // built with false and 1, and taps report both the shop and the tapped item.
        if (null != items && items.size() > 0) {
            recommendShopHolder.choiceList.setVisibility(View.VISIBLE);
            recommendShopHolder.lineView.setVisibility(View.VISIBLE);
            ChoiceAdapter adapter = new ChoiceAdapter(context, items, false, 1);
            adapter.setItemClickListener(new ChoiceAdapter.ItemClick() {
                @Override
                public void onItemClick(HomePageChoiceItem item) {
                    if (null != clickListener) {
                        clickListener.onRecommendShopChoiceClick(shop, item);
                    }
                }
            });
            recommendShopHolder.choiceList.setAdapter(adapter);
        } else {
            recommendShopHolder.lineView.setVisibility(View.GONE);
            recommendShopHolder.choiceList.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Stored as the recommended shop row's tag. favIcon is hidden once, at inflation.
     */
    class RecommendShopHolder {
        TextView title;
        ImageView shopLogo;
        TextView shopTitle;
        TextView shopDesc;
        ImageView favIcon;
        TextView toShop;
        View lineView;
        RecyclerView choiceList;
    }
}
