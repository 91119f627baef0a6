/*
 * Supplies views for a switcher that rotates group-buy entries. Each entry shows a top group and
 * an optional bottom group, with a member avatar, the number of people still missing and a live
 * countdown. There is one timer per slot, top and bottom, rather than per item. Binding a new item
 * cancels the slot's previous timer and starts a new one, and the end time and view are stored so
 * startTimers can rebuild the timer later. Ticks go to updateCountDownText once a second, expiry
 * is reported through the optional ICountDownListener, and start-group taps pass the group id to
 * IAddGroupBuyListener.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.GroupBuyItemEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollMemberEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.switcher.IAdvertAdapter;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class GroupBuyAdvertAdapter implements IAdvertAdapter<GroupBuyItemEntity>{
    private List<GroupBuyItemEntity> items;
    private Context context;
    /**
     * Each timer belongs to the most recently bound item in its slot, not to a particular item.
     */
    private CountDownTimer topTimer, bottomTimer;
    /**
     * These are epoch milliseconds, compared against System.currentTimeMillis.
     */
    private long topEndTime, bottomEndTime;
    private TextView topTimeView, bottomTimeView;
    private ICountDownListener countDownListener;
    private IAddGroupBuyListener addGroupBuyListener;

    public GroupBuyAdvertAdapter(Context con, List<GroupBuyItemEntity> list){
        context = con;
        items = list;
    }

    /**
     * Rebuilds each slot timer from the time left until its end time.
     */
    public void startTimers(){
        // Only slots with a live timer are rebuilt. Each is cancelled first so that two timers
        // never write to the same view. For example, an end time 90 seconds away yields a fresh
        // 90-second timer.
        if(topTimer != null){
            topTimer.cancel();
            topTimer = createTimer(topEndTime, topTimeView);
            topTimer.start();
        }
        if(bottomTimer != null){
            bottomTimer.cancel();
            bottomTimer = createTimer(bottomEndTime, bottomTimeView);
            bottomTimer.start();
        }
    }

    private CountDownTimer createTimer(long endTime, TextView timeView){
        // The duration is taken at creation, so a rebuilt timer counts the real time remaining
        // instead of repeating its earlier length.
        return new CountDownTimer(endTime - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long variable) {
                updateCountDownText(variable, timeView);
            }

            @Override
            public void onFinish() {
                if(countDownListener!=null) {
                    countDownListener.onCountDownFinish();
                }
            }
        };
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public View makeView() {
        // The view is inflated with no parent, so the switcher attaches it.
        return LayoutInflater.from(context).inflate(R.layout.group_buy_auto_list_item, null);
    }

    @Override
    public GroupBuyItemEntity getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("CutPasteId")
    @Override
    public void bindView(View view, GroupBuyItemEntity item) {
        TextView numberView = view.findViewById(R.id.tv_number);
        TextView timeView = view.findViewById(R.id.tv_time);
        TextView startGroupView = view.findViewById(R.id.tv_start_group);
        ImageView imageView = view.findViewById(R.id.iv_user);
        TextView numberBottomView = view.findViewById(R.id.tv_number_bottom);
        TextView timeBottomView = view.findViewById(R.id.tv_time_bottom);
        TextView startGroupBottomView = view.findViewById(R.id.tv_start_group_bottom);
        ImageView imageBottomView = view.findViewById(R.id.iv_user_bottom);
        RelativeLayout bottomLayout = view.findViewById(R.id.rl_bottom);
        ImageLoaderUtil.INS.loadCircleImageWithTag(view.getContext(), item.getTopEntity().getHeadPic(), imageView,
                ScreenUtils.dpToPxRounded(view.getContext(), 36.0F),
                ScreenUtils.dpToPxRounded(view.getContext(), 36.0F), R.mipmap.user_logo_default);
        // The count sits right after the two-character prefix. The span covers exactly its digits,
        // so a count of 12 colours characters 2 to 4.
        String str = "还差"+item.getTopEntity().getNotParticipateUserCount()+"人成团";
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.color_price_orange));
        spanString.setSpan(span, 2, 2+String.valueOf(item.getTopEntity().getNotParticipateUserCount()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        numberView.setText(spanString);
        // setAddGroupBuyListener must be called before a start button is tapped, because the click
        // calls the listener directly.
        startGroupView.setOnClickListener((v)->{
            addGroupBuyListener.add(item.getTopEntity().getGroupsId());
        });
        // The previous top timer is cancelled so that only the newly bound view keeps ticking.
        if(topTimer != null){
            topTimer.cancel();
            topTimer = null;
        }
        // For an end time that has already passed, the initial text shows and topTimer stays null,
        // so startTimers skips this slot.
        if(item.getTopEntity().getEndTime()> System.currentTimeMillis()){
            topTimer = createTimer(item.getTopEntity().getEndTime(), timeView);
            topEndTime = item.getTopEntity().getEndTime();
            topTimeView = timeView;
            topTimer.start();
        }else{
            timeView.setText(context.getResources().getString(R.string.group_buy_time_init));
        }
        GroupBuyScrollMemberEntity bottomEntity = item.getBottomEntity();
        if(bottomEntity != null){
            bottomLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.INS.loadCircleImageWithTag(view.getContext(), bottomEntity.getHeadPic(), imageBottomView,
                    ScreenUtils.dpToPxRounded(view.getContext(), 36.0F),
                    ScreenUtils.dpToPxRounded(view.getContext(), 36.0F), R.mipmap.user_logo_default);
            String strBottom = "还差"+bottomEntity.getNotParticipateUserCount()+"人成团";
            SpannableString spanBottom = new SpannableString(strBottom);
            // The same colour span object is applied to the bottom text.
            spanBottom.setSpan(span, 2, 2+String.valueOf(bottomEntity.getNotParticipateUserCount()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            numberBottomView.setText(spanBottom);
            startGroupBottomView.setOnClickListener((v)->{
                addGroupBuyListener.add(bottomEntity.getGroupsId());
            });
            if(bottomTimer != null){
                bottomTimer.cancel();
                bottomTimer = null;
            }
            if(item.getBottomEntity().getEndTime()> System.currentTimeMillis()){
                bottomTimer = createTimer(item.getBottomEntity().getEndTime(), timeBottomView);
                bottomEndTime = item.getBottomEntity().getEndTime();
                bottomTimeView = timeBottomView;
                bottomTimer.start();
            }else{
                timeBottomView.setText(context.getResources().getString(R.string.group_buy_time_init));
            }
        }else{
            // With no bottom group, that slot's timer is stopped and the row is hidden.
            if(bottomTimer != null){
                bottomTimer.cancel();
                bottomTimer = null;
            }
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the remaining milliseconds into padded hh:mm:ss. For example, 3,725,000 becomes
     * 3,724,000 after the subtraction, which is 3724 s, 62 min 4 s, then 1 h 2 min 4 s, shown as
     * 01:02:04.
     */
    private void updateCountDownText(long variable, TextView timeView){
        // One second is taken off the reported time before formatting. Once 1000ms or less remain,
        // the initial text shows instead of 00:00:00.
        long millisUntilFinished = variable-1000;
        if(millisUntilFinished>0){
            long hours = 0;
            long minutes = 0;
            long seconds = millisUntilFinished/1000;
            if(seconds >= 60){
                minutes = seconds/60;
                seconds = seconds % 60;
                if(minutes >= 60){
                    hours = minutes/60;
                    minutes = minutes % 60;
                }
            }
            String hoursValue;
            String minutesValue;
            String secondsValue;
            // Values under 10 get a leading zero. Hours of 100 or more show as three digits.
            if (hours < 10){
                hoursValue = "0" + hours ;
            }else{
                hoursValue = hours + "";
            }
            if (minutes < 10) {
                minutesValue = "0" + minutes + "";
            } else {
                minutesValue = minutes + "";
            }
            if (seconds < 10) {
                secondsValue = "0" + seconds;
            } else {
                secondsValue = seconds + "";
            }
            String shoppingTime = hoursValue+":"+minutesValue+":"+secondsValue;
            timeView.setText(shoppingTime);
        }else{
            timeView.setText(context.getResources().getString(R.string.group_buy_time_init));
        }
    }

    /**
     * The timers are cancelled but not set to null, so a later startTimers rebuilds both of them
     * from their stored end times.
     */
    public void stopTimers(){
        if(topTimer != null){
            topTimer.cancel();
        }
        if(bottomTimer != null){
            bottomTimer.cancel();
        }
    }

    public void setCountDownListener(ICountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Called when a slot's countdown reaches its end. The listener is optional.
     */
    public interface ICountDownListener {
        void onCountDownFinish();
    }

    public void setAddGroupBuyListener(IAddGroupBuyListener addGroupBuyListener) {
        this.addGroupBuyListener = addGroupBuyListener;
    }

    /**
     * Receives the group id of the top or bottom group whose start button was tapped.
     */
    public interface IAddGroupBuyListener {
        void add(int groupId);
    }
}
