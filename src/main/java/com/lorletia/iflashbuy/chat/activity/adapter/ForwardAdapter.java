package com.lorletia.iflashbuy.chat.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.chat.MessageBean;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息时选择会话的列表：多选模式下（isShowCheck）点一行勾选/取消并更新 checkedCount，
 * 否则点一行直接进入该会话。
 */
public class ForwardAdapter extends BaseAdapter {

    private final Context context;
    public List<MessageBean> messages = new ArrayList<>();
    /** 已勾选的会话数 */
    public int checkedCount = 0;
    private forwardListener listener;

    public ForwardAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages != null ? messages : new ArrayList<MessageBean>();
        countChecked();
    }

    public void setListener(forwardListener listener) {
        this.listener = listener;
    }

    private void countChecked() {
        int count = 0;
        for (MessageBean item : messages) {
            if (item.isCheck()) {
                count++;
            }
        }
        checkedCount = count;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v_list_item_forward, parent, false);
            holder = new ViewHolder();
            holder.logoView = convertView.findViewById(R.id.v_imgv_forward_logo);
            holder.nameView = convertView.findViewById(R.id.v_txt_forward_name);
            holder.checkBox = convertView.findViewById(R.id.v_chk_forward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageBean item = messages.get(position);
        int size = CommonUtils.dpToPx(context, 40);
        ImageLoaderUtil.INS.loadImageStrategy(context, item.getServicerLogo(), R.drawable.nopic, holder.logoView, size, size);
        holder.nameView.setText(item.getServicerName());
        holder.checkBox.setVisibility(item.isShowCheck() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.isCheck());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isShowCheck()) {
                    item.setCheck(!item.isCheck());
                    countChecked();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView logoView;
        TextView nameView;
        CheckBox checkBox;
    }

    /**
     * 勾选数变化与点击会话的回调
     */
    public interface forwardListener {
        void onSelectionChanged();

        void onItemClick(MessageBean messageBean);
    }
}
