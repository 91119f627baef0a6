/*
 * Sends the app's account requests and turns each server JSON reply into a call on a callback. The
 * requests cover password login, registration, SMS and image verification codes, password changes,
 * third-party login and binding, profile reads and edits, and logout. Most methods take the same
 * path: fill a raw map, pass it through addCommonParams, URL-encode it into a FormBody, POST it
 * with the shared OkHttpClient, then check the code field with BaseEntity.isSuccess and notify the
 * observer that NotificationCenter returns for a callback interface. setContext registers those
 * interface types. requestImgCode and resetAccountMobile instead use the OkHttpUtils builder with
 * a GenericsCallback and a listener passed in, and several success paths store the returned user
 * with UserUtils.saveUserInfo.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.ImgCodeInfo;
import com.lorletia.iflashbuy.entity.UserCenterInfo;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.UserInfoGson;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.imgcode.ImgCodeCallback;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.user.BindPhoneCallback;
import com.lorletia.iflashbuy.module.callback.user.BindPhonePasswordCallback;
import com.lorletia.iflashbuy.module.callback.user.ChangePwdCallback;
import com.lorletia.iflashbuy.module.callback.user.GetForgetPswVerifyCodeCallback;
import com.lorletia.iflashbuy.module.callback.user.GetRegisterVerifyCodeCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginoutCallback;
import com.lorletia.iflashbuy.module.callback.user.RegisteCallback;
import com.lorletia.iflashbuy.module.callback.user.ThirdLoginCallback;
import com.lorletia.iflashbuy.module.callback.user.UpdateUserInfoCallback;
import com.lorletia.iflashbuy.module.callback.user.UserCenterCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.MD5Util;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enqueue-based methods return as soon as the call is queued, so callers learn the outcome
 * only later, through the callback interface each method notifies.
 */
public class LoginModule extends AbsModule {

    /**
     * Endpoint paths are appended to getBaseUrl(), or to IPConfig.API_URL directly in two methods.
     * VERIFY_CODE_PATH and MOBILE_VERIFY_CODE_PATH hold the same path, so the forgot-password and
     * registration code requests differ only in the fields they send.
     */
    private static final String LOGIN_PATH = "/front/api/v1/customer/login";
    private static final String VERIFY_CODE_PATH = "/front/api/v1/customer/getMobileVerifyCode";
    private static final String LOGOUT_PATH = "/front/api/v1/customer/userLogout";
    private static final String REGISTER_PATH = "/front/api/v1/customer/register";
    private static final String MOBILE_VERIFY_CODE_PATH = "/front/api/v1/customer/getMobileVerifyCode";
    private static final String CHANGE_PWD_PATH = "/front/api/v1/customer/changePsw";
    /**
     * Appended to each raw password before MD5Util.md5 in login, register, bindNewUserThirdParty,
     * changePassword and changePasswordWithOld, so those requests send md5(password + SIGN_SALT)
     * rather than the password itself. Changing this value changes every password hash these
     * requests send.
     */
    private static final String SIGN_SALT = "YOUR_PASSWORD_SALT";
    private static final String THIRD_PARTY_LOGIN_PATH = "/front/api/v1/customer/thirdPartyLogin";
    private static final String THIRD_PARTY_BIND_USER_PATH = "/front/api/v1/customer/thirdPartyBindUser";
    private static final String THIRD_PARTY_BIND_NEW_USER_PATH = "/front/api/v1/customer/thirdPartyBindNewUser";
    private static final String LEAGUER_INFO_PATH = "/front/api/v1/customer/leaguerInfo";
    private static final String EDIT_LEAGUER_INFO_PATH = "/front/api/v1/customer/editLeaguerInfo";
    private static final String RESET_ACCOUNT_MOBILE_PATH = "/front/api/v1/customer/resetAccountMobile";
    private static final String IMG_CODE_PATH = "/front/api/v1/customer/getImgCode";

