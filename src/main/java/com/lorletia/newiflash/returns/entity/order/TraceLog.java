package com.lorletia.newiflash.returns.entity.order;

import java.io.Serializable;

public class TraceLog implements Serializable {

    private CharSequence context;
    private CharSequence ftime;
    private String time;

    public TraceLog(String ftime, String context, String time) {
        this.ftime = ftime;
        this.context = context;
        this.time = time;
    }

    public CharSequence getContext() {
        return context;
    }

    public CharSequence getFtime() {
        return ftime;
    }
}
