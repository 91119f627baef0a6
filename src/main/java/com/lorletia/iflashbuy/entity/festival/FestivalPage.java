/*
 * Serializable wrapper around a single FestivalData payload, stored in datas and exposed through a
 * plain getter and setter.
 */
package com.lorletia.iflashbuy.entity.festival;

import java.io.Serializable;

public class FestivalPage implements Serializable {

    private static final long serialVersionUID = 6227501505202080312L;

    private FestivalData datas;

    public FestivalData getDatas() {
        return datas;
    }

    public void setDatas(FestivalData datas) {
        this.datas = datas;
    }
}
