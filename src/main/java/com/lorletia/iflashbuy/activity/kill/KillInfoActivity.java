/*
 * Shows one bargain order, chosen by the "id" intent extra, through a product view, a middle
 * action view and a record view. All three receive the same Bargain object. The detail loads in
 * every onResume, and onPause stops the product countdown and the middle animation. If the
 * activity is started with a positive "currenBargainedPrice" extra, a cut dialog appears;
 * confirming it fetches share content and opens the share screen. A status other than 0, or a
 * failed load, shows a toast and closes the activity. The right title button shows the rules
 * dialog, which is created on first use and then reused.
 */
package com.lorletia.iflashbuy.activity.kill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.entity.BargainShare;
import com.lorletia.iflashbuy.activity.kill.module.LoadCallback;
import com.lorletia.iflashbuy.activity.kill.view.KillInfoMidView;
import com.lorletia.iflashbuy.activity.kill.view.KillInfoProductView;
import com.lorletia.iflashbuy.activity.kill.view.KillInfoRecordView;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.BargainCutDialog;
import com.lorletia.iflashbuy.widget.dialog.BargainRuleDialog;
import com.lorletia.module.mashanghua.R;

public class KillInfoActivity extends BaseActivity implements LoadCallback<Bargain> {

    KillInfoProductView productView;
    KillInfoMidView midView;
    KillInfoRecordView recordView;

    private BargainRuleDialog ruleDialog;                  //菜单砍价规则弹出菜单
    private int bargainId;                                 //砍价任务单号
    /**
     * Passed as the mode of the detail request; nothing in this class changes it from 0.
     */
    private int mode = 0;                                  //砍价模式
    /**
     * Read from the intent extra; the default of 0 means the cut dialog is not shown.
     */
    private double currentPrice = 0;                       //当前砍价
    private View emptyView;                                //空白view
    Bargain bargain;                                       //当前的砍价对象
    BargainCutDialog cutDialog;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.kill_info_activity, null, false);
    }

    @Override
    public void initData() {
        this.setLayoutMinHeight(this, R.id.ll_status);
        this.setTitleText("砍价优惠购");
        this.setRightButtonText("规则");
        this.setRightButtonVisibility(View.VISIBLE);
        NotificationCenter.INSTANCE.addObserver(this);
        Intent intent = this.getIntent();
        // A missing extra leaves the id at 0, and that 0 is what is requested and later stamped
        // onto the loaded bargain.
        this.bargainId = intent.getIntExtra("id", 0);
        this.currentPrice = intent.getDoubleExtra("currenBargainedPrice", 0);
        initViews();
        if(currentPrice>0){
            // The dialog is kept in a field so that a later show reuses the same instance.
            if(cutDialog==null){
                cutDialog = new BargainCutDialog(this,currentPrice, new BargainCutDialog.BargainCutDioaloglistener() {
                    @Override
                    public void onConfirm() {
                        //发送分享请求
                        showProgressIfHidden();
                        // Requests share data with argument 1 and this order's id. On success the
                        // share fields are copied into a Share object, with the content used for
                        // both message and messageToUrl, and the share screen is opened.
                        AppModule.INS.getBargainModule().loadBargainShare(
                                KillInfoActivity.this, 1, bargainId,
                                new LoadCallback<BargainShare>() {
                                    @Override
                                    public void onLoaded(int method, BargainShare response) {
                                        dismissProgressDialog();
                                        final Share data = new Share();
                                        data.setName(response.getTitle());
                                        data.setShareUrl(response.getUrl());
                                        data.setMessage(response.getContent());
                                        data.setMessageToUrl(response.getContent());
                                        data.setImage(response.getIcon());
                                        IntentUtils.openShareActivity(KillInfoActivity.this, data);
                                    }

                                    @Override
                                    public void onLoadFailed(int method, String error) {
                                        dismissProgressDialog();
                                        ToastUtils.showToast(KillInfoActivity.this, error);
                                    }
                                }
                        );
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                cutDialog.show();
            }else{
                cutDialog.show();
            }
        }
    }

    private void initViews() {
        this.emptyView = findViewById(R.id.ll_empty);
        //产品信息
        this.productView = (KillInfoProductView) findViewById(R.id.KillInfoProductView);
        //中间操作区
        this.midView = (KillInfoMidView) findViewById(R.id.KillInfoMidView);
        //砍价记录列表
        this.recordView = (KillInfoRecordView) findViewById(R.id.KillInfoRecordView);
    }

    //加载砍价
    private void loadBargain() {
        showProgressIfHidden();
        // The result arrives in this activity's onLoaded or onLoadFailed.
        AppModule.INS.getBargainModule().loadBargainOrderDetail(this, mode, bargainId, this);
    }

    //显示砍价详情
    private void showBargain() {
        // With no bargain, only the empty view is shown and none of the three child views is
        // updated.
        if (bargain == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        //取消倒计时
        productView.cancelCountDown();
        //展示砍价的信息
        productView.setData(bargain);
        midView.setData(bargain);
        recordView.setData(bargain);
    }

    @Override
    protected void onRightButtonClick(View button) {
        if (ruleDialog == null) {
            ruleDialog = new BargainRuleDialog(this);
            ruleDialog.show();
        } else {
            ruleDialog.show();
        }
    }

    @Override
    protected void onClickTitleLeft(View button) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消倒计时
        productView.cancelCountDown();
        //取消动画
        midView.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the order and its records after returning from
        // another screen, such as the share screen.
        loadBargain();
    }


    @Override
    public void onLoaded(int method, Bargain response) {
        dismissProgressDialog();
        // Any status other than 0 closes the screen; only status 0 is displayed.
        if (response.getStatus() != 0) {
            ToastUtils.showToast(this, "任务单已失效,无法查看");
            this.finish();
        } else {
            this.bargain = response;
            // The loaded bargain is stamped with the id taken from the intent, so the child views
            // see that id.
            this.bargain.setBargainOrderId(bargainId);
            showBargain();
        }
    }

    @Override
    public void onLoadFailed(int method, String error) {
        dismissProgressDialog();
        ToastUtils.showToast(this, error);
        // A failed load closes the screen instead of leaving it empty.
        this.finish();
    }
}
