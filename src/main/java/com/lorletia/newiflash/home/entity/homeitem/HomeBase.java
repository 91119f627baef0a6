/*
 * Base for home page items: a numeric type code plus an emptiness check.
 */
package com.lorletia.newiflash.home.entity.homeitem;

public abstract class HomeBase {
    protected int type = 0;

    public HomeBase() {

    }

    public int getType() {
        return type;
    }

    public abstract boolean isEmpty();
}
