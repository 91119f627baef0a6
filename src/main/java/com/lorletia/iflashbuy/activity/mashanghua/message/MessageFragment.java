/*
 * Paged message list for one message type. The notice type loads the system list and any other
 * type loads the regular list, pageSize at a time. isAtListBottom requests the page held in page.
 * On success it replaces the data on page 1 and appends on later pages, flags noMoreData when a
 * short page arrives, and advances page. Pull-down resets page and noMoreData and reloads; pull-up
 * loads the next page unless noMoreData is set. Tapping a row opens its link, marks it read on the
 * server and lowers the stored unread count.
 */
package com.lorletia.iflashbuy.activity.mashanghua.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.main.frag.homechild.base.HomeChildBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.message.adapter.MessageAdapter;
import com.lorletia.iflashbuy.entity.message.MessageInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.message.MessageListCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;

import java.util.List;

public class MessageFragment extends HomeChildBaseFragment {
	private Context context;
	private MessageAdapter adapter;
	private int pageSize = 10;
	protected boolean noMoreData =  false;
	private View headerView;
	private int msgType;

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable
			ViewGroup container,
			@Nullable
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_child_tab, null);
		initViews(rootView);
		initScrollListener();
		// Requires an arguments bundle; MessageSubActivity always supplies one with the type.
		msgType = getArguments().getInt(MessageSubActivity.EXTRA_MSG_TYPE);
		page = 1;
		isAtListBottom();
		return rootView;
	}

	/**
	 * Shared loader for first load, pull-down and pull-up. Which page it fetches depends entirely
	 * on the current page field.
	 */
	public void isAtListBottom(){
		showProgress();
		if(msgType == MessageSubActivity.TYPE_NOTICE){
			AppModule.INS.messageModule().loadSysMessageList(context, page, pageSize, new MessageListCallback() {
				@Override
				public void onSuccess(List<MessageInfo> data) {
					dismissProgress();
					// Example with pageSize 10: page 1 returns 10 items, which are bound, and page
					// becomes 2. Page 2 returns 4 items, which are appended; noMoreData becomes
					// true and page becomes 3.
					if(page<= 1){
						adapter.bindData(data);

					}else {
						adapter.appendMessages(data);
					}
					adapter.notifyDataSetChanged();
					if (data.size() < pageSize) {
						noMoreData =  true;
					}
					page ++;
					pullRefreshList.onRefreshComplete();
					updateEmptyStateWithHint(adapter,R.drawable.message_empty,"暂无消息～");
					pullRefreshList.onRefreshComplete();

				}

				@Override
				public void onError(String message) {
					dismissProgress();
					ToastUtils.showToast(context, message);
					updateEmptyStateWithHint(adapter,R.drawable.message_empty,"暂无消息～");
					pullRefreshList.onRefreshComplete();

				}
			});
		}else {
			// Same paging rules as the notice branch, applied to the regular message list.
			AppModule.INS.messageModule().loadMessageList(context, page, pageSize, new MessageListCallback() {
				@Override
				public void onSuccess(List<MessageInfo> data) {
					dismissProgress();
					if(page<= 1){
						adapter.bindData(data);

					}else {
						adapter.appendMessages(data);
					}
					adapter.notifyDataSetChanged();
					if (data.size() < pageSize) {
						noMoreData =  true;
					}
					page ++;
					pullRefreshList.onRefreshComplete();
					updateEmptyStateWithHint(adapter,R.drawable.message_empty,"暂无消息～");
					pullRefreshList.onRefreshComplete();

				}

				@Override
				public void onError(String message) {
					dismissProgress();
					ToastUtils.showToast(context, message);
					updateEmptyStateWithHint(adapter,R.drawable.message_empty,"暂无消息～");
					pullRefreshList.onRefreshComplete();

				}
			});

		}
	}


	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);

		// The host activity is captured here and reused for requests, toasts and navigation.
		context = getActivity();
		listView.setDividerHeight(0);

		adapter = new MessageAdapter(context);
		listView.setAdapter(adapter);

		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				noMoreData = false;
				isAtListBottom();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (noMoreData) {
					// Removing before posting keeps at most one pending completion when the user
					// pulls up repeatedly after the last page.
					handler.removeCallbacks(refreshCompleteTask);
					handler.postDelayed(refreshCompleteTask, 1000);
				}else {
					isAtListBottom();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The row id is used as the adapter index.
				MessageInfo msgInfo = (MessageInfo) adapter.getItem((int)id);
				String type = msgInfo.getType();
				IntentUtils.openByLinkType(context,type,msgInfo.getSourceId());
				// The read request is sent with no callback, so its outcome is not checked.
				AppModule.INS.messageModule().markMessageRead(context,msgInfo.getId(),null);
				// The stored count drops only for a message that was unread and never goes below
				// zero: 3 becomes 2, while 0 stays 0.
				if (msgInfo.isRead() == false)
				UserUtils.setMessageCount(context,UserUtils.getMessageCount(context) > 0 ? UserUtils.getMessageCount(context) - 1 : 0);
				// Marking the message read locally keeps a second tap from lowering the count
				// again.
				msgInfo.setRead(true);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
