package com.lorletia.newiflash.returns.entity.order;

import java.io.Serializable;

/**
 * 物流轨迹的一条记录
 */
public class TraceLog implements Serializable {

    private String context;
    private String ftime;
    private String time;

    public TraceLog(String ftime, String context, String time) {
        this.ftime = ftime;
        this.context = context;
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }
}
