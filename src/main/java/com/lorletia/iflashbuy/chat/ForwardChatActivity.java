/*
 * Shows the user's chat conversations so that a message passed in the intent extra "chatMsgbean"
 * can be forwarded. initData looks up the views, builds the adapter and attaches listeners, and
 * onResume loads the list through ChatModule and hands it to a Handler that fills the adapter.
 * Tapping a row opens a chat with that store's or the platform's service, carrying the message
 * along, while select mode lets the user tick several rows and confirm. Confirm copies each ticked
 * row's receiver and store into fields, sends the message over the WebSocket client and saves a
 * local copy, so those fields are state shared by the send and save steps.
 */
package com.lorletia.iflashbuy.chat;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.activity.adapter.ForwardAdapter;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.chat.ChatMessageBean;
import com.lorletia.iflashbuy.entity.chat.ContactServiceBean;
import com.lorletia.iflashbuy.entity.chat.MessageBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.callback.chat.ChatListCallBack;
import com.lorletia.iflashbuy.module.callback.chat.contactServiceCallBack;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ForwardChatActivity extends BaseActivity {

    private LinearLayout emptyLayout;
    private TextView leftButton;
    private TextView tvRight;
    private TextView confirmButton;
    private ListView forwardListView;
    private LinearLayout bottomLayout;//下边的确定
    private ForwardAdapter adapter;
    private String currentUserId;
    /**
     * While true, rows show checkboxes and the left button leaves select mode instead of closing
     * the screen.
     */
    private boolean selectMode = false;
    /**
     * What codes for messageHandler: a loaded list to show, or a failed load.
     */
    private static final int MSG_UPDATE_LIST = 1;
    private static final int MSG_SHOW_TOAST = 2;
    private ChatMessageBean chatMessage;
    /**
     * Set by buildMessageParams and read by saveChatMessage, so the sent and stored messages share
     * one key only if the send runs first.
     */
    private String messageKey;
    private String receiverId;
    private String headPicUrl;
    private String nickName;
    /**
     * Starts as text and is replaced by the forwarded message's type on confirm;
     * buildMessageContent and saveChatMessage both read it.
     */
    private String messageType = ChatConstant.TEXT_MSG_TYPE;
    private String textContent;
    private String mediaUrl;
    /**
     * Not changed anywhere in this class, so each saved copy records 0.
     */
    private int isEvaluate = 0;
    private String productName,productImage,productPrice;
    private int productId,productStatus;
    private int storeId;
    /**
     * Holds only the latest request's subscription; each of the three request methods overwrites
     * it.
     */
    private Disposable disposable;

    @Override
    protected void handleClick(View v) {

    }


    /**
     * Builds the outgoing WebSocket payload, with the content map from buildMessageContent under
     * "msg". receiverId + "" and currentUserId + "" turn a null id into the text "null".
     */
    private Map<String, Object> buildMessageParams() {

        Map<String, Object> params = new HashMap<String, Object>(16);
        params.put("code", 10086);
        params.put("msg", buildMessageContent());

        params.put("receiveId", receiverId + "");
        params.put("fromId", currentUserId + "");
        Long date = Calendar.getInstance().getTimeInMillis();
        params.put("date", date);
        // The key is the send time in milliseconds followed by the user id, e.g. 1000 and "42"
        // give "100042"; kept in messageKey for saveChatMessage.
        messageKey = date + currentUserId;
        params.put("key", messageKey);
        params.put("userType", 1);
        params.put("nickName", nickName);
        params.put("headPic", headPicUrl);
        params.put("sId", 10);
        return params;
    }

    private void initArguments(){
        // chatMessage stays null when the intent lacks this extra; confirm then returns at once,
        // though tapping a row still opens a chat.
        chatMessage = (ChatMessageBean) getIntent().getSerializableExtra("chatMsgbean");
        currentUserId = UserUtils.getUserId(this);
    }

    private void bindListeners(){
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In select mode this clears every row's checkbox and hides the confirm bar;
                // otherwise it closes the screen.
                if (selectMode) {
                    for (MessageBean item:adapter.messages) {
                        item.setShowCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectMode=false;
                    bottomLayout.setVisibility(View.GONE);
                }else{
                    finish();
                }
            }
        });

        // Enters select mode with every row checkable and paints the confirm button in its
        // unselected colour, which onSelectionChanged repaints as rows are ticked.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (MessageBean item:adapter.messages) {
                    item.setShowCheck(true);
                }
                adapter.notifyDataSetChanged();

                selectMode=true;
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setCornerRadius(200);
                gd.setStroke(1, Color.parseColor("#cccccc"));
                gd.setColor(Color.parseColor("#cccccc"));
                confirmButton.setBackgroundDrawable(gd);

                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        adapter.setListener(new ForwardAdapter.forwardListener() {
            @Override
            public void onSelectionChanged() {
                // The button takes one colour when at least one row is ticked and the other at
                // zero; both branches set the same label, e.g. two ticked rows give "确定 (2)".
                if (adapter.checkedCount>0){
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setCornerRadius(200);
                    gd.setStroke(1, Color.parseColor("#37d1df"));
                    gd.setColor(Color.parseColor("#37d1df"));
                    confirmButton.setBackgroundDrawable(gd);
                    confirmButton.setText("确定 ("+adapter.checkedCount+")");
                }else{
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setCornerRadius(200);
                    gd.setStroke(1, Color.parseColor("#cccccc"));
                    gd.setColor(Color.parseColor("#cccccc"));
                    confirmButton.setBackgroundDrawable(gd);
                    confirmButton.setText("确定 ("+adapter.checkedCount+")");
                }

            }

            @Override
            public void onItemClick(MessageBean messageBean) {
                //点击监听
                if (messageBean.getChatFrom()==0){
                    openStoreService(messageBean.getStoreId(), messageBean.getStoreName());
                }else{
                    openRelationService();
                }
                finish();
            }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a forwarded message there is nothing to send.
                if (chatMessage==null){
                    return;
                }
                messageType = chatMessage.getType();
                // Each ticked row gets its own send and save with that row's receiver and store
                // id; sendViaWebSocket must run before saveChatMessage because it sets messageKey.
                for (MessageBean item : adapter.messages) {
                    if (item.isCheck()){
                        receiverId=item.getServicerAccount();
                        storeId=item.getStoreId();
                        // Only the content fields for the matching type are refreshed; fields for
                        // other types keep whatever an earlier pass left in them.
                        if (chatMessage.getType().equals(ChatConstant.TEXT_MSG_TYPE)){
                            Log.e("发了几条文本",receiverId+"--"+item.getServicerName());
                            textContent=chatMessage.getMessageContent();
                        }else if (chatMessage.getType().equals(ChatConstant.IMG_MSG_TYPE)){
                            Log.e("转发过来的",chatMessage.getUrl()+"---"+chatMessage.getImg());
                            mediaUrl=chatMessage.getUrl();
                        }else if(chatMessage.getType().equals(ChatConstant.GOODS_PUSH_TYPE)){
                            productName=chatMessage.getName();
                            productPrice=chatMessage.getPrice();
                            productImage=chatMessage.getImg();
                            productId=chatMessage.getId();
                            productStatus=chatMessage.getStatus();
                        }
                        //发一条
                        sendViaWebSocket();
                        saveChatMessage();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Builds the "msg" part of the payload from messageType and the content fields, e.g. a text
     * message gives type "text" plus its text, and a goods push adds name, price, img, id and
     * status. A type matching no branch yields an empty map.
     */
    private Map<String, Object> buildMessageContent() {

        Map<String, Object> msg = new HashMap<String, Object>(16);
        if (messageType.equals(ChatConstant.TEXT_MSG_TYPE)){
            msg.put("type", "text");
            msg.put("text",textContent);
        } else if (messageType.equals("img")){
            msg.put("type", ChatConstant.IMG_MSG_TYPE);
            msg.put("url",mediaUrl);
        } else if (messageType.equals(ChatConstant.SERVICE_EVAL_RESULT_TYPE)){
            msg.put("type", "service_eval_result");
        } else if (messageType.equals(ChatConstant.GOODS_PUSH_TYPE)){
            msg.put("type", "goods_push");
            msg.put("name",productName);
            msg.put("price",productPrice);
            msg.put("img",productImage);
            msg.put("id",productId);
            msg.put("status",productStatus);
        }

        return msg;
    }

    /**
     * Stores a local copy mirroring the message just sent, with the same key, type and content
     * fields, marked with userType 1 and state 1.
     */
    private void saveChatMessage() {
        ChatMessageBean msg = new ChatMessageBean();

        msg.setNewsTime(new Date());
        msg.setUserType(1);
        msg.setState(1);
        msg.setHeadImgUrl(headPicUrl);

        msg.setReceiveId(receiverId + "");
        msg.setOpenId(currentUserId + "");
        msg.setPatriarchId(receiverId);

        msg.setMessageContent(textContent);

        msg.setUrl(mediaUrl);
        msg.setType(messageType);
        msg.setIsEvaluate(isEvaluate);
        //获取聊天商品信息
        msg.setName(productName);
        msg.setPrice(productPrice);
        msg.setImg(productImage);
        msg.setProductId(productId);
        msg.setStatus(productStatus);

        msg.setKey(messageKey);
        msg.setCurrentId(currentUserId);
        msg.setShopId(storeId);
        // The store id is kept twice, as an int shop id and as its text form.
        msg.setStoreId(storeId + "");
        // dataId joins the current milliseconds and a random int, which may be negative, e.g. 1000
        // and -5 give "1000-5".
        msg.setDataId(new Date().getTime() + "" + new Random().nextInt());

        msg.save();
        Log.e("保存起来啦",receiverId+"--类型--"+messageType+"店铺id"+storeId+"--我的userid:"+currentUserId+"---");
    }

    /**
     * Asks ChatModule for a platform service account; on success opens the chat screen with that
     * account, a blank store name, store id 0 and the forwarded message, then posts
     * AnyEventType(111) on EventBus. On failure the error text is toasted and logged.
     */
    public void openRelationService() {
        disposable = ChatModule.INSTANCE.getRelationService(this, new contactServiceCallBack() {
            @Override
            public void onSuccess(ContactServiceBean contactServiceBean) {
                Log.e("联系平台客服成功", contactServiceBean.toString());
                String logo = contactServiceBean.getLogo();
                String servicerAccount = contactServiceBean.getServicerAccount();
                int servicerId = contactServiceBean.getServicerId();
                String servicerName = contactServiceBean.getServicerName();
                IntentUtils.openChatWithMessage(ForwardChatActivity.this, logo, servicerAccount, servicerId, "", servicerName, 0, chatMessage, 1);
                EventBus.getDefault().post(new AnyEventType(111));
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(ForwardChatActivity.this, t.getMessage());
                Log.e("联系平台客服失败", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * A non-empty result hides the empty view and goes to messageHandler, a null or empty one
     * shows the empty view, and an error hides it and asks the handler for a toast.
     */
    public void loadChatList() {
        disposable = ChatModule.INSTANCE.getChatList(this, new ChatListCallBack() {
            @Override
            public void onSuccess(MSFHttpResult<List<MessageBean>> list) {
                if (list.getData() != null && list.getData().size() > 0) {
                    emptyLayout.setVisibility(View.GONE);

                    Message message = messageHandler.obtainMessage(MSG_UPDATE_LIST, list.getData());
                    messageHandler.sendMessage(message);

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable t) {
                emptyLayout.setVisibility(View.GONE);
                Message message = messageHandler.obtainMessage(MSG_SHOW_TOAST);
                messageHandler.sendMessage(message);
            }
        });
    }

    public void sendViaWebSocket() {
        // Serialises the payload map to JSON with fastjson and hands it to the
        // WebSocketClientUtilis singleton, fetched with the application context.
        Map<String, Object> params = buildMessageParams();
        WebSocketClientUtilis.getInstance(this.getApplicationContext())
                .sendMessage(JSON.toJSONString(params));
    }

    /**
     * Created during activity construction on the main thread, so with no looper argument it
     * handles messages on that thread, where adapter and view updates must run.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message's obj is cast to the list, so a toast message, which carries no obj,
            // sets messages to null.
            messages = (List<MessageBean>) msg.obj;
            //更新chat list
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    if (messages != null) {
                        adapter.setMessages(messages);
                        // The adapter is set on the list view again on every update.
                        forwardListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_SHOW_TOAST:
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The list last delivered by messageHandler.
     */
    List<MessageBean> messages;
    @Override
    protected void onResume() {
        // Reloads the conversations each time the screen comes to the foreground.
        super.onResume();
        loadChatList();
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        //获取传递过来的聊天消息
        initArguments();
        emptyLayout = findViewById(R.id.ll_empty);
        leftButton = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        forwardListView = findViewById(R.id.lv_forward_chat);
        confirmButton = findViewById(R.id.tv_confirm);
        bottomLayout=findViewById(R.id.ll_chat_bottom_view);

        adapter = new ForwardAdapter(this);
        storeId=getIntent().getIntExtra("storeId",0);
        bindListeners();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_forward_chat, null, false);
    }

    /**
     * On success opens the chat with the forwarded message, using the store name from the
     * response, since the local storeName shadows the parameter, and the storeId parameter, which
     * is final so the callback can read it.
     */
    public void openStoreService(final int storeId, String storeName) {
        disposable = ChatModule.INSTANCE.contactService(this, storeId, new contactServiceCallBack() {
            @Override
            public void onSuccess(ContactServiceBean contactServiceBean) {
                String logo = contactServiceBean.getLogo();
                String servicerAccount = contactServiceBean.getServicerAccount();
                int servicerId = contactServiceBean.getServicerId();
                String servicerName = contactServiceBean.getServicerName();
                String storeName = contactServiceBean.getStoreName();
                IntentUtils.openChatWithMessage(ForwardChatActivity.this, logo, servicerAccount, servicerId, storeName, servicerName, storeId, chatMessage, 1);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(ForwardChatActivity.this, t.getMessage());
                Log.e("联系客服失败", String.valueOf(t.getMessage()));
            }
        });
    }

}
