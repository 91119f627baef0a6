/*
 * Binds bargain items to list rows, with the product image, prices, a per-row live countdown and a
 * status-dependent title and action button. Data comes in through bindData or appendItems, and
 * getView draws each row from it. Row clicks and button clicks are passed to the
 * BargainListListener set by setListener, so that listener must be set before any row is clicked.
 * Running timers are kept both on each ViewHolder and in a map keyed by the countdown view's
 * hashCode, so cancelAllTimers can stop them all, for example when the screen is closed.
 */
package com.lorletia.iflashbuy.activity.mashanghua.bargain.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.bargain.BargainItemInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 砍价列表
 */
public class BargainListNewAdapter extends SGBaseAdapter {
    private LayoutInflater inflater;
    BaseActivity activity;
    private List<BargainItemInfo> items;

    /**
     * Maps a countdown view's hashCode to the timer driving it; a reused view keeps its hashCode,
     * so rebinding replaces its entry instead of adding one.
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    /**
     * The drawables are built lazily on the first bound row and then shared by every row.
     */
    private GradientDrawable countDownDrawable;
    private GradientDrawable grayDrawable;
    private GradientDrawable redDrawable;
    private GradientDrawable orangeGradientDrawable;
    private GradientDrawable greenDrawable;

    //时间戳
    long startTime;

    //活动id
    int activityId;

    //活动编码
    String bargainCode;

    //条目监听器
    private BargainListListener listener;


    private String shareTitle;
    private String shareContent;
    private String shareImage;


