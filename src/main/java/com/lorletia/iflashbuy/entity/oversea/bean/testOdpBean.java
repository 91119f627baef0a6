/*
 * Mutable carrier for a response made of an int code, a String message and a DataBean payload.
 * DataBean holds two lists: BrandProductBean entries, each with one StoreCouponVOBean and a list
 * of ProductSpecialItemDtoListBean, and flat SingleProductBean entries. Each class only stores and
 * returns what its setters receive; no field is checked, converted or derived. Every class,
 * including the static nested ones, keeps the implicit public no-argument constructor, so each
 * level can be built empty and then filled through setters in any order. Getters hand back the
 * stored references, so changes made through a returned list or object show up in the bean.
 */
package com.lorletia.iflashbuy.entity.oversea.bean;

import java.util.List;

/**
 * Top-level holder; until setters run, code is 0 and message and data are null, so callers must
 * null-check data before walking down to its lists.
 */
public class testOdpBean {

    /**
     * Kept as a primitive int, so a value that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int code;
    private String message;
    /**
     * Stays null unless setData is called; nothing here creates an empty DataBean by default.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same DataBean instance that was set, not a copy.
     */
    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a testOdpBean instance; both lists start as
     * null, not as empty lists.
     */
    public static class DataBean {
        private List<BrandProductBean> brandProduct;
        private List<SingleProductBean> singleProduct;

        /**
         * Returns the stored list itself; adding or removing items through it changes this bean.
         */
        public List<BrandProductBean> getBrandProduct() {
            return brandProduct;
        }

