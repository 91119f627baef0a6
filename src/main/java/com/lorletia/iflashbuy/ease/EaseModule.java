/*
 * Wraps the EMClient instant-messaging SDK and a set of chat HTTP endpoints into one process-wide
 * chat service. init must run first: it stores the Context, restores the cached name and avatar
 * table and the per-account list of hidden chats from SharedPreferences, starts the SDK with
 * message and connection listeners, and logs in when stored credentials exist. Incoming
 * single-chat messages are parsed into ChatMessage objects, broadcast inside the app package and
 * handed to registered ReceivedMsgCallback listeners. Outgoing text goes through the SDK and is
 * then saved on the server, or in a local database when that save fails. Every HTTP request gets
 * signed common parameters from addExtra and reports through callbacks or NotificationCenter
 * observers, mostly on OkHttp threads, so the shared caches and credentials are touched from both
 * the main thread and network threads.
 */
package com.lorletia.iflashbuy.ease;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.entity.gson.Data;
import com.lorletia.iflashbuy.chat.utils.MsgJsonUtils;
import com.lorletia.iflashbuy.ease.callback.AssignCustomerCallback;
import com.lorletia.iflashbuy.ease.callback.ConnectedCallback;
import com.lorletia.iflashbuy.ease.callback.CustomerInfoCallback;
import com.lorletia.iflashbuy.ease.callback.DeleteNetChatHistory;
import com.lorletia.iflashbuy.ease.callback.EaseLoginCallback;
import com.lorletia.iflashbuy.ease.callback.EaseLogoutCallback;
import com.lorletia.iflashbuy.ease.callback.EaseSendMsgCallback;
import com.lorletia.iflashbuy.ease.callback.EntInfoCallback;
import com.lorletia.iflashbuy.ease.callback.GetChatTokenCallback;
import com.lorletia.iflashbuy.ease.callback.GetChatUserCallback;
import com.lorletia.iflashbuy.ease.callback.GetHistoryCallback;
import com.lorletia.iflashbuy.ease.callback.IsEaseRegisterCallback;
import com.lorletia.iflashbuy.ease.callback.PostMsgCallback;
import com.lorletia.iflashbuy.ease.callback.ReceivedMsgCallback;
import com.lorletia.iflashbuy.ease.callback.RecentChatCallback;
import com.lorletia.iflashbuy.ease.callback.SendChatMsgCallback;
import com.lorletia.iflashbuy.ease.db.ChatDbManager;
import com.lorletia.iflashbuy.ease.entity.ChatDbMsg;
import com.lorletia.iflashbuy.ease.entity.ChatEntUser;
import com.lorletia.iflashbuy.ease.entity.CheckRegister;
import com.lorletia.iflashbuy.ease.entity.ShopCustomer;
import com.lorletia.iflashbuy.entity.message.MessageType;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.utils.ChatDateUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.TimeRender;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.solvalio.library.network.OkHttpUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.NetUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum EaseModule {
    /**
     * The single constant makes one instance for the process, so every caller shares the same
     * caches, credentials, hidden-chat list and the SDK listeners that init sets up.
     */
    INS;

    /**
     * Read only once, in init, where it is passed to EMClient.setDebugMode.
     */
    private boolean isDebug = false;

    /**
     * Name and avatar per chat account, filled by saveChatEnt, putChatEntUser, getEntUserInfo and
     * parseStoreString. saveChatEnt is the path that also writes it to SharedPreferences under
     * CHAT_USER.
     */
    private ArrayMap<String,ChatEntUser> chatUserMap = new ArrayMap<>();

    /**
     * Customers keyed by their chat account, so getShopCustomer and postSaveMsgReq can find the
     * chat token, which is kept in the customer's remark.
     */
    private ArrayMap<String,ShopCustomer> jidCustomMap = new ArrayMap<>();
    /**
     * The same customer objects keyed by store id text, so getCustomerByStoredId can skip the
     * network for a store it has already resolved.
     */
    private ArrayMap<String,ShopCustomer> storeCustomMap = new ArrayMap<>();
    /**
     * Chat login account and password. They come from UserUtils in init and are replaced by
     * isChatUserRegister when the server reports an existing account, or by
     * setChatLogin(String,String).
     */
    private String myJid;
    private String chatPwd;

    /**
     * Set by init. Every SharedPreferences, broadcast, vibrator and addExtra call goes through it,
     * so all of them require init to have run.
     */
    Context context;
    /**
     * Set on login success and cleared when the connection listener sees the user removed or
     * logged in on another device.
     */
    private boolean isChatLogin = false;
    /**
     * Chat accounts the user hid from recent lists. It is persisted per account by
     * saveDeleteChatRecord and applied by recentChatFilter.
     */
    private List<String> deleteChatList = new ArrayList<>();

    /**
     * A single directly set listener, notified alongside the NotificationCenter ConnectedCallback
     * observers. Only the removal and kick cases reach both.
     */
    private ConnectedCallback connectedCallback;
    /**
     * SharedPreferences key for the JSON array of cached ChatEntUser entries.
     */
    private static final String CHAT_USER = "CHAT_USER";
    /**
     * Base SharedPreferences file name. Per-account data uses this name with the chat account
     * appended.
     */
    private static final String COMMON = "common";
    /**
     * Number of older messages getDbMessageListByPage asks ChatUtil for in one call.
     */
    private static final int PAGE_SIZE = 300;
    private static String URL_BODY = "/chat/v1/";
    /**
     * Relative endpoint paths; getUrl prefixes each one with IPConfig.API_URL.
     */
    private static final String GET_CHAT_TOKEN = "/front/api/v1/chat/user/getToken";
    private static final String USER_IS_REGISTER = "/front/api/v1/chat/user/checkIsRegister";
    private static final String CHAT_CUSTOMER_ONLINE = "/front/api/v1/chat/customerService/getOnline";
    private static final String GET_HISTORY_LIST = "/front/api/v1/chat/chatMessage/getHistory";
    private static final String CHAT_RECENT_LIST = "/front/api/v1/chat/user/getRecentUsers";
    private static final String CHAT_MSG_SAVE = "/front/api/v1/chat/chatMessage/saveNewUser";
    /**
     * JSON field name each hidden-chat entry is stored under, e.g. {"delChat":"u1"}.
     */
    private static final String DEL_CHAT = "delChat";
    /**
     * Key of the hidden-chat array inside the per-account preferences file.
     */
    private static final String STORE_DEL_CHAT_JID = "STORE_DEL_CHAT_JID";
    private Vibrator vibrator;
    /**
     * Receivers of raw incoming SDK messages, keyed by a name the caller supplies. init replaces
     * the map with an empty one, so registrations made before init are dropped.
     */
    private Map<String,ReceivedMsgCallback> receivedMsgCallbackMap;

    /**
     * Registered with the chat manager in init. Only onMessageReceived acts on the data; the other
     * callbacks just log.
     */
    private EMMessageListener msgListener = new EMMessageListener() {

        // Converts each single-chat message whose text body parses as a ChatMessage, marks it as
        // received by this account and broadcasts it. It then hands the untouched SDK list to
        // every registered callback, and vibrates once if at least one message was converted.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            List<ChatMessage> chatMessages = new ArrayList<>();

            for (EMMessage message : messages) {
                String from = message.getFrom();
                EMMessageBody body = message.getBody();
                if(body == null){
                    return ;
                }

                String stringBody = "";
                if(body instanceof EMTextMessageBody){
                    stringBody = ((EMTextMessageBody)body).getMessage() ;
                }

                ChatMessage chatMessage ;

                if(message.getChatType() == EMMessage.ChatType.Chat){ // single chat

                    // A non-text body reaches the parser as an empty string. Whenever the parser
                    // returns null, the message is neither broadcast nor counted for vibration.
                    chatMessage = MsgJsonUtils.parseChatMessage(stringBody);

                    if(chatMessage != null){
                        // The routing fields are overwritten whatever the JSON held: the sender is
                        // the SDK from field, the receiver is this account, type 1 marks the
                        // message as incoming, and the SDK message id replaces any id in the body.
                        chatMessage.setResourceType(0);
                        chatMessage.setSendId(from);
                        chatMessage.setToId(getChatAccount());
                        chatMessage.setType(1);
                        chatMessage.setMessageId(message.getMsgId());
                        chatMessages.add(chatMessage);

                        // One broadcast per converted message, all sent before any
                        // ReceivedMsgCallback runs.
                        sendBroadcast("iflashbuy.keystore.newmessage",chatMessage);
                    }
                }
            }

            // Callbacks receive every message in the batch, including group or unparseable ones
            // that were skipped above.
            for(ReceivedMsgCallback callback : receivedMsgCallbackMap.values()){
                if(callback != null){
                    callback.onMessagesReceived(messages);
                }
            }

            // A batch of five messages still gives one vibration, because the check is on the size
            // of the converted list, not made per message.
            if(chatMessages.size() >0){
                vibrator =(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                long [] pattern = {100,400,100,400}; // 停止 开启 停止 开启
                vibrator.vibrate(pattern,-1);           // 只震动一次,index设为-1
            }
        }
        // Command, read, delivery, change and recall events are only logged; nothing in this
        // module reacts to them.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Log.i("Chat", " onMessageReceived # "+getStringBuffer(messages));
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            Log.e("Chat", " onMessageRead # "+ getStringBuffer(messages));

        }
        @Override
        public void onMessageDelivered(List<EMMessage> message) {

            Log.e("Chat", " onMessageDelivered # "+getStringBuffer(message));
        }
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.e("Chat", " onMessageChanged # "+ message.toString());
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            Log.e("Chat", " onMessageRecalled # "+ getStringBuffer(messages) );
        }
    };

    /**
     * Parses the text body with the SDK message id attached; a non-text body reaches the parser as
     * an empty string.
     */
    private ChatMessage getChatMessage(EMMessage lastMessage) {
        EMMessageBody body = lastMessage.getBody();
        String msgBody = "";
        if(body instanceof EMTextMessageBody){
            msgBody = ((EMTextMessageBody)body).getMessage();
        }

        return MsgJsonUtils.parseChatMessageWithId(msgBody,lastMessage.getMsgId());
    }

    /**
     * Reads the messageID field from a JSON text body. A non-JSON or non-text body logs the
     * exception and gives an empty string.
     */
    private String getCustomMsgId(EMMessage lastMessage) {
        EMMessageBody body = lastMessage.getBody();
        String msgBody = "";
        if(body instanceof EMTextMessageBody){
            msgBody = ((EMTextMessageBody)body).getMessage();
        }

        String messageID = "";
        try {
            JSONObject object = new JSONObject(msgBody);
            messageID = object.optString("messageID");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messageID;
    }

    /**
     * Joins the toString of each message body with a comma after every item, so two bodies give
     * "a,b,". The result is used only for log text.
     */
    @NonNull
    private StringBuffer getStringBuffer(List<EMMessage> message) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0,length = message.size(); i<length; i++){
            EMMessage emMessage = message.get(i);
            stringBuffer.append(emMessage.getBody().toString()).append(",");
        }
        return stringBuffer;
    }

    /**
     * Maps SDK disconnect codes to ConnectedCallback events. The removal and other-device cases
     * also clear the login flag.
     */
    private class MyConnectionListener implements EMConnectionListener{
        @Override
        public void onConnected() {}
        @Override
        public void onDisconnected(int errorCode) {

            if (errorCode == EMError.USER_REMOVED) {
                // The timestamp passed to listeners has all spaces removed, so the date and time
                // become one token.
                String currentTime = TimeRender.formatNowDefault().replace(" ","");
                Log.e("hhl"," Chat Error.USER_REMOVED ");

                if(connectedCallback != null)
                    connectedCallback.onError(currentTime);
                // Besides the direct callback, every NotificationCenter observer of
                // ConnectedCallback gets the event; initCallback must have registered that class
                // first.
                NotificationCenter.INSTANCE.getObserver(ConnectedCallback.class).onError(currentTime);
                EaseModule.INS.setChatLogin(false);
            } else if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                String currentTime = TimeRender.formatNowDefault().replace(" ","");
                Log.e("hhl"," Chat  Error.USER_LOGIN_ANOTHER_DEVICE ");

                if(connectedCallback != null)
                    connectedCallback.onKicked(currentTime);

                NotificationCenter.INSTANCE.getObserver(ConnectedCallback.class).onKicked(currentTime);
                EaseModule.INS.setChatLogin(false);
            } else {
                // Any other code is split by network availability, and only the direct callback is
                // told. The login flag is left unchanged here.
                boolean networkConnected = NetUtils.hasNetwork(context);
                if (networkConnected){
                    Log.e("hhl"," Chat fail to connect to room ");

                    if(connectedCallback != null)
                        connectedCallback.onDisconnected();
                }
                else {
                    Log.e("hhl"," Chat net unavailable");

                    if(connectedCallback != null)
                        connectedCallback.onConnected();
                }
            }
        }
    }

    /**
     * Each call builds a new connection listener instance and sets a contact listener whose
     * handlers do nothing. init calls it once.
     */
    public void addConnectionListener(){
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String s) {}
            @Override
            public void onContactDeleted(String s) {}
            @Override
            public void onContactInvited(String s, String s1) {}
            @Override
            public void onFriendRequestAccepted(String s) {}
            @Override
            public void onFriendRequestDeclined(String s) {}
        });
    }

    /**
     * 初始化配置并添加监听
     * @param context
     */
    public void init(Context context){
        // The Context is stored before anything else because parseStoreString and the preference
        // helpers read SharedPreferences through it.
        this.context = context;

        // Restores the name and avatar cache, so getName and getImageUrl work before any network
        // lookup.
        parseStoreString();

        EMOptions options = initChatOptions();
        // Created before the message listener is registered, since onMessageReceived iterates this
        // map.
        receivedMsgCallbackMap = new HashMap<>();

        // SDK init comes before adding listeners and logging in, which both go through the
        // client's managers.
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(isDebug);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        addConnectionListener();
        // Observer classes must be registered with NotificationCenter before the connection
        // listener or getChatTokenReq ask it for observers.
        initCallback();
        // Reads the hidden-chat list from the preferences file of the account UserUtils currently
        // holds. login reads it again after success.
        parseDeleteChatRecord();

        myJid = UserUtils.getChatAccount(context);
        chatPwd = UserUtils.getChatPwd(context);

        // Logs in automatically only when both the stored account and the password are non-empty.
        // The result is ignored apart from the flag that login sets.
        if(!TextUtils.isEmpty(myJid) && !TextUtils.isEmpty(chatPwd))
            login(myJid, chatPwd, new EaseLoginCallback() {
                @Override
                public void onLoginSuccess() {}
                @Override
                public void onLoginFailure() {}
            });
    }

    /**
     * Registers each callback interface, so NotificationCenter.getObserver can return a dispatcher
     * for it.
     */
    private void initCallback() {
        NotificationCenter.INSTANCE.addCallbacks(GetChatUserCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ConnectedCallback.class);

        NotificationCenter.INSTANCE.addCallbacks(DeleteNetChatHistory.class);
        NotificationCenter.INSTANCE.addCallbacks(DeleteNetChatHistory.class);

        NotificationCenter.INSTANCE.addCallbacks(AssignCustomerCallback.class);

        NotificationCenter.INSTANCE.addCallbacks(GetHistoryCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(IsEaseRegisterCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ReceivedMsgCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SendChatMsgCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(CustomerInfoCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(GetChatTokenCallback.class);
    }


    /**
     * 通过jid和密码登录
     * @param userJid
     * @param typedPassword
     * @param listener
     */
    public void login(String userJid, String typedPassword, EaseLoginCallback listener) {

        // When the SDK is already connected, no login request is made. Conversations are loaded
        // from the local store and success is reported straight away on the caller's thread.
        if(EMClient.getInstance().isConnected()){
            Log.e("hhl", " EMClient Login suc ");
            // 加载所有会话到内存
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            setChatLogin(true);
            // The hidden-chat list is reloaded after each login because it is stored per account.
            parseDeleteChatRecord();
            listener.onLoginSuccess();
        }else
            EMClient.getInstance().login(userJid, typedPassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e("hhl", " EMClient Login suc ");
                    // 加载所有会话到内存
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    setChatLogin(true);
                    parseDeleteChatRecord();
                    listener.onLoginSuccess();
                }
                @Override
                public void onError(int code, String error) {
                    Log.e("hhl", " EMClient onError " + code + ":" + error);
                    // An already-logged-in error counts as success. Unlike the normal path, it
                    // does not load conversations or reload the hidden-chat list, and the listener
                    // runs before the flag is set.
                    if(code==EMError.USER_ALREADY_LOGIN){//如果用户已经登录，直接显示登录成功。
                        listener.onLoginSuccess();
                        setChatLogin(true);
                        return;
                    }
                    // Any other error clears the flag before the failure callback.
                    setChatLogin(false);
                    listener.onLoginFailure();
                }
                @Override
                public void onProgress(int progress, String status) {
                    Log.e("hhl", " EMClient status " + status);

                }
            });
    }

    public int getUnreadMessageCount(){
        return ChatUtil.getUnreadCount();
    }

    /**
     * The stored chat credentials are blanked only when the SDK reports success. The listener may
     * be null.
     */
    public void logout(EaseLogoutCallback listener){
        EMClient.getInstance().logout(true, new EMCallBack() {//异步
            @Override
            public void onSuccess() {
                UserUtils.saveChatInfo(context, "", "", "", "", "");
                if(listener != null)
                    listener.onLogoutSuccess();
            }
            @Override
            public void onError(int i, String s) {
                if(listener != null)
                    listener.onLogoutFailure();
            }
            @Override
            public void onProgress(int i, String s) {}
        });

        // The in-memory hidden-chat list is cleared at once, before the logout finishes; the
        // persisted copy stays in the per-account preferences file.
        if(deleteChatList != null)
            deleteChatList.clear();
    }

    /**
     * 同步调用
     */
    public void logoutSync(){
        // Blocking variant. It blanks the stored credentials whatever the logout outcome and
        // leaves the hidden-chat list in memory.
        EMClient.getInstance().logout(true);
        UserUtils.saveChatInfo(context, "", "", "", "", "");
    }

    /**
     * 为ChatEntUser对象保存jid info属性
     * @param userJid
     * @param info
     */
    public void putChatEntUser(String userJid,String info){
        // Stores info as the name with an empty image URL, replacing any earlier entry for the
        // account. Unlike saveChatEnt, it does not persist.
        ChatEntUser userInfo = new ChatEntUser(userJid,info,"");
        chatUserMap.put(userJid,userInfo);
    }

    private EMOptions initChatOptions(){
        EMOptions options = new EMOptions();
        // 设置添加好友是不是需要验证，需要验证
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // Delivery receipts are turned off while read receipts stay on.
        options.setRequireDeliveryAck(false);
        return options;
    }

    /**
     * 合拨成聊天用户模型保存信息
     * @param data
     */
    public void saveChatEnt(Data data){
        // A null data still rewrites the stored array from the current map, which also persists
        // entries that other methods added.
        if(data != null){
            String account  = data.getAccount();
            String name = data.getUserName();
            String headImg = data.getHeadImg();
            ChatEntUser user = new ChatEntUser(account,name,headImg);
            chatUserMap.put(account,user);
        }

        // The whole map is serialised and committed each time. One user gives
        // [{"id":"u1","name":"Shop","imageUrl":"h.png"}].
        String entUserStoreString = getEntUserStoreString();
        storeSpValue(CHAT_USER,entUserStoreString);
    }

    /**
     * commit writes synchronously and blocks the calling thread, which for saveChatEnt can be the
     * main thread through getEntInfoReq.
     */
    private void storeSpValue(String key,String value){
        context.getSharedPreferences(COMMON,Context.MODE_PRIVATE)
                .edit().putString(key, value)
                .commit();
    }

    /**
     * Serialises every cached user. If a put fails, that entry is still added to the array, partly
     * filled.
     */
    private String getEntUserStoreString() {
        JSONArray jsonArray = new JSONArray();

        for (Map.Entry<String , ChatEntUser> entry : chatUserMap.entrySet()){
            JSONObject jsonObject = new JSONObject();
            ChatEntUser user = entry.getValue();
            try {
                jsonObject.put("id",user.getId());
                jsonObject.put("name",user.getName());
                jsonObject.put("imageUrl",user.getImageUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    /**
     * Inverse of getEntUserStoreString. Entries are keyed by id, so when an id repeats in the
     * array the last entry wins. A body that is not a JSON array is logged and leaves the map as
     * it was.
     */
    private void parseStoreString(){
        String storeUserString = getSpValue(CHAT_USER);

        if(TextUtils.isEmpty(storeUserString))
            return;
        JSONArray array;
        try {
            array = new JSONArray(storeUserString);
            int length = array.length();
            for (int i =0;i< length; i++){
                JSONObject jsonObject = array.optJSONObject(i);
                final String id = jsonObject.optString("id");
                final String entId = jsonObject.optString("entId");
                final String name = jsonObject.optString("name");
                final String imageUrl = jsonObject.optString("imageUrl");
                ChatEntUser user = new ChatEntUser(id,name,imageUrl);
                chatUserMap.put(id,user);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key gives an empty string, which callers treat as no data.
     */
    private String getSpValue(String key){
        return context.getSharedPreferences(COMMON,Context.MODE_PRIVATE)
                .getString(key,"");
    }

    /**
     * Unknown accounts give an empty string rather than null, so callers can show the result
     * directly.
     */
    public String getName(String key){

        ChatEntUser user = chatUserMap.get(key);
        if(user != null)
            return user.getName();
        else
            return "";
    }

    public String getImageUrl(String key){
        ChatEntUser user = chatUserMap.get(key);
        if(user != null)
            return user.getImageUrl();
        else
            return "";
    }

    public void deleteMessage(String sendAccount,String receiveAccount ,String userJid) {
    }

    /**
     * Keeps the text before the first @, so "u1@host" gives "u1". Text without @ is returned as it
     * is.
     */
    public String getNoAtJid(String jidWithAt){
        if(jidWithAt.contains("@"))
            return jidWithAt.substring(0,jidWithAt.indexOf("@"));
        else
            return jidWithAt;
    }

    /**
     * Asks the server for a chat token between this account and receiveAccount. Results go to the
     * GetChatTokenCallback observers together with the receiver, so several requests in flight can
     * be told apart.
     */
    public void getChatTokenReq(String receiveAccount){
        String url = getUrl(GET_CHAT_TOKEN);
        String sendAccount = getChatAccount();
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("sendAccount",sendAccount);
        dataMap.put("receiveAccount",receiveAccount);
        // addExtra adds the common fields and the signature, which are then appended to the URL as
        // a query string because the request is a GET.
        dataMap = addExtra(dataMap);
        url = addUrlExtra(url,dataMap);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(GetChatTokenCallback.class).onTokenFailure(receiveAccount);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is decoded with the platform default charset.
                byte[] bytes = response.body().bytes();
                String body = new String(bytes);
                String chatToken = "";
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing data object throws, the exception is swallowed and the token stays
                    // empty, which ends in onTokenFailure.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // 获取正常token
                    chatToken = data.optString("chatToken");
                    // 否则从内层data中获取token
                    if(TextUtils.isEmpty(chatToken)){
                        // Fallback for a nested layout, so {"data":{"data":{"chatToken":"t"}}}
                        // still yields "t".
                        JSONObject customToken = data.optJSONObject("data");
                        if(customToken != null)
                            chatToken = customToken.optString("chatToken");
                    }

                } catch (JSONException e) {
                }

                if(!TextUtils.isEmpty(chatToken))
                    NotificationCenter.INSTANCE.getObserver(GetChatTokenCallback.class).onTokenLoaded(receiveAccount, chatToken);
                else
                    NotificationCenter.INSTANCE.getObserver(GetChatTokenCallback.class).onTokenFailure(receiveAccount);
            }
        });

    }

    /**
     * Adds the account to the hidden list once, so calling twice with "u1" keeps one entry. The
     * whole list is then persisted.
     */
    public void deleteChat(String userJid){

        if(deleteChatList != null){
            boolean hasExist = false;
            for (String deleteChat : deleteChatList) {
                if(TextUtils.equals(userJid,deleteChat)){
                    hasExist = true;
                    break;
                }
            }

            if(!hasExist)
                deleteChatList.add(userJid);
        }
        else {
            deleteChatList = new ArrayList<>();
            deleteChatList.add(userJid);
        }
        saveDeleteChatRecord();
    }

    /**
     * Writes the list as [{"delChat":"u1"},...] to the current account's preferences file.
     */
    private void saveDeleteChatRecord(){

        if(deleteChatList == null)
            return;
        JSONArray jsonArray = new JSONArray();

        for (String deleteJid : deleteChatList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(DEL_CHAT,deleteJid);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        storeJidSpValue(STORE_DEL_CHAT_JID, jsonArray.toString());
    }
    private void storeJidSpValue(String key, String value){
        // The file name depends on the account UserUtils holds at the time of the call, so each
        // chat account keeps its own hidden list.
        context.getSharedPreferences(COMMON + UserUtils.getChatAccount(context),Context.MODE_PRIVATE)
                .edit().putString(key, value)
                .commit();
    }

    /**
     * Replaces the in-memory list only when something is stored. An empty or absent record, or
     * text that fails to parse as JSON, keeps the list already in memory.
     */
    private void parseDeleteChatRecord() {
        String jsonString = getJidSpValue(STORE_DEL_CHAT_JID);
        JSONArray array;
        try {
            if(TextUtils.isEmpty(jsonString))
                return;
            array = new JSONArray(jsonString);
            deleteChatList = new ArrayList<>();
            int length = array.length();
            for (int i =0;i< length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                final String jidString = jsonObject.optString(DEL_CHAT);
                deleteChatList.add(jidString);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getJidSpValue(String key) {
        return context.getSharedPreferences(COMMON + UserUtils.getChatAccount(context),Context.MODE_PRIVATE)
                .getString(key,"");
    }

    /**
     * Flag only; isConnected reports the live SDK state.
     */
    public boolean isChatLogin() {
        return isChatLogin;
    }
    public void setChatLogin(boolean chatLogin) {
        isChatLogin = chatLogin;
    }

    /**
     * 判断连接状态
     * @return
     */
    public boolean isConnected() {
        return EMClient.getInstance().isConnected();
    }

    /**
     * Builds one summary ChatMessage per recent SDK conversation from its last message, and marks
     * each of those conversations read as a side effect.
     */
    public List<ChatMessage> loadLastConversationList(){
        List<ChatMessage> lastConversation = new ArrayList<>();

        List<EMConversation> list = ChatUtil.getRecentConversations();
        if(list != null){

            for (EMConversation emConversation : list) {

                EMMessage lastMessage = emConversation.getLastMessage();

                // Conversations whose last message does not parse are left out.
                ChatMessage chatMessage = getChatMessage(lastMessage);

                if(chatMessage != null){
                    String toId = chatMessage.getToId();
                    String sendId = chatMessage.getSendId();

                    // When the body lacks ids, they come from the SDK and are oriented so that
                    // toId is the peer. A message from "b" to "a" with myJid "a" starts as toId
                    // "a", sendId "b", and the swap gives toId "b", sendId "a".
                    if(TextUtils.isEmpty(toId) || TextUtils.isEmpty(sendId)){
                        toId = lastMessage.getTo();
                        sendId = lastMessage.getFrom();

                        if(!TextUtils.equals(myJid, sendId)){
                            String temp = toId;
                            toId = sendId;
                            sendId = temp;
                        }

                        chatMessage.setSendId(sendId);
                        chatMessage.setToId(toId);
                    }

                    // Loading the list marks every message in each listed peer conversation as
                    // read.
                    setReadStatus(toId);
                    // getChatJid is read after the ids are filled, so the related id reflects
                    // them.
                    chatMessage.setRelatedId(chatMessage.getChatJid());
                    chatMessage.setSendTime(ChatDateUtils.formatChatDate(lastMessage.getMsgTime(), false));
                    lastConversation.add(chatMessage);
                }
            }
        }

        return lastConversation;
    }


    /**
     * Finds the conversation whose last message was sent by or to jid, loads up to PAGE_SIZE
     * messages from ChatUtil starting at that message's id, and appends the last message itself at
     * the end.
     */
    public List<ChatMessage> getDbMessageListByPage(String jid){
        List<EMConversation> list = ChatUtil.getRecentConversations();

        EMMessage lastMessage = null;

        if(list != null){

            // The loop does not stop at the first match, so when several conversations match, the
            // last one in list order wins.
            for (EMConversation emConversation : list) {
                 EMMessage temp = emConversation.getLastMessage();

                String otherId = temp.getTo();
                String myId = temp.getFrom();

                if(TextUtils.equals(jid,myId) || TextUtils.equals(jid,otherId)) {
                    lastMessage = temp;
                }

            }
        }

        List<ChatMessage> messages =  new ArrayList<>();

        if(lastMessage != null){
            String msgId = lastMessage.getMsgId();
            // The last message's id is the starting point given to ChatUtil; the last message is
            // parsed and appended separately below.
            List<EMMessage> emMessages = ChatUtil.loadMoreMessages(jid,msgId,PAGE_SIZE);

            for (EMMessage emMessage : emMessages) {
                ChatMessage chatMessage = getChatMessage(emMessage);

                if(chatMessage != null){
                    messages.add(chatMessage);
                }
            }
        }

        // No matching conversation gives an empty list.
        if(lastMessage != null){
            ChatMessage lastChatMessage = getChatMessage(lastMessage);
            if(lastChatMessage != null)
                messages.add(lastChatMessage);
        }

        return messages;
    }

    /**
     * A null or empty account and an unknown conversation both give 0.
     */
    public int getUnreadCount(String userJId){

        if(TextUtils.isEmpty(userJId))
            return 0;

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userJId);
        if(conversation != null){
            int unreadMsgCount = conversation.getUnreadMsgCount();

            return unreadMsgCount;
        }

        return 0;
    }

    /**
     * Does nothing when the SDK has no conversation for the account.
     */
    public void setReadStatus(String userJid){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userJid);

        if(conversation != null){
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Count reported by the SDK conversation, or 0 when none exists.
     */
    public int getMessageCount(String userJid){

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userJid);

        if(conversation != null){
            return conversation.getAllMsgCount();
        }

        return 0;
    }
    /**
     * Gives the same result as getNoAtJid for text containing @, but returns null or empty input
     * unchanged.
     */
    public String getJid(String account){
        String jid= account;
        if(!TextUtils.isEmpty(account)){
            String[] split = account.split("@");
            jid = split[0];
        }

        return jid;
    }

    /**
     * Filled by getCustomerByStoredId, getRecentChatList and parseDataChatList; null when the
     * account was never seen.
     */
    public ShopCustomer getShopCustomer(String chatJid){
        return jidCustomMap.get(chatJid);
    }

    /**
     * Runs the registration check for the current account and then logs in with the account and
     * password fields, which the check may just have replaced. The login runs whether or not the
     * server reported the account as existing.
     */
    public void registerJudgeAndLogin(){

        isChatUserRegister(myJid, new IsEaseRegisterCallback() {
            @Override
            public void onCheckResult(CheckRegister check) {

                EaseModule.INS.login(myJid,chatPwd, new EaseLoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        Log.e("hhl", " onEaseLoginSuc 222");
                        EaseModule.INS.setChatLogin(true);
                    }
                    @Override
                    public void onLoginFailure() {
                    }
                });
            }

            @Override
            public void onCheckFailure() {
                Log.e("hhl", " onEaseRegisterFail ");
            }
        });

    }
    /**
     * 判断环信账号是否存在
     */
    public void isChatUserRegister(String jid,final IsEaseRegisterCallback listener){
        String url = getUrl(USER_IS_REGISTER);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("chatAccounts", jid);
        dataMap = addExtra(dataMap);

        url = addUrlExtra(url,dataMap);
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null)
                    listener.onCheckFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CheckRegister checkedRegister = parseCheckRegister(response);

                if(checkedRegister != null ){

                    // Credentials are replaced from the reply only when the account exists, and
                    // before the listener runs, so a login started from the listener uses them.
                    // These fields are written here on an OkHttp thread.
                    if(checkedRegister.isExist()){
                        myJid = checkedRegister.getUsername();
                        chatPwd = checkedRegister.getPassword();
                    }

                    if(listener != null)
                        listener.onCheckResult(checkedRegister);
                }
                else if(listener != null)
                    listener.onCheckFailure();
            }
        });
    }

    /**
     * Returns null when the body is not JSON or has no data object. Missing fields inside data
     * become empty strings or false.
     */
    private CheckRegister parseCheckRegister(Response response) throws IOException {
        byte[] bytes = response.body().bytes();
        String body = new String(bytes);
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject data = jsonObject.getJSONObject("data");
            String password = data.optString("password");
            String username = data.optString("username");
            boolean exist = data.optBoolean("isExist");

            return new CheckRegister(username,password,exist);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public String getChatPwd() {
        return chatPwd;
    }

    public String getChatAccount(){
        return myJid;
    }

    public void setChatLogin(String account, String pwd) {
        this.myJid = account;
        this.chatPwd = pwd;
    }

    /**
     * Resolves the customer service contact for a store. A cached hit answers at once on the
     * caller's thread; otherwise the server is asked and the listener runs on an OkHttp thread.
     */
    public void getCustomerByStoredId(final String storedId, final AssignCustomerCallback listener){
        ShopCustomer shopCustomer = storeCustomMap.get(String.valueOf(storedId));
        if(shopCustomer != null){
            // A cached entry with an empty shop id returns without calling the listener.
            if (listener != null && !TextUtils.isEmpty(shopCustomer.getShopId()))
                listener.onAssignSuccess(storedId,shopCustomer);
            return;
        }

        String url = getUrl(CHAT_CUSTOMER_ONLINE);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("entCode",storedId);
        // Prefixing with "" turns a null account into the text "null" instead of failing.
        dataMap.put("sendUser",""+this.getChatAccount());
        dataMap = addExtra(dataMap);
        url = addUrlExtra(url,dataMap);
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener!=null)
                    listener.onAssignFailure(storedId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String body = new String(bytes);
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(body);
                    // Only the data object is kept. A non-JSON body leaves jsonObject null and
                    // ends in onAssignFailure.
                    jsonObject = jsonObject.optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null) {

                    String telephone = jsonObject.optString("telephone");
                    String receiverAccounts = jsonObject.optString("receiverAccounts");
                    String shopName = jsonObject.optString("recevierName");
                    String avatar = jsonObject.optString("headImg");
                    String chatToken = jsonObject.optString("chatToken");

                    // There are three outcomes. A receiver account gives a cached customer whose
                    // remark holds the chat token. With no account but a telephone, the customer
                    // is not cached and its label holds the number. With neither, the result is
                    // onAssignFailure.
                    if(!TextUtils.isEmpty(receiverAccounts)){
                        ShopCustomer info = new ShopCustomer(receiverAccounts,shopName,avatar);
                        info.setRemark(chatToken);
                        // The maps are written on the main thread while the listener is called
                        // right away on the network thread, so the listener can run before the
                        // cache holds the entry.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            storeCustomMap.put(String.valueOf(storedId), info); // 缓存起来下次访问
                            jidCustomMap.put(receiverAccounts,info);
                        });

                        if(listener != null)
                            listener.onAssignSuccess(storedId,info);
                    }
                    else if(!TextUtils.isEmpty(telephone)){
                        // receiverAccounts is empty in this branch, so this customer has no chat
                        // account.
                        ShopCustomer info = new ShopCustomer(receiverAccounts,shopName,avatar);
                        info.setLabel(telephone);
                        if(listener != null)
                            listener.onAssignSuccess(storedId,info);
                    }
                    else if(listener!=null)
                        listener.onAssignFailure(storedId);
                }else if(listener!=null)
                        listener.onAssignFailure(storedId);

            }
        });
    }


    /**
     * 企业(店铺)客服: 按 entId 查在线客服, 回传客服账号、名称和头像, 并保存为聊天用户。
     * 结果在主线程回调, 调用方直接更新界面
     */
    public void getEntInfoReq(final String entId, final EntInfoCallback listener){
        // Both outcomes of the lookup, which may arrive on a network thread, are posted to the
        // main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        getCustomerByStoredId(entId, new AssignCustomerCallback() {
            @Override
            public void onAssignFailure(String msg) {
                if(listener != null)
                    mainHandler.post(() -> listener.onEntInfoFailure(entId));
            }

            @Override
            public void onAssignSuccess(String userId, ShopCustomer customer) {
                // Data is built from the customer's shop id, display name and user name, the order
                // that saveChatEnt reads as account, user name and head image.
                Data data = new Data(customer.getShopId(), customer.getDisplayName(), customer.getUserName());
                mainHandler.post(() -> {
                    // Saving happens on the main thread before the listener, so getName and
                    // getImageUrl already return the new values inside onEntInfoLoaded.
                    saveChatEnt(data);
                    if(listener != null)
                        listener.onEntInfoLoaded(entId, data);
                });
            }
        });
    }

    /**
     * Loads server-side history between two accounts for a time window. The listener runs on the
     * OkHttp thread and receives the receiver account with the messages.
     */
    public void getMessageHistory(String sendAccount, final String receiveAccount, long startTime , long endTime , final GetHistoryCallback listener){

        String url = getUrl(GET_HISTORY_LIST);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sendAccounts", sendAccount);
        dataMap.put("receiverAccounts", receiveAccount);
        dataMap.put("startTime", "" + startTime); // 会话开始时间
        dataMap.put("endTime", "" + endTime); // 会话结束时间
        dataMap = addExtra(dataMap);

        url = addUrlExtra(url,dataMap);
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null)
                    listener.onHistoryFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String body = new String(bytes);
                JSONObject jsonObject;
                List<ChatMessage> chatMessages = null;
                try {
                    jsonObject = new JSONObject(body);
                    chatMessages = parseMessageHistory(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty data array still counts as loaded, with an empty list. Only a missing
                // data array or a non-JSON body gives onHistoryFailure.
                if(listener != null)
                    if(chatMessages != null)
                        listener.onHistoryLoaded(receiveAccount,chatMessages);
                    else
                        listener.onHistoryFailure();
            }
        });
    }

    /**
     * Turns the recent-users array into ChatMessage summaries. It returns null when there is no
     * data array, so the caller reports failure.
     */
    private List<ChatMessage> parseRecentChatList(JSONObject jsonObject){
        List<ChatMessage> shopMsgList = null;
        if (jsonObject != null) {
            try {
                String chatAccount = getChatAccount();
                JSONArray data = jsonObject.getJSONArray("data");
                shopMsgList = new ArrayList<>();
                for (int i = 0, length = data.length(); i < length; i++) {
                    jsonObject = data.optJSONObject(i);
                    final String recentUserId = jsonObject.optString("recentUserId");
                    final String timeType = jsonObject.optString("timeType");
                    final String msgContent = jsonObject.optString("msgContent");

                    final int msgType = jsonObject.optInt("msgType");
                    final String recentName = jsonObject.optString("recentName");
                    final String recentUserHeadImg = jsonObject.optString("recentUserHeadImg");
                    final String chatToken = jsonObject.optString("chatToken");
                    // msgContent may be a serialised ChatMessage; anything else is wrapped into a
                    // new one below.
                    ChatMessage msgModel = MsgJsonUtils.parseChatMessage(msgContent);

                    if(msgModel == null) {
                        msgModel = new ChatMessage();

                        // Type is 0 when the recent user is this account, else 1. msgType 2 makes
                        // the content a file path rather than text.
                        if(TextUtils.equals(recentUserId,chatAccount))
                            msgModel.setType(0);
                        else
                            msgModel.setType(1);

                        if(msgType == 2)
                            msgModel.setFilePath(msgContent);
                        else
                            msgModel.setMsgContent(msgContent);
                    }

                    // Ids are filled only when the message yields no chat jid. Type 0 makes this
                    // account the receiver, and type 1 makes it the sender.
                    String chatJid = msgModel.getChatJid();
                    if(TextUtils.isEmpty(chatJid)){
                        if(msgModel.getType() == 0 ) {
                            msgModel.setToId(chatAccount);
                            msgModel.setSendId(recentUserId);
                        }
                        else {
                            msgModel.setToId(recentUserId);
                            msgModel.setSendId(chatAccount);
                        }
                    }

                    // Every summary gets id 0, and the server's timeType string becomes its send
                    // time.
                    msgModel.setId(0);
                    msgModel.setRelatedId(msgModel.getChatJid());
                    msgModel.setSendTime(timeType);
                    msgModel.setImage(recentUserHeadImg);
                    msgModel.setName(recentName);
                    msgModel.setChatToken(chatToken);

                    shopMsgList.add(msgModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return shopMsgList;
    }

    /**
     * Returns the entries in reverse server order: inserting at index 0 turns [m1,m2,m3] into
     * [m3,m2,m1]. Entries whose content does not parse are dropped.
     */
    private List<ChatMessage> parseMessageHistory(JSONObject jsonObject) {
        List<ChatMessage> shopMsgList = null;
        if (jsonObject != null) {
            try {
                JSONArray data = jsonObject.getJSONArray("data");
                shopMsgList = new ArrayList<>();
                for (int i = 0, length = data.length(); i < length; i++) {
                    jsonObject = data.optJSONObject(i);
                    final int id = jsonObject.optInt("id");
                    final String sendJid = jsonObject.optString("sendAccounts");
                    final String toJid = jsonObject.optString("receiverAccounts");
                    final String msgContent = jsonObject.optString("msgContent");
                    final int isRead = jsonObject.optInt("isRead");
                    final String sendTime = jsonObject.optString("sendTime");

                    ChatMessage msgModel = MsgJsonUtils.parseChatMessage(msgContent);

                    if(msgModel != null) {
                        msgModel.setId(id);
                        msgModel.setToId(toJid);
                        msgModel.setSendId(sendJid);
                        msgModel.setSendTime(sendTime);
                        msgModel.setIsRead(isRead);

                        shopMsgList.add(0, msgModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return shopMsgList;
    }


    /**
     * Fetches the recent chat list, caches a customer per chat account with its token in remark,
     * removes hidden chats, then calls the listener on the OkHttp thread.
     */
    public void getRecentChatList(final String sendAccount, final RecentChatCallback listener){

        String url = getUrl(CHAT_RECENT_LIST);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("chatAccounts", sendAccount);
        dataMap = addExtra(dataMap);
        // 添加其他参数
        url = addUrlExtra(url,dataMap);
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null)
                    listener.onRecentChatFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String body = new String(bytes);
                JSONObject jsonObject;
                List<ChatMessage> chatMessages = null;
                try {
                    jsonObject = new JSONObject(body);
                    chatMessages = parseRecentChatList(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // chatMessages is null only when the body or its data array could not be parsed.
                if(chatMessages != null){

                    // Caching runs before filtering, so hidden chats can still be resolved through
                    // getShopCustomer.
                    for (ChatMessage chatMessage : chatMessages) {
                        String chatJid = chatMessage.getChatJid();
                        ShopCustomer shopCustomer = new ShopCustomer(chatJid, chatMessage.getName(), chatMessage.getImage());
                        shopCustomer.setRemark(chatMessage.getChatToken());
                        jidCustomMap.put(chatJid,shopCustomer);
                    }

                    recentChatFilter(chatMessages);

                    if(listener != null)
                    listener.onRecentChatLoaded(chatMessages);
                }
                else {
                    if (listener != null)
                        listener.onRecentChatFailure();
                }
            }
        });
    }

    /**
     * Same conversion as parseRecentChatList, but from already parsed beans, reading this account
     * from myJid and leaving the related id unset. It also caches customers and filters hidden
     * chats before returning.
     */
    public List<ChatMessage> parseDataChatList(List<MessageType.MessageTypeBean.MessageChatInfo> recentChatList){
        List<ChatMessage> chatMessageList  = new ArrayList<>();
        for (int i = 0, length = recentChatList.size(); i < length; i++) {
            MessageType.MessageTypeBean.MessageChatInfo messageChat = recentChatList.get(i);
            final String recentUserId = messageChat.getRecentUserId();
            final String timeType = messageChat.getTimeType();
            final String msgContent = messageChat.getMsgContent();
            final int msgType = messageChat.getMsgType();
            final String recentName = messageChat.getRecentName();
            final String recentUserHeadImg = messageChat.getRecentUserHeadImg();
            final String chatToken = messageChat.getChatToken();
            ChatMessage msgModel = MsgJsonUtils.parseChatMessage(msgContent);

            if(msgModel == null) {
                msgModel = new ChatMessage();

                if(TextUtils.equals(recentUserId,myJid))
                    msgModel.setType(0);
                else
                    msgModel.setType(1);

                if(msgType == 2)
                    msgModel.setFilePath(msgContent);
                else
                    msgModel.setMsgContent(msgContent);
            }

            String chatJid = msgModel.getChatJid();
            if(TextUtils.isEmpty(chatJid)){
                if(msgModel.getType() == 0 ) {
                    msgModel.setToId(myJid);
                    msgModel.setSendId(recentUserId);
                }
                else {
                    msgModel.setToId(recentUserId);
                    msgModel.setSendId(myJid);
                }
            }

            msgModel.setId(0);
            msgModel.setSendTime(timeType);
            msgModel.setImage(recentUserHeadImg);
            msgModel.setName(recentName);
            msgModel.setChatToken(chatToken);

            chatMessageList.add(msgModel);
        }

        for (ChatMessage chatMessage : chatMessageList) {
            String chatJid = chatMessage.getChatJid();
            ShopCustomer shopCustomer = new ShopCustomer(chatJid, chatMessage.getName(), chatMessage.getImage());
            shopCustomer.setRemark(chatMessage.getChatToken());
            jidCustomMap.put(chatJid,shopCustomer);
        }

        recentChatFilter(chatMessageList);

        return chatMessageList;
    }

    /**
     * Removes, in place, every message whose chat jid is in the hidden list. Removal goes through
     * removeAll and so depends on ChatMessage equality.
     */
    private void recentChatFilter(List<ChatMessage> chatMessageList) {

        if(chatMessageList != null){

            List<ChatMessage> removeList = new ArrayList<>();
            for (ChatMessage message : chatMessageList) {
                String chatJid = message.getChatJid();

                for (String delJid : deleteChatList) {
                    if(TextUtils.equals(chatJid,delJid)){
                        removeList.add(message);
                    }
                }
            }

            chatMessageList.removeAll(removeList);
        }
    }

    /**
     * The base and the path are joined with nothing added between them, so every path constant
     * starts with a slash.
     */
    public String getUrl(String path){

        StringBuffer sb = new StringBuffer();
        sb.append(IPConfig.API_URL).append(path);

        return sb.toString();
    }

    /**
     * Sends a text message through the SDK and, once the SDK reports success, saves it on the
     * server. Only a failed server save stores the message in the local ChatDbManager table with
     * its traceId.
     */
    public void sendTextMessage(final String toJid, final String fromJid, final String msg, final String traceId, final int ismy, final long sendTime, final SendChatMsgCallback callback){

        EMMessage emMessage = EMMessage.createTxtSendMessage(msg, toJid);

        toSendMessage(emMessage, new EaseSendMsgCallback() {
            @Override
            public void onSendSuccess() {

                if(callback != null)
                    callback.onSendSuccess(toJid,fromJid,traceId);

                // The caller is told of success before the server save is attempted, so the save's
                // outcome never reaches the caller.
                postSaveMsgReq(fromJid, toJid, msg, ismy, sendTime, new PostMsgCallback() {
                    @Override
                    public void onPostSuccess() {

                    }

                    @Override
                    public void onPostFailure() {
                        // 保存未发送的记录
                        ChatDbManager chatDbManager = new ChatDbManager(context);
                        ChatDbMsg chatDbMsg = new ChatDbMsg(traceId, toJid, fromJid, msg, ismy, sendTime);
                        chatDbManager.saveMessage(chatDbMsg);
                    }
                });
            }

            @Override
            public void onSendFailure(int errorCode, String description) {
                // The SDK error code and description are not passed on; the callback always gets 0
                // and an empty string.
                if(callback != null)
                    callback.onSendError(0,"");
            }
        });
    }

    /**
     * Adds device, version, token, app code and timestamp fields to the given map, then signs the
     * full map and returns the same map object.
     */
    protected Map<String,String> addExtra(Map<String,String> dataMap){
        String versionName = SystemIntentUtils.getVersionName(context);;
        String deviceUuid = ((SGApplication) context.getApplicationContext()).getUuid();
        String token = ((SGApplication) context.getApplicationContext()).getToken();
        String deviceModel = SystemIntentUtils.getDeviceModel();
        String osVersion = SystemIntentUtils.getOsVersion();
        long timeMillis = System.currentTimeMillis();

        dataMap.put("version",versionName);
        dataMap.put("platform","android");
        dataMap.put("token",token);
        dataMap.put("imei",deviceUuid);
        dataMap.put("sysid","sg");
        dataMap.put("model",deviceModel);
        dataMap.put("sysVersion",osVersion);
        dataMap.put("consumerKey",IPConfig.APP_CODE);
        dataMap.put("timestamp",""+timeMillis);

        String sig = "";
        try {
            // The signature is computed after all other fields are in, so it is not part of the
            // signed set. If signing throws, the map goes out without sig.
            sig = ZcodeSignHelper.sign(dataMap);
            dataMap.put("sig",sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**
     * Appends each map entry as key=value, so url "/p" with a=1 and b=2 gives "/p?a=1&b=2", or
     * "/p?x=0&a=1&b=2" when the url already has a query. Pair order follows the map's iteration
     * order.
     */
    protected String addUrlExtra(String url, Map<String,String> dataMap){
        int yIndex = url.indexOf("?");
        Object[] objects = dataMap.keySet().toArray();
        String params = "";
        for (Object key : objects) {
            String value = dataMap.get(key).toString();
            params = params + "&" + key +"=" +value;
        }

        // Drops the & before the first pair. An empty map leaves the url ending with "?".
        params = params.replaceFirst("&","");
        if(yIndex == -1){
            url = url+"?"+params;
        }
        else {
            url = url+"&"+params;
        }
        return url;
    }

    /**
     * The intent action is fixed; the parameter only travels as the chat_response extra.
     * setPackage limits delivery to receivers in this app's package.
     */
    private void sendBroadcast(String actionNewMessage, ChatMessage chatMessage) {

        Intent intent = new Intent();
        intent.setAction("iflashbuy.keystore.newmessage");
        intent.setPackage(context.getPackageName());
        intent.putExtra("chatMessage.key",chatMessage);
        intent.putExtra("chat_response",actionNewMessage);
        context.sendBroadcast(intent);
    }
    /**
     * Deletes the SDK conversation with the account; passing true also deletes its stored
     * messages.
     */
    public void clearChatHistory(String userJid){
        EMClient.getInstance().chatManager().deleteConversation(userJid, true);
    }

    /**
     * The status callback is attached before sendMessage, so a result cannot arrive before a
     * listener exists.
     */
    private void toSendMessage(final EMMessage message, final EaseSendMsgCallback sendCallback){

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if(sendCallback != null)
                    sendCallback.onSendSuccess();
            }

            @Override
            public void onError(int code, String error) {
                Log.e("hhl", " MessageStatusCallback , onError, code = "+code+","+error );
                if(sendCallback != null)
                    sendCallback.onSendFailure(code,error);

            }

            @Override
            public void onProgress(int i, String s) {
                Log.e("hhl", " MessageStatusCallback , onProgress," );
            }
        });

        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * Builds the save request on a new thread. The OkHttp call is itself enqueued, so callbacks
     * come from an OkHttp thread.
     */
    public void postSaveMsgReq(final String jid, final String toJid, final String msg, final int ismy, final long sendTime, final PostMsgCallback callback){

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = getUrl(CHAT_MSG_SAVE);

                FormBody.Builder builder = new FormBody.Builder();
                final String remark;
                // The chat token comes from the customer cached for the receiver. A receiver that
                // was never cached sends an empty token.
                final ShopCustomer shopCustomer = getShopCustomer(toJid);
                if(shopCustomer != null && shopCustomer.getRemark() != null)
                    remark = shopCustomer.getRemark();
                else
                    remark = "";
                Map<String ,String> dataMap = new HashMap<>()  ;
                dataMap.put("sendAccounts",jid);
                dataMap.put("receiverAccounts",toJid);
                dataMap.put("msgContent",msg);
                // The ismy argument is sent as msgType.
                dataMap.put("msgType",""+ismy);
                dataMap.put("clientType","android");
                dataMap.put("chatToken",remark);
                dataMap.put("sendTime",String.valueOf(sendTime));
                dataMap = addExtra(dataMap);

                // Each key and value is URL-encoded with UTF-8 and added with addEncoded, so
                // OkHttp does not encode them again.
                Object[] objects = dataMap.keySet().toArray();
                for (Object key : objects) {
                    try {
                        key = URLEncoder.encode(key.toString(),"UTF-8");
                        String value = URLEncoder.encode(dataMap.get(key).toString(),"UTF-8");
                        builder.addEncoded(key.toString(),value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                FormBody formBody = builder.build();
                Request request = new Request.Builder().url(url).post(formBody)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .build();
                Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if(callback != null)
                            callback.onPostFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any HTTP response, whatever its status, counts as success; the body is
                        // closed unread.
                        response.close();
                        if(callback != null)
                            callback.onPostSuccess();
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces any earlier direct listener; passing null removes it.
     */
    public void setConnectedCallback(ConnectedCallback connectedCallback) {
        this.connectedCallback = connectedCallback;
    }

    /**
     * A null id gives null without querying the map.
     */
    public ChatEntUser getChatUser(String userId){
        if(userId == null)
            return null;

        return chatUserMap.get(userId);
    }

    /**
     * 聊天对象的名称和头像: 先取保存过的 ChatEntUser, 没有时取会话列表或客服查询记下的 ShopCustomer
     * (名称 displayName, 头像 userName) 并保存; 都没有时 onUserNotFound
     */
    public void getEntUserInfo(String chatJid, GetChatUserCallback listener){
        ChatEntUser user = getChatUser(chatJid);
        ShopCustomer customer = getShopCustomer(chatJid);
        // The cache is filled from a customer only when no user is cached yet, so a cached user
        // wins even over newer customer data.
        if(user == null && customer != null){
            user = new ChatEntUser(chatJid, customer.getDisplayName(), customer.getUserName());
            chatUserMap.put(chatJid, user);
        }
        // The cache update above happens even when no listener is given.
        if(listener == null)
            return;
        if(user != null)
            listener.onUserLoaded(chatJid, user);
        else
            listener.onUserNotFound();
    }

    /**
     * Registering under a name already in use replaces the earlier listener. The map is created
     * here if missing, but init replaces it with an empty one.
     */
    public void addReceivedCallback(String canonicalName, ReceivedMsgCallback listener){
        if(receivedMsgCallbackMap == null)
            receivedMsgCallbackMap = new HashMap<>();
        receivedMsgCallbackMap.put(canonicalName, listener);
    }

    /**
     * Callers remove a listener with the same name they registered it under.
     */
    public void removeReceivedCallback(String canonicalName){
        receivedMsgCallbackMap.remove(canonicalName);
    }
}
