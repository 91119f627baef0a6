/*
 * Binds a list of received coupons into a RecyclerView, one row per entry showing name, value,
 * scope text and condition. onCreateViewHolder inflates the single row layout, and the inner
 * ViewHolder looks up its four text views once, so onBindViewHolder only sets text. The list is
 * kept by reference in a public field.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.dialog.ReceiveSuccessEntity;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class DialogGiftBagAdapter extends RecyclerView.Adapter {
    public List<ReceiveSuccessEntity> entities;

    public DialogGiftBagAdapter(List<ReceiveSuccessEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list; the count follows the list's current size.
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DialogGiftBagAdapter.ViewHolder viewHolder = (DialogGiftBagAdapter.ViewHolder) holder;

        viewHolder.nameView.setText(entities.get(position).getCouponName());
        // The cast drops any fractional part, so a value such as 9.9 is shown as 9.
        int value = (int) entities.get(position).getCouponValue();
        viewHolder.valueView.setText(String.valueOf(value));
        viewHolder.scopeView.setText(entities.get(position).getScopeStr());
        viewHolder.conditionView.setText(entities.get(position).getCondition());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type is used, so viewType is ignored, and every row is inflated against
        // the parent without being attached to it.
        return new DialogGiftBagAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_gifbag2, parent, false));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView scopeView;
        private TextView conditionView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_couponName);
            valueView = (TextView)itemView.findViewById(R.id.tv_couponValue);
            scopeView = (TextView)itemView.findViewById(R.id.tv_scopeStr);
            conditionView = (TextView)itemView.findViewById(R.id.tv_condition);
        }
    }
}
