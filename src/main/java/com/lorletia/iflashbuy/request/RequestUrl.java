/*
 * Holds the server paths, local asset pages and URL helpers used for requests. Relative paths are
 * joined to AppConstant.getBaseUrl(); getBrandUrl and getSgintGLUrl do this for two of them. Paths
 * ending in "?" take their parameters appended directly, and paths containing %s are format
 * templates for an order code. appendAuthParams makes sure a network URL carries imei, token,
 * version, sysid and xt, updating values that are already there. refreshTokenUrl only swaps the
 * token and adds a t_now timestamp.
 */
package com.lorletia.iflashbuy.request;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;

import java.net.URLEncoder;
import java.util.Date;

public class RequestUrl{

    /**
     * 加载页加载失败时的本地html路径
     */
    public static final String errorPageUrl = "file:///android_asset/error.html";

    /**
     * 首页本地html路径
     */
    public static final String homePageUrl = "file:///android_asset/home/360bz.html";

    /**
     * 帮助中心首页
     */

    public static final String helpDocUrl = "https://help.example:9292/helpDoc.html";


    /**
     * 推荐品牌
     */
    public static final String recommendBrandPath = "/iflashbuy/rest/product/recomendBrand";

    /**
     * Read only by getSgintGLUrl, which appends it to the base URL with no query string.
     */
    public static final String shopHtmlPath = "/upload/html/shop310154.html";

    /**
     * 海淘
     */
    public static final String overseasPagePath = "/iflashbuy/about/overseas.html";

    /**
     *服务保障
     */
    public static final String serviceGuaranteePath = "/iflashbuy/rest/product/serviceGuarantee";

    /**
     * 店铺id
     */
    public static final String shopId = "310154";

    /**
     * 流行页首页数据
     */
    public static final String popularIndexPath = "/iflashbuy/rest/popular/index.do";;

    /**
     * 流行商品数据
     */
    public static final String popularProductPath = "/iflashbuy/rest/popular/popularProduct.do";

    /**
     *所有品牌首页
     */
    public static final String bigBrandsIndexPath = "/iflashbuy/rest/bigBrands/getIndex";


    /**
     * 地区数据
     */
    public static final String regionPath = "/front/api/v1/region/getRegion";

    /**
     * 保存地址
     */
    public static final String saveAddressPath = "/front/api/v1/address/doSaveAddr";

    /**
     * 更新地址
     */
    public static final String updateAddressPath = "/front/api/v1/address/updateAddr";
    /**
     * 去更新地址
     */
    public static final String toUpdateAddressPath = "/front/api/v1/address/toUpdateAddr";
    //删除地址
    public static final String deleteAddressPath = "/front/api/v1/address/deleteAddr";
    //地址列表
    public static final String getAddressListPath = "/front/api/v1/address/getAddressList";
    //设置为默认地址
    public static final String setDefaultAddressPath = "/front/api/v1/address/setdefault";

    /**
     * 建行主页
     */
    public static final String ccbB2cMainUrl = "ibsbjstar.ccb.com.cn/app/B2CMain";

    /**
     * 优惠券使用规则
     */
    public final static String couponRulePath = "/iflashbuy/couponUseRule.html?";

    /**
     * 获取手机验证码
     */
    public final static String mobileVerifyCodePath = "/iflashbuy/rest/verifyCode/getMobileVerifyCode?";


    /**
     * 注册
     */
    public final static String registerPath = "/iflashbuy/rest/register/doRegisterSG?";

    /**
     * 绑定手机号
     */
    public final static String bindPhonePath = "/iflashbuy/rest/register/doBandPhone?";

    /**
     * 品牌街列表
     */
    public final static String brandStreetListPath = "/iflashbuy/rest/brandStreet/list";

    //查询待支付订单
    public final static String noPayOrderPath = "/iflashbuy/rest/order/getNoPay";

    //查询待发货订单
    public final static String noSendOrderPath = "/iflashbuy/rest/order/getNoSend";
    //查询待收货订单
    public final static String noOverOrderPath = "/iflashbuy/rest/order/getNoOver";
    //查询退款订单
    public final static String refundingOrderPath = "/iflashbuy/rest/order/getRefunding";

