/*
 * Shows the outcome of the payment identified by the "payNum" extra. initData binds the views,
 * starts loading content for two lists, then branches on payNum. The value "0" fetches a prompt
 * from the payment module and switches the screen to the failure layout. Any other value shows the
 * success layout and fetches ETC data, which may open a dialog. The dialog is kept in a field so
 * that a later load, or onDestroy, can dismiss it.
 */
package com.lorletia.iflashbuy.activity.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.EtcDataEntity;
import com.lorletia.iflashbuy.entity.order.PaymentPromptInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.ETCModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.pay.PaymentPromptCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.ETCDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.adapter.HomePageBaseAdapter;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IHomeInfoCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果
 */
public class PaymentResultActivity extends BaseActivity {

    /**
     * Assigned in initViews; initData calls initViews before either branch because both branches
     * change these views.
     */
    ImageView statusImage;
    TextView statusText;
    Button continueButton;
    Button checkOrderButton;

    TextView failToast;

    /**
     * Read from the intent in initData; the exact string "0" selects the failure path and every
     * other value selects the success path.
     */
    String payNum;

    private HomePageBaseAdapter topAdapter;
    private HomePageBaseAdapter bottomAdapter;

    /**
     * Splits the response by sort: sort 0 goes to the top list and every other sort goes to the
     * bottom list. For example, sorts [0, 2, 0] put the first and third items on top and the
     * second below. An empty response or a failure leaves both adapters untouched.
     */
    private void loadHomeInfo() {
        HomePageModule.INSTANCE.homeInfoRequest(this, "6", "type", new IHomeInfoCallBack() {
            @Override
            public void onSuccess(List<HomeInfoBaseBean> info) {
                if (info.size() > 0) {
                    final List<HomeInfoBaseBean> newTopData = new ArrayList<>();
                    final List<HomeInfoBaseBean> newBottomData = new ArrayList<>();
                    newTopData.clear();
                    newBottomData.clear();

                    for (int i = 0; i < info.size(); i++) {
                        if (info.get(i).getSort() == 0) {
                            newTopData.add(info.get(i));
                        }else{
                            newBottomData.add(info.get(i));
                        }
                    }

                    // Both adapters exist at this point because initViews creates them before it
                    // calls loadHomeInfo.
                    topAdapter.setData(newTopData);
                    bottomAdapter.setData(newBottomData);
                }
            }



            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Runs only when payNum is "0"; it shows progress and dismisses it on both success and error.
     */
    private void loadPaymentPrompt(){
        showProgressIfHidden();
        AppModule.INS.paymentModule().getPaymentPrompt(this, payNum, new PaymentPromptCallback() {

            @Override
            public void onPromptLoaded(PaymentPromptInfo.PromptInfoBusData promptInfo) {
                dismissProgressDialog();
                // A null prompt leaves the layout as inflated. A non-null prompt shows the
                // server's text, hides the continue button and restyles the status image and the
                // order button as failed.
                if (promptInfo != null) {
                    failToast.setVisibility(View.VISIBLE);
                    continueButton.setVisibility(View.GONE);
                    failToast.setText(promptInfo.getPrompt());
                    statusImage.setImageResource(R.drawable.pay_fail);
                    checkOrderButton.setBackgroundResource(R.drawable.shape_btn_green);
                    statusText.setText("订单支付失败");
                    checkOrderButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onError(String err) {
                dismissProgressDialog();
                ToastUtils.showToast(PaymentResultActivity.this,err);
            }
        });
    }

    private void initViews() {


        statusImage = (ImageView) findViewById(R.id.img_pay);
        statusText = (TextView) findViewById(R.id.txt_pay_sucOrFail);

        continueButton = (Button) findViewById(R.id.btn_go_on);
        checkOrderButton = (Button) findViewById(R.id.btn_checkOrder);

        failToast = (TextView) findViewById(R.id.txt_fail_Toast);

        RecyclerView topRec = (RecyclerView) findViewById(R.id.recyclerView_top);
        topRec.setLayoutManager(new LinearLayoutManager(this));
        topAdapter = new HomePageBaseAdapter();
        topRec.setAdapter(topAdapter);

        RecyclerView bottomRec = (RecyclerView) findViewById(R.id.recyclerView_bottom);
        bottomRec.setLayoutManager(new LinearLayoutManager(this));
        bottomAdapter = new HomePageBaseAdapter();
        bottomRec.setAdapter(bottomAdapter);

        // Called only after both adapters are assigned, since the callback writes into them.
        loadHomeInfo();

        // Both buttons use the activity as their listener; their ids are matched in handleClick.
        continueButton.setOnClickListener(this);
        checkOrderButton.setOnClickListener(this);

    }

    /**
     * Held so that a showing dialog can be dismissed before a new one replaces it, and again when
     * the activity is destroyed.
     */
    private ETCDialog etcDialog;

    private void loadEtcData() {
        showProgressIfHidden();
        ETCModule.INSTANCE.getEtcData(this, new IMSFRequestListener<EtcDataEntity>() {
            @Override
            public void onSuccess(EtcDataEntity data) {
                dismissProgressDialog();
                // Only status 1 opens the dialog. Any dialog still showing is dismissed first so
                // that two are never stacked; other statuses change nothing beyond hiding the
                // progress.
                if(data.getStatus() == 1){
                    if (etcDialog != null) {
                        if (etcDialog.isShowing()) {
                            etcDialog.dismiss();
                        }
                    }
                    etcDialog = new ETCDialog(PaymentResultActivity.this, data.getImage(), data.getUrl());
                    etcDialog.show();
                }
            }

            @Override
            public void onError(Throwable theObj) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from outliving the activity it belongs
        // to.
        if (etcDialog != null) {
            if (etcDialog.isShowing()) {
                etcDialog.dismiss();
            }
        }
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.title_pay_end);
        setRightButtonTextRes(R.string.button_bind);
        payNum = getIntent().getStringExtra("payNum");
        initViews();
        // "0" means the payment failed; the failure layout is applied only after loadPaymentPrompt
        // returns a prompt.
        if (payNum.equals("0")) {
            loadPaymentPrompt();
        } else {//支付成功
            continueButton.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.pay_suc);
            checkOrderButton.setBackgroundResource(R.drawable.bg_view_payment_order);
            statusText.setText("订单支付成功");
            loadEtcData();
        }
    }


    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_payment_result,null,false);
    }

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_go_on:
                // Continue leaves through IntentUtils without calling finish here. Check-order
                // opens the order screen with 0 and then finishes, so Back does not return to this
                // result.
                IntentUtils.openHomeScannerClearTask(this);
                break;
            case R.id.btn_checkOrder:
                IntentUtils.openOrderActivity(this,0);
                finish();
                break;
        }
    }

}
