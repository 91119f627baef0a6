/*
 * Shows the chat history with one contact and lets the user clear it from the title bar. initData
 * reads chat_type, jid and mejid from the intent, passes each jid through EaseModule.getNoAtJid,
 * and calls getHistory. On the first page, getHistory first posts an empty local result so the
 * no-record state appears at once, then asks EaseModule for every message up to now. All UI
 * changes go through the handler: refreshView prepends loaded messages or shows the empty state,
 * and deleteHistory clears the adapter. Pull-to-refresh calls getHistory again, and page and
 * totalPage decide whether another request goes out.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.adapter.ChatMessageHistoryAdapter;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.chat.utils.ClearChatHistoryComponent;
import com.lorletia.iflashbuy.chat.utils.UserManager;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.GetHistoryCallback;
import com.lorletia.iflashbuy.ease.entity.MessageHistory;
import com.lorletia.iflashbuy.widget.ChatListView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageHistoryActivity extends ChatBaseActivity {

	private static final String tag = "ChatMessageHistoryActivity";
	private ChatListView listView;
	private TextView txtNull;
	private ChatMessageHistoryAdapter adapter;
	private String chatType;
	private String jid;
	private String mejid;
	/**
	 * A loaded list shorter than this turns pull-to-refresh off.
	 */
	private int size = 20;
	private List<ChatMessage> listMsg = new ArrayList<ChatMessage>();

	/**
	 * Next page to load. It is advanced only when a non-empty history arrives.
	 */
	private int page = 1;
	private int totalPage = 0;
	
	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(
				R.layout.chat_activity_message_history, null, false);
	}

	@Override
	public void initData() {
		setTitle(R.string.chat_history);
		setRightImageVisibility(View.VISIBLE);
		setRightImageResource(R.drawable.btn_del_selector);

		listView = (ChatListView) findViewById(R.id.lvw_messages_history);
		txtNull = (TextView) findViewById(R.id.txt_null);
		adapter = new ChatMessageHistoryAdapter(this);
		adapter.bindData(listMsg);

		listView.setAdapter(adapter);
		chatType = getIntent().getExtras().getString("chat_type");

		jid = getIntent().getExtras().getString("jid");
		jid = EaseModule.INS.getNoAtJid(jid);
		mejid = getIntent().getExtras().getString("mejid");
		mejid = EaseModule.INS.getNoAtJid(mejid);
		
		getHistory();
	}

	/**
	 * 获取聊天记录<br>
	 * 1)第一次进来，先显示本地的空记录状态<br>
	 * 2)然后再去聊天服务器获取history，有记录则显示listview<br>
	 */
	private void getHistory() {
		// Without a chat type nothing is loaded and the screen stays as inflated.
		if (chatType == null || "".equals(chatType))
			return;

		if (page == 1) {
			getLocalChatHistory();
		}

		getNetChatHistory();
	}

	/**
	 * 本地聊天记录：第一次进来时显示没有纪录，并隐藏listview
	 */
	private void getLocalChatHistory() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The posted list is empty when jid is empty and null otherwise. Either way
				// refreshView takes its empty branch and shows the no-record state.
				List<ChatMessage> list = new ArrayList<ChatMessage>();
				if(!TextUtils.isEmpty(jid)){
					UserManager.normalizeAccount(jid);
					list = null;
				}
				
				handler.obtainMessage(R.id.refreshView, list)
						.sendToTarget();
			}
		}).start();

		
	}

	private void getNetChatHistory() {
		// Captured so the callback uses the page this request was made for, not the field's later
		// value.
		final int curPage = page;
		// A totalPage of 0 means no response has arrived yet, so the first request always goes
		// out. Past the last known page, refresh is turned off and the header hidden instead of a
		// request.
		if (totalPage != 0 && page > totalPage) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					listView.setCanRefresh(false);
					listView.hideHeader();
				}
			});
			return;
		}

		final String toJid = UserManager.normalizeAccount(jid);
		// 服务器按时间段一次返回全部记录
		EaseModule.INS.getMessageHistory(userId, toJid, 0, System.currentTimeMillis(),
				new GetHistoryCallback() {

					@Override
					public void onHistoryLoaded(String jid, List<ChatMessage> messageList) {
						// Only callbacks whose jid matches this normalized account are used, so
						// results for another conversation are ignored.
						if (TextUtils.equals(jid, toJid)) {
							List<ChatMessage> list = messageList;
							// Setting totalPage to the current page marks that page as the last.
							// After page 1 loads, page becomes 2, and the next getHistory stops at
							// the check above and disables refresh.
							totalPage = curPage;

							// An empty or null result posts nothing, which leaves the empty state
							// from the local step in place.
							if (list != null && list.size() > 0) {
								// On the first page the adapter is cleared before the list is
								// posted. Both messages go to the same handler, so they are
								// handled in that order.
								if (page == 1) {
									handler
											.obtainMessage(R.id.handler_type_deleteHistory)
											.sendToTarget();
								}
								page = curPage + 1;
								handler
										.obtainMessage(R.id.refreshView, list)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onHistoryFailure() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								listView.hideHeader();
							}
						});
					}
				});
	}
	
	

	@Override
	protected void handleClick(View v) {

	}

	@Override
	protected void onRightImageClick(View v) {
		// The handler is handed to the popup component along with the chat type and both jids.
		ClearChatHistoryComponent chc = new ClearChatHistoryComponent(this,chatType,jid,mejid,handler);
		chc.showPopupWindow(v);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.refreshView:
				List<ChatMessage> list = (List<ChatMessage>) msg.obj;
				if (list != null && list.size() > 0) {
					txtNull.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					getRightImageView().setClickable(true);

					// Fewer than 20 messages is treated as the oldest page, so pull-to-refresh is
					// disabled.
					if (list.size() < size) {
						listView.setCanRefresh(false);
					} else {
						listView.setCanRefresh(true);
						listView.setOnRefreshListener(onRefreshListener);
					}

					// Older messages are inserted at the top, and the selection then moves to the
					// end of the combined list.
					listMsg.addAll(0, list);

					listView.setSelection(listMsg.size());
					adapter.bindData(listMsg);
					adapter.notifyDataSetChanged();
					
				} else {
					listView.setCanRefresh(false);

					txtNull.setText("暂无聊天记录");
					txtNull.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					getRightImageView().setClickable(false);
					setRightImageResource(R.drawable.btn_del_hover);
				}
				listView.hideHeader();
				break;

			// Shows the empty state, disables the delete button, then queues deleteHistory to
			// clear the adapter.
			case R.id.handler_type_refreshView:

				txtNull.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
				getRightImageView().setClickable(false);
				setRightImageResource(R.drawable.btn_del_hover);

				handler.obtainMessage(R.id.handler_type_deleteHistory)
						.sendToTarget();
				break;

			case R.id.handler_type_deleteHistory:
				adapter.clearData();
				break;

			default:
				break;
			}
		}
	};

	private ChatListView.OnRefreshListener onRefreshListener = new ChatListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			getHistory();
		}
	};
}
