/*
 * Holds the code and message shared by responses and decides success from the code: "0" or "200"
 * succeed. Both isSuccess variants also run logout and open the login screen when the code equals
 * CODE_TO_LOGIN, so calling them has side effects. The NotToLogin variants test the same codes
 * without those side effects.
 */
package com.lorletia.iflashbuy.entity;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    /**
     * Public and not final, so reassigning it changes which code triggers the logout path in every
     * check.
     */
    public static  String CODE_TO_LOGIN="400001";
    public static  String CODE_TO_EMPTY="-1";
    private String code;
    private String message;

    /**
     * Tears down the session in a fixed order: platform steps for "qq" or "wechat", then chat
     * module logout, stored login data cleared, chat login flag off, push alias removed and cart
     * count reset to 0.
     */
    private static void logout(){
        if (UserUtils.getUserPlatform(SGApplication.instance).equals("qq")){
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",SGApplication.instance);
            tencent.logout(SGApplication.instance);
        }
        if (UserUtils.getUserPlatform(SGApplication.instance).equals("wechat")){
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(SGApplication.instance,"YOUR_WECHAT_APP_ID",true);
            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            UserUtils.setWxCode(SGApplication.instance,"");
        }
        EaseModule.INS.logout(null);
        UserUtils.clearLoginData(SGApplication.instance);
        EaseModule.INS.setChatLogin(false);
        JPushInterface.deleteAlias(SGApplication.instance,0);
        UserUtils.setShopcarNum(SGApplication.instance,0);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**成功返回 true；需要重新登录时先退出登录并打开登录页 */
    public boolean isSuccess() {
        // TextUtils.equals accepts null, so a null code just fails both tests. For example,
        // "400001" logs out, opens login and returns false, while "500" only returns false.
        if (TextUtils.equals("0", code) || TextUtils.equals("200", code)) {
            return true;
        } else {
            if (TextUtils.equals(CODE_TO_LOGIN,code)){
                logout();
                IntentUtils.openLoginActivity(SGApplication.instance);
            }
            return false;
        }
    }

    /**只判断是否成功，不跳转登录 */
    public boolean isSuccessNotToLogin(){
        return TextUtils.equals("0", code) || TextUtils.equals("200", code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
   public static boolean isSuccessNotToLogin(String resultCode){
        return TextUtils.equals("0",resultCode) || TextUtils.equals("200",resultCode);
    }
    /**
     * Same rule as the instance method, applied to the passed code instead of the field.
     */
    public static boolean isSuccess(String resultCode){
        if (TextUtils.equals("0",resultCode) || TextUtils.equals("200",resultCode)){
            return  true;
        }else {
            if (TextUtils.equals(CODE_TO_LOGIN,resultCode)){
                logout();
                IntentUtils.openLoginActivity(SGApplication.instance);
            }

            return  false;
        }
    }
}
