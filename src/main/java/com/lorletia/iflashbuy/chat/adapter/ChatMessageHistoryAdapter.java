/*
 * Renders bound ChatMessage records as chat-history rows: each row shows a nickname, a date, and
 * either a plain-text body with small emoticons or an image. Image rows from senders "2", "4" or
 * "6" hide the nickname, date and body and show a tappable styled message instead. bindData must
 * run before the list is read, and getView reads that list by position, reusing inflated rows
 * through a ViewHolder kept in the view tag. Tapping an image opens the local file with an
 * ACTION_VIEW intent through FileProvider7, and tapping a styled message goes through formType,
 * which routes by the sender code. clearData empties the bound list in place and refreshes.
 */
package com.lorletia.iflashbuy.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.chat.emo.emoticon.small.EmoticonFilter;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextFilterFactory;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextWrapper;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明 聊天记录适配器
 */
public class ChatMessageHistoryAdapter extends SGBaseAdapter {
	private Context context;
	/**
	 * Null until bindData runs, so getCount and getView must not be called before it; bindData
	 * keeps the caller's list object, so clearData empties that same list.
	 */
	private List<ChatMessage> list = null;
	private LayoutInflater inflater;

	public ChatMessageHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position < this.list.size() ? this.list.get(position) : null;
	}

	@Override
	public void bindData(Object list) {
		// Unchecked cast: anything that is not an ArrayList fails here with ClassCastException.
		this.list = (ArrayList<ChatMessage>) list;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final ChatMessage item = list.get(i);
		ViewHolder holder;
		// Inflate and look up child views only for a new row; a recycled row gets its cached
		// holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.chat_list_item_message_history, null);

			holder.txtNickName = (TextView) view
					.findViewById(R.id.txt_nickName);
			holder.txtDate = (TextView) view.findViewById(R.id.txt_date);
			holder.txtMsgBody = (TextView) view.findViewById(R.id.txt_msgBody);
			holder.imgvImage = (SGImageView) view.findViewById(R.id.imgv_image);
			holder.txtStyleMsg = (TextView) view
					.findViewById(R.id.txt_styleMsg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Every visibility is set again on each bind because a recycled row keeps whatever the
		// previous row left visible or hidden.
		holder.txtDate.setText(item.getDate());
		holder.txtDate.setVisibility(View.VISIBLE);

		holder.txtNickName.setVisibility(View.VISIBLE);
		// For outgoing messages the stored user name wins; if it is empty, the login id up to the
		// first "@" is used, e.g. "u123@host" shows "u123", and with no login id the name is
		// blank.
		if ("OUT".equals(item.getFrom())) {
			if (TextUtils.isEmpty(UserUtils.getUserName(context))) {
				if (item.getLoginId() != null && !"".equals(item.getLoginId())) {
					holder.txtNickName.setText(item.getLoginId().split("@")[0]);
				} else {
					holder.txtNickName.setText("");
				}
			} else {
				holder.txtNickName.setText(UserUtils.getUserName(context));
			}

		} else {
			// Incoming messages fall back to the related id before "@" when no display name is
			// set.
			if (!TextUtils.isEmpty(item.getName())) {
				holder.txtNickName.setText(item.getName());
			} else {
				holder.txtNickName.setText(item.getRelatedId().split("@")[0]);
			}
		}

		// A non-empty file path makes this an image row; sender codes "2", "4" and "6" switch to
		// the styled-message layout, and any other sender hides the styled text left over from
		// reuse.
		if (!TextUtils.isEmpty(item.getFilePath())) {
			if(item.getFrom().equals("2")||item.getFrom().equals("4")||item.getFrom().equals("6")){
				holder.txtNickName.setVisibility(View.GONE);
				holder.txtDate.setVisibility(View.GONE);
				holder.txtMsgBody.setVisibility(View.GONE);
				formType(item,holder.txtStyleMsg);
			} else {
				holder.txtStyleMsg.setVisibility(View.GONE);
			}
			if ("OUT".equals(item.getFrom())) {
				holder.imgvImage.LoadImage(
						"file://" + item.getFilePath(), R.drawable.receive_file_fail);
			} else {
				holder.imgvImage.LoadImage(item.getFilePath(),
						R.drawable.receive_file_fail);
			}

			holder.imgvImage.setVisibility(View.VISIBLE);
			holder.txtMsgBody.setVisibility(View.GONE);
		} else {
			
			holder.imgvImage.setVisibility(View.GONE);
			holder.txtStyleMsg.setVisibility(View.GONE);
			holder.txtMsgBody.setVisibility(View.VISIBLE);
			// The small-emoticon filter is attached on every bind before the trimmed message text
			// is set.
			new RichTextWrapper(holder.txtMsgBody).setRichTextFilterFactory(new RichTextFilterFactory(new EmoticonFilter(
					EmoticonFilter.IconSize.SMALL)));
			holder.txtMsgBody.setText(item.getMsgContent().trim());
		}

		// The listener is set on text rows too, but the tap only acts when the path names an
		// existing file.
		holder.imgvImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File f = new File(item.getFilePath());
				if (f.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							FileProvider7.getUriForFile(context, f),
							"image/*");
					context.startActivity(intent);
				}
			}
		});
		return view;
	}
	/**
	 * Shows the message content and routes taps by sender code: "2" and "6" open the message URL
	 * in the item browser, and "4" extracts a product id from the URL, opening the product page
	 * only when that id is non-empty; other codes do nothing.
	 */
	private void formType(final ChatMessage message, TextView styleMsg) {
		styleMsg.setVisibility(View.VISIBLE);
		styleMsg.setText(message.getMsgContent());
		styleMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ("2".equals(message.getFrom())) {// 跳转活动
					IntentUtils.openItemBrowser(context, message.getUrl());

				} else if ("6".equals(message.getFrom())) {// 跳转门店
					IntentUtils.openItemBrowser(context, message.getUrl());

				} else if ("4".equals(message.getFrom())) {// 跳转商品
					String productId = StringUtil.getIdFromUrl(message.getUrl());
					if(!TextUtils.isEmpty(productId)){
						Item item = new Item();
						item.setId(productId);
						IntentUtils.openProductInfoFlash(context, item, false);
					}
					
				}

			}
		});
	}

	protected static class ViewHolder {
		private TextView txtNickName;
		private TextView txtDate;
		private TextView txtMsgBody;
		private SGImageView imgvImage;
		private TextView txtStyleMsg;

	}

	/**
	 * Clears the list in place, so the caller's list is emptied too, then redraws; with no bound
	 * list it only redraws.
	 */
	public void clearData() {
		if (list != null) {
			list.clear();
		}
		this.notifyDataSetChanged();
	}
}
