/*
 * Click callbacks AddImgAdapter sends for its add, image and delete controls.
 */
package com.lorletia.newiflash.returns.adapter;

public interface ItemListener {
    void onDeleteClick(int position);

    void onImageClick(String imgUrl);

    void onAddClick();
}
