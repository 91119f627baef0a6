package com.lorletia.iflashbuy.utils.sharePerfence;

/**
 * 项目中,存储应用有关的一些信息
 */

public class ALogCostanst {

    //当前版本号
    public static String appCurrentVersion = "app_current_version";

    //首页数据
    public static String appIndexData = "app_index_data";

    //MAL标记
    public static String appMalFlag = "app_mal_flag";

    //MEL标记
    public static String appMelFlag = "app_mel_flag";
}
