/*
 * Listener for cart edits: a done signal, and an item update with two adapter positions and two
 * counts.
 */
package com.lorletia.iflashbuy.activity.shopcart.callback;

public interface ShopCarEditCallback {
    void onEdited();

    void onItemUpdated(int adapterPosition, int adapterChildPosition, int cartNum, int cartNumTmp);
}
