package com.lorletia.iflashbuy.adapter.brand;

public class BrandBean {

    private String text;

    public String getText() {
        // Returns the stored text as set, or null when unset.
        return text;
    }

    public void setText(String text) {

        this.text = text;
    }
}
