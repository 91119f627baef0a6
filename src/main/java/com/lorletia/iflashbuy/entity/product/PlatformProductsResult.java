package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.Item;
import java.io.Serializable;
import java.util.List;

public class PlatformProductsResult extends BaseEntity {

    private PageBean page;
    private int state;

    public PageBean getPage() {
        return page;
    }

    public int getState() {
        return state;
    }

    public static class PageBean implements Serializable {

        private CouponActivityBean couponActivity;

        public CouponActivityBean getCouponActivity() {
            return couponActivity;
        }

        public static class CouponActivityBean implements Serializable {

            private String color;
            private List<CouponBean> coupon;
            private String describe;
            private boolean hasSharingCouponLeft;
            private String id;
            private String image;
            private List<ItemsBean> items;
            private String maxDenomination;
            private int status;
            private String title;
            private String url;

            public String getColor() {
                return color;
            }

            public List<CouponBean> getCoupon() {
                return coupon;
            }

            public String getDescribe() {
                return describe;
            }

            public boolean isHasSharingCouponLeft() {
                return hasSharingCouponLeft;
            }

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public String getMaxDenomination() {
                return maxDenomination;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public static class CouponBean implements Serializable {

                private String denomination;
                private String effectiveFrom;
                private String effectiveTo;
                private String id;
                private String overOrderMoney;
                private String state;

                public String getDenomination() {
                    return denomination;
                }

                public String getEffectiveFrom() {
                    return effectiveFrom;
                }

                public String getEffectiveTo() {
                    return effectiveTo;
                }

                public String getId() {
                    return id;
                }

                public String getOverOrderMoney() {
                    return overOrderMoney;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }

            public static class ItemsBean implements Serializable {

                private String navName;
                private List<ProductBean> product;

                public String getNavName() {
                    return navName;
                }

                public List<ProductBean> getProduct() {
                    return product;
                }

                public static class ProductBean extends Item {

                    private String feeTag;
                    private String mprice;
                    private int seatFlag;

                    public String getFeeTag() {
                        return feeTag;
                    }

                    public String getMprice() {
                        return mprice;
                    }

                    public int getSeatFlag() {
                        return seatFlag;
                    }

                    public void setSeatFlag(int seatFlag) {
                        this.seatFlag = seatFlag;
                    }
                }
            }
        }
    }
}
