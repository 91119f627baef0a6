/*
 * Adapts a list of ChatMessage entries into conversation rows showing name, avatar, last message,
 * send time and unread count. The list is held by reference from setMessages, so removeMessage
 * edits the caller's list and refreshes the view. getView reuses a tagged ViewHolder when it can
 * and reads each row's unread count from EaseModule as the row is bound.
 */
package com.lorletia.iflashbuy.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.emo.emoticon.small.EmoticonFilter;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextFilterFactory;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextWrapper;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 消息列表Adapter
 *
 */
public class MessagesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setMessages; getCount and getItem treat null as an empty list.
     */
    private List<ChatMessage> messages = null;

    public MessagesAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void removeMessage(int position) {
        // Positions at or past the end are ignored without notifying the view.
        if (messages != null && messages.size() > position) {
            messages.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (messages != null)
            return messages.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a position past the end.
        if (messages != null && position < messages.size())
            return messages.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item_message, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_message);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.txt_unReadMsg_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatMessage chatMessage = messages.get(position);

        if (chatMessage != null) {
            String name = chatMessage.getName();
            String userId = chatMessage.getChatJid();// 取得JID

            // An empty nickname falls back to the chat JID.
            if (TextUtils.isEmpty(name)) {
                name = userId;
            }

            holder.nameView.setText(name);// 设置消息来源昵称
        }
        String avatar = chatMessage.getImage();
        if (!TextUtils.isEmpty(avatar)) {
            // Avatars load as circles at 50dp converted to pixels for both width and height; with
            // no URL the default head image is shown.
            int size = CommonUtils.dpToPx(context, 50.0F);
            ImageLoaderUtil.INS.loadCircleImage(context, avatar, holder.avatarView, size, size);
        } else {
            holder.avatarView.setImageResource(R.mipmap.ic_head_portrait);
        }
        RichTextWrapper richTextWrapper = new RichTextWrapper(holder.contentView);
        richTextWrapper.setRichTextFilterFactory(new RichTextFilterFactory(new EmoticonFilter(EmoticonFilter.IconSize.SMALL)));
        // 存在表情添加表情属性
        if (chatMessage.getType() == 5) {//订单评论
            if (chatMessage.getMsgContent().equals("0")) {
                holder.contentView.setText(context.getString(R.string.txt_message_center_send_evaluate));
            } else {
                holder.contentView.setText(context.getString(R.string.txt_message_center_thanks_evaluate));
            }
        } else {
            // Other types show the raw content with surrounding whitespace trimmed.
            holder.contentView.setText(chatMessage.getMsgContent().trim());// 内容
        }
        holder.timeView.setText(chatMessage.getSendTime());

        // The unread count is looked up by the message's toId on each bind rather than stored on
        // the message.
        int count = EaseModule.INS.getUnreadCount(chatMessage.getToId());

        if (count > 0) {
            holder.unreadCountView.setVisibility(View.VISIBLE);
            // Counts from 1 to 99 show as they are, 100 or more show "99+", and zero or less hides
            // the badge.
            if (count < 100)
                holder.unreadCountView.setText(String.valueOf(count));
            else
                holder.unreadCountView.setText("99+");
        } else {
            holder.unreadCountView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Caches the row's five views in its tag so reused rows skip findViewById.
     */
    protected static class ViewHolder {
        private TextView nameView;

        private ImageView avatarView;

        private TextView timeView;

        private TextView contentView;

        private TextView unreadCountView;

    }
}
