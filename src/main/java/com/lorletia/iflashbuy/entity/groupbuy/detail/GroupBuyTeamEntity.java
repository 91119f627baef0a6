/*
 * Represents one group-buy team member with a join time, customer id, avatar address, and int
 * leader and robot flags. A boolean set only by the constructor marks entries built with isNull
 * true, apart from those filled through setters.
 */
package com.lorletia.iflashbuy.entity.groupbuy.detail;

public class GroupBuyTeamEntity {

    /**
     * createTime : 参团时间
     * customerId : 用户id
     * headPic : 头像地址
     * isHead : 是否团长
     * isRobot : 是否机器人
     */
    private boolean isNull = false;
    private String createTime;
    private int customerId;
    private String headPic;
    /**
     * isHead and isRobot are kept as ints, and this class does not say which values mean yes.
     */
    private int isHead;
    private int isRobot;

    public String getCreateTime() {
        return createTime;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getIsHead() {
        return isHead;
    }

    public int getIsRobot() {
        return isRobot;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsHead(int isHead) {
        this.isHead = isHead;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    /**
     * This is the only way to set isNull. With no setter, the flag stays fixed once the object is
     * built.
     */
    public GroupBuyTeamEntity(boolean isNull) {
        this.isNull = isNull;
    }

    public GroupBuyTeamEntity() {
    }
}
