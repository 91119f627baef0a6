/*
 * Models a list of flash-sale session beans under a BaseEntity response. Each bean holds ids, an
 * ad image, start and end times, status codes and remaining-time values. The list and every bean
 * are filled only through setters and read back unchanged, and no times are compared or computed
 * here.
 */
package com.lorletia.iflashbuy.entity.flashsale;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FlashSalesInfo extends BaseEntity {


    /**
     * Null until setData is called. It is typed as List, unlike the ArrayList used in the paged
     * by-id info.
     */
    private List<FlashSalesDataBean> data;

    public List<FlashSalesDataBean> getData() {
        return data;
    }

    public void setData(List<FlashSalesDataBean> data) {
        this.data = data;
    }

    public static class FlashSalesDataBean implements Serializable {
        private int activityId;

        private String adImg;

        /**
         * endTime is a long while startTime is a String, so the two can be compared only after
         * startTime is parsed.
         */
        private long endTime;

        private int id;

        private int selectionStatus;

        private String startTime;

        /**
         * state, status and selectionStatus are separate int codes, and this class gives none of
         * them a meaning.
         */
        private int state;

        private int status;

        private long surplusTime;

        /**
         * surplusTimestamp is an int, so it holds at most 2147483647, while surplusTime uses a
         * long.
         */
        private int surplusTimestamp;

        public int getActivityId() {
            return activityId;
        }

        public String getAdImg() {
            return adImg;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public int getSelectionStatus() {
            return selectionStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public long getSurplusTime() {
            return surplusTime;
        }

        public int getSurplusTimestamp() {
            return surplusTimestamp;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSelectionStatus(int selectionStatus) {
            this.selectionStatus = selectionStatus;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSurplusTime(long surplusTime) {
            this.surplusTime = surplusTime;
        }

        public void setSurplusTimestamp(int surplusTimestamp) {
            this.surplusTimestamp = surplusTimestamp;
        }
    }



}
