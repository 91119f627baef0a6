/*
 * Holds a group-buy detail response: server and end times, group id and status, participant counts
 * and limit, one product info object and the list of team members. Each part is a plain field. The
 * product info and member list are the very objects passed to the setters, shared by reference
 * rather than copied.
 */
package com.lorletia.iflashbuy.entity.groupbuy.detail;

import java.util.List;

public class GroupBuyDetailResEntity {
    /**
     * currentTime : 服务器当前时间
     * data : 参团成员列表
     * endTime : 结束时间
     * groupId : 团购id
     * groupStatus : 团购状态
     * notParticipateUserCount : 未参团人数
     * participateUserCount : 已参团人数
     * productInfo : 商品信息
     * userLimit : 用户限制
     */

    private long currentTime;
    /**
     * currentTime and endTime are longs in the same object, so their difference gives the
     * remaining time in whatever unit they share. For example, 5000 and 8000 give 3000.
     */
    private long endTime;
    private int groupId;
    private int groupStatus;
    private long notParticipateUserCount;
    private int participateUserCount;
    private GroupBuyProductInfoEntity productInfo;
    private int userLimit;
    /**
     * Null until setData is called. The member order is kept exactly as supplied.
     */
    private List<GroupBuyTeamEntity> data;

    public long getCurrentTime() {
        return currentTime;
    }

    public List<GroupBuyTeamEntity> getData() {
        return data;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public long getNotParticipateUserCount() {
        return notParticipateUserCount;
    }

    public int getParticipateUserCount() {
        return participateUserCount;
    }

    public GroupBuyProductInfoEntity getProductInfo() {
        return productInfo;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setData(List<GroupBuyTeamEntity> data) {
        this.data = data;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setParticipateUserCount(int participateUserCount) {
        this.participateUserCount = participateUserCount;
    }

    public void setProductInfo(GroupBuyProductInfoEntity productInfo) {
        this.productInfo = productInfo;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

}
