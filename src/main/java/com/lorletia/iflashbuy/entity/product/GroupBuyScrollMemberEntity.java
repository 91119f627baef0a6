/*
 * Plain holder for one group-buy member in the scrolling list (group and user ids, avatar, robot
 * flag, two time values, participation counts and a limit), where every field is set and read as
 * given.
 */
package com.lorletia.iflashbuy.entity.product;

public class GroupBuyScrollMemberEntity {

    /**
     * Both time values are longs stored as given, and nothing here checks that endTime comes after
     * currentTime or works out a remaining time.
     */
    private long currentTime;
    private long endTime;
    private int groupsId;
    private String  headPic;
    /**
     * An int rather than a boolean, so any value is accepted, not just 0 or 1.
     */
    private int isRobot;
    private int memberNumber;
    /**
     * The two participation counts and userLimit are independent, and no code here keeps their sum
     * within the limit.
     */
    private int notParticipateUserCount;
    private int participateUserCount;
    private int userId;
    private int userLimit;

    public long getCurrentTime() {
        return currentTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGroupsId() {
        return groupsId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getIsRobot() {
        return isRobot;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public int getNotParticipateUserCount() {
        return notParticipateUserCount;
    }

    public int getParticipateUserCount() {
        return participateUserCount;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLimit() {
        return userLimit;
    }

    /**
     * Setters return void, so calls cannot be chained as in GroupBuyScrollEntity.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroupsId(int groupsId) {
        this.groupsId = groupsId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public void setNotParticipateUserCount(int notParticipateUserCount) {
        this.notParticipateUserCount = notParticipateUserCount;
    }

    public void setParticipateUserCount(int participateUserCount) {
        this.participateUserCount = participateUserCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }
}
