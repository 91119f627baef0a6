/*
 * Shows the detail screen for one refund. Each onResume reads the "RefundId" intent extra and asks
 * the refund module to fetch the detail, and the result arrives through onDetailLoaded or
 * onDetailError, with this activity registered with NotificationCenter from initData until
 * onDestroy. onDetailLoaded stores the detail and works out whether it is a platform refund, which
 * picks a three-step or four-step progress bar. It then may request a logistics trace and finally
 * calls bindRefundDetail to fill the views. Clicks and the cancel and trace callbacks all act on
 * the stored refundDetail, so clicks do nothing until a detail has loaded.
 */
package com.lorletia.newiflash.returns;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.lorletia.newiflash.returns.callback.ExpressTraceCallback;
import com.lorletia.newiflash.returns.callback.RefundDetailCallback;
import com.lorletia.newiflash.returns.callback.ReturnCancelCallback;
import com.lorletia.newiflash.returns.dialog.RefundNoticeDialog;
import com.lorletia.newiflash.returns.entity.RefundDetail;
import com.lorletia.newiflash.returns.entity.order.ExpressTrace;
import com.lorletia.newiflash.returns.entity.order.TraceLog;
import com.lorletia.newiflash.returns.ui.RefundDetailItemAdapter;
import com.lorletia.newiflash.returns.ui.RefundStatusNewView;

import java.util.List;

public class RefundNewDetailActivity extends BaseActivity implements View.OnClickListener, RefundDetailCallback, ReturnCancelCallback, ExpressTraceCallback {

    /**
     * Four progress step views in left-to-right order; platform refunds use only the first three
     * and hide the fourth.
     */
    private RefundStatusNewView[] stepViews;
    private View refundReasonLayout;
    private TextView refundStatusText;
    private TextView refundReasonText;
    private View refundTotalLayout;
    private TextView refundTotalText;
    private TextView modifyButton;

    private TextView serviceIdText;
    private TextView applyTimeText;
    private TextView curStepText;

    private TextView reasonValueText;
    private TextView refundMoneyText;
    private TextView applyCountText;
    private TextView refundNoText;
    private TextView bottomApplyTimeText;

    private TextView contactCustomerText;
    private TextView callText;

    private TextView expressDescText;
    private TextView expressTimeText;
    private View expressLayout;
    private View expressHolderView;

    /**
     * Set in onDetailLoaded to true when the refund method is 0, 2 or 3. It selects three steps
     * instead of four, skips the logistics fetch and changes the modify button's label and
     * behaviour.
     */
    private boolean isPlatformRefund = false;
    private RefundDetailItemAdapter productAdapter;
    private RefundDetail refundDetail;
    private String refundId;
    /**
     * Labels by step index, matched to stepViews: this four-step list is used when
     * isPlatformRefund is false, and the three-step list below when it is true.
     */
    private String fullStepNames[] = {"提交申请", "商家审核", "货物寄回", "商家退款"};
    private String merchantStepNames[] = {"提交申请", "商家审核", "商家退款"};

