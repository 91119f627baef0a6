/*
 * Runs a one-to-one chat screen: it reads the chat target and a resource context from the
 * launching intent, loads recent history, and sends text and image messages through EaseModule
 * while showing them in a ChatAdapter list. initData fixes the setup order: views and adapter
 * first, then intent extras, then the peer's info, which loads history and registers the
 * new-message broadcast receiver, then the permission request. Images go from the camera or
 * gallery to a placeholder message, then to an upload, and then to a send that uses the uploaded
 * URL. Upload, send and broadcast callbacks report back through chatHandler, so adapter changes
 * happen on the thread that created the activity. uploadedUrls maps local image paths to uploaded
 * URLs and retryCounts counts failures per message id; both decide whether a later attempt updates
 * the existing message or replaces it.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lorletia.iflashbuy.chat.activity.adapter.ChatAdapter;
import com.lorletia.iflashbuy.chat.activity.dialog.ChatLeaveDialog;
import com.lorletia.iflashbuy.chat.activity.dialog.ReSendDialog;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.utils.MsgJsonUtils;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.ConnectedCallback;
import com.lorletia.iflashbuy.ease.callback.GetHistoryCallback;
import com.lorletia.iflashbuy.ease.callback.SendChatMsgCallback;
import com.lorletia.iflashbuy.ease.callback.SendMsgCallback;
import com.lorletia.iflashbuy.ease.entity.ChatContent;
import com.lorletia.iflashbuy.ease.entity.ShopCustomer;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.UploadListener;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.ChatListView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天Activity
 */
public class ChatSingleActivity extends ChatBaseActivity implements View.OnClickListener, ConnectedCallback {
    /**
     * 拍照
     */
    private static final int REQUEST_CAMERA = 100;
    protected Button sendButton;
    protected ImageButton imageButton;
    protected EditText inputEdit;
    private ChatListView chatListView;
    private ChatAdapter chatAdapter;
    private String targetJid;
    private String chatType;
    private String resourceId;
    private int resourceType;
    private String chatName;
    /**
     * Local image path to uploaded URL, written from the upload callback; sendMessage and the
     * resend dialog read it so a photo already uploaded is not uploaded again.
     */
    protected Map<String, String> uploadedUrls = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Failure count per message id (all callers pass ids, despite the parameter names); zero means
     * the first attempt, which changes what the upload handlers do.
     */
    protected Map<String, Integer> retryCounts = new HashMap<>();
    private boolean uploading = true;
    /**
     * Tracks whether the bottom panel is showing, so the image button can toggle it.
     */
    private boolean bottomShown = false;
    private ChatBottomFragment bottomFragment;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes to this file and returns no path.
     */
    private String cameraImagePath;
    private String storeId;
    private ShopCustomer shopCustomer;
    private boolean receiverRegistered = false;
    /**
     * True from createView until the first message passes through addMessageToList, which marks
     * only that message as the first of this chat session.
     */
    private boolean firstChat = false;

    @Override
    protected void handleClick(View v) {

    }

    /**
     * 最大消息长度
     */
    private static final int MAX_MSG_LENGTH = 100;
    /**
     * 每页显示聊天条数
     */
    private static final int MAX_PAGE_SIZE = 30;
    /**
     * Custom what codes that chatHandler handles next to the R.id codes: 111 only refreshes the
     * list, 112 disables the product link after a blank send succeeds.
     */
    private static final int MSG_NOTIFY_DATA = 111;
    public static final int MSG_CLEAR_LIST = 112;

