/*
 * Shows the shipping trace of an order or refund: a header with a four-step progress bar and
 * courier details, above a list of trace log entries. initData reads the "RefundNO" and order id
 * extras, builds the views, requests the trace by refund number when one is given and otherwise by
 * order id, then clears the header fields and list. Replies arrive through ExpressTraceCallback
 * with a key, and only those matching currentTraceKey are applied, so results for another order or
 * refund are ignored. The activity observes NotificationCenter from onResume until onDestroy.
 */
package com.lorletia.newiflash.returns;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.adapter.OrderTraceAdapter;
import com.lorletia.newiflash.returns.callback.ExpressTraceCallback;
import com.lorletia.newiflash.returns.entity.order.ExpressTrace;
import com.lorletia.newiflash.returns.entity.order.TraceLog;
import com.lorletia.newiflash.returns.ui.RefundStatusWithNameView;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderTraceActivity extends BaseActivity implements ExpressTraceCallback {
    /**
     * Must equal the length of stepNames and the number of step views looked up in initViews.
     */
    private static final int STEP_COUNT = 4;
    /**
     * Set to false in initData when a refund number is present; decides which id currentTraceKey
     * returns.
     */
    private boolean useOrderId = true;

    private PullToRefreshListView listView;
    private View headerView;
    private ImageView goodsImage;
    private TextView companyText;
    private TextView expressNumberText;
    private TextView phoneText;
    private TextView addressText;

    private OrderTraceAdapter adapter;

    private String[] stepNames = { "已发货", "运输中", "派件中", "已经签收" };
    private RefundStatusWithNameView[] stepViews;

    private String orderId;
    private String refundNo;

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_order_trace_top, null);

        goodsImage = (ImageView) headerView.findViewById(R.id.iv_goods);
        companyText = (TextView) headerView.findViewById(R.id.tv_distribution_company);
        expressNumberText = (TextView) headerView.findViewById(R.id.tv_express_number);
        phoneText = (TextView) headerView.findViewById(R.id.tv_phone_number);
        addressText = (TextView) headerView.findViewById(R.id.tv_address);

        stepViews = new RefundStatusWithNameView[STEP_COUNT];
        stepViews[0] = (RefundStatusWithNameView) headerView.findViewById(R.id.view_step1);
        stepViews[1] = (RefundStatusWithNameView) headerView.findViewById(R.id.view_step2);
        stepViews[2] = (RefundStatusWithNameView) headerView.findViewById(R.id.view_step3);
        stepViews[3] = (RefundStatusWithNameView) headerView.findViewById(R.id.view_step4);

        stepViews[0].hideLeftLine();

        for (int i = 0; i < STEP_COUNT; i++)
            stepViews[i].setStatusName(stepNames[i]);

        // Starts with the first step marked as current before any trace arrives.
        updateStatus(0);

        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header is added before the adapter is set, which older ListView versions require.
        listView.getRefreshableView().addHeaderView(headerView);

        adapter = new OrderTraceAdapter(getApplicationContext());

        listView.setAdapter(adapter);
    }

    @Override
    public void onTraceError(String key) {
        // Toasts only when the failure is for the id this screen is tracking.
        if (TextUtils.equals(currentTraceKey(), key))
            Toast.makeText(getApplicationContext(), getString(R.string.trace_fail), Toast.LENGTH_SHORT).show();
    }

    public String currentTraceKey() {
        return useOrderId ? orderId : refundNo;
    }

    @Override
    public void onTraceLoaded(String key, ExpressTrace trace) {
        if (TextUtils.equals(currentTraceKey(), key)) {
            String state = trace.getState();

            // Maps the state string to a step index: "0", "1", "2" and "-1" give step 0 (shipped),
            // "3" gives step 3 (signed), "5" gives step 2 (delivering), and any other value, null
            // included, gives step 1 (in transit). For example, state "5" lights steps 0 to 2 and
            // marks step 2 as current.
            int index = 0;
            if (TextUtils.equals(state, "0") || TextUtils.equals(state, "1") || TextUtils.equals(state, "2"))
                index = 0;
            else if (TextUtils.equals(state, "3"))
                index = 3;
            else if (TextUtils.equals(state, "5"))
                index = 2;
            else if (TextUtils.equals(state, "-1"))
                index = 0;
            else
                index = 1;

            updateStatus(index);

            // State "-1" means no data was found; a single placeholder entry with the no-data
            // message is shown instead of the log list.
            if (TextUtils.equals(state, "-1")) { // 没有查到数据
                List<TraceLog> traces = new ArrayList<TraceLog>();
                traces.add(new TraceLog("", getString(R.string.no_trace_data), ""));
                adapter.setTraces(traces);
            } else {
                List<TraceLog> traces = trace.getTraceLogList();
                adapter.setTraces(traces);
            }

            // 70dp converted to pixels for the current density, used as both width and height of
            // the thumbnail request.
            int thumbSize = CommonUtils.dpToPx(OrderTraceActivity.this, 70.0F);
            ImageLoaderUtil.INS.loadImage(getApplicationContext(), trace.getGoodsImage(), goodsImage, thumbSize, thumbSize);

            companyText.setText("配送企业：" + trace.getName());
            expressNumberText.setText("快递单号：" + trace.getNu());
            phoneText.setText("联系电话：" + trace.getPhone());
            addressText.setText(trace.getAddress());
        }
    }

    /**
     * Lights every step up to and including index and marks index as current; later steps are
     * turned off. Index 1 gives steps 0 and 1 on with step 1 marked, and steps 2 and 3 off. An
     * index of STEP_COUNT or more lights all steps without marking any, and a negative one turns
     * them all off.
     */
    public void updateStatus(int index) {

        // The outer connector lines of the first and last step are hidden on each call.
        stepViews[0].hideLeftLine();
        stepViews[STEP_COUNT - 1].hideRightLine();

        for (int i = 0; i < STEP_COUNT; i++) {
            if (i < index) {
                stepViews[i].setStatus(true);
            } else if (i == index) {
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
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observing starts on each resume and ends in onDestroy.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void initData() {
        refundNo = getIntent().getStringExtra("RefundNO");
        orderId = getIntent().getStringExtra(AppConstant.ORDER_ID_KEY);

        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText(getString(R.string.order_trace));

        initViews();

        // A non-empty refund number takes precedence over the order id; currentTraceKey then
        // matches replies keyed by refund number.
        if (!TextUtils.isEmpty(refundNo)) {
            useOrderId = false;
            AppModule.INS.refundModule().fetchExpressTraceByRefundNo(refundNo);
        } else {
            AppModule.INS.refundModule().fetchExpressTraceByOrderCode(orderId);
        }

        //加载之前先把数据清空
        companyText.setText("配送企业：");
        expressNumberText.setText("快递单号：");
        phoneText.setText("联系电话：");
        addressText.setText("");
        // Only the first and last steps have their bottom labels reset.
        stepViews[0].setBottomName("");
        stepViews[3].setBottomName("");
        List<TraceLog> traces = new ArrayList<TraceLog>();
        adapter.setTraces(traces);
    }

    @Override
    public View createView() {
        // Inflated with no parent and attachToRoot false.
        return LayoutInflater.from(this).inflate(R.layout.activity_order_trace, null, false);
    }

    protected void onContentViewCreated(View contentView) {

    }

}
