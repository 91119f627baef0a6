/*
 * Lets the user rate one order item and post a written evaluation. initViews reads the order code
 * and the item from the launching Intent, finds the views and calls bindData. bindData fills the
 * header, sets every rating to 5, caps the input with MaxInputTextWatcher and wires the send
 * button. The button builds a SendEvaluateBean and sends it through
 * EvaluateModule.postSendEvaluate. On success the returned id is stored as the activity result and
 * the screen finishes; a back press stores an empty id, and GoodsEvaluateListActivity reads that
 * extra.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.evaluate.callback.ISendEvaluateCallBack;
import com.lorletia.iflashbuy.entity.evaluate.SendEvaluateBean;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.EvaluateModule;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import io.reactivex.disposables.Disposable;

/**
 * 评价详情-发表评价
 */

public class GoodsEvaluateActivity extends BaseActivity {

    private EditText evaluateInput;
    private CheckBox anonymousCheckBox;
    private TextView titleView;
    private RatingBar equalityRatingBar;
    private RatingBar serveRatingBar;
    private RatingBar logisticsRatingBar;
    Button rightButton;
    private ImageView goodsImage;
    private TextView goodsDescView;
    private TextView goodsSkuView;

    /**
     * Starts at 1 and is changed only by the checkbox listener set in bindData.
     */
    private int ifAnonymous = 1;//0-匿名评论，1-非匿名评论
    /**
     * Kept so onDestroy can release the send request if the screen closes while it is still
     * running.
     */
    private Disposable sendDisposable;
    private String orderCode;

    @Override
    public void initData() {
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
        // bindData reads this item with no null check, so the launcher must put a Serializable
        // OrderItemInfo under this key.
        OrderItemInfo orderItemInfo = (OrderItemInfo) intent.getSerializableExtra("orderItemInfo");

        setLayoutMinHeight(this, R.id.ll_status);
        titleView = (TextView) findViewById(R.id.txt_title);
        goodsDescView = (TextView) findViewById(R.id.tv_goods_desc);
        goodsSkuView = (TextView) findViewById(R.id.tv_goods_sku);
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        rightButton = (Button) findViewById(R.id.btn_title_right);

        evaluateInput = (EditText) findViewById(R.id.et_evaluate);
        anonymousCheckBox = (CheckBox) findViewById(R.id.tv_switch);
        equalityRatingBar = (RatingBar)findViewById(R.id.rating_bar_equality);
        serveRatingBar = (RatingBar)findViewById(R.id.rating_bar_serve);
        logisticsRatingBar = (RatingBar)findViewById(R.id.rating_bar_logistics);
        bindData(orderItemInfo);
    }

    @Override
    protected void handleClick(View view) {

    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_goods_evaluate, null, false);
    }

    private void bindData(final OrderItemInfo info) {
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText("评价");
        rightButton.setText(R.string.txt_evaluate_send);
        goodsDescView.setText(info.getProductName());
        goodsSkuView.setText(info.getProductSku());

        // Every score starts at the full 5, so a user who only types text sends 5, 5 and 5.
        equalityRatingBar.setRating(5);
        serveRatingBar.setRating(5);
        logisticsRatingBar.setRating(5);

        // The image is requested at 70 dp square, converted to pixels for the current density.
        ImageLoaderUtil.INS.loadImage(this, info.getProductImages(), goodsImage, (int) ScreenUtils.dpToPx(this, 70),
                (int) ScreenUtils.dpToPx(this, 70));

        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {//选中是匿名评论
                ifAnonymous = isChecked? 0 : 1;
            }
        });
        // Trims input past 200 chars as it is typed; the click handler checks the same limit of
        // 200 again before sending.
        MaxInputTextWatcher inputTextWatcher = new MaxInputTextWatcher(this, evaluateInput, 200);
        evaluateInput.addTextChangedListener(inputTextWatcher);

        rightButton.setEnabled(true);
        rightButton.setOnClickListener(v -> {
            //调用发布评价接口
            SendEvaluateBean sendEvaluateBean = new SendEvaluateBean();
            // Empty text stops here with a toast. The length counts every char, spaces included,
            // so only an empty box is refused.
            if(String.valueOf(evaluateInput.getText()).length() == 0) {
                ToastUtils.showToast(GoodsEvaluateActivity.this, R.string.toast_evaluate_null);
                return;
            } else if (String.valueOf(evaluateInput.getText()).length() > 200) {
                ToastUtils.showToast(GoodsEvaluateActivity.this, R.string.toast_evaluate_more_length);
                return;
            }
            sendEvaluateBean.setCommentText(String.valueOf(evaluateInput.getText()));
            sendEvaluateBean.setOrderCode(orderCode);
            sendEvaluateBean.setOrderitemId(info.getOrderitemId());
            sendEvaluateBean.setIfAnonymous(ifAnonymous);
            // The cast drops any fraction: a rating of 3.5 sends 3.
            sendEvaluateBean.setCommentScore((int)equalityRatingBar.getRating());
            sendEvaluateBean.setAttitudeScore((int)serveRatingBar.getRating());
            sendEvaluateBean.setLogisticsScore((int)logisticsRatingBar.getRating());

            showProgressDialog("发布中");
            // Disabled until the reply comes so a second tap cannot post the same evaluation
            // twice. Only the error path turns it back on, since success closes the screen.
            rightButton.setEnabled(false);

            sendDisposable = EvaluateModule.INSTANCE.postSendEvaluate(GoodsEvaluateActivity.this, sendEvaluateBean, new ISendEvaluateCallBack() {
                @Override
                public void onError(Throwable t) {
                    ToastUtils.showToast(GoodsEvaluateActivity.this, R.string.toast_evaluate_error);
                    dismissProgressDialog();
                    rightButton.setEnabled(true);
                }

                @Override
                public void onSuccess(String result) {
                    ToastUtils.showToast(GoodsEvaluateActivity.this, R.string.toast_evaluate_success);

                    //返回评价成功的orderitemId
                    returnResult(result);
                    dismissProgressDialog();
                    // finish comes after returnResult has set the result, so the caller receives
                    // RESULT_OK with the id the server returned.
                    finish();
                }
            });
        });
    }

    /**
     * Stores the id under orderitemId_result with RESULT_OK. The list screen drops the item whose
     * id matches and ignores an empty id.
     */
    final void returnResult(String orderItemId) {
        Intent intent = new Intent();
        intent.putExtra("orderitemId_result", orderItemId);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        //此处不需要任何数据
        returnResult("");
        // The empty id is set before super finishes the activity, so a back press still returns
        // RESULT_OK, which the list screen treats as nothing evaluated.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(sendDisposable);
    }
}
