/*
 * Lets the buyer fill in invoice details for an order in a bottom sheet and returns them through
 * OnInvoiceListener. One InvoiceInfo carries the choice: singleOrCompany is 0 for a person and 1
 * for a company, and pagerOrE is 0 for paper and 1 for electronic. onClick writes these values as
 * the options are tapped. onCreate replays a passed-in InvoiceInfo by calling performClick on the
 * matching options, so the same onClick code sets both the look and the stored values. Submitting
 * checks the company fields, copies the text and closes the dialog.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.settle.InvoiceInfo;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.ToastUtils;

public class OrderInvoiceDialog extends Dialog implements View.OnClickListener {
    private ImageView singleCheckIcon;
    private ImageView companyCheckIcon;
    private TextView singleLabel;
    private TextView companyLabel;

    private EditText titleEdit;
    private EditText codeEdit;
    private EditText emailEdit;

    private TextView paperTypeLabel;
    private TextView electronicTypeLabel;

    private View singleLayout;
    private View companyLayout;
    private View bottomLayout;

    private Context context;
    /**
     * The object passed in is updated in place and handed back on submit; it stays null until the
     * first click if none was given.
     */
    private InvoiceInfo invoiceInfo;
    private OnInvoiceListener listener;

    public OrderInvoiceDialog(@NonNull Context context, InvoiceInfo invoiceInfo, OnInvoiceListener listener) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.invoiceInfo = invoiceInfo;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Creating the object lazily lets every branch below write to it, even when the dialog was
        // opened without existing invoice data.
        if (invoiceInfo == null) {
            invoiceInfo = new InvoiceInfo();
        }
        switch (v.getId()){
            //单位
            case R.id.ll_order_company:
                singleCheckIcon.setImageResource(R.drawable.store_uncheck);
                companyCheckIcon.setImageResource(R.drawable.store_check);
                bottomLayout.setVisibility(View.VISIBLE);
                singleLabel.setTextColor(Color.parseColor("#333333"));
                invoiceInfo.setSingleOrCompany(1);
                break;
            //个人
            case R.id.ll_order_single:
                singleCheckIcon.setImageResource(R.drawable.store_check);
                companyCheckIcon.setImageResource(R.drawable.store_uncheck);
                bottomLayout.setVisibility(View.GONE);
                companyLabel.setTextColor(Color.parseColor("#333333"));
                invoiceInfo.setSingleOrCompany(0);
                break;
            //电子
            case R.id.tv_invoice_paper_type_e:
                electronicTypeLabel.setTextColor(Color.parseColor("#33aa66"));
                electronicTypeLabel.setBackgroundResource(R.drawable.border_corner_01b252);
                paperTypeLabel.setTextColor(Color.parseColor("#979797"));
                paperTypeLabel.setBackgroundResource(R.drawable.bg_rect_979797);
                invoiceInfo.setPagerOrE(1);
                break;
            //纸质
            case R.id.tv_invoice_type_paper:
                paperTypeLabel.setTextColor(Color.parseColor("#33aa66"));
                paperTypeLabel.setBackgroundResource(R.drawable.border_corner_01b252);
                electronicTypeLabel.setTextColor(Color.parseColor("#979797"));
                electronicTypeLabel.setBackgroundResource(R.drawable.bg_rect_979797);
                invoiceInfo.setPagerOrE(0);
                break;
            //提交
            case R.id.btn_detrmine:
                // For a company invoice the title and the identification number must be filled
                // together. A title without a number, or a number without a title, stops here with
                // a toast asking for the missing one. Both empty passes through.
                if (invoiceInfo.getSingleOrCompany() == 1) {
                    if (TextUtils.isEmpty(titleEdit.getText().toString().trim()) && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                        ToastUtils.showToast(context, "请输入发票抬头");
                        return;
                    } else if (!TextUtils.isEmpty(titleEdit.getText().toString().trim()) && TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                        ToastUtils.showToast(context, "请输入识别号");
                        return;
                    }
                }
                // Text is copied only when a title was typed; with an empty title, the title, code
                // and email already in the InvoiceInfo stay as they were.
                if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    invoiceInfo.setInvoiceTitle(titleEdit.getText().toString().trim());
                    invoiceInfo.setInvoiceCode(codeEdit.getText().toString().trim());
                    invoiceInfo.setInvoiceEmail(emailEdit.getText().toString().trim());
                }
                if (listener != null) {
                    listener.onInvoiceSubmit(invoiceInfo);
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_invoice);
        singleCheckIcon = (ImageView) findViewById(R.id.iv_order_single);
        companyCheckIcon = (ImageView) findViewById(R.id.iv_order_company);
        singleLabel = (TextView) findViewById(R.id.tv_order_single);
        companyLabel = (TextView) findViewById(R.id.tv_order_company);

        titleEdit = (EditText) findViewById(R.id.et_invoice_title);
        codeEdit = (EditText) findViewById(R.id.et_invoice_code);
        emailEdit = (EditText) findViewById(R.id.et_invoice_email);
        paperTypeLabel = (TextView) findViewById(R.id.tv_invoice_type_paper);
        electronicTypeLabel = (TextView) findViewById(R.id.tv_invoice_paper_type_e);
        bottomLayout = findViewById(R.id.ll_invoice_bottom);
        singleLayout = findViewById(R.id.ll_order_single);
        singleLayout.setOnClickListener(this);
        companyLayout = findViewById(R.id.ll_order_company);
        companyLayout.setOnClickListener(this);
        findViewById(R.id.btn_detrmine).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        paperTypeLabel.setOnClickListener(this);
        electronicTypeLabel.setOnClickListener(this);
        // Each performClick runs onClick at once, so the options are drawn as selected and the
        // same values are written back into invoiceInfo. Without a passed-in object nothing is
        // preselected and the layout's defaults show.
        if (invoiceInfo != null) {
            if (invoiceInfo.getPagerOrE() == 1) {
                electronicTypeLabel.performClick();
            } else {
                paperTypeLabel.performClick();
            }
            if (invoiceInfo.getSingleOrCompany() == 1) {
                companyLayout.performClick();
            } else {
                singleLayout.performClick();
            }
            // The text is restored before blockEmoji attaches its watchers further down, so these
            // setText calls are not checked by them.
            titleEdit.setText(invoiceInfo.getInvoiceTitle());
            codeEdit.setText(invoiceInfo.getInvoiceCode());
            emailEdit.setText(invoiceInfo.getInvoiceEmail());
        }

        Window win = getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = CommonUtils.getScreenWidth(context);
        // The width spans the screen and the height follows the content; gravity BOTTOM with the
        // AnimBottom animation anchors the sheet to the lower edge.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        blockEmoji(titleEdit);
        blockEmoji(codeEdit);
        blockEmoji(emailEdit);
    }

    /**
     * After every change, checks the character just before the cursor with
     * CommonUtils.isValidXmlChar. When that returns true, the two characters ending at the cursor
     * are deleted and a toast says emoji are not supported.
     */
    private void blockEmoji(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int index = editText.getSelectionStart() - 1;
                // index > 0 needs the cursor at position 2 or later, which keeps the two-character
                // delete inside the text. For "ab" with the cursor at 2, index is 1, 'b' is
                // checked, and the range 0 to 2 is the one removed. A lone first character is
                // never checked.
                if (index > 0) {
                    char lastChar = editable.charAt(index);
                    if (CommonUtils.isValidXmlChar(lastChar)) {
                        editText.getText().delete(editText.getSelectionStart() - 2, editText.getSelectionStart());
                        ToastUtils.showToast(context, "不支持输入表情符号");
                    }
                }
            }
        });
    }

    public interface OnInvoiceListener {
        void onInvoiceSubmit(InvoiceInfo info);
    }
}
