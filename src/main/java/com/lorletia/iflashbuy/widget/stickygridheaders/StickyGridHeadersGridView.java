package com.lorletia.iflashbuy.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按组显示的网格：每组先占一整行分组头（头在第一格，其余格留空），再放该组的项，
 * 最后一行不满时补空格，下一组从新的一行开始。setSelection 的位置按这种排布计算。
 */
public class StickyGridHeadersGridView extends GridView {

    // 不给初值：父类构造时已调用 setNumColumns 设好它（布局未设列数时为 1），初值会把它改回 1
    private int numColumns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        super.setNumColumns(this.numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            super.setAdapter(new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * 把原数据排成“分组头行 + 项 + 补位”的格子
     */
    private class HeadersAdapter extends BaseAdapter {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_FILLER = 2;

        private final StickyGridHeadersSimpleAdapter delegate;
        /** 每格对应的原位置；分组头为 -(原位置 + 1)，补位为 Integer.MIN_VALUE */
        private final List<Integer> cells = new ArrayList<>();

        HeadersAdapter(StickyGridHeadersSimpleAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        private void rebuild() {
            cells.clear();
            int count;
            try {
                count = delegate.getCount();
            } catch (RuntimeException e) {
                count = 0;
            }
            int i = 0;
            while (i < count) {
                long headerId = delegate.getHeaderId(i);
                cells.add(-(i + 1));
                padRow();
                while (i < count && delegate.getHeaderId(i) == headerId) {
                    cells.add(i);
                    i++;
                }
                padRow();
            }
        }

        private void padRow() {
            while (cells.size() % numColumns != 0) {
                cells.add(Integer.MIN_VALUE);
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? delegate.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell == Integer.MIN_VALUE) {
                return TYPE_FILLER;
            }
            return cell >= 0 ? TYPE_ITEM : TYPE_HEADER;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_ITEM;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            switch (getItemViewType(position)) {
                case TYPE_HEADER:
                    return delegate.getHeaderView(-cell - 1, convertView, parent);
                case TYPE_FILLER:
                    View filler = convertView != null ? convertView : new View(parent.getContext());
                    filler.setVisibility(INVISIBLE);
                    return filler;
                default:
                    return delegate.getView(cell, convertView, parent);
            }
        }
    }
}
