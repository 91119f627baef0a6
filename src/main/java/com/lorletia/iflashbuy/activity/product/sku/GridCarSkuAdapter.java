/*
 * Lists product attribute groups, one row per group name, and lays each group's values out as
 * tappable chips in a wrapping layout. Each chip's look comes from getSkuState, which checks
 * stockMap for the value alone and combined with the selections in other groups. Tapping an
 * available chip adds or removes it in the shared selectedSkus map and reports the result to the
 * SkuItemClickListener. setStockMap and setSelectedSkus must be called before rows are drawn.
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
import com.lorletia.iflashbuy.widget.AddCarGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridCarSkuAdapter extends BaseAdapter{
    private final Context context;
    private LayoutInflater inflater;
    /**
     * 所有类型属性祖
     */
    private List<String> skuNames;
    /**
     * 所有属性的值
     */
    private List<List<SkuMapBean>> skuGroups;
    private HashMap<Integer, String> selectedValues;
    private SkuItemClickListener itemClickListener;

    /**
     * Stock entries keyed by a single value id, or by several ids joined with semicolons in
     * ascending numeric order. A stock above zero means available.
     */
    private Map<String, BaseSkuModel> stockMap;
    /**
     * Current selection, keyed by the group's row position as a string, with at most one value per
     * group. Clicks change this map in place, so the map passed to setSelectedSkus sees each
     * change.
     */
    private HashMap<String,SkuMapBean> selectedSkus;

    public GridCarSkuAdapter(Context context,
                             List skuNames, List<List<SkuMapBean>> skuGroups) {
        this.inflater = LayoutInflater.from(context);
        this.skuNames = skuNames;
        this.skuGroups = skuGroups;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (skuNames != null){
            return skuNames.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return skuNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Rows are reused through the holder tag, but the chip layout is rebuilt from scratch
            // on every getView.
            view = LayoutInflater.from(context).inflate(R.layout.sku_gridview,parent,false);
            holder = new ViewHolder();
            holder.typeView = (TextView) view.findViewById(R.id.tv_type);
            holder.gridView = (AddCarGridView) view.findViewById(R.id.gridview);
            holder.layoutView = (WarpLinearLayout) view.findViewById(R.id.warpLinearLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.typeView.setText(skuNames.get(position));
        List<SkuMapBean> items = skuGroups.get(position);
        fillSkuItems(holder.layoutView,items,position);
        return view;
    }

    public void setItemClickListener(SkuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder {
        TextView typeView;//属性名
        AddCarGridView gridView;

        WarpLinearLayout layoutView;
    }

    /**
     * Only this setter redraws the list. The stock and selection setters leave redrawing to a
     * later notifyDataSetChanged.
     */
    public void setSelectedValues(HashMap<Integer, String> selectedValues){
        this.selectedValues = selectedValues;
        notifyDataSetChanged();
    }

    public void setStockMap(Map<String, BaseSkuModel> stockMap) {
        this.stockMap = stockMap;
    }

    public void setSelectedSkus(HashMap<String, SkuMapBean> selectedSkus) {
        this.selectedSkus = selectedSkus;
    }

    private void fillSkuItems(WarpLinearLayout layout, List<SkuMapBean> skus, final int position){
        if(skus == null){
            return;
        }
        // Clears the chips left from the row's previous use before adding this group's values.
        layout.removeAllViews();
        for (final SkuMapBean sku : skus) {
            View view = inflater.inflate(R.layout.item_sku, null);
            layout.addView(view);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            final LinearLayout valueLayout = (LinearLayout) view.findViewById(R.id.layout);
            textView.setText(sku.getValue());
            // state is computed once when the chip is built, and the click handler keeps that
            // value. A chip therefore stays blocked or tappable until its row is rebuilt.
            int state = getSkuState(sku);
            if(state == 2){
                valueLayout.setBackgroundResource(R.drawable.sku_shape_disable);
                textView.setTextColor(Color.parseColor("#cccccc"));
            }else if(state == 1){
                valueLayout.setBackgroundResource(R.drawable.sku_shape_able);
                textView.setTextColor(context.getResources().getColor(R.color.color_theme_green));
            }else {
                valueLayout.setBackgroundResource(R.drawable.sku_shape);
                textView.setTextColor(Color.parseColor("#333333"));
            }
            valueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(state == 2){
                        return;
                    }
                    String selectedId = "";
                    String selectedName ="";
                    // Tapping the chip already selected in this group removes it and reports id
                    // "-1" with an empty name. Tapping any other chip replaces the group's
                    // selection.
                    if(selectedSkus.get(""+position) != null && selectedSkus.get(""+position).getId().equals(sku.getId())){
                        selectedSkus.remove(""+position);
                        selectedId = "-1";
                    }else {
                        selectedSkus.put(""+position,sku);
                        selectedId = sku.getId();
                        selectedName = sku.getValue();
                    }
                    if(itemClickListener != null){
                        itemClickListener.onSkuItemClick(selectedId,position,selectedName);
                    }
                }
            });
        }
    }

    /**
     *
     * @param bean
     * @return 0 默认状态 1 选中状态 2不可选状态
     */
    private int getSkuState(SkuMapBean bean) {
        BaseSkuModel model = null;
        if (stockMap != null){
            model = stockMap.get("" + bean.getId());
        }

        int state = 0;
        int smallState = 0;
        // A value with no stock entry, or with stock 0, starts as unavailable (2). Otherwise it is
        // selected (1) if its id is among the current selections, and normal (0) if not.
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
        // With nothing selected, only the value's own stock decides its state.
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
        // Drops the trailing semicolon, giving for example "5;12".
        String postString = idBuffer.substring(0,idBuffer.length()-1);

        String[] resultIds =TextUtils.join(";", postString.split(";")).split(";");

        // Orders the ids numerically, so "12;5" and "5;12" look up the same key. Unequal ids must
        // parse as integers, or parseInt throws.
        Comparator<String> comparator = (s0, s1) -> {
                    if (!s0.equals(s1)) {
                        return (Integer.parseInt(s0) - Integer.parseInt(s1));
                    }
                    return 0;
                };

        List<String> data = Arrays.asList(resultIds);
        Collections.sort(data, comparator);
        String resultId = TextUtils.join(";", data);
        // The combination needs a stock entry above zero to be available. If it is in stock, the
        // selected or normal state found earlier is kept.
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
