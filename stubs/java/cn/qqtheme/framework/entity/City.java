// Replacement written for this project from its callers: a city of the address picker, with its
// areas. Fields are named as the region JSON the app parses with Gson.
package cn.qqtheme.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {
    private String id;
    private String name;
    private ArrayList<County> districtList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<County> getDistrictList() {
        return districtList;
    }
}
