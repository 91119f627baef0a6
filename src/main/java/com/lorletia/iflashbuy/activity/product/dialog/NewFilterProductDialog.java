/*
 * Shows a top-anchored, full-width filter panel where the user enters an optional minimum and
 * maximum price and ticks a discount box. Earlier choices arrive as fragment arguments in onCreate
 * and are written into the fields by onCreateView. On confirm, parseInputs validates the fields
 * into the price and discount members, buildResultIntent packs them, and the callback receives the
 * Intent. The inputs are then cleared before the dialog closes, while taps on the background or
 * title areas only clear and close. setFilterResultCallback must be called first, or confirm does
 * nothing beyond validation.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.product.callback.FilterResultCallback;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

@SuppressLint("ValidFragment")
public class NewFilterProductDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key for the height in pixels of the title strip. A missing or zero value keeps the
     * layout's own height.
     */
    public static final String MARGIN_TOP_KEY = "dialog_margin_top";

    private EditText minPriceEdit;
    /**
     * Set to -1 when the field is left empty, meaning no limit. Both price members keep the last
     * parsed value even after clearInputs empties the boxes.
     */
    private float minPrice;

    private EditText maxPriceEdit;
    private float maxPrice;

    private CheckBox discountCheck;
    private boolean hasDiscount = false;

    private TextView confirmButton;
    private TextView resetButton;
    private FilterResultCallback callback;

    private int marginTop;
    // 为true时隐藏顶部标题区域
    private static boolean hideTitle = false;

    public NewFilterProductDialog() {
    }

    @SuppressLint("ValidFragment")
    public NewFilterProductDialog(boolean flag) {
        hideTitle = flag;
    }

    /**
     * Used by confirm and by every outside tap, so a closed dialog never keeps typed text in its
     * views.
     */
    private void resetAndDismiss() {
        clearInputs();
        dismissAllowingStateLoss();
    }

    @NonNull
    private Intent buildResultIntent() {
        Intent intent = new Intent();
        // Any value at or below zero counts as no bound. So two empty fields (-1 each), or zeros,
        // with the box unticked send only allClear=true; otherwise all three extras are sent,
        // including -1 for an empty side. Example: min empty, max 100 and unticked gives minPrice
        // -1, maxPrice 100, hasDiscount false.
        if (minPrice <= 0 && maxPrice <= 0 && !hasDiscount) {
            intent.putExtra("allClear", true);
        } else {
            intent.putExtra("minPrice", minPrice);
            intent.putExtra("maxPrice", maxPrice);
            intent.putExtra("hasDiscount", hasDiscount);
        }
        return intent;
    }

    /**
     * 解析输入的最大、最小价格是否合法。如果用户输入的价格有些是空，则设值-1代表不限
     *
     * @return true代表输入不合法，false代表合法
     */
    private boolean parseInputs() {
        // Text that does not parse as a float returns true at once with no toast, leaving
        // hasDiscount at its earlier value.
        String minText = minPriceEdit.getText().toString();
        String maxText = maxPriceEdit.getText().toString();
        boolean upperEmpty = false;
        boolean lowerEmpty = false;
        if (TextUtils.isEmpty(minText)) {
            minPrice = -1;
            upperEmpty = true;
        } else {
            try {
                minPrice = Float.parseFloat(minText);
            } catch (NumberFormatException e) {
                return true;
            }
        }
        if (TextUtils.isEmpty(maxText)) {
            maxPrice = -1;
            lowerEmpty = true;
        } else {
            try {
                maxPrice = Float.parseFloat(maxText);
            } catch (NumberFormatException e) {
                return true;
            }
        }
        // 当两个值都有输入时，最大值必须比最小值大
        if (!upperEmpty && !lowerEmpty && minPrice > maxPrice) {
            // Example: min 50 and max 20 shows this toast and returns true. Min 20 with max empty
            // skips the check, because lowerEmpty is set.
            ToastUtils.showToast(getContext(), R.string.max_must_over_min);
            return true;
        }
        // 输入合法时才记录复选按钮的值
        hasDiscount = discountCheck.isChecked();
        return false;
    }

    private void clearInputs() {
        minPriceEdit.setText("");
        maxPriceEdit.setText("");
        discountCheck.setChecked(false);
    }

    public void setFilterResultCallback(FilterResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only tv_ok, tv_reset, ll_bg, ll_top and ll_title_top have branches. ll_content is
        // registered in onCreateView so it is clickable, and a tap there is consumed with no
        // branch matching.
        int id = v.getId();
        if (id == R.id.tv_ok) {
            boolean hasErr = parseInputs();
            // On a parse error, or with no callback set, the dialog stays open with its inputs
            // intact.
            if (!hasErr && callback != null) {
                Intent intent = buildResultIntent();
                callback.onFilterResult(intent);
                resetAndDismiss();
            }
        } else if (id == R.id.tv_reset) {
            // Reset only empties the views and keeps the dialog open. The parsed members change at
            // the next confirm.
            clearInputs();
        } else if (id == R.id.ll_bg) {
            resetAndDismiss();
        } else if (id == R.id.ll_top) {
            resetAndDismiss();
        } else if (id == R.id.ll_title_top) {
            resetAndDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NewFilterDialog);

        // 取得上次输入的值
        Bundle args = getArguments();
        if (args != null) {
            hasDiscount = args.getBoolean("hasDiscount", false);
            // Missing prices default to -1, the same no-limit value parseInputs uses.
            minPrice = args.getFloat("minPrice", -1);
            maxPrice = args.getFloat("maxPrice", -1);
            marginTop = args.getInt(MARGIN_TOP_KEY);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_product_filter, container, false);
        v.findViewById(R.id.ll_bg).setOnClickListener(this);
        v.findViewById(R.id.ll_content).setOnClickListener(this);
        v.findViewById(R.id.ll_top).setOnClickListener(this);
        RelativeLayout llTitleTop = (RelativeLayout) v.findViewById(R.id.ll_title_top);
        // A positive margin resizes the title strip to full screen width and that height.
        // marginTop stays 0 when no arguments were given.
        if (marginTop > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.getScreenWidth(getActivity());
            lp.height = marginTop;
            llTitleTop.setLayoutParams(lp);
        }
        llTitleTop.setOnClickListener(this);
        if (hideTitle) {
            llTitleTop.setVisibility(View.GONE);
        }
        minPriceEdit = (EditText) v.findViewById(R.id.ext_minPrice);
        maxPriceEdit = (EditText) v.findViewById(R.id.ext_maxPrice);
        discountCheck = (CheckBox) v.findViewById(R.id.chk_discount);
        confirmButton = (TextView) v.findViewById(R.id.tv_ok);
        resetButton = (TextView) v.findViewById(R.id.tv_reset);

        minPriceEdit.setSelection(0);
        maxPriceEdit.setSelection(0);

        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // 根据之前设置的值，进行填充
        if (minPrice > 0) {
            // Only positive prices are written back, so -1 or 0 leaves the field empty.
            minPriceEdit.setText(String.valueOf(minPrice));
        }
        if (maxPrice > 0) {
            maxPriceEdit.setText(String.valueOf(maxPrice));
        }
        discountCheck.setChecked(hasDiscount);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Widens the window to the full display width while keeping its current height.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels,
                getDialog().getWindow().getAttributes().height);
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams windowAttr = w.getAttributes();
        // Zero dim leaves the screen behind the dialog undarkened, and gravity TOP pins the panel
        // to the top edge.
        windowAttr.dimAmount = 0.0f;
        w.setGravity(Gravity.TOP);
        w.setAttributes(windowAttr);
    }
}
