/*
 * Links a named menu (menuName, specialMenuId) to its TopicFourthObj page content. TopicSecondObj
 * holds a list of these, and TopicRecommendInfoGson carries one directly as its data.
 */
package com.lorletia.iflashbuy.entity.topic;

public class TopicThirdObj {

    private TopicFourthObj activityPageDTO;
    private String menuName;
    private int specialMenuId;

    public TopicFourthObj getActivityPageDTO() {
        return activityPageDTO;
    }

    public void setActivityPageDTO( TopicFourthObj activityPageDTO ) {
        this.activityPageDTO = activityPageDTO;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName( String menuName ) {
        this.menuName = menuName;
    }

    public int getSpecialMenuId() {
        return specialMenuId;
    }

    public void setSpecialMenuId( int specialMenuId ) {
        this.specialMenuId = specialMenuId;
    }
}
