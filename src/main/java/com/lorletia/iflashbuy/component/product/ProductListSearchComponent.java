/*
 * Drives the search field and the right-hand title button on the host activity's own layout. While
 * the field is empty the button opens FilterProductActivity for the current category. Once text is
 * typed the button becomes a search button that sends the keyword to the host Handler as JSON in a
 * handler_type_filter message. The clear button is visible only while there is text.
 */
package com.lorletia.iflashbuy.component.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorletia.iflashbuy.activity.product.FilterProductActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

import org.json.JSONObject;

public class ProductListSearchComponent {
    private ImageView imgvFilter;
    private Activity activity;
    private EditText extKey;
    private Handler handler;
    /**
     * Category id passed to the filter screen.
     */
    private String id = "";
    private ImageButton btnClear;

    /**
     * catetType must not be null, and the title button must exist in the layout, since neither is
     * checked.
     */
    public ProductListSearchComponent(Activity activity, Handler handler, Item catetType) {
        this.activity = activity;
        this.handler = handler;
        this.id = catetType.getId();
        extKey = (EditText) activity.findViewById(R.id.ext_key);
        imgvFilter = (ImageView) activity.findViewById(R.id.imgv_title_right);
        btnClear = (ImageButton) activity.findViewById(R.id.btn_clear);


        if (extKey != null) {
            extKey.addTextChangedListener(watcher);
            // For category id "31-0" the search hint is blanked.
            if ("31-0".equals(catetType.getId())) {
                extKey.setHint("");
            }
        }
        if (btnClear != null) {
            btnClear.setOnClickListener(clearOnClickListener);
        }
        imgvFilter.setOnClickListener(onShowRightClickListener);
    }

    private View.OnClickListener clearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearEditText();
        }
    };


    public void clearEditText() {
        if (extKey != null) {
            // Setting empty text runs the watcher, which hides the clear button and restores the
            // filter action.
            extKey.setText("");
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change swaps the button's listener, so its action always follows whether the
            // field holds text.
            if (s.toString() != null && !"".equals(s.toString())) {
                btnClear.setVisibility(View.VISIBLE);
                imgvFilter.setImageResource(R.drawable.ic_search_gray);
                imgvFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(extKey.getText())) {
                            // JSONObject.quote escapes and wraps the text, so typing ab"c yields
                            // {"keyword":"ab\"c"}.
                            String jsonFilter = "{\"keyword\":" + JSONObject.quote(extKey.getText().toString()) + "}";
                            handler.obtainMessage(R.id.handler_type_filter, jsonFilter).sendToTarget();
                            hideSoftInput();
                        }
                    }
                });
            } else {
                btnClear.setVisibility(View.GONE);
                imgvFilter.setImageResource(R.drawable.ic_fitle_v3_2);
                imgvFilter.setOnClickListener(onShowRightClickListener);
            }
        }
    };

    /**
     * Puts the button back into filter mode without touching the field's text.
     */
    public void updateFilterBtn() {
        btnClear.setVisibility(View.GONE);
        imgvFilter.setImageResource(R.drawable.ic_fitle_v3_2);
        imgvFilter.setOnClickListener(onShowRightClickListener);
    }

    private View.OnClickListener onShowRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Result comes back to the host activity's onActivityResult with request code 10016;
            // the keyword is always sent empty here.
            activity.startActivityForResult(new Intent(activity, FilterProductActivity.class).putExtra("id", id).putExtra("keyword", "").putExtra("isShowBrand", false), 10016);
        }
    };

    public void hideInput() {

    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the keyboard is hidden for the window that holds the
        // search field.
        imm.hideSoftInputFromWindow(extKey.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
