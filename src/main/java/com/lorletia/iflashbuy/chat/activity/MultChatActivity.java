/*
 * Runs a group chat screen on top of ChatActivity: initData reads the chat type from the intent
 * extras and, only for type "3", reads the jid, name and head image from the extras and starts
 * history loading, which posts R.id.refreshView back to the handler from a worker thread. Incoming
 * R.id.chat_new_message messages carry an Object[] holding a code and a ChatMessage, and
 * handleMessage branches on that code to show, resend or report a message. The shared fields jid,
 * chatType and name are read again by updateMsg on pause, finish and destroy, and by the right-top
 * button, so initData is expected to have set them first.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.chat.utils.AlertUtil;
import com.lorletia.iflashbuy.chat.utils.UserChatManager;
import com.lorletia.iflashbuy.chat.utils.UserManager;
import com.lorletia.iflashbuy.ease.entity.ChatEntUser;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.TimeRender;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * @Description:多人聊天Activity
 * 
 */
public class MultChatActivity extends ChatActivity {

    private static final String tag = MultChatActivity.class.getSimpleName() ;

    private boolean isLock = false ;
    private String headUrl = "" ;	//群头像

    @Override
    public View createView() {
        return super.createView() ;
    }

    @Override
    public void handlerCreate() {
        super.handlerCreate() ;
        initTopTitle() ;
        hideRightTopImage() ;

        isDisplayDeclare() ;
    }

    @Override
    public void initData() {
        super.initData();
        initView();

        // getExtras() must not be null here; an empty or missing chat_type shows a failure dialog
        // and returns, so jid, name and headUrl stay unset.
        chatType = getIntent().getExtras().getString("chat_type");
        if(TextUtils.isEmpty(chatType)) {
            AlertUtil.showDialog(this, getString(R.string.chat_creat_failed));
            return;
        }
        // Only type "3" runs the circle setup; any other non-empty type gets just the base
        // initialisation.
        if(chatType.equals("3")) {	//圈子聊天

            initCircleChat();
        }
    }

    /**
     * Order matters: initJid must fill jid before getChatHistory, because the history thread
     * checks jid.
     */
    private void initCircleChat() {

        initJid();
        setGoneVisibility();
        creatRoom();
        getChatHistory() ;
    }

    protected void initJid() {

        jid = getIntent().getExtras().getString("jid");
        name = getIntent().getExtras().getString("chat_name") ;
        headUrl = getIntent().getExtras().getString("head_url") ;

        isJidNull();

        Log.i(tag, "-------->jid:" + jid);
        Log.i(tag, "-------->name:" + name);
        Log.i(tag, "-------->headUrl:" + headUrl);
    }

    private void creatRoom() {
    }

