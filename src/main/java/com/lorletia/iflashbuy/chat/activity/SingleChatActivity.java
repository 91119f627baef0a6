/*
 * Runs a one-to-one chat screen for three kinds of conversation, chosen by the "chat_type" extra:
 * a friend chat ("1"), a "5" chat that shows a temporary banner, and every other type, which
 * resolves the partner from a merchant id and adds a product, order or item card. Each kind
 * resolves the partner jid and title, then loads history from the network through EaseModule.
 * History results, upload results and incoming messages reach the adapter through one main-thread
 * Handler, which forwards non-runnable messages to handleMessage. Outgoing text and images are
 * stamped by setValueToCm, added to the adapter, packed into an 11-slot array, turned into JSON
 * and sent. Their state is 3 while sending, 1 on success and 2 on failure. Pausing, finishing or
 * destroying the screen calls updateMsg with the current jid, chat type and name.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorletia.iflashbuy.chat.callback.ReSendMsgCallback;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.entity.gson.Data;
import com.lorletia.iflashbuy.chat.entity.gson.OrderItem;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.chat.utils.AlertUtil;
import com.lorletia.iflashbuy.chat.utils.MsgJsonUtils;
import com.lorletia.iflashbuy.chat.utils.UserManager;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.EntInfoCallback;
import com.lorletia.iflashbuy.ease.callback.GetChatUserCallback;
import com.lorletia.iflashbuy.ease.callback.GetHistoryCallback;
import com.lorletia.iflashbuy.ease.callback.SendChatMsgCallback;
import com.lorletia.iflashbuy.ease.entity.ChatEntUser;
import com.lorletia.iflashbuy.ease.entity.MessageHistory;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：Chat
 */

public class SingleChatActivity extends ChatActivity {
    private static final String tag = SingleChatActivity.class.getSimpleName();
    /**
     * Message code the send callback posts so that a state change is redrawn on the handler's
     * thread rather than the callback's thread.
     */
    private static final int LIST_UPDATE = 111;
    /**
     * Delay in milliseconds before the "5" chat banner is hidden by runnable.
     */
    private static final long DELAY_TIME = 3000;

    private boolean isLock = false;

    /**
     * Stamped onto every outgoing message by setValueToCm and sent in slot 10 of the message
     * array; it stays empty unless initEntId reads the "entId" extra.
     */
    protected String entId = "";//用于在线客服

    /**
     * Next history page to request; it is reset to 1 in initData and advanced only after a page of
     * data arrives.
     */
    private int page = 1;

    /**
     * Last page the server is known to hold; 0 means no history request has completed yet, so the
     * first request is never skipped.
     */
    private int totalPage;

