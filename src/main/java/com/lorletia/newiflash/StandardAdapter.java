/*
 * Base RecyclerView adapter over an untyped item list, with optional empty-view toggling and item
 * click forwarding. Subclasses bind rows through onBindViewHolder and must keep the super call so
 * each holder gets the adapter's forwarding listener; a holder click reports its adapter position
 * to that listener, which passes it to whatever listener was last set with setOnItemClickListener.
 * An empty view, once set, is shown or hidden by a data observer whenever notifyDataSetChanged
 * fires.
 */
package com.lorletia.newiflash;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StandardAdapter<T extends StandardAdapter.ItemViewHolder> extends RecyclerView.Adapter<T> {

    private List<?> items;
    private View emptyView;
    private OnItemClickListener itemClickListener;
    /**
     * Looks up itemClickListener at click time, so a listener set after rows were bound still
     * receives clicks.
     */
    public OnItemClickListener internalClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        }
    };

    public StandardAdapter() {
    }

    public List<?> getItems() {
        return items;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Returns null for a null list or a position outside 0..size-1 instead of throwing.
     */
    public Object getItem(int position) {
        if (items != null && items.size() > position && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems, this does not call notifyDataSetChanged, since nothing can be observing the
     * adapter during construction.
     */
    public StandardAdapter(List<?> items) {
        this.items = items;
    }

    /**
     * The observer is registered only when the empty view goes from null to non-null and removed
     * only on the reverse, so repeated calls never register it twice.
     */
    public void setEmptyView(View emptyView) {
        View previous = this.emptyView;
        this.emptyView = emptyView;
        if (emptyView != null && previous == null) {
            registerAdapterDataObserver(dataObserver);
        } else if (emptyView == null && previous != null) {
            unregisterAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Only onChanged is overridden, so the empty view updates after setItems but not after
     * removeItem's notifyItemRemoved.
     */
    RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }
    };

    public int indexOfItem(Object item) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        return items.indexOf(item);
    }

    @CallSuper
    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.setItemClickListener(internalClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void removeItem(int position) {
        if (items != null) {
            // Positions at or beyond size are ignored.
            if (items.size() > position) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private int position;
        private OnItemClickListener itemClickListener;

        protected View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current position, which is separate from
                // the value stored through setPosition.
                int pos = getAdapterPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        };

        public ItemViewHolder(View itemView) {
            this(itemView, true);
        }

        /**
         * Passing false skips setting the click listener on the row view.
         */
        ItemViewHolder(View itemView, boolean bindItemClick) {
            super(itemView);
            if (bindItemClick) {
                itemView.setOnClickListener(clickListener);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getBindPosition() {
            return position;
        }

        void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public void updateEmptyView() {
        if (emptyView != null) {
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