    /**
     * Maps the status code to a step index, status label, modify button state and reason text,
     * then fills the common money, count and logistics fields. Nothing happens before a detail has
     * loaded.
     */
    private void bindRefundDetail() {
        if (refundDetail == null) {
            return;
        }

        int status = refundDetail.getStatus();
        if (status == 0) {
            setStepProgress(0);
            refundStatusText.setText("售后状态：退款待处理");
            modifyButton.setVisibility(View.VISIBLE);
            refundReasonText.setText(refundDetail.getResponseStr());
        } else if (status == 1) {
            setStepProgress(1);
            refundStatusText.setText("售后状态：已拒绝退款");
            modifyButton.setVisibility(View.GONE);
            String reason = TextUtils.isEmpty(refundDetail.getRefundRejectReason()) ? "" : refundDetail.getRefundRejectReason();
            refundReasonText.setText(refundDetail.getResponseStr() + "\n拒绝理由：" + reason);
        } else if (status == 2) {
            // For status 2, platform and non-platform refunds share step 1 but differ in label and
            // button: only non-platform refunds show the return address and a button that opens
            // the logistics form.
            setStepProgress(1);

            if (isPlatformRefund) {
                modifyButton.setVisibility(View.GONE);
                refundStatusText.setText("售后状态：退款中");
                refundReasonLayout.setVisibility(View.VISIBLE);
                refundReasonText.setText(refundDetail.getResponseStr());

            } else {
                refundStatusText.setText("售后状态：待买家发货");
                modifyButton.setText("填写物流");
                refundReasonLayout.setVisibility(View.VISIBLE);
                modifyButton.setVisibility(View.VISIBLE);
                refundReasonText.setText(refundDetail.getResponseStr() +
                        "\n退货地址信息:" + refundDetail.getMerchantName() + "(收)，" + refundDetail.getMerchantPhone() + "，地址:" + refundDetail.getRefundAddress());

            }

        } else if (status == 3) {
            setStepProgress(2);
            refundStatusText.setText("售后状态：待商家收货");
            // For platform refunds the button is shown but its label is not set here, so it keeps
            // whatever text it already had.
            if (!isPlatformRefund) {
                modifyButton.setText("修改物流");

            }

            modifyButton.setVisibility(View.VISIBLE);
            refundReasonText.setText(refundDetail.getResponseStr());

        } else if (status == 4) {
            setStepProgress(2);
            refundStatusText.setText("售后状态：已拒绝退款");
            modifyButton.setVisibility(View.GONE);
            String reason = TextUtils.isEmpty(refundDetail.getRefundRejectReason()) ? "" : refundDetail.getRefundRejectReason();
            refundReasonText.setText(refundDetail.getResponseStr() + "\n拒绝理由：" + reason + ",如有异议可联系商家协商解决或平台客服介入");

        } else if (status == 5) {
            //退款成功
            if (isPlatformRefund) {
                setStepProgress(2);
            } else {
                // For non-platform refunds, step 4 equals the step count, so setStepProgress marks
                // all four steps active with none flagged by markDone. For platform refunds, step
                // 2 is the last step, so it gets the markDone mark.
                setStepProgress(4);
            }
            refundStatusText.setText("售后状态：退款成功");
            refundReasonLayout.setVisibility(View.GONE);
            refundTotalLayout.setVisibility(View.VISIBLE);
        } else if (status == 6) {
            // With -1 no index is less than or equal to the step, so every step is set inactive.
            setStepProgress(-1);
            refundStatusText.setText("售后状态：退款关闭");
            refundReasonLayout.setVisibility(View.GONE);

        } else if (status == 9 || status == 7 || status == 8) {
            //退款中
            if (isPlatformRefund) {
                setStepProgress(2);
            } else {
                setStepProgress(4);
            }
            refundStatusText.setText("售后状态：退款中");
            modifyButton.setVisibility(View.GONE);
            refundReasonText.setText(refundDetail.getResponseStr());

        } else if (status == 10) {
            //取消退款
            refundStatusText.setText("售后状态：已取消退款");
            // Status 10 does not call setStepProgress or touch the modify button, so those keep
            // their state from initData or an earlier bind.
            refundReasonLayout.setVisibility(View.GONE);
            refundTotalLayout.setVisibility(View.VISIBLE);

        }

        reasonValueText.setText(refundDetail.getRefundReason());
        // Formats with two decimals in the default locale, e.g. an amount of 12.5 shows as
        // "¥12.50"; the same value fills the total row.
        refundMoneyText.setText("¥" + String.format("%.2f", refundDetail.getRefundAmount()));
        // Concatenating with "" makes the count a string, so setText(CharSequence) is used rather
        // than the int overload that would treat it as a resource id.
        applyCountText.setText("" + refundDetail.getRefundCount());
        refundNoText.setText(refundDetail.getRefundNo());
        bottomApplyTimeText.setText(refundDetail.getRefundSubmitDate());
        refundTotalText.setText("¥" + String.format("%.2f", refundDetail.getRefundAmount()));

        // The call entry is shown only when a service phone exists. The call action checks the
        // phone again before dialing.
        if (TextUtils.isEmpty(refundDetail.getServicePhone())) {
            callText.setVisibility(View.GONE);
        } else {
            callText.setVisibility(View.VISIBLE);
        }

        expressTimeText.setText(refundDetail.getLogisticsTime());
        // Reads the current text instead of setting a fresh one, so the placeholder set in
        // onDetailLoaded or a loaded trace line survives; only empty text is replaced.
        String expressStr = expressDescText.getText().toString();
        if (TextUtils.isEmpty(expressStr)) {
            expressStr = "暂无物流信息";
        }
        expressDescText.setText(expressStr);

    }


