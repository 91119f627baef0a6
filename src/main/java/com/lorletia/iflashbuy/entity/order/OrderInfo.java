/*
 * Holds one order as a Serializable bean: order-level money values, state fields, store
 * identifiers and its list of OrderItemInfo lines. Each field is read and written only through
 * plain getters and setters, with no checks and no derived values. Money fields, the state number
 * and the state text therefore stay exactly as the caller set them. OrderInfoData groups a list of
 * these with a total count.
 */
package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    /**
     * A fixed number keeps serialized copies readable as long as the field layout stays
     * compatible. Changing it makes earlier serialized instances fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7156501497074306485L;
    private String orderId;
    /**
     * This is kept apart from orderAmount, freight and discountAmount. No code here derives one
     * from the others, so whatever fills the object must keep them consistent.
     */
    private double amount;
    private String shAddress;
    private String payMethod;
    /**
     * The numeric state is stored apart from orderStateDesc and orderStateTag. Each has its own
     * setter, so changing the number does not refresh the text fields.
     */
    private int orderState;
    private String orderStateDesc;
    private String orderCode;
    private String shUser;
    private String orderStateTag;
    private int id;
    /**
     * The date is kept as a raw string; nothing here parses it or checks its format.
     */
    private String orderDate;
    private String shPhone;
    /**
     * 商品数量
     */
    private int productQuantity;
    /**
     * 运费
     */
    private double freight;
    /**
     * 总价格
     */
    private double orderAmount;
    /**
     * 优惠
     */
    private double discountAmount;
    /**
     * It is read through isIfLogisticsNo, the JavaBean form for booleans, so bean-style tools see
     * the property as ifLogisticsNo.
     */
    private boolean ifLogisticsNo;
    private String entCode;
    private String storeNm;
    private String storeId;

    /**
     * This is null until setOrderItems runs. Its element type is Serializable, so the items can be
     * serialized with the order when the List implementation is serializable too.
     */
    private List<OrderItemInfo> orderItems;

    public double getAmount() {
        return amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getEntCode() {
        return entCode;
    }

    public double getFreight() {
        return freight;
    }

    public int getId() {
        return id;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this order's
     * items.
     */
    public List<OrderItemInfo> getOrderItems() {
        return orderItems;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public String getOrderStateTag() {
        return orderStateTag;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public String getShAddress() {
        return shAddress;
    }

    public String getShPhone() {
        return shPhone;
    }

    public String getShUser() {
        return shUser;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreNm() {
        return storeNm;
    }

    public boolean isIfLogisticsNo() {
        return ifLogisticsNo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIfLogisticsNo(boolean ifLogisticsNo) {
        this.ifLogisticsNo = ifLogisticsNo;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItems(List<OrderItemInfo> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public void setOrderStateTag(String orderStateTag) {
        this.orderStateTag = orderStateTag;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setShAddress(String shAddress) {
        this.shAddress = shAddress;
    }

    public void setShPhone(String shPhone) {
        this.shPhone = shPhone;
    }

    public void setShUser(String shUser) {
        this.shUser = shUser;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreNm(String storeNm) {
        this.storeNm = storeNm;
    }
}
