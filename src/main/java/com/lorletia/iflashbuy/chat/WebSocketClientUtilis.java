/*
 * Runs a single shared WebSocket chat client against the IM endpoint. On open it authenticates
 * with the stored chat token and starts a 3-second heartbeat. Each incoming frame is routed by its
 * "uri" value to stored-message updates, the registered Handlers, local broadcasts or EventBus
 * events. Outgoing JSON goes through sendMessage, which reconnects a closed socket first. The
 * manuallyClosed flag, set by callers, stops the heartbeat from rescheduling itself and stops the
 * onClose and onError reconnect paths.
 */
package com.lorletia.iflashbuy.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.chat.ChatMessageBean;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.StringCallBack;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClientUtilis extends WebSocketClient {

    private static final String TAG = "WebSocketClientUtilis";

    /**
     * The Message.what used by heartbeatHandler; onOpen, onClose and the handler itself remove
     * pending copies before scheduling, so only one heartbeat is ever queued.
     */
    private static final int HEARTBEAT_WHAT = 1000;

    /**
     * The process-wide client, created lazily by getInstance; other methods call it directly
     * rather than this.
     */
    private static WebSocketClientUtilis instance;
    private Context context;
    public static final int CHAT_EVENT_CODE = 123;
    private String lastMessage;
    /**
     * The chat token, read at construction and refreshed in onOpen and in sendMessage's reconnect
     * branch; fetchChatToken only stores a new value through UserUtils and does not touch this
     * field.
     */
    String token;
    private Handler chatHandler;
    private Handler replyHandler;
    private Handler broadcastHandler;
    private Disposable chatTokenSubscription;

    /**
     * Message.what codes sent to replyHandler: 200 after a send acknowledgement, 300 after any
     * error frame, 400 after every close.
     */
    private int ACK_WHAT = 200;
    private int ERROR_WHAT = 300;
    private int CLOSE_WHAT = 400;
    /**
     * Read by onClose, onError and heartbeatHandler; while true, none of them schedules another
     * attempt.
     */
    private boolean manuallyClosed = false;


    /**
     * Private so that getInstance is the only way to build the client; the endpoint URI is fixed
     * once here.
     */
    private WebSocketClientUtilis(Context context) {
        super(URI.create(IPConfig.IM_WS_URL));
        this.context = context;
        token = UserUtils.getChatToken(context);
    }

    /**
     * Builds the auth frame with code 10000, the current token field and the stored account name.
     * It goes through sendMessage, so it is only sent when that method finds or makes the socket
     * usable.
     */
    private void sendAuth() {
        Log.e(TAG, "================认证授权！！！");
        String accountName = UserUtils.getChatAccountName(context);
        Map<String, Object> updateStr = new HashMap(8);
        updateStr.put("code", 10000);
        updateStr.put("token", token);
        updateStr.put("name", accountName);
        sendMessage(JSON.toJSONString(updateStr));
    }

    //保持长连接
    private void sendPingMessage() {
        // Sent as-is with send(), bypassing sendMessage, so it is dropped by the library rather
        // than triggering a reconnect when the socket is closed.
        String ping = "{'code':10016}";
        send(ping);
    }

    /**
     * 分发视频通话相关Event
     */
    private void dispatchVideoEvent(String startJson) {
        // Only codes 20006, 20010 and 20008 in "extend" post an event, and any other code is
        // ignored. A missing "extend" or "code" makes the parse or unboxing throw.
        JSONObject jsonObject = JSON.parseObject(startJson);
        JSONObject extend = jsonObject.getJSONObject("extend");
        int code = extend.getInteger("code");
        if (code == 20006) {
            //返回主叫人信息
            JSONObject mess = extend.getJSONObject("mess");
            // This local token is the caller's token from the frame and shadows the client's own
            // token field.
            String token = mess.getString("token");
            int id = mess.getInteger("id");
            String callerName = mess.getString("callerName");

            // Posts event 30006 carrying the caller token, caller id as a string and caller name,
            // for example id 42 becomes "42".
            EventBus.getDefault().post(new AnyEventType(30006, token, String.valueOf(id), callerName));
        } else if (code == 20010) {
            //返回视频通话结束原因
            extend.getJSONObject("mess").getInteger("id");

            EventBus.getDefault().post(new AnyEventType(2018));
        } else if (code == 20008) {
            //返回呼叫等待状态
            extend.getInteger("mess");
            EventBus.getDefault().post(new AnyEventType(20008));
        }
    }

    /**
     * 获取聊天Token
     */
    public void fetchChatToken() {
        //获取token
        chatTokenSubscription = ChatModule.INSTANCE.getChatToken(context, new StringCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    UserUtils.setChatToken(context, result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("获取ChatToken失败", throwable.toString());
            }
        });
    }

    public void setBroadcastHandler(Handler broadcastHandler) {
        this.broadcastHandler = broadcastHandler;
    }

    /**
     * Prepares a Looper on the calling thread and runs it, so the retry loop below starts only
     * once that loop returns. It waits k seconds with k = 1, 6, 11 and so on, sends auth after
     * each wait and stops when the socket reports open.
     */
    public void runReconnectLoop() {
        Looper.prepare();
        Looper.loop();

        for (int k = 1; k > 0; k += 5) {
            try {
                Thread.sleep(k * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendAuth();
            if (isOpen()) {
                Looper.prepare();
                Looper.loop();
                break;
            }
        }
    }

    public void setReplyHandler(Handler replyHandler) {
        this.replyHandler = replyHandler;
    }

    public void setChatHandler(Handler chatHandler) {
        this.chatHandler = chatHandler;
    }

    public void setManuallyClosed(boolean manuallyClosed) {
        this.manuallyClosed = manuallyClosed;
    }

    /**
     * Double-checked creation: the first caller's Context is kept for the life of the client, and
     * later calls ignore their argument.
     */
    public static WebSocketClientUtilis getInstance(Context context) {
        if (instance == null) {
            synchronized (WebSocketClientUtilis.class) {
                if (instance == null) {
                    instance = new WebSocketClientUtilis(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "================长链接开启成功");
        // Re-read because fetchChatToken may have stored a new token after this client was
        // constructed.
        token = UserUtils.getChatToken(context);
        sendAuth();
        // Clearing first means a reconnect that opens again does not stack a second heartbeat on
        // one still queued.
        heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
        heartbeatHandler.sendEmptyMessageDelayed(HEARTBEAT_WHAT, 3000);
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "========================系统反馈=" + message);
        // A frame without "uri" yields null, and unboxing it in the switch throws
        // NullPointerException. Values not listed below are ignored.
        JSONObject jsonObject = JSON.parseObject(message);
        Integer uri = jsonObject.getInteger("uri");
        switch (uri) {
            case 732:
            case 476:
                Log.e(TAG, "================发送PING消息");
                sendPingMessage();
                break;
            case 988://发送消息后回调
                Log.e(TAG, "================***SendMSG Success*** message:" + message);
                // Frames with uri 988 are send acknowledgements; handleSendAck acts only on extend
                // code 20004.
                handleSendAck(jsonObject);
                break;
            case 1244:
                Log.e(TAG, "================消息错误:" + message);
                JSONObject errorExtend = JSON.parseObject(message).getJSONObject("extend");
                int code = errorExtend.getInteger("code");
                // Code 10001 stops the heartbeat, requests a fresh token, logs the user out and
                // opens the login screen.
                if (code == 10001) {
                    //token已失效
                    heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
                    fetchChatToken();
                    AppModule.INS.loginModule().logout(context);
                    IntentUtils.openLoginActivity(context);
                } else if (code == 10087) {
                    JSONObject mess = errorExtend.getJSONObject("mess");
                    //设置本条消息发送失败
                    ChatMessageBean messageBean = new ChatMessageBean();
                    messageBean.setState(2);
                    // Marks every stored message whose key equals the frame's chatKey as state 2,
                    // and the broadcast below lets chat screens reload.
                    messageBean.updateAll("key = ?", mess.getString("chatKey"));
                    //发送广播以使更新UI
                    Intent intent = new Intent("com.bc.jiaxiaobaophone.action.chat");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    Log.e("消息错误发广播", "消息错误发广播");
                } else if (code == 10102) {
                    EventBus.getDefault().post(new AnyEventType(2019));
                }
                // The error notice goes to replyHandler for every 1244 frame, whatever its code.
                if (replyHandler != null) {
                    Message mesg = replyHandler.obtainMessage(ERROR_WHAT);
                    replyHandler.sendMessage(mesg);
                }
                break;
            case 1500:
                Log.e(TAG, "========认证成功回调======== message:" + message);
                break;
            case 1756:
                Log.e(TAG, "================***Receiver MSG***broadcast message:" + message);
                handleReceivedChat(message);
                // Set after the message is stored and dispatched.
                ChatConstant.PENDING_COUNT = 1;
                break;
            case 2012:
                Log.e(TAG, "================video message:" + message);
                dispatchVideoEvent(message);
                break;
            case 2268:
                Log.e(TAG, "================video end message:" + message);
                Intent intent = new Intent("com.bc.jiaxiaobaophone.video.chat");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;

        }
    }


    // 处理收到的聊天消息
    private void handleReceivedChat(String message) {
        JSONObject jsonMessage = JSON.parseObject(message);
        //提取消息体
        String body = jsonMessage.getString("body");
        JSONObject extend = jsonMessage.getJSONObject("extend");
        // "time", "key", "openId" and "receiveId" come from "extend", while the rest of the
        // message is parsed from the "body" string with Gson.
        Date time = extend.getDate("time");
        int key = extend.getInteger("key");
        String openId = extend.getString("openId");
        String receiveId = extend.getString("receiveId");

        Gson gson = new Gson();
        ChatMessageBean messageBean = gson.fromJson(body, ChatMessageBean.class);

        String sqlContent = "";
        // Joins the content items into one string, each item serialised to JSON holding text,
        // score and reasonData and separated by ";". Two items give "{...};{...}", and no items
        // leave it empty.
        if (messageBean.getContent() != null && messageBean.getContent().size() > 0) {
            for (int i = 0; i < messageBean.getContent().size(); i++) {
                Map<String, Object> updateStr = new HashMap(16);
                updateStr.put("text", messageBean.getContent().get(i).getText());
                updateStr.put("score", messageBean.getContent().get(i).getScore());
                updateStr.put("reasonData", messageBean.getContent().get(i).getReasonData());
                String tempSqlContent = JSON.toJSONString(updateStr);
                if (i == 0) {
                    sqlContent = tempSqlContent;
                } else {
                    sqlContent = sqlContent + ";" + tempSqlContent;
                }
            }
        }

        ChatMessageBean chatMessageBean = new ChatMessageBean();

        chatMessageBean.setReceiveId(receiveId);
        // The stored key joins the extend key and the body's openId, for example key 57 and openId
        // "u9" give "57u9".
        chatMessageBean.setKey(key + messageBean.getOpenId());
        chatMessageBean.setNewsTime(time);
        // dataId is the Date's toString() text, not a millisecond value.
        chatMessageBean.setDataId(time + "");
        // Incoming messages are stored with state 3, the same state handleSendAck gives to
        // acknowledged outgoing messages.
        chatMessageBean.setState(3);
        chatMessageBean.setHeadImgUrl(messageBean.getChatHead());
        chatMessageBean.setNickname(messageBean.getNickname());
        chatMessageBean.setUserType(0);
        chatMessageBean.setOpenId(openId);
        chatMessageBean.setType(messageBean.getType());
        chatMessageBean.setMsgType(messageBean.getMsgType());
        chatMessageBean.setMessageContent(messageBean.getText());
        chatMessageBean.setUrl(messageBean.getUrl());
        chatMessageBean.setCreateDate(messageBean.getCreateDate());
        chatMessageBean.setExpireDate(messageBean.getExpireDate());
        chatMessageBean.setSqlContent(sqlContent);
        chatMessageBean.setName(messageBean.getName());
        chatMessageBean.setPrice(messageBean.getPrice());
        chatMessageBean.setImg(messageBean.getImg());
        chatMessageBean.setId(messageBean.getId());
        chatMessageBean.setProductId(messageBean.getId());//productId
        chatMessageBean.setStatus(messageBean.getStatus());
        chatMessageBean.setPatriarchId(openId + "");
        chatMessageBean.setCurrentId(receiveId + "");
        chatMessageBean.setShopId(messageBean.getShopId());
        chatMessageBean.setStoreId(messageBean.getShopId() + "");//storeId
        chatMessageBean.setCreateDate(messageBean.getCreateDate());
        chatMessageBean.setExpireDate(messageBean.getExpireDate());
        chatMessageBean.setContent(messageBean.getContent());
        chatMessageBean.setTransferAccount(messageBean.getTransferAccount());
        chatMessageBean.setTransferName(messageBean.getTransferName());
        chatMessageBean.setTransferLogo(messageBean.getTransferLogo());
        // Evaluation fields start cleared for every received message.
        chatMessageBean.setScore(0);
        chatMessageBean.setReason1(0);
        chatMessageBean.setReason2(0);
        chatMessageBean.setReason3(0);
        chatMessageBean.setReason4(0);
        chatMessageBean.setGreatCheck(false);
        chatMessageBean.setGoodCheck(false);
        chatMessageBean.setBadCheck(false);
        //已读状态
        if (messageBean.getType().equals(ChatConstant.SERVICER_TRANSFER_TYPE)
                || messageBean.getType().equals(ChatConstant.SERVICER_TRANSFER_INFORM_TYPE)
                || messageBean.getType().equals(ChatConstant.SERVICE_EVAL_RESULT_TYPE)) {
            chatMessageBean.setReadState(1);
        } else {
            chatMessageBean.setReadState(0);
        }

        chatMessageBean.assignBaseObjId(0);
        // Saved before any Handler, broadcast or event fires, so receivers that read stored
        // messages already see this row.
        chatMessageBean.save();
        // chatHandler receives only transfer messages (what 1), while broadcastHandler below
        // receives every received message (what 1024).
        if (messageBean.getType().equals(ChatConstant.SERVICER_TRANSFER_TYPE) && chatHandler != null) {
            Message msg = chatHandler.obtainMessage(1, chatMessageBean);
            chatHandler.sendMessage(msg);
        }

        if (broadcastHandler != null) {
            Message msg = broadcastHandler.obtainMessage(1024, chatMessageBean);
            broadcastHandler.sendMessage(msg);
        }

        //发送广播以使更新UI
        Intent intent = new Intent("com.bc.jiaxiaobaophone.action.chat");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        //回复收到消息
        Map<String, Object> updateStr = new HashMap(16);
        updateStr.put("code", 20005);
        updateStr.put("id", key);
        sendMessage(JSON.toJSONString(updateStr));

        EventBus.getDefault().post(new AnyEventType(CHAT_EVENT_CODE));
    }


    /**
     * Records content in lastMessage, then sends only when the socket is OPEN. A CLOSED socket is
     * first reconnected with a blocking call. If the state on entry is NOT_YET_CONNECTED or
     * CLOSING, nothing is sent.
     */
    public void sendMessage(String content) {
        Log.e("chat格式", content);
        lastMessage = content;
        if (this.getReadyState().equals(ReadyState.CLOSED)) {
            // 长连接已关闭: 先重连(onOpen 重新取 token 并认证), 连上后再发
            try {
                instance.reconnectBlocking();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After reconnectBlocking the state decides the path: NOT_YET_CONNECTED refreshes the
            // token, sends auth, then the content, while OPEN sends the content directly.
            if (this.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                token = UserUtils.getChatToken(context);
                sendAuth();

                instance.send(content);
            } else if (this.getReadyState().equals(ReadyState.OPEN)) {
                instance.send(content);
            }
        } else if (this.getReadyState().equals(ReadyState.OPEN)) {
            instance.send(content);
        }
    }



    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "================长链接关闭啦！！！code" + code + "+附加信息+" + reason + "布尔=" + remote);
        // 1000 is the WebSocket normal-closure code, so only abnormal closes restart the
        // heartbeat. Its next tick calls sendMessage on the CLOSED socket, which reconnects.
        if (code != 1000) {
            if (!manuallyClosed) {
                heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
                heartbeatHandler.sendEmptyMessageDelayed(HEARTBEAT_WHAT, 3000);
            }
        } else {
            // A normal close stops the heartbeat even when manuallyClosed is false.
            heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
        }
        // replyHandler hears about every close, normal or not.
        if (replyHandler != null) {
            Message mesg = replyHandler.obtainMessage(CLOSE_WHAT);
            replyHandler.sendMessage(mesg);
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "================长链接报错啦！！！" + ex.toString());
        if (!manuallyClosed) {
            // Retries start only when the socket is fully CLOSED and the close was not requested
            // by the caller.
            if (instance.getReadyState().equals(ReadyState.CLOSED)) {
                // Retries wait 1, 2, 4 … 128 seconds (255 s in all) on a thread of their own, so the
                // socket thread that reported the error is not held, sending auth after each wait and
                // stopping once open. When k reaches 256 the heartbeat is cancelled and retrying ends.
                new Thread(() -> {
                for (int k = 1; k > 0; k *= 2) {
                    if (k > 128) {
                        // The literal 1000 equals HEARTBEAT_WHAT, so giving up also stops the
                        // heartbeat path to reconnection.
                        heartbeatHandler.removeMessages(1000);
                        break;
                    }
                    try {
                        Thread.sleep(k * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("尝试重连", CommonUtils.formatTimestamp(System.currentTimeMillis())
                            + "-----K的值" + k + "--布尔值" + !manuallyClosed);
                    sendAuth();
                    if (isOpen()) {
                        Log.e("重新连接成功", "重新连接成功--------------------------------------------");
                        break;
                    }
                }
                }).start();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HEARTBEAT_WHAT) {
                try {
                    // Each tick sends a WebSocket ping frame and a JSON frame with code 10015. The
                    // second goes through sendMessage, so a closed socket gets a reconnect attempt
                    // here.
                    instance.sendPing();
                    Map<String, Object> updateStr = new HashMap(8);
                    updateStr.put("code", 10015);
                    instance.sendMessage(JSON.toJSONString(updateStr));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If either send throws, the client calls reconnect() and the finally block
                    // still reschedules the next tick.
                    instance.reconnect();
                } finally {
                    heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
                    if (!manuallyClosed) {
                        heartbeatHandler.sendEmptyMessageDelayed(HEARTBEAT_WHAT, 3000);
                    }
                }
            }
        }
    };


    // 处理回复反馈
    private void handleSendAck(JSONObject jsonObject) {
        JSONObject jsonMessage;
        JSONObject extend = jsonObject.getJSONObject("extend");
        int code = extend.getInteger("code");
        // Only code 20004 marks the stored message with the returned chatKey as sent (state 3) and
        // notifies replyHandler, and other codes leave storage and handlers untouched.
        if (code == 20004) {
            jsonMessage = extend.getJSONObject("mess");
            // The server time is only logged.
            String aDefault = "" + jsonMessage.getLong("time");
            Log.e("输出下系统给的时间", aDefault);
            String chatKey = jsonMessage.getString("chatKey");
            //设置本条消息发送成功
            ChatMessageBean messageBean = new ChatMessageBean();
            messageBean.setState(3);
            messageBean.updateAll("key = ?", chatKey);

            if (replyHandler != null) {
                Message msg = replyHandler.obtainMessage(ACK_WHAT);
                replyHandler.sendMessage(msg);
            }
        }
    }

}
