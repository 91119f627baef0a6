package com.lorletia.iflashbuy.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopInfoActivity;
import com.lorletia.iflashbuy.activity.mine.LoginActivity;
import com.lorletia.iflashbuy.chat.activity.BabyActivity;
import com.lorletia.iflashbuy.chat.activity.ChatActivity;
import com.lorletia.iflashbuy.chat.adapter.ChatAdapter;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.chat.MessageBean;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.callback.chat.DelChatCallBack;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.lorletia.module.mashanghua.R;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 联系客服(WebSocket): 登录后从店铺页的客服按钮进入 ChatActivity, 输入文字点发送, 消息经应用的 WebSocketClientUtilis
 * 和商城服务替代品的聊天服务到达店铺客服; 客服的回复出现在聊天列表里, 再次进入时两条都在; 聊天 token 失效时打开登录页
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceChatTest extends OnLocalShop {

    /** 店铺 1 的客服 9001 的聊天连接, 收到的消息放进队列 */
    private static class Servicer extends WebSocketClient {
        final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

        Servicer(String url) {
            super(URI.create(url));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            send("{\"code\":10000,\"token\":\"servicer-9001\"}");
        }

        @Override
        public void onMessage(String message) {
            received.add(new JsonParser().parse(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        JsonObject next(int uri) throws InterruptedException {
            for (JsonObject m = received.poll(10, TimeUnit.SECONDS); m != null; m = received.poll(10, TimeUnit.SECONDS)) {
                if (m.get("uri").getAsInt() == uri) {
                    return m;
                }
            }
            throw new AssertionError("no message " + uri);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /** 已登录用户的聊天长连接: 取到 chatToken 后返回, 之后断开会重连 */
    private static WebSocketClientUtilis chatClient(Context context) throws InterruptedException {
        WebSocketClientUtilis client = WebSocketClientUtilis.getInstance(context);
        client.setManuallyClosed(false);
        client.fetchChatToken();
        waitFor(() -> !UserUtils.getChatToken(context).isEmpty());
        return client;
    }

    /** 客服 9001 连上聊天服务并收到认证回复 */
    private static Servicer connectedServicer() throws InterruptedException {
        Servicer servicer = new Servicer(IPConfig.IM_WS_URL);
        assertTrue(servicer.connectBlocking());
        servicer.next(1500);
        return servicer;
    }

    /** 打开聊天页, 再发出登录页登录成功后的事件: 建立聊天长连接 */
    private static ChatActivity openChat(Intent chat, WebSocketClientUtilis client) throws InterruptedException {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        EventBus.getDefault().post(new AnyEventType(111));
        waitFor(client::isOpen);
        return activity;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String shownMessages(RecyclerView list) {
        Screens.layOut(list);
        return texts(list);
    }

    /** 店铺 E0001 的页面上点客服按钮: 它要打开的聊天页 */
    private static Intent chatFromTheShopPage(Context context) throws Exception {
        Intent shopPage = new Intent(context, ShopInfoActivity.class).putExtra(ShopInfoActivity.EXTRA_SHOP_ID, "E0001");
        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, shopPage).setup().get();
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_shop_name)).getText().length() > 0);
        shop.findViewById(R.id.iv_chat).performClick();
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(shop).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void typedMessageReachesTheServicerAndTheReplyIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        WebSocketClientUtilis client = chatClient(context);

        Servicer servicer = connectedServicer();

        // 店铺页的客服按钮
        Intent chat = chatFromTheShopPage(context);
        assertEquals("9001", chat.getStringExtra("receiveId"));
        ChatActivity activity = openChat(chat, client);

        assertEquals("发送", ((TextView) activity.findViewById(R.id.tv_send_msg)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_chat)).setText("这件有货吗");
        activity.findViewById(R.id.tv_send_msg).performClick();
        JsonObject got = servicer.next(1756);
        JsonObject body = new JsonParser().parse(got.get("body").getAsString()).getAsJsonObject();
        assertEquals("这件有货吗", body.get("text").getAsString());
        String userId = UserUtils.getUserId(context);
        assertEquals(userId, got.getAsJsonObject("extend").get("openId").getAsString());

        servicer.send("{\"code\":10086,\"receiveId\":\"" + userId + "\",\"key\":\"r1\",\"nickName\":\"优选客服\","
                + "\"msg\":{\"type\":\"text\",\"text\":\"有货, 今天发\",\"shopId\":1}}");
        RecyclerView list = activity.findViewById(R.id.recycler_chat);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        String shown = shownMessages(list);
        assertTrue(shown, shown.indexOf("这件有货吗") >= 0 && shown.indexOf("这件有货吗") < shown.indexOf("有货, 今天发"));

        // 客服把用户转给另一位客服: 列表里有转接提示
        servicer.send("{\"code\":10086,\"receiveId\":\"" + userId + "\",\"key\":\"r2\",\"nickName\":\"优选客服\","
                + "\"msg\":{\"type\":\"servicer_transfer\",\"transferAccount\":\"9002\",\"transferName\":\"数码客服\",\"shopId\":1}}");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shown = shownMessages(list);
        assertTrue(shown, shown.contains("当前已转接至客服：数码客服"));

        // 再次进入这个客服的聊天: 两条消息都在
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        RecyclerView history = again.findViewById(R.id.recycler_chat);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() >= 2);
        String kept = shownMessages(history);
        assertTrue(kept, kept.indexOf("这件有货吗") >= 0 && kept.indexOf("这件有货吗") < kept.indexOf("有货, 今天发"));

        // 聊天 token 失效时服务端答 10001: 应用登出并打开登录页
        UserUtils.setChatToken(context, "expired");
        boolean reconnected = false;
        for (int i = 0; i < 3 && !reconnected; i++) {
            // 上一个连接的关闭握手可能还没走完
            reconnected = client.reconnectBlocking();
        }
        assertTrue(reconnected);
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        client.setManuallyClosed(true);
        client.closeBlocking();
        servicer.closeBlocking();
    }

    /** 昵称里带表情的用户发文字: 消息照常发出, 出现在聊天列表里 */
    @Test
    public void aNicknameWithAnEmojiDoesNotStopTheMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        UserUtils.setUserName(context, "小明\uD83D\uDE00");
        WebSocketClientUtilis client = chatClient(context);

        ChatActivity activity = openChat(chatFromTheShopPage(context), client);
        ((EditText) activity.findViewById(R.id.et_chat)).setText("这件有货吗");
        activity.findViewById(R.id.tv_send_msg).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_chat);
        waitFor(() -> list.getAdapter() != null && shownMessages(list).contains("这件有货吗"));

        client.setManuallyClosed(true);
        client.closeBlocking();
    }

    /** 聊天长连接已关闭时再登录: 登录成功发出的事件把长连接重新连上 */
    @Test
    public void aClosedChatConnectionIsRestoredOnTheNextLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        WebSocketClientUtilis client = chatClient(context);
        Robolectric.buildActivity(LoginActivity.class).setup();
        EventBus.getDefault().post(new AnyEventType(111));
        waitFor(client::isOpen);
        client.closeBlocking();
        // closeBlocking 返回时连接可能还在 CLOSING: 等它关完, 像用户下次登录时那样
        waitFor(client::isClosed);

        EventBus.getDefault().post(new AnyEventType(111));
        waitFor(client::isOpen);

        client.setManuallyClosed(true);
        client.closeBlocking();
    }

    /** 聊天长连接关闭后 socket 又报来错误: 报错的线程不被重连的等待卡住, 长连接照样重新连上 */
    @Test
    public void anErrorAfterTheConnectionClosedDoesNotHoldTheReportingThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        WebSocketClientUtilis client = chatClient(context);
        Robolectric.buildActivity(LoginActivity.class).setup();
        EventBus.getDefault().post(new AnyEventType(111));
        waitFor(client::isOpen);
        client.closeBlocking();
        waitFor(client::isClosed);

        long start = System.currentTimeMillis();
        client.onError(new IOException("Connection reset"));
        assertTrue(System.currentTimeMillis() - start < 500);
        waitFor(client::isOpen);

        client.setManuallyClosed(true);
        client.closeBlocking();
    }

    /** 聊天长连接已关闭时发文字: 应用重新连上并认证, 消息照常到达客服 */
    @Test
    public void aMessageSentWhileTheConnectionIsClosedReachesTheServicer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        WebSocketClientUtilis client = chatClient(context);
        Servicer servicer = connectedServicer();

        ChatActivity activity = openChat(chatFromTheShopPage(context), client);
        client.closeBlocking();
        waitFor(client::isClosed);

        ((EditText) activity.findViewById(R.id.et_chat)).setText("这件有货吗");
        activity.findViewById(R.id.tv_send_msg).performClick();
        JsonObject body = new JsonParser().parse(servicer.next(1756).get("body").getAsString()).getAsJsonObject();
        assertEquals("这件有货吗", body.get("text").getAsString());

        client.setManuallyClosed(true);
        client.closeBlocking();
        servicer.closeBlocking();
    }

    /** 聊天里的"选择宝贝"页重建后(如旋转屏幕): 仍只列本店的商品, 勾选一件点确定, 带着它回到本店客服的聊天 */
    @Test
    public void aProductChosenAfterTheChooserIsRecreatedGoesBackToTheChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        for (String id : new String[]{"1003", "2002"}) {
            ImageView icon = new ImageView(context);
            FavoriteComponent.addFavorite(context, icon, R.mipmap.login_logo, 1, id, false, "");
            waitFor(() -> "1".equals(icon.getTag()));
        }
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentUtils.openBabyActivity(chat, "", "9001", 9001, "码上优选旗舰店", "优选客服", 1);
        ActivityController<BabyActivity> chooser = Robolectric.buildActivity(BabyActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        chooser.recreate();
        BabyActivity baby = chooser.get();
        View screen = baby.getWindow().getDecorView();
        waitFor(() -> Screens.rows(screen).toString().contains("高山绿茶"));
        List<String> rows = Screens.rows(screen);
        assertTrue(rows.toString(), !rows.toString().contains("电水壶"));

        int tea = 0;
        while (!rows.get(tea).contains("高山绿茶")) {
            tea++;
        }
        AdapterView<?> list = Screens.list(screen);
        list.getAdapter().getView(tea, null, list).findViewById(R.id.iv_goods_check).performClick();
        baby.findViewById(R.id.tv_determine).performClick();
        Intent back = shadowOf(baby).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("9001", back.getStringExtra("receiveId"));
        assertTrue(ChatConstant.CART_GOODS_NAMES, ChatConstant.CART_GOODS_NAMES.contains("高山绿茶"));
    }

    /** 删除与客服的会话: 请求的签名也覆盖客服账号和店铺, 服务器按收到的全部参数核对得上 */
    @Test
    public void deletingAChatSignsTheServicerAndTheStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        String api = IPConfig.API_URL;
        IPConfig.API_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ChatModule.INSTANCE.deleteChat(context, "9001", 1, new DelChatCallBack() {
                public void onSuccess(MessageBean message) { }
                public void onError(Throwable value) { }
            });
            Map<String, String> sent = new HashMap<>();
            for (String pair : bodies.poll(10, TimeUnit.SECONDS).split("&")) {
                String[] kv = pair.split("=", 2);
                sent.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("9001", sent.get("serviceAccount"));
            assertEquals(ZcodeSignHelper.sign(sent), sent.get("sig"));
        } finally {
            IPConfig.API_URL = api;
            server.stop(0);
        }
    }

    /** 旧版聊天列表里没有消息类型的对方消息: 点头像打开对方资料页 */
    @Test
    public void tappingTheAvatarOfAnIncomingMessageWithoutATypeOpensTheProfile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatAdapter adapter = new ChatAdapter(activity);
        ChatMessage message = new ChatMessage();
        message.setFrom("IN");
        message.setRelatedId("9001");
        message.setMsgContent("有货");
        adapter.setList(Collections.singletonList(message));
        adapter.getView(0, null, null).findViewById(R.id.imgv_name_image).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 客服收到的这一类型的聊天消息的内容(等的时候应用的主线程照常处理消息) */
    private static JsonObject notice(Servicer servicer, String type) throws InterruptedException {
        JsonObject[] body = new JsonObject[1];
        waitFor(() -> {
            JsonObject m = servicer.received.poll();
            body[0] = m == null || m.get("uri").getAsInt() != 1756 ? null
                    : new JsonParser().parse(m.get("body").getAsString()).getAsJsonObject();
            return body[0] != null && body[0].has("type") && type.equals(body[0].get("type").getAsString());
        });
        return body[0];
    }

    /** 客服把用户转给另一位客服: 应用告诉原客服转给了谁(账号和名字), 再告诉新客服 */
    @Test
    public void aTransferTellsTheServicersTheAccountAndTheName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        WebSocketClientUtilis client = chatClient(context);
        Servicer servicer = connectedServicer();

        Intent chat = chatFromTheShopPage(context);
        openChat(chat, client);
        servicer.send("{\"code\":10086,\"receiveId\":\"" + UserUtils.getUserId(context) + "\",\"key\":\"t1\",\"nickName\":\"优选客服\","
                + "\"msg\":{\"type\":\"servicer_transfer\",\"transferAccount\":\"9002\",\"transferName\":\"数码客服\",\"shopId\":1}}");
        JsonObject told = notice(servicer, ChatConstant.SERVICER_TRANSFER_TYPE);
        assertEquals("9002", told.get("transferAccount").getAsString());
        assertEquals("数码客服", told.get("transferName").getAsString());

        Servicer taker = new Servicer(IPConfig.IM_WS_URL) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send("{\"code\":10000,\"token\":\"servicer-9002\"}");
            }
        };
        assertTrue(taker.connectBlocking());
        JsonObject informed = notice(taker, ChatConstant.SERVICER_TRANSFER_INFORM_TYPE);
        assertEquals("9002", informed.get("transferAccount").getAsString());
        assertEquals(chat.getStringExtra("servicerName"), informed.get("transferName").getAsString());

        client.setManuallyClosed(true);
        client.closeBlocking();
        servicer.closeBlocking();
        taker.closeBlocking();
    }
}
