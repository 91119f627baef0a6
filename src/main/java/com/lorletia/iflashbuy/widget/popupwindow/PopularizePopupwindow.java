/*
 * Offers a grid of categories and reports the tapped Item to the caller's Handler, then closes.
 * The message carries R.id.handler_type_sort as its what, the constructor's type in arg1 and the
 * grid position in arg2, so one handler can tell several of these popups apart. The select value
 * is handed to the adapter along with the list. The close button and touches released above the
 * grid's bottom edge also close the popup.
 */
package com.lorletia.iflashbuy.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lorletia.iflashbuy.adapter.product.PopularizeCategoryAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class PopularizePopupwindow extends PopupWindow {

    private PopularizeCategoryAdapter adapter;
    /**
     * Must be non-null: the item listener calls obtainMessage on it.
     */
    private Handler handler;
    private View view;
    private GridView gridView;
    private Button btnColse;
    /**
     * The default 1 is always replaced by the constructor argument.
     */
    private int type = 1;

    /**
     * 初始化控件
     */

    public PopularizePopupwindow(Activity activity, Handler handler,int type, List<Item> list,int select) {
        super(activity);
        this.handler = handler;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popupwindow_popularize, null);
        gridView = (GridView) view.findViewById(R.id.gvw_category);
        btnColse = (Button) view.findViewById(R.id.btn_colse);
        // onColseListener is non-null here because field initializers run after super(), before
        // this body.
        btnColse.setOnClickListener(onColseListener);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        this.setContentView(view);
        // 设置窗口的大小
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);


        /* 设置窗口显示的颜色 */
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        /* 设置窗口触屏事件 */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches taken by the grid or the button never get here. On ACTION_UP, a y above
                // the grid's bottom closes the popup; lower touches are consumed and ignored.
                int height = gridView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        adapter = new PopularizeCategoryAdapter(activity);
        adapter.setList(list);
        adapter.setSelect(select);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * item 点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Item item = (Item) adapter.getItem(position);
            // obtainMessage(what, obj) binds the message to handler, and sendToTarget queues it on
            // that handler's thread, so the caller sees it after this method returns. Example:
            // tapping the third cell of a type 2 popup gives arg1 2 and arg2 2.
            Message msg = handler.obtainMessage(R.id.handler_type_sort, item);
            msg.arg1 = type;
            msg.arg2=position;
            msg.sendToTarget();
            dismiss();
        }
    };
    /**
     * 关闭listener
     */
    private View.OnClickListener onColseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
