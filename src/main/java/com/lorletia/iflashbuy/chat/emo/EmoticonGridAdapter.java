/*
 * Adapter for one page of the emoticon grid. Each cell is a square ImageView, itemSize pixels
 * wide, that shows the item's drawable and reports a tap through OnEmoticonSelectListener.
 * setItems copies the given items into the adapter's own list.
 */
package com.lorletia.iflashbuy.chat.emo;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorletia.iflashbuy.chat.emo.emoticon.EmoItem;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonGridAdapter extends BaseAdapter {

    public interface OnEmoticonSelectListener {
        void onEmoticonSelected(EmoItem emoItem);
    }

    private OnEmoticonSelectListener selectListener;
    private Context context;
    /**
     * This default is always overwritten in the constructor by a pixel size converted from 50 or
     * 30 dp. For example, 50 dp at density 2 gives 100 px, and the int cast truncates any
     * fraction.
     */
    private int itemSize = 30; // 表情默认像素大小
    private List<EmoItem> items;

    public EmoticonGridAdapter(Context context, boolean isSpanSize) {
        this.context = context;
        if (isSpanSize) {
            itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        } else {
            itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        }
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot be used to tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoticon, parent, false);
        }

        EmoItem emoItem = getItem(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.emoticon_view);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // When layout params are present, width and height are both set to itemSize, which keeps
        // the cell square.
        if (params != null) {
            params.width = params.height = itemSize;
        }
        iv.setImageResource(emoItem.getResId());
        // The item is stored on the view so the click reads whichever item is bound now, which
        // stays correct when convertView is reused for another position.
        iv.setTag(emoItem);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onEmoticonSelected((EmoItem) v.getTag());
                }
            }
        });
        return convertView;
    }

    public void setOnEmoticonSelectListener(OnEmoticonSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The items are copied instead of keeping the caller's list, so a subList from
     * EmoticonPageAdapter is not held.
     */
    public void setItems(List<EmoItem> list) {
        items.clear();
        for (EmoItem emoItem : list) {
            items.add(emoItem);
        }
        notifyDataSetChanged();
    }
}