    /**
     * Applies the step layout for the current refund type. Only the three-step layout calls
     * updateWidths and hides the fourth view, and both branches hide the right connector line of
     * the last used step.
     */
    private void updateStepViews() {
        if (isPlatformRefund) {
            stepViews[2].hideRightLine();
            for (int i = 0; i < 3; ++i) {
                stepViews[i].setStatusName(merchantStepNames[i]);
                stepViews[i].updateWidths();
            }
            stepViews[3].setVisibility(View.GONE);
        } else {
            stepViews[3].hideRightLine();
            for (int i = 0; i < 4; ++i) {
                stepViews[i].setStatusName(fullStepNames[i]);
            }
        }
    }


    /**
     * Opens a chat for the refund's entId. It requires a loaded detail with a positive store id
     * and otherwise does nothing, and it shows a toast when the entId is empty.
     */
    private void contactCustomer() {
        if (refundDetail == null || refundDetail.getStoreId() <= 0) {
            return;
        }

        String entId = refundDetail.getEntId();
        if (!TextUtils.isEmpty(entId)) {
            NavigationUtils.openChatLoginForOrder(RefundNewDetailActivity.this, entId, "");
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.fail_to_get_chat_user_1),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every onResume, so returning from the logistics or apply screens fetches fresh data.
     * The progress indicator stays until onDetailLoaded or onDetailError dismisses it.
     */
    public void loadRefundDetail() {
        refundId = getIntent().getStringExtra("RefundId");
        showProgressIfHidden();
        AppModule.INS.refundModule().fetchRefundDetail(refundId);

    }

    @Override
    protected void handleClick(View v) {
        // Every click, including contact and call, is ignored until onDetailLoaded has stored a
        // detail.
        if (refundDetail == null) {
            return;
        }

        int id = v.getId();

        if (id == R.id.tv_contact_customer) {
            contactCustomer();

        } else if (id == R.id.tv_call) {
            if (refundDetail != null && !TextUtils.isEmpty(refundDetail.getServicePhone())) {
                SystemIntentUtils.dialPhone(RefundNewDetailActivity.this, refundDetail.getServicePhone());
            }

        } else if (id == R.id.rl_examine) {
            //审核记录
        } else if (id == R.id.rl_history) {
            // Passes the refund number, not the intent's refund id, under the "RefundId" key.
            startActivity(new Intent(this, ConsultHistoryActivity.class).putExtra("RefundId", refundDetail.getRefundNo()));

        } else if (id == R.id.tv_refund_modify) {
            // Non-platform refunds in status 2 or 3 open the logistics form with the full detail.
            // Status 0 reopens the apply screen, and other cases do nothing.
            if (!isPlatformRefund && (refundDetail.getStatus() == 2 || refundDetail.getStatus() == 3)) {
                startActivity(new Intent(this, ReturnGoodsActivity.class).putExtra("RefundId", refundId).putExtra("REFUND_DETAIL", refundDetail));

            } else if (refundDetail.getStatus() == 0) {
                NavigationUtils.openRefundApplyWithDetail(this, refundId, refundDetail);
            }

        } else if (id == R.id.tv_refund_status) {
            // The status label is clickable (set in initData) and opens a notice dialog tagged
            // "RefundNoticeDialog".
            FragmentManager fm = getSupportFragmentManager();
            RefundNoticeDialog dialog = new RefundNoticeDialog();
            dialog.show(fm, "RefundNoticeDialog");

        } else if (id == R.id.rl_express) {
            if (refundDetail != null) {
                // Opens the trace screen by refund number with an empty first argument.
                NavigationUtils.openOrderTrace(this, "", refundDetail.getRefundNo());
            }

        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Routes the title bar's right button to the same chat flow, although initData hides that
        // button.
        contactCustomer();
    }


    /**
     * Turns on every step up to and including the given index and also marks that index with
     * markDone; later steps are turned off. Example: step 1 with four steps gives step 0 on, step
     * 1 on and marked, and steps 2 and 3 off. The step count follows isPlatformRefund, so the
     * refund type must be set before this is called.
     */
    public void setStepProgress(int step) {
        int stepCount = isPlatformRefund ? 3 : 4;

        stepViews[0].hideLeftLine();
        stepViews[stepCount - 1].hideRightLine();
        for (int i = 0; i < stepCount; ++i) {
            if (i < step) {
                stepViews[i].setStatus(true);
            } else if (i == step) {
                stepViews[i].setStatus(true);
                stepViews[i].markDone();
            } else {
                stepViews[i].setStatus(false);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver call made in initData.
        NotificationCenter.INSTANCE.removeObserver(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key first, but the back key always sets RESULT_OK, finishes
        // and reports the event as consumed, matching the title back button.
        boolean result = super.onKeyDown(keyCode, event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRefundDetail();
    }

    @Override
    public void onDetailError() {
        ToastUtils.show(getApplicationContext(), getString(R.string.refund_detail_fail));
        // Dismisses the progress shown by loadRefundDetail; the views keep their previous
        // contents.
        dismissProgressDialog();
    }

    @Override
    public void initData() {
        this.setLayoutMinHeight(this, R.id.ll_status);
        setTitleText(getString(R.string.refund_detail));
        // Registers for the notifications removed again in onDestroy.
        NotificationCenter.INSTANCE.addObserver(this);

        // The four step views must exist in the layout, because later code indexes stepViews 0 to
        // 3 directly.
        stepViews = new RefundStatusNewView[4];
        stepViews[0] = findViewById(R.id.view_step1);
        stepViews[1] = findViewById(R.id.view_step2);
        stepViews[2] = findViewById(R.id.view_step3);
        stepViews[3] = findViewById(R.id.view_step4);
        stepViews[0].hideLeftLine();

        refundReasonLayout = findViewById(R.id.ll_refund_reason);
        refundStatusText = (TextView) findViewById(R.id.tv_refund_status);
        refundReasonText = (TextView) findViewById(R.id.tv_refund_reason);
        findViewById(R.id.rl_history).setOnClickListener(this);

        refundTotalLayout = findViewById(R.id.rl_refund_total);
        refundTotalText = (TextView) findViewById(R.id.tv_refund_total);
        modifyButton = (TextView) findViewById(R.id.tv_refund_modify);
        modifyButton.setOnClickListener(this);
        refundStatusText.setOnClickListener(this);

        serviceIdText = (TextView) findViewById(R.id.tv_service_id);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        curStepText = (TextView) findViewById(R.id.tv_cur_step);

        findViewById(R.id.rl_examine).setOnClickListener(this);

        RecyclerView itemList = (RecyclerView) findViewById(R.id.recyclerView);
        productAdapter = new RefundDetailItemAdapter();
        itemList.setAdapter(productAdapter);
        itemList.setLayoutManager(new LinearLayoutManager(this));

        reasonValueText = (TextView) findViewById(R.id.tv_reason_value);
        refundMoneyText = (TextView) findViewById(R.id.tv_refund_money);
        applyCountText = (TextView) findViewById(R.id.tv_apply_count);
        refundNoText = (TextView) findViewById(R.id.tv_refund_no);
        bottomApplyTimeText = (TextView) findViewById(R.id.tv_bottom_apply_time);

        contactCustomerText = (TextView) findViewById(R.id.tv_contact_customer);
        callText = (TextView) findViewById(R.id.tv_call);
        contactCustomerText.setOnClickListener(this);
        callText.setOnClickListener(this);

        expressDescText = (TextView) findViewById(R.id.tv_express_desc);
        expressTimeText = (TextView) findViewById(R.id.tv_express_time);
        expressLayout = findViewById(R.id.rl_express);
        expressHolderView = findViewById(R.id.view_express_holder);
        expressLayout.setOnClickListener(this);

        // The logistics row and its spacer stay hidden until onDetailLoaded finds a non-platform
        // refund in a shipped status.
        expressLayout.setVisibility(View.GONE);
        expressHolderView.setVisibility(View.GONE);

        // Clears the detail fields before any data arrives. This matters because bindRefundDetail
        // keeps any non-empty logistics text.
        reasonValueText.setText("");
        refundMoneyText.setText("");
        applyCountText.setText("");
        refundNoText.setText("");
        bottomApplyTimeText.setText("");
        expressDescText.setText("");
        expressTimeText.setText("");

        backButton.setOnClickListener((v) -> {
            setResult(RESULT_OK);
            finish();
        });

        setRightButtonVisibility(View.GONE);
    }

    @Override
    public View createView() {
        // Inflates without a parent, so the root's layout params come from whatever later attaches
        // it.
        return LayoutInflater.from(this).inflate(R.layout.activity_retuen_new_detail, null, false);
    }

    @Override
    public void onCancelSuccess() {
        ToastUtils.show(getApplicationContext(), "取消成功");
        // Returns RESULT_OK so the caller can refresh after the cancellation.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDetailLoaded(RefundDetail detail) {
        refundDetail = detail;
        // isPlatformRefund must be set before updateStepViews and bindRefundDetail, which both
        // branch on it.
        isPlatformRefund = (refundDetail.getRefundMethod() == 0 || refundDetail.getRefundMethod() == 2 || refundDetail.getRefundMethod() == 3);

        dismissProgressDialog();
        // An empty product list leaves the adapter holding whatever items it had before.
        if (detail.getProductList().size() > 0) {
            productAdapter.updateItems(detail.getProductList());
        }

        updateStepViews();
        // Platform refunds never change the logistics row, so it stays hidden from initData.
        if (!isPlatformRefund) {
            int status = refundDetail.getStatus();
            // Only these statuses request a trace by refund number. The row shows a placeholder
            // until onTraceLoaded or onTraceError replaces it.
            if (status == 3 || status == 4 || status == 5 || status == 7 || status == 8 || status == 9) {
                AppModule.INS.refundModule().fetchExpressTraceByRefundNo(refundDetail.getRefundNo());

                expressLayout.setVisibility(View.VISIBLE);
                expressDescText.setText("查询中...");
                expressHolderView.setVisibility(View.VISIBLE);

            } else {
                expressLayout.setVisibility(View.GONE);
                expressHolderView.setVisibility(View.GONE);

            }
        }

        // This runs after the "查询中..." placeholder is set, so the placeholder is kept and the
        // logistics text becomes "暂无物流信息" only when it is empty.
        bindRefundDetail();
    }

    @Override
    public void onTraceError(String message) {
        expressDescText.setText("暂无物流信息");
    }

    @Override
    public void onTraceLoaded(String refundNo, ExpressTrace trace) {
        //更新物流信息
        if (TextUtils.equals(refundNo, refundDetail != null ? refundDetail.getRefundNo() : "")) {
            List<TraceLog> traces = trace.getTraceLogList();
            if (traces != null && traces.size() > 0) {
                // Shows the first log entry's text and time; an empty or null list shows the
                // no-logistics text instead.
                TraceLog newUpdate = traces.get(0);

                expressDescText.setText(newUpdate.getContext());
                expressTimeText.setText(newUpdate.getFtime());
            } else {
                expressDescText.setText("暂无物流信息");
            }
        }
    }

    @Override
    public void onCancelError(String message) {
        // Shows the message as given and dismisses the progress indicator; the screen stays open.
        ToastUtils.show(getApplicationContext(), message);
        dismissProgressDialog();
    }
}