    /**
     * The handler is created while the activity is constructed on the main thread, so it runs on
     * the main looper and may touch views and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The default Handler implementation runs a posted Runnable or calls
            // Handler.handleMessage, which does nothing here; the routing below adds the
            // activity's own handling.
            super.dispatchMessage(msg);
            if (msg.what == LIST_UPDATE) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.getCallback() == null) {
                SingleChatActivity.this.handleMessage(msg);
            }
        }
    };

    /**
     * Hides the banner shown by initAboutChat; finish removes it from the handler so it does not
     * fire after the screen closes.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (chatAbout != null) {
                chatAbout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View createView() {
        return super.createView();
    }

    @Override
    public void handlerCreate() {
        super.handlerCreate();
        initTopTitle();
    }

    @Override
    public void initData() {
        super.initData();
        initView();
        // Each time data is initialised, history paging restarts from the first page.
        page = 1;
        // The "chat_type" extra picks the flow: "1" is a friend chat, "5" the banner chat, and
        // anything else the merchant flow, which also decides the card built by
        // getItemChatMessage.
        chatType = getIntent().getExtras().getString("chat_type");
        if (TextUtils.isEmpty(chatType)) {
            // Only a dialog is shown here; the read-status update and permission request below
            // still run.
            AlertUtil.showDialog(this, getString(R.string.chat_creat_failed));
        } else {
            if (chatType.equals("1")) {//好友
                initFriendsChat();
            } else if (chatType.equals("5")) {
                initAboutChat();
            } else {
                initCustomChat();
            }
        }
        // Read status is cleared for the normalised userId, not for the partner jid.
        String jid = UserManager.normalizeAccount(userId);
        EaseModule.INS.setReadStatus(jid);
        // Camera and storage permissions are requested with request code 1 for image sending.
        PermissionUtil.INS.request(this,
                new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        // A failed message gets a confirm dialog. Resend re-fetches the message from the adapter
        // by its id, so the instance currently shown is the one that is sent again.
        adapter.setReSendMsgCallback(new ReSendMsgCallback() {
            @Override
            public void onReSendMsg(final ChatMessage cm) {
                DialogHelp.showDialog(
                        SingleChatActivity.this,
                        getResources().getString(R.string.resend_msg),
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        getResources().getString(R.string.resend),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String msgId = cm.getMsgId();
                                if (cm.isImageMsg()) {
                                    String localImageUrl = cm.getFilePath();
                                    String url = getNetImageByNetPath(localImageUrl);
                                    // An image whose local path has no uploaded URL yet is
                                    // uploaded again under the same msgId; one that is already
                                    // uploaded is only re-sent.
                                    if (TextUtils.isEmpty(url)) {
                                        uploadImg(localImageUrl, msgId);
                                    } else {
                                        ChatMessage chatMessage = adapter.findChatMessage(msgId);
                                        if (chatMessage != null) {
                                            doSendMsg(chatMessage);
                                        }
                                    }
                                } else {
                                    ChatMessage chatMessage = adapter.findChatMessage(msgId);
                                    if (chatMessage != null) {
                                        doSendMsg(chatMessage);
                                    }
                                }
                            }
                        });

            }
        });
    }

    /**
     * 初始化好友聊天数据
     */
    private void initFriendsChat() {
        initJid();
        setGoneVisibility();
        chatAddFriend.setVisibility(View.GONE);
        // Friend chats hide the add-friend button because the partner is already a friend.
        toGetHistory();
    }


    @Override
    protected void getChatHistory() {
        getNetChatHistory();
    }

    private void getNetChatHistory() {
        // The page is captured before the request so the callback can set totalPage and advance
        // page even if another load changes page meanwhile.
        final int curPage = page;
        // Example: the first load runs with page 1 and totalPage 0 and sets totalPage to 1 and
        // page to 2. The next pull-to-refresh sees 2 > 1 and only ends the refresh with a null
        // list.
        if (totalPage != 0 && page > totalPage) {
            //没有更多数据了
            handler.obtainMessage(R.id.refreshView, null).sendToTarget();
        } else {
            final String fromJid = UserManager.normalizeAccount(jid);
            // 服务器按时间段一次返回全部记录, 取到的这一页就是最后一页
            EaseModule.INS.getMessageHistory(userId, fromJid, 0, System.currentTimeMillis(), new GetHistoryCallback() {
                @Override
                public void onHistoryLoaded(String fromJid2, List<ChatMessage> dataList) {
                    // A reply for another jid, for example from an earlier chat partner, is
                    // ignored.
                    if (TextUtils.equals(fromJid2, fromJid)) {
                        totalPage = curPage;
                        if (dataList != null && dataList.size() > 0) {
                            if (page == 1) {//刷新
                                // The old list is cleared before the refreshed list is posted;
                                // both go through the same handler, so they are handled in that
                                // order.
                                handler.obtainMessage(R.id.handler_type_deleteHistory)
                                        .sendToTarget();
                                //历史记录后添加商品/订单消息
                                if (!TextUtils.isEmpty(chatType)
                                        && !TextUtils.equals(chatType, "1")
                                        && !chatType.equals("5")) {
                                    ChatMessage chatMessage = getItemChatMessage(chatType);
                                    if (chatMessage != null) {
                                        dataList.add(chatMessage);
                                    }
                                }
                            }
                            page = curPage + 1;
                            handler.obtainMessage(R.id.refreshView, dataList).sendToTarget();
                        }
                    }
                }

                @Override
                public void onHistoryFailure() {
                    // A failed load still posts refreshView with a null list so the refresh
                    // indicator can stop.
                    handler.obtainMessage(R.id.refreshView, null).sendToTarget();
                }
            });
        }
    }

