package com.lorletia.iflashbuy.http;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.constants.AppConstant;

/**
 * Every URL is built once, when this class is first loaded. A later change to
 * IPConfig.iflashubyLog_ip or to AppConstant.getBaseUrl() is not picked up. The four log endpoints use
 * the log host, and all the others use AppConstant.getBaseUrl().
 */
public class UrlConstans {
    /** 上传异常日志 */
    public static final String uploadExceptionLog = IPConfig.iflashubyLog_ip + "/os/ws/mel";
    /** 上传活动日志 */
    public static final String uploadActivityLog = IPConfig.iflashubyLog_ip + "/os/ws/mal";
    /** 上传分享日志 */
    public static final String uploadShareLog = IPConfig.iflashubyLog_ip + "/os/ws/msl";
    /** 应用启动、停止日志上传路径 */
    public static final String AppStartLog = IPConfig.iflashubyLog_ip + "/os/ws/mil";

    /** 打包首页 */
    public static final String getSGIndex = AppConstant.getBaseUrl() + "/iflashbuy/rest/homeIndex/getSGIndex";
    /** 分类首页 */
    public static final String categoryndex = AppConstant.getBaseUrl() + "/iflashbuy/rest/category/index";
    /*** 品牌推荐 **/
    public static final String brandRecommend = AppConstant.getBaseUrl() + "/iflashbuy/rest/category/brandRecommend";

    /** 获取首页第一版的索引版本号 **/
    public static final String getIndex655 = AppConstant.getBaseUrl() + "/iflashbuy/rest/homeIndex/getIndex655";

    /** 全部店铺 ***/
    public static final String getAllStores = AppConstant.getBaseUrl() + "/iflashbuy/rest/bigBrandsStore/getAllStores";

    /** 动态首页接口 **/
    public static final String getDynamicIndex = AppConstant.getBaseUrl() + "/iflashbuy/rest/homeIndex/getSgIndex665";

    /** 获取小编推荐 **/
    public static final String getXiaoBian = AppConstant.getBaseUrl() + "/iflashbuy/rest/home/getRecommends";
    /** 获得小编推荐明细 **/
    public static final String getXiaoBianDetail = AppConstant.getBaseUrl() + "/iflashbuy/rest/home/getRecommend.json";
}
