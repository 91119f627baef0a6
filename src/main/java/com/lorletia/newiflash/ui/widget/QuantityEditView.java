/*
 * Stepper control whose minus, plus and value views are found by id in onFinishInflate, so it
 * works only when inflated from XML containing those children. Minus and plus keep the quantity
 * within 1 to maxQuantity, update the shown number and the minus background, and report the new
 * value to the listener. Tapping the value only forwards onValueClicked.
 */
package com.lorletia.newiflash.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class QuantityEditView extends LinearLayout implements View.OnClickListener {
    private View decreaseButton;
    private View increaseButton;
    private TextView valueView;
    /**
     * Upper bound for the plus button; setQuantity does not apply it.
     */
    private int maxQuantity = 1000;
    /**
     * Starts at 0 and is shown as 0 until the first click; a first tap on plus gives 1.
     */
    private int quantity = 0;
    private QuantityChangeListener listener;

    public QuantityEditView(Context context) {
        super(context);
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        // valueView is null until inflation finishes, and onFinishInflate then shows the stored
        // value. Neither clamping nor a button update happens here.
        if (valueView != null) {
            valueView.setText(String.valueOf(quantity));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_subtraction) {
            // Never goes below 1; the listener is still called when the value stays at 1.
            quantity--;
            if (quantity <= 1) {
                quantity = 1;
                decreaseButton.setBackgroundResource(R.drawable.ic_goods_reduce);
            } else {
                decreaseButton.setBackgroundResource(R.drawable.ic_goods_reduce_can);
            }
            updateViews();
            if (listener != null) {
                listener.onQuantityChanged(quantity);
            }
        } else if (id == R.id.tv_add) {
            quantity++;
            // Capped at maxQuantity, so 1000 stays 1000; the floor check below matters only when
            // quantity started below 1.
            if (quantity > maxQuantity) {
                quantity = maxQuantity;
            }
            if (quantity <= 1) {
                quantity = 1;
                decreaseButton.setBackgroundResource(R.drawable.ic_goods_reduce);
            } else {
                decreaseButton.setBackgroundResource(R.drawable.ic_goods_reduce_can);
            }
            updateViews();
            if (listener != null) {
                listener.onQuantityChanged(quantity);
            }
        } else if (id == R.id.tv_value) {
            if (listener != null) {
                listener.onValueClicked();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        decreaseButton = findViewById(R.id.tv_subtraction);
        increaseButton = findViewById(R.id.tv_add);
        valueView = findViewById(R.id.tv_value);
        valueView.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        updateViews();
    }

    private void updateViews() {
        valueView.setText(String.valueOf(quantity));
    }

    public void setQuantityChangeListener(QuantityChangeListener listener) {
        this.listener = listener;
    }

    public QuantityEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantityEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface QuantityChangeListener {
        void onQuantityChanged(int quantity);

        void onValueClicked();
    }
}