    private void getLocalChatHistory() {
        // Runs on a worker thread and only hands the handler an empty list when jid is empty, or
        // null otherwise, so the screen can show its empty state before network history arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChatMessage> chatMessage = new ArrayList<>();
                if (!TextUtils.isEmpty(jid)) {
                    UserManager.normalizeAccount(jid);
                    chatMessage = null;
                }
                //消息为空，显示空白页面
                handler.obtainMessage(R.id.refreshView, chatMessage).sendToTarget();
            }
        }).start();
    }

    private void initAboutChat() {
        initJid();
        setGoneVisibility();
        chatAbout.setVisibility(View.VISIBLE);
        // The banner hides itself after DELAY_TIME (3000 ms) through the handler.
        handler.postDelayed(runnable, DELAY_TIME);
        toGetHistory();
    }

    private void toGetHistory() {
        // The local result is posted first so the screen has an initial state, then the network
        // request starts.
        getLocalChatHistory();
        getChatHistory();
    }

    protected void initJid() {
        jid = getIntent().getExtras().getString("jid");
        // The raw "jid" extra is mapped through EaseModule to the account id the messaging layer
        // uses, and the adapter gets it so it can tell which messages belong to this partner.
        jid = EaseModule.INS.getJid(jid);
        if (adapter != null) {
            adapter.setToChatId(jid);
        }
        if (TextUtils.isEmpty(jid)) {
            Toast.makeText(getApplicationContext(), getString(R.string.get_user_null),
                    Toast.LENGTH_SHORT).show();
            // finish does not stop this method; the steps below still run with the empty jid.
            finish();
        }
        name = getIntent().getExtras().getString("chat_name");
        isJidNull();
        Log.i(tag, "-------->jid:" + jid);
        if (!TextUtils.isEmpty(jid)) {
            // A cached user gives the title at once; otherwise the title is set when the network
            // lookup answers, and stays as the "chat_name" extra if the user is not found.
            ChatEntUser user = EaseModule.INS.getChatUser(jid);
            if (user != null) {
                setChatName(user.getName());
            } else {
                EaseModule.INS.getEntUserInfo(jid, new GetChatUserCallback() {
                    @Override
                    public void onUserLoaded(String id, ChatEntUser user) {
                        setChatName(user.getName());
                    }

                    @Override
                    public void onUserNotFound() {

                    }
                });
            }
        }
    }

    private void setChatName(String userName) {
        // A user name equal to the literal string "null" counts as missing, so the "chat_name"
        // extra is used as the title.
        if (TextUtils.equals(userName, "null")) {
            name = getIntent().getExtras().getString("chat_name");
        } else {
            name = userName;
        }
        setTitleText(name);
    }

    /**
     * 初始化商家客服数据
     */
    private void initCustomChat() {
        initEntId();
        // The progress dialog stays open until initEntCustomer resolves the partner or fails.
        showProgressDialog(getString(R.string.chat_service));
        // The card is added here at the top of the list; getNetChatHistory adds it again after the
        // history on the first page.
        showView(chatType);
        initEntCustomer();
    }

    private void initEntId() {
        entId = getIntent().getExtras().getString("entId");
        name = getIntent().getExtras().getString("chat_name");
        String brandidgroup = getIntent().getExtras().getString("chat_brandid");
        // "chat_brandid" is read as "id,name". With a single value such as "12", brandId and
        // brandName are left unchanged. With "12,Shoes,x", only the first two parts are used.
        if (!TextUtils.isEmpty(brandidgroup)) {
            String[] split = brandidgroup.split(",");
            if (split.length > 1) {
                brandId = split[0];
                brandName = split[1];
            }
        }
    }

    private void initEntCustomer() {
        jid = getIntent().getExtras().getString("jid");
        // When the partner is cached under the "jid" extra, no network lookup is needed. Otherwise
        // the merchant's account, looked up by entId, becomes the jid.
        ChatEntUser user = EaseModule.INS.getChatUser(jid);
        if (user != null) {
            name = user.getName();
            setTitleText(name);
            toGetHistory();
            dismissProgressDialog();
        } else {
            //再次从网络获取
            EaseModule.INS.getEntInfoReq(entId, new EntInfoCallback() {
                @Override
                public void onEntInfoLoaded(String entId2, Data data) {
                    // Answers for a different entId are ignored, so neither the dialog nor the jid
                    // changes for them.
                    if (TextUtils.equals(entId2, entId)) {
                        name = data.getUserName();
                        jid = data.getAccount();
                        setTitleText(name);
                        toGetHistory();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onEntInfoFailure(String entId) {
                    // Failure closes the screen with a toast; getJidFail posts this to the UI
                    // thread because the callback thread is unknown.
                    getJidFail();
                    dismissProgressDialog();
                }

            });
        }
    }

    private void getJidFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.chat_creat_failed), Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class handles its own codes first; the msg Bundle carries the message id and
        // local image path that the upload cases below need.
        super.handleMessage(msg);
        Bundle data = msg.getData();
        String msgId = data.getString("chat_msg_id");
        String localImage = data.getString("chat_local_image");
        switch (msg.what) {
            case R.id.upload_photo:
                String netImagePath = (String) msg.obj;
                // Only an http or https result counts as a successful upload; the "http" prefix
                // already covers "https", so any other text is dropped silently.
                if (!TextUtils.isEmpty(netImagePath) && (netImagePath.startsWith("http") || netImagePath.startsWith("https"))) {
                    // An image that never failed is updated in place and sent. One that failed
                    // before has its old bubble removed and is sent as a new message from the
                    // local path.
                    int failCount = getFailCount(msgId);
                    if (failCount == 0) {
                        uploadNetImageAndSend(msgId, netImagePath);
                    } else {
                        sendMessageAndDeleteOld(localImage, msgId);
                    }
                }
                break;
            case R.id.chat_new_message:
                Object[] codeAndMessage = (Object[]) msg.obj;
                if (codeAndMessage != null) {
                    // codeAndMessage[0] is "1" for an incoming message and "0" for a send failure. Only
                    // message types 1, 2, 4 and 6 whose relatedId contains the current jid are
                    // shown in this chat.
                    if ("1".equals(codeAndMessage[0]) && codeAndMessage.length > 1) {
                        Log.i(tag, "it is new single message");
                        ChatMessage chat = (ChatMessage) codeAndMessage[1];
                        if (chat != null
                                && !TextUtils.isEmpty(chat.getMessageType())
                                && ("1".equals(chat.getMessageType())
                                || "2".equals(chat.getMessageType())
                                || "4".equals(chat.getMessageType())
                                || "6".equals(chat.getMessageType()))
                                && chat.getRelatedId().contains(jid)) {
                            refreshAdapter(chat);
                            updateMsg(jid, "1", name);
                        }
                    } else if ("0".equals(codeAndMessage[0])) {
                        ToastUtils.showToast(this, getString(R.string.chat_send_message_failed));
                    }
                }
                break;
            case R.id.upload_photo_fail:
                ToastUtils.showToast(this, "上传图片失败！");
                // The count is read before it is increased, so the first failure marks the bubble
                // failed (state 2) with its local path, and later failures only redraw the list.
                int failCount = getFailCount(msgId);
                if (failCount == 0) {
                    imageFailMsg(msgId, localImage);
                } else {
                    adapter.notifyDataSetChanged();
                }
                increaseFailCount(msgId);
                break;
        }
        // Returning false is the shown result for every case, handled or not.
        return false;
    }

    private void uploadNetImageAndSend(String msgId, String netImagePath) {
        if (adapter != null) {
            ChatMessage chatMessage = adapter.findChatMessage(msgId);
            // The bubble now shows the uploaded URL, which setObjectArray then passes through
            // unchanged because it starts with "http".
            chatMessage.setFilePath(netImagePath);
            adapter.notifyDataSetChanged();
            doSendMsg(chatMessage);
        }
    }

    private void sendMessageAndDeleteOld(String localImage, String msgId) {
        adapter.removeMessage(msgId);
        // The new message gets a fresh id from setValueToCm, because a new ChatMessage has none.
        sendImageMessage(localImage);
    }

    private String sendImageMessage(String localImage) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsgContent("发送图片");
        chatMessage.setFilePath(localImage);
        return sendMessageSingle(chatMessage);
    }

    @Override
    protected String finishGetImage(String localImage) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsgContent("发送图片");
        chatMessage.setFilePath(localImage);
        String msgId = setValueToCm(chatMessage);
        refreshAdapter(chatMessage);
        return msgId;
    }

    private void imageFailMsg(String msgId, String localImage) {
        if (adapter != null) {
            ChatMessage chatMessage = adapter.findChatMessage(msgId);
            chatMessage.setFilePath(localImage);
            chatMessage.setMsgState(2);
            adapter.notifyDataSetChanged();
        }
    }

    protected String sendMessageSingle(final ChatMessage chatMessage) {
        refreshAdapter(chatMessage);
        return doSendMsg(chatMessage);
    }

    private String doSendMsg(final ChatMessage chatMessage) {
        // setValueToCm runs again on every send or resend. It resets the state to 3 and the type
        // and sender fields, but keeps an existing msgId, so a resend reuses the same id.
        String messageId = setValueToCm(chatMessage);
        String message = MsgJsonUtils.toMessageJSON(setObjectArray(messageId,
                chatMessage.getFilePath(), chatMessage.getMsgContent(),
                chatMessage.getRelatedId(), chatMessage.getEntId()));
        // The JSON is sent as a text message from the current chat account to the normalised
        // partner jid, with message type 1 and the current time.
        EaseModule.INS.sendTextMessage(UserManager.normalizeAccount(jid), EaseModule.INS.getChatAccount(), message,
                messageId, 1, System.currentTimeMillis(), new SendChatMsgCallback() {
            @Override
            public void onSendSuccess(String msgId, String from, String to) {
                chatMessage.setMsgState(1);
                // The adapter is redrawn through LIST_UPDATE because this callback may run off the
                // main thread.
                handler.obtainMessage(LIST_UPDATE, null).sendToTarget();
            }

            @Override
            public void onSendError(int code, String errorMsg) {
                chatMessage.setMsgState(2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 201 means the user is not logged in, so the screen closes;
                        // any other error raises the fail count, which decides how a later image
                        // upload or resend is handled.
                        if (code == 201) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    R.string.user_is_not_login,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            increaseFailCount(chatMessage.getMsgId());
                            Toast.makeText(
                                    getApplicationContext(),
                                    R.string.chat_send_message_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return messageId;
    }

    @NonNull
    private String setValueToCm(ChatMessage chatMessage) {
        setValue(chatMessage);
        chatMessage.setEntId(entId);
        chatMessage.setRoomName(name);
        chatMessage.setFrom("OUT");
        chatMessage.setMessageType("1");
        chatMessage.setMsgState(3);
        String msgId = chatMessage.getMsgId();
        if (TextUtils.isEmpty(msgId)) {
            msgId = "Android" + System.currentTimeMillis();
            chatMessage.setMsgId(msgId);
        }
        return msgId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every exit path (onPause, finish, onDestroy) reports the conversation with its chat type
        // through updateMsg.
        updateMsg(jid, chatType, name);
    }

    @Override
    public void finish() {
        super.finish();
        updateMsg(jid, chatType, name);
        // Removing the banner runnable stops it from touching chatAbout after the screen has
        // closed.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.btn_sendMsg:
                String text = etChat.getText().toString();
                // Empty text is not sent, but the input is cleared in both cases.
                if (text.length() > 0) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMsgContent(text);
                    sendMessageSingle(chatMessage);
                }
                etChat.setText("");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // updateMsg runs on every pause as well, so the conversation is reported before the screen
        // is hidden or finished.
        isLock = true;
        updateMsg(jid, chatType, name);
    }

    @Override
    public void onMessagesReceived(List<EMMessage> messages) {
    }

    private void showView(String fromType) {
        // initCustomChat, the only caller, never passes "1" or "5". So this branch always adds the
        // card and hides both banners.
        if (!fromType.equals("5")) {
            ChatMessage chatMessage = getItemChatMessage(fromType);
            if (chatMessage != null) {
                refreshAdapter(chatMessage);
            }
            chatAbout.setVisibility(View.GONE);
            chatAddFriend.setVisibility(View.GONE);
        }
    }

    @NonNull
    private ChatMessage getItemChatMessage(String fromType) {
        // For types "6", "4" and "2" the card is filled from the "item.key" extra as an Item,
        // ProductItem or OrderItem, and null is returned when that extra is missing. Any other
        // type gets a message with only the setValue fields and type "1".
        ChatMessage chatMessage = new ChatMessage();
        setValue(chatMessage);
        chatMessage.setMessageType("1");
        if (fromType.equals("6")) {
            item = (Item) getIntent().getExtras().getSerializable("item.key");
            if (item != null) {
                chatMessage.setMsgContent(item.getName());
                chatMessage.setFilePath(item.getImage());
                chatMessage.setFrom("6");
                chatMessage.setUrl(item.getUrl());
            } else {
                chatMessage = null;
            }
        } else if (fromType.equals("4")) {
            productItem = (ProductItem) getIntent().getExtras().getSerializable("item.key");
            if (productItem != null) {
                chatMessage.setMsgContent(productItem.getName());
                chatMessage.setFilePath(productItem.getImage());
                // Prices get a "¥" prefix, so a price of 12.5 shows as "¥12.5".
                chatMessage.setPrice("¥" + productItem.getPrice());
                chatMessage.setFrom("4");
                chatMessage.setUrl(productItem.getAddCartUrl());
            } else {
                chatMessage = null;
            }
        } else if (fromType.equals("2")) {
            orderItem = (OrderItem) getIntent().getExtras().getSerializable("item.key");
            if (orderItem != null) {
                chatMessage.setMsgContent(orderItem.getId());
                chatMessage.setFilePath(orderItem.getImage());
                chatMessage.setPrice("¥" + orderItem.getAmount());
                chatMessage.setFriendMessageStatus(orderItem.getState());
                chatMessage.setFrom("2");
                chatMessage.setUrl(orderItem.getUrl());
            } else {
                chatMessage = null;
            }
        }
        return chatMessage;
    }


    @Override
    protected void onRightImageClick(View view) {
        // Opens the partner's profile page, built from the user id and the normalised jid, in the
        // item browser.
        IntentUtils.openItemBrowser(this, RequestChatUrl.getUrl(RequestChatUrl.getFriendInfoUrl(userId, UserManager.normalizeAccount(jid))));
    }

    protected Object[] setObjectArray(String messageId, String localImage,
                                      String content, String brandIds, String entId) {
        String netImage = "";
        // A null path gives an empty image slot. A path starting with "http" is already uploaded
        // and used as is; any other path is mapped to its uploaded URL by getNetImageByNetPath.
        if (localImage != null) {
            if (localImage.startsWith("http")) {
                netImage = localImage;
            } else {
                netImage = getNetImageByNetPath(localImage);
            }
        }
        // The 11 slots are read by MsgJsonUtils.toMessageJSON: content, image URL, nickname, chat
        // type, sender account, attached object, message id, slots 7 and 8 for the partner,
        // related id and merchant id.
        Object[] values = new Object[11];
        values[0] = content;
        values[1] = netImage;
        values[2] = nickName;
        values[3] = chatType;
        values[4] = UserManager.normalizeAccount(userId);
        // Slot 5 holds the ProductItem for type "4" and the OrderItem for "2"; every other type,
        // "6" included, sends item, which may be null.
        if (chatType.equals("4")) {//商品
            values[5] = productItem;
        } else if (chatType.equals("2")) {//订单
            values[5] = orderItem;
        } else if (chatType.equals("6")) {//item
            values[5] = item;
        } else {
            values[5] = item;
        }
        values[6] = messageId;
        // Partner name and jid are filled only for chat type "3"; for other types slots 7 and 8
        // stay null.
        if ("3".equals(chatType)) {
            values[7] = name;
            values[8] = jid;
        }
        // doSendMsg passes the message's relatedId into this parameter.
        values[9] = brandIds;
        values[10] = entId;
        return values;
    }

    @Override
    public void onUserLoaded(String entId2, ChatEntUser data) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserNotFound() {

    }
}
