package com.lorletia.iflashbuy;

import android.content.Context;

import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.category.CategoryLanMuFragment;
import com.lorletia.iflashbuy.activity.main.frag.tab.ZoneFragment;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerFragment;
import com.lorletia.iflashbuy.activity.shopcart.ShoppingCarFragment;
import com.lorletia.iflashbuy.chat.WebSocketClientUtilis;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import shopserver.ShopServer;

/**
 * 测试和启动命令共用: 同一个 JVM 里只启动一次商城服务替代品(空闲端口), 并把设置 shop.server / shop.chat 指向它。
 * 测试类继承 OnLocalShop: 它在 @BeforeClass 里调用 start(), 在 @Before 里调用 useThisTestsApplication()。
 */
public final class LocalShop {

    private static ShopServer server;

    private LocalShop() {
    }

    public static synchronized ShopServer start() throws IOException {
        if (server == null) {
            server = new ShopServer();
            server.start(0);
        }
        System.setProperty(IPConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        System.setProperty(IPConfig.CHAT_PROPERTY, "ws://127.0.0.1:" + server.getChatPort() + "/ws/chat");
        IPConfig.init();
        return server;
    }

    /**
     * Robolectric 为每个测试新建 Application, 而 AppModule 的模块只在进程里第一次 init 时创建,
     * 之后一直用第一个 Application: 清掉这些模块, 让它们用本测试的 Application 重新创建
     */
    public static void useThisTestsApplication() {
        try {
            for (Field field : AppModule.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(AppModule.INS, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        AppModule.INS.init(RuntimeEnvironment.getApplication());
        // 首页的四个 tab 也是进程内单例(getInstance), 仍挂在上一个测试的首页上: 清掉, 让本测试的首页新建
        try {
            for (Class<?> type : new Class<?>[]{HomeScannerFragment.class, CategoryLanMuFragment.class,
                    ShoppingCarFragment.class, ZoneFragment.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // 上一个测试的页面还在默认 EventBus 上收事件(如登录后的 111 去连聊天): 换一个新的 EventBus
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // 客服聊天的长连接也是单例, 还用着上一个测试的用户: 关掉, 免得它的错误把本测试的用户登出
            Field chat = WebSocketClientUtilis.class.getDeclaredField("instance");
            chat.setAccessible(true);
            WebSocketClientUtilis socket = (WebSocketClientUtilis) chat.get(null);
            if (socket != null) {
                socket.setManuallyClosed(true);
                socket.close();
                chat.set(null, null);
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 用种子用户 13800000001 经应用的 LoginModule 登录, 并像登录页一样保存登录信息
     */
    public static UserInfo logIn(Context context) throws InterruptedException {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        NotificationCenter.INSTANCE.addObserver(new LoginCallback() {
            public void onSuccess(UserInfo result) { user.set(result); }
            public void onLoginError(String result) { }
        });
        AppModule.INS.loginModule().login(context, "13800000001", "123456");
        Screens.waitFor(() -> user.get() != null);
        UserUtils.saveUserInfo(context, user.get(), true);
        return user.get();
    }

    /** 一个默认收货地址（保存地址接口的参数），联系电话为 mobile */
    public static Map<String, String> address(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("linkman", "张三");
        params.put("mobile", mobile);
        params.put("province", "广东省");
        params.put("city", "深圳市");
        params.put("area", "南山区");
        params.put("address", "科技园一路1号");
        params.put("isDefault", "1");
        return params;
    }

    /** 旧版 queryform 接口的一步 */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * 旧版 queryform 接口(服务替代品不答)由本机一个小服务回答: answer 收到解码后的请求体, 给出回答;
     * steps 运行期间 IPConfig.MALL_URL 指向它, 之后还原
     */
    public static void withLegacyServer(Function<String, String> answer, Steps steps) throws Exception {
        HttpServer legacy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        legacy.createContext("/", ex -> {
            String body = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            byte[] bytes = answer.apply(body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        legacy.start();
        String mall = IPConfig.MALL_URL;
        IPConfig.MALL_URL = "http://127.0.0.1:" + legacy.getAddress().getPort();
        try {
            steps.run();
        } finally {
            IPConfig.MALL_URL = mall;
            legacy.stop(0);
        }
    }
}
