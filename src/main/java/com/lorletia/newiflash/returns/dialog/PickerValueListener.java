/*
 * Callback receiving the confirmed picker position and the string shown there.
 */
package com.lorletia.newiflash.returns.dialog;

public interface PickerValueListener {
    void onValuePicked(int position, String value);
}