    /**
     * Reads the data object of a reply into a UserInfo. It returns null when the text is not JSON
     * or has no data object. Otherwise every field is read with optString, so a missing key
     * becomes an empty string rather than null: data {"memberId":"7"} gives memberId "7" and
     * leaves the other fourteen fields empty. Callers treat null as the only failure signal.
     */
    private UserInfo parseUserInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject dataJson = json.optJSONObject("data");
            // With no data object there is nothing to build, and each caller turns this null into
            // its fixed user-info failure message.
            if (dataJson == null) {
                return null;
            }
            String memberId = dataJson.optString("memberId");
            String loginType = dataJson.optString("loginType");
            String key = dataJson.optString("key");
            String imei = dataJson.optString("imei");
            String name = dataJson.optString("name");
            String realname = dataJson.optString("realname");
            String account = dataJson.optString("account");
            String loginPwd = dataJson.optString("loginPwd");
            String picUrl = dataJson.optString("picUrl");
            String chatAccount = dataJson.optString("chatAccount");
            String chatPwd = dataJson.optString("chatPwd");
            String newChatAccount = dataJson.optString("newChatAccount");
            String newChatPwd = dataJson.optString("newChatPwd");
            String token = dataJson.optString("token");
            String chatToken = dataJson.optString("chatToken");
            // The arguments follow the UserInfo constructor's order, which puts token and
            // chatToken before newChatAccount and newChatPwd. That is not the order the keys are
            // read above, so keep this order if fields are added.
            return new UserInfo(memberId, loginType, key, imei, name, realname, account, loginPwd, picUrl, chatAccount, chatPwd, token, chatToken, newChatAccount, newChatPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登出
     */
    public void logout(final Context context) {
        // Logs the stored location_params value before sending. This only reads storage and does
        // not change the request.
        MSFLogUtil.logDefaultInfo("loginout:" + MSFStorageUtil.getDefault().getString("location_params"));
        String url = getBaseUrl() + LOGOUT_PATH;
        // Logout sends no fields of its own; the form holds only what addCommonParams returns for
        // an empty map.
        Map<String, String> params = addCommonParams(new HashMap<String, String>());
        FormBody.Builder builder = new FormBody.Builder();
        // The keys are copied to an array, and each pair is URL-encoded as UTF-8 and added with
        // addEncoded so OkHttp sends the text as is instead of encoding it a second time. The
        // value lookup uses the encoded key, which matches the map key only when encoding leaves
        // it unchanged, as it does for letter-only keys. Each value must also be non-null, because
        // toString() is called on it. Every enqueue-based method below repeats this loop.
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, that pair would simply be missing from the form.
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        // The client comes from OkHttpUtils, so these hand-built requests share that client's
        // configuration with the builder-based calls.
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        // enqueue runs the call on OkHttp's dispatcher threads, and both callbacks below run
        // there, not on the Android main thread. Observers that touch views have to switch threads
        // themselves.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure, such as no connection, a timeout or a cancelled call,
                // reports the generic request-error string, and the exception itself is not passed
                // on.
                NotificationCenter.INSTANCE.getObserver(LoginoutCallback.class).onFailure(context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into memory and decodes it with the platform default
                // charset, which is UTF-8 on Android. The HTTP status is not inspected: only the
                // JSON code decides the outcome, and a non-JSON body lands in the catch below.
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    // The outcome is decided by the reply's code field through
                    // BaseEntity.isSuccess, not by the HTTP status line.
                    if (!BaseEntity.isSuccess(code)) {
                        String message = json.optString("message");
                        // The server's message is preferred, and an empty or missing message falls
                        // back to the local msg_error string. The handlers below repeat this
                        // fallback.
                        NotificationCenter.INSTANCE.getObserver(LoginoutCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error) : message);

                        return;
                    }
                    // Logout success carries no data, and nothing else is read from the reply.
                    NotificationCenter.INSTANCE.getObserver(LoginoutCallback.class).onSuccess();
                } catch (JSONException e) {
                    // A body that is not valid JSON is reported with msg_request_error here,
                    // whereas login and most other handlers use msg_error for the same case.
                    NotificationCenter.INSTANCE.getObserver(LoginoutCallback.class).onFailure(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 获取图形验证码
     */
    public void requestImgCode(Context context, ImgCodeCallback listener){
        // Uses IPConfig.API_URL directly instead of getBaseUrl(), so overriding getBaseUrl() does
        // not move this request. resetAccountMobile does the same.
        String url = IPConfig.API_URL + IMG_CODE_PATH;
        Map<String, String> params = addCommonParams(new HashMap<String, String>());
        // Uses the OkHttpUtils POST builder with a GenericsCallback that turns the reply into
        // ImgCodeInfo through JsonGenericsSerializator, so no manual form encoding or JSON parsing
        // happens here. The listener passed in is called directly, not one from
        // NotificationCenter.
        OkHttpUtils.post().url(url).params(params).build()
                .execute(new GenericsCallback<ImgCodeInfo>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ImgCodeInfo response, int id) {
                        // With a null listener the request still goes out, but its result is
                        // dropped.
                        if(listener == null){
                            return;
                        }
                        // The cases are checked in order. A null result gives msg_error. Non-null
                        // data counts as success whatever the message says. Otherwise the server
                        // message is used, or msg_error if it is empty. The code field of
                        // ImgCodeInfo is not consulted.
                        if(response == null){
                            listener.onError(context.getString(R.string.msg_error));
                        }else {
                            if(response.getData() != null){
                                listener.onSuccess(response.getData());
                            }else if(!TextUtils.isEmpty(response.getMessage())){
                                listener.onError(response.getMessage());
                            }else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    // Any error the library reports here is shown as msg_request_error; neither
                    // the exception nor the id is passed on.
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        if(listener != null){
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * 获取注册验证码
     */
    public void requestRegisterVerifyCode(Context context, String mobile, String type,String uuid, String imgCode) {
        // Unlike requestForgetPswVerifyCode, this request also carries uuid and imgCode, and uuid
        // is the same field that ImgCodeData holds.
        String url = getBaseUrl() + MOBILE_VERIFY_CODE_PATH;
        // The map is raw. type is already a String, so +"" leaves it unchanged, except that a null
        // becomes the text "null".
        Map map = new HashMap();
        map.put("type", type+"");
        map.put("mobile", mobile);
        map.put("uuid", uuid);
        map.put("imgCode", imgCode);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // GetRegisterVerifyCodeCallback receives error messages through onSuccess(message,
                // data) and gets onFailure() only in the state-0 case below. A network failure
                // therefore calls onSuccess with msg_request_error and no image data.
                NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onSuccess(context.getString(R.string.msg_request_error), null);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                // myData is reassigned, first to the whole reply and then to its data object, so
                // later reads depend on which branch ran.
                JSONObject myData = null;
                try {
                    myData = new JSONObject(responseInfo);
                    String code = myData.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = myData.optString("message");
                        myData = myData.optJSONObject("data");
                        // When code is the string 499 and a data object exists, its src and uuid
                        // are copied into a new ImgCodeData and passed along with the message. Any
                        // other failing code, or 499 without data, passes null instead.
                        if("499".equals(code) && myData != null){
                            String src = myData.optString("src");
                            String uuid = myData.optString("uuid");
                            ImgCodeInfo.ImgCodeData data = new ImgCodeInfo.ImgCodeData();
                            data.setSrc(src);
                            data.setUuid(uuid);
                            NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onSuccess(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error) : message,data);
                        }else {
                            NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onSuccess(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error) : message, null);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A non-JSON body is also reported through onSuccess, with msg_request_error
                    // and no data.
                    NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onSuccess(context.getString(R.string.msg_request_error), null);
                    return;
                }
                // Reached only after a success code, when myData still holds the full reply, so
                // this takes its data object.
                myData = myData.optJSONObject("data");
                if (myData != null) {
                    // optInt returns 0 for a missing or non-numeric state, so data without a state
                    // takes the onFailure() branch just as state 0 does. For example, data
                    // {"state":2,"message":"x"} calls onSuccess("x", null).
                    int state = myData.optInt("state");
                    if (state == 0) {
                        NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onFailure();
                    } else {
                        // This message is read from the data object, not from the top level of the
                        // reply.
                        String message = myData.optString("message");
                        NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onSuccess(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message, null);
                    }
                } else {
                    // A success code with no data object is still reported through onSuccess, with
                    // msg_error.
                    NotificationCenter.INSTANCE.getObserver(GetRegisterVerifyCodeCallback.class).onSuccess(context.getString(R.string.msg_error), null);
                }
            }
        });
    }

    /**
     * Registers every callback interface that the request methods look up with
     * NotificationCenter.getObserver; each of these eleven types is notified by at least one
     * method below. ImgCodeCallback and SaveAddressCallback are not listed, because those methods
     * take their listener as a parameter.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter.INSTANCE.addCallbacks(LoginCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RegisteCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(GetForgetPswVerifyCodeCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(GetRegisterVerifyCodeCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ChangePwdCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ThirdLoginCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(BindPhoneCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(BindPhonePasswordCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(LoginoutCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UserCenterCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UpdateUserInfoCallback.class);
    }

    /**
     * Follows the same contract as parseUserInfo: null for non-JSON or missing data, otherwise a
     * UserCenterInfo whose absent strings are empty and whose absent gender is 0.
     */
    private UserCenterInfo parseUserCenterInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson == null) {
                return null;
            }
            // The birthday comes from the birthdayStr key, while updateUserInfo sends it under
            // birthday.
            String birthday = dataJson.optString("birthdayStr");
            String name = dataJson.optString("name");
            int gender = dataJson.optInt("gender");
            String account = dataJson.optString("account");
            String picUrl = dataJson.optString("picUrl");
            return new UserCenterInfo(birthday, name, gender, account, picUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The base for most request URLs; requestImgCode and resetAccountMobile bypass it.
     */
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    /**
     * 账户登录
     *
     * @param identify 登录账号
     * @param password 登录密码
     */
    public void login(final Context context, String identify, String password) {
        String url = getBaseUrl() + LOGIN_PATH;
        // The map is raw, so values go in as Objects and become text through toString() in the
        // encoding loop.
        Map map = new HashMap();
        map.put("identify", identify);
        // The password is never sent as typed: loginPwd carries md5(password + SIGN_SALT). A null
        // password hashes the text "null" followed by the salt.
        map.put("loginPwd", MD5Util.md5(password + SIGN_SALT));
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(LoginCallback.class).onLoginError(context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.class).onLoginError(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                } catch (JSONException e) {
                    // Unparsable bodies end here with msg_error, so parseUserInfo below only sees
                    // text that parsed as JSON and carried a success code.
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(LoginCallback.class).onLoginError(context.getString(R.string.msg_error));
                    return;
                }

                // The reply is parsed a second time, by parseUserInfo. A success code without a
                // data object still ends in the fixed failure text below.
                UserInfo userInfo = parseUserInfo(responseInfo);
                if (userInfo != null) {
                    NotificationCenter.INSTANCE.getObserver(LoginCallback.class).onSuccess(userInfo);
                } else {
                    // A fixed Chinese message saying the user info could not be fetched. register,
                    // both bind methods and requestUserCenter use the same literal.
                    NotificationCenter.INSTANCE.getObserver(LoginCallback.class).onLoginError("获取用户信息失败");
                }
            }
        });
    }