    //订单支付
    public final static String orderPayPath = "/orderService/app/orderPay.json?ordercode=%s";

    //物流
    public final static String logisticsPath = "/iflashbuy/rest/order/logistics?orderCode=%s";

    //订单合并支付
    public final static String orderPayMergePath = "/orderService/app/orderPayMerge.json?orderpid=%s";

    /**
     * 全部订单数据
     */
    public final static String allOrdersPath = "/iflashbuy/rest/order/getAll";

    /**
     * 支付卡列表数据
     */
    public final static String payCardListPath = "/iflashbuy/rest/payCard/list";

    /**
     * 主页消息
     */
    public final static String homeMessagePath = "/iflashbuy/rest/home/message";

    /**
     * 用户地址列表
     */
    public final static String userAddressListPath = "/iflashbuy/rest/address/list";
    /**
     * 知识卡兑换码
     */
    public final static String knowledgeCardPath = "/iflashbuy/rest/knowledgecard/codecard";

    /**
     * 首页商品推荐页
     */
    public static final String homeRecommendPath = "/iflashbuy/rest/home/recommend";

    /**
     * 会员数据
     */
    public final static String leaguerDataPath = "/iflashbuy/rest/leaguer/leaguerdata";


    /**
     * 登录协议
     */
    public static final String loginProtocolPath = "/#/login/protocolApp";

    /**
     * 忘记密码
     */
    public static final String toGetBackPasswordPath= "/iflashbuy/rest/leaguer/toGetBackPasswd";
    /**
     * 品牌信息
     */
    public static final String entBrandPath = "/iflashbuy/rest/ent/getBrand?";
    /**
     * 店铺首页
     */
    public static final String shopIndexPath = "/shop/toShopIndex";

    /**
     * 购物车列表
     */
    public static final String shopCartListPath = "/iflashbuy/rest/shopcart/list";


    //关于二维码
    public static final String aboutCodePath = "/aboutCode";
    //二维码声明
    public static final String codeAgreementPath = "/aboutCode/codeAgreement";
    //用户隐私协议
    public static final String privacyPolicyPath = "/aboutCode/privacyPolicy";

    /**
     * 申码规则
     */
    public static final String shenmaRuleUrl = "file:///android_asset/shenma_rule.html";
    /**
     * 我的科技女神数据接口
     */
    public static final String myCounterPath = "/iflashbuy/rest/counter/myCounterV6?";
    /**
     * 我的挚购 数据接口
     */
    public static final String szgPath = "/iflashbuy/rest/leaguer/szg";
    /**
     * 申请科技女神接口
     */
    public static final String toApplyPath = "/iflashbuy/rest/leaguer/toApplyV6?";
    /**
     * 学金排名
     */
    public static final String scholarshipRankingPath = "/iflashbuy/rest/counter/scholarshipRanking";

    /**
     * 店铺首页的品牌馆页面：品牌信息地址带上商家id和店铺id
     */
    public static String getBrandUrl(String entId, String shopId) {
        // entBrandPath already ends in "?", so the parameters join straight on. For entId "7" and
        // shopId "9" the result is base + entBrandPath + "entId=7&shopId=9". The values are not
        // URL-encoded.
        return com.lorletia.iflashbuy.constants.AppConstant.getBaseUrl() + entBrandPath + "entId=" + entId + "&shopId=" + shopId;
    }

    /**
     * 店铺 shopId(310154) 首页底部按钮打开的馆页面 shopHtmlPath
     */
    public static String getSgintGLUrl() {
        return com.lorletia.iflashbuy.constants.AppConstant.getBaseUrl() + shopHtmlPath;
    }