    /**
     * Collects only the permissions not yet granted (camera, external storage) and asks for them
     * together with request code 16; when both are already granted, no request is made.
     */
    private void checkAndRequestPermissions() {
        List<String> permsToRequest = new ArrayList<>();
        Context context = getApplicationContext();
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.CAMERA)) {
            permsToRequest.add(Manifest.permission.CAMERA);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int count = permsToRequest.size();
        if (count > 0) {
            String[] perms = new String[count];
            for (int i = 0; i < count; i++) {
                perms[i] = permsToRequest.get(i);
            }
            PermissionUtil.INS.request(this, perms, 16);
        }
    }

    /**
     * Sends a message with empty content as type 1, carrying resourceId and resourceType; the true
     * flag makes a successful send post MSG_CLEAR_LIST instead of marking a list item sent. Unlike
     * sendChatMessage, it does not add the message to the list.
     */
    private String sendBlankMessage() {
        ChatMessage chatMessage = new ChatMessage();
        String hxMsgId = prepareMessage(chatMessage);
        String sendTime = chatMessage.getDate();
        String toId = targetJid;
        String sendId = EaseModule.INS.getChatAccount();

        ChatContent content = new ChatContent();
        content.setHxMsgId(hxMsgId);
        content.setSendTime(sendTime);
        content.setSendId(sendId);
        content.setToId(toId);
        content.setResourceId(resourceId);
        content.setResourceType(resourceType);
        content.setMsgContent("");
        content.setMsgType(1);
        String contentStr = MsgJsonUtils.toJson(content);

        sendTextMessageToServer(chatMessage, hxMsgId, sendTime, 1, contentStr
                , sendId, true);
        return hxMsgId;
    }

    /**
     * Maps chat_type to the resource sent with blank messages: "4" product (type 1, productId),
     * "6" store (type 2, storeId), "2" order (type 3, orderId); any other value gives an empty id,
     * and resourceType keeps its default of 0. chatAdapter must already exist, because the product
     * branch writes to it.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        targetJid = bundle.getString("toJid");
        chatType = bundle.getString("chat_type");
        chatName = bundle.getString("chat_name");
        storeId = bundle.getString("storeId");
        if (TextUtils.equals(chatType, "4")) {
            resourceId = bundle.getString("productId");
            resourceType = 1;
            //上个页面传进来的商品
            ProductItem productItem = (ProductItem) bundle.getSerializable("chat_product_info");
            if (productItem != null) {
                chatAdapter.setProduct(productItem);
                //添加商品icon
                ChatMessage goodsFlag = new ChatMessage();
                goodsFlag.setType(4);
                chatAdapter.addMessage(goodsFlag);
            }
        } else if (TextUtils.equals(chatType, "6")) {
            resourceId = storeId;
            resourceType = 2;
        } else if (TextUtils.equals(chatType, "2")) {
            resourceId = bundle.getString("orderId");
            resourceType = 3;
        } else {
            resourceId = "";
        }
    }

    /**
     * Reads the stored conversation on a worker thread and hands a non-empty result to chatHandler
     * for display. When the target is empty or nothing is stored, it loads the remote history
     * instead.
     */
    private void loadLocalHistory() {
        new Thread(() -> {
            List<ChatMessage> lstData = new ArrayList<>();
            if (!TextUtils.isEmpty(targetJid)) {
                String friendId = targetJid;
                lstData = EaseModule.INS.getDbMessageListByPage(
                        friendId);
            }
            if (lstData != null && lstData.size() > 0) {
                chatHandler.obtainMessage(R.id.refreshView, lstData).sendToTarget();
            } else {
                loadRemoteHistory();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler chatHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            // Only the upload messages carry these extras; for other codes getData gives an empty
            // Bundle and both strings are null.
            Bundle data = msg.getData();
            String localMsgId = data.getString("chat_msg_id");
            String localPicPath = data.getString("chat_local_image");
            if (flag == R.id.refreshView) {
                // Holds messages from the local or remote history query. Older messages go before
                // the current ones, and the selection jumps past the end so the newest stay
                // visible. An empty page turns off pull-to-refresh.
                List<ChatMessage> messageList = (List<ChatMessage>) msg.obj;
                if (messageList != null && messageList.size() > 0) {
                    chatAdapter.prependMessages(messageList);
                    chatListView.setSelection(chatAdapter.getCount() + 1);
                    chatAdapter.notifyDataSetChanged();
                } else {
                    chatListView.setCanRefresh(false);
                }
                chatListView.hideHeader();
            } else if (flag == R.id.handler_type_deleteHistory) {
                chatAdapter.clearMessages();
                chatAdapter.notifyDataSetChanged();
            } else if (flag == MSG_NOTIFY_DATA) {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            } else if (flag == R.id.upload_photo_fail) {
                // 上传图片失败
                ToastUtils.showToast(getApplicationContext(), "上传图片失败！");
                // On the first failure (count 0) the placeholder is marked failed with state 2.
                // Later failures only redraw, because the message is already in its failed state.
                // The count is raised in both cases.
                int retryCount = getRetryCount(localMsgId);
                if (retryCount == 0) {
                    // 修改消息为发送失败状态
                    updateImageSendFailed(localMsgId, localPicPath);
                } else {
                    // 重试后，需要刷新消息
                    chatAdapter.notifyDataSetChanged();
                }
                // 累加失败次数
                incrementRetryCount(localMsgId);
            } else if (flag == R.id.upload_photo) { // 上传图片成功
                String picUrl = (String) msg.obj;
                // Only a URL that starts with http is accepted; any other result from the uploader
                // is dropped without a message.
                if (!TextUtils.isEmpty(picUrl) && (picUrl.startsWith("http") || picUrl.startsWith("https"))) {
                    int retryCount = getRetryCount(localMsgId);
                    // On the first attempt the existing placeholder gets the URL and is sent.
                    // After a failure the placeholder is removed and a new message is built from
                    // the local path; sendMessage then finds the cached URL in uploadedUrls.
                    if (retryCount == 0) {
                        // 修改消息为已上传状态，并发送
                        updateImageUploaded(localMsgId, picUrl);
                    } else {
                        sendLocalImage(localPicPath, localMsgId);
                    }
                }
            } else if (flag == R.id.chat_new_message) { // 收到新消息
                ChatMessage newMsg = (ChatMessage) msg.obj;
                if (null != newMsg && null != chatAdapter) {
                    addMessageToList(newMsg);
                }
            } else if (flag == MSG_CLEAR_LIST) {
                chatAdapter.disableProductLink();
            }
        }
    };

    /**
     * Asks for the last 30 days: 30L*24*60*60*1000 = 2,592,000,000 ms. That is more than the int
     * limit of 2,147,483,647, so the long literal is needed to keep the product from overflowing.
     * Results for a different user are ignored, and a failure leaves the list unchanged.
     */
    private void loadRemoteHistory() {
        String account = EaseModule.INS.getChatAccount();
        long endTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        EaseModule.INS.getMessageHistory(account
                , targetJid, startTime, endTime, new GetHistoryCallback() {
                    @Override
                    public void onHistoryLoaded(String username, List<ChatMessage> messageList) {
                        if (TextUtils.equals(username, targetJid)) {
                            if (messageList != null && messageList.size() > 0) {
                                chatHandler.obtainMessage(R.id.refreshView, messageList).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onHistoryFailure() {

                    }
                });

    }

    /**
     * Both panel helpers use commitAllowingStateLoss, so they can also run from click callbacks
     * after the state has been saved without throwing.
     */
    private void hideBottomFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(bottomFragment).commitAllowingStateLoss();
    }

    /**
     * 显示对方用户信息
     */
    private void loadShopCustomerInfo() {
        // The local targetJid below shadows the field. The customer's user name goes to the
        // adapter as the peer id, and the field is passed separately as this.targetJid. With no
        // customer on record, the name, id and remark stay empty.
        shopCustomer = EaseModule.INS.getShopCustomer(targetJid);
        String targetName = "";
        String targetJid = "";
        if (shopCustomer != null) {
            targetName = shopCustomer.getDisplayName();
            targetJid = shopCustomer.getUserName();
        }
        String userName = AppModule.INS.userModule().getUserMobile();
        String myJid = AppModule.INS.userModule().getUserId();
        if (shopCustomer != null) {
            targetName = shopCustomer.getDisplayName();
            targetJid = shopCustomer.getUserName();
        }
        String remark = shopCustomer != null ? shopCustomer.getRemark() : "";
        chatAdapter.setChatInfo(targetName, targetJid, myJid, userName, remark, this.targetJid);
        // History loading and receiver registration start here, after the adapter knows both
        // parties, so incoming and loaded messages display with the right identities.
        refreshHistory();
        registerNewMessageReceiver();
    }

    /**
     * 标记消息已读
     */
    private void markMessagesRead() {
        EaseModule.INS.setReadStatus(targetJid);
    }

    /**
     * 展示底部下拉View
     */
    private void showBottomFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(bottomFragment).commitAllowingStateLoss();
    }

    private void refreshHistory() {
        loadRemoteHistory();
    }

    /**
     * 发送图片消息
     */
    private void sendLocalImage(String imagePath, String myFleFacePath) {
        // The message id is passed in the second parameter. The old list entry with that id is
        // removed, and a new message is built and sent from the local path.
        chatAdapter.removeMessage(myFleFacePath);
        sendImageByPath(imagePath);
    }

    /**
     * 上传图片
     *
     * @param imagePath 图片地址
     */
    private void uploadImage(final String imagePath, final String msgId) {
        // Both outcomes are posted to chatHandler with the message id and local path as extras.
        // The handler then finds the placeholder by id and can rebuild the message from the path
        // on a retry.
        uploading = true;
        AppModule.INS.uploadModule().compressAndUpload(imagePath, new UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                uploading = false;
                //保存消息url
                uploadedUrls.put(imagePath, url);
                Message msg = chatHandler.obtainMessage(R.id.upload_photo, url);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("chat_msg_id", msgId);
                bundle.putCharSequence("chat_local_image", imagePath);
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void onUploadFailure(String msg) {
                uploading = false;
                Message message = chatHandler.obtainMessage(R.id.upload_photo_fail);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("chat_msg_id", msgId);
                bundle.putCharSequence("chat_local_image", imagePath);
                message.setData(bundle);
                message.sendToTarget();
            }
        });
    }

    /**
     * 修改消息为已上传状态，并发送
     */
    private void updateImageUploaded(String msgId, String picPath) {
        // findMessage is trusted to return the placeholder made by createImageMessage. Putting the
        // http URL into filePath makes sendMessage send it directly as an image (type 2).
        if (null != chatAdapter) {
            ChatMessage imageMessage = chatAdapter.findMessage(msgId);
            imageMessage.setFilePath(picPath);
            chatAdapter.notifyDataSetChanged();

            sendMessage(imageMessage);
        }
    }

    @Override
    public void onError(String account) {
        // Shows the account-removed dialog; confirming it closes the screen.
        showLeaveDialog2(String.format(getString(R.string.chat_user_removed), account), true);
    }

    /**
     * Prefers the app's user id and falls back to the chat account when that id is empty.
     */
    protected String getCurrentAccount() {
        String userId = AppModule.INS.userModule().getUserId();
        return TextUtils.isEmpty(userId) ? EaseModule.INS.getChatAccount() : userId;
    }

    public void initViews() {
        chatListView = (ChatListView) findViewById(R.id.lv_chat);
        // Built before readIntentExtras runs, because the product branch there adds to the
        // adapter.
        chatAdapter = new ChatAdapter(getApplicationContext());
        chatListView.setAdapter(chatAdapter);
        sendButton = (Button) findViewById(R.id.btn_send_msg);
        imageButton = (ImageButton) findViewById(R.id.ib_image);
        inputEdit = (EditText) findViewById(R.id.edt_message_content);

        readIntentExtras();
        setTitleText(chatName);

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        // finish() only schedules the close, so the rest of this method still runs with an empty
        // target.
        if (TextUtils.isEmpty(targetJid)) {
            Toast.makeText(getApplicationContext(), getString(R.string.get_user_null), Toast.LENGTH_SHORT).show();
            finish();
        }
        // When the adapter calls onSendSuccess it opens the resend dialog for that message, and
        // onSendFailure sends a blank message.
        chatAdapter.setSendMsgCallback(new SendMsgCallback() {
            @Override
            public void onSendSuccess(ChatMessage msg) {
                showResendDialog(msg);
            }

            @Override
            public void onSendFailure() {
                sendBlankMessage();
            }
        });
        markMessagesRead();

        // 底部功能面板
        bottomFragment = (ChatBottomFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_post_input);
        bottomFragment.setBottomClickListener(new ChatBottomFragment.BottomClickListener() {
            @Override
            public void onRightClick() {
                NavigationUtils.pickFromGallery(ChatSingleActivity.this);
                hideBottomFragment();
            }

            @Override
            public void onLeftClick() {
                hideBottomFragment();
                Context context = getApplicationContext();

                // The camera is started only if some app can handle the capture intent. Its output
                // goes to a temp file shared through FileProvider7, and the absolute path is kept
                // for the result.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = FileUtils.getTempImageFile(FileUtils.getPhotoFileName());
                    Uri photoUri = FileProvider7.getUriForFile(context, photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    cameraImagePath = photoFile.getAbsolutePath();
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }
        });
        hideBottomFragment();
    }

    protected void registerNewMessageReceiver() {
        // Setting the flag first lets unregisterNewMessageReceiver skip the call when registration
        // never happened; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("iflashbuy.keystore.newmessage");
        registerReceiver(newMessageReceiver2, filter);
    }

    protected void unregisterNewMessageReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(newMessageReceiver2);
        }
    }

    private BroadcastReceiver newMessageReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("iflashbuy.keystore.newmessage".equals(intent.getAction())) {
                onNewMessageReceived(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result carries no data; the photo is found through cameraImagePath. A
        // placeholder message is added, then uploaded under its id.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (TextUtils.isEmpty(cameraImagePath)) {
                    ToastUtils.showToast(this, R.string.send_image_fail);
                    return;
                }
                File imgFile = new File(cameraImagePath);
                if (imgFile.exists()) {
                    String localPicPath = createImageMessage(cameraImagePath);
                    uploadImage(cameraImagePath, localPicPath);
                } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.image_no_exist);
                }
            }
        } else if (requestCode == 300) { // 从系统图库返回
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    Uri imageUri = data.getData();

                    // 从返回的Uri中读取文件路径
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Reads the file path from the DATA column of the returned content Uri. If the
                    // query returns no cursor, it falls back to FileUtils on the Uri. A null or
                    // empty path is ignored later by sendImageFromPath.
                    Cursor cursor = resolver.query(imageUri, filePathColumn, null, null, null);
                    if (null != cursor) {
                        String imagePath = null;
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                imagePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                        sendImageFromPath(imagePath);
                    } else if (null != imageUri) {
                        sendImageFromPath(FileUtils.getUriFilePath(imageUri));
                    }
                } else {
                    ToastUtils.showToast(this, R.string.send_image_fail);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_msg) {
            String content = inputEdit.getText().toString();

            // For example, 101 characters show the too-long toast and the text stays in the box.
            // Empty input sends nothing but still clears the box.
            int length = content.length();
            if (length > MAX_MSG_LENGTH) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_too_long), Toast.LENGTH_SHORT).show();
                return;
            }
            if (length > 0) {
                ChatMessage newMsg = new ChatMessage();
                newMsg.setMsgContent(content);
                sendChatMessage(newMsg);
            }
            inputEdit.setText("");
        } else if (id == R.id.ib_image) {
            // Toggles the bottom panel and keeps bottomShown in step with it.
            if (bottomShown) {
                hideBottomFragment();
                bottomShown = false;
            } else {
                showBottomFragment();
                bottomShown = true;
            }
        } else if (id == R.id.imgbtn_goback) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the receiver is removed while the activity is still
        // valid.
        unregisterNewMessageReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onKicked(String msg) {
        // Shows the logged-in-elsewhere dialog; confirming it finishes the activity.
        showLeaveDialog2(String.format(getString(R.string.login_another_device), msg), true);
    }

    @Override
    public void initData() {
        // The order matters: initViews makes the adapter and reads the extras that
        // loadShopCustomerInfo needs (targetJid) before history is requested.
        setLayoutMinHeight(this, R.id.ll_status);
        initViews();
        loadShopCustomerInfo();
        checkAndRequestPermissions();
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_chat_single, null, false);
        // Set here so the first message added after the view is created is flagged as the first in
        // this chat session.
        firstChat = true;
        return v;
    }

    /**
     * Adds a new image message for the path to the list and sends it at once. sendMessage looks up
     * the uploaded URL for the path.
     */
    private String sendImageByPath(String path) {
        ChatMessage message = new ChatMessage();
        message.setMsgContent("发送图片");
        message.setFilePath(path);
        return sendChatMessage(message);
    }

    /**
     * 重新发送
     */
    private void showResendDialog(ChatMessage msg) {
        FragmentManager fm = getSupportFragmentManager();
        ReSendDialog dialog = new ReSendDialog();
        // Resends the copy held by the adapter, found by id. An image with no cached URL is
        // uploaded again under the same id, and the upload handlers finish the send.
        dialog.setListener(new ReSendDialog.ReSendClickListener() {

            @Override
            public void onResend() {
                String msgId = msg.getMsgId();
                if (msg.isImageMsg()) {
                    String filePath = msg.getFilePath();
                    // 判断图片是否已经存在上传成功
                    String existUrl = getUploadedUrl(filePath);
                    if (TextUtils.isEmpty(existUrl)) {
                        uploadImage(filePath, msgId);
                    } else {
                        ChatMessage foundMessage = chatAdapter.findMessage(msgId);
                        if (null != foundMessage) {
                            // 使用查找出来的消息，不使用回调参数
                            sendMessage(foundMessage);
                        }
                    }
                } else {
                    ChatMessage foundMessage = chatAdapter.findMessage(msgId);
                    if (null != foundMessage) {
                        // 使用查找出来的消息，不使用回调参数
                        sendMessage(foundMessage);
                    }
                }
            }
        });
        dialog.show(fm, "ReSendDialog");
    }

    /**
     * Keeps the local path on the message so a later resend can upload the same file again; state
     * 2 is the state every failure path sets.
     */
    private void updateImageSendFailed(String msgId, String filePath) {
        if (null != chatAdapter) {
            ChatMessage imgMessage = chatAdapter.findMessage(msgId);
            imgMessage.setFilePath(filePath);
            imgMessage.setMsgState(2);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores a null or empty path. Otherwise a placeholder is added and its id is tied to the
     * upload.
     */
    private void sendImageFromPath(String imagePath) {
        if (imagePath != null && imagePath.length() > 0) {
            String msgId = createImageMessage(imagePath);
            uploadImage(imagePath, msgId);
        }
    }

    @NonNull
    private String prepareMessage(ChatMessage message) {
        // 时间
        String curTime = System.currentTimeMillis() + "";
        message.setDate(curTime);
        message.setToId(targetJid);
        message.setName(chatName);
        message.setIsRead(1);
        message.setType(0);
        message.setResourceType(0);
        message.setMsgState(3);
        String msgId = message.getMsgId();
        if (TextUtils.isEmpty(msgId)) {
            msgId = "Android" + System.currentTimeMillis();
            message.setMsgId(msgId);
        }
        return msgId;
    }

    /**
     * Adds an unsent image message that holds the local path and returns its id. The upload
     * callbacks use that id to find the message.
     */
    protected String createImageMessage(String imagePath) {
        ChatMessage message = new ChatMessage();
        message.setMsgContent("发送图片");
        message.setFilePath(imagePath);
        String msgId = prepareMessage(message);
        chatAdapter.addMessage(message);
        return msgId;
    }

    /**
     * Returns an empty string, not null, when the path was never uploaded. Callers test for that
     * with TextUtils.isEmpty.
     */
    protected String getUploadedUrl(String imagePath) {
        if (null != uploadedUrls) {
            String uploadedUrl = uploadedUrls.get(imagePath);
            if (null != uploadedUrl) {
                return uploadedUrl;
            }
        }
        return "";
    }

    @Override
    public void onDisconnected() {
        showLeaveDialog2(getString(R.string.net_connected_fail), false);
    }

    private void addMessageToList(ChatMessage newMessage) {
        // Each message goes into the list with the current firstChat value; only the first message
        // after createView carries true.
        newMessage.setEnterFirstChat(firstChat);
        chatAdapter.addMessage(newMessage);
        if (firstChat) {
            firstChat = false;
        }
    }

    /**
     * 发送聊天信息
     *
     * @param msgToSend 待发送消息
     */
    private String sendMessage(ChatMessage msgToSend) {
        // The payload type depends on filePath. An http path is sent as is. A local path is
        // swapped for its uploaded URL. With no file, or a local path that has no upload recorded,
        // the message goes as text (type 1) with its text content.
        String hxMsgId = prepareMessage(msgToSend);
        String localPicPath = msgToSend.getFilePath();
        String filePath;
        if (null != localPicPath) {
            if (localPicPath.startsWith("http")) { // 未用本地图片
                filePath = localPicPath;
            } else { // 使用本地图片
                filePath = getUploadedUrl(localPicPath);
            }
        } else { // 不是图片消息
            filePath = "";
        }
        String sendTime = msgToSend.getDate();
        String sendId = EaseModule.INS.getChatAccount();

        ChatContent content = new ChatContent();
        content.setHxMsgId(hxMsgId);
        content.setSendTime(sendTime);
        content.setSendId(sendId);
        content.setToId(targetJid);
        // The first-chat flags are copied from the message into the JSON payload.
        content.setEnterFirstChat(msgToSend.isEnterFirstChat());
        content.setEnterDayFirstChat(msgToSend.isEnterDayFirstChat());
        int msgType = 1;
        String msgContent;
        if (!TextUtils.isEmpty(filePath)) { // 图片消息
            msgContent = filePath;
            msgType = 2;
        } else { // 文本消息
            msgContent = msgToSend.getMsgContent();
        }
        content.setMsgContent(msgContent);
        content.setMsgType(msgType);
        String contentStr = MsgJsonUtils.toJson(content);
        sendTextMessageToServer(msgToSend, hxMsgId, sendTime, msgType, contentStr,
                sendId, false);
        return hxMsgId;
    }

    /**
     * A missing entry counts as zero, so a message that has not failed is on its first attempt.
     */
    protected int getRetryCount(String filePath) {
        Integer retryCount = retryCounts.get(filePath);
        return null != retryCount ? retryCount : 0;
    }

    /**
     * The broadcast may arrive off the handler's thread, so the message is added through
     * chatHandler. Once it is delivered, the conversation is marked read.
     */
    public void onNewMessageReceived(Intent intent) {
        Serializable data = intent.getSerializableExtra("chatMessage.key");
        ChatMessage newMsg = (ChatMessage) data;
        chatHandler.obtainMessage(R.id.chat_new_message, newMsg).sendToTarget();
        markMessagesRead();
    }

    /**
     * 退出
     *
     * @param title 显示文字
     */
    protected void showLeaveDialog2(String title, boolean isFinishActivity) {
        // Shows a dialog and a long toast with the same text. Confirming the dialog closes the
        // screen only when isFinishActivity is true.
        FragmentManager fm = getSupportFragmentManager();
        ChatLeaveDialog dialog = new ChatLeaveDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        dialog.setArguments(bundle);
        dialog.setListener(new ChatLeaveDialog.ChatLeaveListener() {
            @Override
            public void onConfirm() {
                if (isFinishActivity) {
                    finish();
                }
            }
        });
        dialog.show(fm, "ChatLeaveDialog");
        Toast.makeText(getApplicationContext(), title, Toast.LENGTH_LONG).show();
    }

    /**
     * 发送聊天信息
     *
     * @param msgToSend 待发送消息
     */
    protected String sendChatMessage(ChatMessage msgToSend) {
        // The message is added to the list before it is sent, so it shows in its sending state (3)
        // at once; the send callback updates that same object.
        addMessageToList(msgToSend);
        return sendMessage(msgToSend);
    }

    /**
     * 发送文本消息到服务器，上层入参不要改动
     *
     * @param msgToSend  发送的消息
     * @param hxMsgId    消息id
     * @param sendTime   发送时间
     * @param msgType    消息类型
     * @param msgContent 消息内容
     * @param sendId     发送id
     */
    private void sendTextMessageToServer(final ChatMessage msgToSend, String hxMsgId, String sendTime,
                                         int msgType, String msgContent, String sendId, final boolean isBlankMessage) {
        // sendTime must be a numeric string; prepareMessage always gives the current time in ms.
        long sendTimeLong = Long.parseLong(sendTime);
        EaseModule.INS.sendTextMessage(targetJid, sendId,
                msgContent, hxMsgId, msgType, sendTimeLong, new SendChatMsgCallback() {
                    @Override
                    public void onSendSuccess(String messageId, String sendedTime, String from) {
                        // A blank send only disables the product link. A normal send is marked
                        // state 1 and the list is refreshed through the handler.
                        if (isBlankMessage) {
                            chatHandler.obtainMessage(MSG_CLEAR_LIST).sendToTarget();
                        } else {
                            msgToSend.setMsgState(1);
                            chatHandler.obtainMessage(MSG_NOTIFY_DATA, null).sendToTarget();
                        }
                    }

                    @Override
                    public void onSendError(final int errorCode, String errorMsg) {
                        // The failure state is set at once, but the toast, the finish and the
                        // count update run on the UI thread. Error code 201 means the user is not
                        // logged in: it closes the screen and does not count a retry.
                        msgToSend.setMsgState(2);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode == 201) {
                                    Toast.makeText(getApplicationContext(), R.string.user_is_not_login, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // 累加失败次数
                                    incrementRetryCount(msgToSend.getMsgId());
                                    Toast.makeText(getApplicationContext(), R.string.chat_send_message_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Counts one more failure for the key, starting from zero when the key is absent; for example,
     * absent becomes 1, and 1 becomes 2.
     */
    protected void incrementRetryCount(String msgFilePath) {
        Integer retryCount = retryCounts.get(msgFilePath);
        int countInt = null != retryCount ? retryCount.intValue() : 0;
        countInt++;
        retryCounts.put(msgFilePath, countInt);
    }

    @Override
    public void onConnected() {
        // Shows the net_disconnected text in a dialog that does not finish the activity.
        showLeaveDialog2(getString(R.string.net_disconnected), false);
    }
}
