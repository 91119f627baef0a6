/*
 * List adapter that shows delivery addresses and passes per-row actions to a listener.
 * setAddresses swaps the list and triggers a redraw, and getView fills each recycled row through a
 * holder stored in the view's tag. The delete, edit and default controls each carry their row's
 * address in their own tag, so a click reports the address bound at the last redraw instead of one
 * captured by position. The listener is optional; without one, clicks do nothing.
 */
package com.lorletia.iflashbuy.activity.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    private Context context;
    private List<InfoAddress> addresses;
    private AddressListener listener;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows before setAddresses is
        // called.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be between 0 and size
        // minus 1.
        if (addresses == null || addresses.size() <= 0) {
            return null;
        }
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddressHolder holder;
        View view;
        // A recycled view is reused only if it carries a holder; a view without a tag is replaced
        // by a fresh inflation.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (AddressHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so the row uses the layout's default sizing rather than
            // parameters from the list.
            view = LayoutInflater.from(context).inflate(R.layout.view_item_address, null);
            holder = new AddressHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            holder.defaultIcon = (ImageView) view.findViewById(R.id.iv_default);
            holder.deleteButton = (TextView) view.findViewById(R.id.btn_delete);
            holder.editButton = (TextView) view.findViewById(R.id.btn_edit);
            view.setTag(holder);
        }

        InfoAddress address = (InfoAddress) getItem(position);
        if (address != null) {
            holder.nameView.setText(address.getLinkman());
            // The mobile number goes through CommonUtils.maskPhoneNumber before display.
            holder.phoneView.setText(CommonUtils.maskPhoneNumber(address.getMobile()));
            // The parts are joined with no separator, e.g. province A, city B, area C and street D
            // show as "ABCD".
            holder.addressView.setText(address.getProvince() +
                    address.getCity() + address.getArea() + address.getAddress());
            // Only the exact string "1" counts as the default; any other value, including null,
            // gets the unchecked icon.
            if (TextUtils.equals("1", address.getIsDefault())) {
                holder.defaultIcon.setImageResource(R.drawable.store_check);
            } else {
                holder.defaultIcon.setImageResource(R.drawable.store_uncheck);
            }
        }

        // The tag is set again on every bind, so a recycled row's buttons report the address now
        // in that row.
        holder.deleteButton.setTag(address);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete((InfoAddress)v.getTag());
                }
            }
        });

        holder.editButton.setTag(address);
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit((InfoAddress)v.getTag());
                }
            }
        });

        holder.defaultIcon.setTag(address);
        holder.defaultIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoAddress item = (InfoAddress)v.getTag();
                // Clicking an address that is already the default does nothing; only non-default
                // addresses reach onSetDefault.
                if (!TextUtils.equals("1", item.getIsDefault())) {
                    if (listener != null) {
                        listener.onSetDefault((InfoAddress)v.getTag());
                    }
                }
            }
        });
        return view;
    }

    /**
     * Keeps the caller's list reference and triggers notifyDataSetChanged so the rows are redrawn.
     */
    public void setAddresses(List<InfoAddress> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void setAddressListener(AddressListener addressListener) {
        this.listener = addressListener;
    }

    public static class AddressHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public ImageView defaultIcon;
        public TextView deleteButton;
        public TextView editButton;
    }

    public interface AddressListener {
        void onSetDefault(InfoAddress address);
        void onEdit(InfoAddress address);
        void onDelete(InfoAddress address);
    }
}
