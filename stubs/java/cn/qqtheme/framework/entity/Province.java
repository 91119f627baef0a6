// Replacement written for this project from its callers: a province of the address picker, with
// its cities. Fields are named as the region JSON the app parses with Gson.
package cn.qqtheme.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {
    private String id;
    private String name;
    private ArrayList<City> cityList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCityList() {
        return cityList;
    }
}
