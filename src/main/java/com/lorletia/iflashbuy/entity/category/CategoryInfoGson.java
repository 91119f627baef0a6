package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.util.List;

public class CategoryInfoGson extends BaseEntity {

    private List<CategoryInfo> data;
    private String message;
    private boolean success;

    public List<CategoryInfo> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
