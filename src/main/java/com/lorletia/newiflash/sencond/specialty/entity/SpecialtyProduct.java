/*
 * Specialty product type that adds nothing to UserAreaProduct and passes all five constructor
 * arguments straight to it.
 */
package com.lorletia.newiflash.sencond.specialty.entity;

import com.lorletia.newiflash.sencond.newwelfare.entity.UserAreaProduct;

public class SpecialtyProduct extends UserAreaProduct {
    public SpecialtyProduct(int id, float price, String name, String areaName, String areaCode) {
        super(id, price, name, areaName, areaCode);
    }
}
