package com.lorletia.iflashbuy.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.main.frag.tab.ZoneFragment;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.mashanghua.setting.SettingActivity;
import com.lorletia.iflashbuy.activity.mashanghua.user.PersonalCenterActivity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录与账户的页面：从“我的”去登录页用短信验证码登录；从登录页注册；从设置退出登录；第三方账号绑定手机号、设密码；
 * 忘记密码重设后仍登录；个人信息里换头像（上传的图片能取回）、改密码、换绑手机；新增收货地址选地区；意见反馈留在服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends OnLocalShop {

    private final List<Activity> screens = new ArrayList<>();

    /** 本测试的页面不再收模块的回调（通知中心是进程内单例），发出的请求在本测试内答完，不落到下一个测试 */
    @After
    public void tearDown() throws InterruptedException {
        Screens.settle();
        for (Activity screen : screens) {
            NotificationCenter.INSTANCE.removeObserver(screen);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(screen);
        return screen;
    }

    private static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** 点“获取验证码”，等服务器发出短信，填进验证码框 */
    private void sendCode(Activity screen, int button, int input, String mobile) throws InterruptedException {
        screen.findViewById(button).performClick();
        Screens.waitFor(() -> server.smsCode(mobile) != null);
        type(screen, input, server.smsCode(mobile));
    }

    /** 在登录页用短信验证码登录（新手机号自动注册） */
    private void codeLogin(LoginActivity login, String mobile) throws InterruptedException {
        type(login, R.id.edt_username, mobile);
        sendCode(login, R.id.countdown, R.id.edt_pwd, mobile);
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(login::isFinishing);
    }

    private void codeLogin(String mobile) throws InterruptedException {
        codeLogin(open(LoginActivity.class, null), mobile);
    }

    /** “我的”未登录时点“登录”进登录页；登录页默认验证码登录，收短信验证码登录后“我的”不再显示登录入口 */
    @Test
    public void mineOpensLoginAndTheSmsCodeLogsIn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZoneFragment mine = new ZoneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true);
        TextView loginEntry = mine.getView().findViewById(R.id.tv_login);
        assertTrue(loginEntry.isShown());
        assertEquals("登录", loginEntry.getText().toString());
        loginEntry.performClick();
        Intent intent = started(host);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, intent);
        assertEquals("账号密码登录", ((TextView) login.findViewById(R.id.tv_change_login)).getText().toString());
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.countdown)).getText().toString());
        codeLogin(login, "13700000203");
        assertTrue(UserUtils.isLogin(host));
        assertEquals("13700000203", UserUtils.getUserAccount(host));
        mine.setUserVisibleHint(true);
        assertFalse(loginEntry.isShown());
    }

    /** 登录页右上角“注册”进注册页：看图填图形验证码（填错提示），收短信验证码，设密码注册，注册后已登录 */
    @Test
    public void registerFromTheLoginPageWithImageAndSmsCodes() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        TextView right = login.findViewById(R.id.btn_title_right);
        assertEquals("注册", right.getText().toString());
        right.performClick();
        RegisterActivity register = open(RegisterActivity.class, started(login));
        type(register, R.id.edt_username, "13700000206");
        register.findViewById(R.id.countdown).performClick();
        android.app.Dialog imageCode = ShadowDialog.getLatestDialog();
        android.widget.ImageView image = imageCode.findViewById(R.id.img_auth_code);
        // 图形码还没取到时，点来换一张的图框已有大小
        Screens.layOut(imageCode.getWindow().getDecorView());
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        Screens.waitFor(() -> image.getDrawable() != null);
        ((EditText) imageCode.findViewById(R.id.et_auth_code)).setText("abcd");
        imageCode.findViewById(R.id.btn_ok).performClick();
        TextView error = imageCode.findViewById(R.id.txt_error);
        Screens.waitFor(() -> "图形验证码错误".equals(error.getText().toString()));
        image.setImageDrawable(null);
        image.performClick();
        Screens.waitFor(() -> image.getDrawable() != null);
        ((EditText) imageCode.findViewById(R.id.et_auth_code)).setText(server.lastImgCode());
        imageCode.findViewById(R.id.btn_ok).performClick();
        Screens.waitFor(() -> !imageCode.isShowing());

        type(register, R.id.edt_register_code, server.smsCode("13700000206"));
        type(register, R.id.edt_pwd, "abc123");
        register.findViewById(R.id.btn_checked).performClick();
        register.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtils.isLogin(register));
        assertEquals("13700000206", UserUtils.getUserAccount(register));
    }

    /** 登录后“我的”点设置进设置页，点退出登录并确认：提示已退出，不再是登录状态，“我的”又显示登录入口 */
    @Test
    public void logoutFromTheSettingsOfMine() throws Exception {
        codeLogin("13700000208");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZoneFragment mine = new ZoneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true);
        TextView loginEntry = mine.getView().findViewById(R.id.tv_login);
        assertFalse(loginEntry.isShown());
        mine.getView().findViewById(R.id.btn_my_setting).performClick();
        SettingActivity settings = open(SettingActivity.class, started(host));
        TextView logout = settings.findViewById(R.id.btn_out_login);
        assertTrue(logout.isShown());
        logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.solvalio_btn_positive).performClick();
        Screens.waitFor(() -> !UserUtils.isLogin(settings));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(logout.isShown());
        mine.setUserVisibleHint(true);
        assertTrue(loginEntry.isShown());
    }

    /** 未绑定的第三方账号去绑定手机号；手机号没有账号时设密码建账号并登录；之后这个账号直接登录 */
    @Test
    public void thirdPartyAccountIsBoundToANewPhoneAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // 微信授权回来后，登录页（doThirdLogin）把 openid 交给商城服务器
        AppModule.INS.loginModule().thirdPartyLogin(login, "微信用户", 1, "", "1", "wx-openid-205", "wx-union-205", "wx-token", "YOUR_WX_APP_ID");
        Intent intent = started(login);
        assertEquals(BandPhoneActivity.class.getName(), intent.getComponent().getClassName());

        BandPhoneActivity bind = open(BandPhoneActivity.class, intent);
        type(bind, R.id.edt_username, "13700000205");
        sendCode(bind, R.id.countdown, R.id.edt_register_code, "13700000205");
        bind.findViewById(R.id.btn_login).performClick();
        intent = started(bind);
        assertEquals(BandPhonePasswordActivity.class.getName(), intent.getComponent().getClassName());

        BandPhonePasswordActivity password = open(BandPhonePasswordActivity.class, intent);
        type(password, R.id.edt_new_pwd0, "abc123");
        type(password, R.id.edt_new_pwd1, "abc123");
        password.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(password::isFinishing);
        assertTrue(UserUtils.isLogin(login));
        String userId = UserUtils.getUserId(login);

        UserUtils.clearLoginData(login);
        AppModule.INS.loginModule().thirdPartyLogin(login, "微信用户", 1, "", "1", "wx-openid-205", "wx-union-205", "wx-token", "YOUR_WX_APP_ID");
        Screens.waitFor(login::isFinishing);
        assertEquals(userId, UserUtils.getUserId(login));
    }

    /** 绑定手机号后设密码：纯数字的密码被拒（提示密码规则），不建账号 */
    @Test
    public void bindingRejectsADigitsOnlyPassword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BandPhonePasswordActivity.class)
                .putExtra("phone", "13700000215").putExtra("openid", "wx-openid-215").putExtra("loginType", "1")
                .putExtra("accessToken", "wx-token").putExtra("authConsumerKey", "YOUR_WX_APP_ID");
        BandPhonePasswordActivity password = open(BandPhonePasswordActivity.class, intent);
        type(password, R.id.edt_new_pwd0, "123456");
        type(password, R.id.edt_new_pwd1, "123456");
        password.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能纯数字/大写字母/小写字母/非字母字符，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
    }

    /** 忘记密码凭短信重设后回到首页，仍是登录状态；再在个人信息里凭原密码改密码（原密码不对被拒），仍登录 */
    @Test
    public void passwordIsResetWithSmsThenChangedWithTheOldOne() throws Exception {
        codeLogin("13700000207");
        String userId = UserUtils.getUserId(RuntimeEnvironment.getApplication());
        UserUtils.clearLoginData(RuntimeEnvironment.getApplication());

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        type(forget, R.id.edt_username, "13700000207");
        sendCode(forget, R.id.btn_get_vertify_code, R.id.edt_vertify_code, "13700000207");
        type(forget, R.id.edt_new_pwd0, "abc123");
        type(forget, R.id.edt_new_pwd1, "abc123");
        forget.findViewById(R.id.btn_sure).performClick();
        assertEquals(HomeScannerActivity.class.getName(), started(forget).getComponent().getClassName());
        assertTrue(UserUtils.isLogin(forget));
        assertEquals(userId, UserUtils.getUserId(forget));

        PersonalCenterActivity centre = personalCentre();
        centre.findViewById(R.id.tv_modify_pwd).performClick();
        Intent intent = started(centre);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, intent);
        type(reset, R.id.edt_old_pwd, "xyz789");
        type(reset, R.id.edt_new_pwd0, "xyz789");
        type(reset, R.id.edt_new_pwd1, "xyz789");
        reset.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.edt_old_pwd, "abc123");
        reset.findViewById(R.id.btn_sure).performClick();
        assertEquals(HomeScannerActivity.class.getName(), started(reset).getComponent().getClassName());
        assertTrue(UserUtils.isLogin(reset));
        assertEquals(userId, UserUtils.getUserId(reset));
    }

    /** 个人信息页，等资料载入 */
    private PersonalCenterActivity personalCentre() throws InterruptedException {
        PersonalCenterActivity centre = open(PersonalCenterActivity.class, null);
        TextView phone = centre.findViewById(R.id.tv_bind);
        Screens.waitFor(() -> phone.getText().length() > 0);
        return centre;
    }

    /** 换头像：从相册选图、裁剪后上传，资料里的头像地址取回的正是上传的图片 */
    @Test
    public void avatarIsUploadedAndServedBack() throws Exception {
        codeLogin("13700000209");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalCenterActivity centre = personalCentre();
        centre.findViewById(R.id.rl_head_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment choice = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("PersonalSelectDialog");
        choice.getDialog().findViewById(R.id.tv_item_2).performClick();
        Intent gallery = started(centre);
        File picked = new File(centre.getCacheDir(), "picked.jpg");
        byte[] image = jpeg();
        Files.write(picked.toPath(), image);
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started(centre);
        // 裁剪页把结果写进临时文件 crop
        Files.write(FileUtils.getTempImageFile("crop").toPath(), image);
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Screens.waitFor(() -> UserUtils.getUserImage(centre).contains("/img/upload-"));
        try (InputStream in = new URL(UserUtils.getUserImage(centre)).openStream()) {
            assertArrayEquals(image, readAll(in));
        }
    }

    /** 换绑手机：先验原手机号的短信验证码，再凭新手机号的验证码换绑 */
    @Test
    public void boundPhoneIsChangedInTwoSteps() throws Exception {
        codeLogin("13700000211");
        PersonalCenterActivity centre = personalCentre();
        centre.findViewById(R.id.rl_bind).performClick();
        Intent intent = started(centre);
        ChangePhoneActivity verify = open(ChangePhoneActivity.class, intent);
        sendCode(verify, R.id.countdown, R.id.edt_register_code, "13700000211");
        verify.findViewById(R.id.btn_login).performClick();
        intent = started(verify);
        assertEquals(ChangePhoneBindActivity.class.getName(), intent.getComponent().getClassName());

        ChangePhoneBindActivity bind = open(ChangePhoneBindActivity.class, intent);
        type(bind, R.id.edt_username, "13700000212");
        sendCode(bind, R.id.countdown, R.id.edt_register_code, "13700000212");
        bind.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(bind::isFinishing);
        assertEquals("13700000212", UserUtils.getUserAccount(bind));
    }

    /** 新增收货地址：点地区打开地区选择，选了区县后保存，地址列表里有这个地区 */
    @Test
    public void addressIsAddedWithAPickedRegion() throws Exception {
        codeLogin("13700000213");
        AddAddressActivity add = open(AddAddressActivity.class, null);
        type(add, R.id.edit_name, "张三");
        type(add, R.id.edit_tel, "13700000213");
        type(add, R.id.edit_addr, "建国路 1 号");
        add.findViewById(R.id.txt_area_name).performClick();
        // 等地区选择框（滚轮）出现：别的界面留下的对话框不算
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("北京市北京市东城区", ((TextView) add.findViewById(R.id.txt_area_name)).getText().toString());
        add.findViewById(R.id.btn_title_right).performClick();

        AddressListActivity list = open(AddressListActivity.class, null);
        Screens.waitFor(() -> Screens.rows(list.getWindow().getDecorView()).toString().contains("东城区"));
    }

    /** 设置里的意见反馈：提交的内容留在服务器 */
    @Test
    public void feedbackIsKept() throws Exception {
        codeLogin("13700000214");
        SuggestionActivity suggestion = open(SuggestionActivity.class, null);
        type(suggestion, R.id.ext_suggestion_msg, "希望多上新品");
        type(suggestion, R.id.edit_suggestion_email, "13700000214");
        suggestion.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(suggestion::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多上新品", server.feedbacks().get(server.feedbacks().size() - 1).get("content").getAsString());
    }

    private static boolean hasWheel(android.view.View view) {
        if (view instanceof android.widget.NumberPicker) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (hasWheel(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xE4393C);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
