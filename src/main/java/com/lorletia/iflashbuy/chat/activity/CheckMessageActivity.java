/*
 * Shows a list of checked messages with an empty-state text and paged load-more. initData sets up
 * the list, shows a progress dialog and runs startThread. startThread's background thread posts a
 * new empty list as handler_type_refreshView. handleMessage appends any messages, decides whether
 * load-more stays on, and calls isNull to dismiss the dialog and toggle the empty text.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.adapter.CheckMessagesAdapter;
import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看消息
 */
public class CheckMessageActivity extends ChatBaseActivity {

	private TextView txtNull;
	private CustomListView listView;
	private CheckMessagesAdapter adapter = null;

	private List<ChatMessage> list = new ArrayList<ChatMessage>();

	/**
	 * Advanced only when a full page of size messages arrives.
	 */
	private int currentPage = 0;
	private int size = 15;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.chat_activity_checkmessages, null, false);
	}

	@Override
	public void initData() {
		initView();
		initMessageData();
		showProgressIfHidden();
		startThread();
	}

	private void initView() {
		setTitle(R.string.chat_check_title);
		txtNull = (TextView) findViewById(R.id.txt_null);
		listView = (CustomListView) findViewById(R.id.lvw_messages);
		adapter = new CheckMessagesAdapter(this);
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}

	private void initMessageData() {

	}

	private void startThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<ChatMessage> tempList = new ArrayList<ChatMessage>();

				// The posted list is always empty, so handleMessage turns load-more off and the
				// empty text is shown.
				handler.obtainMessage(R.id.handler_type_refreshView, tempList).sendToTarget();
			}
		}).start();
	}

	/**
	 * Dismisses the dialog shown in initData and ends any load-more footer, then chooses between
	 * showing the list and showing the empty text.
	 */
	private void isNull() {
		dismissProgressDialog();
		listView.onLoadMoreComplete();
		if (list.size() > 0) {
			txtNull.setVisibility(View.GONE);
			adapter.bindData(list);
			adapter.notifyDataSetChanged();
		} else {
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleClick(View v) {

	}

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			startThread();
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case R.id.handler_type_refreshView:
			List<ChatMessage> tempList = (List<ChatMessage>) msg.obj;
			if (tempList != null && tempList.size() > 0) {
				list.addAll(tempList);

				// A page shorter than 15 messages is treated as the last one.
				if (tempList.size() < size) {
					listView.setCanLoadMore(false);
				} else {
					currentPage++;
					listView.setCanLoadMore(true);
					listView.setOnLoadListener(onLoadMoreListener);
				}
			} else {
				listView.setCanLoadMore(false);
			}
			isNull();
			break;
		default:
			break;
		}
		return false;
	}
}
