/*
 * Runs a banner gallery found in the activity's layout. It sizes the views, binds a list of items
 * to an AdvertAdapter, and keeps a row of dot indicators in step with the selected item. A delayed
 * runnable posts update_time messages to a Handler whose callback is this object, and
 * handleMessage moves the selection forward by one. startFlag is shared by the lifecycle methods,
 * the touch listener and the runnable. A fling left on the last item opens GoodBenefitActivity,
 * and a fling right on the first item jumps to the last.
 */
package com.lorletia.iflashbuy.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.brand.GoodBenefitActivity;
import com.lorletia.iflashbuy.adapter.home.AdvertAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.AdvertData;
import com.lorletia.iflashbuy.listener.ListViewOnItemClickListener;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.SGGallery;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * Banner gallery that moves to the next item every intervalSeconds seconds while startFlag is true, using a
 * self-rescheduling runnable on handler.
 */
public class AdvertComponent implements Handler.Callback{
    private Activity context;
    private SGGallery viewFlow;
    private AdvertAdapter adapter;
    private RelativeLayout frameAds;
    private LinearLayout linearAds;
    private int intervalSeconds = 6;
    private int lastIndex;
    private Handler handler;
    private List<Item> list = null;
    private int width = 0;
    private int height = 0;

    /**
     * The height argument sizes only the outer container, in dp. The gallery gets screen width /
     * 1.32508 px; for example, 1080 px wide gives (int) 815.04 = 815 px. All views are looked up
     * by id in the activity, so its content view must already be set.
     */
    public AdvertComponent(Activity context, int height) {
        this.context = context;
        this.height = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.32508);
        this.width = context.getResources().getDisplayMetrics().widthPixels;

