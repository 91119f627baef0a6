package com.lorletia.iflashbuy.activity.mashanghua.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.message.MessageInfo;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动、通知消息列表：标题、内容、时间，未读的显示小红点
 */
public class MessageAdapter extends SGBaseAdapter {

    private final Context context;
    private final List<MessageInfo> messages = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换为第一页的消息
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bindData(Object data) {
        messages.clear();
        if (data != null) {
            messages.addAll((List<MessageInfo>) data);
        }
    }

    /**
     * 追加下一页的消息
     */
    public void appendMessages(List<MessageInfo> data) {
        if (data != null) {
            messages.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v_list_item_message, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.v_txt_message_title);
            holder.contentView = convertView.findViewById(R.id.v_txt_message_content);
            holder.timeView = convertView.findViewById(R.id.v_txt_message_time);
            holder.unreadView = convertView.findViewById(R.id.v_view_message_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo info = messages.get(position);
        holder.titleView.setText(info.getTitle());
        holder.contentView.setText(info.getContent());
        holder.timeView.setText(info.getCreateTime());
        holder.unreadView.setVisibility(info.isRead() ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        View unreadView;
    }
}
