/*
 * Shows the values of one attribute group as chips, with one adapter per group identified by
 * groupPosition. Each chip's look comes from getSkuState, which checks stockMap for the value
 * alone and joined with selections from other groups. Tapping an available chip updates the shared
 * selectedSkus map under this group's key and reports the id, group and name to the
 * SkuItemClickListener. setSelectedSkus must be called before views are drawn.
 */
package com.lorletia.iflashbuy.activity.product.sku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.sku.BaseSkuModel;
import com.lorletia.iflashbuy.entity.product.sku.SkuMapBean;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuCarNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<SkuMapBean> skus;

    private Map<String, BaseSkuModel> stockMap;

    private HashMap<String,SkuMapBean> selectedSkus;

    /**
     * This adapter's group index. Its string form is the key for this group's entry in
     * selectedSkus.
     */
    private int groupPosition;

    /**
     * Set to "-1" at the start of each getView, and to the chip's id when the chip draws as
     * selected or is tapped. Every chip of this adapter shares it.
     */
    private String selectedId = "";

    private String selectedName;

    private SkuItemClickListener itemClickListener;

    public SkuCarNewAdapter(Context context, List<SkuMapBean> skus, int groupPosition) {
        this.inflater = LayoutInflater.from(context);
        this.skus = skus;
        this.groupPosition = groupPosition;
    }

    @Override
    public int getCount() {
        if(skus != null){
            return skus.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(skus != null){
            return skus.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static final class ViewHolder {
        public TextView nameView;
        public LinearLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the inflater does not apply the layout's own root
            // layout params.
            view = inflater.inflate(R.layout.item_sku, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.layout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final SkuMapBean sku = skus.get(position);
        holder.nameView.setText(sku.getValue());
        selectedId = "-1";
        // 0 draws a normal chip, 1 a selected chip with white text, and 2 a greyed chip that
        // ignores taps.
        int state = getSkuState(sku);
        if(state == 2){
            holder.layout.setBackgroundResource(R.drawable.sku_shape_disable);
            holder.nameView.setTextColor(Color.parseColor("#e0e0e0"));
        }else if(state == 1){
            holder.layout.setBackgroundResource(R.drawable.sku_shape_able);
            holder.nameView.setTextColor(Color.WHITE);
            selectedId = sku.getId();
        }else {
            holder.layout.setBackgroundResource(R.drawable.sku_shape);
            holder.nameView.setTextColor(Color.parseColor("#FF3C2E25"));
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // state was captured when the row was drawn, so a greyed chip stays inert until
                // getView runs again.
                if(state == 2){
                    return;
                }
                // Tapping this group's current choice clears it and reports "-1". Tapping another
                // value makes it the group's choice and reports its id and value.
                if(selectedSkus.get(""+groupPosition) != null && selectedSkus.get(""+groupPosition).getId().equals(sku.getId())){
                    selectedSkus.remove(""+groupPosition);
                    selectedId = "-1";
                }else {
                    selectedSkus.put(""+groupPosition,sku);
                    selectedId = sku.getId();
                    selectedName = sku.getValue();
                }
                if(itemClickListener != null){
                    itemClickListener.onSkuItemClick(selectedId,groupPosition,selectedName);
                }
            }
        });
        return view;
    }

    public void setSelectedSkus(HashMap<String, SkuMapBean> selectedSkus) {
        this.selectedSkus = selectedSkus;
    }

    public void setStockMap(Map<String, BaseSkuModel> stockMap) {
        this.stockMap = stockMap;
    }


    public void setItemClickListener(SkuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * @return 0 默认状态 1 选中状态 2不可选状态
     */
    private int getSkuState(SkuMapBean bean) {
        BaseSkuModel model = null;
        if (stockMap != null){
            model = stockMap.get("" + bean.getId());
        }

        int state = 0;
        int smallState = 0;
        // No stock entry, or stock 0, marks the value unavailable (2). An in-stock value is
        // selected (1) when its id matches any current selection, and normal (0) otherwise.
        if (model != null && model.getStock() > 0) {
            if (selectedSkus.size() > 0) {
                for(Map.Entry<String,SkuMapBean> entry:selectedSkus.entrySet()){
                    if(entry.getValue().getId().equals(bean.getId())){
                        smallState = 1;
                        break;
                    }
                }
            }
            state = smallState;
        } else {
            state = 2;
        }
        // With no selections, only the value's own stock counts.
        if(selectedSkus.size() == 0){
            return state;
        }

        List<SkuMapBean> selectedSkusList = new ArrayList<>();
        selectedSkusList.add(bean);
        for(String key:selectedSkus.keySet()){
            selectedSkusList.add(selectedSkus.get(key));
        }
        //进行排序
        for(int i = 0;i<selectedSkusList.size() - 1;i++){
            for(int j =0;j<selectedSkusList.size() - 1 - i;j++){
                if(selectedSkusList.get(j).getGroupId() > selectedSkusList.get(j+1).getGroupId()){
                    SkuMapBean swapped = selectedSkusList.get(j);
                    selectedSkusList.set(j,selectedSkusList.get(j+1));
                    selectedSkusList.set(j+1,swapped);
                }
            }
        }

        //去掉跟自己组的属性
        for(int i = 0;i<selectedSkusList.size() - 1;i++){
            for(int j =0;j<selectedSkusList.size() - 1 - i;j++){
                if(selectedSkusList.get(j).getGroupId() ==  selectedSkusList.get(j+1).getGroupId()){
                    selectedSkusList.remove(j+1);
                }
            }
        }

        StringBuffer idBuffer = new StringBuffer();
        for(SkuMapBean selected:selectedSkusList){
            idBuffer.append(selected.getId()+";");
        }
        String postString = idBuffer.substring(0,idBuffer.length()-1);

        // The ids are not sorted numerically here; the key is joined in group order. For example,
        // candidate 12 in group 1 with selection 5 in group 0 gives "5;12". A combination is found
        // only if its stockMap key lists ids in that order.
        String[] resultIds =TextUtils.join(";", postString.split(";")).split(";");
        String resultId = TextUtils.join(";", resultIds);
        // The combination's stock overrides the single-value result: a missing entry or zero stock
        // gives 2.
        if(stockMap.get(resultId) != null && stockMap.get(resultId).getStock() > 0){
            if(smallState == 1){
                return 1;
            }else {
                return 0;
            }
        }else {
            return 2;
        }
    }
}
