/*
 * Price-range and discount filter for product queries, where a negative bound (reset sets -1)
 * means that bound is unset. The raw bounds are kept for comparison and validity checks, while
 * getMinForReq and getMaxForReq turn unset bounds into 0 and MAX_VALUE for a request. isHasFilter
 * reports whether either a usable price range or the discount flag is active.
 */
package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductFilter implements Serializable{

    /**
     * Fixed, so changes to the class do not alter the identifier Java serialization checks when
     * reading.
     */
    private static final long serialVersionUID = -2663847270860207290L;
    private float minValue;
    private float maxValue;
    private boolean discount;
    public static final float EMPTY_FLAG = -1f;
    public static final float MAX_VALUE = 1000000000f;

    public ProductFilter() {
        reset();
    }

    public float getMaxForReq() {
        // Example: max -1 gives 1000000000, and max 300 gives 300.
        return maxValue < 0 ? MAX_VALUE : maxValue;
    }

    public float getMinForReq() {
        return minValue < 0 ? 0 : minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public boolean isDiscount() {
        return discount;
    }

    public boolean isEqual(ProductFilter that) {

        if (that == null)
            return false;

        // Compares raw bounds, so min -1 and min -5 count as different even though both mean
        // unset, and NaN bounds never compare equal.
        boolean valueEquealFlag = (this.minValue - that.getMinValue() == 0) && (this.maxValue - that.getMaxValue() == 0);
        boolean discountEquealFlag = this.discount == that.isDiscount();
        return valueEquealFlag && discountEquealFlag;
    }


    public boolean isHasFilter() {
        return isPriceValid() || isDiscount();
    }

    /**
     * Needs at least one bound set and, when both are set, max not below min: (-1, 50) and (10,
     * -1) are valid, while (10, 5) and (-1, -1) are not.
     */
    public boolean isPriceValid() {

        if (minValue >= 0 && maxValue < 0) {
            return true;
        }
        if (minValue < 0 && maxValue >= 0) {
            return true;
        }
        if (minValue >= 0 && maxValue >= 0 && maxValue >= minValue) {
            return true;
        }
        return false;
    }

    public void reset() {
        minValue = -1;
        maxValue = -1;
        discount = false;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setValue(float minValue, float maxValue, boolean discount) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.discount = discount;
    }

    public ProductFilter(float minValue, float maxValue, boolean discount) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.discount = discount;
    }

    /**
     * A copy for one request, or null for null. The modules hand the filter back with the reply,
     * so a copy keeps the values it was sent with while the screen's own filter changes, and
     * isSameFilter can tell a reply for an earlier filter.
     */
    public static ProductFilter copyOf(ProductFilter filter) {
        return filter == null ? null
                : new ProductFilter(filter.getMinValue(), filter.getMaxValue(), filter.isDiscount());
    }
}