    /**
     * @param apiURI 原来url地址
     * @return 返回增加imei,token,version,sysid,xt参数的url
     */
    public static String appendAuthParams(Context context, String apiURI) {
        //如果apiUri为空或者包含file://标识这不是请求的联网接口，所以不需要拼接token等验证内容
        if (!TextUtils.isEmpty(apiURI) && apiURI.indexOf("file://") < 0) {
            // The device uuid from SGApplication is URL-encoded before insertion; version and
            // token below are inserted as they are.
            String imei = ((SGApplication)context.getApplicationContext()).getUuid();
            imei = URLEncoder.encode(imei);

            String versionName = SystemIntentUtils.getVersionName(context);

            String token = UserUtils.getUserToken(context);


            //如果在传入的接口数据中已经包含imei，就使用新值替换掉旧值
            StringBuffer mBuffer = new StringBuffer(apiURI);
            // A key counts only if found after position 0. Its old value runs from the key to the
            // next "&", or to the end when it is the last parameter. For "a?imei=old&b=1" the key
            // is at 2 and "&" at 10, so range [2,10) becomes "imei=U", giving "a?imei=U&b=1".
            if (apiURI.indexOf("imei=") > 0) {
                int imeiIndex = apiURI.indexOf("imei=");
                int endIndex = apiURI.indexOf("&", imeiIndex);
                if (endIndex > 0) {
                    mBuffer.replace(imeiIndex, endIndex, "imei=" + imei);
                } else {
                    mBuffer.replace(imeiIndex, apiURI.length(), "imei=" + imei);
                }
            } else {
                //否则就在旧字符传后面加上新值即可
                if (apiURI.indexOf("?") > 0) {
                    // Only the first appended parameter opens the query with "?". After that a "?"
                    // is present, so every later key uses "&".
                    mBuffer.append("&imei=");
                } else {
                    mBuffer.append("?imei=");
                }
                mBuffer.append(imei);
            }
            // The result is saved before the next key is handled because replacing or appending
            // changes lengths. The next key's indices must be searched in this updated string, not
            // the original.
            apiURI = mBuffer.toString();
            //如果在传入的接口数据中已经包含token，就使用新值替换掉旧值
            mBuffer = new StringBuffer(apiURI);
            // Uses the token from UserUtils.getUserToken, handled with the same replace-or-append
            // rule as imei.
            if (apiURI.indexOf("token=") > 0) {
                int tokenIndex = apiURI.indexOf("token=");
                int endIndex = apiURI.indexOf("&", tokenIndex);
                if (endIndex > 0) {
                    mBuffer.replace(tokenIndex, endIndex, "token=" + token);
                } else {
                    mBuffer.replace(tokenIndex, apiURI.length(), "token=" + token);
                }
            } else {
                //否则就在旧字符传后面加上新值即可
                if (apiURI.indexOf("?") > 0) {
                    mBuffer.append("&token=");
                } else {
                    mBuffer.append("?token=");
                }
                mBuffer.append(token);
            }
            apiURI = mBuffer.toString();
            //如果在传入的接口数据中已经包含version，就使用新值替换掉旧值
            mBuffer = new StringBuffer(apiURI);
            // Uses the app version name from SystemIntentUtils.
            if (apiURI.indexOf("version=") > 0) {
                int versionIndex = apiURI.indexOf("version=");
                int endIndex = apiURI.indexOf("&", versionIndex);
                if (endIndex > 0) {
                    mBuffer.replace(versionIndex, endIndex, "version=" + versionName);
                } else {
                    mBuffer.replace(versionIndex, apiURI.length(), "version=" + versionName);
                }
            } else {
                //否则就在旧字符传后面加上新值即可
                if (apiURI.indexOf("?") > 0) {
                    mBuffer.append("&version=");
                } else {
                    mBuffer.append("?version=");
                }
                mBuffer.append(versionName);
            }
            apiURI = mBuffer.toString();
            //如果在传入的接口数据中已经包含sysid，就使用新值替换掉旧值
            mBuffer = new StringBuffer(apiURI);
            if (apiURI.indexOf("sysid=") > 0) {
                int sysidIndex = apiURI.indexOf("sysid=");
                int endIndex = apiURI.indexOf("&", sysidIndex);
                if (endIndex > 0) {
                    // sysid is always forced to "sg", the same value buildListJson puts in
                    // commonParams.
                    mBuffer.replace(sysidIndex, endIndex, "sysid=" + "sg");
                } else {
                    mBuffer.replace(sysidIndex, apiURI.length(), "sysid=" + "sg");
                }
            } else {
                //否则就在旧字符传后面加上新值即可
                if (apiURI.indexOf("?") > 0) {
                    mBuffer.append("&sysid=");
                } else {
                    mBuffer.append("?sysid=");
                }
                mBuffer.append("sg");
            }
            apiURI = mBuffer.toString();
            //如果在传入的接口数据中已经包含xt，就使用新值替换掉旧值
            mBuffer = new StringBuffer(apiURI);
            if (apiURI.indexOf("xt=") > 0) {
                int sysidIndex = apiURI.indexOf("xt=");
                int endIndex = apiURI.indexOf("&", sysidIndex);
                if (endIndex > 0) {
                    // xt is always forced to "1", whatever value it had.
                    mBuffer.replace(sysidIndex, endIndex, "xt=" + "1");
                } else {
                    mBuffer.replace(sysidIndex, apiURI.length(), "xt=" + "1");
                }
            } else {
                //否则就在旧字符传后面加上新值即可
                if (apiURI.indexOf("?") > 0) {
                    mBuffer.append("&xt=");
                } else {
                    mBuffer.append("?xt=");
                }
                mBuffer.append("1");
            }
            apiURI = mBuffer.toString();

        }
        return apiURI;

    }

