package com.lorletia.iflashbuy.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.module.mashanghua.R;

/**
 * 搜索类型选择（商品 / 店铺）：选中后把类型名写到标题上，并以 R.id.search_title_select 消息
 * 把类型值（文字形式）发给页面的 handler。
 */
public class SearchPopupwindow extends PopupWindow {

    private final Handler handler;
    private final TextView titleView;

    public SearchPopupwindow(Activity activity, Handler handler, TextView titleView) {
        super(activity);
        this.handler = handler;
        this.titleView = titleView;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(createItem(activity, activity.getString(R.string.v_search_type_goods), AppConstant.SEARCH_TYPE_GOODS));
        content.addView(createItem(activity, activity.getString(R.string.v_search_type_store), AppConstant.SEARCH_TYPE_STORE));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createItem(Activity activity, final String name, final int type) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        TextView item = new TextView(activity);
        item.setText(name);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView != null) {
                    titleView.setText(name);
                }
                if (handler != null) {
                    handler.obtainMessage(R.id.search_title_select, String.valueOf(type)).sendToTarget();
                }
                dismiss();
            }
        });
        return item;
    }

    /**
     * 在 anchor 下方显示
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
