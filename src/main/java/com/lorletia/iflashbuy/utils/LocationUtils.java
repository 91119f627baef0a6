package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;

/**
 * 保存最近一次定位结果，供请求参数和地址填写读取
 */
public class LocationUtils {

    private static final String PREFS_NAME = "location";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_ADDRESS = "address";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLocation(Context context, BDLocation location) {
        if (location == null) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_LATITUDE, String.valueOf(location.getLatitude()))
                .putString(KEY_LONGITUDE, String.valueOf(location.getLongitude()))
                .putString(KEY_PROVINCE, location.getProvince())
                .putString(KEY_CITY, location.getCity())
                .putString(KEY_DISTRICT, location.getDistrict())
                .putString(KEY_ADDRESS, location.getAddrStr())
                .commit();
    }

    /**
     * 经纬度，形如 “纬度,经度”；没有定位过时为 ""
     */
    public static String getLatLngString(Context context) {
        SharedPreferences sp = prefs(context);
        String latitude = sp.getString(KEY_LATITUDE, "");
        String longitude = sp.getString(KEY_LONGITUDE, "");
        if (latitude.isEmpty() || longitude.isEmpty()) {
            return "";
        }
        return latitude + "," + longitude;
    }

    /**
     * 详细地址
     */
    public static String getLocationDetail(Context context) {
        return prefs(context).getString(KEY_ADDRESS, "");
    }

    public static String getProvince(Context context) {
        return prefs(context).getString(KEY_PROVINCE, "");
    }

    public static String getCity(Context context) {
        return prefs(context).getString(KEY_CITY, "");
    }

    public static String getDistrict(Context context) {
        return prefs(context).getString(KEY_DISTRICT, "");
    }
}