    /**
     * 注册
     *
     * @param identify     登录账号
     * @param password     密码
     * @param registerCode 验证码
     */
    public void register(Context context, String identify, String password, String registerCode) {
        String url = getBaseUrl() + REGISTER_PATH;
        Map map = new HashMap();
        map.put("identify", identify);
        // The password is salted and hashed as in login, while registerCode is sent unhashed.
        map.put("loginPwd", MD5Util.md5(password + SIGN_SALT));
        map.put("registerCode", registerCode);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(RegisteCallback.class).onFailure(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(RegisteCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                } catch (JSONException e) {
                }

                // The catch above is empty, so a non-JSON body falls through to here.
                // parseUserInfo then fails on it as well and returns null, which ends in the fixed
                // failure message rather than msg_error.
                UserInfo userInfo = parseUserInfo(responseInfo);
                if (userInfo != null) {
                    NotificationCenter.INSTANCE.getObserver(RegisteCallback.class).onSuccess(userInfo);
                } else {
                    NotificationCenter.INSTANCE.getObserver(RegisteCallback.class).onFailure("获取用户信息失败");
                }
            }
        });
    }

    /**
     * 获取忘记密码验证码
     *
     * @param mobile 手机号
     */
    public void requestForgetPswVerifyCode(Context context, String mobile, int type) {
        // Uses the same path as the registration code request, but sends only type and mobile,
        // with no image-code fields. The int type becomes text, so 1 is sent as "1".
        String url = getBaseUrl() + VERIFY_CODE_PATH;
        Map map = new HashMap();
        map.put("type", type+"");
        map.put("mobile", mobile);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(GetForgetPswVerifyCodeCallback.class).onVerifyCodeError(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                JSONObject myData = null;
                try {
                    myData = new JSONObject(responseInfo);
                    String code = myData.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = myData.optString("message");
                        NotificationCenter.INSTANCE.getObserver(GetForgetPswVerifyCodeCallback.class).onVerifyCodeError(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(GetForgetPswVerifyCodeCallback.class).onVerifyCodeError(context.getString(R.string.msg_request_error));
                    return;
                }
                // A success code without a data object is reported as msg_error.
                JSONObject dataJson = myData.optJSONObject("data");
                if (dataJson == null) {
                    NotificationCenter.INSTANCE.getObserver(GetForgetPswVerifyCodeCallback.class).onVerifyCodeError(context.getString(R.string.msg_error));
                    return;
                }

                // Here state 0 means success, the reverse of requestRegisterVerifyCode, where
                // state 0 calls onFailure(). A missing state also reads as 0 and so counts as
                // success.
                int state = dataJson.optInt("state");
                if (state == 0) {
                    NotificationCenter.INSTANCE.getObserver(GetForgetPswVerifyCodeCallback.class).onSuccess();
                } else {
                    // This message comes from the top level of the reply, not from data, so a
                    // message placed only inside data is not shown and msg_error appears instead.
                    String message = myData.optString("message");
                    NotificationCenter.INSTANCE.getObserver(GetForgetPswVerifyCodeCallback.class).onVerifyCodeError(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                }

            }
        });
    }

    /*
     * 绑定新用户
     * */
    public void bindNewUserThirdParty(Context context, String mobile, String password, String loginType, String openid, String accessToken, String authConsumerKey) {
        // Sends the mobile, the salted hash of the password and the third-party fields loginType,
        // openid, accessToken and authConsumerKey, and expects user info back as login does.
        String url = getBaseUrl() + THIRD_PARTY_BIND_NEW_USER_PATH;
        Map map = new HashMap();
        map.put("mobile", mobile);
        map.put("loginPwd", MD5Util.md5(password + SIGN_SALT));
        // loginType is already a String, so +"" only changes a null into "null".
        map.put("loginType", loginType+"");
        map.put("openid", openid);
        map.put("accessToken", accessToken);
        map.put("authConsumerKey", authConsumerKey);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(BindPhonePasswordCallback.class).onFailure(context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(BindPhonePasswordCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(BindPhonePasswordCallback.class).onFailure(context.getString(R.string.msg_error));
                    return;
                }

                // Results go to BindPhonePasswordCallback, not to BindPhoneCallback, which
                // bindPhoneThirdParty uses.
                UserInfo userInfo = parseUserInfo(responseInfo);
                if (userInfo != null) {
                    NotificationCenter.INSTANCE.getObserver(BindPhonePasswordCallback.class).onSuccess(userInfo);
                } else {
                    NotificationCenter.INSTANCE.getObserver(BindPhonePasswordCallback.class).onFailure("获取用户信息失败");
                }

            }
        });
    }

    /**
     * 修改密码
     *
     * @param identify     登录账号
     * @param newPassword  新密码
     * @param registerCode 验证码
     * @param isForgetPsw  是否忘记密码
     */
    public void changePassword(Context context, String identify, String newPassword, String registerCode, String isForgetPsw) {
        // Shares CHANGE_PWD_PATH and ChangePwdCallback with changePasswordWithOld. This version
        // names the account with identify and a registerCode and sends no old password.
        String url = getBaseUrl() + CHANGE_PWD_PATH;
        Map map = new HashMap();
        map.put("identify", identify);
        map.put("loginPwdNew", MD5Util.md5(newPassword + SIGN_SALT));
        // registerCode+"" sends the text "null" when no code is given.
        map.put("registerCode", registerCode+"");
        map.put("isForgetPsw", isForgetPsw);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onFailure(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                    // Unlike login, the returned user is saved here with UserUtils.saveUserInfo
                    // before observers hear of success. A success reply without data still calls
                    // onSuccess, with null, and nothing is saved.
                    UserInfo userInfo = parseUserInfo(responseInfo);
                    if(userInfo != null){
                        UserUtils.saveUserInfo(context, userInfo,true);
                    }
                    NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onSuccess(userInfo);
                } catch (JSONException e) {
                    // Non-JSON bodies are reported with msg_error, and this catch does not print
                    // the exception.
                    NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onFailure(context.getString(R.string.msg_error));

                }
            }
        });
    }

    /*
    * 获取用户中心信息
    * */
    public void requestUserCenter(Context context) {
        // Requests the profile for the member id that UserUtils.getUserId returns.
        String url = getBaseUrl() + LEAGUER_INFO_PATH;
        Map map = new HashMap();
        // +"" turns the id into text whatever type getUserId returns, so toString() in the loop
        // always has a String to work on.
        map.put("memberId", UserUtils.getUserId(context)+"");
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(UserCenterCallback.class).onUserCenterError(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(UserCenterCallback.class).onUserCenterError(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);

                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(UserCenterCallback.class).onUserCenterError(context.getString(R.string.msg_error));
                    return;
                }

                // Parsed with parseUserCenterInfo, so only birthday, name, gender, account and
                // picUrl reach the observer.
                UserCenterInfo userCenterInfo = parseUserCenterInfo(responseInfo);
                if (userCenterInfo != null) {
                    NotificationCenter.INSTANCE.getObserver(UserCenterCallback.class).onSuccess(userCenterInfo);
                } else {
                    NotificationCenter.INSTANCE.getObserver(UserCenterCallback.class).onUserCenterError("获取用户信息失败");
                }
            }
        });
    }

    /*
    * 修改密码(旧密码)
    * */
    public void changePasswordWithOld(Context context, String oldPassword, String newPassword, String isForgetPsw) {
        // Names the account by the stored UserUtils.getUserAccount value instead of a parameter,
        // and sends no registerCode.
        String url = getBaseUrl() + CHANGE_PWD_PATH;
        Map map = new HashMap();
        map.put("identify", UserUtils.getUserAccount(context));
        // Both passwords use the same salt: old "a" and new "b" go as md5("a" + SIGN_SALT) in
        // loginPwd and md5("b" + SIGN_SALT) in loginPwdNew.
        map.put("loginPwd", MD5Util.md5(oldPassword + SIGN_SALT));
        map.put("loginPwdNew", MD5Util.md5(newPassword + SIGN_SALT));
        map.put("isForgetPsw", isForgetPsw);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onFailure(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                    // Handled exactly as in changePassword: save when a user is returned, then
                    // report success with the user, which may be null.
                    UserInfo userInfo = parseUserInfo(responseInfo);
                    if(userInfo != null){
                        UserUtils.saveUserInfo(context, userInfo,true);
                    }
                    NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onSuccess(userInfo);
                } catch (JSONException e) {
                    NotificationCenter.INSTANCE.getObserver(ChangePwdCallback.class).onFailure(context.getString(R.string.msg_error));

                }
            }
        });
    }
    /*
     * 重置账户手机号
     * */
    public void resetAccountMobile(final  Context context,Map<String,String> map, final SaveAddressCallback listener) {
        // The caller builds the whole field map, and it goes to addCommonParams as is, so its keys
        // must already be the server's field names. Like requestImgCode, this posts to
        // IPConfig.API_URL directly through the OkHttpUtils builder, and the reply is turned into
        // UserInfoGson.
        String url = IPConfig.API_URL + RESET_ACCOUNT_MOBILE_PATH;
        Map<String, String> params = addCommonParams(map);
        OkHttpUtils.post().url(url).params(params).build()
                .execute(new GenericsCallback<UserInfoGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(UserInfoGson response, int id) {
                        if(listener == null){
                            return;
                        }
                        // A null or unsuccessful reply calls onSuccess2 with the server message,
                        // or with msg_request_error when that message is empty. A successful reply
                        // calls onError2 with an empty string.
                        if(response == null || !response.isSuccess()){
                            if(response != null && !TextUtils.isEmpty(response.getMessage())){
                                listener.onSuccess2(response.getMessage());
                            }else {
                                listener.onSuccess2(context.getString(R.string.msg_request_error));
                            }
                        }else {
                            // The listener is called before saveUserInfo runs, so code in onError2
                            // cannot rely on the returned user being stored yet.
                            listener.onError2("");
                            UserInfo userInfo = response.getData();
                            if(userInfo != null){
                                //保存用户信息
                                UserUtils.saveUserInfo(context, userInfo, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Library errors also go to onSuccess2, with msg_request_error.
                        if(listener != null){
                            listener.onSuccess2(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }
    /*
    * 第三方登录
    * */
    public void thirdPartyLogin(Context context, String nickname, int sex, String headImgUrl, String loginType, String openid, String unionid, String accessToken, String authConsumerKey) {
        // Sends the third-party profile (nickname, sex as text, and the picture under the
        // lower-case key headimgurl) and the credentials. unionid is sent only by this request.
        String url = getBaseUrl() + THIRD_PARTY_LOGIN_PATH;
        Map map = new HashMap();
        map.put("nickname", nickname);
        map.put("sex", sex+"");
        map.put("headimgurl", headImgUrl);
        map.put("loginType", loginType);
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("accessToken", accessToken);
        map.put("authConsumerKey", authConsumerKey);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onFailure(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                    JSONObject dataJson = json.optJSONObject("data");
                    if(dataJson == null){
                        NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onFailure(context.getString(R.string.msg_error));
                        return;
                    }
                    // optInt gives 0 when isBinded is missing, so such a reply is treated as not
                    // yet bound. onNeedBind then returns openid, loginType, accessToken and
                    // authConsumerKey, the same fields both bind methods take, and no UserInfo is
                    // parsed.
                    if(dataJson.optInt("isBinded") == 0){
                        NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onNeedBind(openid, loginType, accessToken, authConsumerKey);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onFailure(context.getString(R.string.msg_error));
                    return;
                }
                // Reached only with a success code, a data object and a non-zero isBinded.
                UserInfo userInfo = parseUserInfo(responseInfo);
                if (userInfo != null) {
                    // loginType "1" is reported as "wechat", and every other value, including
                    // null, is reported as "qq".
                    NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onSuccess(userInfo, "1".equals(loginType) ? "wechat" : "qq");
                } else {
                    NotificationCenter.INSTANCE.getObserver(ThirdLoginCallback.class).onFailure("获取用户信息失败");
                }
            }
        });
    }
    /*
    * bind手机号
    * */
    public void bindPhoneThirdParty(Context context, String mobile, String verifyCode, String loginType, String openid, String accessToken, String authConsumerKey) {
        // Sends the mobile with a verification code instead of a password, plus the same
        // third-party fields as bindNewUserThirdParty. verifyCode+"" turns a null into "null".
        String url = getBaseUrl() + THIRD_PARTY_BIND_USER_PATH;
        Map map = new HashMap();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode+"");
        map.put("loginType", loginType+"");
        map.put("openid", openid);
        map.put("accessToken", accessToken);
        map.put("authConsumerKey", authConsumerKey);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onException(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onException(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                    JSONObject dataJson = json.optJSONObject("data");
                    if(dataJson == null){
                        NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onException(context.getString(R.string.msg_error));
                        return;
                    }
                    // An isBinded of 0, or a missing one, calls onFailure with the mobile number
                    // rather than a message. Server errors and malformed replies go to
                    // onException, so BindPhoneCallback keeps these two outcomes apart.
                    if (dataJson.optInt("isBinded") == 0) {
                        NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onFailure(mobile);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onException(context.getString(R.string.msg_error));
                    return;
                }
                UserInfo userInfo = parseUserInfo(responseInfo);


                if (userInfo != null) {
                    NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onSuccess(userInfo);
                } else {
                    NotificationCenter.INSTANCE.getObserver(BindPhoneCallback.class).onException("获取用户信息失败");
                }
            }
        });
    }
    /*
    * 更新用户信息
    * */
    public void updateUserInfo(Context context, String name, String birthday, int gender, String mobileTel, String picUrl) {
        // Sends the profile fields to EDIT_LEAGUER_INFO_PATH, with memberId taken from stored user
        // data.
        String url = getBaseUrl() + EDIT_LEAGUER_INFO_PATH;
        Map map = new HashMap();
        // memberId goes in without +"", so the encoding loop relies on toString() of whatever
        // getUserId returns. name, birthday, mobileTel and picUrl must be non-null for the same
        // reason, while gender is turned into text with +"".
        map.put("memberId", UserUtils.getUserId(context));
        map.put("name", name);
        map.put("birthday", birthday);
        map.put("gender", gender+"");
        map.put("mobileTel", mobileTel);
        map.put("picUrl", picUrl);
        Map<String, String> params = addCommonParams(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Object paramKey : params.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(paramKey.toString(), "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(UpdateUserInfoCallback.class).onFailure(context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String responseInfo = new String(bytes);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String code = json.optString("code");
                    if(!BaseEntity.isSuccess(code)){
                        String message = json.optString("message");
                        NotificationCenter.INSTANCE.getObserver(UpdateUserInfoCallback.class).onFailure(TextUtils.isEmpty(message) ? context.getString(R.string.msg_error):message);
                        return;
                    }
                    // A returned user is saved before success is reported. onSuccess carries no
                    // data, so observers get the new values only through what saveUserInfo stored.
                    UserInfo userInfo = parseUserInfo(responseInfo);
                    if (userInfo != null) {
                        UserUtils.saveUserInfo(context, userInfo, true);
                    }
                    NotificationCenter.INSTANCE.getObserver(UpdateUserInfoCallback.class).onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(UpdateUserInfoCallback.class).onFailure(context.getString(R.string.msg_error));
                }

            }
        });
    }




}