    /**
     * Leaves activityId, startTime, bargainCode and the share fields at their defaults; only the
     * longer constructor fills them.
     */
    public BargainListNewAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public BargainListNewAdapter(BaseActivity activity, int activityId, long startTime, String bargainCode, String shareTitle, String shareContent, String shareImage) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.activityId = activityId;
        this.bargainCode = bargainCode;
        this.startTime = startTime;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
    }

    public interface BargainListListener {
        /**
         * item 点击
         */
        void onItemClick(BargainItemInfo itemInfo);

        /**
         * item 点击开始砍价
         */
        void onBargainClick(BargainItemInfo itemInfo);
    }

    /**
     * A null list counts as empty, so the list shows no rows before bindData or appendItems is
     * called.
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses the holder stored in the view's tag when the list recycles a row, so the child
        // views are looked up only once per inflated view.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bargain_list, null);
            holder.itemLayout = convertView.findViewById(R.id.rl_item);
            holder.productImage = convertView.findViewById(R.id.iv_product);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.priceView = convertView.findViewById(R.id.tv_price);
            holder.linePriceView = convertView.findViewById(R.id.tv_line_price);
            holder.countDownView = convertView.findViewById(R.id.tv_count_down);
            holder.buttonView = convertView.findViewById(R.id.tv_btn);
            holder.buttonLayout = convertView.findViewById(R.id.ll_btn_bargain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BargainItemInfo bargainItemInfo = (BargainItemInfo) getItem(position);
        if (bargainItemInfo != null) {
            // Creating each drawable only when it is still null makes the first getView call pay
            // the cost, and later rows reuse the same instances.
            if (orangeGradientDrawable == null) {
                orangeGradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.RIGHT_LEFT,
                        new int[]{Color.parseColor("#FF8202"), Color.parseColor("#FF461C")});
                orangeGradientDrawable.setCornerRadius(8);
                orangeGradientDrawable.setStroke(1, Color.parseColor("#00000000"));
            }
            if (greenDrawable == null) {
                greenDrawable = new GradientDrawable();
                greenDrawable.setCornerRadius(8);
                greenDrawable.setStroke(1, Color.parseColor("#33aa66"));
                greenDrawable.setColor(Color.parseColor("#33aa66"));
            }
            if (redDrawable == null) {
                redDrawable = new GradientDrawable();
                redDrawable.setCornerRadius(8);
                redDrawable.setStroke(1, Color.parseColor("#F24040"));
                redDrawable.setColor(Color.parseColor("#F24040"));
            }

            //点击事件
            holder.itemLayout.setOnClickListener(v -> {
                listener.onItemClick(bargainItemInfo);
            });
            // The first of the comma-separated images goes to the loader at 128dp square.
            if (bargainItemInfo.getImages() != null && !TextUtils.isEmpty(bargainItemInfo.getImages())) {
                List<String> imageList = new ArrayList<String>();
                imageList = splitToList(bargainItemInfo.getImages());
                ImageLoaderUtil.INS.loadImage(activity, imageList.isEmpty() ? bargainItemInfo.getImages() : imageList.get(0), holder.productImage,
                        CommonUtils.dpToPx(activity, 128.f), CommonUtils.dpToPx(activity, 128.f));
            } else {
                // Clearing the image stops a recycled row from still showing the previous item's
                // picture.
                holder.productImage.setImageDrawable(null);
            }
            holder.nameView.setText(bargainItemInfo.getProductName());
            if (bargainItemInfo.getLowPrice() != null && !TextUtils.isEmpty(bargainItemInfo.getLowPrice())) {
                String price = "¥" + bargainItemInfo.getLowPrice();
                // The 0 to 1 range passed covers just the leading ¥ character.
                holder.priceView.setText(SpannableUtil.buildSizedTextRange(activity, price, 10f, 0, 1));
                holder.priceView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }
            if (bargainItemInfo.getLinePrice() != null && !TextUtils.isEmpty(bargainItemInfo.getLinePrice())) {
                String price = "¥" + bargainItemInfo.getLinePrice();
                holder.linePriceView.setText(SpannableUtil.buildSizedTextRange(activity, price, 8f, 0, 1));
                // The strike-through flag is OR-ed into the existing paint flags, so other flags
                // are kept and the flag stays set on this view for later rows.
                holder.linePriceView.getPaint().setFlags(holder.linePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.linePriceView.setVisibility(View.VISIBLE);
            } else {
                holder.linePriceView.setVisibility(View.GONE);

            }
            if (countDownDrawable == null) {
                countDownDrawable = new GradientDrawable();
                countDownDrawable.setCornerRadius(8);
                countDownDrawable.setStroke(1, Color.parseColor("#F24040"));
                countDownDrawable.setColor(Color.parseColor("#F24040"));
            }

            if (grayDrawable == null) {
                grayDrawable = new GradientDrawable();
                grayDrawable.setCornerRadius(8);
                grayDrawable.setStroke(1, Color.parseColor("#EDEDED"));
                grayDrawable.setColor(Color.parseColor("#EDEDED"));
            }

            // Stops the timer of the item this reused view showed before, so an old countdown
            // cannot keep writing into the new row.
            if (holder.timer != null) {
                holder.timer.cancel();
            }

            // getSurplusTime is read as an absolute end time in epoch milliseconds; an end time
            // 90000 ms from now gives a 90 s countdown that ticks once per second.
            long failureMillis = bargainItemInfo.getSurplusTime() - System.currentTimeMillis();
            if (failureMillis > 0) {
                holder.countDownView.setBackgroundDrawable(countDownDrawable);
                holder.countDownView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.countDownView.setVisibility(View.VISIBLE);
                final ViewHolder finalHolder = holder;
                holder.timer = new CountDownTimer(failureMillis, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        finalHolder.countDownView.setText(formatCountDown(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // On finish, the text keeps its last tick value, and only the background
                        // and text color switch to the expired style.
                        cancelTimer(finalHolder.countDownView.hashCode());
                        finalHolder.countDownView.setBackgroundDrawable(grayDrawable);
                        finalHolder.countDownView.setTextColor(Color.parseColor("#999999"));
                    }
                }.start();
                // Registering the timer lets cancelAllTimers and cancelTimer reach it later by the
                // view's hashCode.
                countDownTimers.put(holder.countDownView.hashCode(), holder.timer);
            } else {
                holder.countDownView.setBackgroundDrawable(grayDrawable);
                holder.countDownView.setTextColor(Color.parseColor("#999999"));
                holder.countDownView.setVisibility(View.GONE);
            }
            // Empty or null amounts are replaced with "00" so the title sentence for statuses 2 to
            // 4 always has a number in each slot.
            String alreadyBar = bargainItemInfo.getAlreadyBarPrice();
            String surplusPrice = bargainItemInfo.getSurplusPrice();
            String lowPrice = bargainItemInfo.getLowPrice();
            if (alreadyBar == null || TextUtils.isEmpty(alreadyBar)) {
                alreadyBar = "00";
            }
            if (surplusPrice == null || TextUtils.isEmpty(surplusPrice)) {
                surplusPrice = "00";
            }
            if (lowPrice == null || TextUtils.isEmpty(lowPrice)) {
                lowPrice = "00";
            }
            // Statuses 0 and 1 show the product name in the title view and hide the countdown; 2,
            // 3 and 4 show the bargaining sentence instead. A status outside 0 to 4 sets none of
            // these views, so a recycled row keeps the text and listener of the row it showed
            // last.
            if (bargainItemInfo.getStatus() == 0) {
                //即将开始
                holder.nameView.setVisibility(View.GONE);
                holder.buttonView.setText("即将开始");
                holder.nameView.setVisibility(View.GONE);
                holder.titleView.setText(bargainItemInfo.getProductName());
                holder.countDownView.setVisibility(View.GONE);
                holder.buttonLayout.setBackgroundDrawable(greenDrawable);
                holder.buttonView.setOnClickListener(v -> {
                    listener.onBargainClick(bargainItemInfo);
                });
            } else if (bargainItemInfo.getStatus() == 1) {
                //未开始
                holder.nameView.setVisibility(View.GONE);
                holder.buttonView.setText("先砍一刀");
                holder.nameView.setVisibility(View.GONE);
                holder.titleView.setText(bargainItemInfo.getProductName());
                holder.countDownView.setVisibility(View.GONE);
                holder.buttonLayout.setBackgroundDrawable(orangeGradientDrawable);
                holder.buttonView.setOnClickListener(v -> {
                    listener.onBargainClick(bargainItemInfo);
                });
            } else if (bargainItemInfo.getStatus() == 2) {
                //已开始
                holder.buttonView.setText("继续砍价");
                holder.nameView.setVisibility(View.VISIBLE);
                // With alreadyBar "12.5", surplusPrice "7.5" and lowPrice "80", this gives
                // "已砍12.5元，还差7.5元即可获得底价80元购买", whose digits and dots are then styled as prices.
                String title = "已砍" + alreadyBar + "元，还差" + surplusPrice + "元即可获得底价" + lowPrice + "元购买";
                if (!TextUtils.isEmpty(title)) {
                    holder.titleView.setText(highlightPrices(title));
                }
                holder.buttonLayout.setBackgroundDrawable(orangeGradientDrawable);
                holder.buttonView.setOnClickListener(v -> {
                    listener.onBargainClick(bargainItemInfo);
                });
            } else if (bargainItemInfo.getStatus() == 3) {
                //砍价过期 重新开始砍价
                holder.countDownView.setVisibility(View.VISIBLE);
                // Reuses the countdown view to show a fixed expiry notice; this runs after the
                // countdown branch, so it overrides any visibility set there.
                holder.countDownView.setText("砍价过期,订单未成交");
                holder.countDownView.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.shape_ededed_radius_2));
                holder.buttonView.setText("重新开始砍价");
                holder.nameView.setVisibility(View.VISIBLE);
                String title = "已砍" + alreadyBar + "元，还差" + surplusPrice + "元即可获得底价" + lowPrice + "元购买";
                if (!TextUtils.isEmpty(title)) {
                    holder.titleView.setText(highlightPrices(title));
                }
                holder.buttonLayout.setBackgroundDrawable(orangeGradientDrawable);
                holder.buttonView.setOnClickListener(v -> {
                    //重新砍价
                    listener.onBargainClick(bargainItemInfo);
                });
            } else if (bargainItemInfo.getStatus() == 4) {
                //已砍到底价
                holder.buttonView.setText("立即购买");
                holder.nameView.setVisibility(View.VISIBLE);
                String title = "已砍" + alreadyBar + "元，还差" + surplusPrice + "元即可获得底价" + lowPrice + "元购买";
                if (!TextUtils.isEmpty(title)) {
                    holder.titleView.setText(highlightPrices(title));
                }
                holder.buttonLayout.setBackgroundDrawable(redDrawable);
                holder.buttonView.setOnClickListener(v -> {
                    listener.onBargainClick(bargainItemInfo);
                });
            }

        }
        return convertView;
    }

    @Override
    public void bindData(Object object) {
        // Keeps a reference to the passed list rather than a copy, so appendItems adds into that
        // same list object; the cast fails unless the object is an ArrayList of items.
        items = (ArrayList<BargainItemInfo>) object;
        notifyDataSetChanged();
    }


    /**
     * Cancels every registered timer but leaves the entries in the map.
     */
    public void cancelAllTimers() {
        if (countDownTimers == null) {
            return;
        }
        int len = this.countDownTimers.size();
        for (int i = 0; i < len; i++) {
            int key = this.countDownTimers.keyAt(i);
            CountDownTimer timer = countDownTimers.get(key);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Starts a new list when nothing was bound yet, so appending works without a prior bindData
     * call.
     */
    public void appendItems(List<BargainItemInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<BargainItemInfo>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(BargainListListener listener) {
        this.listener = listener;
    }

    /**
     * The timer field ties a row's view to the countdown currently writing into it.
     */
    public static class ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView productImage;
        private TextView nameView;
        private TextView titleView;
        private TextView priceView;
        private TextView linePriceView;
        private TextView countDownView;
        private TextView buttonView;
        private LinearLayout buttonLayout;

        CountDownTimer timer;

    }

    /**
     * Looks up the timer registered under the given view hashCode and cancels it if one exists;
     * the entry stays in the map.
     */
    public void cancelTimer(int hashCode) {
        if (countDownTimers == null) {
            return;
        }
        int len = this.countDownTimers.size();
        for (int i = 0; i < len; i++) {
            CountDownTimer timer = this.countDownTimers.get(hashCode);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Drops whole days and formats the rest as hh:mm:ss, followed by an expiry suffix. For
     * example, 90061000 ms is one day plus 3661000 ms, which gives "01:01:01  后过期".
     */
    public static String formatCountDown(long millis) {
        long leftTime = millis;
        leftTime = leftTime - (leftTime / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);
        long hour = leftTime / (60 * 60 * 1000);
        leftTime = leftTime - hour * (60 * 60 * 1000);
        long minute = leftTime / (60 * 1000);
        long second = (leftTime - minute * (60 * 1000)) / 1000;

        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second) + "  " + "后过期";
    }

    /**
     * 把String按,分割成List集合的形式
     */
    public static List<String> splitToList(String resource) {
        List<String> list = new ArrayList<String>();
        // TextUtils.isEmpty is true for null, so a null or empty input gives an empty list.
        // Trailing empty parts are dropped by String.split.
        if (!TextUtils.isEmpty(resource)) {
            String[] strs = resource.split(",");
            if (strs != null) {
                for (String i : strs) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    /**
     * 此处改变文本内容的颜色
     */
    public SpannableStringBuilder highlightPrices(String text) {
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        // Each digit gets its own price-style span, so a number such as "12" becomes two
        // one-character spans.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                ss.setSpan(new TextAppearanceSpan(activity, R.style.style_TextPrice), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (text.contains(".")) {
            int index = 0;
            // Each pass searches for the next "." after the last one found; index > 0 skips a dot
            // at position 0 and stops styling once indexOf returns -1.
            for (int i = 0; i < text.length(); i++) {
                index = index + 1;
                index = text.indexOf(".", index);
                if (index > 0) {
                    ss.setSpan(new TextAppearanceSpan(activity, R.style.style_TextPrice), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ss;
    }
}
