/*
 * Renders chat history rows, choosing a layout from each message's "from" value: "IN" and "OUT"
 * get message bubbles, "2", "4" and "6" get a card with an image, text and a button, and anything
 * else gets an empty layout. Bubble rows show either an image (local file or URL) or
 * emoticon-filtered text, plus a sender name and avatar resolved through UserUtils and the
 * EaseModule cache. On outgoing rows, tapping the failure icon hands the message to the resend
 * callback. The message list is held by reference and is changed in place by the add and remove
 * methods, which then redraw.
 */
package com.lorletia.iflashbuy.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.callback.ReSendMsgCallback;
import com.lorletia.iflashbuy.chat.emo.emoticon.small.EmoticonFilter;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextFilterFactory;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextWrapper;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private static final String tag = "chatAdapter";
	private Context cxt;
	private List<ChatMessage> listMsg = new ArrayList<ChatMessage>();
	private LayoutInflater inflater;
	private TextView copyView;
	private TextView delMsgView;
	private PopupWindow popup;
	/**
	 * Peer id returned by getToJid when a message's related id is the user's own chat account; it
	 * stays "" until setToChatId is called.
	 */
	private String toChatId = "";
	private ReSendMsgCallback reSendMsgCallback;
	/**
	 * Read once at construction; used to build the profile URLs opened from avatar taps.
	 */
	private String userid;

	public void setReSendMsgCallback(ReSendMsgCallback reSendMsgCallback) {
		this.reSendMsgCallback = reSendMsgCallback;
	}

	public void setToChatId(String toChatId) {
		this.toChatId = toChatId;
	}

	public ChatAdapter(Context cxt) {
		this.cxt = cxt;
		userid = UserUtils.getUserId(cxt);
	}

	public int getCount() {
		return listMsg.size();
	}

	public Object getItem(int position) {

		return listMsg.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ChatMessage message = listMsg.get(position);
		View rowView = null;
		if (message == null) {
			// A null message yields whatever convertView was passed, which may itself be null.
			return convertView;
		}
		// A fresh row is inflated on every call and convertView is never reused, because the layout
		// can differ between positions.
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String from = message.getFrom();
		if ("IN".equals(from)) {
			rowView = inflater.inflate(R.layout.chat_message_in, null);
		} else if ("OUT".equals(from)) {
			rowView = inflater.inflate(R.layout.chat_message_out, null);
		} else if ("4".equals(from)) {
			rowView = inflater.inflate(R.layout.include_chat_product, null);
		} else if ("6".equals(from)) {
			rowView = inflater.inflate(R.layout.include_chat_shops, null);
		} else if ("2".equals(from)) {
			rowView = inflater.inflate(R.layout.include_chat_order, null);
		} else {
			rowView = inflater.inflate(R.layout.include_chat_null, null);
		}

		// A null or empty "from" gets the empty layout with nothing bound.
		if (TextUtils.isEmpty(from)) {
			return rowView;
		}
		// The three card types share one set of view ids and differ only in which fields are
		// filled: "2" fills status, number and price, "4" fills name and price, and "6" fills the
		// name only.
		if (!"IN".equals(from) && !"OUT".equals(from)) {
			SGImageView img;
			TextView name;
			TextView price;
			TextView status;
			Button btnTo;

			img = (SGImageView) rowView.findViewById(R.id.imgv_sg);
			name = (TextView) rowView.findViewById(R.id.txt_name);
			price = (TextView) rowView.findViewById(R.id.txt_price);
			status = (TextView) rowView.findViewById(R.id.txt_order_status);
			btnTo = (Button) rowView.findViewById(R.id.btn_to);

			img.LoadImage(message.getFilePath());

			if ("2".equals(message.getFrom())) {
				status.setText("订单状态:" + message.getFriendMessageStatus());
				name.setText("订单编号:" + message.getMsgContent());
				price.setText(message.getPrice());
			} else if ("4".equals(message.getFrom())) {
				name.setText(message.getMsgContent());
				price.setText(message.getPrice());
			} else if ("6".equals(message.getFrom())) {
				name.setText(message.getMsgContent());
			}

			// The click does nothing when the message has no URL; "4" opens the SKU browser for a
			// result, while "2" and "6" open the item browser.
			btnTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(message.getUrl())) {
						if("2".equals(message.getFrom())) {
							IntentUtils.openItemBrowser(cxt, message.getUrl());
						} else if("4".equals(message.getFrom())) {
							IntentUtils.openSkuBrowserForResult(cxt, message.getUrl());
						} else if("6".equals(message.getFrom())) {
							IntentUtils.openItemBrowser(cxt, message.getUrl());
						}
					}

				}
			});

			return rowView;
		}
		InOutMessage(rowView, message);

		return rowView;
	}

	/**
	 * Binds a bubble row: the date, then the content and sender details through outMessageShow or
	 * inMessageShow, then click handlers for the image and the avatar.
	 */
	private void InOutMessage(final View rowView, final ChatMessage message) {

		final LinearLayout msgLayout = (LinearLayout) rowView.findViewById(R.id.ll_msg_content);

		SGImageView head = (SGImageView) rowView.findViewById(R.id.imgv_name_image);
		TextView date = (TextView) rowView.findViewById(R.id.txt_chat_date);
		final TextView name = (TextView) rowView.findViewById(R.id.txt_name);
		final TextView isOutRowMsg = (TextView) rowView.findViewById(R.id.txt_row_msg);
		final SGImageView imageView = (SGImageView) rowView.findViewById(R.id.imgv_row_image);
		RichTextWrapper richTextWrapper = new RichTextWrapper(isOutRowMsg);
		// The emoticon filter is attached before msgTextShow sets the text, so the content is
		// shown through the small-icon filter.
		richTextWrapper.setRichTextFilterFactory(new RichTextFilterFactory(new EmoticonFilter(EmoticonFilter.IconSize.SMALL)));
		ImageView iv_send_fail = (ImageView)rowView.findViewById(R.id.iv_send_fail);
		ProgressBar pb_sending = (ProgressBar)rowView.findViewById(R.id.pb_sending);
		date.setText(message.getDate());
		String filePath = message.getFilePath();
		if ("OUT".equals(message.getFrom())) {
			outMessageShow(message, head, name, isOutRowMsg, imageView, filePath);
			// Only outgoing messages show a send state.
			msgStateShow(message,iv_send_fail,pb_sending);
		} else {
			inMessageShow(message, head, name, isOutRowMsg, imageView, filePath);
		}
		// A local file that exists opens through FileProvider7. When its state is 2 (failed), it
		// is resent instead of opened. A path with no file on disk is parsed as a URI, such as a
		// remote image URL.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String filePath = message.getFilePath();
				if(!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if(file.exists()){
						if(message.getMsgState() ==2){
							if(reSendMsgCallback!=null){
								reSendMsgCallback.onReSendMsg(message);
							}

						}else{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(FileProvider7.getUriForFile(cxt, file),"image/*");
							cxt.startActivity(intent);
						}

					}else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(filePath), "image/*");
						cxt.startActivity(intent);
					}
				}

			}
		});

		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String from = message.getFrom();

				if ("IN".equals(from)) {
					// For message type "3", the friend id is the part of sendId before "@", e.g.
					// "1001@host" gives "1001"; other incoming messages use getToJid.
					if ("3".equals(message.getMessageType())) {
						String url = RequestChatUrl.getFriendInfoUrl(userid, message.getSendId().split("@")[0]);
						url = RequestChatUrl.getUrl(url);
						IntentUtils.openItemBrowser(cxt, url);

					} else {
						String url = RequestChatUrl.getFriendInfoUrl(userid, getToJid(message));
						url = RequestChatUrl.getUrl(url);
						IntentUtils.openItemBrowser(cxt, url);
					}
				} else if ("OUT".equals(from)) {
					// Tapping your own avatar opens your own profile page.
					String url = RequestChatUrl.getUserInfoUrl(userid);
					url = RequestChatUrl.getUrl(url);
					IntentUtils.openItemBrowser(cxt, url);
				}
			}
		});
	}
	/**
	 * Any state other than 2 or 3 hides both indicators. The resend listener is attached in every
	 * case, but the icon can only be tapped when it is visible, i.e. in state 2.
	 */
	private void msgStateShow(final ChatMessage message, ImageView iv_send_fail, ProgressBar pb_sending){

		int msgState = message.getMsgState();
		// 2: send failed, 3: sending
		if(msgState ==2) {
			iv_send_fail.setVisibility(View.VISIBLE);
			pb_sending.setVisibility(View.GONE);
		}else if(msgState==3){
			iv_send_fail.setVisibility(View.GONE);
			pb_sending.setVisibility(View.VISIBLE);
		}else{
			iv_send_fail.setVisibility(View.GONE);
			pb_sending.setVisibility(View.GONE);
		}
		iv_send_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(reSendMsgCallback!=null){
					reSendMsgCallback.onReSendMsg(message);
				}

			}
		});
	}

	/**
	 * A non-empty filePath is shown as an image, loaded from disk if the file exists and otherwise
	 * as a URL, with receive_file_fail as the fallback drawable. An empty path shows the text
	 * instead.
	 */
	private void inMessageShow(final ChatMessage message, SGImageView head, TextView name, TextView isOutRowMsg, SGImageView imageView, String filePath) {

		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if(file.exists()){
				ImageLoaderUtil.INS.loadFileImage(cxt, file,
						R.drawable.receive_file_fail, imageView);
			}else{
				ImageLoaderUtil.INS.loadImage(cxt, filePath,
						R.drawable.receive_file_fail, imageView);
			}


		} else {
			msgTextShow(message, isOutRowMsg, imageView);
		}

		String jid = getToJid(message);
		String foName = EaseModule.INS.getName(jid);
		if (!TextUtils.isEmpty(foName)) {
			name.setText(foName);
		} else {
			// When no cached name exists, the raw jid is shown and a user-info fetch is started,
			// so a later redraw can pick up the name.
			name.setText(jid + "");
			EaseModule.INS.getEntUserInfo(jid, null);
		}

		if ("3".equals(message.getMessageType())) {
			// Type "3" takes the avatar from the sender id prefix rather than the EaseModule
			// cache.
			String userId = message.getSendId().split("@")[0];
			head.loadChatImage(userId, R.drawable.ic_chat_default_tx);
		} else {
			String userImg = EaseModule.INS.getImageUrl(jid);

			// A missing cached avatar URL starts a fetch, and the default avatar is shown
			// meanwhile.
			if (TextUtils.isEmpty(userImg)) {
				EaseModule.INS.getEntUserInfo(jid, null);
			}

			if (!TextUtils.isEmpty(userImg)) {
				head.setNopic(R.drawable.ic_chat_default_tx); head.LoadRoundCornerImage(userImg, 15);
			} else {
				head.setImageResource(R.drawable.ic_chat_default_tx);
			}
		}
	}

	/**
	 * Same image-or-text choice as inMessageShow, but the sender details come from the logged-in
	 * user.
	 */
	private void outMessageShow(final ChatMessage message, SGImageView head, final TextView name, TextView isOutRowMsg, SGImageView imageView,
	                            String filePath) {

		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if(file.exists()){
				ImageLoaderUtil.INS.loadFileImage(cxt, file,
						R.drawable.receive_file_fail, imageView);
			}else{
				ImageLoaderUtil.INS.loadImage(cxt, filePath,
						R.drawable.receive_file_fail, imageView);
			}
			// Sets both visibilities explicitly, so the image view shows and the text view hides.
			imageView.setVisibility(View.VISIBLE);
			isOutRowMsg.setVisibility(View.GONE);
		} else {
			msgTextShow(message, isOutRowMsg, imageView);
		}

		String mName = UserUtils.getUserName(cxt);
		// Name fallback order: the stored user name, then the cached EaseModule name for your own
		// chat account, then the raw account id while a fetch runs.
		if (TextUtils.isEmpty(mName)) {
			String myJid = UserUtils.getChatAccount(cxt);
			String foName = EaseModule.INS.getName(myJid);
			if (!TextUtils.isEmpty(foName)) {
				name.setText(foName);
			} else {
				name.setText(myJid);
				EaseModule.INS.getEntUserInfo(myJid, null);
			}
		} else {
			name.setText(mName);
		}

		// An empty stored avatar shows the default drawable; otherwise a rounded image is loaded
		// with the same default as its fallback.
		String myImg = UserUtils.getUserImage(cxt);
		if (TextUtils.isEmpty(myImg)) {
			ImageLoaderUtil.INS.loadImage(cxt, R.drawable.ic_chat_default_tx, head);
		} else {
			head.setNopic(R.drawable.ic_chat_default_tx); head.LoadRoundCornerImage(myImg, 15);
		}
	}

	private void msgTextShow(final ChatMessage message, TextView isOutRowMsg, SGImageView imageView) {
		String  content = message.getMsgContent();
		// Surrounding whitespace is trimmed before display. The image view is hidden so only the
		// text shows.
		isOutRowMsg.setText(content.trim());
		imageView.setVisibility(View.GONE);
		isOutRowMsg.setVisibility(View.VISIBLE);
	}

	private void showPopView(View v, final ChatMessage message) {
		if (popup == null) {

			View popView = LayoutInflater.from(cxt).inflate(
					R.layout.dialog_chat_item_menu, null);
			copyView = (TextView) popView.findViewById(R.id.tv_copy);
			delMsgView = (TextView) popView.findViewById(R.id.tv_delete_msg);
			popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.getContentView().measure(0, 0);
		}
		copyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (popup != null) {
					ClipboardManager clip = (ClipboardManager) cxt.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setPrimaryClip(ClipData.newPlainText("text", message.getMsgContent()));
					popup.dismiss();
				}
			}
		});
		delMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup != null && message != null) {

					String relatedId = message.getRelatedId();
					String from = UserUtils.getChatAccount(cxt);
					String msgId = message.getMsgId();
					EaseModule.INS.deleteMessage(relatedId, from, msgId);
					removeMessage(message);
					popup.dismiss();
				}
			}

		});
		popup.showAsDropDown(v, 0, 0);
	}

	private String getToJid(ChatMessage message) {
		String relatedId = message.getRelatedId();
		String mJid = UserUtils.getChatAccount(cxt);
		// When the related id is your own account, it cannot name the peer, so the configured
		// toChatId is used. Example: relatedId "me@x" with account "me@x" returns toChatId, while
		// "bob@x" returns "bob@x".
		if(TextUtils.equals(relatedId,mJid)){
			return toChatId;
		}
		return relatedId;
	}

	public void setList(List<ChatMessage> list) {
		// Replaces the reference without redrawing. Later adds and removes through this adapter
		// change the caller's list directly.
		this.listMsg = list;
	}

	public ChatMessage findChatMessage(String msgId) {
		if (listMsg != null) {
			// Scans from the end, so if ids repeat, the newest matching message is returned;
			// returns null when nothing matches.
			for (int i = listMsg.size() - 1; i >= 0; i--) {
				ChatMessage msg = listMsg.get(i);
				if (TextUtils.equals(msg.getMsgId(), msgId)) {
					return msg;
				}
			}
		}
		return null;
	}
	public void removeMessage(String msgId) {
		ChatMessage delete = null;
		if (listMsg != null) {
			for (int i = listMsg.size() - 1; i >= 0; i--) {
				ChatMessage msg = listMsg.get(i);

				if (TextUtils.equals(msg.getMsgId(), msgId)) {
					delete = msg;
					break;
				}
			}
		}
		// Redraws only when a matching message was found and removed.
		if(delete!=null){
			listMsg.remove(delete);
			notifyDataSetChanged();
		}
	}

	public void refreshAdapter(ChatMessage message) {
		if (listMsg != null) {
			// Appends at the end, which is where new messages go.
			listMsg.add(message);
			notifyDataSetChanged();
		}
	}

	public void removeMessage(ChatMessage message) {
		if (listMsg != null) {
			// Removal uses List.remove(Object), so it depends on ChatMessage equality; a redraw
			// follows whether or not anything was removed.
			listMsg.remove(message);
			notifyDataSetChanged();
		}
	}

    public void clear() {
        if (listMsg != null) {
            // Does not redraw; the caller must call notifyDataSetChanged afterwards.
            listMsg.clear();
        }
    }

	public void addAll(List<ChatMessage> list) {
		// Inserts at index 0 and keeps the batch's order ahead of existing items, e.g. existing
		// [c, d] plus [a, b] gives [a, b, c, d].
		listMsg.addAll(0, list);
		notifyDataSetChanged();
	}
}
