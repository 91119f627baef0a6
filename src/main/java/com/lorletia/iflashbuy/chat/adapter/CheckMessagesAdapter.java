/*
 * Renders friend-verification messages with the sender's name, an avatar loaded by related id, the
 * message text with small emoticons, an optional extra-info line, and a status area. The status
 * area follows friendMessageStatus: "0" shows the agree and reject buttons, "2" shows the rejected
 * text, any other non-empty value shows the agreed text, and an empty value hides both. Tapping a
 * button updates the bound ChatMessage and the visible row at once. bindData must supply the list
 * before getCount or getView are used, and rows are reused through a ViewHolder stored in the view
 * tag.
 */
package com.lorletia.iflashbuy.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.chat.emo.emoticon.small.EmoticonFilter;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextFilterFactory;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextWrapper;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明 好友验证消息适配器
 */
public class CheckMessagesAdapter extends SGBaseAdapter {
	private Context context;
	/**
	 * Null until bindData is called; getCount and getView read it directly.
	 */
	private List<ChatMessage> list = null;
	private LayoutInflater inflater;

	public CheckMessagesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null rather than throwing.
		return position < this.list.size() ? this.list.get(position) : null;
	}

	@Override
	public void bindData(Object list) {
		this.list = (ArrayList<ChatMessage>) list;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final ChatMessage item = list.get(i);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Child views are looked up once per inflated row and cached in the holder for reuse.
			view = inflater.inflate(R.layout.chat_list_item_checkmessage, null);

			viewHolder.name = (TextView) view.findViewById(R.id.txt_name);
			viewHolder.logo = (SGImageView) view.findViewById(R.id.imgv_logo);
			viewHolder.checkMsg = (TextView) view.findViewById(R.id.txt_check);
			viewHolder.message = (TextView) view.findViewById(R.id.txt_message);
			viewHolder.btnAgree = (Button) view.findViewById(R.id.btn_agree);
			viewHolder.btnReject = (Button) view.findViewById(R.id.btn_reject);
			viewHolder.txtDesc = (TextView) view.findViewById(R.id.txt_desc);
			viewHolder.llytCheckButton = (LinearLayout) view
					.findViewById(R.id.llyt_check_button);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.name.setText(item.getName());
		// A corner radius of 6 is set before the avatar load so the image is drawn rounded;
		// ic_chat_default_tx is the fallback.
		viewHolder.logo.setRoundCorner(6);
		viewHolder.logo.loadChatImage(item.getRelatedId(),
				R.drawable.ic_chat_default_tx);
		new RichTextWrapper(viewHolder.message).setRichTextFilterFactory(new RichTextFilterFactory(new EmoticonFilter(
				EmoticonFilter.IconSize.SMALL)));
		viewHolder.message.setText(item.getMsgContent().trim());

		// The extra-info line is shown with a "附加信息：" prefix only when a check message exists, and
		// is hidden otherwise so reused rows do not keep old text.
		if (!TextUtils.isEmpty(item.getCheckMessage())) {
			viewHolder.txtDesc.setText("附加信息：" + item.getCheckMessage());
			viewHolder.txtDesc.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtDesc.setVisibility(View.GONE);
		}

		// Status "0" means pending: the buttons show and the result text hides; "2" reads as
		// rejected, and every other non-empty value reads as agreed.
		if (!TextUtils.isEmpty(item.getFriendMessageStatus())) {
			if (item.getFriendMessageStatus().equals("0")) {
				viewHolder.llytCheckButton.setVisibility(View.VISIBLE);
				viewHolder.checkMsg.setVisibility(View.GONE);
			} else {
				viewHolder.llytCheckButton.setVisibility(View.GONE);
				viewHolder.checkMsg.setVisibility(View.VISIBLE);
				if (item.getFriendMessageStatus().equals("2")) {
					viewHolder.checkMsg.setText(R.string.chat_check_reject);
				} else {
					viewHolder.checkMsg.setText(R.string.chat_check_agree);
				}
			}
		} else {
			viewHolder.llytCheckButton.setVisibility(View.GONE);
			viewHolder.checkMsg.setVisibility(View.GONE);
		}

		// Final copy so the anonymous listeners can reach this row's views; the listeners are set
		// again on each bind, so they always target the current item.
		final ViewHolder holder = viewHolder;
		viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the item agreed ("1") and read in the bound list, so a later rebind of
				// this position shows the agreed text; the row is also switched directly without
				// notifyDataSetChanged.
				item.setFriendMessageStatus("1");
				item.setIsRead(1);
				holder.llytCheckButton.setVisibility(View.GONE);
				holder.checkMsg.setVisibility(View.VISIBLE);
				holder.checkMsg.setText(R.string.chat_check_agree);
			}
		});

		viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reject stores "2", the value the status branch above maps to the rejected text.
				item.setFriendMessageStatus("2");
				item.setIsRead(1);
				holder.llytCheckButton.setVisibility(View.GONE);
				holder.checkMsg.setVisibility(View.VISIBLE);
				holder.checkMsg.setText(R.string.chat_check_reject);
			}
		});

		return view;
	}

	protected static class ViewHolder {
		private TextView name;
		private SGImageView logo;
		private TextView checkMsg;
		private TextView message;
		private Button btnAgree;
		private Button btnReject;
		private TextView txtDesc;
		private LinearLayout llytCheckButton;
	}

}
