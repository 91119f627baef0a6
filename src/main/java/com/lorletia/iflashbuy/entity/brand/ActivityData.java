package com.lorletia.iflashbuy.entity.brand;

import java.io.Serializable;
import java.util.List;

public class ActivityData implements Serializable {

    private List<ActivityItem> activityList;
    private String choicenessImageUrl;

    public List<ActivityItem> getActivityList() {
        return activityList;
    }

    public String getChoicenessImageUrl() {
        return choicenessImageUrl;
    }
}
