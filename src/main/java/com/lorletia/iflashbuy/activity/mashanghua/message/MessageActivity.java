/*
 * Message center screen. A header shows two category rows, system messages as "activity" and user
 * messages as "notice", each with an unread badge, its latest content and its time; a list of chat
 * conversations sits below. Every onResume reloads the message types and bindMessageTypes fills
 * both the header and the list. Tapping a conversation stores it and requests a chat token. The
 * token callback opens the chat only if the reply's jid matches that stored conversation. The
 * activity registers itself with NotificationCenter in initData and removes itself in onDestroy.
 */
package com.lorletia.iflashbuy.activity.mashanghua.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.adapter.MessagesAdapter;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.GetChatTokenCallback;
import com.lorletia.iflashbuy.entity.message.MessageType;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity implements GetChatTokenCallback {
    private MessagesAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter and then cleared and refilled in place on
     * each bind.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    private TextView emptyView;
    private ListView listView;

    private TextView unreadActivityBadge, unreadNoticeBadge;
    private TextView activityContentView, noticeContentView;
    private TextView activityTimeView, noticeTimeView;

    /**
     * The conversation last tapped. It is set before the token request so onTokenLoaded can tell
     * its reply apart from others.
     */
    private ChatMessage selectedMessage;

    @Override
    public void onTokenLoaded(String chatJid, String token) {
        // With nothing selected, the jid is compared against "", so replies for other
        // conversations are ignored and the progress dialog stays up.
        if (TextUtils.equals((null!=selectedMessage)?selectedMessage.getChatJid():"",chatJid)) {
            dismissProgressDialog();
            NavigationUtils.openChatSingleToJid(this, String.valueOf(selectedMessage.getChatJid()), selectedMessage.getName());
        }
    }

    @Override
    public void onTokenFailure(String chatJid) {
        // Unlike the success path, this does not check the jid, so any failure dismisses the
        // dialog and shows the toast.
        dismissProgressDialog();
        ToastUtils.showToast(this, getString(R.string.fail_to_open_chat));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessageTypes();
    }

    private void loadMessageTypes() {
        showProgressIfHidden();
        AppModule.INS.messageModule().loadMessageTypes(this, new OkhttpCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissProgressDialog();
                bindMessageTypes((MessageType.MessageTypeBean) data);
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
                ToastUtils.showToast(MessageActivity.this, message);
                // Binding null hides both badges but leaves the previous conversations in the
                // list, so the empty view reflects whatever was already loaded.
                bindMessageTypes(null);
            }
        });
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText("消息中心");
        emptyView = findViewById(R.id.txt_null);
        listView = findViewById(R.id.lvw_messages);
        listView.setOnItemClickListener(onItemClickListener);

        adapter = new MessagesAdapter(this);
        adapter.setMessages(messages);
        listView.setAdapter(adapter);

        View view = LayoutInflater.from(this).inflate(R.layout.include_message_center_header, null);
        listView.addHeaderView(view);
        view.findViewById(R.id.rl_activity).setOnClickListener(this);
        view.findViewById(R.id.rl_notice).setOnClickListener(this);
        unreadActivityBadge = view.findViewById(R.id.iv_unread_activity_msg);
        unreadNoticeBadge = view.findViewById(R.id.iv_unread_notice_msg);

        activityContentView = view.findViewById(R.id.tv_activity_content);
        noticeContentView = view.findViewById(R.id.tv_notice_content);

        activityTimeView = view.findViewById(R.id.tv_activity_time);
        noticeTimeView = view.findViewById(R.id.tv_notice_time);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_message_center, null, false);
    }

    /**
     * Resets both badges to hidden first, so a row shows a badge only when this response carries a
     * positive unread count.
     */
    private void bindMessageTypes(MessageType.MessageTypeBean typeBean) {
        unreadActivityBadge.setVisibility(View.GONE);
        unreadNoticeBadge.setVisibility(View.GONE);
        if (null != typeBean) {
            // getSys feeds the activity row and getUser feeds the notice row, with the same badge
            // rules for both.
            MessageType.MessageTypeBean.MessageTypeInfo info = typeBean.getSys();
            if (null != info) {
                int unreadCount = info.getNotReadNum();
                if (unreadCount > 0) {
                    unreadActivityBadge.setVisibility(View.VISIBLE);
                    // Large counts are capped on the badge: 150 shows "99+", 7 shows "7", and 0 or
                    // less leaves the badge hidden.
                    if (unreadCount > 99) {
                        unreadActivityBadge.setText("99+");
                    } else {
                        unreadActivityBadge.setText("" + unreadCount);
                    }
                }
                activityContentView.setText(info.getMsgContent());
                activityTimeView.setText(info.getMsgDate());
            }
            info = typeBean.getUser();
            if (null != info) {
                int unreadCount = info.getNotReadNum();
                if (unreadCount > 0) {
                    unreadNoticeBadge.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        unreadNoticeBadge.setText("99+");
                    } else {
                        unreadNoticeBadge.setText("" + unreadCount);
                    }
                }
                noticeContentView.setText(info.getMsgContent());
                noticeTimeView.setText(info.getMsgDate());
            }
            List<MessageType.MessageTypeBean.MessageChatInfo> records = typeBean.getMes();
            if (null != records) {
                List<ChatMessage> chatMessages = EaseModule.INS.parseDataChatList(records);
                // The list is cleared as soon as records arrive. The adapter is refreshed only
                // when parsing yields a non-null list.
                messages.clear();
                if (null != chatMessages) {
                    messages.addAll(chatMessages);
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The empty view follows the current list size whether or not this call changed the list.
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_activity) {
            IntentUtils.openMessageSubActivity(MessageActivity.this, MessageSubActivity.TYPE_PLAY);
        } else if (id == R.id.rl_notice) {
            IntentUtils.openMessageSubActivity(MessageActivity.this, MessageSubActivity.TYPE_NOTICE);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // negative id means the header view was clicked
            if (id < 0) {
                return;
            }
            // The row id, not the position, is used as the index, because the position also counts
            // the header row.
            selectedMessage = (ChatMessage) adapter.getItem((int) id);
            showProgressIfHidden();
            // The answer comes back through onTokenLoaded or onTokenFailure, and both close the
            // progress dialog.
            EaseModule.INS.getChatTokenReq(selectedMessage.getChatJid());
        }
    };
}
