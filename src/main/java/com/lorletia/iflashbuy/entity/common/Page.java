/*
 * Serializable holder for a single Data object kept in datas.
 */
package com.lorletia.iflashbuy.entity.common;

import java.io.Serializable;

public class Page implements Serializable {

    /**
     * Fixed version id. Changing it makes previously serialized forms unreadable, and serializing
     * fails unless the held Data is itself serializable.
     */
    private static final long serialVersionUID = 6227501505202080312L;

    private Data datas;

    /**
     * 获取datas
     * 
     * @return datas
     */
    public Data getDatas() {
        return datas;
    }

    /**
     * @param datas
     *            需要设置的datas
     */
    public void setDatas(Data datas) {
        this.datas = datas;
    }

}
