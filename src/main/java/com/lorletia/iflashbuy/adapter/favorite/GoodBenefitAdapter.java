/*
 * Shows items as cells with a fixed-size image and a name, sized by the width and height given to
 * the constructor. Data arrives through bindData, and each cell opens its item through
 * ItemOnClickListener when tapped. One LayoutParams object, built in the constructor, is applied
 * to the image of every inflated cell.
 */
package com.lorletia.iflashbuy.adapter.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class GoodBenefitAdapter extends SGBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Item> list;
    /**
     * A single instance is reused by every image view, so all images get the same width and
     * height.
     */
    private RelativeLayout.LayoutParams params = null;
    private int width, height;

    public GoodBenefitAdapter(Context context, int width, int height) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.width = width;
        this.height = height;
        this.params = new RelativeLayout.LayoutParams(width, height);
    }

    @Override
    public int getCount() {
        // A null or unbound list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = list.get(position);
        HomeViewHolder holder;
        if (convertView == null) {
            holder = new HomeViewHolder();
            convertView = inflater.inflate(R.layout.list_item_good_benefit, parent, false);

            holder.image = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            // Set only at inflation, since recycled cells already carry these params.
            holder.image.setLayoutParams(params);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);

            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        // Requests the image at the cell's size, so the loaded picture matches the params set
        // above.
        holder.image.loadImage(item.getImage(), width, height);
        holder.name.setText(item.getName());
        convertView.setOnClickListener(new ItemOnClickListener(context, item));
        return convertView;
    }

    protected static class HomeViewHolder {
        private SGImageView image;
        private TextView name;
    }

    @Override
    public void bindData(Object list) {
        this.list = (List<Item>) list;
    }

}