    @Override
    protected void getChatHistory() {
        // The work runs off the UI thread and hands control back through the handler with
        // R.id.refreshView, so view work happens where that message is handled and not on this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if(!TextUtils.isEmpty(jid)) {
                }
                handler.obtainMessage(R.id.refreshView, null).sendToTarget();
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class sees every message first; this override adds handling for new-message and
        // upload-failure codes and returns false in every case.
        super.handleMessage(msg) ;
        switch (msg.what) {
            case R.id.chat_new_message:
                Object[] codeAndMessage = (Object[]) msg.obj ;
                if(codeAndMessage != null){
                    // Code "2" is taken only when the array has a second element, the ChatMessage.
                    if("2".equals(codeAndMessage[0]) && codeAndMessage.length > 1) {

                        Log.i(tag, "it is new mult message") ;
                        ChatMessage message = (ChatMessage) codeAndMessage[1] ;

                        // nullMessage rejects null messages and those with an empty type or
                        // content, so those reach neither branch.
                        if(!nullMessage(message)) {
                            // Type "3" is a received group message; any other type goes back to
                            // sendMessageMult, and a false result shows the send-failure toast.
                            if("3".equals(message.getMessageType())) {

                                // A message is shown only when its related id contains the part of
                                // the current chat user before the first '@'; for example, a
                                // current user "team1@host" matches any related id containing
                                // "team1".
                                if(message.getRelatedId().contains(UserChatManager.currentChatUser.split("@")[0])) {
                                    refreshAdapter(message) ;

                                    updateMsg(jid, chatType, name) ;

                                    Log.i(tag, "receive message body:" + message.getMsgContent());
                                }
                            } else if (!sendMessageMult(message)) {
                                Log.i(tag, "mult message re send !") ;
                                ToastUtils.showToast(this, R.string.chat_send_message_failed);
                            }
                        }
                    } else if ("3".equals(codeAndMessage[0])) {
                        //暂用于显示推送消息
                        addDelayMessage((ChatMessage) codeAndMessage[1]) ;
                    } else if ("0".equals(codeAndMessage[0])) {
                        // Code "0" reports a failed send.
                        ToastUtils.showToast(this, getString(R.string.chat_send_message_failed)) ;
                    }
                }
                break;
            case R.id.upload_photo_fail:
                ToastUtils.showToast(this, "上传图片失败！");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v) ;
        switch (v.getId()) {
            case R.id.btn_sendMsg:
                //发送
                String content = etChat.getText().toString() ;
                // Empty input sends nothing, but the field is still cleared below.
                if(content.length() > 0) {

                    ChatMessage message = new ChatMessage() ;
                    message.setMsgContent(content);

                    if (!sendMessageMult(message)) {	//发送信息
                        ToastUtils.showToast(this, R.string.chat_send_message_failed);
                    }
                }

                etChat.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected String finishGetImage(String folder) {

        return null;
    }

    protected boolean sendMessageMult(ChatMessage message) {

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        updateMsg(jid, chatType, name);
    }

    @Override
    public void finish() {
        super.finish();

        updateMsg(jid, chatType, name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isLock = true ;

        // With finish and onDestroy, updateMsg runs several times while the screen closes, so it
        // must accept repeated calls with the same jid, chatType and name.
        updateMsg(jid, chatType, name) ;
    }

    @Override
    public void onMessagesReceived(List<EMMessage> messages) {

    }

    @Override
    protected void onRightImageClick(View view) {

        // chatType must not be null here; for type "3" the room info page opens in a browser,
        // built from the user id and the normalised jid.
        if(chatType.equals("3")) {
            IntentUtils.openItemBrowser(this, RequestChatUrl.getUrl(
                    RequestChatUrl.getRoomInfoUrl(userId,UserManager.normalizeAccount(jid))));
        }
    }

    /**
     * Fills a nine-slot array: 0 related id, 1 empty string, 2 nickname, 3 chat type, 4 normalised
     * user id, 5 an item chosen by chat type, 6 content, and 7 and 8 name and jid, which are set
     * only for type "3" and stay null otherwise.
     */
    protected Object[] setObjectArray(String content, String relatedId, String freindType) {

        Object[] values = new Object[9] ;
        values[0] = relatedId ;    //团队ID
        values[1] = "" ;
        values[2] = nickName ;
        values[3] = chatType ;

        values[4] = UserManager.normalizeAccount(userId) ;
        // chatType must not be null; type "4" uses productItem, "2" uses orderItem, and "6" or any
        // other type uses item.
        if(chatType.equals("4")) {
            values[5] = productItem ;
        } else if(chatType.equals("2")) {
            values[5] = orderItem ;
        }else if(chatType.equals("6")) {
            values[5] = item ;
        } else {
            values[5] = item ;
        }

        values[6] = content ;  //消息内容

        if("3".equals(chatType)) {
            values[7] = name ;
            values[8] = jid ;
        }

        return values ;
    }

    /**
     * 添加“推送”消息，暂用
     * @param message
     */
    private void addDelayMessage(ChatMessage message) {

        // A push message is added only if it is later than the last shown item and matches no
        // shown item; with an empty list it is added without checks, and a date that fails to
        // parse ends in the catch, so the message is dropped.
        if(!nullMessage(message)) {
            //推送的消息时间晚于最后一条，则添加
            if(adapter.getCount() > 0) {
                ChatMessage last = (ChatMessage) adapter.getItem(adapter.getCount() - 1) ;
                try {
                    Log.i(tag, "new message date:" + message.getDate()) ;

                    if(TimeRender.parseDateTime(message.getDate()).after(TimeRender.parseDateTime(last.getDate()))) {

                        if(!isEqualMessage(message)) {
                            Log.i(tag, "加载推送消息") ;
                            refreshAdapter(message) ;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                refreshAdapter(message) ;
            }
        }
    }

    private boolean nullMessage(ChatMessage message) {

        return message == null || TextUtils.isEmpty(message.getMessageType()) || TextUtils.isEmpty(message.getMsgContent()) ;
    }

    /**
     * 判断消息是否相等
     * @param message
     * @return
     */
    private boolean isEqualMessage(ChatMessage message) {

        boolean flag = false ;

        // Scans all shown items; a match needs equal content and equal non-null dates, so a
        // message with a null date never counts as a duplicate.
        for(int i = 0 ; i < adapter.getCount() ; i++) {

            ChatMessage msg = (ChatMessage) adapter.getItem(i) ;
            if(message.getMsgContent().equals(msg.getMsgContent()) && message.getDate() != null
                    && message.getDate().equals(msg.getDate())) {

                flag = true ;
                break ;
            }
        }

        return flag ;
    }

    /**
     * 隐藏右上角按钮
     */
    private void hideRightTopImage() {

        if(jid.startsWith("boss_team_")) {

            setRightImageVisibility(View.GONE) ;
        }
    }

    /**
     * 是否显示声明弹窗
     */
    private void isDisplayDeclare() {

        Log.i(tag, "isDeclare:" + sharedPrefs.getBoolean("isDeclare", true)) ;
        // The flag defaults to true, so the first run switches it to false; this method only
        // updates the flag and shows no dialog.
        if(sharedPrefs.getBoolean("isDeclare", true)) {
            sharedPrefs.putBoolean("isDeclare", false);
        }
    }

    @Override
    public void onUserLoaded(String chatUser, ChatEntUser chatEntUser) {
        // Redraws the list so newly loaded user details appear; it does nothing while adapter is
        // still null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserNotFound() {

    }
}
