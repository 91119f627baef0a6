/*
 * Shows a paged list of feat records for the member whose id arrives in the launching Intent,
 * fetched from the query form URL with method getMemberMark. initData wires the views and builds
 * the RequestParam once, then startThread posts the current page. Each non-empty reply appends to
 * the shared list and advances currentPage. A sort message resets the page, list and adapter,
 * bumps requestSeq and fetches again, so replies to requests sent under the old sort are dropped.
 * Pull-to-refresh calls startThread again, which fetches the next unfetched page rather than
 * reloading page one.
 */
package com.lorletia.iflashbuy.boss.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.boss.adapter.TeamFeatAdapter;
import com.lorletia.iflashbuy.boss.component.FeatSortComponent;
import com.lorletia.iflashbuy.boss.entity.feat.FeatGsonResult;
import com.lorletia.iflashbuy.boss.entity.feat.FeatItem;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class TeamFeatActivity extends BaseActivity {

	private PullToRefreshListView 		mPullToRefreshListView;
	private ListView 					listView = null;
	private TextView                    txtNull;
	/**
	 * Backing list shared with the adapter; it only grows by appended pages and is emptied only on
	 * a sort change.
	 */
	private ArrayList<FeatItem>         list = new ArrayList<FeatItem>();
	private TeamFeatAdapter             adapter = null;
	private RequestParam                param = null;
	private JSONObject                  jsonObject = null;
	/**
	 * Page number of the next request, starting at 1; it rises only after a reply that carries
	 * items, so an empty or failed reply leaves it unchanged and the same page is asked for next
	 * time.
	 */
	private int                         currentPage = 1;
	/**
	 * Generation counter for replies; it changes only on a sort change, and each callback compares
	 * it with the value captured when its request was sent.
	 */
	private int                         requestSeq = 0;
	private FeatSortComponent           comp = null;
	private String						id = "";
	
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.boss_activity_teamfeat, null, false);
	}

	@Override
	public void initData() {
		// Expects an "id" string extra, which becomes the request id in initRequestData.
		id = getIntent().getExtras().getString("id");
		// The sort component is created before initRequestData because that method reads its
		// initial sort.
		comp = new FeatSortComponent(this,handler);
		initView();
		initRequestData();
		showProgressIfHidden();
		startThread();
	}

	/**
	 * initView
	 */
	private void initView() {
		setTitle(R.string.boss_teamfeat_title);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
		listView = mPullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		txtNull = (TextView) findViewById(R.id.txt_null);
		adapter = new TeamFeatAdapter(this);
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}

	/**
	 * initRequestData
	 */
	private void initRequestData() {
		param = new RequestParam();
		param.setMethod("getMemberMark");
		param.setId(id);
		param.setSort(comp.getSort());
	}

	/**
	 * startThread
	 */
	private void startThread() {
		// Only the page is written on each call, so the method, id and sort set earlier stay in
		// the shared param.
		param.setPage(currentPage);
		// Captured, not incremented: all requests sent between two sort changes share one value,
		// e.g. 0 for every page before the first sort and 1 after it.
		final int seq = requestSeq;
		jsonObject = RequestJSONObject.buildListJson(this, param);
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url)
				.addParams("para", jsonObject.toString())
				.build()
				.execute(new GenericsCallback<FeatGsonResult>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int arg2) {
						// A reply for an older sort is ignored so it cannot close the progress
						// dialog or touch the new list.
						if (seq != requestSeq) {
							return;
						}
						isNull("");
					}

					@Override
					public void onResponse(FeatGsonResult response, int arg2) {
						if (seq != requestSeq) {
							return;
						}
						try {
							LoginUtils.checkOpr(TeamFeatActivity.this,response,true);
							if (null != response && 
									null != response.getPage() &&
									null!=response.getPage().getDatas()) {
								List<FeatItem> items = response.getPage().getDatas().getItems();
								if (items!=null && items.size()>0) 
								{
									// The page advances only when items came back; e.g. after
									// pages 1 and 2 load, currentPage is 3.
									currentPage++;
									initData(items);
								}else {
									// An empty page with data already shown means the end was
									// reached, so a toast is shown; with no data the empty view
									// from isNull covers it.
									if(list.size() > 0)
									{
										ToastUtils.showToast(TeamFeatActivity.this, R.string.data_null);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							isNull("");
						}
					}
				});
	}

	/**
	 * initData
	 * 
	 * @param items
	 */
	public void initData(List<FeatItem> items)
	{
		// Appends rather than replaces, building the list page by page; bindData receives the same
		// list instance.
		list.addAll(items);
		adapter.bindData(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * isNull
	 */
	private void isNull(String message)
	{
		// Every caller here passes an empty message, so only the progress and refresh teardown and
		// the empty-view toggle take effect.
		dismissProgressDialog();
		mPullToRefreshListView.onRefreshComplete();
		if(list.size() > 0)
		{
			if(!TextUtils.isEmpty(message))
			{
				ToastUtils.showToast(this, message);
			}
			txtNull.setVisibility(View.GONE);
		}else {
			if(!TextUtils.isEmpty(message))
			{
				txtNull.setText(message);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	protected void handleClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.handler_type_sort:
			// The counter is bumped before startThread so the new request carries the new value
			// and earlier in-flight replies are discarded.
			currentPage = 1;
			requestSeq++;
			list.clear();
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			list.clear();
			// The message object's text becomes the sort value for this and all later pages.
			String sort = msg.obj.toString();
			param.setSort(sort);
			showProgressIfHidden();
			startThread();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 下拉刷新回调
	 */
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		public void onRefresh() {
			// With no network the refresh indicator is stopped at once, since no reply would
			// arrive to call isNull.
			if (NetworkState.isNetworkAvailable(TeamFeatActivity.this, true)) {
				startThread();
			}else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	};

}
