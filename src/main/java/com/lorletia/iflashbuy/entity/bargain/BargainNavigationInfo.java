/*
 * Holds one entry with date and time as strings, an id, an int status and selectionStatus, and a
 * long remaining time. All fields go through plain getters and setters, with no checks or defaults
 * beyond Java's null and 0.
 */
package com.lorletia.iflashbuy.entity.bargain;

public class BargainNavigationInfo {

    private String date;
    private int id;
    private int selectionStatus;
    private int status;
    /**
     * Kept as long, wider than the int id and status fields.
     */
    private long surplusTime;
    private String time;

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getSelectionStatus() {
        return selectionStatus;
    }

    public int getStatus() {
        return status;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelectionStatus(int selectionStatus) {
        this.selectionStatus = selectionStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