    /**
     * Replaces or adds only the token, taking the value from SGApplication.getToken() rather than
     * UserUtils. It also appends "&t_now=" with the current millisecond time unless the original
     * URL already contains "&t_now=".
     */
    public static String refreshTokenUrl(Context context, String apiURI) {
        String token = ((SGApplication)context.getApplicationContext()).getToken();
        StringBuffer mBuffer = new StringBuffer(apiURI);
        if(apiURI != null && apiURI.indexOf("?") > 0){
            // An "&token=" match is tried before "?token=", because a mid-query token is preceded
            // by "&".
            int startIndex = apiURI.indexOf("&token=");
            if(startIndex > 0){
                int endIndex = apiURI.indexOf("&",startIndex + 1);
                if(endIndex > 0){
                    // The old segment is removed and the new token goes to the end. For
                    // "u?a=1&token=old&b=2" this gives "u?a=1&b=2&token=NEW" plus the t_now stamp.
                    mBuffer.delete(startIndex,endIndex);
                    mBuffer.append("&token=");
                    mBuffer.append(token);
                    if(!apiURI.contains("&t_now=")) {
                        mBuffer.append("&t_now=" + new Date().getTime());
                    }
                }else {
                    mBuffer.delete(startIndex,apiURI.length());
                    mBuffer.append("&token=");
                    mBuffer.append(token);
                    if(!apiURI.contains("&t_now=")) {
                        mBuffer.append("&t_now=" + new Date().getTime());
                    }
                }
            }else{
                // This is the case where token is the first parameter.
                startIndex = apiURI.indexOf("?" + "token=");
                if(startIndex > 0) {
                    int endIndex = apiURI.indexOf("&", startIndex + 1);
                    if (endIndex > 0) {
                        mBuffer.delete(startIndex, endIndex);
                        // The new value is inserted at the same place, so the "?" stays at the
                        // start of the query.
                        mBuffer.insert(startIndex, "?token=" + token);
                        if(!apiURI.contains("&t_now=")) {
                            mBuffer.append("&t_now=" + new Date().getTime());
                        }
                    } else {
                        mBuffer.delete(startIndex,apiURI.length());
                        mBuffer.append("?token=");
                        mBuffer.append(token);
                        if(!apiURI.contains("&t_now=")) {
                            mBuffer.append("&t_now=" + new Date().getTime());
                        }
                    }
                }else {

                    // The query exists but has no token, so it is added as a further "&"
                    // parameter.
                    mBuffer.append("&token=");
                    mBuffer.append(token);
                    if(!apiURI.contains("&t_now=")) {
                        mBuffer.append("&t_now=" + new Date().getTime());
                    }
                }

            }
        }else {
            // No "?" after position 0, so the token opens a new query string.
            mBuffer.append("?token=");
            mBuffer.append(token);
            if(!apiURI.contains("&t_now=")) {
                mBuffer.append("&t_now=" + new Date().getTime());
            }
        }
       return mBuffer.toString();
    }
}
