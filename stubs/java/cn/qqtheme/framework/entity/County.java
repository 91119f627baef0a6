// Replacement written for this project from its callers: an area of the address picker's third
// level. Fields are named as the region JSON the app parses with Gson.
package cn.qqtheme.framework.entity;

import java.io.Serializable;

public class County implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