        this.frameAds = (RelativeLayout) context.findViewById(R.id.flyt_gallery);
        this.frameAds.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, height)));
        this.linearAds = (LinearLayout) context.findViewById(R.id.llyt_guide);
        this.viewFlow = (SGGallery) context.findViewById(R.id.gallery);
        this.viewFlow.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                this.height));

        this.handler = new Handler(this);
        this.viewFlow.setOnTouchListener(this.onTouchListener);
        this.viewFlow.setOnItemSelectedListener(this.indexSelectedListener);

        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
        LinearLayout layout = (LinearLayout) context.findViewById(R.id.ll_ads_bottom);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // The bottom margin is one eighteenth of the screen width, so 1080 / 18 = 60 px. The
        // view's existing params are changed in place, which requires them to be FrameLayout
        // params.
        layoutParams.bottomMargin = context.getResources().getDisplayMetrics().widthPixels / 18;
    }

    /**
     * Non-empty data shows the banner and rebuilds the dots. Only the first bind creates the
     * adapter and calls rehreshIndex; later binds only refresh the adapter, so these calls do not
     * start a second loop. Null or empty data hides the container.
     */
    public void setAdapter(final com.lorletia.iflashbuy.entity.home.AdvertData data) {
        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
            this.list = data.getItems();
            // A new click listener is built on each bind, so clicks resolve against the list just
            // set.
            this.viewFlow.setOnItemClickListener(new ListViewOnItemClickListener(this.context, this.list));
            this.frameAds.setVisibility(View.VISIBLE);
            initGuideView();
            if (this.adapter == null) {
                this.adapter = new AdvertAdapter(context, width,
                        height);
                this.adapter.bindData(this.list);
                this.viewFlow.setAdapter(this.adapter);
                rehreshIndex();
            } else {
                this.adapter.bindData(this.list);
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.frameAds.setVisibility(View.GONE);
        }
    }


    /**
     * Reschedules itself every intervalSeconds * 1000 ms (6000 ms) until onDestroy removes it. onPause only
     * clears startFlag, which skips the advance but keeps the loop running.
     */
    public void rehreshIndex() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //控制上次点击时间选择后 再滑动
                if (startFlag) {
                    // handleMessage looks only at what; arg1 is not read there.
                    Message msg = handler.obtainMessage(R.id.update_time);
                    msg.arg1 = 0;
                    msg.sendToTarget();
                }
                rehreshIndex();
            }
        }, intervalSeconds * 1000);
    }


    /**
     * Behaves like the AdvertData overload, except that it never changes frameAds visibility. A
     * null or empty list is ignored, which leaves the previous items and dots in place.
     */
    public void setAdapter(List<Item> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            this.viewFlow.setOnItemClickListener(new ListViewOnItemClickListener(this.context, this.list));
            initGuideView();
            if (this.adapter == null) {
                this.adapter = new AdvertAdapter(context, width,
                        height);
                this.adapter.bindData(this.list);
                this.viewFlow.setAdapter(this.adapter);
                rehreshIndex();
            } else {
                this.adapter.bindData(this.list);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds one dot ImageView per item and marks dot 0 as selected, with lastIndex reset to
     * match. All dots share one LayoutParams with a right margin of dim6. The list must be
     * non-empty, because getChildAt(0) on an empty row returns null.
     */
    private void initGuideView() {
        lastIndex = 0;
        linearAds.removeAllViews();

        int count = list.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dim6);

        for (int i = 0; i < count; i++) {
            ImageView split = new ImageView(context);
            split.setBackgroundResource(R.drawable.ic_banner_unselect);
            split.setLayoutParams(params);
            linearAds.addView(split);
        }

        linearAds.getChildAt(lastIndex).setBackgroundResource(R.drawable.ic_banner_select);
    }

    /**
     * Moves the selected drawable from the previous dot to the dot at position. This relies on
     * position being below the number of dots that initGuideView built.
     */
    private AdapterView.OnItemSelectedListener indexSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            linearAds.getChildAt(lastIndex).setBackgroundResource(R.drawable.ic_banner_unselect);
            lastIndex = position;
            linearAds.getChildAt(lastIndex).setBackgroundResource(R.drawable.ic_banner_select);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    public void onResume() {
        startFlag = true;
    }

    public void onPause() {
        startFlag = false;
    }

    /**
     * Removing every pending callback and message on handler is what ends the rehreshIndex loop.
     * The gallery bitmaps for the current list are then recycled.
     */
    public void onDestroy() {
        startFlag = false;
        handler.removeCallbacksAndMessages(null);
        if (viewFlow != null) {
            BitmapRecycle.recycleBitmap2SGImageView(viewFlow, list);
        }
    }
    /**
     * The timer runnable reads this flag. onPause, onDestroy and a touch move set it false;
     * onResume and touch up or cancel set it true. It starts true, so the gallery advances even
     * before any onResume call.
     */
    boolean startFlag = true;
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.update_time:
                if (list != null && list.size() > 0) {
                    int position = viewFlow.getSelectedItemPosition() + 1;
                    if (position >= list.size()) {
                        viewFlow.setSelection(0);
                    } else {
                        viewFlow.setSelection(position);
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }


    /**
     * Stops the gallery advancing while a finger moves and resumes it on up or cancel. Every event
     * is then passed to mDetector for fling detection. Returning false leaves the gallery to
     * handle the touch itself.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                startFlag = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                startFlag = true;
            }
            mDetector.onTouchEvent(event);
            return false;
        }
    };
    private GestureDetectorCompat mDetector;

    // In the SimpleOnGestureListener subclass you should override
    // onDown and any other gesture that you want to detect.
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final String DEBUG_TAG = "Gestures";
        /**
         * Compared in onFling with the horizontal distance between e1 and e2, in pixels. Because
         * minVelocity is 0, any nonzero horizontal speed passes.
         */
        private int verticalMinDistance = 20;
        private int minVelocity = 0;

        @Override
        public boolean onDown(MotionEvent event) {
            Log.d(DEBUG_TAG, "onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (list != null && list.size() > 0) {
                if (lastIndex != 0 && lastIndex == list.size() - 1) {
                    if ((e1.getX() - e2.getX() > verticalMinDistance) && (Math.abs(velocityX) > minVelocity)) {
                        context.startActivity(new Intent(context, GoodBenefitActivity.class));
                    }
                }
                if (lastIndex == 0) {
                    if ((e2.getX() - e1.getX() > verticalMinDistance) && (Math.abs(velocityX) > minVelocity)) {
                        //向右滑
                        viewFlow.setSelection(list.size() - 1);
                    }
                }
            }
            return true;
        }

    }

}
