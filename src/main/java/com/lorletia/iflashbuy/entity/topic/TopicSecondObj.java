/*
 * Top-level payload of TopicInfoGson: an activity name and specialId with a list of TopicThirdObj
 * menus. Each menu leads on to a TopicFourthObj page and its TopicSubInfo entries. specialId reads
 * 0 until set.
 */
package com.lorletia.iflashbuy.entity.topic;

import java.util.List;

public class TopicSecondObj {

    private String activityName;
    private List<TopicThirdObj> activitySpecialMenuDTOList;
    private int specialId;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName( String activityName ) {
        this.activityName = activityName;
    }

    public List<TopicThirdObj> getActivitySpecialMenuDTOList() {
        return activitySpecialMenuDTOList;
    }

    public void setActivitySpecialMenuDTOList( List<TopicThirdObj> activitySpecialMenuDTOList ) {
        this.activitySpecialMenuDTOList = activitySpecialMenuDTOList;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId( int specialId ) {
        this.specialId = specialId;
    }
}
