package com.lorletia.iflashbuy.entity.product.sku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格组合计算
 */
public class Sku {

    /**
     * 由每个完整 SKU 得出所有规格组合的库存表。
     * 键是规格值 id 以 ";" 连接，例如 "12;25"；结果中每个组合（一个或多个规格值）的键按 id 数值升序排列，
     * 与规格选择列表查询时的顺序一致。库存为包含该组合的所有 SKU 库存之和，价格取其中最低价。
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initData) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            List<String> ids = new ArrayList<>();
            Collections.addAll(ids, entry.getKey().split(";"));
            // id 须为整数，与规格列表排序的比较方式相同
            Collections.sort(ids, new Comparator<String>() {
                @Override
                public int compare(String s0, String s1) {
                    return Integer.parseInt(s0) - Integer.parseInt(s1);
                }
            });
            BaseSkuModel model = entry.getValue();
            int count = ids.size();
            for (int mask = 1; mask < (1 << count); mask++) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    if ((mask & (1 << i)) != 0) {
                        if (key.length() > 0) {
                            key.append(";");
                        }
                        key.append(ids.get(i));
                    }
                }
                BaseSkuModel combined = result.get(key.toString());
                if (combined == null) {
                    result.put(key.toString(), new BaseSkuModel(model.getPrice(), model.getStock()));
                } else {
                    combined.setStock(combined.getStock() + model.getStock());
                    if (model.getPrice() < combined.getPrice()) {
                        combined.setPrice(model.getPrice());
                    }
                }
            }
        }
        return result;
    }
}
