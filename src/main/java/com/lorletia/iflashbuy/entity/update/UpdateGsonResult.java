package com.lorletia.iflashbuy.entity.update;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class UpdateGsonResult extends BaseEntity {

    private UpdatePage page;
    private int state;

    public UpdatePage getPage() {
        return page;
    }

    public void setPage(UpdatePage page) {
        this.page = page;
    }

    public void setState(int state) {
        this.state = state;
    }
}
