/*
 * Callback receiving the position of the list row the user tapped.
 */
package com.lorletia.newiflash.returns.dialog;

public interface ListClickListener {
    void onItemSelected(int position);
}
