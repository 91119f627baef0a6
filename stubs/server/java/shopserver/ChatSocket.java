/*
 * 客服聊天 WebSocket 的替代品（stubs/server）：本项目按应用的 chat/WebSocketClientUtilis 与 ChatActivity
 * 写成。Java-WebSocket 服务端，在连上的客户端之间转发消息并留历史：
 * {code:10000, token} 认证（token 为登录 token 或 /user/getChatToken 给的聊天 token）→ {uri:1500}，无效 → {uri:1244, extend:{code:10001}}；
 * {code:10015} 心跳 → {uri:476}；
 * {code:10086, msg, receiveId, fromId, key} 发消息（认证前先到的等认证后再处理）→ 发送方 {uri:988, extend:{code:20004, mess:{time, chatKey}}}，
 * 接收方（按 receiveId，离线则等它认证后）{uri:1756, body, extend:{time, key, openId, receiveId}}；
 * {code:20005} 收到回执，不答。转发的消息也记入 ShopApi 的聊天记录（/front/api/v1/chat/chatMessage/getHistory 读）。
 * 锁的次序：本对象 → 商城状态；HTTP 一侧只锁商城状态。
 */
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatSocket extends WebSocketServer {

    private final ShopServer server;
    /** 连接 → 认证后的用户 id */
    private final Map<WebSocket, String> who = new HashMap<>();
    /** 还没认证的连接上先到的消息：同一连接认证成功后按序处理，认证失败或断开则丢弃 */
    private final Map<WebSocket, List<JsonObject>> early = new HashMap<>();
    /** 全部消息（uri 1756 的形状），按时间先后 */
    private final List<JsonObject> history = new ArrayList<>();
    private int nextKey = 1;

    ChatSocket(ShopServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.server = server;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (this) {
            who.remove(conn);
            early.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject in;
        try {
            in = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            conn.send(error(10000, null));
            return;
        }
        int code = in.has("code") ? in.get("code").getAsInt() : 0;
        String user = null;
        if (code == 10000) {
            // 先查身份（只锁商城状态），再锁本对象处理
            synchronized (server.api) {
                user = server.api.chatUser(ShopApi.str(in, "token"));
            }
        }
        handle(conn, in, code, user);
    }

    private synchronized void handle(WebSocket conn, JsonObject in, int code, String user) {
        if (code == 10000) {
            if (user == null) {
                early.remove(conn);
                conn.send(error(10001, null));
                return;
            }
            who.put(conn, user);
            conn.send(ShopApi.obj("uri", 1500, "extend", ShopApi.obj("code", 0, "id", user)).toString());
            for (JsonObject m : history) {
                JsonObject extend = m.getAsJsonObject("extend");
                if (ShopApi.str(extend, "receiveId").equals(user) && !extend.get("delivered").getAsBoolean()) {
                    deliver(conn, m);
                }
            }
            List<JsonObject> waiting = early.remove(conn);
            for (JsonObject m : waiting == null ? new ArrayList<JsonObject>() : waiting) {
                handle(conn, m, 10086, null);
            }
        } else if (code == 10015) {
            conn.send(ShopApi.obj("uri", 476).toString());
        } else if (code == 10086) {
            String from = who.get(conn);
            if (from == null) {
                early.computeIfAbsent(conn, k -> new ArrayList<JsonObject>()).add(in);
                return;
            }
            JsonObject msg = in.has("msg") && in.get("msg").isJsonObject() ? in.getAsJsonObject("msg") : null;
            if (msg == null || ShopApi.str(in, "receiveId").isEmpty()) {
                conn.send(error(10087, ShopApi.obj("chatKey", ShopApi.str(in, "key"))));
                return;
            }
            long time = System.currentTimeMillis();
            String receiveId = ShopApi.str(in, "receiveId");
            JsonObject body = msg.deepCopy();
            body.addProperty("openId", from);
            body.addProperty("nickname", ShopApi.str(in, "nickName"));
            body.addProperty("chatHead", ShopApi.str(in, "headPic"));
            JsonObject m = ShopApi.obj("uri", 1756, "body", body.toString(),
                    "extend", ShopApi.obj("time", time, "key", nextKey++, "openId", from, "receiveId", receiveId,
                            "chatKey", ShopApi.str(in, "key"), "delivered", false));
            history.add(m);
            synchronized (server.api) {
                server.api.saveChat(from, receiveId, msg.has("text") ? ShopApi.str(msg, "text") : body.toString(), 1, time);
            }
            conn.send(ShopApi.obj("uri", 988, "extend", ShopApi.obj("code", 20004,
                    "mess", ShopApi.obj("time", time, "chatKey", ShopApi.str(in, "key")))).toString());
            for (Map.Entry<WebSocket, String> e : who.entrySet()) {
                if (e.getValue().equals(receiveId) && e.getKey().isOpen()) {
                    deliver(e.getKey(), m);
                }
            }
        }
    }

    private void deliver(WebSocket conn, JsonObject m) {
        m.getAsJsonObject("extend").addProperty("delivered", true);
        conn.send(m.toString());
    }

    private static String error(int code, JsonObject mess) {
        return ShopApi.obj("uri", 1244, "extend", ShopApi.obj("code", code, "mess", mess)).toString();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
