/*
 * Plain holder pairing a numeric id with the text shown for a list row.
 */
package com.lorletia.newiflash.returns.dialog;

public class BaseItem {
    public int itemId;
    public String itemName;

    public BaseItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }
}
