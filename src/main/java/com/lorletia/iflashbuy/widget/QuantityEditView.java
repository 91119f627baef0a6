/*
 * A stepper that holds an integer quantity, raises or lowers it by one from its add and subtract
 * children, and keeps the result within a stored minimum and maximum. The children are found by id
 * after inflation, and every change is shown in the value text and passed to the optional
 * listener. A tap on the value text is only reported to the listener.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class QuantityEditView extends LinearLayout implements View.OnClickListener{
    private View subtractView, addView;
    private TextView valueView;
    private QuantityChangeListener listener;
    /**
     * The quantity starts at 0, which is below the default minimum of 1; no clamping happens until
     * the first button tap.
     */
    private int quantity = 0, minQuantity = 1, maxQuantity = 10;

    public QuantityEditView(Context context) {
        super(context);
    }

    public QuantityEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantityEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The quantity is stored as given, without checking it against min or max. The text is updated
     * only once the children have been inflated; otherwise onFinishInflate shows it later.
     */
    public void setQuantity(int quantity,int min,int max) {
        this.quantity = quantity;
        if(valueView != null){
            valueView.setText(String.valueOf(quantity));
        }
        this.minQuantity = min;
        this.maxQuantity = max;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each step moves by one and is then clamped, so a tap at the limit still notifies the
        // listener with the unchanged value. For example, with max 10 and quantity 10, add gives
        // 11, which is clamped back to 10 and reported as 10.
        if(id == R.id.tv_subtraction){
            quantity--;
            if(quantity < minQuantity){
                quantity = minQuantity;
            }
            refreshText();
            if(listener != null) listener.onQuantityChanged(quantity);
        }else if(id == R.id.tv_add){
            quantity++;
            if(quantity > maxQuantity){
                quantity = maxQuantity;
            }
            refreshText();
            if(listener != null) listener.onQuantityChanged(quantity);
        }else if(id == R.id.tv_value){
            if(listener != null) listener.onValueClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain all three ids, because the listeners are attached below
        // without null checks.
        subtractView = findViewById(R.id.tv_subtraction);
        addView = findViewById(R.id.tv_add);
        valueView = (TextView) findViewById(R.id.tv_value);

        valueView.setOnClickListener(this);
        subtractView.setOnClickListener(this);
        addView.setOnClickListener(this);

        refreshText();
    }

    private void refreshText(){
        valueView.setText(String.valueOf(quantity));
    }

    public void setQuantityChangeListener(QuantityChangeListener listener){
        this.listener = listener;
    }

    public interface QuantityChangeListener {
        void onQuantityChanged(int newQuantity);
        void onValueClick();
    }
}
