package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.entity.ImgCodeInfo;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.user.BindPhoneCallback;
import com.lorletia.iflashbuy.module.callback.user.ChangePwdCallback;
import com.lorletia.iflashbuy.module.callback.user.GetForgetPswVerifyCodeCallback;
import com.lorletia.iflashbuy.module.callback.user.GetLeaguerCallback;
import com.lorletia.iflashbuy.module.callback.user.GetRegisterVerifyCodeCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginoutCallback;
import com.lorletia.iflashbuy.module.callback.user.RegisteCallback;
import com.lorletia.iflashbuy.module.callback.user.ThirdLoginCallback;
import com.lorletia.iflashbuy.module.callback.user.UpdateUserInfoCallback;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 账户：短信登录/注册、忘记密码、改密码、换绑手机、资料、反馈、第三方登录、退出，
 * 经应用自己的 LoginModule / VerifyOrAccountsModule / UserModule 访问商城服务替代品。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Context context;
    /**
     * 同一签名的回调（onSuccess()、onFailure(String)）由同一个方法接收：每次只发一个请求。
     * 注册验证码的回调反着用：发出时调 onFailure()，出错时调 onSuccess(消息, 图形码)（注册页也这样接）。
     */
    private class Observer implements LoginCallback, ChangePwdCallback, RegisteCallback, GetForgetPswVerifyCodeCallback,
            GetRegisterVerifyCodeCallback, UpdateUserInfoCallback, LoginoutCallback, ThirdLoginCallback, GetLeaguerCallback,
            BindPhoneCallback, IMSFRequestListener<Object> {
        public void onSuccess(UserInfo result) { results.add(result == null ? "ok" : result); }
        public void onLoginError(String message) { results.add("failed: " + message); }
        public void onFailure(String message) { results.add("failed: " + message); }
        public void onSuccess() { results.add("ok"); }
        public void onVerifyCodeError(String message) { results.add("failed: " + message); }
        public void onSuccess(String message, ImgCodeInfo.ImgCodeData codeData) { results.add("failed: " + message); }
        public void onFailure() { results.add("ok"); }
        public void onSuccess(UserInfo result, String userId) { results.add(result); }
        public void onNeedBind(String mobile, String userId, String headPicture, String nickName) { results.add("bind " + mobile); }
        public void onSuccess(LeaguerItem item) { results.add(item); }
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable error) { results.add("failed: " + error.getMessage()); }
        public void onException(String message) { results.add("failed: " + message); }
    }

    private final Observer observer = new Observer();

    /** 换绑手机、反馈的回调：模块成功时调 onError2，失败时调 onSuccess2(消息)，页面也这样接 */
    private final SaveAddressCallback reversed = new SaveAddressCallback() {
        public void onSuccess2(String msg) { results.add("failed: " + msg); }
        public void onError2(String msg) { results.add("ok"); }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NotificationCenter.INSTANCE.addObserver(observer);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    private Object login(String mobile, String password) throws InterruptedException {
        AppModule.INS.loginModule().login(context, mobile, password);
        Object user = next();
        if (user instanceof UserInfo) {
            UserUtils.saveUserInfo(context, (UserInfo) user, true);
        }
        return user;
    }

    /** 短信登录，新手机号自动注册；并把登录结果存下 */
    @SuppressWarnings("unchecked")
    private UserInfo smsLogin(String mobile) throws InterruptedException {
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, mobile, (IMSFRequestListener) observer);
        assertFalse(next() instanceof String);
        VerifyOrAccountsModule.INSTANCE.login(context, mobile, server.smsCode(mobile), (IMSFRequestListener) observer);
        UserInfo user = (UserInfo) next();
        UserUtils.saveUserInfo(context, user, true);
        return user;
    }

    /** 错的短信验证码被拒，对的登录并注册新手机号 */
    @Test
    @SuppressWarnings("unchecked")
    public void smsCodeLogsInAndRegistersNewNumber() throws Exception {
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, "13700000101", (IMSFRequestListener) observer);
        next();
        String code = server.smsCode("13700000101");
        VerifyOrAccountsModule.INSTANCE.login(context, "13700000101", code.equals("000000") ? "111111" : "000000",
                (IMSFRequestListener) observer);
        assertTrue(((String) next()).startsWith("failed: "));
        VerifyOrAccountsModule.INSTANCE.login(context, "13700000101", code, (IMSFRequestListener) observer);
        assertFalse(((UserInfo) next()).getToken().isEmpty());
    }

    /** 短信验证码注册，同一手机号不能再注册 */
    @Test
    public void registerOnceWithSmsCode() throws Exception {
        AppModule.INS.loginModule().requestRegisterVerifyCode(context, "13700000106", "1", "", "");
        assertEquals("ok", next());
        AppModule.INS.loginModule().register(context, "13700000106", "abc123", server.smsCode("13700000106"));
        assertTrue(next() instanceof UserInfo);
        assertTrue(login("13700000106", "abc123") instanceof UserInfo);

        AppModule.INS.loginModule().requestRegisterVerifyCode(context, "13700000106", "1", "", "");
        assertEquals("ok", next());
        AppModule.INS.loginModule().register(context, "13700000106", "abc123", server.smsCode("13700000106"));
        assertEquals("failed: 该手机号已注册", next());
    }

    /** 凭短信重设密码后能用新密码登录；已登录时原密码不对被拒，对了才改；两次都回答新的登录会话 */
    @Test
    public void passwordIsResetWithSmsThenChangedWithOld() throws Exception {
        smsLogin("13700000107");
        AppModule.INS.loginModule().requestForgetPswVerifyCode(context, "13700000107", 2);
        assertEquals("ok", next());
        AppModule.INS.loginModule().changePassword(context, "13700000107", "abc123", server.smsCode("13700000107"), "Y");
        assertFalse(((UserInfo) next()).getToken().isEmpty());
        assertTrue(login("13700000107", "abc123") instanceof UserInfo);

        AppModule.INS.loginModule().changePasswordWithOld(context, "wrong1", "xyz789", "N");
        assertEquals("failed: 原密码错误", next());
        AppModule.INS.loginModule().changePasswordWithOld(context, "abc123", "xyz789", "N");
        assertFalse(((UserInfo) next()).getToken().isEmpty());
        assertEquals("failed: 账号或密码错误", login("13700000107", "abc123"));
        assertTrue(login("13700000107", "xyz789") instanceof UserInfo);
    }

    /** 先凭原手机号的短信验证码验证本人，再凭新手机号的验证码换绑，之后新手机号可登录 */
    @Test
    public void boundPhoneIsChanged() throws Exception {
        smsLogin("13700000111");
        String userId = UserUtils.getUserId(context);
        AppModule.INS.loginModule().requestForgetPswVerifyCode(context, "13700000111", 3);
        assertEquals("ok", next());
        Map<String, String> params = new HashMap<>();
        params.put("memberId", UserUtils.getUserId(context));
        params.put("process", "1");
        params.put("oldMobile", "13700000111");
        params.put("valiCode", server.smsCode("13700000111"));
        AppModule.INS.loginModule().resetAccountMobile(context, params, reversed);
        assertEquals("ok", next());

        AppModule.INS.loginModule().requestForgetPswVerifyCode(context, "13700000112", 4);
        assertEquals("ok", next());
        params.put("process", "2");
        params.put("newMobile", "13700000112");
        params.put("valiCode", "000000".equals(server.smsCode("13700000112")) ? "111111" : "000000");
        AppModule.INS.loginModule().resetAccountMobile(context, params, reversed);
        assertEquals("failed: 验证码错误", next());

        AppModule.INS.loginModule().requestForgetPswVerifyCode(context, "13700000112", 4);
        assertEquals("ok", next());
        params.put("valiCode", server.smsCode("13700000112"));
        AppModule.INS.loginModule().resetAccountMobile(context, params, reversed);
        assertEquals("ok", next());
        smsLogin("13700000112");
        assertEquals(userId, UserUtils.getUserId(context));
    }

    /** 改的昵称在“我的”资料里读回 */
    @Test
    public void editedNicknameIsReadBack() throws Exception {
        smsLogin("13700000109");
        AppModule.INS.loginModule().updateUserInfo(context, "小明", "2000-01-01", 1, "13700000109", "");
        assertEquals("ok", next());
        AppModule.INS.userModule().loadLeaguerInfo(context, observer);
        assertEquals("小明", ((LeaguerItem) next()).getName());
    }

    /** 登录后模块给出的用户 id（聊天页拿它当自己的 id）是登录的会员 id */
    @Test
    public void userIdIsTheLoggedInMembersId() throws Exception {
        UserInfo user = smsLogin("13700000115");
        assertEquals(user.getId(), AppModule.INS.userModule().getUserId());
    }

    /** 反馈内容为空被拒，有内容提交成功并留在服务器 */
    @Test
    public void feedbackNeedsContent() throws Exception {
        smsLogin("13700000114");
        AppModule.INS.userModule().submitFeedback(context, " ", "", reversed);
        assertEquals("failed: 请填写反馈内容", next());
        AppModule.INS.userModule().submitFeedback(context, "希望多上新品", "13700000114", reversed);
        assertEquals("ok", next());
        assertEquals("13700000114", server.feedbacks().get(server.feedbacks().size() - 1).get("contact").getAsString());
    }

    /** 未绑定的第三方账号要去绑定；验证码不对不绑；手机号已有账号时绑到这个账号并登录，之后直接登录 */
    @Test
    public void thirdPartyAccountIsBoundToTheVerifiedPhonesAccount() throws Exception {
        String userId = smsLogin("13700000105").getId();
        AppModule.INS.loginModule().thirdPartyLogin(context, "nick", 1, "", "2", "qq-openid-105", "", "token", "key");
        assertEquals("bind qq-openid-105", next());

        AppModule.INS.loginModule().requestForgetPswVerifyCode(context, "13700000105", 0);
        assertEquals("ok", next());
        String code = server.smsCode("13700000105");
        AppModule.INS.loginModule().bindPhoneThirdParty(context, "13700000105", code.equals("000000") ? "111111" : "000000",
                "2", "qq-openid-105", "token", "key");
        assertEquals("failed: 验证码错误", next());
        AppModule.INS.loginModule().bindPhoneThirdParty(context, "13700000105", code, "2", "qq-openid-105", "token", "key");
        assertEquals(userId, ((UserInfo) next()).getId());

        AppModule.INS.loginModule().thirdPartyLogin(context, "nick", 1, "", "2", "qq-openid-105", "", "token", "key");
        assertEquals(userId, ((UserInfo) next()).getId());
    }

    /** 退出后旧 token 不再能读资料 */
    @Test
    public void logoutEndsTheSession() throws Exception {
        smsLogin("13700000108");
        AppModule.INS.loginModule().logout(context);
        assertEquals("ok", next());
        AppModule.INS.userModule().loadLeaguerInfo(context, observer);
        assertTrue(next() instanceof String);
    }
}