        public List<SingleProductBean> getSingleProduct() {
            return singleProduct;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * seen here too.
         */
        public void setBrandProduct(List<BrandProductBean> brandProduct) {
            this.brandProduct = brandProduct;
        }

        public void setSingleProduct(List<SingleProductBean> singleProduct) {
            this.singleProduct = singleProduct;
        }

        /**
         * One brand block with eleven fields: storeCouponVO and productSpecialItemDtoList are
         * nested objects, the other nine are plain values.
         */
        public static class BrandProductBean {

            /**
             * Primitive id, 0 when never set; ProductSpecialItemDtoListBean and SingleProductBean
             * each declare their own separate id.
             */
            private int id;
            private String brandName;
            private String brandDesc;
            /**
             * Image fields are plain Strings stored exactly as given; no format check happens
             * here.
             */
            private String brandBackGroundImg;
            private String brandLogoImg;
            private String activityName;
            private String activityImg;
            /**
             * Both activity fields are Strings, the resource id included, so a value such as "07"
             * is kept as "07" rather than turned into 7.
             */
            private String activityRelationType;
            private String activityResourceId;
            /**
             * A single coupon object, not a list; null when none was set, so callers must check it
             * before reading its fields.
             */
            private StoreCouponVOBean storeCouponVO;
            /**
             * Null until set; an empty list and a missing list are distinct states here.
             */
            private List<ProductSpecialItemDtoListBean> productSpecialItemDtoList;

            public int getId() {
                return id;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBrandDesc() {
                return brandDesc;
            }

            public String getBrandBackGroundImg() {
                return brandBackGroundImg;
            }

            public String getBrandLogoImg() {
                return brandLogoImg;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getActivityImg() {
                return activityImg;
            }

            public String getActivityRelationType() {
                return activityRelationType;
            }

            public String getActivityResourceId() {
                return activityResourceId;
            }

            public StoreCouponVOBean getStoreCouponVO() {
                return storeCouponVO;
            }

            public List<ProductSpecialItemDtoListBean> getProductSpecialItemDtoList() {
                return productSpecialItemDtoList;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setBrandDesc(String brandDesc) {
                this.brandDesc = brandDesc;
            }

            public void setBrandBackGroundImg(String brandBackGroundImg) {
                this.brandBackGroundImg = brandBackGroundImg;
            }

            public void setBrandLogoImg(String brandLogoImg) {
                this.brandLogoImg = brandLogoImg;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public void setActivityImg(String activityImg) {
                this.activityImg = activityImg;
            }

            public void setActivityRelationType(String activityRelationType) {
                this.activityRelationType = activityRelationType;
            }

            public void setActivityResourceId(String activityResourceId) {
                this.activityResourceId = activityResourceId;
            }

            public void setStoreCouponVO(StoreCouponVOBean storeCouponVO) {
                this.storeCouponVO = storeCouponVO;
            }

            public void setProductSpecialItemDtoList(List<ProductSpecialItemDtoListBean> productSpecialItemDtoList) {
                this.productSpecialItemDtoList = productSpecialItemDtoList;
            }

            /**
             * Coupon details in twelve plain fields with no cross-field rule: nothing ties
             * receiveStatus to recvEtime or formateEffectiveEtime, and nothing checks scope
             * against scopeStr.
             */
            public static class StoreCouponVOBean {

                /**
                 * couponId and couponRecordId are separate ints that are set independently; both
                 * read 0 if unset.
                 */
                private int couponId;
                private int couponRecordId;
                private String couponName;
                /**
                 * Held as a double, so a decimal amount is stored as the nearest binary fraction;
                 * adding values can show rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
                 */
                private double couponValue;
                /**
                 * The int scope and its String form scopeStr are independent; neither setter
                 * updates the other.
                 */
                private int scope;
                private String scopeStr;
                /**
                 * Kept as a String alongside its conditionDesc text; no numeric parsing happens in
                 * this class.
                 */
                private String condition;
                private String conditionDesc;
                /**
                 * int, so an unset status reads as 0.
                 */
                private int receiveStatus;
                /**
                 * Time values are plain Strings; no format is enforced or parsed here.
                 */
                private String recvEtime;
                private int storeId;
                private String formateEffectiveEtime;

                public int getCouponId() {
                    return couponId;
                }

                public int getCouponRecordId() {
                    return couponRecordId;
                }

                public String getCouponName() {
                    return couponName;
                }

                public double getCouponValue() {
                    return couponValue;
                }

                public int getScope() {
                    return scope;
                }

                public String getScopeStr() {
                    return scopeStr;
                }

                public String getCondition() {
                    return condition;
                }

                public String getConditionDesc() {
                    return conditionDesc;
                }

                public int getReceiveStatus() {
                    return receiveStatus;
                }

                public String getRecvEtime() {
                    return recvEtime;
                }

                public int getStoreId() {
                    return storeId;
                }

                public String getFormateEffectiveEtime() {
                    return formateEffectiveEtime;
                }

                public void setCouponId(int couponId) {
                    this.couponId = couponId;
                }

                public void setCouponRecordId(int couponRecordId) {
                    this.couponRecordId = couponRecordId;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                /**
                 * Stores the value unchanged; negative or zero amounts are accepted.
                 */
                public void setCouponValue(double couponValue) {
                    this.couponValue = couponValue;
                }

                public void setScope(int scope) {
                    this.scope = scope;
                }

                public void setScopeStr(String scopeStr) {
                    this.scopeStr = scopeStr;
                }

                public void setCondition(String condition) {
                    this.condition = condition;
                }

                public void setConditionDesc(String conditionDesc) {
                    this.conditionDesc = conditionDesc;
                }

                public void setReceiveStatus(int receiveStatus) {
                    this.receiveStatus = receiveStatus;
                }

                public void setRecvEtime(String recvEtime) {
                    this.recvEtime = recvEtime;
                }

                public void setStoreId(int storeId) {
                    this.storeId = storeId;
                }

                public void setFormateEffectiveEtime(String formateEffectiveEtime) {
                    this.formateEffectiveEtime = formateEffectiveEtime;
                }
            }

            /**
             * One product inside a brand block; its own id is separate from productId, and both
             * ints default to 0.
             */
            public static class ProductSpecialItemDtoListBean {

                private int id;
                private int productId;
                private String productName;
                private String productImg;
                /**
                 * double price, with the same binary rounding as couponValue when values are
                 * combined.
                 */
                private double productPrice;
                /**
                 * Only stores a sort value; nothing in this file orders productSpecialItemDtoList
                 * by it.
                 */
                private int protuctSort;

                public int getId() {
                    return id;
                }

                public int getProductId() {
                    return productId;
                }

                public String getProductName() {
                    return productName;
                }

                public String getProductImg() {
                    return productImg;
                }

                public double getProductPrice() {
                    return productPrice;
                }

                public int getProtuctSort() {
                    return protuctSort;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public void setProductImg(String productImg) {
                    this.productImg = productImg;
                }

                public void setProductPrice(double productPrice) {
                    this.productPrice = productPrice;
                }

                public void setProtuctSort(int protuctSort) {
                    this.protuctSort = protuctSort;
                }
            }
        }

        /**
         * Flat product entry with no nested objects; unlike ProductSpecialItemDtoListBean it
         * carries its own relationType, resourceName and resourceId.
         */
        public static class SingleProductBean {

            private int id;
            private String imageUrl;
            private String name;
            /**
             * double, so the same rounding applies as for the other prices in this file.
             */
            private double productPrice;
            private String productDetails;
            private String relationType;
            private String resourceName;
            /**
             * resourceId is a String here, matching activityResourceId in BrandProductBean rather
             * than the int ids.
             */
            private String resourceId;

            public int getId() {
                return id;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getName() {
                return name;
            }

            public double getProductPrice() {
                return productPrice;
            }

            public String getProductDetails() {
                return productDetails;
            }

            public String getRelationType() {
                return relationType;
            }

            public String getResourceName() {
                return resourceName;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProductPrice(double productPrice) {
                this.productPrice = productPrice;
            }

            public void setProductDetails(String productDetails) {
                this.productDetails = productDetails;
            }

            public void setRelationType(String relationType) {
                this.relationType = relationType;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            /**
             * Stores the given value as is; null clears it.
             */
            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }
        }
    }
}
