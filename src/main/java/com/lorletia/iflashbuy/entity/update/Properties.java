/*
 * Serializable holder for one integer index version, which starts at 1 until setIndexVersion
 * replaces it.
 */
package com.lorletia.iflashbuy.entity.update;

import java.io.Serializable;

public class Properties  implements Serializable {
    private static final long serialVersionUID = 2495093311390568379L;

    public int getIndexVersion() {
        return indexVersion;
    }

    public void setIndexVersion(int indexVersion) {
        this.indexVersion = indexVersion;
    }

    private int indexVersion = 1;
}
