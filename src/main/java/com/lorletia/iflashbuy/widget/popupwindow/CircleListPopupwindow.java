/*
 * Shows a bottom sheet with a grid of circles; tapping one opens that circle's chat through
 * ChatIntentUtils and closes the sheet. The constructor inflates the layout, fixes the grid height
 * from SGApplication.screenHeight, and hands the caller's list to a ShopCirclesAdapter. The item
 * listener reads back from that same adapter, so each position it gets maps to an entry of that
 * list. A touch released above the pop_layout view also closes the sheet.
 */
package com.lorletia.iflashbuy.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.adapter.shop.ShopCirclesAdapter;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class CircleListPopupwindow extends PopupWindow{

    private View mMenuView;
    private GridView gridView;
    private ShopCirclesAdapter adapter;
    /**
     * Kept for the item listener, which needs the activity to start the chat.
     */
    private Activity context;
    /**
     * 初始化控件
     */
    public CircleListPopupwindow(final Activity context, List<Item> list) {
    	super(context);
    	this.context = context;
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    	mMenuView = inflater.inflate(R.layout.popupwindow_shopcircles,null);
        gridView = (GridView) mMenuView.findViewById(R.id.gvw_circle);
        // The grid is 2/5 of the screen height. For example, 1920 gives a grid height of
        // 1920*2/5 = 768 px, with integer division truncating.
        int screenHeight = SGApplication.screenHeight;
        int gridHeight = screenHeight*2/5;
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,gridHeight));
        // 设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        this.setContentView(mMenuView);
        // 设置窗口的大小
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // Focusable lets the popup take key input, so with the background drawable set the back
        // key can close it.
        this.setFocusable(true);
        
        this.setAnimationStyle(R.style.AnimBottom);
        /* 设置窗口显示的颜色 */
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        /* 设置窗口触屏事件 */
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// Only touches that no child consumed reach here; on ACTION_UP, a y above
        		// pop_layout's top (the area over the sheet's content) closes the popup, and every
        		// event is consumed.
        		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
        		int y = (int) event.getY();
        		if (event.getAction() == MotionEvent.ACTION_UP) {
        			if (y < height) {
        				dismiss();
        			}
        		}
        		return true;
        	}
        });
        adapter = new ShopCirclesAdapter(context);
        adapter.setList(list);
        gridView.setAdapter(adapter);
        // The listener field is already set here, because field initializers run right after
        // super(), before the rest of the constructor body.
        gridView.setOnItemClickListener(onItemClickListener);
}
    
    /**
     *  item 点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The position indexes the adapter's list, so the tapped Item supplies the id, name
            // and image for the chat; the sheet closes after that call.
            Item item = (Item) adapter.getItem(position);
            ChatIntentUtils.go2ChatLoginOfCircle(context, item.getId(), item.getName(),
				item.getImage());
            CircleListPopupwindow.this.dismiss();
        }
    };

}
