/*
 * Collects a refund request for products of one order, or edits an existing refund, and sends it
 * through the refund module. initData picks the mode from the intent. New requests load the order
 * and keep the products whose ids came in the intent, while edit mode rebuilds one product from
 * the passed RefundDetail. Choosing a refund method or changing the selection requests the refund
 * amount again. Submit validates the form, uploads any images through the base class, then applies
 * or updates, and replies are matched by order code or refund number before use.
 */
package com.lorletia.newiflash.returns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.lorletia.newiflash.returns.callback.ApplyRefundCallback;
import com.lorletia.newiflash.returns.callback.OrderInfoCallback;
import com.lorletia.newiflash.returns.callback.RefundAmountCallback;
import com.lorletia.newiflash.returns.callback.RefundReasonsCallback;
import com.lorletia.newiflash.returns.callback.RefundTypeListCallback;
import com.lorletia.newiflash.returns.callback.ReturnInstallnumCallback;
import com.lorletia.newiflash.returns.callback.UpdateRefundCallback;
import com.lorletia.newiflash.returns.dialog.BaseItem;
import com.lorletia.newiflash.returns.dialog.ListClickListener;
import com.lorletia.newiflash.returns.dialog.ReturnReasonDialog;
import com.lorletia.newiflash.returns.dialog.ReturnTypeDialog;
import com.lorletia.newiflash.returns.entity.OrderRefundAmount;
import com.lorletia.newiflash.returns.entity.RefundDetail;
import com.lorletia.newiflash.returns.entity.RefundProduct;
import com.lorletia.newiflash.returns.entity.RefundReason;
import com.lorletia.newiflash.returns.entity.RefundType;
import com.lorletia.newiflash.returns.entity.order.OrderDetail;
import com.solvalio.library.utils.DialogHelp;
import com.solvalio.library.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RefundApplyActivity extends RefundAddImageBaseActivity implements RefundReasonsCallback, OrderInfoCallback, RefundTypeListCallback, ApplyRefundCallback, UpdateRefundCallback, RefundAmountCallback, ReturnInstallnumCallback {
    /**
     * Upper bound for the remark: submitRefund accepts exactly 250 characters and rejects 251.
     */
    private static final int MAX_INPUT_LENGTH = 250;
    /**
     * Read from the loaded order in onOrderLoaded and passed unchanged to applyRefund. A value of
     * 1 hides the product edit button, and it stays 0 until the order loads.
     */
    private int ccbPaySwitch;
    /**
     * -1 means no refund method has been chosen yet; submitRefund and syncRefundProducts both
     * refuse to go on while it is -1.
     */
    private int returnType = -1;
    private LinearLayout containerLayout;
    private TextView returnTypeText;
    private TextView moneyText;
    private TextView reasonText;
    private TextView tipsText;
    private EditText remarkEdit;
    private GridView imageGrid;
    private Button submitButton;
    private String orderId;
    private String productId;
    private int reasonId = 0;
    /**
     * An empty name means no reason was picked. Submit checks the name, not reasonId, which stays
     * 0 until a reason is picked or loaded in edit mode.
     */
    private String reasonName = "";
    /**
     * Goods ids from the "productId_list" extra; onOrderLoaded keeps only order products whose
     * goods id appears here.
     */
    private List<String> productIds;
    /**
     * Products currently being refunded. It is null until showProducts or fillEditData sets it,
     * and both the amount request and the apply request join its goods ids and quantities.
     */
    private List<RefundProduct> selectedProducts = null;
    private OrderDetail orderDetail;
    /**
     * Server-computed amount for the current selection, used in new-request mode and replaced on
     * every matching onAmountLoaded.
     */
    private OrderRefundAmount refundAmount;
    private int refundCount;
    private RefundDetail refundDetail;
    /**
     * Set in initData when the intent carries a non-empty "RefundId". It switches the title, hides
     * the edit button, and changes where the amount and order code come from and which request
     * submit sends.
     */
    private boolean isEditMode = false;
    private ImageView editButton;

    /**
     * Update callbacks compare their refund id against this value. Without a RefundDetail it is
     * empty, so only a reply carrying an empty refund id matches.
     */
    public String getRefundNo() {
        if (refundDetail != null) {
            return refundDetail.getRefundNo();
        }
        return "";
    }

    /**
     * Edit mode rounds the stored refund amount half-up to two decimals, e.g. 7.125 becomes 7.13,
     * while new-request mode returns the server total as is. Returns 0 when the needed object is
     * missing, and callers show an empty money field for any value not above 0.
     */
    public double getRefundAmountValue() {
        if (isEditMode) {
            if (refundDetail != null) {
                double amount = refundDetail.getRefundAmount();
                BigDecimal bigDecimal = new BigDecimal(amount);
                return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else {
            if (refundAmount != null) {
                return refundAmount.getTotalAmount();
            }
        }
        return 0;
    }

    /**
     * Must run before initData reads the intent, because fillEditData and the callbacks write into
     * the views looked up here.
     */
    public void initViews() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.refund_apply2);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container_goods);
        findViewById(R.id.rl_return_type).setOnClickListener(clickListener);
        findViewById(R.id.rl_return_reason).setOnClickListener(clickListener);
        returnTypeText = (TextView) findViewById(R.id.tv_return_type_value);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        reasonText = (TextView) findViewById(R.id.tv_reason_value);
        remarkEdit = (EditText) findViewById(R.id.rt_return_msg);
        editButton = (ImageView) findViewById(R.id.iv_edit);
        moneyText = (TextView) findViewById(R.id.tv_money_value);
        imageGrid = (GridView) findViewById(R.id.gv_refund_img);
        imageGrid.setAdapter(imageAdapter);
        submitButton = (Button) findViewById(R.id.btn_submit_);
        submitButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        remarkEdit.setText("");
        remarkEdit.addTextChangedListener(textWatcher);
        // Placeholder until a real amount arrives from fillEditData, showProducts or
        // onAmountLoaded.
        moneyText.setText(String.valueOf(0f));
        // Rejects emoji and symbol characters in the remark.
        InputFilter normalInputFilter = new InputFilter() {
            Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Under the InputFilter contract, returning "" drops the whole inserted chunk when
                // any character matches, so a paste with one matching character is rejected
                // entirely. Returning null keeps the input unchanged.
                Matcher matcher = p.matcher(source);
                if (matcher.find()) {
                    ToastUtils.show(RefundApplyActivity.this, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        InputFilter[] filters = new InputFilter[1];
        filters[0] = normalInputFilter;
        // setFilters replaces the field's filter array, so this is the only filter on the remark
        // field.
        remarkEdit.setFilters(filters);
    }

    /**
     * Cuts input past MAX_INPUT_LENGTH while typing; submitRefund checks the length again before
     * sending.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        private CharSequence beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectionStart = remarkEdit.getSelectionStart();
            int selectionEnd = remarkEdit.getSelectionEnd();
            // Uses the text captured in beforeTextChanged. On overflow it deletes from one
            // character before the cursor to the selection end, writes the shortened text back and
            // moves the cursor to the end.
            if (beforeText.length() > MAX_INPUT_LENGTH) {
                Toast.makeText(getApplicationContext(), R.string.input_over, Toast.LENGTH_LONG).show();
                s.delete(selectionStart - 1, selectionEnd);
                remarkEdit.setText(s);
                remarkEdit.setSelection(s.length());
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_submit_) {
                submitRefund();
            } else if (id == R.id.rl_return_type) {
                showReturnTypeDialog();
            } else if (id == R.id.rl_return_reason) {
                showReasonDialog();
            } else if (id == R.id.iv_edit) {
                // Without a loaded order there is no returnable list to offer, so the tap is
                // ignored; edit mode never loads the order and hides this button.
                if (orderDetail == null)
                    return;

                List<RefundProduct> originProducts = (ArrayList<RefundProduct>) orderDetail.getNoReturnList(isEditMode);
                List<RefundProduct> refundProducts = new ArrayList<>();
                // Marks each returnable product as checked when its goods id matches any selected
                // product. For example, selected ids 11 and 12 check those two and clear the rest,
                // so the edit screen opens with the current selection ticked.
                for (RefundProduct p : originProducts) {
                    p.setCheck(false);
                    for (RefundProduct o : selectedProducts) {
                        if (TextUtils.equals(p.getGoodsId(), o.getGoodsId())) {
                            p.setCheck(true);
                            break;
                        }
                    }
                    refundProducts.add(p);
                }

                // The edit screen's answer comes back in onActivityResult.
                NavigationUtils.openRefundEdit(RefundApplyActivity.this, (ArrayList<RefundProduct>) refundProducts);
            }
        }
    };

    private void submitRefund() {
        // Checks run in this order and stop at the first failure, each with its own toast: method,
        // reason, empty remark, then remark too long.
        if (returnType == -1) {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_choonse_return_type),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(reasonName)) {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_choonse_return_reason),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String remark = remarkEdit.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.refund_explain_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (remark.length() > MAX_INPUT_LENGTH) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.refund_explain_is_over), Toast.LENGTH_SHORT).show();
            return;
        }

        // With images, the inherited upload sequence starts from index 0 and dispatching waits for
        // onUploadComplete. Without images, the request goes out at once with an empty picture
        // string.
        if (imageAdapter.getImageCount() > 0) {
            // upload images
            uploadIndex = 0;
            uploadNext();

            showProgressIfHidden();
        } else {
            showProgressIfHidden();
            dispatchApply(remark, "", ccbPaySwitch);
        }
    }

    @Override
    protected void onUploadComplete() {
        // Reads the remark again at this point, so text changed while images were uploading is
        // what gets sent; buildImageUrls supplies the picture string.
        String remark = remarkEdit.getText().toString();
        String pictures = buildImageUrls();
        dispatchApply(remark, pictures, ccbPaySwitch);
    }

    /**
     * Edit mode updates the existing refund by its refund number with the rounded stored amount.
     * Otherwise a new application is built from the current selection.
     */
    private void dispatchApply(String remark, String pictures, int ccbPaySwitch) {
        if (isEditMode) {
            double refundAmount = getRefundAmountValue();
            String refundId = refundDetail != null ? refundDetail.getRefundNo() : "";
            AppModule.INS.refundModule().updateRefund(this, refundId, returnType, reasonName, reasonId, refundAmount, remark, pictures);
        } else {
            submitApplyRequest(remark, pictures, ccbPaySwitch);
        }
    }

    private void submitApplyRequest(String remark, String pictures, int ccbPaySwitch) {
        // The applyQuantity argument carries the chosen returnType as text, e.g. method 2 becomes
        // "2".
        String applyQuantity = "";
        StringBuffer goods_ids = new StringBuffer("");
        StringBuffer skuQuantity = new StringBuffer("");
        if (selectedProducts != null) {
            int length = selectedProducts.size();
            // Joins goods ids and quantities in the same order with commas and no trailing comma.
            // For example, goods 11 x2 and 12 x1 give "11,12" and "2,1", and a null selection
            // sends two empty strings.
            for (int i = 0; i < length; i++) {
                RefundProduct refundProduct = selectedProducts.get(i);
                if (i == length - 1) {
                    skuQuantity.append(refundProduct.getQuantity());
                    goods_ids.append(refundProduct.getGoodsId());
                } else {
                    skuQuantity.append(refundProduct.getQuantity());
                    skuQuantity.append(",");
                    goods_ids.append(refundProduct.getGoodsId());
                    goods_ids.append(",");
                }
            }
        }

        double moneyAmount = getRefundAmountValue();

        applyQuantity = "" + returnType;
        String applyReason = reasonName;
        // Stays empty if the order details have not arrived yet.
        String store_id = "";
        if (orderDetail != null && orderDetail.getRefundOrder() != null) {
            store_id = "" + orderDetail.getRefundOrder().getStoreId();
        }
        AppModule.INS.refundModule().applyRefund(orderId, store_id, goods_ids.toString(), applyQuantity, applyReason,
                reasonId, moneyAmount, remark, pictures, skuQuantity.toString(),
                ccbPaySwitch);
    }

    private void showReturnTypeDialog() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final ReturnTypeDialog returnTypeDialog = new ReturnTypeDialog();
        returnTypeDialog.setClickListener(new ListClickListener() {
            @Override
            public void onItemSelected(int position) {
                BaseItem item = returnTypeDialog.getBaseItem(position);
                // The item's id becomes returnType, then the amount is requested again because it
                // depends on the method.
                returnType = item.itemId;
                if (!TextUtils.isEmpty(item.itemName)) {
                    returnTypeText.setText(item.itemName);
                }
                syncRefundProducts();
            }
        });
        returnTypeDialog.show(fragmentManager, "ReturnTypeDialog");
    }

    private void showReasonDialog() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final ReturnReasonDialog returnReasonDialog = new ReturnReasonDialog();
        returnReasonDialog.setClickListener(new ListClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Only the picked reason is stored here; nothing is requested from the server.
                BaseItem item = returnReasonDialog.getItem(position);
                reasonText.setText(item.itemName);
                reasonName = item.itemName;
                reasonId = item.itemId;
            }
        });
        returnReasonDialog.show(fragmentManager, "ReturnReasonDialog");
    }

    @Override
    public void onAmountLoaded(String originalOrderCode, OrderRefundAmount amount) {
        // Drops replies for any other order code, such as a late reply from an earlier request.
        // Before the order loads in new mode the expected code is empty, so only a reply with an
        // empty code would match.
        if (!TextUtils.equals(getRefundOrderCode(), originalOrderCode))
            return;
        refundAmount = amount;
        if (refundAmount != null) {
            double money = refundAmount.getTotalAmount();
            // A total of 0 or less blanks the field instead of showing a zero price.
            if (money > 0) {
                moneyText.setText("¥" + money);
            } else {
                moneyText.setText("");
            }
        }
    }

    @Override
    public void onAmountError() {
    }

    @Override
    public void onReasonsError() {
    }

    /**
     * Gives the order code used to request amounts and to filter amount replies. It comes from the
     * loaded order in new mode and from the RefundDetail in edit mode, and is empty when that
     * source is missing.
     */
    private String getRefundOrderCode() {
        if (!isEditMode) {
            if (orderDetail != null && orderDetail.getRefundOrder() != null)
                return orderDetail.getRefundOrder().getOrderCode();
        } else {
            if (refundDetail != null) {
                return refundDetail.getOrderCode();
            }
        }

        return "";
    }

    @Override
    public void onTypesError() {

    }

    /**
     * Requests a fresh refund amount for the current method and selection. It does nothing until
     * both a method and a selection exist, and it only logs when no order code is known; the reply
     * lands in onAmountLoaded.
     */
    private void syncRefundProducts() {
        if (returnType == -1)
            return;

        String orderCode = getRefundOrderCode();
        StringBuffer goods_ids = new StringBuffer("");
        StringBuffer cspQuantity = new StringBuffer("");
        if (selectedProducts != null) {
            int len = selectedProducts.size();
            // Same comma join as submitApplyRequest, e.g. "11,12" with "2,1".
            for (int i = 0; i < len; i++) {
                RefundProduct refundProduct = selectedProducts.get(i);
                if (i == len - 1) {
                    cspQuantity.append(refundProduct.getQuantity());
                    goods_ids.append(refundProduct.getGoodsId());
                } else {
                    cspQuantity.append(refundProduct.getQuantity());
                    cspQuantity.append(",");
                    goods_ids.append(refundProduct.getGoodsId());
                    goods_ids.append(",");
                }
            }

            if (!TextUtils.isEmpty(orderCode)) {
                AppModule.INS.refundModule()
                        .fetchRefundAmount(orderCode, goods_ids.toString(), returnType, cspQuantity.toString());
            } else {
                Log.e("RefundApply", "refundNo == null");
            }
        }
    }

    @Override
    public void initData() {
        // The base setup runs first, then views are bound before any intent data is applied.
        super.initData();
        initViews();

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        productId = intent.getStringExtra("productId");
        productIds = intent.getStringArrayListExtra("productId_list");
        String refundNo = intent.getStringExtra("RefundId");
        refundDetail = (RefundDetail) intent.getSerializableExtra("RefundDetail");

        // Edit mode is chosen only by a non-empty "RefundId" extra; the refund's own order code
        // then replaces the "orderId" extra.
        if (!TextUtils.isEmpty(refundNo)) {
            isEditMode = true;

            setTitle(R.string.edit_refund);
            editButton.setVisibility(View.GONE);

            if (refundDetail != null) {
                orderId = refundDetail.getOrderCode();
            }
        } else {
            if (orderId != null) {
                // Trimmed because onOrderLoaded and onOrderError compare this id exactly with the
                // code in the reply.
                orderId = orderId.trim();
            }
        }

        // Methods and reasons are fetched in both modes, though this class's own loaded callbacks
        // for them do nothing.
        AppModule.INS.refundModule().fetchRefundMethods(orderId);

        AppModule.INS.refundModule().fetchRefundReasons();

        if (!isEditMode) {
            // The progress dialog stays up until onOrderLoaded or onOrderError matches this order
            // id.
            showProgressIfHidden();

            // 获取退货商品
            AppModule.INS.refundModule().fetchOrderInfo(orderId);

            AppModule.INS.refundModule().checkInstallnum(this, orderId);
        } else {
            fillEditData();
        }

        // Closing by the title back button reports RESULT_OK, as the hardware back key does in
        // onKeyDown.
        backButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();

        // uploadIndex is the position in the inherited image upload sequence that submitRefund
        // starts at 0; finishing moves it far past that.
        uploadIndex = 100000;
    }

    private void fillEditData() {
        // Without a RefundDetail the screen keeps its empty defaults and returnType stays -1, so
        // submit stops at the method check.
        if (refundDetail == null) {
            return;
        }

        // Edit mode shows a single product rebuilt from the refund record, with quantity 1 and the
        // stored refund amount as its price.
        RefundProduct refundProduct = new RefundProduct();
        refundProduct.setProductName(refundDetail.getProductName());
        refundProduct.setProductId(refundDetail.getGoodsId() + "");
        refundProduct.setProductSku(refundDetail.getProductSku());
        refundProduct.setProductImages(refundDetail.getProductImg());
        refundProduct.setQuantity(1);
        refundProduct.setAmount(refundDetail.getRefundAmount());
        // singletonList cannot be modified, so any later change to the selection must replace the
        // list rather than add to it.
        selectedProducts = Collections.singletonList(refundProduct);

        showProducts(selectedProducts);

        double money = getRefundAmountValue();

        if (money > 0) {
            moneyText.setText("¥" + money);
        } else {
            moneyText.setText("");
        }

        // The stored refund method becomes the preselected returnType, and its display name is
        // looked up from the refund module.
        returnType = refundDetail.getRefundMethod();
        String typeValue = AppModule.INS.refundModule().getRefundMethodName(returnType);
        returnTypeText.setText(typeValue);

        remarkEdit.setText(refundDetail.getRemark());

        reasonName = refundDetail.getRefundReason();
        reasonId = refundDetail.getRefundReasonId();
        reasonText.setText(reasonName);

        List<String> images = refundDetail.getImageList();
        if (imageAdapter != null) {
            imageAdapter.setImages(images);
        }

        // Requests a fresh amount. In edit mode onAmountLoaded stores it, but getRefundAmountValue
        // keeps using the stored RefundDetail amount.
        syncRefundProducts();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.activity_refund_apply_new, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the product edit screen
        if (requestCode == 11 && data != null) {
            // Replaces the selection with what the edit screen returned and requests the amount
            // again. A result without data leaves the selection unchanged.
            ArrayList<RefundProduct> refundProducts  = (ArrayList<RefundProduct>) data.getSerializableExtra("refund_edit_list");
            showProducts(refundProducts);
            syncRefundProducts();
        }
    }

    /**
     * Rebuilds the product rows from scratch. A null list clears the rows but keeps the previous
     * selection, and null entries are skipped in the display while staying in selectedProducts.
     */
    public void showProducts(List<RefundProduct> products) {
        containerLayout.removeAllViews();

        int size = CommonUtils.dpToPx(this, 70);
        if (products != null) {
            selectedProducts = products;
            for (int i = 0; i < products.size(); i++) {
                RefundProduct product = products.get(i);
                if (product == null)
                    continue;

                View view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.view_refund_goods, null);

                ImageView goodsImage = (ImageView) view.findViewById(R.id.iv_goods);
                TextView titleText = (TextView) view.findViewById(R.id.tv_goods_name);
                TextView skuText = (TextView) view.findViewById(R.id.tv_specification);
                TextView priceText = (TextView) view.findViewById(R.id.tv_price);
                TextView countText = (TextView) view.findViewById(R.id.tv_quantity);

                titleText.setText(product.getProductName());
                skuText.setText(product.getProductSku());
                // The price always shows two decimals, e.g. 3.5 becomes ¥3.50.
                priceText.setText(SpannableUtil.buildSizedTextRange(this, "\u00A5" + String.format("%.2f", product.getAmount()), 10, 0, 1));
                countText.setText("x" + product.getQuantity());

                ImageLoaderUtil.INS.loadImage(this,
                        goodsImage, product.getProductImages(), size, size);

                containerLayout.addView(view);
            }
        }

        // Shows the amount already loaded, which still belongs to the previous selection; the
        // amount for the new selection arrives later through syncRefundProducts and
        // onAmountLoaded.
        double money = getRefundAmountValue();
        if (money > 0) {
            moneyText.setText(SpannableUtil.buildSizedText(this, "\u00A5" + money, 10));
        } else {
            moneyText.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is handled, reporting RESULT_OK as the title
        // back button does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;

        }

        return super.onKeyDown(keyCode, event);


    }

    @Override
    public void onOrderLoaded(String orderCode, OrderDetail detail) {
        // Drops replies for other order ids, so the progress dialog from initData closes only for
        // the matching reply.
        if (!TextUtils.equals(orderId, orderCode))
            return;

        dismissProgressDialog();
        orderDetail = detail;
        if (orderDetail == null)
            return;

        // A switch value of 1 hides the product edit button.
        ccbPaySwitch = orderDetail.getRefundOrder().getCcbPayActSwitch();
        editButton.setVisibility((ccbPaySwitch == 1) ? View.GONE : View.VISIBLE);

        List<RefundProduct> products = detail.getNoReturnList(isEditMode);
        List<RefundProduct> selectedProducts = new ArrayList<>();
        for (RefundProduct product : products) {
            String id = product.getGoodsId();
            // Nested matching means a goods id listed twice in productIds adds the product twice.
            // Each kept product gets its full quantity as its select count.
            for (int i = 0; i < productIds.size(); i++) {
                if (TextUtils.equals(id, productIds.get(i))) {
                    product.setSelectCount(product.getQuantity());
                    selectedProducts.add(product);
                }
            }
        }

        // The matches become the selection. The amount request that follows does nothing until a
        // refund method is chosen.
        showProducts(selectedProducts);

        syncRefundProducts();
    }

    @Override
    public void onTypesLoaded(List<RefundType> list) {
    }

    @Override
    public void onOrderError(String orderCode) {
        if (TextUtils.equals(orderId, orderCode)) {
            dismissProgressDialog();
            // A failed load leaves orderDetail null, so the edit button does nothing and the store
            // id is sent empty.
            ToastUtils.show(this, "获取退货商品失败");
        }
    }

    @Override
    public void onReasonsLoaded(List<RefundReason> list) {

    }

    @Override
    public void onApplySuccess() {
        // After a new application succeeds, the screen closes with RESULT_OK.
        Toast.makeText(getApplicationContext(), getString(R.string.refund_apply_suc),
                Toast.LENGTH_SHORT).show();

        dismissProgressDialog();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onApplyError(String error) {
        // Keeps the screen open so the form can be changed and submitted again, with the server
        // message shown in the dialog.
        dismissProgressDialog();
        new CustomDialog.Builder(this, "提交失败")
                .setMessage(error)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onRefundSubmitted(String refundNo) {
        // Shows the returned refund number and closes the progress dialog but leaves the screen
        // open.
        ToastUtils.show(this, refundNo);

        dismissProgressDialog();
    }

    @Override
    public void onRefundUpdated(String refundId, String errorMsg) {
        // Reacts only to its own refund number: it shows the given message, then the update-failed
        // string, and keeps the screen open.
        if (!TextUtils.equals(refundId, getRefundNo()))
            return;

        dismissProgressDialog();
        ToastUtils.show(this, errorMsg);

        Toast.makeText(getApplicationContext(), getString(R.string.update_refund_fail),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateError(String refundId) {
        // Reacts only to its own refund number: it shows the update-succeeded string and closes
        // with RESULT_OK.
        if (!TextUtils.equals(refundId, getRefundNo()))
            return;

        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), getString(R.string.update_refund_suc),
                Toast.LENGTH_SHORT).show();

        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onInstallnumSubmitted(String refundNo) {
        // Shows the returned text in a single-button dialog.
        DialogHelp.showSingleDialog(this, refundNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onInstallnumError(String error) {
    }
}
