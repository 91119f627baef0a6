/*
 * Displays one order item's evaluation. initData looks up the header, avatar and review views,
 * then asks EvaluateModule for the detail of the order code and item id carried in the launching
 * Intent. The callback fills in the reviewer's avatar, name, sku, date and comment, and shows the
 * store reply block only when reply text exists. A failed request shows a toast. The pending
 * request is kept in a field so onDestroy can pass it to RxDisposeManager.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.evaluate.callback.IEvaluateDetailCallBack;
import com.lorletia.iflashbuy.entity.evaluate.SeeEvaluateBean;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.EvaluateModule;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

import io.reactivex.disposables.Disposable;

public class SeeTheEvaluateActivity extends BaseActivity {
    private TextView titleView6, nameView, skuView, dateView, userEvaluateView, storeEvaluateView;
    private ImageView logoView;
    private LinearLayout storeEvaluateLayout;

    /**
     * Pending detail request started in loadEvaluateDetail; it stays null until initData has run.
     */
    private Disposable disposable;

    /**
     * The extras are read with the keys "orderCode" and "orderitemId" (lower-case "item") and
     * passed on unchecked, so a launcher that omits one sends null to EvaluateModule.
     */
    private void loadEvaluateDetail() {
        Intent intent = getIntent();
        String orderCode = intent.getStringExtra("orderCode");
        String orderItem = intent.getStringExtra("orderitemId");

        setLayoutMinHeight(this, R.id.ll_status);
        // Every view the callback writes to is bound here, before the request is issued, so the
        // callback always finds its fields set.
        titleView6 = findViewById(R.id.txt_title);
        logoView = findViewById(R.id.civ_logo);
        nameView = findViewById(R.id.tv_name);
        skuView = findViewById(R.id.tv_sku);
        dateView = findViewById(R.id.tv_date);

        userEvaluateView = findViewById(R.id.tv_user_evaluate);
        storeEvaluateView = findViewById(R.id.tv_store_evaluate);
        storeEvaluateLayout = findViewById(R.id.ll_store_evaluate);

        titleView6.setText(R.string.txt_see_evaluate);
        disposable = EvaluateModule.INSTANCE.postEvaluateDetail(this, orderCode, orderItem, new IEvaluateDetailCallBack() {
            @Override
            public void onDetailLoaded(SeeEvaluateBean bean) {

                // The avatar is requested as a 36dp square, converted to pixels for the current
                // screen density.
                ImageLoaderUtil.INS.loadHeadImage(SeeTheEvaluateActivity.this, bean.getCommentHeadImg(),
                        logoView, (int) ScreenUtils.dpToPx(SeeTheEvaluateActivity.this, 36), (int) ScreenUtils.dpToPx(SeeTheEvaluateActivity.this, 36));
                nameView.setText(bean.getCommentMemberName());
                skuView.setText(bean.getSkuName());
                dateView.setText(bean.getCreateTime());
                userEvaluateView.setText(bean.getCommentText());
                // A store reply is optional: a null or empty text hides the whole reply layout
                // with GONE, so no blank block takes up space.
                if (bean.getCommentStoreText() != null && !bean.getCommentStoreText().isEmpty()) {
                    storeEvaluateLayout.setVisibility(View.VISIBLE);
                    storeEvaluateView.setText(bean.getCommentStoreText());
                } else {
                    storeEvaluateLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Falls back to toString() when the throwable has no message, so the toast never
                // gets null text.
                Toast.makeText(SeeTheEvaluateActivity.this,
                        e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void handleClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the request to RxDisposeManager after the activity is torn down; the field may
        // still be null if initData never ran.
        RxDisposeManager.dispose(disposable);
    }

    @Override
    public void initData() {
        loadEvaluateDetail();
    }

    @Override
    public View createView() {
        // Inflated with a null parent, so the root layout params of activity_see_the_evaluate are
        // not applied at inflation time.
        return LayoutInflater.from(this).inflate(R.layout.activity_see_the_evaluate, null, false);
    }
}
