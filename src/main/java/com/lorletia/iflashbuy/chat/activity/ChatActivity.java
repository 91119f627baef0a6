/*
 * Runs a customer-service chat screen in which text, images and goods cards go out as JSON through
 * a shared WebSocket client, and each sent message is also saved as a LitePal ChatMessageBean row
 * that feeds the RecyclerView list. Outgoing data travels through shared fields such as
 * messageType, messageContent, imageUrl and the goods fields. A sender sets those fields, calls
 * sendSocketMessage, which builds the payload and sets messageKey, and then calls
 * saveAndSendMessage, which stores a row under that key and appends it to the list. Incoming rows
 * arrive through a local broadcast, while send status and transfer requests come through handlers
 * registered with the socket client. A one-second countdown handler, started by each saved
 * message, can hand the conversation over to another servicer. A separate group of members near
 * the end supports a ChatListView-based chat keyed by jid.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.WebSocketClientUtilis;
import com.lorletia.iflashbuy.chat.activity.adapter.ChatRecordAdapter;
import com.lorletia.iflashbuy.chat.adapter.ChatAdapter;
import com.lorletia.iflashbuy.chat.activity.fragment.AlreadyBuyFragment;
import com.lorletia.iflashbuy.chat.activity.fragment.BuyCarFragment;
import com.lorletia.iflashbuy.chat.activity.fragment.CollectionFragment;
import com.lorletia.iflashbuy.chat.activity.fragment.FootPrintFragment;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.entity.gson.OrderItem;
import com.lorletia.iflashbuy.chat.utils.UserChatManager;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.GetChatUserCallback;
import com.lorletia.iflashbuy.ease.callback.ReceivedMsgCallback;
import com.lorletia.iflashbuy.ease.entity.ChatEntUser;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.chat.ChatMessageBean;
import com.lorletia.iflashbuy.entity.chat.TransferInfo;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.UploadListener;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.StringCallBack;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.chat.TransferServiceCallBack;
import com.lorletia.iflashbuy.module.callback.user.GetLeaguerCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.SoftKeyBoardListener;
import com.lorletia.iflashbuy.utils.TimeRender;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.ChatListView;
import com.lorletia.iflashbuy.widget.ContainsEmojiEditText;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;
import com.hyphenate.chat.EMMessage;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, GetChatUserCallback,
        ReceivedMsgCallback {
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivReturn, ivChatAdd;
    private TextView tvSendMsg;// 发送消息
    protected ContainsEmojiEditText etChat; // 发送消息输入框
    private RecyclerView recyclerChat;
    private ChatRecordAdapter recordAdapter;// 聊天记录适配器
    /**
     * Request code passed to the camera intent from the ll_gamera click and from openCamera;
     * onActivityResult uses the same value to find the photo result.
     */
    private static final int REQUEST_CAMERA = 100; //拍照的请求码
    private static final int REQUEST_STORAGE = 100;
    //声明标记字段
    private static final int UPLOAD_START = 11;
    private static final int UPLOAD_PROGRESS = 12;
    private static final int UPLOAD_CANCEL = 13;
    /**
     * Of these upload codes, uploadHandler acts only on UPLOAD_SUCCESS and UPLOAD_FAIL; any other
     * code falls through its switch and does nothing.
     */
    private static final int UPLOAD_SUCCESS = 14;
    private static final int UPLOAD_FAIL = 15;
    /**
     * 全部的消息
     */
    private List<ChatMessageBean> allMessages = new ArrayList<>();
    /**
     * 去重集合
     */
    private Set<String> messageKeys = new HashSet<>();
    /**
     * Set in initData together with chatReceiver; onDestroy unregisters the receiver only when
     * both are non-null.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver chatReceiver;
    private PopupWindow popupWindow;
    private View.OnClickListener copyListener;
    private View.OnClickListener forwardListener;
    private View.OnClickListener deleteListener;
    private View.OnClickListener pasteListener;
    /**
     * selectedMessage and otherSelectedMessage are read by the copy, forward and delete popup
     * listeners; selectedType picks which one they act on.
     */
    private ChatMessageBean selectedMessage;
    private ChatMessageBean otherSelectedMessage, forwardMessage;
    /**
     * fromForward is 1 when the launching intent carried a message to forward; applyForwardMessage
     * resets it to 0 so a later onResume does not send it again. selectedType 1 selects
     * selectedMessage, and any other value selects otherSelectedMessage.
     */
    private int fromForward = 0, selectedType = 1;
    /**
     * Baseline time in milliseconds for the time-stamp pass; each rebuild resets it from the first
     * message and may move it forward during the loop.
     */
    private long lastShowTime;
    ClipboardManager clipboardManager;
    private ChatRecordAdapter.ChatEvaluateListener evaluateListener;
    /**
     * Both start as "0" and are replaced in readIntentExtras. receiveId is the socket "receiveId"
     * and the patriarchId of saved rows, and transfers later switch it to another servicer
     * account.
     */
    protected String userId = "0", receiveId = "0";
    private String messageContent;// 消息内容
    protected String nickName, headPic;
    /**
     * 0 selects the platform conversation, where rows are queried by patriarchId; any other value
     * selects the store conversation, where rows are queried by storeId.
     */
    private int currentStoreId;
    /**
     * Goods card fields that saveAndSendMessage copies into every saved row and that
     * buildContentMap sends only for GOODS_PUSH_TYPE; they keep their last values between
     * messages.
     */
    private int goodsId = 0, goodsStatus = 1, goodsCount = 0;
    List<String> cartGoodsNames = null;//购物车商品名称
    List<String> cartGoodsPrices = null;//购物车商品价格
    List<String> cartGoodsIds = null;// 购物车商品ID
    List<String> cartGoodsImages = null;// 购物车商品图片
    List<String> cartGoodsSpecs = null;
    BuyCarFragment buyCarFragment;
    CollectionFragment collectionFragment;
    AlreadyBuyFragment alreadyBuyFragment;
    FootPrintFragment footPrintFragment;
    ViewPageAdapter viewPageAdapter;


    private String imageUrl;// 图片地址,文件地址
    private String cameraImagePath, cropImagePath;// 图片保存路经

    private String goodsName, goodsImg, goodsPrice;// 商品信息
    private String goodsSpec;

    private String goodsColor, goodsSize, goodsStock;
    private String storeCode;
    private String servicerAccount;

    /**
     * 显示时间的间隔
     */
    private long timeInterval = 240000l;
    /**
     * 消息发送成功标记
     */
    private int sendSuccessWhat = 200;
    /**
     * 消息发送失败标记
     */
    private int sendFailWhat = 300;
    /**
     * What code on replyHandler messages that sets sendFailed, so the next saved rows are stored
     * with showSendFail true until a success or failure reply clears it.
     */
    private int sendBlockWhat = 400;
    /**
     * 提交的评价
     */
    private int evaluateState = 0;
    /**
     * 服务评价原因
     */
    private String evaluateReason = "";
    /**
     * Filled by the onReasonNChecked callbacks together with the matching index fields; submission
     * itself reads the reasons from the bean, not from these fields.
     */
    private String leftTopReason, leftBottomReason, rightBottomReason, rightTopReason;

    /**
     * Carries across every time-stamp pass, including passes in different methods. When it is true
     * at the top of an iteration, lastShowTime first jumps to that message's own time, so its gap
     * is 0 and it is marked without a time.
     */
    boolean timeShown = false;

    /**
     * The type of the message being sent next; it decides the payload shape in buildContentMap and
     * is stored as the row type. Each send path sets it before sending, and it keeps its last
     * value afterwards.
     */
    private String messageType = ChatConstant.TEXT_MSG_TYPE;
    private String logo;// logo ,服务对象头像
    private int servicerId;// 指定服务对象id
    private String servicerName, shopName;// 指定服务人员昵称,店铺名称
    /**
     * Written by the reason-check callbacks; nothing in the shown code reads them.
     */
    private int leftTopIndex = 0, leftBottomIndex = 0, rightTopIndex = 0, rightBottomIndex = 0;
    /**
     * transferAccount and transferName fill the SERVICER_TRANSFER_TYPE payload. transferName is
     * also stored on every later saved row.
     */
    private String transferAccount, transferName;

    /**
     * Rebuilds the on-screen list from the database. It loads every row for this user and
     * conversation (by receiveId on the platform, by store id otherwise), copies each into
     * allMessages, decides which rows show a time stamp, and then hands the list to the adapter.
     * loadLeaguerInfo and transferToService call it after changing rows.
     */
    public void loadChatHistory() {

        // Both lists are emptied first so a reload never duplicates rows. When the user id is
        // empty, no query runs and the adapter ends up with an empty list.
        allMessages.clear();
        recordAdapter.getData().clear();

        List<ChatMessageBean> beans = null;
        // LitePal binds the "?" placeholders in order, so receiveId or the store id is bound first
        // and the current user id second.
        if (currentStoreId == 0) {
            // 平台

            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tempbeans = LitePal.where("patriarchId = ? and currentId = ?", "" + receiveId, this.userId)
                        .find(ChatMessageBean.class);
                beans = tempbeans;
            }

        } else {
            // 店铺
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tembeans = LitePal
                        .where("storeId = ? and currentId = ?", "" + currentStoreId, this.userId).find(ChatMessageBean.class);
                beans = tembeans;
            }
        }
        Log.e("", "===============patriarchId=jiaxiaobao_patriarch_" + receiveId);
        // Nothing below runs for an empty result, which protects the allMessages.get(0) calls
        // further down.
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                Log.e("", "==================beans=" + beans.get(i));
            }
            // Rows are marked read in the database before they are copied, but the copies take
            // their readState from rows loaded before the update.
            markMessagesRead(); // 将此聊天对象未读标志还原
            for (int i = 0; i < beans.size(); i++) {
                // Each row is copied field by field into a new bean through the long constructor,
                // so the list holds fresh objects rather than the rows LitePal returned.
                allMessages.add(new ChatMessageBean(beans.get(i).getUserType(),
                        beans.get(i).getNewsTime(),
                        beans.get(i).getHeadImgUrl(),
                        beans.get(i).getMessageContent(), beans.get(i).getState(),
                        beans.get(i).getType(),
                        beans.get(i).getUrl(),
                        beans.get(i).getName(),
                        beans.get(i).getPrice(),
                        beans.get(i).getImg(),
                        beans.get(i).getProductId(),
                        beans.get(i).getStatus(),
                        beans.get(i).getCreateDate(), beans.get(i).getExpireDate(),
                        beans.get(i).getContent(),
                        beans.get(i).getSqlContent(), beans.get(i).getDataId(),
                        beans.get(i).getIsEvaluate(), beans.get(i).getShopId(), beans.get(i).getStoreId(),
                        beans.get(i).getReadState(), beans.get(i).isShowSendFail(), beans.get(i).getTransferName(),
                        beans.get(i).getScore(), beans.get(i).getReason1(), beans.get(i).getReason2(),
                        beans.get(i).getReason3(), beans.get(i).getReason4(), beans.get(i).isGreatCheck(),
                        beans.get(i).isGoodCheck(), beans.get(i).isBadCheck()));

                recordAdapter.notifyDataSetChanged();
            }
            // Scrolls to the newest row, which is the last one in query order.
            recyclerChat.scrollToPosition(allMessages.size() - 1);
            // 显示时间
            recordAdapter.timeMessageMap = null;
            recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
            // The oldest message always shows its time and sets the starting baseline.
            ChatMessageBean firstMessage = allMessages.get(0);
            firstMessage.setShowTime(true);
            recordAdapter.timeMessageMap.put(firstMessage.getNewsTime(), firstMessage);
            lastShowTime = allMessages.get(0).getNewsTime().getTime();

            // Worked example with the 240000 ms interval and times 0, 100000, 300000, 310000 and
            // 600000 ms: the second row gets no stamp, since 100000 is below the interval; the
            // third is stamped, since its gap of 300000 is above it; the fourth resets the
            // baseline to 310000 and gets none; the fifth is stamped, since 600000 minus 310000 is
            // 290000.
            for (int i = 0; i < allMessages.size(); i++) {

                if (timeShown) {
                    lastShowTime = allMessages.get(i).getNewsTime().getTime();
                }

                long currentTime = allMessages.get(i).getNewsTime().getTime();

                if (i > 0) {

                    // A gap of exactly timeInterval matches neither branch, so that message keeps
                    // its previous showTime value and timeShown is left as it was.
                    if (currentTime - lastShowTime > timeInterval) {
                        // 需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(true);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = true;
                    } else if (currentTime - lastShowTime < timeInterval) {
                        // 不需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(false);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = false;
                    }
                }

            }
        }
        // The adapter receives allMessages itself, so later appends to allMessages and the adapter
        // see the same list.
        recordAdapter.setMessageList(allMessages);

        // The map is rebuilt keyed by message time, with every message in it. Two messages with
        // equal Date values share one entry, and the later one wins. The showTime flags set above
        // live on the beans, so they survive this rebuild.
        recordAdapter.timeMessageMap = null;
        recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
        for (ChatMessageBean msgBean : allMessages) {
            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Performs the same database reload and time-stamp pass as loadChatHistory. submitEvaluate
     * calls it after saving an evaluation, so the updated isEvaluate and score values appear in
     * the list.
     */
    public void refreshChatHistory() {

        // Clearing first keeps the reload from stacking rows on top of the current list.
        allMessages.clear();
        recordAdapter.getData().clear();

        List<ChatMessageBean> beans = null;
        if (currentStoreId == 0) {
            // 平台

            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tempbeans = LitePal.where("patriarchId = ? and currentId = ?", "" + receiveId, this.userId)
                        .find(ChatMessageBean.class);
                beans = tempbeans;
            }

        } else {
            // 店铺
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tembeans = LitePal
                        .where("storeId = ? and currentId = ?", "" + currentStoreId, this.userId).find(ChatMessageBean.class);
                beans = tembeans;
            }
        }
        Log.e("", "===============patriarchId=jiaxiaobao_patriarch_" + receiveId);
        // Stops at an empty result, so the allMessages.get(0) below is only reached with at least
        // one row.
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                Log.e("", "==================beans=" + beans.get(i));
            }
            markMessagesRead(); // 将此聊天对象未读标志还原
            for (int i = 0; i < beans.size(); i++) {
                allMessages.add(new ChatMessageBean(beans.get(i).getUserType(),
                        beans.get(i).getNewsTime(),
                        beans.get(i).getHeadImgUrl(),
                        beans.get(i).getMessageContent(), beans.get(i).getState(),
                        beans.get(i).getType(),
                        beans.get(i).getUrl(),
                        beans.get(i).getName(),
                        beans.get(i).getPrice(),
                        beans.get(i).getImg(),
                        beans.get(i).getProductId(),
                        beans.get(i).getStatus(),
                        beans.get(i).getCreateDate(), beans.get(i).getExpireDate(),
                        beans.get(i).getContent(),
                        beans.get(i).getSqlContent(), beans.get(i).getDataId(),
                        beans.get(i).getIsEvaluate(), beans.get(i).getShopId(), beans.get(i).getStoreId(),
                        beans.get(i).getReadState(), beans.get(i).isShowSendFail(), beans.get(i).getTransferName(),
                        beans.get(i).getScore(), beans.get(i).getReason1(), beans.get(i).getReason2(),
                        beans.get(i).getReason3(), beans.get(i).getReason4(), beans.get(i).isGreatCheck(),
                        beans.get(i).isGoodCheck(), beans.get(i).isBadCheck()));

                recordAdapter.notifyDataSetChanged();
            }
            // Scrolls to the newest row before the time flags are set; the final
            // notifyDataSetChanged redraws with those flags.
            recyclerChat.scrollToPosition(allMessages.size() - 1);
            // 显示时间
            recordAdapter.timeMessageMap = null;
            recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
            // The first row is stamped unconditionally; the loop below only decides rows from
            // index 1 on.
            ChatMessageBean firstMessage = allMessages.get(0);
            firstMessage.setShowTime(true);
            recordAdapter.timeMessageMap.put(firstMessage.getNewsTime(), firstMessage);
            lastShowTime = allMessages.get(0).getNewsTime().getTime();

            for (int i = 0; i < allMessages.size(); i++) {

                if (timeShown) {
                    lastShowTime = allMessages.get(i).getNewsTime().getTime();
                }

                long currentTime = allMessages.get(i).getNewsTime().getTime();

                if (i > 0) {

                    if (currentTime - lastShowTime > timeInterval) {
                        // 需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(true);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = true;
                    } else if (currentTime - lastShowTime < timeInterval) {
                        // 不需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(false);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = false;
                    }
                }

            }
        }
        // The adapter shares allMessages; the map rebuild below then indexes every bean by its
        // time.
        recordAdapter.setMessageList(allMessages);

        recordAdapter.timeMessageMap = null;
        recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
        for (ChatMessageBean msgBean : allMessages) {
            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Appends only the newest database row for this conversation to the list, skipping rows whose
     * key is already in messageKeys. saveAndSendMessage calls it right after saving, so the row
     * just sent appears without a full reload.
     */
    public void appendLatestMessage() {

        ChatMessageBean beans = null;
        if (currentStoreId == 0) {
            // 平台

            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                // findLast returns the last matching row. The platform lookup filters by
                // patriarchId and storeId, the store lookup by currentId and storeId.
                beans = LitePal.where(" patriarchId = ? and storeId = ? ", receiveId, "" + currentStoreId)
                        .findLast(ChatMessageBean.class);
            }

        } else {
            // 店铺

            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                beans = LitePal.where(" currentId = ? and storeId = ? ", this.userId, "" + currentStoreId)
                        .findLast(ChatMessageBean.class);
            }
        }

        if (beans != null) {

            // messageKeys is filled only here and in the broadcast receiver, so a row whose key
            // was already appended, for example the one just saved, is not appended twice. The
            // bulk reloads neither read nor fill it.
            if (!messageKeys.contains(beans.getKey())) {
                // A row of type "first_msg" also replaces the right-hand title text with that
                // row's nickname.
                if (beans.getType().equals("first_msg")) {
                    // 设置标题
                    tvRight.setText(beans.getNickname());
                }
                messageKeys.add(beans.getKey());
                // Unlike the broadcast path, this path also marks the conversation read.
                markMessagesRead(); // 将此聊天对象未读标志还原
                allMessages.add(new ChatMessageBean(beans.getUserType(),
                        beans.getNewsTime(),
                        beans.getHeadImgUrl(),
                        beans.getMessageContent(), beans.getState(),
                        beans.getType(),
                        beans.getUrl(),
                        beans.getName(),
                        beans.getPrice(),
                        beans.getImg(),
                        beans.getProductId(),
                        beans.getStatus(),
                        beans.getCreateDate(), beans.getExpireDate(), beans.getContent(),
                        beans.getSqlContent(), beans.getDataId(), beans.getIsEvaluate(),
                        beans.getShopId(),
                        beans.getStoreId(), beans.getReadState(), beans.isShowSendFail(), beans.getTransferName(),
                        beans.getScore(), beans.getReason1(), beans.getReason2(), beans.getReason3(),
                        beans.getReason4(), beans.isGreatCheck(), beans.isGoodCheck(), beans.isBadCheck()));

                recordAdapter.notifyDataSetChanged();
                // The layout manager and adapter are set again on each append; scrollToPosition
                // then moves to the new last row.
                recyclerChat.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                recordAdapter.setMessageList(allMessages);
                recordAdapter.notifyDataSetChanged();
                recyclerChat.scrollToPosition(allMessages.size() - 1);
                recyclerChat.setAdapter(recordAdapter);

                // 显示时间
                ChatMessageBean firstMessage = allMessages.get(0);
                // Unlike the bulk reloads, this pass reuses the existing timeMessageMap without
                // resetting it, so it depends on initData having created the map.
                firstMessage.setShowTime(true);
                recordAdapter.timeMessageMap.put(firstMessage.getNewsTime(), firstMessage);
                lastShowTime = allMessages.get(0).getNewsTime().getTime();

                for (int i = 0; i < allMessages.size(); i++) {

                    if (timeShown) {
                        lastShowTime = allMessages.get(i).getNewsTime().getTime();
                    }

                    long currentTime = allMessages.get(i).getNewsTime().getTime();

                    if (i > 0) {

                        if (currentTime - lastShowTime > timeInterval) {
                            // 需要显示时间
                            ChatMessageBean msgBean = allMessages.get(i);
                            msgBean.setShowTime(true);
                            // The newest row is flagged to show the loading indicator.
                            // replyHandler clears the flag when the send status for the last
                            // message arrives.
                            if (i == allMessages.size() - 1) {
                                // 显示正在加载
                                msgBean.setShowLoadding(true);
                            }
                            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                            timeShown = true;
                        } else if (currentTime - lastShowTime < timeInterval) {
                            // 不需要显示时间
                            ChatMessageBean msgBean = allMessages.get(i);
                            msgBean.setShowTime(false);
                            if (i == allMessages.size() - 1) {
                                // 显示正在加载
                                msgBean.setShowLoadding(true);
                            }
                            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                            timeShown = false;
                        }

                    }

                }
                recordAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * Sets readState to 1 on every row of the current conversation (platform rows by receiveId,
     * store rows by store id) when at least one unread row exists for this user.
     */
    public void markMessagesRead() {
        // 判断是否已读,如果未读,更改数据库
        if (currentStoreId == 0) {
            // 平台
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> messageBeans = LitePal
                        .where(" patriarchId = ? and currentId = ? and readState = ?", "" + receiveId, this.userId,
                                "0").find(ChatMessageBean.class);

                // Each unread row found repeats the same update over the whole conversation; the
                // first pass already sets every row to 1, so the rest change nothing.
                for (int i = 0; i < messageBeans.size(); i++) {
                    if (messageBeans.get(i).getReadState() == 0) {
                        ContentValues values = new ContentValues();
                        values.put("readState",1);
                        // The update condition has no readState filter, so rows that are already
                        // read are rewritten as well.
                        DataSupport.updateAll(ChatMessageBean.class,values," patriarchId = ? and currentId = ? ",""+ receiveId,this.userId);

                    }

                }
            }
        } else {
            // 店铺

            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> beans = LitePal
                        .where(" storeId = ? and currentId = ? and readState = ?", "" + currentStoreId, this.userId,
                                "0").find(ChatMessageBean.class);
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getReadState() == 0) {
                        ContentValues values = new ContentValues();
                        values.put("readState",1);
                        DataSupport.updateAll(ChatMessageBean.class,values," storeId = ? and currentId = ? ",""+ currentStoreId,this.userId);

                    }
                }
            }
        }
    }
    // 拉取个人信息 , 判断是否需要更新头像
    private String picUrl;

    /**
     * Fetches the user's profile asynchronously. When the profile picture differs from the head
     * image stored in any of the user's rows, every row of this user gets the new picture, and the
     * list is then reloaded.
     */
    public void loadLeaguerInfo() {
        AppModule.INS.userModule().loadLeaguerInfo(this, new GetLeaguerCallback() {
            @Override
            public void onSuccess(LeaguerItem response) {

                if (response != null) {
                    // Both the picture URL and the user id must be non-empty before the database
                    // is touched.
                    picUrl = response.getPicUrl();

                    // 更新 数据库数据

                    if (!(picUrl == null || TextUtils.isEmpty(picUrl) || (userId == null || TextUtils.isEmpty(userId)))) {

                        List<ChatMessageBean> beans = LitePal
                                .where("currentId = ?", userId).find(ChatMessageBean.class);

                        if (beans != null && beans.size() > 0) {
                            // 头像不相同才需要更新数据库 ,同时更新集合
                            for (int i = 0; i < beans.size(); i++) {
                                // One mismatching row is enough to trigger an update of all of
                                // this user's rows; the same update then repeats for each later
                                // mismatching row.
                                if (!picUrl.equals(beans.get(i).getHeadImgUrl())) {
                                    ContentValues values = new ContentValues();
                                    values.put("headImgUrl",picUrl);
                                    DataSupport.updateAll(ChatMessageBean.class,values,"currentId = ? ",userId);

                                }
                            }

                            // Runs whenever the user has any rows, even when no picture changed.
                            loadChatHistory();
                        }
                    }

                }


            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }

    /**
     * Results are ignored when the user cancels; every other result code enters the switch, and
     * the camera and gallery branches then also require RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Codes 0 and 3 both pass the returned Uri to installApk, which starts a square
                // crop; the crop screen's result then arrives under the crop case below.
                case 0://裁剪选择的图片
                    installApk(data.getData());
                    break;
                case 3://裁剪选择的图片
                    installApk(data.getData());
                    break;
                // The crop case hands over to onCropResult, which uploads the cropped file.
                case 6709://单独配置裁剪后的数据
                    onCropResult(resultCode, data);
                    break;
                // The photo is written to cameraImagePath by the camera app. If the path was never
                // set or no file exists, a toast is shown and nothing is sent.
                case REQUEST_CAMERA://拍照的回调
                    if (resultCode == RESULT_OK) {
                        if (TextUtils.isEmpty(cameraImagePath)) {
                            com.lorletia.iflashbuy.utils.ToastUtils.show(this, R.string.send_image_fail);
                        } else {
                            File cacheImageFile = new File(cameraImagePath);
                            if (cacheImageFile.exists()) {
                                //拿到了拍摄的图片地址
                                uploadImage(cameraImagePath);
                            } else {
                                com.lorletia.iflashbuy.utils.ToastUtils.show(getApplicationContext(),
                                        R.string.image_no_exist);
                            }
                        }
                    }
                    break;
                // Gallery result: the picked Uri is resolved to a file path through the MediaStore
                // DATA column, with FileUtils.getUriFilePath used when the resolver returns no
                // cursor; the path is then uploaded.
                case 300:
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            ContentResolver resolver = getContentResolver();
                            Uri selectImageUri = data.getData();
                            //查询所有的图片
                            String[] images = new String[]{MediaStore.Images.Media.DATA};
                            Cursor cursor = resolver.query(selectImageUri, images, null, null, null);
                            if (cursor != null) {
                                // Only the first row of the cursor is read; the cursor is closed
                                // before the upload starts.
                                cursor.moveToFirst();
                                int imageColumnIndex = cursor.getColumnIndex(images[0]);
                                String filePath = cursor.getString(imageColumnIndex);
                                cursor.close();
                                uploadImage(filePath);
                            } else {
                                if (selectImageUri != null) {
                                    String filePath = FileUtils.getUriFilePath(selectImageUri);
                                    uploadImage(filePath);
                                }
                            }

                        } else {
                            ToastUtils.showToast(ChatActivity.this, R.string.send_image_fail);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the toolbar return button, the product shortcut, the gallery and camera entries, and
     * the send button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_toolbar_return:
                finish();
                break;
            case R.id.ll_baby:
                // Opens the product screen for this conversation with its logo, receiver account,
                // servicer and store.
                IntentUtils.openBabyActivity(ChatActivity.this, this.logo, this.receiveId, this.servicerId, this.shopName,
                        this.servicerName, this.currentStoreId);
                break;
            case R.id.ll_photo:
                NavigationUtils.pickFromGallery(this);

                break;
            case R.id.ll_gamera:
                // The camera intent is launched only when some app can handle it; otherwise the
                // click does nothing.
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (mIntent.resolveActivity(getPackageManager()) != null) {
                    File mImageFile = FileUtils.getTempImageFile(FileUtils.getPhotoFileName());
                    // The output file is shared through a FileProvider Uri. Its absolute path is
                    // kept in cameraImagePath so onActivityResult can check that the photo exists.
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(ChatActivity.this, mImageFile));
                    // 保存文件路经
                    cameraImagePath = mImageFile.getAbsolutePath();
                    startActivityForResult(mIntent, REQUEST_CAMERA);
                }

                break;
            case R.id.tv_send_msg:
                // The trimmed text is kept in messageContent, which buildContentMap and
                // saveAndSendMessage read.
                String content = etChat.getText().toString().trim();
                this.messageContent = content;
                // Empty or whitespace-only input sends nothing and leaves the field as it is.
                if (TextUtils.isEmpty(messageContent)) {
                    // 不操作

                } else {
                    // 发送文字
                    // 检测是否有表情
                    Pattern emoji = Pattern.compile(
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    // The pattern covers the surrogate-pair ranges and U+2600 to U+27FF. On a
                    // match a toast is shown, and the typed text stays in the field.
                    Matcher emojiMatcher = emoji.matcher(messageContent);
                    if (emojiMatcher.find()) {
                        ToastUtils.showToast(ChatActivity.this, "不支持Emoji表情");

                    } else {
                        // The type is reset to text because an earlier image, goods or transfer
                        // send may have left messageType on another value.
                        messageType = ChatConstant.TEXT_MSG_TYPE;
                        etChat.setText("");
                        // sendSocketMessage must run first: it sets messageKey, which
                        // saveAndSendMessage stores as the row key that the deduplication in
                        // appendLatestMessage relies on.
                        sendSocketMessage();
                        saveAndSendMessage();

                    }

                }
                break;
        }
    }

    private InputMethodManager inputMethodManager;
    private LinearLayout llChatAdd;
    private LinearLayout llBaby;
    private LinearLayout llPhoto;
    private LinearLayout llCamera;

    /**
     * 读取Intent中附带的数据
     */
    public void readIntentExtras() {
        this.userId = UserUtils.getUserId(this);
        // May be null when the extra is missing; the platform history query then binds "null" as
        // the patriarchId.
        this.receiveId = getIntent().getStringExtra("receiveId");
        logo = getIntent().getStringExtra("logo");
        servicerId = getIntent().getIntExtra("servicerId", 0);
        servicerName = getIntent().getStringExtra("servicerName");
        shopName = getIntent().getStringExtra("shopName");
        // A missing storeId extra defaults to 0, which selects the platform conversation.
        currentStoreId = getIntent().getIntExtra("storeId", 0);
        Log.e("跳转得到的数据","店铺的im账号"+ receiveId+"---"+ this.servicerAccount +servicerId+servicerName+currentStoreId);
        // A forwarded message is only taken up when FromForward is 1; see applyForwardMessage.
        forwardMessage = (ChatMessageBean) getIntent().getSerializableExtra("chatMsgbean");
        fromForward = getIntent().getIntExtra("FromForward", 0);
    }


    //应用转发
    private void applyForwardMessage() {

        if (fromForward == 1) {
            if (forwardMessage != null) {

                // 接受转发的消息
                recordAdapter.setServiceName(logo);
                // On a store conversation, tapping the right-hand text here opens the shop by its
                // numeric id, replacing the store-code lookup set up in initData.
                if (currentStoreId == 0) {
                    tvTitle.setText(servicerName);
                    tvRight.setText("平台");
                } else {
                    tvTitle.setText(shopName);
                    tvRight.setText("店铺");
                    tvRight.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentUtils.openShopInfoById(ChatActivity.this,
                                    "" + currentStoreId);
                        }
                    });
                }
                // 消息,商品或图片
                messageType = forwardMessage.getType();
                // Only text, image and goods types copy content. For any other type the send uses
                // whatever content fields remain from earlier sends.
                if (forwardMessage.getType().equals(ChatConstant.TEXT_MSG_TYPE)) {

                    messageContent = forwardMessage.getMessageContent();
                } else if (forwardMessage.getType().equals(ChatConstant.IMG_MSG_TYPE)) {

                    imageUrl = forwardMessage.getUrl();

                } else if (forwardMessage.getType().equals(ChatConstant.GOODS_PUSH_TYPE)) {

                    goodsName = forwardMessage.getName();
                    goodsPrice = forwardMessage.getPrice();
                    goodsImg = forwardMessage.getImg();
                    // The goods id is taken from getId() of the forwarded bean, as in
                    // resendHandler.
                    goodsId = forwardMessage.getId();
                    goodsStatus = forwardMessage.getStatus();
                }

                // The same send-then-save order as a typed message, so the saved row gets this
                // send's key.
                sendSocketMessage();
                saveAndSendMessage();
            }

            // Reset even when no message was attached, so a stray FromForward value is consumed
            // once.
            fromForward = 0;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        //使用当前的intent替换掉原来的intent，避免在onResume中调用getIntent()获取到的还是原来的intent
        setIntent(intent);
        // userId is not re-read here, since the user stays the same within one activity.
        this.logo = getIntent().getStringExtra("logo");
        this.shopName = getIntent().getStringExtra("shopName");
        this.receiveId = getIntent().getStringExtra("receiveId");
        servicerId = getIntent().getIntExtra("servicerId", 0);
        this.servicerName = getIntent().getStringExtra("servicerName");
        currentStoreId = getIntent().getIntExtra("storeId", 0);

        forwardMessage = (ChatMessageBean) getIntent().getSerializableExtra("chatMsgbean");
        fromForward = getIntent().getIntExtra("FromForward", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps onDataRefresh from marking messages read while the screen is not in the
        // foreground.
        resumed = false ;
        ChatConstant.transferState = 0 ;
        // Passing null removes every pending callback and message, which ends the self-reposting
        // one-second chain described in saveAndSendMessage.
        countdownHandler.removeCallbacksAndMessages(null);
        transferHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // The receiver is registered in initData; the null checks cover a destroy that happens
        // before that registration.
        if (broadcastManager != null && chatReceiver != null) {
            broadcastManager.unregisterReceiver(chatReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs the pending sends before the reload below, so rows they saved are part of the
        // rebuilt list.
        super.onResume();

        // The profile fetch is asynchronous; if it finds a changed picture it reloads the history
        // again later.
        loadLeaguerInfo();
        // Sends goods waiting from the cart; the flag is already 0 after initData, so this only
        // fires when something set it again.
        sendPendingGoods();
        applyForwardMessage();

        // The rest repeats the loadChatHistory rebuild: query this conversation, copy rows, set
        // time stamps and refresh the adapter.
        allMessages.clear();
        recordAdapter.getData().clear();
        List<ChatMessageBean> beans = null;
        if (currentStoreId == 0) {
            // 平台
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tempbeans = LitePal.where("patriarchId = ? and currentId = ?", "" + receiveId, this.userId)
                        .find(ChatMessageBean.class);
                beans = tempbeans;
            }
        } else {
            // 店铺
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tembeans = LitePal
                        .where("storeId = ? and currentId = ?", "" + currentStoreId, this.userId).find(ChatMessageBean.class);
                beans = tembeans;
            }

        }
        Log.e("", "===============patriarchId=jiaxiaobao_patriarch_" + receiveId);
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                Log.e("", "==================beans=" + beans.get(i));
            }

            markMessagesRead(); // 将此聊天对象未读标志还原

            for (int i = 0; i < beans.size(); i++) {
                allMessages.add(new ChatMessageBean(beans.get(i).getUserType(),
                        beans.get(i).getNewsTime(),
                        beans.get(i).getHeadImgUrl(),
                        beans.get(i).getMessageContent(), beans.get(i).getState(),
                        beans.get(i).getType(),
                        beans.get(i).getUrl(),
                        beans.get(i).getName(),
                        beans.get(i).getPrice(),
                        beans.get(i).getImg(),
                        beans.get(i).getProductId(),
                        beans.get(i).getStatus(),
                        beans.get(i).getCreateDate(), beans.get(i).getExpireDate(),
                        beans.get(i).getContent(),
                        beans.get(i).getSqlContent(), beans.get(i).getDataId(),
                        beans.get(i).getIsEvaluate(), beans.get(i).getShopId(), beans.get(i).getStoreId(),
                        beans.get(i).getReadState(), beans.get(i).isShowSendFail(), beans.get(i).getTransferName(),
                        beans.get(i).getScore(), beans.get(i).getReason1(), beans.get(i).getReason2(),
                        beans.get(i).getReason3(), beans.get(i).getReason4(), beans.get(i).isGreatCheck(),
                        beans.get(i).isGoodCheck(), beans.get(i).isBadCheck()));

                recordAdapter.notifyDataSetChanged();
            }
            recyclerChat.scrollToPosition(allMessages.size() - 1);
            // 显示时间
            recordAdapter.timeMessageMap = null;
            recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
            ChatMessageBean firstMessage = allMessages.get(0);
            firstMessage.setShowTime(true);
            recordAdapter.timeMessageMap.put(firstMessage.getNewsTime(), firstMessage);
            lastShowTime = allMessages.get(0).getNewsTime().getTime();

            for (int i = 0; i < allMessages.size(); i++) {

                if (timeShown) {
                    lastShowTime = allMessages.get(i).getNewsTime().getTime();
                }

                long currentTime = allMessages.get(i).getNewsTime().getTime();

                if (i > 0) {

                    if (currentTime - lastShowTime > timeInterval) {
                        // 需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(true);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = true;
                    } else if (currentTime - lastShowTime < timeInterval) {
                        // 不需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(false);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = false;
                    }
                }

            }
        }
        // The adapter shares allMessages; the map below is rebuilt keyed by message time.
        recordAdapter.setMessageList(allMessages);

        recordAdapter.timeMessageMap = null;
        recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
        for (ChatMessageBean msgBean : allMessages) {
            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
        }
        recordAdapter.notifyDataSetChanged();

        // Set last, so onDataRefresh only marks messages read after the list has been rebuilt.
        resumed = true ;

    }

    @Override
    protected void handleClick(View view) {

    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
        if (resumed){
            markMessagesRead();
        }
    }

    private boolean resumed = false;


    @Override
    public View createView() {
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_chat, null, false);
    }

    // 发送购物车商品
    private void sendPendingGoods() {
        if (ChatConstant.sendCartGoods == 1) {
            messageType = ChatConstant.GOODS_PUSH_TYPE;
            // The comma-separated shared strings are split into parallel lists; entry i of each
            // describes the same item.
            cartGoodsNames = CommonUtils.splitByComma(ChatConstant.CART_GOODS_NAMES);// 商品名称
            cartGoodsImages = CommonUtils.splitByComma(ChatConstant.CART_GOODS_IMAGES);
            cartGoodsPrices = CommonUtils.splitByComma(ChatConstant.CART_GOODS_PRICES);
            cartGoodsIds = CommonUtils.splitByComma(ChatConstant.CART_GOODS_IDS);
            if (cartGoodsIds != null) {

                // The loop runs over the ids. The name, image and price lists must have at least
                // as many entries as the ids list, or get(i) fails. For example, ids "12,34"
                // produce two socket messages and two saved rows.
                for (int i = 0; i < cartGoodsIds.size(); i++) {
                    goodsName = "";
                    goodsImg = "";
                    goodsPrice = "";
                    goodsId = 0;
                    // Status is sent as 0 for cart goods, whereas the field's initial value is 1.
                    goodsStatus = 0;
                    goodsName = cartGoodsNames.get(i);
                    goodsImg = cartGoodsImages.get(i);
                    goodsPrice = cartGoodsPrices.get(i);

                    // An id that does not parse becomes 0 instead of throwing.
                    goodsId = CommonUtils.parseIntOrDefault(cartGoodsIds.get(i), 0);

                    // Each item gets its own send and save, so each row carries the key of its own
                    // send.
                    sendSocketMessage();
                    saveAndSendMessage();
                }
            }
        }

        // Runs even when the flag was not 1 or when the ids list was null.
        ChatConstant.sendCartGoods = 0;
    }

    // 保存服务评价状态
    public void updateEvaluateState(final ChatMessageBean bean) {

        Log.e("第一", "" + bean.isGreatCheck());
        Log.e("第二", "" + bean.isGoodCheck());
        Log.e("第三", "" + bean.isBadCheck());
        Log.e("分数", "" + bean.getScore());

        // The match is looked up among the adapter rows, so a message that is not in the current
        // list is not updated.
        for (int i = 0; i < recordAdapter.getData().size(); i++) {

            // 数据库保存一份
            if (bean.getDataId().equals(recordAdapter.getData().get(i).getDataId())) {
                // The dataId taken from the adapter row equals the bean's, so the update targets
                // that message's database rows.
                String dataId = recordAdapter.getData().get(i).getDataId();
                ContentValues values = new ContentValues();
                values.put("isEvaluate", 1);
                values.put("score", bean.getScore());
                values.put("reason1", bean.getReason1());
                values.put("reason2", bean.getReason2());
                values.put("reason3", bean.getReason3());
                values.put("reason4", bean.getReason4());
                values.put("greatCheck", bean.isGreatCheck());
                values.put("goodCheck", bean.isGoodCheck());
                values.put("badCheck", bean.isBadCheck());
                DataSupport.updateAll(ChatMessageBean.class,values,"dataId = ?",dataId);
            }
        }
    }

    // 最后发送消息
    private void saveAndSendMessage() {
        ChatMessageBean bean = new ChatMessageBean();
        Date date = new Date();
        bean.setNewsTime(date);
        // User type 1 marks the row as sent by this user; the transfer handler looks at rows of
        // type 0 for received ones.
        bean.setUserType(1);
        bean.setState(1);
        bean.setHeadImgUrl(headPic);

        // The receiver id is written both as receiveId and as patriarchId, which the platform
        // history query filters on.
        bean.setReceiveId("" + receiveId);
        bean.setOpenId("" + userId);

        bean.setPatriarchId(receiveId);
        bean.setMessageContent(messageContent);// 聊天内容
        bean.setUrl(imageUrl);
        bean.setType(messageType);
        bean.setIsEvaluate(evaluateState);

        bean.setName(goodsName);
        bean.setPrice(goodsPrice);
        bean.setImg(goodsImg);
        bean.setProductId(goodsId);
        bean.setStatus(goodsStatus);
        // The key written here is the one built by the last sendSocketMessage call; a later
        // broadcast for a row with this key is skipped as a duplicate.
        bean.setKey(messageKey);
        bean.setCurrentId(userId);
        // The store id is written both as an int (shopId) and as a string (storeId), and the store
        // queries use the string column.
        bean.setShopId(currentStoreId);
        bean.setStoreId(currentStoreId + "");

        bean.setTransferName(transferName);
        bean.setReadState(1);
        // The local id joins the current milliseconds and a random int as text, for example 1000
        // and 57 give "100057"; a negative random value keeps its minus sign in the middle.
        bean.setDataId("" + new Date().getTime() + new Random().nextInt());// 主键id

        // sendFailed is true after a block status from the socket client, so rows saved afterwards
        // show as failed.
        if (sendFailed) {
            bean.setShowSendFail(true);
        } else {
            bean.setShowSendFail(false);
        }

        // Setting the base id to 0 makes LitePal insert a new row instead of updating an existing
        // one.
        bean.assignBaseObjId(0);// 标记为未保存
        bean.save();
        // The row just inserted is the last match, so appendLatestMessage picks it up and flags it
        // as loading.
        appendLatestMessage();

        // Each saved message restarts the what=0 tick, and every tick reposts itself. So a single
        // one-second chain runs on transferCountdown. Only onPause removes it.
        countdownHandler.removeMessages(0);
        Message msg = countdownHandler.obtainMessage(0);
        countdownHandler.sendMessage(msg);
    }

    // 客户转接
    private boolean transferNotified = false;

    /**
     * Asks the server for another servicer for this store. When the answer names a different
     * account and the daily limit allows it, a transfer notice is sent, saved and reloaded.
     * receiveId and servicerName switch to the returned servicer either way, and the transfer time
     * is recorded.
     */
    public void transferToService(String account, final int storeId) {

        // After one transfer notice in this activity, every later call only shows the offline
        // toast and returns without a request.
        if (transferNotified) {
            ToastUtils.showToast(ChatActivity.this, "当前客服不在线，请详细描述您碰到的问题，我们会收到后第一时间为您处理~");

            return;

        }


        // The subscription replaces the shared disposable field, which submitEvaluate and
        // requestStoreEncode also write.
        disposable = ChatModule.INSTANCE
                .TransferService(ChatActivity.this, account, storeId, new TransferServiceCallBack() {
                    @Override
                    public void onSuccess(TransferInfo info) {

                        // The notice path runs when the returned account is empty or differs from
                        // the current receiver; a result equal to receiveId skips straight to
                        // updating the names.
                        if (info.getServicerAccount() == null || TextUtils.isEmpty(info.getServicerAccount()) || !receiveId
                                .equals(info.getServicerAccount())) {

                            // 未到限制时间则不执行
                            if (System.currentTimeMillis() < UserUtils
                                    .getTransferLimitTime(ChatActivity.this)) {
                                // This return also skips the receiveId switch and the transfer
                                // record below.
                                return;

                            }

                            transferNotified = true;

                            // The limit is now plus 1*24*60*60*1000 = 86400000 ms, which fits in
                            // an int before it is added to the long time, so the notice path opens
                            // again one day later.
                            UserUtils.setTransferLimitTime(ChatActivity.this, System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000);

                            messageType = ChatConstant.SERVICER_TRANSFER_TYPE;

                            transferAccount = info.getServicerAccount();
                            transferName = info.getServicerName();

                            // The first send carries SERVICER_TRANSFER_TYPE with transferAccount
                            // and transferName; its key becomes the key of the row saved below.
                            sendSocketMessage();

                            ChatMessageBean bean = new ChatMessageBean();
                            Date date = new Date();
                            bean.setNewsTime(date);
                            bean.setUserType(1);
                            bean.setState(1);
                            bean.setHeadImgUrl(headPic);

                            bean.setReceiveId("" + receiveId);
                            bean.setOpenId("" + userId);

                            bean.setPatriarchId(receiveId);
                            // The row is built inline instead of through saveAndSendMessage, so it
                            // is not appended by appendLatestMessage and the countdown is not
                            // restarted.
                            bean.setMessageContent(messageContent);// 聊天内容
                            bean.setUrl(imageUrl);
                            bean.setType(messageType);
                            bean.setIsEvaluate(evaluateState);

                            bean.setName(goodsName);
                            bean.setPrice(goodsPrice);
                            bean.setImg(goodsImg);
                            bean.setProductId(goodsId);
                            bean.setStatus(goodsStatus);
                            bean.setKey(messageKey);
                            bean.setCurrentId(userId);
                            // The store id comes from the parameter, not from currentStoreId.
                            bean.setShopId(storeId);
                            bean.setStoreId(storeId + "");

                            bean.setTransferName(transferName);
                            bean.setReadState(1);
                            bean.setDataId("" + new Date().getTime() + new Random().nextInt());// 主键id

                            if (sendFailed) {
                                bean.setShowSendFail(true);
                            } else {
                                bean.setShowSendFail(false);
                            }

                            bean.assignBaseObjId(0);// 标记为未保存
                            bean.save();

                            // The inform message is sent while receiveId still holds the old
                            // account, so its transferAccount is the previous receiver.
                            messageType = ChatConstant.SERVICER_TRANSFER_INFORM_TYPE;

                            sendSocketMessage();

                            // A full reload shows the saved transfer row, since it bypassed the
                            // append path.
                            loadChatHistory();
                        }

                        // An empty account leaves the receiver unchanged, while servicerName is
                        // overwritten even when the returned name is null.
                        if (!TextUtils.isEmpty(info.getServicerAccount())) {
                            receiveId = info.getServicerAccount();
                        }

                        servicerName = info.getServicerName();

                        // 存入数据库
                        TransferInfo transferInfo = new TransferInfo();
                        transferInfo.setStoreId(storeId);
                        transferInfo.setTransferTime(System.currentTimeMillis());
                        // Stored per store id through UserUtils; the shared transfer state is then
                        // reset to 0.
                        UserUtils.saveTransferInfo(ChatActivity.this, storeId, transferInfo);
                        ChatConstant.transferState = 0;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("客服转接失败", throwable.toString());
                    }
                });

    }

    // 请求店铺编码
    private Disposable disposable;

    /**
     * Converts the numeric store id into a store code on the server and opens the shop page with
     * it; an empty code opens nothing.
     */
    public void requestStoreEncode() {
        disposable = ChatModule.INSTANCE
                .getStoreEnCode(ChatActivity.this, currentStoreId + "", new StringCallBack() {
                    @Override
                    public void onSuccess(String encode) {

                        if (!TextUtils.isEmpty(encode)) {
                            IntentUtils.openShopInfoWithResource(ChatActivity.this, encode, "", "", "", "", false);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("转换storeEncode失败", throwable.toString());
                    }
                });

    }

    ///////////////////////////////////////////////////////////////////////////
    // 接收消息处理
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 消息发送状态回调
     */
    private Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            ChatMessageBean result = (ChatMessageBean) msg.obj;
            if (what == sendSuccessWhat) {

                // The status applies to the last message in the list; it is found through
                // timeMessageMap by that message's time, so the map must hold an entry for that
                // time.
                if (allMessages.size() > 0) {
                    ChatMessageBean lastMsg = allMessages.get(allMessages.size() - 1);
                    ChatMessageBean reply = recordAdapter.timeMessageMap.get(lastMsg.getNewsTime());
                    reply.setShowLoadding(false);
                    reply.setShowSendFail(false);

                    // Putting the same bean back under its own time leaves the map unchanged in
                    // content; notifyDataSetChanged redraws the cleared indicators.
                    recordAdapter.timeMessageMap.put(reply.getNewsTime(), reply);

                    recordAdapter.notifyDataSetChanged();
                }
                // A success or failure reply both end the blocked state, so rows saved later are
                // no longer pre-marked as failed.
                sendFailed = false;
            } else if (what == sendFailWhat) {

                if (allMessages.size() > 0) {
                    ChatMessageBean lastMsg = allMessages.get(allMessages.size() - 1);

                    ChatMessageBean reply = recordAdapter.timeMessageMap.get(lastMsg.getNewsTime());
                    reply.setShowLoadding(false);
                    reply.setShowSendFail(true);
                    recordAdapter.timeMessageMap.put(reply.getNewsTime(), reply);

                    recordAdapter.notifyDataSetChanged();
                }
                // A failure shows the fail mark on the current last message only.
                sendFailed = false;
            } else if (what == sendBlockWhat) {
                // 之后发送的消息标记为发送失败
                sendFailed = true;
            }

        }
    };
    /**
     * 重发消息回调: 删除原消息后重新发送
     */
    private Handler resendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            ChatMessageBean result = (ChatMessageBean) msg.obj;
            if (what == 1) {
                // Deleted first so the resent copy does not appear next to the failed original.
                deleteMessage(result);
                if (result.getType().equals(ChatConstant.TEXT_MSG_TYPE)) {
                    messageType = ChatConstant.TEXT_MSG_TYPE;
                    messageContent = result.getMessageContent();
                    sendSocketMessage();
                    saveAndSendMessage();
                } else if (result.getType().equals(ChatConstant.IMG_MSG_TYPE)) {
                    messageType = ChatConstant.IMG_MSG_TYPE;
                    imageUrl = result.getUrl();
                    sendSocketMessage();
                    saveAndSendMessage();
                } else if (result.getType().equals(ChatConstant.GOODS_PUSH_TYPE)) {
                    messageType = ChatConstant.GOODS_PUSH_TYPE;
                    goodsName = result.getName();
                    goodsPrice = result.getPrice();
                    goodsImg = result.getImg();
                    // Types other than text, image and goods are only deleted, not resent.
                    goodsId = result.getId();
                    goodsStatus = result.getStatus();
                    sendSocketMessage();
                    saveAndSendMessage();
                }
            }

        }
    };

    // 接收转接消息
    private Handler transferHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            ChatMessageBean result = (ChatMessageBean) msg.obj;
            if (what == 1) {
                messageType = ChatConstant.SERVICER_TRANSFER_TYPE;

                transferAccount = result.getTransferAccount();
                transferName = result.getTransferName();
                // This send still addresses the old receiver.
                sendSocketMessage();
                // After this line every send, including the inform message, goes to the transfer
                // account.
                receiveId = result.getTransferAccount();
                messageType = ChatConstant.SERVICER_TRANSFER_INFORM_TYPE;
                // The inform payload now carries the new receiveId and the current servicerName.
                sendSocketMessage();

                // 显示转接提示
                for (int i = 0; i < recordAdapter.getData().size(); i++) {
                    ChatMessageBean msgBean = recordAdapter.getData().get(i);
                    // Only received rows (user type 0) whose dataId equals the request's dataId
                    // get the tip.
                    if (msgBean.getUserType() == 0) {
                        if (msgBean.getDataId().equals(result.getDataId())) {
                            msgBean.setShowTransferTips(true);
                            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }

                }
                ChatConstant.transferState = 0;
            }

        }
    };

    private Handler sendHandler = new Handler() {
        // Sends and saves whatever the shared send fields currently hold; nothing in the shown
        // code posts to this handler.
        @Override
        public void handleMessage(Message msg) {
            sendSocketMessage();
            saveAndSendMessage();
        }
    };

    /**
     * 发送失败的标记
     */
    private boolean sendFailed = false;
    /**
     * 自动转接倒计时
     */
    private int transferCountdown = 120;


    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Upload callbacks post here, so sending the image and the toasts happen on the thread
            // that created the activity, the main thread.
            int what = msg.what;
            String result = (String) msg.obj;
            switch (what) {
                // imageUrl was set to the uploaded address in uploadImage's callback before this
                // message was posted.
                case UPLOAD_SUCCESS:
                    MSFLogUtil.log("上传成功后的图片地址", imageUrl);
                    messageType = ChatConstant.IMG_MSG_TYPE;
                    sendSocketMessage();
                    saveAndSendMessage();
                    Toast.makeText(getApplicationContext(), getString(R.string.upload_pci_suc),
                            Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_FAIL:
                    Toast.makeText(getApplicationContext(), getString(R.string.upload_pci_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    // 每秒倒计时, 到0时自动转接客服
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            if (what == 0) {
                Log.e("自动转接倒计时", "" + transferCountdown);

                transferCountdown--;

                // Worked sequence: starting from 120, the 120th tick reaches 0 and may transfer;
                // the next tick gives -1, which becomes 10; ten ticks later it is 0 again. After
                // the first zero, a transfer attempt therefore comes every 11 ticks.
                if (transferCountdown < 0) {
                    transferCountdown = 10;
                }

                if (transferCountdown == 0) {

                    // Only tries while the shared transfer state is 0; transferToService itself
                    // shows a toast instead once a notice has been sent.
                    if (ChatConstant.transferState == 0) {
                        transferToService(receiveId, currentStoreId);
                    }

                }

                // The repost keeps the chain going until onPause removes it.
                sendEmptyMessageDelayed(0, 1000);
            }

        }

    };

    // 拼接消息内容
    private Map<String, Object> buildContentMap() {
        // 根据类型拼接
        Map<String, Object> content = new HashMap<String, Object>(16);

        // Text is labelled "text" and carries messageContent.
        if (messageType.equals(ChatConstant.TEXT_MSG_TYPE)) {
            content.put("type", "text");
            content.put("text", messageContent);
        } else if (messageType.equals("img")) {

            // The image branch is entered only when messageType equals the literal "img", and it
            // then puts IMG_MSG_TYPE as the type.
            content.put("type", ChatConstant.IMG_MSG_TYPE);
            content.put("url", imageUrl);

        } else if (messageType.equals(ChatConstant.SERVICE_EVAL_APPLY_TYPE)) {
            // For an evaluation, evaluateState (the score set by the evaluate listener) goes out
            // as isEvaluate.
            content.put("type", "service_eval_result");
            content.put("isEvaluate", evaluateState);
        } else if (messageType.equals(ChatConstant.GOODS_PUSH_TYPE)) {
            content.put("type", "goods_push");
            content.put("name", goodsName);
            content.put("price", goodsPrice);
            content.put("img", goodsImg);
            content.put("id", goodsId);
            content.put("status", goodsStatus);
        } else if (messageType.equals(ChatConstant.SERVICER_TRANSFER_TYPE)) {
            content.put("type", ChatConstant.SERVICER_TRANSFER_TYPE);
            content.put("transferAccount", transferAccount);
            content.put("transferName", transferName);
        } else if (messageType.equals(ChatConstant.SERVICER_TRANSFER_INFORM_TYPE)) {
            content.put("type", ChatConstant.SERVICER_TRANSFER_INFORM_TYPE);
            // The inform payload reads receiveId and servicerName as they are at send time, so the
            // order of assignments around the send decides which servicer it names.
            content.put("transferAccount", receiveId);
            content.put("transferName", servicerName);
        }

        return content;
    }

    /**
     * Wraps the content map with routing and sender data. As a side effect it sets messageKey,
     * which saveAndSendMessage uses next.
     */
    private Map<String, Object> buildSocketMessage() {
        Map<String, Object> arg = new HashMap<String, Object>(16);
        // The fixed values 10086 for "code" and 10 for "sId" are sent on every message.
        arg.put("code", 10086);
        arg.put("msg", buildContentMap());
        arg.put("receiveId", "" + receiveId);
        arg.put("fromId", "" + userId);
        // The same millisecond value goes into "date" and into the key.
        Long currentTime = Calendar.getInstance().getTimeInMillis();
        arg.put("date", currentTime);
        // Long plus String concatenates text: a time of 1000 and user id "42" give the key
        // "100042".
        messageKey = currentTime + userId;// 时间戳 + 用户id
        arg.put("key", messageKey);
        arg.put("userType", 1);
        arg.put("nickName", nickName);
        arg.put("headPic", headPic);
        arg.put("sId", 10);
        arg.put("clientType", "android");// 客户端

        return arg;
    }

    private String messageKey;

    public void sendSocketMessage() {
        // 拼接消息
        final Map<String, Object> buildSocketMessage = buildSocketMessage();

        // The payload is serialized with fastjson and handed to the shared client instance tied to
        // the application context.
        WebSocketClientUtilis.getInstance(getApplicationContext())
                .sendMessage(JSON.toJSONString(buildSocketMessage));
    }

    @Override
    public void initData() {
        // The socket client reports send status through replyHandler and transfer requests through
        // transferHandler, both defined in this activity.
        WebSocketClientUtilis.getInstance(getApplicationContext()).setReplyHandler(replyHandler);
        WebSocketClientUtilis.getInstance(getApplicationContext()).setChatHandler(transferHandler);

        // Must come before the title and the history query, which read currentStoreId,
        // servicerName, shopName and receiveId.
        readIntentExtras();
        setLayoutMinHeight(this, R.id.ll_status);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        setStatusBarColorRes(R.color.color_FFFFFF);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivReturn = (ImageView) findViewById(R.id.iv_toolbar_return);
        ivChatAdd = (ImageView) findViewById(R.id.iv_chat_add);
        etChat = (ContainsEmojiEditText) findViewById(R.id.et_chat);

        // When the keyboard opens, the add panel is hidden and the list jumps to the newest
        // message; llChatAdd is looked up below, before any keyboard event can arrive.
        SoftKeyBoardListener.attachListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {
                llChatAdd.setVisibility(View.GONE);
                recyclerChat.scrollToPosition(allMessages.size() - 1);
            }

            @Override
            public void onKeyBoardHide(int height) {

            }
        });

        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        llChatAdd = (LinearLayout) findViewById(R.id.ll_include_chat_add);
        llBaby = (LinearLayout) findViewById(R.id.ll_baby);
        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        llCamera = (LinearLayout) findViewById(R.id.ll_gamera);
        recyclerChat = (RecyclerView) findViewById(R.id.recycler_chat);
        // Keeps up to 100 off-screen row views cached.
        recyclerChat.setItemViewCacheSize(100);

        /**
         * 所有的点击事件
         */
        ivReturn.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        llBaby.setOnClickListener(this);
        llPhoto.setOnClickListener(this);
        llCamera.setOnClickListener(this);

        // On a store conversation, the right-hand text looks up the store code and opens the shop.
        if (currentStoreId == 0) {
            tvTitle.setText(servicerName);
            tvRight.setText("平台");
        } else {
            tvTitle.setText(shopName);
            tvRight.setText("店铺");
            tvRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestStoreEncode();
                }
            });
        }

        // Made visible in both cases after the text is chosen.
        tvRight.setVisibility(View.VISIBLE);

        Log.e("", "==========useId=" + userId + "   =====receiveId=" + receiveId);

        // 设置昵称和头像
        nickName = UserUtils.getUserName(this);
        headPic = UserUtils.getUserImage(this) ;

        ///////////////////////////////////////////////////////////////////////////
        // 监听
        ///////////////////////////////////////////////////////////////////////////
        initListeners();

        recordAdapter = new ChatRecordAdapter(ChatActivity.this, R.layout.item_chat_list, this,evaluateListener);
        // 设置头像
        recordAdapter.setServiceName(logo);

        // The adapter posts resend requests to resendHandler.
        recordAdapter.setHandler(this.resendHandler);
        recyclerChat.setLayoutManager(new LinearLayoutManager(ChatActivity.this));

        // The block that follows repeats the loadChatHistory rebuild on first creation.
        List<ChatMessageBean> beans = null;
        if (currentStoreId == 0) {
            // 平台
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tempbeans = LitePal.where("patriarchId = ? and currentId = ?", "" + receiveId, this.userId)
                        .find(ChatMessageBean.class);
                beans = tempbeans;
            }

        } else {
            // 店铺
            if (!(this.userId == null || TextUtils.isEmpty(this.userId))) {
                List<ChatMessageBean> tembeans = LitePal
                        .where("storeId = ? and currentId = ?", "" + currentStoreId, this.userId).find(ChatMessageBean.class);
                beans = tembeans;
            }
        }
        Log.e("", "===============patriarchId=jiaxiaobao_patriarch_" + receiveId);
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                Log.e("", "==================beans=" + beans.get(i) + "发送状态:" + beans.get(i).isShowSendFail());
            }
            // 进入后,添加到全部消息集合
            markMessagesRead(); // 将此聊天对象未读标志还原
            for (int i = 0; i < beans.size(); i++) {
                allMessages.add(new ChatMessageBean(beans.get(i).getUserType(),
                        beans.get(i).getNewsTime(),
                        beans.get(i).getHeadImgUrl(),
                        beans.get(i).getMessageContent(), beans.get(i).getState(),
                        beans.get(i).getType(),
                        beans.get(i).getUrl(),
                        beans.get(i).getName(),
                        beans.get(i).getPrice(),
                        beans.get(i).getImg(),
                        beans.get(i).getProductId(),
                        beans.get(i).getStatus(),
                        beans.get(i).getCreateDate(), beans.get(i).getExpireDate(),
                        beans.get(i).getContent(),
                        beans.get(i).getSqlContent(), beans.get(i).getDataId(),
                        beans.get(i).getIsEvaluate(), beans.get(i).getShopId(), beans.get(i).getStoreId(),
                        beans.get(i).getReadState(), beans.get(i).isShowSendFail(), beans.get(i).getTransferName(),
                        beans.get(i).getScore(), beans.get(i).getReason1(), beans.get(i).getReason2(),
                        beans.get(i).getReason3(), beans.get(i).getReason4(), beans.get(i).isGreatCheck(),
                        beans.get(i).isGoodCheck(), beans.get(i).isBadCheck()));

                recordAdapter.notifyDataSetChanged();
            }
            recyclerChat.scrollToPosition(allMessages.size() - 1);
            // 显示时间
            recordAdapter.timeMessageMap = null;
            recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
            ChatMessageBean firstMessage = allMessages.get(0);
            firstMessage.setShowTime(true);
            recordAdapter.timeMessageMap.put(firstMessage.getNewsTime(), firstMessage);
            lastShowTime = allMessages.get(0).getNewsTime().getTime();

            for (int i = 0; i < allMessages.size(); i++) {

                if (timeShown) {
                    lastShowTime = allMessages.get(i).getNewsTime().getTime();
                }

                long currentTime = allMessages.get(i).getNewsTime().getTime();

                if (i > 0) {

                    if (currentTime - lastShowTime > timeInterval) {
                        // 需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(true);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = true;
                    } else if (currentTime - lastShowTime < timeInterval) {
                        // 不需要显示时间
                        ChatMessageBean msgBean = allMessages.get(i);
                        msgBean.setShowTime(false);
                        recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                        timeShown = false;
                    }

                }
            }
        }
        // The adapter shares allMessages; the map below is rebuilt from it keyed by time.
        recordAdapter.setMessageList(allMessages);

        recordAdapter.timeMessageMap = null;
        recordAdapter.timeMessageMap = new HashMap<Date, ChatMessageBean>();
        for (ChatMessageBean msgBean : allMessages) {
            recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
        }
        recordAdapter.notifyDataSetChanged();

        // 注册广播事件
        IntentFilter intentFilter = new IntentFilter("com.bc.jiaxiaobaophone.action.chat");

        broadcastManager = LocalBroadcastManager.getInstance(ChatActivity.this);
        // Runs the append logic of appendLatestMessage without marking the conversation read and
        // without the loading flag on the newest row.
        chatReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("ChatActivity", "接受到广播");
                ///////////////////////////////////////////////////////////////////////////
                // 获取最新的数据库的消息
                ///////////////////////////////////////////////////////////////////////////
                ChatMessageBean beans = null;
                if (currentStoreId == 0) {
                    // 平台

                    if (!(userId == null || TextUtils.isEmpty(userId))) {
                        beans = LitePal.where(" patriarchId = ? and storeId = ? ", receiveId, "" + currentStoreId)
                                .findLast(ChatMessageBean.class);
                    }

                } else {
                    // 店铺

                    if (!(userId == null || TextUtils.isEmpty(userId))) {
                        beans = LitePal.where(" currentId = ? and storeId = ? ", userId, "" + currentStoreId)
                                .findLast(ChatMessageBean.class);
                    }
                }

                if (beans != null) {

                    // A row whose key has already been appended, such as the one appended just
                    // after saving, is skipped.
                    if (!messageKeys.contains(beans.getKey())) {
                        if (beans.getType().equals("first_msg")) {
                            // 设置标题
                            tvRight.setText(beans.getNickname());
                        }
                        messageKeys.add(beans.getKey());

                        allMessages.add(new ChatMessageBean(beans.getUserType(),
                                beans.getNewsTime(),
                                beans.getHeadImgUrl(),
                                beans.getMessageContent(), beans.getState(),
                                beans.getType(),
                                beans.getUrl(),
                                beans.getName(),
                                beans.getPrice(),
                                beans.getImg(),
                                beans.getProductId(),
                                beans.getStatus(),
                                beans.getCreateDate(), beans.getExpireDate(), beans.getContent(),
                                beans.getSqlContent(), beans.getDataId(), beans.getIsEvaluate(),
                                beans.getShopId(),
                                beans.getStoreId(), beans.getReadState(), beans.isShowSendFail(),
                                beans.getTransferName(),
                                beans.getScore(), beans.getReason1(), beans.getReason2(), beans.getReason3(),
                                beans.getReason4(), beans.isGreatCheck(), beans.isGoodCheck(), beans.isBadCheck()));

                        recordAdapter.notifyDataSetChanged();
                        recyclerChat.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                        recordAdapter.setMessageList(allMessages);
                        recordAdapter.notifyDataSetChanged();
                        recyclerChat.scrollToPosition(allMessages.size() - 1);
                        // Setting the adapter again rebinds the list with the appended row.
                        recyclerChat.setAdapter(recordAdapter);

                        // 显示时间
                        ChatMessageBean firstMessage = allMessages.get(0);
                        firstMessage.setShowTime(true);
                        recordAdapter.timeMessageMap.put(firstMessage.getNewsTime(), firstMessage);
                        lastShowTime = allMessages.get(0).getNewsTime().getTime();

                        for (int i = 0; i < allMessages.size(); i++) {

                            if (timeShown) {
                                lastShowTime = allMessages.get(i).getNewsTime().getTime();
                            }

                            long currentTime = allMessages.get(i).getNewsTime().getTime();

                            if (i > 0) {

                                if (currentTime - lastShowTime > timeInterval) {
                                    // 需要显示时间
                                    ChatMessageBean msgBean = allMessages.get(i);
                                    msgBean.setShowTime(true);
                                    recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                                    timeShown = true;
                                } else if (currentTime - lastShowTime < timeInterval) {
                                    // 不需要显示时间
                                    ChatMessageBean msgBean = allMessages.get(i);
                                    msgBean.setShowTime(false);
                                    recordAdapter.timeMessageMap.put(msgBean.getNewsTime(), msgBean);
                                    timeShown = false;
                                }

                            }

                        }

                    }

                }

            }
        };
        // Paired with the unregister in onDestroy.
        broadcastManager.registerReceiver(chatReceiver, intentFilter);

        // The adapter is attached after the history and the receiver are ready.
        recyclerChat.setAdapter(recordAdapter);
        // Sends goods queued by the cart screen; the flag is cleared so the same goods are not
        // sent again from onResume.
        sendPendingGoods();
    }

    /**
     * Uploads the cropped file when the crop succeeded; any other result does nothing.
     */
    private void onCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri output = Crop.getOutput(data);

            // The crop output Uri is turned into a file path for the upload module.
            cropImagePath = FileUtils.getRealPathFromUri(getApplicationContext(), output);
            uploadImage(cropImagePath);
        }
    }


    // 按屏幕较短边裁剪选择的图片
    private void installApk(Uri uri) {
        int width, height;
        DisplayMetrics metric = getResources().getDisplayMetrics();
        width = metric.widthPixels;
        height = metric.heightPixels;
        // If the screen size is not positive, 400 is used for the bound.
        if (width > 0 && height > 0) {
            // When the height is the shorter side it replaces the width; otherwise the width
            // already is the shorter side.
            if (height <= width) {
                width = height;
            }
        } else {
            width = 400;
        }
        // The result is written to a new time-named file in the cache directory, so earlier crops
        // are not overwritten.
        Crop.of(uri, Uri.fromFile(new File(getCacheDir(), createCropFileName())))
                .withMaxSize(width, width).start(this);
    }

    /**
     * Launches the camera into a temporary file when some app handles the intent.
     */
    private void openCamera() {
        Context context = getApplicationContext();
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            File mImageFile = FileUtils.getTempImageFile(FileUtils.getPhotoFileName());
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, mImageFile));
            // The path goes to cropImagePath; the REQUEST_CAMERA branch in onActivityResult reads
            // cameraImagePath, which is set by the ll_gamera click.
            cropImagePath = mImageFile.getAbsolutePath();
            startActivityForResult(mIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Creates the add-panel toggle, the popup actions for copy, paste, forward and delete, the
     * evaluation listener passed to the adapter, and the keyboard send action.
     */
    private void initListeners() {
        ivChatAdd.setOnClickListener(v -> {
            // Opening the panel hides the keyboard; closing the panel calls
            // hideSoftInputFromWindow again, with SHOW_FORCED passed as the flag.
            if (llChatAdd.getVisibility() != View.VISIBLE) {
                llChatAdd.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(etChat.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏系统键盘
            } else {
                llChatAdd.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(etChat.getWindowToken(), InputMethodManager.SHOW_FORCED);

            }
        });
        pasteListener = new View.OnClickListener() {// 创建一个粘贴监听事件

            @Override
            public void onClick(View v) {
                // Pasting needs a clipboard manager, which is only obtained by the copy action;
                // before the first copy, paste does nothing.
                if (clipboardManager == null) {
                    return;
                }

                // 剪贴板中有文本时粘贴到输入框
                if (clipboardManager.hasPrimaryClip() && clipboardManager
                        .getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    CharSequence text = clipboardManager.getPrimaryClip()
                            .getItemAt(0).getText();
                    // Only the first clip item is used, and only when it has non-empty text, which
                    // then replaces the input.
                    if (text != null && !TextUtils.isEmpty(text)) {
                        etChat.setText(text);
                    }

                }
            }
        };
        copyListener = new View.OnClickListener() {// 创建一个复制监听事件
            @Override
            public void onClick(View v) {

                // Api获取剪切板

                if (clipboardManager == null) {
                    // The clipboard manager is fetched on first use and kept for later copy and
                    // paste actions.
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }

                // Messages without text content, such as images, copy nothing, but the popup is
                // still dismissed.
                if (!(selectedMessage.getMessageContent() == null || TextUtils.isEmpty(selectedMessage.getMessageContent()))) {
                    ClipData clip = ClipData.newPlainText("", selectedMessage.getMessageContent());
                    clipboardManager.setPrimaryClip(clip);
                }
                // 收起弹窗
                popupWindow.dismiss();

            }
        };
        forwardListener = new View.OnClickListener() {// 创建一个转发监听事件
            @Override
            public void onClick(View v) {
                // 进入转发视图
                if (selectedType == 1) {
                    // The forward screen receives the whole selected message bean.
                    Log.e("看看数据如何把", selectedMessage.getStoreId());

                    IntentUtils.openForwardChatActivity(ChatActivity.this, selectedMessage);

                } else {
                    IntentUtils.openForwardChatActivity(ChatActivity.this, otherSelectedMessage);
                }

                // 收起弹窗
                popupWindow.dismiss();

            }
        };
        deleteListener = new View.OnClickListener() {// 创建一个删除监听事件
            @Override
            public void onClick(View v) {
                Log.e("删除消息", "删除消息");
                // Deletes the selected message from the database and the list, then closes the
                // popup.
                if (selectedType == 1) {
                    deleteMessage(selectedMessage);
                } else {
                    deleteMessage(otherSelectedMessage);
                }
                popupWindow.dismiss();

            }
        };
        // 服务评价
        evaluateListener = new ChatRecordAdapter.ChatEvaluateListener() {

            @Override
            public void onGreatEvaluate(String reason, int score, ChatMessageBean bean) {

            }

            @Override
            public void onGoodEvaluate(String reason, int score, ChatMessageBean bean) {
            }

            @Override
            public void onBadEvaluate(String reason, int score, ChatMessageBean bean) {

            }

            @Override
            public void onServiceClick(String serviceType, final int score, ChatMessageBean bean) {
                // 未评价时提交评价
                if (bean.getIsEvaluate() == 0) {

                    // A score of 0 means nothing was chosen, so the submission stops with a toast.
                    if (bean.getScore() == 0) {
                        ToastUtils.showToast(ChatActivity.this, "请选择评价");
                        return;
                    }

                    // The chosen reason texts are joined with a comma after each one: reasons 1
                    // and 3 with texts "A" and "C" give "A,C,".
                    evaluateReason = "";

                    if (bean.getReason1() == 1) {
                        evaluateReason += bean.getReasonStr1() + ",";
                    }
                    if (bean.getReason2() == 1) {
                        evaluateReason += bean.getReasonStr2() + ",";
                    }
                    if (bean.getReason3() == 1) {
                        evaluateReason += bean.getReasonStr3() + ",";
                    }
                    if (bean.getReason4() == 1) {
                        evaluateReason += bean.getReasonStr4() + ",";
                    }

                    // 保存数据
                    evaluateState = score;
                    // The evaluation payload type is set before submitting, because submitEvaluate
                    // sends it only after the server accepts the evaluation.
                    messageType = ChatConstant.SERVICE_EVAL_APPLY_TYPE;

                    // The server receives the bean's own score, while the socket payload uses the
                    // score argument stored in evaluateState.
                    submitEvaluate(receiveId, bean.getScore(), evaluateReason, bean);

                }

            }

            @Override
            public void onReason1Checked(boolean isChecked, String reason, int value) {
                // Each reason callback stores the latest reason text and value in its own pair of
                // fields and logs the change.
                leftTopReason = reason;
                leftTopIndex = value;
                Log.e("checkLeftTop", "" + isChecked + "---" + reason);
            }

            @Override
            public void onReason2Checked(boolean isChecked, String reason, int value) {
                leftBottomReason = reason;
                leftBottomIndex = value;
                Log.e("leftBottomReason", "" + isChecked + "---" + reason);
            }

            @Override
            public void onReason3Checked(boolean isChecked, String reason, int value) {
                rightTopReason = reason;
                rightTopIndex = value;
                Log.e("RightTopReason", "" + isChecked + "---" + reason);
            }

            @Override
            public void onReason4Checked(boolean isChecked, String reason, int value) {
                rightBottomReason = reason;
                rightBottomIndex = value;
                Log.e("RightBottomReason", "" + isChecked + "---" + reason);
            }


            @Override
            public void onLeftImageLongClick(View v, ChatMessageBean beans) {
            }

            @Override
            public void onLeftTextLongClick(View v, ChatMessageBean beans) {
            }

            @Override
            public void onRightTextLongClick(View v, ChatMessageBean beans) {
            }

            @Override
            public void onRightImageLongClick(View v, ChatMessageBean beans) {
            }

            @Override
            public void onLeftProductLongClick(View v, ChatMessageBean beans) {
            }

            @Override
            public void onRightProductLongClick(View v, ChatMessageBean beans) {
            }
        };

        etChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Action ids 3 and 0 are EditorInfo's IME_ACTION_SEARCH and IME_NULL; they send
                // the text just as the send button does.
                if (actionId == 3 || actionId == 0) {
                    String content = etChat.getText().toString().trim();
                    messageContent = content;
                    if (TextUtils.isEmpty(messageContent)) {
                        // 不操作

                    } else {
                        // 发送文字
                        // 检测是否有表情
                        Pattern emoji = Pattern.compile(
                                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27ff]",
                                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                        Matcher emojiMatcher = emoji.matcher(messageContent);
                        if (emojiMatcher.find()) {

                            ToastUtils.showToast(ChatActivity.this, "不支持Emoji表情");

                        } else {
                            messageType = ChatConstant.TEXT_MSG_TYPE;
                            etChat.setText("");
                            sendSocketMessage();
                            saveAndSendMessage();
                        }

                    }
                    // The action counts as handled even when nothing was sent because the input
                    // was empty or held emoji.
                    return true;
                }
                return false;

            }
        });

    }

    private String createCropFileName() {
        // The current milliseconds make each crop file name distinct.
        return "cropped" + System.currentTimeMillis() + ".jpg";
    }

    // 图片上传
    protected void uploadImage(String filePath) {

        AppModule.INS.uploadModule().compressAndUpload(filePath, new UploadListener() {
            @Override
            public void onUploadSuccess(String filePath) {
                // The fields are set before the message is posted, so uploadHandler sends with
                // this address.
                messageType = ChatConstant.IMG_MSG_TYPE;
                imageUrl = filePath;
                Message upLoadpcidSuccessMsg = uploadHandler.obtainMessage(UPLOAD_SUCCESS);
                uploadHandler.sendMessage(upLoadpcidSuccessMsg);
            }

            @Override
            public void onUploadFailure(String filePath) {
                Message upLoadpcidFailMsg = uploadHandler.obtainMessage(UPLOAD_FAIL);
                uploadHandler.sendMessage(upLoadpcidFailMsg);
            }
        });
    }

    // 删除消息, 同时删除数据库记录
    public void deleteMessage(ChatMessageBean bean) {
        // Removes the message's database row by dataId, drops matching items from the adapter
        // list, removes its time entry from the map and redraws.
        DataSupport.deleteAll(ChatMessageBean.class, "dataId = ?", bean.getDataId());
        // The loop removes items while moving forward, so after each removal the next item moves
        // into index i.
        for (int i = 0; i < recordAdapter.getData().size(); i++) {
            if (bean.getDataId().equals(recordAdapter.getData().get(i).getDataId())) {
                recordAdapter.getData().remove(i);
            }
        }
        // The map is keyed by time, so any other message with the same time loses its entry too.
        recordAdapter.timeMessageMap.remove(bean.getNewsTime());
        recordAdapter.notifyDataSetChanged();
    }

    // 提交服务评价
    public void submitEvaluate(String mReceiverId, int mEvaluateScore, String mEvaluateReason,
                               final ChatMessageBean bean) {
        disposable = ChatModule.INSTANCE.SubmitChatEvaluate(ChatActivity.this, mReceiverId, mEvaluateScore,
                mEvaluateReason, new IMSFRequestListener() {
                    @Override
                    public void onSuccess(Object singleObject) {
                        // A null result is treated like no answer: nothing is sent or saved.
                        if (singleObject != null) {
                            // 1.发给服务器
                            sendSocketMessage();
                            // 2.数据库保存评价状态
                            updateEvaluateState(bean);
                            // 3.刷新
                            refreshChatHistory();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("提交服务评价失败", throwable.toString());
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 旧版单聊、群聊界面(SingleChatActivity, MultChatActivity)用的成员: 按 jid 聊天, 消息放在
    // ChatAdapter 的列表 lv_chat 里, 由 btn_sendMsg 发送; 这些视图在本界面里一直隐藏
    ///////////////////////////////////////////////////////////////////////////
    protected String jid;// 聊天对象的jid
    protected String chatType;// 聊天类型: 1好友 2订单 3圈子 4商品 5官方客服 6店铺
    protected String name;// 聊天对象名称
    protected String brandId, brandName;
    protected Item item;
    protected OrderItem orderItem;
    protected ProductItem productItem;
    protected ChatAdapter adapter;
    protected ChatListView chatListView;
    protected View chatAbout, chatAddFriend;
    private View sendMsgView;
    /**
     * 本地图片路径 -> 上传后的图片地址
     */
    private Map<String, String> netImages = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * 消息id或本地图片路径 -> 失败次数
     */
    private Map<String, Integer> failCounts = new HashMap<>();

    /**
     * 找到旧版聊天的消息列表、提示条和发送按钮(旧版界面在 initData 里调用); 下拉列表时加载更早的记录
     */
    protected void initView() {
        // Needs the lv_chat, chat_about, chat_add_friend and btn_sendMsg views to be in the
        // inflated layout.
        chatListView = (ChatListView) findViewById(R.id.lv_chat);
        chatAbout = findViewById(R.id.chat_about);
        chatAddFriend = findViewById(R.id.chat_add_friend);
        sendMsgView = findViewById(R.id.btn_sendMsg);
        adapter = new ChatAdapter(this);
        chatListView.setAdapter(adapter);
        chatListView.setOnRefreshListener(() -> getChatHistory());
        sendMsgView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handlerCreate is skipped when the activity is already finishing after the base creation.
        if (!isFinishing()) {
            handlerCreate();
        }
    }

    /**
     * 界面建好(initData 之后)时调用, 旧版聊天界面在这里设置标题
     */
    public void handlerCreate() {
    }

    /**
     * 旧版聊天界面的标题栏和消息区: 标题为聊天对象名称, 右上角打开对方资料; 换用消息列表和发送按钮
     */
    protected void initTopTitle() {
        // Requires initView to have run first, because chatListView and sendMsgView are shown
        // here.
        setTitleText(name);
        setRightImageVisibility(View.VISIBLE);
        if (getRightImageView() != null) {
            getRightImageView().setOnClickListener(v -> onRightImageClick(v));
        }
        // The recycler list, send text, add button and right text are hidden in favour of the list
        // view and send button.
        recyclerChat.setVisibility(View.GONE);
        tvSendMsg.setVisibility(View.GONE);
        ivChatAdd.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        chatListView.setVisibility(View.VISIBLE);
        sendMsgView.setVisibility(View.VISIBLE);
        // 对方名称、头像取到后 onUserLoaded 刷新列表
        EaseModule.INS.getEntUserInfo(jid, this);
    }

    /**
     * 收起提示条和加好友按钮, 需要的聊天类型再单独显示
     */
    protected void setGoneVisibility() {
        // Both views come from initView, so it must run first.
        chatAbout.setVisibility(View.GONE);
        chatAddFriend.setVisibility(View.GONE);
    }

    /**
     * 没有聊天对象时提示并关闭界面; 有时记为当前聊天对象
     */
    protected boolean isJidNull() {
        // With an empty jid, a toast is shown and the screen closes (unless it is already
        // finishing), and true tells the caller to stop.
        if (TextUtils.isEmpty(jid)) {
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), getString(R.string.get_user_null),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        }
        // The shared current chat user is set only for a non-empty jid.
        UserChatManager.currentChatUser = jid;
        return false;
    }

    /**
     * 加载聊天记录, 由各聊天类型实现; 这里直接结束加载
     */
    protected void getChatHistory() {
        // Posting a null page makes handleMessage only hide the pull-down header.
        handler.obtainMessage(R.id.refreshView, null).sendToTarget();
    }

    /**
     * 选好的图片加到列表, 返回消息id; 由各聊天类型实现
     */
    protected String finishGetImage(String localImage) {
        // Returns null here, so no message id is produced for the image.
        return null;
    }

    /**
     * 消息加到列表末尾并滚到最新一条
     */
    protected void refreshAdapter(ChatMessage message) {
        adapter.refreshAdapter(message);
        // Selecting the last position scrolls to the message just added.
        chatListView.setSelection(chatListView.getCount() - 1);
    }

    /**
     * 新消息的共同内容: 时间、发送人和接收人
     */
    protected void setValue(ChatMessage chatMessage) {
        // The time is formatted as text with "yyyy-MM-dd HH:mm:ss"; the sender is the current chat
        // account and the receiver is jid.
        chatMessage.setDate(TimeRender.formatNow("yyyy-MM-dd HH:mm:ss"));
        chatMessage.setName(nickName);
        chatMessage.setSendId(EaseModule.INS.getChatAccount());
        chatMessage.setToId(jid);
    }

    /**
     * 更新会话: 正在看或刚离开的会话标为已读
     */
    protected void updateMsg(String jid, String chatType, String name) {
        // Only the jid is used; chatType and name are ignored, and an empty jid changes nothing.
        if (!TextUtils.isEmpty(jid)) {
            EaseModule.INS.setReadStatus(jid);
        }
    }

    /**
     * 上传图片; 结果以 upload_photo(图片地址) 或 upload_photo_fail 交给 handleMessage, 带上消息id和本地路径
     */
    protected void uploadImg(final String localImage, final String msgId) {
        AppModule.INS.uploadModule().compressAndUpload(localImage, new UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // The address is cached by local path before the result is posted, so
                // getNetImageByNetPath returns it by the time handleMessage runs.
                netImages.put(localImage, url);
                sendUploadResult(R.id.upload_photo, url, localImage, msgId);
            }

            @Override
            public void onUploadFailure(String filePath) {
                sendUploadResult(R.id.upload_photo_fail, null, localImage, msgId);
            }
        });
    }

    /**
     * obtainMessage binds the message to handler, and sendToTarget posts it there.
     */
    private void sendUploadResult(int what, String url, String localImage, String msgId) {
        Message message = handler.obtainMessage(what, url);
        Bundle data = new Bundle();
        data.putString("chat_msg_id", msgId);
        data.putString("chat_local_image", localImage);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * 本地图片上传后的地址, 未上传时为 null
     */
    protected String getNetImageByNetPath(String localImage) {
        // netImages is wrapped with Collections.synchronizedMap, so this get and the put in the
        // upload callback each run under the map's lock.
        return netImages.get(localImage);
    }

    protected int getFailCount(String key) {
        Integer count = failCounts.get(key);
        // A key that has never failed counts as 0.
        return count == null ? 0 : count;
    }

    protected void increaseFailCount(String key) {
        // Read and write are two separate calls on a plain HashMap; the first failure of a key
        // stores 1.
        failCounts.put(key, getFailCount(key) + 1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles the history page and history-delete messages after the base class has seen the
        // message; it returns false in every case.
        super.handleMessage(msg);
        if (msg.what == R.id.refreshView) {
            // 一页聊天记录加到列表前面; null 或空表示没有更多
            List<ChatMessage> list = (List<ChatMessage>) msg.obj;
            if (adapter != null && list != null && list.size() > 0) {
                // Only the first page scrolls to the bottom; older pages are added without moving
                // the selection.
                boolean first = adapter.getCount() == 0;
                adapter.addAll(list);
                if (first) {
                    chatListView.setSelection(chatListView.getCount() - 1);
                }
            }
            if (chatListView != null) {
                // The header is hidden even when the page was null or empty, which ends the
                // pull-down refresh.
                chatListView.hideHeader();
            }
        } else if (msg.what == R.id.handler_type_deleteHistory) {
            // Clears the list when the history has been deleted.
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    /**
     * The user, user-not-found and received-message callbacks do nothing in this class.
     */
    @Override
    public void onUserLoaded(String uid, ChatEntUser user) {
    }

    @Override
    public void onUserNotFound() {
    }

    @Override
    public void onMessagesReceived(List<EMMessage> messageList) {
    }

    /**
     * Fragment适配器
     */
    public class ViewPageAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager = null;

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to the four fragments in that order, and any other position
            // returns the cart fragment.
            switch (position) {
                case 0:
                    return buyCarFragment;
                case 1:
                    return collectionFragment;
                case 2:
                    return alreadyBuyFragment;
                case 3:
                    return footPrintFragment;
                default:
                    break;
            }
            return buyCarFragment;
        }

        @Override
        public int getCount() {
            // Fixed at four pages to match the positions in getItem.
            return 4;
        }
    }
}
