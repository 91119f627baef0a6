package com.lorletia.iflashbuy.entity.update;

import java.io.Serializable;

public class UpdatePage implements Serializable {

    private UpdateData datas;
    private Properties props;

    public UpdateData getDatas() {
        return datas;
    }

    public void setDatas(UpdateData datas) {
        this.datas = datas;
    }

    public Properties getProps() {
        return props;
    }

    public void setProps(Properties props) {
        this.props = props;
    }
}
