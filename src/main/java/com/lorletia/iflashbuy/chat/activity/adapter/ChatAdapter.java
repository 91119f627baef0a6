/*
 * ChatAdapter turns a list of ChatMessage objects into ListView rows, choosing one of six layouts
 * from each message's type: outgoing, incoming, time stamp, service notice, product card and
 * service evaluation form. getView reads the type through getItemViewType and passes the recycled
 * view to a per-type builder. Each builder reuses the holder stored in the view's tag, or inflates
 * a new layout when there is none. The builders share the chat identity fields, the product, the
 * link flag and the send callback, which callers set through the setters. The list is changed
 * through addMessage, prependMessages, removeMessage and clearMessages; most of these call
 * notifyDataSetChanged.
 */
package com.lorletia.iflashbuy.chat.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.evaluate.callback.IServiceEvaluateCallBack;
import com.lorletia.iflashbuy.chat.emo.emoticon.small.EmoticonFilter;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextFilterFactory;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextWrapper;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.callback.SendMsgCallback;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.EvaluateModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private static final String TAG = "chatAdapter";

	/**
	 * ListView requires every getItemViewType result to fall in 0..count-1. Types 0 to 5 are
	 * dispatched in getView, so the count is six, and any new type needs this raised.
	 */
	private static final int VIEW_TYPE_COUNT = 6;

	/**
	 * setMessages stores the caller's list reference itself, so addMessage, prependMessages,
	 * removeMessage and clearMessages also change that list. It can be set to null, which
	 * getCount, findMessage, addMessage and clearMessages check for.
	 */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();

	Context context;

	private LayoutInflater inflater;
	private ProductItem product;

	/**
	 * These identity strings are read at bind time, so new values show on rows only after they are
	 * rebound; selfName is also used in both service notices.
	 */
	private String selfName;
	private String selfAvatar;
	private String otherName;
	private String otherAvatar;
	private SendMsgCallback sendMsgCallback;
	/**
	 * This flag only ever turns true, through disableProductLink; no shown method sets it back to
	 * false.
	 */
	private boolean linkDisabled = false;

	/**
	 * sessionId is sent with every service evaluation posted from the evaluate form.
	 */
	private String sessionId;

	private String customerId;

	public ChatAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * This setter does not call notifyDataSetChanged, so call it before rows are bound or refresh
	 * the adapter afterwards.
	 */
	public void setChatInfo(String selfName, String selfAvatar,
	        String otherName, String otherAvatar, String sessionId,
	        String customerId) {
		this.selfName = selfName;
		this.selfAvatar = selfAvatar;
		this.otherName = otherName;
		this.otherAvatar = otherAvatar;
		this.sessionId = sessionId;
		this.customerId = customerId;
	}

	public void setProduct(ProductItem product) {
		this.product = product;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public void setSendMsgCallback(SendMsgCallback sendMsgCallback) {
		this.sendMsgCallback = sendMsgCallback;
	}

	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return messages != null ? messages.size() : 0 ;
	}

	public Object getItem(int arg0) {
		// arg0 must be a valid index; List.get throws on an index out of range.
		return messages != null ? messages.get(arg0) : 0;
	}

	/**
	 * The position is used as the id, so ids move when prependMessages inserts rows in front.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the message's type field, not its msgType. addMessage maps msgType 4 to
		// type 5 so that evaluation messages reach the evaluate layout.
		ChatMessage message = (ChatMessage) getItem(position);
		return message != null ? message.getType() : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Type 0 is outgoing, 1 incoming, 2 time, 3 service, 4 product and 5 evaluate; any other
		// value returns convertView unchanged.
		int type = getItemViewType(position);

		ChatMessage message = (ChatMessage) getItem(position);
		if (type == 0) {
			return getOutgoingView(convertView, message);
		} else if (type == 1) {
			return getIncomingView(convertView, message);
		} else if (type == 4) {
			return getProductView(convertView, message);
		} else if (type == 2) {
			return getTimeView(convertView, message);
		} else if (type == 3) {
			return getServiceView(convertView, message);
		} else if (type == 5) {
			return getEvaluateView(convertView, message);
		}
		return convertView;
	}

	private View getEvaluateView(View convertView, ChatMessage message) {
		EvaluateHolder holder;
		// A recycled view with no tag cannot supply a holder, so it is treated like a missing view
		// and a new layout is inflated.
		if(convertView == null || convertView.getTag() == null){
			holder = new EvaluateHolder();
			convertView = inflater.inflate(R.layout.chat_message_for_evalluate, null);
			holder.evaluateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_evaluate);
			holder.satisfactionLayout = (LinearLayout)convertView.findViewById(R.id.ll_satisfaction);
			holder.greatSatisfactionLayout = (LinearLayout)convertView.findViewById(R.id.ll_great_satisfaction);
			holder.unSatisfactionLayout = (LinearLayout)convertView.findViewById(R.id.ll_un_satisfaction);
			holder.satisfactionText = (TextView)convertView.findViewById(R.id.tv_satisfaction);
			holder.greatSatisfactionText = (TextView)convertView.findViewById(R.id.tv_great_satisfaction);
			holder.unSatisfactionText = (TextView)convertView.findViewById(R.id.tv_un_satisfaction);
			holder.satisfactionIcon = (ImageView)convertView.findViewById(R.id.iv_satisfaction);
			holder.greatSatisfactionIcon = (ImageView)convertView.findViewById(R.id.iv_great_satisfaction);
			holder.unSatisfactionIcon = (ImageView)convertView.findViewById(R.id.iv_un_satisfaction);
			holder.sure = (TextView)convertView.findViewById(R.id.tv_sure);
			holder.support = (TextView)convertView.findViewById(R.id.tv_support);
			holder.evaluateEnd = (TextView)convertView.findViewById(R.id.tv_evaluate_end);

			holder.unSatisfactionReasons = (LinearLayout)convertView.findViewById(R.id.include_un_satisfaction);
			holder.inefficient = (CheckBox)convertView.findViewById(R.id.ck_inefficient);
			holder.serviceTooBad = (CheckBox)convertView.findViewById(R.id.ck_service_too_bad);
			holder.answer = (CheckBox)convertView.findViewById(R.id.ck_answer);
			holder.solveProblem = (CheckBox)convertView.findViewById(R.id.ck_solve_problem);

			convertView.setTag(holder);
		}else{
			holder = (EvaluateHolder)convertView.getTag();
		}

		if (message != null) {
			// A commentState of "1" marks an already evaluated message, so only the end text is
			// shown in place of the form.
			String commentState = message.getCommentState();
			if(commentState.equals("1")){
				holder.evaluateLayout.setVisibility(View.GONE);
				holder.evaluateEnd.setVisibility(View.VISIBLE);
			}else{
				holder.evaluateLayout.setVisibility(View.VISIBLE);
				holder.evaluateEnd.setVisibility(View.GONE);
			}

			// A reused holder may still carry the choice made for another message.
			if (holder.boundMessage != message) {
				holder.boundMessage = message;
				// Setting rating back to -1 makes the confirm button refuse until a new choice is
				// made. The other resets give the form its unselected look.
				holder.rating = -1;
				holder.inefficient.setChecked(false);
				holder.serviceTooBad.setChecked(false);
				holder.answer.setChecked(false);
				holder.solveProblem.setChecked(false);
				holder.satisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.greatSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.unSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.satisfactionIcon.setSelected(false);
				holder.greatSatisfactionIcon.setSelected(false);
				holder.unSatisfactionIcon.setSelected(false);
				holder.unSatisfactionReasons.setVisibility(View.GONE);
				holder.sure.setSelected(false);
				holder.support.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind, replacing the previous ones, so each closure
			// captures the current message and holder. This option stores rating 1 and hides the
			// reason checkboxes.
			holder.satisfactionLayout.setOnClickListener(view -> {
				holder.satisfactionText.setTextColor(context.getResources().getColor(R.color.color_price_orange));
				holder.greatSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.unSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.satisfactionIcon.setSelected(true);
				holder.greatSatisfactionIcon.setSelected(false);
				holder.unSatisfactionIcon.setSelected(false);
				holder.unSatisfactionReasons.setVisibility(View.GONE);
				holder.rating = 1;
				holder.sure.setSelected(true);
				holder.support.setVisibility(View.GONE);
			});

			// This option stores rating 0 and, like rating 1, keeps the reason checkboxes hidden.
			holder.greatSatisfactionLayout.setOnClickListener(view -> {
				holder.satisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.greatSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_price_orange));
				holder.unSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.satisfactionIcon.setSelected(false);
				holder.greatSatisfactionIcon.setSelected(true);
				holder.unSatisfactionIcon.setSelected(false);
				holder.unSatisfactionReasons.setVisibility(View.GONE);
				holder.rating = 0;
				holder.sure.setSelected(true);
				holder.support.setVisibility(View.GONE);
			});

			// Rating 2 is the only choice that shows the reason checkboxes and the support text.
			holder.unSatisfactionLayout.setOnClickListener(view -> {
				holder.satisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.greatSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.unSatisfactionText.setTextColor(context.getResources().getColor(R.color.color_price_orange));
				holder.satisfactionIcon.setSelected(false);
				holder.greatSatisfactionIcon.setSelected(false);
				holder.unSatisfactionIcon.setSelected(true);
				holder.unSatisfactionReasons.setVisibility(View.VISIBLE);
				holder.rating = 2;
				holder.sure.setSelected(true);
				holder.support.setVisibility(View.VISIBLE);
			});

			holder.sure.setOnClickListener(view -> {
				// A rating of -1 means no option was tapped since the last reset, so a toast is
				// shown and nothing is posted.
				if(-1 == holder.rating){
					ToastUtils.showToast(context, "请选择一种评价~:");
					return;
				}
				//先隐藏评论框
				holder.evaluateLayout.setVisibility(View.GONE);
				holder.evaluateEnd.setVisibility(View.VISIBLE);

				// The checked reasons are joined in a fixed order, each followed by a comma except
				// the last one. For example, with inefficient and answer checked the content is
				// "<inefficient>,<answer>," with a trailing comma.
				String content = "";
				if(holder.inefficient.isChecked()){
					content = content + context.getString(R.string.txt_evaluate_inefficient) + ",";
				}
				if(holder.solveProblem.isChecked()){
					content = content + context.getString(R.string.txt_evaluate_solve_problem) + ",";
				}
				if(holder.answer.isChecked()){
					content = content + context.getString(R.string.txt_evaluate_answer) + ",";
				}
				if(holder.serviceTooBad.isChecked()){
					content = content + context.getString(R.string.txt_service_too_bad);
				}

				// On success the message is marked evaluated, so a rebind shows only the end text;
				// on error only a toast appears. The form stays hidden in both cases because it was
				// hidden before the post.
				EvaluateModule.INSTANCE.postServiceEvaluate(context, holder.rating, sessionId, content, message.getHxMsgId(), new IServiceEvaluateCallBack() {
					@Override
					public void onServiceEvaluateLoaded(BaseEntity baseEntity) {
						// The state is written on the message object held in the list, so later
						// rebinds of this row show the end text. No refresh is needed because the
						// form was already hidden.
						message.setCommentState("1");
					}
					@Override
					public void onError(Throwable throwable) {
						ToastUtils.showToast(context, "评价失败！");
					}
				});

			});

		}
		return convertView;
	}

	private View getServiceView(View convertView, ChatMessage message) {
		ServiceHolder holder;
		if(convertView == null || convertView.getTag() == null){
			holder = new ServiceHolder();
			convertView = inflater.inflate(R.layout.chat_message_for_service2, null);
			holder.serviceText = (TextView) convertView.findViewById(R.id.tv_chat_service);
			convertView.setTag(holder);
		}else{
			holder = (ServiceHolder)convertView.getTag();
		}

		if (message != null) {
			// The text is built from selfName only; the message content is not used, and nothing
			// is set when the message is null.
			String content = "客服 " + selfName + " 为你服务.";
			holder.serviceText.setText(content);
		}
		return convertView;
	}

	public void removeMessage(String msgId) {
		// findMessage returns the newest match, so when ids repeat only that one entry is removed.
		// An unknown id leaves the list unchanged and does not notify.
		ChatMessage message = findMessage(msgId);
		if (message != null) {
			messages.remove(message);
			notifyDataSetChanged();
		}
	}

	public void disableProductLink() {
		// The refresh rebinds the product card so that it shows the grey link style and no longer
		// reacts to taps.
		linkDisabled = true;
		notifyDataSetChanged();
	}

	private View getProductView(View convertView, ChatMessage message) {
		ProductHolder holder;
		if(convertView == null || convertView.getTag() == null){
			holder = new ProductHolder();
			convertView = inflater.inflate(R.layout.chat_message_product, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.specification = (TextView) convertView.findViewById(R.id.tv_specification);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			holder.linkLayout = (LinearLayout) convertView.findViewById(R.id.ll_p_link);
			holder.sendLink = (TextView) convertView.findViewById(R.id.tv_send_ling);
			holder.sendLinkIcon = (ImageView) convertView.findViewById(R.id.iv_send_link_icon);
		}else{
			holder = (ProductHolder)convertView.getTag();
		}

		// The card shows the adapter-wide product, not data from the message; when no product is
		// set, the views are left as inflated or recycled.
		if (product != null) {
			final String image = product.getImage();
			String string = "";
			if(!TextUtils.isEmpty(image)){
				// Only the first path of a semicolon-separated list is loaded; for example,
				// "a.jpg;b.jpg" gives "a.jpg".
				string = image.split(";")[0];
			}
			// The image is center-cropped into a 70 by 70 dp box, converted to pixels for the
			// current screen density.
			int wpx = CommonUtils.dpToPx(context, 70.0F);
			int hpx = CommonUtils.dpToPx(context, 70.0F);
			ImageLoaderUtil.INS.loadImageCenterCrop(context, string ,holder.goodsImage ,wpx,hpx);

			holder.specification.setText("");
			holder.goodsName.setText(product.getName());
			final String price = product.getPrice();
			holder.price.setText("¥ " + price);

			// The link is drawn in blue with the active icon while enabled, and in grey with the
			// disabled icon after disableProductLink.
			if(!linkDisabled){
				holder.sendLink.setTextColor(context.getResources().getColor(R.color.color_0076FF));
				holder.sendLinkIcon.setImageResource(R.drawable.ic_link);
			}else{
				holder.sendLink.setTextColor(context.getResources().getColor(R.color.color_666666));
				holder.sendLinkIcon.setImageResource(R.drawable.ic_link_un);
			}

			holder.linkLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap is passed on only when a callback is set and the link is still
					// enabled; it calls onSendFailure on the callback.
					if (sendMsgCallback != null && ! linkDisabled) {
						sendMsgCallback.onSendFailure();
					}
				}
			});
		}
		return convertView;
	}

	@NonNull
	private View getOutgoingView(View convertView, final ChatMessage message) {
		OutHolder holder ;
		if(convertView == null || convertView.getTag() == null){
			View view = inflater.inflate(R.layout.chat_message_out, null);
			holder = new OutHolder();
			holder.timeStoreLayout = view.findViewById(R.id.ll_time_store_show);
			holder.chatTime = (TextView) view.findViewById(R.id.tv_chat_time);
			holder.serviceTip = (TextView) view.findViewById(R.id.tv_chat_service);
			holder.avatar = (ImageView) view.findViewById(R.id.imgv_name_image);
			holder.date = (TextView) view.findViewById(R.id.txt_chat_date);
			holder.name = (TextView) view.findViewById(R.id.txt_name);
			holder.msgText = (TextView) view.findViewById(R.id.txt_row_msg);
			holder.image = (ImageView) view.findViewById(R.id.imgv_row_image);
			holder.sendFail = (ImageView) view.findViewById(R.id.iv_send_fail);
			holder.sending = (ProgressBar) view.findViewById(R.id.pb_sending);
			convertView = view;
			convertView.setTag(holder);
		}else{
			holder = (OutHolder) convertView.getTag();
		}

		// Outgoing rows use the same binding as incoming ones and then add the send-state
		// indicators.
		bindMessage(message, holder, false);
		bindSendState(message, holder.sendFail, holder.sending);

		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filePath = message.getFilePath();
				if (!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists()) {
						// State 2 is the state in which bindSendState shows the failure icon.
						// Tapping the image then hands the message to the callback, as the failure
						// icon does.
						if (message.getMsgState() == 2) {
							if (sendMsgCallback != null) {
								sendMsgCallback.onSendSuccess(message);
							}
						}else{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The file is exposed through a content URI. The new-task flag allows
							// starting the viewer from a non-Activity context, and the read grant
							// lets the viewer open that URI.
							Uri data = FileProvider7.getUriForFile(context, file);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(data, "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(intent);
						}
					}else {
						// A path with no file on disk is passed to the image viewer as a one-item
						// list opened at index 0.
						final String[] uris = {filePath};
						IntentUtils.openImagesAtIndex(context, 0, uris);
					}
				}
			}
		});

		return convertView;
	}

	private View getIncomingView(View convertView, final ChatMessage message) {
		InHolder holder;
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.chat_message_in, null);
			holder = new InHolder();
			holder.timeStoreLayout = convertView.findViewById(R.id.ll_time_store_show);
			holder.chatTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.serviceTip = (TextView) convertView.findViewById(R.id.tv_chat_service);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imgv_name_image);
			holder.date = (TextView) convertView.findViewById(R.id.txt_chat_date);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.msgText = (TextView) convertView.findViewById(R.id.txt_row_msg);
			holder.image = (ImageView) convertView.findViewById(R.id.imgv_row_image);
			convertView.setTag(holder);
		}else{
			holder = (InHolder) convertView.getTag();
		}

		bindMessage(message, holder, true);

		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filePath = message.getFilePath();
				// Incoming rows open local files without the new-task and read-grant flags that
				// the outgoing handler adds.
				if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
					File file = new File(filePath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(FileProvider7.getUriForFile(context, file), "image/*");
					context.startActivity(intent);
				}else if (!TextUtils.isEmpty(filePath)) {
					final String[] uris = {filePath};
					IntentUtils.openImagesAtIndex(context, 0, uris);
				}
			}
		});

		return convertView;
	}

	private View getTimeView(View convertView, ChatMessage message) {
		TimeHolder holder;
		if(convertView == null || convertView.getTag() == null){
			holder = new TimeHolder();
			convertView = inflater.inflate(R.layout.chat_message_time, null);
			holder.chatTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
			convertView.setTag(holder);
		}else{
			holder = (TimeHolder) convertView.getTag();
		}

		// The label is empty when the message is null or its date cannot be parsed.
		String timeString = "";
		if (message != null) {
			timeString = formatTime(message.getDate());
		}
		holder.chatTime.setText(timeString);

		return convertView;
	}

	public void addMessage(ChatMessage message) {
		// With a null list the message is dropped, and no refresh is triggered.
		if (messages != null) {
			// evaluate messages are shown with the evaluate view type
			if(message.getMsgType() == 4){
				message.setType(5);
			}

			messages.add(message);
			notifyDataSetChanged();
		}
	}

	public void prependMessages(List<ChatMessage> msgs){
		// Older messages are inserted at the front in their given order, which shifts every
		// existing position. Unlike addMessage, this method does not check for a null list.
		messages.addAll(0, msgs);
		notifyDataSetChanged();
	}

	public void clearMessages() {
		if(messages != null){
			// The list is emptied without notifyDataSetChanged, so the screen changes only at the
			// next refresh.
			messages.clear();
		}
	}

	public ChatMessage findMessage(String msgId) {
		if (messages != null) {
			// The search runs from the newest entry back, so the last match wins. TextUtils.equals
			// treats two nulls as equal, so a null id matches a message whose id is null.
			for (int i = messages.size() - 1; i >= 0; i--) {
				ChatMessage msg = messages.get(i);
				if (TextUtils.equals(msg.getMsgId(), msgId)) {
					return msg;
				}
			}
		}

		return null;
	}

	public String formatTime(String timeStamp) {
		// A new formatter is built on every call and uses the default locale and time zone. The
		// timestamp is read as epoch milliseconds; a null or non-numeric value such as "abc"
		// throws, the exception is ignored, and "" is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format = "";
		try {
			format = sdf.format(Long.valueOf(timeStamp));
		} catch (Exception e) {
		}
		return format;
	}

	public static class ServiceHolder{
		TextView serviceText;
	}

	/**
	 * rating starts at -1, meaning no choice. It stays on the holder and is reset when the view
	 * is reused for another message.
	 */
	public static class EvaluateHolder{
		int rating = -1;
		/**
		 * Compared by identity, so a different object with the same content still resets the form.
		 */
		ChatMessage boundMessage;
		RelativeLayout evaluateLayout;
		LinearLayout satisfactionLayout;
		LinearLayout greatSatisfactionLayout;
		LinearLayout unSatisfactionLayout;
		TextView satisfactionText;
		TextView greatSatisfactionText;
		TextView unSatisfactionText;
		ImageView satisfactionIcon;
		ImageView greatSatisfactionIcon;
		ImageView unSatisfactionIcon;
		TextView sure;
		TextView support;
		TextView evaluateEnd;
		LinearLayout unSatisfactionReasons;
		CheckBox inefficient;
		CheckBox serviceTooBad;
		CheckBox answer;
		CheckBox solveProblem;
	}

	public static class ProductHolder{
		ImageView goodsImage;
		TextView goodsName;
		TextView specification;
		TextView price;
		TextView quantity;
		LinearLayout linkLayout;
		TextView sendLink;
		ImageView sendLinkIcon;
	}

	public static class TimeHolder {
		TextView chatTime;
	}

	/**
	 * OutHolder extends this class, so bindMessage can fill the shared fields of both incoming and
	 * outgoing rows.
	 */
	public static class InHolder{
		ImageView avatar;
		TextView date;
		TextView name;
		TextView msgText;
		ImageView image;
		View timeStoreLayout;
		TextView chatTime;
		TextView serviceTip;
	}

	public static class OutHolder extends InHolder{
		ImageView sendFail;
		ProgressBar sending;
	}

	private void bindMessage(final ChatMessage message, InHolder holder, boolean incoming) {
		// A rich-text wrapper with the small emoticon filter is attached to the text view on every
		// bind.
		RichTextWrapper wrapper = new RichTextWrapper(holder.msgText);
		RichTextFilterFactory filterFactory = new RichTextFilterFactory(new EmoticonFilter(EmoticonFilter.IconSize.SMALL));
		wrapper.setRichTextFilterFactory(filterFactory);

		String formatTime = formatTime(message.getDate());
		holder.date.setText(formatTime);

		final String filePath = message.getFilePath();
		// A message with a file path is shown as an image and its text is hidden. A path with no
		// file on disk is loaded as a 45 dp chat image, and the failure drawable serves as the
		// fallback in both cases.
		if (!TextUtils.isEmpty(filePath)) {
			File imageFile = new File(filePath);
			if (imageFile.exists()) {
				ImageLoaderUtil.INS.loadFileImage(context, imageFile, R.drawable.receive_file_fail, holder.image);
			} else {
				int pxDpi = CommonUtils.dpToPx(context, 45.0F);
				ImageLoaderUtil.INS.loadChatImage(context, filePath,R.drawable.receive_file_fail,
						holder.image, pxDpi, pxDpi);
			}
			holder.image.setVisibility(View.VISIBLE);
			holder.msgText.setVisibility(View.GONE);
		}else {
			holder.msgText.setText(message.getMsgContent());

			holder.image.setVisibility(View.GONE);
			holder.msgText.setVisibility(View.VISIBLE);
		}
		
		String userName ;
		String userNick ;
		// Type 1 messages take the self name and avatar; every other type takes the other party's
		// pair.
		if (message.getType() == 1) {
			userName = selfName;
			userNick = selfAvatar;
		} else {
			userName = otherName;
			userNick = otherAvatar;
		}

		// The name view is hidden when the name is empty, but its text is still set, so a recycled
		// row never keeps an old name.
		if (TextUtils.isEmpty(userName)) {
			holder.name.setVisibility(View.GONE);
		}else{
			holder.name.setVisibility(View.VISIBLE);
		}
		holder.name.setText(userName);

		int pxDpi = CommonUtils.dpToPx(context, 45.0F);
		// Incoming rows load the avatar with loadCircleChatImage, outgoing rows with
		// loadCircleImage, both at 45 dp.
		if(incoming) {
			ImageLoaderUtil.INS.loadCircleChatImage(context, userNick, holder.avatar ,pxDpi,pxDpi);
		}else{
			ImageLoaderUtil.INS.loadCircleImage(context, userNick ,holder.avatar ,pxDpi,pxDpi);
		}

		// The time block is always visible and shows the same formatted string as the date field.
		holder.timeStoreLayout.setVisibility(View.VISIBLE);
		holder.chatTime.setVisibility(View.VISIBLE);
		holder.chatTime.setText(formatTime);

		// The service notice appears only on messages flagged as the first chat of the day.
		if (message.isEnterDayFirstChat()) {
			holder.serviceTip.setVisibility(View.VISIBLE);
			holder.serviceTip.setText("客服 " + selfName + " " + "为你服务");
		} else {
			holder.serviceTip.setVisibility(View.GONE);
		}

		// avatar clicks are consumed without any action
		holder.avatar.setOnClickListener(v -> {});
	}

	private void bindSendState(final ChatMessage message, ImageView sendFail, ProgressBar sending){
		int msgState = message.getMsgState();
		// State 2 shows the failure icon, state 3 shows the progress bar, and any other state
		// hides both.
		if (msgState == 2) {
			sendFail.setVisibility(View.VISIBLE);
			sending.setVisibility(View.GONE);
		}else if(msgState == 3){
			sendFail.setVisibility(View.GONE);
			sending.setVisibility(View.VISIBLE);
		}else{
			sendFail.setVisibility(View.GONE);
			sending.setVisibility(View.GONE);
		}

		// Tapping the failure icon passes this message to the callback's onSendSuccess; nothing
		// happens when no callback is set.
		sendFail.setOnClickListener(update -> {
			if (sendMsgCallback != null) {
				sendMsgCallback.onSendSuccess(message);
			}
		});
	}
}
