/*
 * Turns a HomePageData object into the rows of the home screen list and binds each row to its own
 * layout. setData flattens the data into homeItems in a fixed order: the entry grid, the
 * new-welfare block, the subject block, then every choice and every recommend item.
 * getItemViewType reads each item's getType() so that getView can route it to one bind method.
 * Each bind method inflates its layout once, caches the child views in a holder stored as the
 * view's tag, and refills that holder when the view is reused. Every tap goes to the single
 * HomeItemClickListener, if one is set, and the subject block runs a once-a-second countdown on
 * the shared handler that stops at zero and asks the home module to fetch flash-sale data again.
 */
package com.lorletia.newiflash.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.EntryAdapter;
import com.lorletia.newiflash.home.entity.HomePageData;
import com.lorletia.newiflash.home.entity.homeitem.HomeBase;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoice;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;
import com.lorletia.newiflash.home.entity.homeitem.HomePageEntry;
import com.lorletia.newiflash.home.entity.homeitem.HomePageNewWelfare;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeAdapter extends BaseAdapter {

    /**
     * Delay between countdown ticks, 1000 ms, so the hour, minute and second fields refresh once a
     * second.
     */
    private static final long TICK_INTERVAL_MILLIS = 1000;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Flattened rows in display order. It is null until the first setData call, and getCount and
     * getItem treat that as an empty list.
     */
    private List<HomeBase> homeItems;

    /**
     * Receives every tap in every row. Each handler checks it for null when the tap happens, so it
     * can be set or changed after rows are bound.
     */
    private HomeItemClickListener clickListener;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the adapter.
     * The countdown clears all of its callbacks before each post, so at most one tick is pending
     * at a time.
     */
    private Handler handler;
    private SubjectHolder subjectHolder;
    /**
     * Value copied from the flash sale when a countdown starts. Each tick subtracts the time
     * passed since a saved timestamp to get the time left.
     */
    private long flashSaleEndTime = 0;

    private DecimalFormat priceFormat;

    /**
     * The countdown later casts this context to Activity, so the adapter must be built with an
     * Activity whenever a subject row with a flash sale is shown.
     */
    public HomeAdapter(Context context) {
        this.priceFormat = new DecimalFormat(".00");
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = new Handler();
    }

    /**
     * Rebuilds the row list from scratch on each call, so nothing from earlier data survives. A
     * null pageData gives an empty list, and each single section is skipped when it is null or
     * reports itself empty.
     */
    public void setData(HomePageData pageData) {
        homeItems = new ArrayList<>();
        if (pageData != null) {
            HomePageEntry homeEntry = pageData.getHomeEntry();
            if (homeEntry != null && !homeEntry.isEmpty()) {
                homeItems.add(homeEntry);
            }

            HomePageNewWelfare homeNewWelfare = pageData.getHomeNewWelfare();
            if (homeNewWelfare != null && !homeNewWelfare.isEmpty()) {
                homeItems.add(homeNewWelfare);
            }

            HomePageSubject homeSubject = pageData.getHomeSubject();
            if (homeSubject != null && !homeSubject.isEmpty()) {
                homeItems.add(homeSubject);
            }

            // Only the first choice gets setFirstPos(true), on the passed object itself. The bind
            // method uses this flag to show the section title above that row alone, and the same
            // is done for the recommend list below.
            List<HomePageChoice> homeChoiceList = pageData.getHomeChoiceList();
            if (homeChoiceList != null && homeChoiceList.size() > 0) {
                HomePageChoice homePageChoice = homeChoiceList.get(0);
                homePageChoice.setFirstPos(true);
                homeItems.addAll(homeChoiceList);
            }

            List<HomePageRecommendBase> homeRecommendList = pageData.getHomeRecommendList();
            if (homeRecommendList != null && homeRecommendList.size() > 0) {
                HomePageRecommendBase homePageRecommendBase = homeRecommendList.get(0);
                homePageRecommendBase.setFirstPos(true);
                homeItems.addAll(homeRecommendList);
            }
        }

        // Called even when the result is empty, so the list also clears when no data is present.
        notifyDataSetChanged();
    }

    public void setClickListener(HomeItemClickListener homeBaseClickListener) {
        this.clickListener = homeBaseClickListener;
    }

    /**
     * Returns zero before setData has run.
     */
    @Override
    public int getCount() {
        return homeItems != null ? homeItems.size() : 0;
    }

    /**
     * Returns null for an index at or past the end. A negative index still reaches List.get and
     * throws.
     */
    @Override
    public Object getItem(int i) {
        return homeItems != null && homeItems.size() > i ? homeItems.get(i) : null;
    }

    /**
     * Uses the position as the id, so an id points to a different item after setData changes the
     * list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Routes by the code from getItemViewType: 1 entry, 2 new welfare, 3 subject, 4 choice, 5
     * recommended goods, 6 recommended shop, 7 recommended special. Any other code matches no
     * branch, and the convertView passed in is returned as it is.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        if (type == 1) {
            view = bindEntryView(i, view, viewGroup);
        } else if (type == 2) {
            view = bindNewWelfareView(i, view, viewGroup);
        } else if (type == 3) {
            view = bindSubjectView(i, view, viewGroup);
        } else if (type == 4) {
            view = bindChoiceView(i, view, viewGroup);
        } else if (type == 5) {
            view = bindRecommendGoodView(i, view, viewGroup);
        } else if (type == 7) {
            view = bindRecommendSpecialView(i, view, viewGroup);
        } else if (type == 6) {
            view = bindRecommendShopView(i, view, viewGroup);
        }
        return view;
    }

    /**
     * Fills the subject block. The bottom row holds up to three subject images, the top left holds
     * one flash sale with its countdown, and the top right holds up to two new-arrival images. The
     * top row is hidden only when both the flash sale and the new arrivals are absent.
     */
    private View bindSubjectView(int i, View view, ViewGroup viewGroup) {
        SubjectHolder subjectHolder;
        // A recycled view without a holder tag is not reused; a fresh layout is inflated in its
        // place.
        if (view != null && view.getTag() != null) {
            subjectHolder = (SubjectHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.view_home_page_subject, null);
            subjectHolder = new SubjectHolder();
            subjectHolder.topLayout = view.findViewById(R.id.ll_top);
            view.findViewById(R.id.tv_time_limit_purchase);
            subjectHolder.bottomLayout = view.findViewById(R.id.ll_bottom);
            subjectHolder.flashSaleLayout = (RelativeLayout) view.findViewById(R.id.iv_top_left);
            subjectHolder.tvTimeLimitPurchase = (TextView) view.findViewById(R.id.tv_time_limit_purchase);
            subjectHolder.tvHour = (TextView) view.findViewById(R.id.tv_hour);
            subjectHolder.tvMin = (TextView) view.findViewById(R.id.tv_min);
            subjectHolder.tvSec = (TextView) view.findViewById(R.id.tv_sec);
            subjectHolder.tvFlashSaleName = (TextView) view.findViewById(R.id.tv_flash_sale);
            subjectHolder.ivGoods1Icon = (ImageView) view.findViewById(R.id.iv_goods1_icon);
            subjectHolder.tvGoods1Price = (TextView) view.findViewById(R.id.tv_goods1_price);
            subjectHolder.tvGoods1FlashPrice = (TextView) view.findViewById(R.id.tv_goods1_price);
            subjectHolder.tvGoods1OriginalPrice = (TextView) view.findViewById(R.id.tv_goods1_o_price);

            subjectHolder.ivGoods2Icon = (ImageView) view.findViewById(R.id.iv_goods2_icon);
            subjectHolder.tvGoods2Price = (TextView) view.findViewById(R.id.tv_goods2_price);
            subjectHolder.tvGoods2FlashPrice = (TextView) view.findViewById(R.id.tv_goods2_price);
            subjectHolder.tvGoods2OriginalPrice = (TextView) view.findViewById(R.id.tv_goods2_o_price);
            subjectHolder.upNewLayout = (RelativeLayout) view.findViewById(R.id.iv_top_right1);
            subjectHolder.tvDayNew = (TextView) view.findViewById(R.id.tv_day_new);
            subjectHolder.tvDayNewDesc = (TextView) view.findViewById(R.id.tv_day_new_desc);
            subjectHolder.ivNewGood1 = (ImageView) view.findViewById(R.id.iv_new_good1);
            subjectHolder.ivNewGood2 = (ImageView) view.findViewById(R.id.iv_new_good2);

            subjectHolder.ivBottomLeft = (ImageView) view.findViewById(R.id.iv_bottom_left);
            subjectHolder.ivBottomMid = (ImageView) view.findViewById(R.id.iv_bottom_mid);
            subjectHolder.ivBottomRight = (ImageView) view.findViewById(R.id.iv_bottom_right);

            // Strike-through is set once at inflation because the holder keeps the same TextViews
            // for every later bind of this view.
            subjectHolder.tvGoods1OriginalPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            subjectHolder.tvGoods2OriginalPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            view.setTag(subjectHolder);
        }

        HomeBase homeBase = (HomeBase) getItem(i);

        // A row of any other class leaves the view exactly as it was inflated or recycled.
        if (homeBase instanceof HomePageSubject) {
            HomePageSubject homePageSubject = (HomePageSubject) homeBase;
            List<HomeSubject> homeSubjectList = homePageSubject.getHomeSubjectList();
            if (homeSubjectList != null && homeSubjectList.size() > 0) {
                subjectHolder.bottomLayout.setVisibility(View.VISIBLE);
                // One listener serves all three images. It reads the HomeSubject from the tapped
                // view's tag, so each image gets its tag and the listener together.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeSubject homeSubject = (HomeSubject) v.getTag();
                        if (clickListener != null) {
                            clickListener.onSubjectClick(homeSubject);
                        }
                    }
                };
                // The right and middle slots are reset first because a recycled view may still
                // show an earlier, longer list. The left slot needs no reset since every non-empty
                // list fills it.
                subjectHolder.ivBottomRight.setImageDrawable(null);
                subjectHolder.ivBottomRight.setTag(null);
                subjectHolder.ivBottomRight.setOnClickListener(null);
                subjectHolder.ivBottomMid.setImageDrawable(null);
                subjectHolder.ivBottomMid.setTag(null);
                subjectHolder.ivBottomMid.setOnClickListener(null);
                // The cases fall through on purpose. With three or more subjects, the third fills
                // the right slot, then the second fills the middle and the first fills the left.
                // With two subjects, the switch starts at case 2 and the right slot stays blank
                // after the reset above.
                switch (homeSubjectList.size() > 3 ? 3 : homeSubjectList.size()) {
                    case 3:
                        HomeSubject homeSubject3 = homeSubjectList.get(2);
                        ImageLoaderUtil.INS.loadImage(context, homeSubject3.getImageUrl(), R.drawable.nopic, subjectHolder.ivBottomRight);
                        subjectHolder.ivBottomRight.setTag(homeSubject3);
                        subjectHolder.ivBottomRight.setOnClickListener(onClickListener);
                    case 2:
                        HomeSubject homeSubject2 = homeSubjectList.get(1);
                        ImageLoaderUtil.INS.loadImage(context, homeSubject2.getImageUrl(), R.drawable.nopic, subjectHolder.ivBottomMid);
                        subjectHolder.ivBottomMid.setTag(homeSubject2);
                        subjectHolder.ivBottomMid.setOnClickListener(onClickListener);
                    case 1:
                        HomeSubject homeSubject1 = homeSubjectList.get(0);
                        ImageLoaderUtil.INS.loadImage(context, homeSubject1.getImageUrl(), R.drawable.nopic, subjectHolder.ivBottomLeft);
                        subjectHolder.ivBottomLeft.setTag(homeSubject1);
                        subjectHolder.ivBottomLeft.setOnClickListener(onClickListener);
                        break;
                }
            } else {
                subjectHolder.bottomLayout.setVisibility(View.GONE);
            }

            boolean showTop = false;

            // getHomeFlashSaleList supplies one HomeFlashSale, which is wrapped here with
            // Collections.singletonList. A non-null result is therefore a list of exactly one
            // item, and the switch below runs only its case 1 branch.
            List<HomeFlashSale> homeFlashSaleList = homePageSubject.getHomeFlashSaleList() == null ? null : Collections.singletonList(homePageSubject.getHomeFlashSaleList());
            if (homeFlashSaleList != null && homeFlashSaleList.size() > 0) {
                subjectHolder.flashSaleLayout.setVisibility(View.VISIBLE);
                int size = homeFlashSaleList.size();
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeFlashSale homeFlashSale = (HomeFlashSale) v.getTag();
                        if (clickListener != null) {
                            clickListener.onFlashSale(homeFlashSale);
                        }
                    }
                };
                // Capped at two items. Case 2 fills the second slot and falls through to case 1,
                // which fills the first slot, sets the flash-sale name and starts the countdown
                // from the first item.
                switch (size > 2 ? 2 : size) {
                    case 2:
                        HomeFlashSale homeFlashSale2 = homeFlashSaleList.get(1);
                        ImageLoaderUtil.INS.loadImage(context, homeFlashSale2.getImage(), R.drawable.nopic, subjectHolder.ivGoods2Icon);
                        subjectHolder.tvGoods2FlashPrice.setText("¥" + formatPrice(homeFlashSale2.getPrice()));
                        subjectHolder.tvGoods2OriginalPrice.setText("¥" + formatPrice(homeFlashSale2.getMarketprice()));
                        subjectHolder.ivGoods2Icon.setOnClickListener(onClickListener);
                        subjectHolder.ivGoods2Icon.setTag(homeFlashSale2);
                    case 1:
                        HomeFlashSale homeFlashSale = homeFlashSaleList.get(0);
                        subjectHolder.tvFlashSaleName.setText(homeFlashSale.getName());
                        ImageLoaderUtil.INS.loadImage(context, homeFlashSale.getImage(), R.drawable.nopic, subjectHolder.ivGoods1Icon);
                        subjectHolder.tvGoods1FlashPrice.setText("¥" + formatPrice(homeFlashSale.getPrice()));
                        subjectHolder.tvGoods1OriginalPrice.setText("¥" + formatPrice(homeFlashSale.getMarketprice()));
                        subjectHolder.ivGoods1Icon.setOnClickListener(onClickListener);
                        subjectHolder.ivGoods1Icon.setTag(homeFlashSale);
                        // Starting a countdown cancels any running one, so the subject row bound
                        // most recently owns the timer.
                        startCountdown(subjectHolder, homeFlashSale);
                        break;
                }
                // showTop records that the top row has content. The new-arrivals check below can
                // also set it.
                showTop = true;
            } else {
                // INVISIBLE rather than GONE keeps this area's space in the layout while hiding
                // its content.
                subjectHolder.flashSaleLayout.setVisibility(View.INVISIBLE);
            }

            // Final because the click listener below reads it when tapped.
            final List<HomeUpNew> homeUpNewList = homePageSubject.getHomeUpNewList();

            if (homeUpNewList != null && homeUpNewList.size() > 0) {
                int size = homeUpNewList.size();
                showTop = true;
                // The whole new-arrivals area opens one activity, taken from the first item's
                // activity id, whichever image was tapped.
                subjectHolder.upNewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onUpNewClick(homeUpNewList.get(0).getActivityId());
                        }
                    }
                });
                subjectHolder.tvDayNewDesc.setText("每日九点，折扣超前");
                // Same fall-through as the flash sale: up to two images, with the second slot
                // filled before the first.
                switch (size > 2 ? 2 : size) {
                    case 2:
                        HomeUpNew homeUpNew2 = homeUpNewList.get(1);
                        ImageLoaderUtil.INS.loadImage(context, homeUpNew2.getImages(), R.drawable.nopic, subjectHolder.ivNewGood2);
                    case 1:
                        HomeUpNew homeUpNew1 = homeUpNewList.get(0);
                        ImageLoaderUtil.INS.loadImage(context, homeUpNew1.getImages(), R.drawable.nopic, subjectHolder.ivNewGood1);
                        break;
                }
            }

            // The top row shows when either the flash sale or the new arrivals set showTop.
            if (showTop) {
                subjectHolder.topLayout.setVisibility(View.VISIBLE);
            } else {
                subjectHolder.topLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Drops the fraction by casting to int, so 19.99f becomes "19". Values beyond the int range
     * clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN becomes "0".
     */
    public String formatPrice(float price) {
        return String.valueOf((int) price);
    }


    /**
     * Runs a tick that reschedules itself and redraws hours, minutes and seconds in the given
     * holder. The end value is stored in the shared field, and all pending handler work is cleared
     * before the first post, so only one countdown is scheduled at a time.
     */
    private void startCountdown(final SubjectHolder subjectHolder, final HomeFlashSale homePageChoice) {
        flashSaleEndTime = homePageChoice.getEndTime();
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each tick moves to the UI thread through the Activity before it touches views,
                // because the handler's thread depends on where the adapter was built.
                if (subjectHolder != null && subjectHolder.tvHour != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tick stops once the hosting screen is closing.
                            if (((Activity) context).isFinishing()) {
                                return;
                            }
                            // The saved timestamp comes from the home module's preferences under
                            // this key. getEndTime is treated as a span in milliseconds measured
                            // from that saved moment, so the time left is that span minus the time
                            // elapsed since the timestamp.
                            long saveMillis = AppModule.INS.homeModule().getPrefLong("home_index_key_millis_time");
                            long curMillis = System.currentTimeMillis();
                            // time elapsed since the saved timestamp
                            long delta = curMillis - saveMillis;
                            // Example: an end value of 3,725,000 ms with 5,000 ms elapsed leaves
                            // 3,720,000 ms, or 3,720 s. The branch below splits this into 1 hour,
                            // 2 minutes and 0 seconds and shows it as 01, 02, 00.
                            long leftMillis = flashSaleEndTime - delta;
                            if (leftMillis > 0) {
                                long secondTime = leftMillis / 1000;
                                long sec = 0, min = 0, hour = 0;
                                // Under a minute, only seconds are set. Minutes are reduced modulo
                                // 60 only once they reach 60, and hours have no cap, so 100 hours
                                // shows as 100.
                                if (secondTime >= 60) {
                                    sec = (secondTime % 60);
                                    min = secondTime / 60;
                                    if (min >= 60) {
                                        min = (secondTime / 60) % 60;
                                        hour = secondTime / 60 / 60;
                                    }
                                } else {
                                    sec = secondTime;
                                }
                                // Values under 10 get a leading zero, so 5 shows as 05.
                                subjectHolder.tvHour.setText((hour < 10 ? "0" + hour : hour) + "");
                                subjectHolder.tvMin.setText((min < 10 ? "0" + min : min) + "");
                                subjectHolder.tvSec.setText((sec < 10 ? "0" + sec : sec) + "");
                                subjectHolder.tvHour.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                                subjectHolder.tvMin.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                                subjectHolder.tvSec.setBackgroundColor(context.getResources().getColor(R.color.color_222222));
                                subjectHolder.topLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                                // Pending work is cleared again before rescheduling so the next
                                // run is the only one queued. The same Runnable is posted again
                                // one second later.
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(this, TICK_INTERVAL_MILLIS);
                            } else {
                                // At zero the fields read 00, 00, 00, no further tick is
                                // scheduled, and a new flash-sale fetch is requested from the home
                                // module.
                                subjectHolder.tvHour.setText("00");
                                subjectHolder.tvMin.setText("00");
                                subjectHolder.tvSec.setText("00");
                                handler.removeCallbacksAndMessages(null);
                                AppModule.INS.homeModule().fetchFlashSale();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Fills up to five welfare images in fixed slots: item 0 top left, 1 top right 1, 2 top right
     * 2, 3 bottom left and 4 bottom right. The switch starts at the last index that exists and
     * falls through to item 0, so three items fill the top left and both top right slots. Each
     * image carries its NewWelfare as a tag, which the shared listener reads when tapped.
     */
    private View bindNewWelfareView(int i, View view, ViewGroup viewGroup) {
        NewWelfareHolder newWelfareHolder;
        if (view != null && view.getTag() != null) {
            newWelfareHolder = (NewWelfareHolder) view.getTag();
        } else {
            newWelfareHolder = new NewWelfareHolder();
            view = inflater.inflate(R.layout.view_home_page_new_welfare, null);
            newWelfareHolder.ivTopLeft = (ImageView) view.findViewById(R.id.qiv_left_top);
            newWelfareHolder.ivTopRight1 = (ImageView) view.findViewById(R.id.iv_top_right1);
            newWelfareHolder.ivTopRight2 = (ImageView) view.findViewById(R.id.iv_top_right2);
            newWelfareHolder.ivBottomLeft = (ImageView) view.findViewById(R.id.iv_bottom_left);
            newWelfareHolder.ivBottomRight = (ImageView) view.findViewById(R.id.iv_bottom_right);
            view.setTag(newWelfareHolder);
        }

        HomeBase homeBase = (HomeBase) getItem(i);

        if (homeBase instanceof HomePageNewWelfare) {
            HomePageNewWelfare homePageNewWelfare = (HomePageNewWelfare) homeBase;
            List<NewWelfare> newWelfareList = homePageNewWelfare.getNewWelfareList();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewWelfare newWelfare = (NewWelfare) v.getTag();
                    if (clickListener != null) {
                        clickListener.onWelfareClick(newWelfare);
                    }
                }
            };
            switch (newWelfareList.size() > 5 ? 5 : newWelfareList.size()) {
                case 5:
                    NewWelfare newWelfare1 = newWelfareList.get(4);
                    ImageLoaderUtil.INS.loadImage(context, newWelfare1.getImageUrl(), R.drawable.nopic, newWelfareHolder.ivBottomRight);
                    newWelfareHolder.ivBottomRight.setTag(newWelfare1);
                    newWelfareHolder.ivBottomRight.setOnClickListener(onClickListener);
                case 4:
                    NewWelfare newWelfare2 = newWelfareList.get(3);
                    ImageLoaderUtil.INS.loadImage(context, newWelfare2.getImageUrl(), R.drawable.nopic, newWelfareHolder.ivBottomLeft);
                    newWelfareHolder.ivBottomLeft.setTag(newWelfare2);
                    newWelfareHolder.ivBottomLeft.setOnClickListener(onClickListener);
                case 3:
                    NewWelfare newWelfare3 = newWelfareList.get(2);
                    ImageLoaderUtil.INS.loadImage(context, newWelfare3.getImageUrl(), R.drawable.nopic, newWelfareHolder.ivTopRight2);
                    newWelfareHolder.ivTopRight2.setTag(newWelfare3);
                    newWelfareHolder.ivTopRight2.setOnClickListener(onClickListener);
                case 2:
                    NewWelfare newWelfare4 = newWelfareList.get(1);
                    ImageLoaderUtil.INS.loadImage(context, newWelfare4.getImageUrl(), R.drawable.nopic, newWelfareHolder.ivTopRight1);
                    newWelfareHolder.ivTopRight1.setTag(newWelfare4);
                    newWelfareHolder.ivTopRight1.setOnClickListener(onClickListener);
                case 1:
                    NewWelfare newWelfare5 = newWelfareList.get(0);
                    ImageLoaderUtil.INS.loadImage(context, newWelfare5.getImageUrl(), R.drawable.nopic, newWelfareHolder.ivTopLeft);
                    newWelfareHolder.ivTopLeft.setTag(newWelfare5);
                    newWelfareHolder.ivTopLeft.setOnClickListener(onClickListener);
                    break;
            }
        }

        return view;
    }

    /**
     * Builds a new EntryAdapter over the entry data on every bind and gives it to the grid. A tap
     * reports the entry id as a string, the entry name and its relation type.
     */
    private View bindEntryView(int i, View view, ViewGroup viewGroup) {
        EntryHolder entryHolder;
        if (view != null && view.getTag() != null) {
            entryHolder = (EntryHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.view_home_page_entry, null);
            entryHolder = new EntryHolder();
            entryHolder.gridEntry = (NoScrollGridView) view.findViewById(R.id.grid_entry);
            view.setTag(entryHolder);
        }

        HomeBase homeBase = (HomeBase) getItem(i);
        int type = homeBase.getType();

        // Type 1 is the entry code that getView routes here, so this cast matches the routing.
        if (type == 1) {
            HomePageEntry homeEntry = (HomePageEntry) homeBase;
            final EntryAdapter adapter = new EntryAdapter(context, homeEntry.getEntryDataList());
            entryHolder.gridEntry.setAdapter(adapter);
            entryHolder.gridEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clickListener != null) {
                        // Reads from the adapter captured for this bind, so a tap maps to the
                        // entry list set at that time. A null item is ignored.
                        EntryData item = (EntryData) adapter.getItem(position);
                        if (item != null) {
                            clickListener.onChoiceEntryClick(item.getEntryId() + "", item.getEntryName(), item.getRelationType());
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * Shows one choice: a section title on the first choice only, a full-width poster, and a
     * horizontal strip of the choice's items.
     */
    private View bindChoiceView(int i, View view, ViewGroup viewGroup) {
        final ChoiceHolder choiceHolder;
        if (view != null && view.getTag() != null) {
            choiceHolder = (ChoiceHolder) view.getTag();
        } else {
            choiceHolder = new ChoiceHolder();
            view = inflater.inflate(R.layout.item_home_page_chioce, null);
            choiceHolder.tvTitle = (TextView) view.findViewById(R.id.tv_choice_title);
            choiceHolder.ivPoster = (ImageView) view.findViewById(R.id.iv_choice);
            choiceHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            view.setTag(choiceHolder);

            // The poster size is set once at inflation to the full screen width and half that as
            // height. A screen 1080 px wide gives a poster of 1080 by 540.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) choiceHolder.ivPoster.getLayoutParams();
            layoutParams.height = (int) (screenWidth / 2f);
            layoutParams.width = screenWidth;
            choiceHolder.ivPoster.setLayoutParams(layoutParams);


            // The horizontal layout manager is attached once; later binds only swap the adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            choiceHolder.recyclerView.setLayoutManager(layoutManager);
        }

        // Reads homeItems directly and casts, relying on getView to send only type 4 rows here.
        final HomePageChoice homePageChoice = (HomePageChoice) homeItems.get(i);

        if (homePageChoice.isFirstPos()) {
            choiceHolder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            choiceHolder.tvTitle.setVisibility(View.GONE);
        }
        ImageLoaderUtil.INS.loadImage(context, homePageChoice.getPic(), R.drawable.nopic1, choiceHolder.ivPoster);
        choiceHolder.ivPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onChoiceClick(homePageChoice.getId(), homePageChoice.getChoiceType());
                }
            }
        });

        final List<HomePageChoiceItem> homePageChoiceItemList = homePageChoice.getHomePageChoiceItemList();

        if (homePageChoiceItemList != null && homePageChoiceItemList.size() > 0) {
            // A new adapter on each bind carries the choice's paging flag. Tapped items are
            // reported together with the choice id.
            final ChoiceAdapter choiceAdapter = new ChoiceAdapter(context, homePageChoiceItemList, homePageChoice.isPaging(), 2);
            choiceAdapter.setItemClickListener(new ChoiceAdapter.ItemClick() {
                @Override
                public void onItemClick(HomePageChoiceItem homePageChoiceItem) {
                    if (clickListener != null) {
                        clickListener.onChoiceItemClick(homePageChoice.getId(), homePageChoiceItem);
                    }
                }
            });
            choiceHolder.recyclerView.setAdapter(choiceAdapter);
        } else {
            // Clearing the adapter keeps a recycled view from showing the items of an earlier
            // choice.
            choiceHolder.recyclerView.setAdapter(null);
        }

        return view;
    }

    /**
     * Shows one recommended good with its name, price and detail, plus a row of labels built from
     * a comma-separated string.
     */
    private View bindRecommendGoodView(int i, View view, ViewGroup viewGroup) {
        RecommendGoodHolder recommendGoodHolder;
        // Any non-null convertView is taken to carry a RecommendGoodHolder tag. This holds because
        // the list only recycles views of the same view type.
        if (view != null) {
            recommendGoodHolder = (RecommendGoodHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_home_page_recommend_good, null);
            recommendGoodHolder = new RecommendGoodHolder();
            recommendGoodHolder.tvTop = (TextView) view.findViewById(R.id.recommend_title);
            recommendGoodHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_logo);
            recommendGoodHolder.tvTitle = (TextView) view.findViewById(R.id.tv_recommend_title);
            recommendGoodHolder.tvPrice = (TextView) view.findViewById(R.id.tv_recommend_price);
            recommendGoodHolder.tvDesc = (TextView) view.findViewById(R.id.tv_recommend_desc);
            recommendGoodHolder.tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            recommendGoodHolder.labelLayout = (LinearLayout) view.findViewById(R.id.item_label);
            recommendGoodHolder.line = view.findViewById(R.id.view_line);
            recommendGoodHolder.goodsLayout = view.findViewById(R.id.ll_recommend_goods);
            view.setTag(recommendGoodHolder);
        }
        final HomePageRecommendGoods homePageRecommendGoods = (HomePageRecommendGoods)
                homeItems.get(i);

        // The listener is replaced on every bind, so a tap on a recycled row reports the good now
        // shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRecommendGoodsClick(homePageRecommendGoods);
                }
            }
        });

        if (homePageRecommendGoods.isFirstPos()) {
            recommendGoodHolder.tvTop.setVisibility(View.VISIBLE);
        } else {
            recommendGoodHolder.tvTop.setVisibility(View.GONE);
        }
        recommendGoodHolder.goodsLayout.setBackgroundColor(Color.WHITE);
        String resourceImg = homePageRecommendGoods.getResourceImg();
        ImageLoaderUtil.INS.loadImage(context, resourceImg, R.drawable.nopic, recommendGoodHolder.ivIcon);
        recommendGoodHolder.tvTitle.setText(homePageRecommendGoods.getGoodName());
        // The price is shown as given after a yen sign; it is not passed through formatPrice.
        recommendGoodHolder.tvPrice.setText("\u00a5" + homePageRecommendGoods.getGoodPrice());
        recommendGoodHolder.tvDetail.setText(homePageRecommendGoods.getDetail());

        // Labels are rebuilt from scratch on each bind. Without removeAllViews, a recycled row
        // would keep the labels of earlier goods.
        recommendGoodHolder.labelLayout.removeAllViews();
        boolean setLine = false;
        if (!TextUtils.isEmpty(homePageRecommendGoods.getGoodLabel())) {
            // Splits on commas, so "new,hot" makes two label views. String.split drops trailing
            // empty strings, so a value made only of commas gives no labels and the label row
            // stays hidden.
            String[] labels = homePageRecommendGoods.getGoodLabel().split(",");
            for (int j = 0; j < labels.length; ++j) {
                TextView textView = new TextView(context);
                // The view is added before its layout params are read, because addView gives it
                // default LinearLayout params and the cast below needs them.
                recommendGoodHolder.labelLayout.addView(textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setBackgroundResource(R.drawable.border_d9d9d9);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.leftMargin = ScreenUtils.dpToPxInt(context, 10);
                textView.setLayoutParams(layoutParams);
                // Uses 10 dp of horizontal and 5 dp of vertical padding, converted to pixels for
                // this screen.
                int left = ScreenUtils.dpToPxInt(context, 10);
                int top = ScreenUtils.dpToPxInt(context, 5);
                textView.setPadding(left, top, left, top);
                textView.setText(labels[j]);
                setLine = true;
            }
        }

        // The divider line and the label row show only when at least one label view was added.
        if (setLine) {
            recommendGoodHolder.line.setVisibility(View.VISIBLE);
            recommendGoodHolder.labelLayout.setVisibility(View.VISIBLE);
        } else {
            recommendGoodHolder.line.setVisibility(View.GONE);
            recommendGoodHolder.labelLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Shows one recommended special with its title, description, label and a horizontal strip of
     * items. Unlike the other bind methods, it checks only for a null convertView before reusing
     * the tag.
     */
    private View bindRecommendSpecialView(int i, View view, ViewGroup viewGroup) {
        RecommendSpecialHolder recommendSpecialHolder;
        if (view == null) {
            recommendSpecialHolder = new RecommendSpecialHolder();
            view = inflater.inflate(R.layout.item_home_page_recommend_special, null);
            recommendSpecialHolder.tvTop = (TextView) view.findViewById(R.id.recommend_title);
            recommendSpecialHolder.ivFav = (ImageView) view.findViewById(R.id.iv_recommend_special_fav);
            recommendSpecialHolder.tvTitle = (TextView) view.findViewById(R.id.tv_recommend_special_title);
            recommendSpecialHolder.tvDesc = (TextView) view.findViewById(R.id.tv_recommend_special_desc);
            recommendSpecialHolder.tvLabel = (TextView) view.findViewById(R.id.tv_recommend_special_label);
            recommendSpecialHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendSpecialHolder.recyclerView.setLayoutManager(layoutManager);
            view.setTag(recommendSpecialHolder);
        } else {
            recommendSpecialHolder = (RecommendSpecialHolder) view.getTag();
        }

        HomePageRecommendSpecial homePageRecommendSpecial = (HomePageRecommendSpecial) homeItems.get(i);
        if (homePageRecommendSpecial.isFirstPos()) {
            recommendSpecialHolder.tvTop.setVisibility(View.VISIBLE);
        } else {
            recommendSpecialHolder.tvTop.setVisibility(View.GONE);
        }
        recommendSpecialHolder.tvTitle.setText(homePageRecommendSpecial.getSpecialTitle());
        recommendSpecialHolder.tvDesc.setText(homePageRecommendSpecial.getSpecialDesc());
        recommendSpecialHolder.tvLabel.setText(homePageRecommendSpecial.getSpecialLabel());
        List<HomePageRecommendSpecialItem> homePageRecommendSpecialItemList = homePageRecommendSpecial.getHomePageRecommendSpecialItemList();
        // The strip's adapter is replaced only when the item list is non-empty. Otherwise the
        // RecyclerView keeps whatever adapter it already had.
        if (homePageRecommendSpecialItemList != null && homePageRecommendSpecialItemList.size() > 0) {
            RecommendSpecialAdapter adapter = new RecommendSpecialAdapter(context, homePageRecommendSpecialItemList);
            recommendSpecialHolder.recyclerView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * Shows one recommended shop with its logo, title, description, a go-to-shop link and a
     * horizontal strip of its items. The follow icon is hidden at inflation and no bind shows it
     * again.
     */
    private View bindRecommendShopView(final int i, View view, ViewGroup viewGroup) {
        RecommendShopHolder holder;
        if (view == null) {
            holder = new RecommendShopHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_page_recommend_shop, null);
            holder.tvTop = (TextView) view.findViewById(R.id.recommend_title);
            holder.ivLogo = (ImageView) view.findViewById(R.id.iv_recommend_shop_logo);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_recommend_shop_title);
            holder.tvDesc = (TextView) view.findViewById(R.id.tv_recommend_shop_desc);
            holder.ivFollow = (ImageView) view.findViewById(R.id.iv_recommend_shop_fav);
            holder.tvToShop = (TextView) view.findViewById(R.id.iv_to_shop);
            holder.line = view.findViewById(R.id.view_line);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            holder.ivFollow.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            view.setTag(holder);
        } else {
            holder = (RecommendShopHolder) view.getTag();
        }

        final HomePageRecommendShop homePageRecommendShop = (HomePageRecommendShop)
                homeItems.get(i);

        // The logo and title share this listener and report the shop itself. The go-to-shop text
        // reports through a separate callback.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRecommendShopClick(homePageRecommendShop);
                }
            }
        };

        holder.tvToShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onShopEntryClick(homePageRecommendShop);
                }
            }
        });
        holder.ivLogo.setOnClickListener(onClickListener);
        holder.tvTitle.setOnClickListener(onClickListener);

        if (homePageRecommendShop.isFirstPos()) {
            holder.tvTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvTop.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(homePageRecommendShop.getShopTitle());
        holder.tvDesc.setText(homePageRecommendShop.getShopDesc());
        String shopLogo = homePageRecommendShop.getShopLogo();
        ImageLoaderUtil.INS.loadImage(context, shopLogo, R.drawable.nopic, holder.ivLogo);
        List<HomePageChoiceItem> homePageChoiceItems = homePageRecommendShop.getHomePageChoiceItems();
        // With items, the strip and its divider show, and a tap reports both the shop and the
        // tapped item. Without items, both are hidden.
        if (homePageChoiceItems != null && homePageChoiceItems.size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            final ChoiceAdapter adapter = new ChoiceAdapter(context,
                    homePageChoiceItems, false, 1);
            adapter.setItemClickListener(new ChoiceAdapter.ItemClick() {
                @Override
                public void onItemClick(HomePageChoiceItem homePageChoiceItem) {
                    if (clickListener != null) {
                        clickListener.onRecommendShopChoiceClick(homePageRecommendShop, homePageChoiceItem);
                    }
                }
            });
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.line.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Reads the code from the item's getType. BaseAdapter expects codes from 0 to
     * getViewTypeCount() - 1, and an index past the end gives a null item here and a
     * NullPointerException on the call.
     */
    @Override
    public int getItemViewType(int position) {
        return ((HomeBase) getItem(position)).getType();
    }

    /**
     * Eight slots cover codes 0 to 7, which includes 7, the highest code getView uses.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * Sets the follow flag on every recommended shop with this relation id, so duplicate entries
     * all change together. The list redraws only when at least one shop matched.
     */
    public void updateShopFollow(int relationId, boolean follow) {
        boolean changed = false;
        if (homeItems != null) {
            for (HomeBase homeBase : homeItems) {
                if (homeBase instanceof HomePageRecommendShop) {
                    HomePageRecommendShop shop = (HomePageRecommendShop) homeBase;
                    if (shop.getRelationId() == relationId) {
                        changed = true;
                        shop.setFollow(follow);
                    }
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Views cached for a recommended shop row and kept as the row's tag.
     */
    class RecommendShopHolder {
        TextView tvTop;
        TextView tvTitle;
        TextView tvDesc;
        ImageView ivLogo;
        View line;
        RecyclerView recyclerView;
        ImageView ivFollow; // 关注
        TextView tvToShop;
    }

    /**
     * Views cached for a recommended special row and kept as the row's tag.
     */
    class RecommendSpecialHolder {
        TextView tvTop;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvLabel;
        RecyclerView recyclerView;
        ImageView ivFav;
    }

    /**
     * Views cached for a recommended goods row. labelLayout is emptied and refilled on each bind.
     */
    class RecommendGoodHolder {
        TextView tvTop;
        TextView tvTitle;
        ImageView ivIcon;
        TextView tvPrice;
        TextView tvDesc;
        TextView tvDetail;
        LinearLayout labelLayout;
        View line;
        View goodsLayout;
    }

    /**
     * Views cached for a choice row. The poster size and the strip's layout manager are set once
     * when the holder is created.
     */
    class ChoiceHolder {
        TextView tvTitle; // top
        ImageView ivPoster;
        RecyclerView recyclerView;
    }

    /**
     * Holds the entry grid, whose adapter is replaced on every bind.
     */
    public static class EntryHolder {
        NoScrollGridView gridEntry;
    }

    /**
     * Holds the five fixed welfare image slots, filled by list index as laid out in
     * bindNewWelfareView.
     */
    public static class NewWelfareHolder {
        ImageView ivTopLeft;
        ImageView ivTopRight1;
        ImageView ivTopRight2;
        ImageView ivBottomLeft;
        ImageView ivBottomRight;
    }

    /**
     * Views cached for the subject block. startCountdown keeps a reference to one of these holders
     * and writes to its time fields from the tick.
     */
    public static class SubjectHolder {
        View topLayout;
        View bottomLayout;
        RelativeLayout flashSaleLayout; // topleft
        TextView tvTimeLimitPurchase; // title
        TextView tvHour;
        TextView tvMin;
        TextView tvSec;
        TextView tvFlashSaleName; // 闪购名

        ImageView ivGoods1Icon;
        TextView tvGoods1Price; // 现价
        TextView tvGoods1FlashPrice; // 闪购价
        TextView tvGoods1OriginalPrice; // 原价

        ImageView ivGoods2Icon;
        TextView tvGoods2Price; // 现价
        TextView tvGoods2FlashPrice; // 闪购价
        TextView tvGoods2OriginalPrice; // 原价

        RelativeLayout upNewLayout; // rightGroup
        TextView tvDayNew;
        TextView tvDayNewDesc;
        ImageView ivNewGood1;
        ImageView ivNewGood2;

        ImageView ivBottomLeft;
        ImageView ivBottomMid;
        ImageView ivBottomRight;
    }

}
