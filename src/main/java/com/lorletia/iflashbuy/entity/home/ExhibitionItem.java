package com.lorletia.iflashbuy.entity.home;

import java.io.Serializable;

public class ExhibitionItem implements Serializable {

    private zz.T_194 image;
    private CharSequence name;
    private CharSequence slogan;

    public zz.T_194 getImage() {
        return image;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getSlogan() {
        return slogan;
    }
}
