/*
 * Shows the goods of one refund and collects its return shipment details (company, tracking
 * number, phone, note, images) to submit them through the refund module. initData binds the views,
 * then loadRefundDetail reads the refund from the intent, fills the goods row and requests any
 * saved logistics, which onLogisticsLoaded uses to prefill the form. Submitting either uploads the
 * chosen images first, in which case submitLogistics runs from onUploadComplete, or submits at
 * once with an empty image string. Results come back through the callback methods, which close the
 * progress dialog; a successful submit closes the screen.
 */
package com.lorletia.newiflash.returns;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.callback.ImmediatelyReturnGoodsCallback;
import com.lorletia.newiflash.returns.callback.LogisticsCallback;
import com.lorletia.newiflash.returns.callback.LogisticsCompanyCallback;
import com.lorletia.newiflash.returns.dialog.PickerValueListener;
import com.lorletia.newiflash.returns.dialog.ReturnReasonPickerDialog;
import com.lorletia.newiflash.returns.entity.LogisticsCompany;
import com.lorletia.newiflash.returns.entity.LogisticsInfo;
import com.lorletia.newiflash.returns.entity.RefundDetail;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsActivity extends RefundAddImageBaseActivity implements LogisticsCompanyCallback,
        ImmediatelyReturnGoodsCallback, LogisticsCallback {

    GridView imageGrid;
    public ImageView goodImage;
    public TextView goodName;
    public TextView goodInfo;
    public TextView goodCount;
    public TextView logisticsName;
    public TextView expressNo;
    public TextView expressPhone;
    public TextView expressDesc;
    public TextView companyName;

    /**
     * Refund read from the intent extra; it stays null when the extra is missing, and getRefundNo
     * turns that into an empty string.
     */
    private RefundDetail refundDetail;

    /**
     * Failure path of the company list request: shows the message and closes any progress dialog
     * so the screen is usable again.
     */
    @Override
    public void onCompanyError(String msg) {
        ToastUtils.showToast(this, msg);
        dismissProgressDialog();
    }

    /**
     * Company sent with the submission, set by the picker in onCompaniesLoaded or by
     * onLogisticsLoaded; while it is null, submitLogistics stops at its first check.
     */
    LogisticsCompany selectedCompany;

    /**
     * Reached once the image uploads finish; the URL string from buildImageUrls goes into the same
     * submit path used when there are no images.
     */
    @Override
    protected void onUploadComplete() {
        String imgUrls = buildImageUrls();
        submitLogistics(imgUrls);
    }

    /**
     * Id of previously saved logistics, taken from onLogisticsLoaded; it stays null for a first
     * submission and is passed unchanged to submitReturnLogistics.
     */
    private String logisticsId;

    /**
     * Both checks dismiss any progress dialog before returning, so a rejected form leaves no spinner
     * open. selectedCompany may come from the picker or be rebuilt from loaded logistics.
     */
    private void submitLogistics(String imgUrls) {
        if (selectedCompany == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.choose_logistics_band), Toast.LENGTH_SHORT)
                    .show();
            dismissProgressDialog();
            return;
        }
        String expressNumber = expressNo.getText().toString();
        if (TextUtils.isEmpty(expressNumber)) {
            Toast.makeText(getApplicationContext(), getString(R.string.choose_express_id), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            return;
        }
        // Progress is shown only after both checks pass; the result comes back through
        // onReturnSuccess or onReturnError, and both dismiss it.
        showProgressIfHidden();
        AppModule.INS.refundModule().submitReturnLogistics(logisticsId, refundDetail.getRefundNo(),
                selectedCompany.getKd100Code(), selectedCompany.getName(), expressNumber,
                expressPhone.getText().toString(), expressDesc.getText().toString(), imgUrls);
    }

    public String getRefundNo() {
        // Returning an empty string rather than null means a callback carrying a null refund
        // number does not match this screen.
        return refundDetail != null ? refundDetail.getRefundNo() : "";
    }

    private void requestLogisticsCompanies() {
        AppModule.INS.refundModule().fetchLogisticsCompanies(refundDetail.getStoreId());
    }

    private int selectedPosition = -1;

    /**
     * Reads the refund passed under the REFUND_DETAIL extra; when it is absent, the goods row
     * stays blank and no logistics request is made.
     */
    public void loadRefundDetail() {
        refundDetail = (RefundDetail) getIntent().getSerializableExtra("REFUND_DETAIL");
        if (refundDetail != null) {
            fillGoodsInfo();
            showProgressIfHidden();
            // The reply arrives in onLogisticsLoaded (for a matching refund number) or
            // onLogisticsError, and both dismiss the progress shown just above.
            AppModule.INS.refundModule().fetchRefundLogistics(refundDetail.getRefundNo());
        }

    }

    private void fillGoodsInfo() {
        goodName.setText(refundDetail.getProductName());
        // The image is requested at a 70dp square, converted to pixels for this screen's density.
        int size = CommonUtils.dpToPx(this, 70.0F);
        com.lorletia.iflashbuy.imageloader.ImageLoaderUtil.INS.loadImage(this, refundDetail.getProductImg(),
                goodImage,
                size,
                size);
        goodInfo.setText(refundDetail.getProductSku());
        // The count gets a multiplication sign in front, so a refund count of 3 shows as ×3.
        goodCount.setText("×" + refundDetail.getRefundCount());
    }

    @Override
    protected void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_choose_logistics) {

        } else if (id == R.id.iv_express_scan) {
            Log.i("returnGoods", " express_scan ");
        } else if (id == R.id.btn_logistics_submit) {
            Log.i("returnGoods", " logistics submit ");
            // With images, uploadIndex restarts at 0 so the upload sequence begins at the first
            // image; with none, submission goes straight through with an empty URL string.
            if (imageAdapter.getImageCount() > 0) {
                uploadIndex = 0;
                showProgressIfHidden();
                uploadNext();
            } else {
                submitLogistics("");
            }

        } else if (id == R.id.rl_refund_company) {
            // The company list is fetched for the refund's store; the answer lands in
            // onCompaniesLoaded or onCompanyError.
            requestLogisticsCompanies();
        }
    }

    @Override
    public void onNumberSaved(String refundNum, String error) {
        // Ignores replies that belong to a refund number other than the one on this screen.
        if (!TextUtils.equals(refundNum, getRefundNo())) {
            return;
        }
        ToastUtils.showToast(this,error);
        dismissProgressDialog();
    }

    @Override
    public void onCompaniesLoaded(final List<LogisticsCompany> companies) {
        dismissProgressDialog();
        // Names are collected in the same order as companies, so the picker position pos indexes
        // straight back into companies; picking the third name selects companies.get(2). A null or
        // empty list shows no picker.
        if (companies != null && companies.size() > 0) {
            List<String> datas = new ArrayList<>();
            for (LogisticsCompany c : companies) {
                datas.add(c.getName());
            }
            ReturnReasonPickerDialog dialog = new ReturnReasonPickerDialog();
            dialog.setReasons(datas);
            dialog.setValueListener(new PickerValueListener() {
                @Override
                public void onValuePicked(int pos, String value) {
                    selectedCompany = companies.get(pos);
                    companyName.setText(selectedCompany.getName());
                }
            });
            dialog.show(getSupportFragmentManager(), "company");
        }

    }

    @Override
    public void onLogisticsError() {
        dismissProgressDialog();
    }

    @Override
    public void finish() {
        super.finish();
        uploadIndex = 100000;
    }

    @Override
    public void onReturnSuccess() {
        dismissProgressDialog();
        ToastUtils.showToast(this, "提交成功");
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initData.
        NotificationCenter.INSTANCE.removeObserver(this);

    }

    @Override
    public void onReturnError(String error) {
        dismissProgressDialog();
        ToastUtils.showToast(this, error);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_return_goods, null, false);
    }

    @Override
    public void initData() {
        super.initData();
        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText(getString(R.string.return_goods));
        NotificationCenter.INSTANCE.addObserver(this);
        goodImage = (ImageView) findViewById(R.id.iv_good);
        goodName = (TextView) findViewById(R.id.tv_good_name);
        goodInfo = (TextView) findViewById(R.id.tv_good_info);
        goodCount = (TextView) findViewById(R.id.tv_good_count);

        logisticsName = (TextView) findViewById(R.id.tv_logistics_name);
        expressNo = (TextView) findViewById(R.id.tv_express_id);
        expressPhone = (TextView) findViewById(R.id.tv_express_phone);
        expressDesc = (TextView) findViewById(R.id.tv_express_desc);
        companyName = (TextView) findViewById(R.id.tv_refund_logistic_company);
        imageGrid = (GridView) findViewById(R.id.gv_refund_img);
        // The grid shows the images held by the inherited imageAdapter, the same adapter whose
        // image count decides whether submission uploads first.
        imageGrid.setAdapter(imageAdapter);
        findViewById(R.id.rl_choose_logistics).setOnClickListener(this);
        findViewById(R.id.iv_express_scan).setOnClickListener(this);
        findViewById(R.id.btn_logistics_submit).setOnClickListener(this);
        findViewById(R.id.rl_refund_company).setOnClickListener(this);
        goodName.setText("");
        goodInfo.setText("");
        // Called last because fillGoodsInfo and the logistics reply write into the views looked up
        // above.
        loadRefundDetail();
    }

    @Override
    public void onLogisticsLoaded(String refundNum, LogisticsInfo info) {
        if (!TextUtils.equals(refundNum, getRefundNo())) {
            return;
        }
        dismissProgressDialog();
        if (info != null && refundDetail != null) {
            expressNo.setText(info.getLogisticsNo());
            expressPhone.setText(info.getMobilePhone());
            expressDesc.setText(info.getRemark());
            logisticsId = info.getId();
            companyName.setText(info.getLogisticsVendor());
            // The rebuilt company carries the saved vendor name and code, so resubmitting without
            // opening the picker still sends them.
            selectedCompany=new LogisticsCompany();
            selectedCompany.setName( info.getLogisticsVendor());
            selectedCompany.setKd100Code(info.getLogisticsCode());
            List<String> urls = info.getImageList();
            if (imageAdapter != null) {
                // The saved image list replaces whatever the adapter held.
                imageAdapter.setImages(urls);
            }
        }
    }
}
