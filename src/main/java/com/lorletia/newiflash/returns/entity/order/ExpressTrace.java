/*
 * Serializable holder for one shipment's trace data: a set of String fields plus a list of
 * TraceLog entries, each read and written through a plain getter/setter pair. No method checks or
 * converts a value, so every field, the list included, stays null until its setter is called, and
 * a setter given null stores null. Nothing depends on call order; the object carries only what the
 * caller puts in.
 */
package com.lorletia.newiflash.returns.entity.order;

import java.io.Serializable;
import java.util.List;

public class ExpressTrace implements Serializable {

    private String address;
    private String com;
    private String condition;
    private String goodsImage;
    /**
     * Held as a String like every other flag here, so callers compare text rather than test a
     * boolean.
     */
    private String isCheck;
    private String message;
    private String name;
    private String nu;
    private String phone;
    private String state;
    private String status;
    /**
     * setTraceLogList keeps the caller's list reference rather than a copy, so later changes to
     * that list show through getTraceLogList.
     */
    private List<TraceLog> traceLogList;

    public String getAddress() {
        return address;
    }

    public String getCom() {
        return com;
    }

    public String getCondition() {
        return condition;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getNu() {
        return nu;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public List<TraceLog> getTraceLogList() {
        return traceLogList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTraceLogList(List<TraceLog> traceLogList) {
        this.traceLogList = traceLogList;
    }
}
