/*
 * Shows the recent conversation list and opens the chosen conversation. Every onResume calls
 * refreshView, whose startThread starts two loads: local last conversations from EaseModule on a
 * new thread, and the remote recent-chat list through a callback. Both results go through
 * sendDataMsg to handler, which replaces the rows only for a non-empty list, so the screen ends
 * with whichever non-empty result arrived last; the handler then sets the empty text.
 * Conversations whose related id has no known name trigger a user-info lookup, and its callback
 * writes the room name and image into the matching rows.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.activity.base.ChatBaseFragment;
import com.lorletia.iflashbuy.chat.adapter.MessagesAdapter;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.GetChatUserCallback;
import com.lorletia.iflashbuy.ease.callback.RecentChatCallback;
import com.lorletia.iflashbuy.ease.entity.ChatEntUser;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.cache.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 消息中心
 */
public class MessageFragment extends ChatBaseFragment implements GetChatUserCallback {

    private ListView listView;
    private MessagesAdapter adapter = null;
    private List<ChatMessage> list = new ArrayList<>();
    private String userid = "";
    /**
     * Count of conversations from the last local load; it is written on the loader thread.
     */
    private int localSize = 0;
    private PopupWindow popup;
    private TextView txtNull;
    private int popupHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment_messages, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userid = UserUtils.getUserId(getActivity());
        listView = (ListView) getView().findViewById(R.id.lvw_messages);
        listView.setOnItemClickListener(onItemClickListener);
        txtNull = (TextView) getView().findViewById(R.id.txt_null);
        adapter = new MessagesAdapter(getActivity());
        adapter.setMessages(list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void startThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the result is only posted from here and never
                // applied directly.
                List<ChatMessage> chatMessages = EaseModule.INS.loadLastConversationList();
                if (chatMessages != null) {
                    localSize = chatMessages.size();
                }
                sendDataMsg(chatMessages);
            }
        }).start();

        String chatJid = UserUtils.getChatAccount(getContext());
        EaseModule.INS.getRecentChatList(chatJid, new RecentChatCallback() {
            @Override
            public void onRecentChatLoaded(List<ChatMessage> chatMessageList) {
                // An empty remote result sends nothing, so the rows from the local load stay on
                // screen.
                if (chatMessageList == null || chatMessageList == null || chatMessageList.size() <= 0) {
                    return;
                }
                for (ChatMessage chatMessage : chatMessageList) {
                    String relatedId = chatMessage.getRelatedId();
                    String name = EaseModule.INS.getName(relatedId);
                    // Only ids that have no name yet are looked up; each lookup answers through
                    // entInfoCallback.
                    if (!TextUtils.isEmpty(relatedId) && TextUtils.isEmpty(name)) {
                        EaseModule.INS.getEntUserInfo(relatedId, entInfoCallback);
                    }
                }
                sendDataMsg(chatMessageList);
            }

            @Override
            public void onRecentChatFailure() {

            }
        });
    }

    /**
     * obtainMessage leaves arg1 at 0, so arg1 is 1 only for a non-empty list. For example, a null
     * list still reaches the handler, but it only refreshes the empty text.
     */
    private void sendDataMsg(List<ChatMessage> respList) {

        Message message = handler.obtainMessage(R.id.refreshView, respList);
        if (respList != null && respList.size() > 0) {
            message.arg1 = 1;
        }
        message.sendToTarget();
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case R.id.refreshView:

                    // Rows are replaced only when arg1 flags data; isNull runs either way.
                    if (msg.arg1 == 1) {
                        List<ChatMessage> chatMessages = (List<ChatMessage>) msg.obj;
                        list.clear();
                        list.addAll(chatMessages);
                        adapter.setMessages(list);
                        adapter.notifyDataSetChanged();
                    }
                    isNull();
                    break;
            }
            return false;
        }
    });

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

            // messageType "0" opens CheckMessageActivity and "3" opens the chat with the room
            // name. Any other value, null included, goes to the last branch.
            ChatMessage chatMessage = (ChatMessage) adapter.getItem(position);
            String messageType = chatMessage.getMessageType();
            if (!TextUtils.isEmpty(messageType) && TextUtils.equals(messageType, "0")) {
                startActivity(new Intent(getActivity(), CheckMessageActivity.class));
            } else if (TextUtils.equals(messageType, "3")) {
                NavigationUtils.openChatLoginToJid(getActivity(), chatMessage.getRelatedId(), chatMessage.getRoomName());
            } else {
                // The room name falls back to the plain name when empty; this value is used only
                // for ids that start with "user_".
                String roomName = chatMessage.getRoomName();
                if (TextUtils.isEmpty(roomName)) {
                    roomName = chatMessage.getName();
                }
                // Related ids starting with "user_" pass the room name. All others pass the plain
                // name.
                if (chatMessage.getRelatedId().startsWith("user_")) {
                    NavigationUtils.openChatLoginToJid(getActivity(), chatMessage.getRelatedId(), roomName);
                } else {
                    NavigationUtils.openChatLoginToJid(getActivity(), chatMessage.getRelatedId(), chatMessage.getName());
                }
            }
        }
    };

    private GetChatUserCallback entInfoCallback = new GetChatUserCallback() {
        @Override
        public void onUserLoaded(String chatJid, ChatEntUser chatEntUser) {
            // Updates that arrive while the fragment is not resumed are dropped; the next onResume
            // reloads the list anyway.
            if (!isResumed() || list == null) {
                return;
            }

            // Every row with the same related id is updated, not just the first one.
            Iterator<ChatMessage> iterator = list.iterator();
            for (; iterator.hasNext(); ) {
                ChatMessage next = iterator.next();
                if (TextUtils.equals(next.getRelatedId(), chatJid)) {
                    String name = chatEntUser.getName();
                    String imageUrl = chatEntUser.getImageUrl();
                    next.setRoomName(name);
                    next.setImage(imageUrl);
                }
            }
            // runOnUiThread runs at once on the main thread or posts there otherwise, so the
            // adapter is notified on the main thread whichever thread delivers the user info.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onUserNotFound() {

        }
    };

    private void isNull() {

        if (list.size() > 0) {
            txtNull.setVisibility(View.GONE);
        } else {
            txtNull.setVisibility(View.VISIBLE);
        }
    }

    //刷新列表数据
    public void refreshView() {

        startThread();
    }

    private void showPopView(View view, final int pos) {

        // The popup and its listeners are built once and reused on later calls.
        if (popup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_chat_menu,
                    null);
            TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
            TextView tv_remark_read = (TextView) contentView.findViewById(R.id.tv_remark_read);
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            // Measuring with UNSPECIFIED gives the content's natural height before it is shown,
            // which the vertical offset below needs.
            popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupHeight = popup.getContentView().getMeasuredHeight();

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        // The item is read before removeMessage, so its related id is still
                        // available for deleteChat.
                        ChatMessage chatMessage = (ChatMessage) adapter.getItem(pos);
                        adapter.removeMessage(pos);
                        if (chatMessage != null) {
                            String relatedId = chatMessage.getRelatedId();
                            // 删除会话
                            EaseModule.INS.deleteChat(relatedId);
                        }
                    }
                }
            });
            tv_remark_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        ChatMessage chatMessage = (ChatMessage) adapter.getItem(pos);
                        if (chatMessage != null) {
                            String relatedId = chatMessage.getRelatedId();
                            // 设置成已读状态
                            EaseModule.INS.setReadStatus(relatedId);
                        }

                    }
                }
            });
        }
        // Shifts the popup 80dp right and up by its own height less 10dp. For example, a 120px
        // popup with 10dp as 30px gives a y offset of -90.
        popup.showAsDropDown(view, Util.dp2px(getContext(), 80), -popupHeight + Util.dp2px(getContext(), 10));
    }

    @Override
    public void onUserLoaded(String chatJid, ChatEntUser chatEntUser) {
        // adapter is null until onActivityCreated, so an earlier callback does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserNotFound() {

    }
}
