/*
 * Lists scan history rows, each showing a product image, name and date. bindData stores the given
 * list without notifying the view, so the caller triggers the refresh. getCount reads the list
 * directly, so bindData must run before the list asks for its count. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.lorletia.iflashbuy.adapter.scanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.scan.ScannerHistoryInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ScannerHistoryAdapter extends SGBaseAdapter {
    private List<ScannerHistoryInfo> items;
    private LayoutInflater inflater;
    private Context context;

    public ScannerHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindData(Object object) {
        // Keeps a reference to the caller's list, not a copy; any change to it shows after the
        // next notify.
        items = (List<ScannerHistoryInfo>) object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Past the end this returns null instead of throwing; a negative position still throws.
        if (position < items.size()) return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder;
        ScannerHistoryInfo item = items.get(position);
        if (convertView == null) {
            viewHolder = new ProductViewHolder();
            convertView = inflater.inflate(R.layout.list_item_scanner_history, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.imgv_logo);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }
        // 60dp is converted to pixels on every bind and passed as the load size, with nopic as the
        // placeholder image.
        int imageSize = CommonUtils.dpToPx(context, 60);
        ImageLoaderUtil.INS.loadImageStrategy(context, item.getImage(), R.drawable.nopic, viewHolder.logoView, imageSize, imageSize);
        viewHolder.nameView.setText(item.getName());
        viewHolder.timeView.setText(item.getDate());
        return convertView;
    }

    protected static class ProductViewHolder {
	    public TextView nameView;
	    public TextView timeView;
	    public ImageView logoView;
    }
}
