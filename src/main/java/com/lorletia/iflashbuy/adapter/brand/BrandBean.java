package com.lorletia.iflashbuy.adapter.brand;

public class BrandBean {

    private String text;

    public String getText() {
        // Every read appends "--msf". A null text gives "null--msf".
        return text + "--msf";
    }

    public void setText(String text) {

        this.text = text;
    }
}
