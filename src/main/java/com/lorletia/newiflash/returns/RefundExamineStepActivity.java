/*
 * Shows how far a refund request has progressed, in two forms. initViews fills a horizontal row of
 * step views, either the full five-step flow or the three-step simplified flow chosen by
 * simplifiedFlow, then marks the reached steps through setCurrentStep. It also fills a vertical
 * list of status entries through addStatusViews and createStatusView. initData sets the title and
 * runs initViews, so the layout from createView must already be inflated. simplifiedFlow is read
 * in both initViews and setCurrentStep, so both see the same step count.
 */
package com.lorletia.newiflash.returns;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.ui.RefundStatusNewView;
import com.lorletia.newiflash.returns.ui.RefundVerticalStatusView;

public class RefundExamineStepActivity extends BaseActivity implements View.OnClickListener {

    // refunding step number views
    private RefundStatusNewView[] stepViews;
    // true = 3 steps [submit -> review -> refund done]
    // false = 5 steps [submit -> review -> send back -> received -> refund done]
    private boolean simplifiedFlow = false;

    /**
     * Container for the vertical status list. It is filled once, by addStatusViews.
     */
    private LinearLayout statusStepLayout;

    /**
     * The names line up by index with stepViews, so the entry at index i labels step view i.
     */
    private final String[] fullStepNames = new String[]{"提交申请", "商家审核", "货物寄回", "商家收货", "退款完成"};
    private final String[] simplifiedStepNames = new String[]{"提交申请", "商家审核", "退款完成"};

    private TextView serviceIdText, applyTimeText, curStepText;

    public void initViews() {
        // The array always holds five views, even in the simplified flow, where the last two are
        // hidden rather than left out.
        stepViews = new RefundStatusNewView[5];
        stepViews[0] = (RefundStatusNewView) findViewById(R.id.view_step1);
        stepViews[1] = (RefundStatusNewView) findViewById(R.id.view_step2);
        stepViews[2] = (RefundStatusNewView) findViewById(R.id.view_step3);
        stepViews[3] = (RefundStatusNewView) findViewById(R.id.view_step4);
        stepViews[4] = (RefundStatusNewView) findViewById(R.id.view_step5);
        // The first step has nothing before it, so its left connector is removed in both flows.
        stepViews[0].hideLeftLine();

            // The last visible step drops its right connector: index 2 in the simplified flow and
            // index 4 in the full one.
            if(simplifiedFlow){
                stepViews[2].hideRightLine();
                for(int i = 0; i < 3; i++){
                    stepViews[i].setStatusName(simplifiedStepNames[i]);
                    // Only the simplified path calls this, after the name is set for each of its
                    // three steps.
                    stepViews[i].updateWidths();
                }
                // GONE rather than INVISIBLE, so the three remaining steps take up the row.
                stepViews[3].setVisibility(View.GONE);
                stepViews[4].setVisibility(View.GONE);
            } else {
                stepViews[4].hideRightLine();
                for(int i = 0; i < 5; i++){
                    stepViews[i].setStatusName(fullStepNames[i]);
                }
            }

        // Marks the first two steps as reached. With the full flow, indices 0 and 1 are active and
        // 2 to 4 are not.
        setCurrentStep(2);

        serviceIdText = (TextView)findViewById(R.id.tv_service_id);
        applyTimeText = (TextView)findViewById(R.id.tv_apply_time);
        curStepText = (TextView)findViewById(R.id.tv_cur_step);

        findViewById(R.id.rl_examine).setOnClickListener(this);
        findViewById(R.id.tv_order_trace).setOnClickListener(this);
        findViewById(R.id.tv_logistics_detail).setOnClickListener(this);

        statusStepLayout = (LinearLayout) findViewById(R.id.ll_status_step);

        addStatusViews();
    }

    /**
     * Entries appear top to bottom in the order they are added. The first entry hides its top line
     * and the last hides its bottom line, so the connector runs only between entries. The two
     * upper entries are drawn active.
     */
    private void addStatusViews(){
        View refundedView = createStatusView(true, false, true, "您的服务单财务已退款，请注意查收", "2018-03-21 12:00:00");
        View approvedView = createStatusView(false, false, true, "您的服务单退款申请业务主管已审核，等待财务确认", "2018-03-21 12:00:00");
        View receivedView = createStatusView(false, true, false, "您的服务单198014266的商品已经收到", "2018-03-21 12:00:00");

        statusStepLayout.addView(refundedView);
        statusStepLayout.addView(approvedView);
        statusStepLayout.addView(receivedView);
    }

    /**
     * Each call inflates a fresh copy of the entry layout with no parent, then configures the
     * status view inside it. The caller attaches the returned root view to a container.
     */
    private View createStatusView(boolean topGone, boolean bottomGone, boolean active, String status_name, String time){
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_refund_vertical_status, null);
        RefundVerticalStatusView statusView = (RefundVerticalStatusView) view.findViewById(R.id.view_status);
        statusView.setTopGone(topGone);
        statusView.setBottomGone(bottomGone);
        statusView.setStatus(active, status_name, time);

        return view;
    }


    /**
     * Marks every step before the given index as reached.
     *
     * @param step number of reached steps
     */
    public void setCurrentStep(int step) {

        // Covers five steps in the full flow and three in the simplified one. Example: step 2 in
        // the full flow sets indices 0 and 1 true and 2, 3 and 4 false. A step of 0 or less marks
        // none, and 5 or more marks all.
        int demension = 5;
        if(simplifiedFlow){
            demension = 3;
        }
        // The loop stops at the visible step count, so in the simplified flow the hidden views 3
        // and 4 are never touched.
        for(int i = 0; i < demension; i++) {
            if(i < step){
                stepViews[i].setStatus(true);
            } else {
                stepViews[i].setStatus(false);
            }
        }
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_refund_examnie_step, null, false);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.refund_examnie));
        initViews();
    }

    @Override
    protected void handleClick(View v) {

    }

    /**
     * Clicks from the three views registered in initViews arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }
}
