/*
 * Lets the user enter a minimum price, a maximum price and a discount flag, and returns them to
 * the caller through setResult. If the launching intent already holds a filter, the fields are
 * filled in and the confirm button turns into a clear button. Pressing it in that mode returns
 * only "allClear". Any edit to a price field or the checkbox switches back to confirm mode.
 * Confirming runs validatePrices, which fills minPrice, maxPrice and hasDiscount, and returnResult
 * sends them only if validation passes.
 */
package com.lorletia.iflashbuy.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

public class NewFilterProductActivity extends NewBaseActivity implements View.OnClickListener {

    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private CheckBox discountCheckBox;
    private Button confirmButton;
    private float minPrice;
    private float maxPrice;
    private boolean hasDiscount;
    /**
     * True while the screen is in clear mode: set in onCreate when a filter arrives, and cleared
     * by the first user edit.
     */
    private boolean clearFilter = false;

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            resetClearState();
        }
    };

    private TextWatcher priceTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            resetClearState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Does nothing unless clear mode is on. It then leaves clear mode and sets the button's label
     * back to the OK text.
     */
    private void resetClearState() {
        if (clearFilter) {
            clearFilter = false;
            confirmButton.setText(getString(R.string.dialog_ok));
        }
    }

    private void initTitleBar() {
        confirmButton = (Button) findViewById(R.id.btn_title_right);
        confirmButton.setText(getString(R.string.dialog_ok));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.txt_title);
        textView.setText(getString(R.string.filter));
        findViewById(R.id.imgbtn_goback).setOnClickListener(this);
    }

    /**
     * Returns true when the input should block confirming, and false when the fields are valid. An
     * empty field stores -1. Text that does not parse as a float returns true with no message. A
     * minimum above the maximum shows a toast. For example, min "50" and max "20" fail, while min
     * "" and max "20" pass as -1 and 20.
     */
    private boolean validatePrices() {
        String minPriceText = minPriceEdit.getText().toString();
        String maxPriceText = maxPriceEdit.getText().toString();
        boolean minEmpty = false;
        if (TextUtils.isEmpty(minPriceText)) {
            minEmpty = true;
            minPrice = -1f;
        } else {
            try {
                minPrice = Float.parseFloat(minPriceText);
            } catch (NumberFormatException e) {
                return true;
            }
        }
        boolean maxEmpty = false;
        if (TextUtils.isEmpty(maxPriceText)) {
            maxEmpty = true;
            maxPrice = -1f;
        } else {
            try {
                maxPrice = Float.parseFloat(maxPriceText);
            } catch (NumberFormatException e) {
                return true;
            }
        }
        if (!minEmpty && !maxEmpty && minPrice > maxPrice) {
            ToastUtils.showToast(getApplicationContext(), R.string.max_must_over_min);
            return true;
        }
        // hasDiscount is only read from the checkbox when validation passes.
        hasDiscount = discountCheckBox.isChecked();
        return false;
    }

    /**
     * In clear mode only "allClear" is sent. Otherwise all three values go back, with -1 standing
     * for an empty price field.
     */
    private void returnResult() {
        Intent intent = new Intent();
        if (clearFilter) {
            intent.putExtra("allClear", true);
        } else {
            intent.putExtra("minPrice", minPrice);
            intent.putExtra("maxPrice", maxPrice);
            intent.putExtra("hasDiscount", hasDiscount);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_title_right == id) {
            // Clear mode returns at once without validating. In normal mode the screen stays open
            // whenever validatePrices returns true.
            if (clearFilter) {
                returnResult();
            } else {
                if (!validatePrices()) {
                    returnResult();
                }
            }
        } else if (R.id.imgbtn_goback == id) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_filter_product);
        minPriceEdit = (EditText) findViewById(R.id.ex_minPrice);
        maxPriceEdit = (EditText) findViewById(R.id.ex_maxPrice);
        discountCheckBox = (CheckBox) findViewById(R.id.chk_discount);
        // The watchers are attached before the fields are filled from the intent. Filling them
        // calls resetClearState while clearFilter is still false, so it does nothing. clearFilter
        // is set to true only afterwards, so the screen opens in clear mode.
        minPriceEdit.addTextChangedListener(priceTextWatcher);
        maxPriceEdit.addTextChangedListener(priceTextWatcher);
        discountCheckBox.setOnCheckedChangeListener(checkedListener);
        initTitleBar();
        Intent data = getIntent();
        if (data != null) {
            boolean hasMinPrice = data.hasExtra("minPrice");
            boolean hasMaxPrice = data.hasExtra("maxPrice");
            hasDiscount = data.getBooleanExtra("hasDiscount", false);
            // Clear mode starts when either price extra is present or the discount extra is true.
            if (hasMinPrice || hasMaxPrice || hasDiscount) {
                minPrice = data.getFloatExtra("minPrice", -1);
                maxPrice = data.getFloatExtra("maxPrice", -1);
                // Only positive prices are put into the fields, so -1 or 0 leaves a field empty. A
                // value of 12 is shown as "12.0".
                if (minPrice > 0) {
                    minPriceEdit.setText(String.valueOf(minPrice));
                }
                if (maxPrice > 0) {
                    maxPriceEdit.setText(String.valueOf(maxPrice));
                }
                discountCheckBox.setChecked(hasDiscount);
                clearFilter = true;
                // confirmButton must already exist here, which is why initTitleBar runs before
                // this block.
                confirmButton.setText(getString(R.string.clear));
            }
        }
    }
}
