package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class PlatformProductsResult extends BaseEntity {

    private zz.T_278 page;
    private int state;

    public zz.T_278 getPage() {
        return page;
    }

    public int getState() {
        return state;
    }

    public static class PageBean implements Serializable {

        private zz.T_470 couponActivity;

        public zz.T_470 getCouponActivity() {
            return couponActivity;
        }

        public static class CouponActivityBean implements Serializable {

            private CharSequence color;
            private zz.T_490 coupon;
            private String describe;
            private boolean hasSharingCouponLeft;
            private zz.T_491 id;
            private String image;
            private zz.T_482 items;
            private zz.T_487 maxDenomination;
            private int status;
            private CharSequence title;
            private zz.T_488 url;

            public CharSequence getColor() {
                return color;
            }

            public zz.T_490 getCoupon() {
                return coupon;
            }

            public String getDescribe() {
                return describe;
            }

            public boolean isHasSharingCouponLeft() {
                return hasSharingCouponLeft;
            }

            public zz.T_491 getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public zz.T_482 getItems() {
                return items;
            }

            public zz.T_487 getMaxDenomination() {
                return maxDenomination;
            }

            public int getStatus() {
                return status;
            }

            public CharSequence getTitle() {
                return title;
            }

            public zz.T_488 getUrl() {
                return url;
            }

            public static class CouponBean implements Serializable {

                private CharSequence denomination;
                private zz.T_503 effectiveFrom;
                private zz.T_504 effectiveTo;
                private zz.T_505 id;
                private zz.T_502 overOrderMoney;
                private String state;

                public CharSequence getDenomination() {
                    return denomination;
                }

                public zz.T_503 getEffectiveFrom() {
                    return effectiveFrom;
                }

                public zz.T_504 getEffectiveTo() {
                    return effectiveTo;
                }

                public zz.T_505 getId() {
                    return id;
                }

                public zz.T_502 getOverOrderMoney() {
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

                private CharSequence navName;
                private zz.T_507 product;

                public CharSequence getNavName() {
                    return navName;
                }

                public zz.T_507 getProduct() {
                    return product;
                }

                public static class ProductBean implements Serializable {

                    private String feeTag;
                    private CharSequence image;
                    private CharSequence mprice;
                    private String name;
                    private int seatFlag;

                    public String getFeeTag() {
                        return feeTag;
                    }

                    public CharSequence getImage() {
                        return image;
                    }

                    public CharSequence getMprice() {
                        return mprice;
                    }

                    public String getName() {
                        return name;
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
