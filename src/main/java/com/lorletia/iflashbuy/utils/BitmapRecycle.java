package com.lorletia.iflashbuy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 界面销毁时释放列表中图片控件持有的图片，并清空数据
 */
public class BitmapRecycle {

    public static void recycle(ViewGroup parent, List<?> list) {
        releaseImages(parent);
        if (list != null) {
            list.clear();
        }
    }

    public static void recycleGridView(ViewGroup gridView, List<?> list) {
        recycle(gridView, list);
    }

    public static void recycleBitmap2ProductList(ViewGroup gridView, List<?> list) {
        recycle(gridView, list);
    }

    public static void recycleBitmap2SGImageView(ViewGroup listView, List<?> list) {
        recycle(listView, list);
    }

    public static void recycleBitmap2ShopsProduct(ViewGroup listView, List<?> list) {
        recycle(listView, list);
    }

    public static void recycleChatBitmap(List<?> list) {
        recycle(null, list);
    }

    private static void releaseImages(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseImages(group.getChildAt(i));
            }
        }
    }
}
