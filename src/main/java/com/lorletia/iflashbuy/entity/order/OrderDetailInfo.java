/*
 * Order-detail data. OrderDetailInfo wraps a share URL, a tag string and one OrderDetail view.
 * OrderDetail holds the order header (amounts, coupon and discount values, store, address,
 * payment, delivery and pickup fields) plus a list of OrderDetailProduct line items. Both nested
 * classes are non-static inner classes: an OrderDetail belongs to an OrderDetailInfo and an
 * OrderDetailProduct to an OrderDetail, so building them by hand needs the outer.new Inner() form.
 * Most setters return void, but a few in each class return this so they can be chained. Amounts
 * are mixed in type, with most held as double and payCardAmount as a string.
 */
package com.lorletia.iflashbuy.entity.order;

import java.util.List;

public class OrderDetailInfo {

    /**
     * shareUrl is kept as given, and this class neither builds nor validates it.
     */
    private String shareUrl;
    private String tag;
    /**
     * view carries the order detail itself, while shareUrl and tag sit beside it and are not
     * derived from it.
     */
    private OrderDetail view;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTag() {
        return tag;
    }

    public OrderDetail getView() {
        return view;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setView(OrderDetail view) {
        this.view = view;
    }

    /**
     * Non-static inner class, so outside code creates it as info.new OrderDetail(), and every
     * instance keeps a reference to its OrderDetailInfo.
     */
    public class OrderDetail {
        private int activityTipType;  //营销模式显示标识   折扣或满减
        private String address;
        /**
         * amountFormat is a double like orderAmount and realPayAmount. Nothing here relates the
         * three, so any relation between them comes from whoever fills the object.
         */
        private double amountFormat;
        /**
         * canRefundAll is an int code rather than a boolean, and it reads as 0 when unset.
         */
        private int canRefundAll;
        /**
         * count is stored apart from orderItem, and nothing checks that it equals
         * orderItem.size().
         */
        private int count;   //订单项数量
        /**
         * couponAmount and couponDiscount are separate stored values beside the int code
         * couponType, and none of the three is computed from the others.
         */
        private double couponAmount;
        private double couponDiscount;
        private int couponType;
        /**
         * discountAmount is stored as given and is not derived from the coupon fields or from
         * activityTipType.
         */
        private double discountAmount;
        private String entId;  //商家ID
        private String entName;  //商家店铺名称
        private String entShopLogoUrl;  //店铺logo图标
        /**
         * freight is a double like the other amounts, so totals that add it to orderAmount can
         * show binary rounding error and should be rounded for display.
         */
        private double freight;   //邮费
        /**
         * This boolean is exposed through isIfLogisticsNo, following the JavaBeans is-prefix form
         * for booleans, so there is no getIfLogisticsNo.
         */
        private boolean ifLogisticsNo;
        private int isDelete;
        /**
         * isZT is an int despite its is prefix, so its getter is getIsZT rather than a
         * boolean-style accessor.
         */
        private int isZT;
        private String linkman;
        private double orderAmount;
        private String orderCode;
        /**
         * orderDate, like sendTime, is a string and is left unparsed here.
         */
        private String orderDate;
        private String orderId;
        /**
         * Line items stay null until set, so callers should check for null before iterating.
         */
        private List<OrderDetailProduct> orderItem;
        private String orderStateDesc;
        private String orderStatusRemark;
        /**
         * payCardAmount is the only amount in this class held as a string, so parse it before
         * combining it with the double amounts.
         */
        private String payCardAmount;
        /**
         * payMethod, payMethodCode and payMethodDesc are three independent strings, and nothing
         * keeps them consistent with each other.
         */
        private String payMethod;
        private String payMethodCode;
        private String payMethodDesc;
        /**
         * payStatus is an int code while state and orderStateDesc are strings, and the class does
         * not map one onto another.
         */
        private int payStatus;
        private String phone;
        private double realPayAmount;
        private String receiptName;
        private String receiptType;
        private String remarks;
        /**
         * sendMethod, like receiptType, is a free string, and this class enforces no set of
         * allowed values.
         */
        private String sendMethod;
        private String sendTime; //发货时间
        private String shopId;
        private String state;
        private String ztAddr;  //自提地址
        private String ztPhone;  //自提电话


        public int getActivityTipType() {
            return activityTipType;
        }

        public String getAddress() {
            return address;
        }

        public double getAmountFormat() {
            return amountFormat;
        }

        public int getCanRefundAll() {
            return canRefundAll;
        }

        public int getCount() {
            return count;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public double getCouponDiscount() {
            return couponDiscount;
        }

        public int getCouponType() {
            return couponType;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public String getEntId() {
            return entId;
        }

        public String getEntName() {
            return entName;
        }

        public String getEntShopLogoUrl() {
            return entShopLogoUrl;
        }

        public double getFreight() {
            return freight;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getIsZT() {
            return isZT;
        }

        public String getLinkman() {
            return linkman;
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

        public List<OrderDetailProduct> getOrderItem() {
            return orderItem;
        }

        public String getOrderStateDesc() {
            return orderStateDesc;
        }

        public String getOrderStatusRemark() {
            return orderStatusRemark;
        }

        public String getPayCardAmount() {
            return payCardAmount;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public String getPayMethodCode() {
            return payMethodCode;
        }

        public String getPayMethodDesc() {
            return payMethodDesc;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getPhone() {
            return phone;
        }

        public double getRealPayAmount() {
            return realPayAmount;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public String getReceiptType() {
            return receiptType;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSendMethod() {
            return sendMethod;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getShopId() {
            return shopId;
        }

        public String getState() {
            return state;
        }

        public String getZtAddr() {
            return ztAddr;
        }

        public String getZtPhone() {
            return ztPhone;
        }

        public boolean isIfLogisticsNo() {
            return ifLogisticsNo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmountFormat(double amountFormat) {
            this.amountFormat = amountFormat;
        }

        /**
         * Returns this so calls can be chained, for example
         * detail.setActivityTipType(1).setCanRefundAll(0). Tools that follow the JavaBeans rule of
         * void setters will not treat it as a write method.
         */
        public OrderDetail setActivityTipType(int activityTipType) {
            this.activityTipType = activityTipType;
            return this;
        }

        /**
         * Also returns this, so it can follow setActivityTipType or setIsDelete in a chain.
         */
        public OrderDetail setCanRefundAll(int canRefundAll) {
            this.canRefundAll = canRefundAll;
            return this;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCouponDiscount(double couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setEntId(String entId) {
            this.entId = entId;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public void setEntShopLogoUrl(String entShopLogoUrl) {
            this.entShopLogoUrl = entShopLogoUrl;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public void setIfLogisticsNo(boolean ifLogisticsNo) {
            this.ifLogisticsNo = ifLogisticsNo;
        }

        /**
         * Returns this like the two setters above. The remaining setters in this class return
         * void, so a chain must end at any of them.
         */
        public OrderDetail setIsDelete(int isDelete) {
            this.isDelete = isDelete;
            return this;
        }

        public void setIsZT(int isZT) {
            this.isZT = isZT;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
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

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getOrderItem.
         */
        public void setOrderItem(List<OrderDetailProduct> orderItem) {
            this.orderItem = orderItem;
        }

        public void setOrderStateDesc(String orderStateDesc) {
            this.orderStateDesc = orderStateDesc;
        }

        public void setOrderStatusRemark(String orderStatusRemark) {
            this.orderStatusRemark = orderStatusRemark;
        }

        public void setPayCardAmount(String payCardAmount) {
            this.payCardAmount = payCardAmount;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public void setPayMethodCode(String payMethodCode) {
            this.payMethodCode = payMethodCode;
        }

        public void setPayMethodDesc(String payMethodDesc) {
            this.payMethodDesc = payMethodDesc;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealPayAmount(double realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public void setReceiptName(String receiptName) {
            this.receiptName = receiptName;
        }

        public void setReceiptType(String receiptType) {
            this.receiptType = receiptType;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setSendMethod(String sendMethod) {
            this.sendMethod = sendMethod;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setZtAddr(String ztAddr) {
            this.ztAddr = ztAddr;
        }

        public void setZtPhone(String ztPhone) {
            this.ztPhone = ztPhone;
        }

        /**
         * Non-static inner class of OrderDetail, created as detail.new OrderDetailProduct(), so
         * each line item keeps a reference to its enclosing OrderDetail.
         */
        public class OrderDetailProduct {

            /**
             * The field name starts with a capital letter, unlike the others. Its accessors are
             * getActivityLabel and setActivityLabel, so the field name and the property name
             * differ in case.
             */
            private List<String> ActivityLabel;
            /**
             * commentStatus, refundStatus and pStatus are int codes that read as 0 when unset, and
             * this class gives their values no meaning.
             */
            private int commentStatus;
            private String goodsId;
            /**
             * id, goodsId, productId and orderitemId are four separate string identifiers, each
             * stored independently.
             */
            private String id;
            private String orderitemId;
            /**
             * orgPrice is a double and quantity an int, and this class computes no line total from
             * them.
             */
            private double orgPrice;
            private String productId;
            private String productImages;
            private String productName;
            private String productSku;
            /**
             * quantity is a primitive int, so an item whose quantity was never set reads as 0.
             */
            private int quantity;
            /**
             * refundId and refundNo are both kept as given, and neither is derived from the other.
             */
            private String refundId;
            private String refundNo;
            private int refundStatus;
            private int pStatus;

            public List<String> getActivityLabel() {
                return ActivityLabel;
            }

            public int getCommentStatus() {
                return commentStatus;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getId() {
                return id;
            }

            public String getOrderitemId() {
                return orderitemId;
            }

            public double getOrgPrice() {
                return orgPrice;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductImages() {
                return productImages;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductSku() {
                return productSku;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getRefundId() {
                return refundId;
            }

            public String getRefundNo() {
                return refundNo;
            }

            public int getRefundStatus() {
                return refundStatus;
            }


            /**
             * Returns this for chaining. Because the field name differs in case from the
             * parameter, the assignment needs no this qualifier.
             */
            public OrderDetailProduct setActivityLabel(List<String> activityLabel) {
                ActivityLabel = activityLabel;
                return this;
            }

            public void setCommentStatus(int commentStatus) {
                this.commentStatus = commentStatus;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrderitemId(String orderitemId) {
                this.orderitemId = orderitemId;
            }

            public void setOrgPrice(double orgPrice) {
                this.orgPrice = orgPrice;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setProductImages(String productImages) {
                this.productImages = productImages;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setProductSku(String productSku) {
                this.productSku = productSku;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setRefundId(String refundId) {
                this.refundId = refundId;
            }

            public void setRefundNo(String refundNo) {
                this.refundNo = refundNo;
            }

            public void setRefundStatus(int refundStatus) {
                this.refundStatus = refundStatus;
            }

            /**
             * Named getpStatus rather than getPStatus. Under the JavaBeans decapitalize rule,
             * getPStatus would map to a property PStatus, while getpStatus maps to pStatus, which
             * matches the field.
             */
            public int getpStatus() {
                return pStatus;
            }

            public void setpStatus(int pStatus) {
                this.pStatus = pStatus;
            }
        }
    }
}
