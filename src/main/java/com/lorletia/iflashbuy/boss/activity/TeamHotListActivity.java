/*
 * Shows the team hot list for one of two match stages, primary or final, switched by two tab
 * views, with paged loading from the query form URL using method getMatchResult. Each startThread
 * call sends the current page and stage with a page size of 10. Each non-empty reply appends to
 * the shared items list, advances currentPage and recomputes the page total to decide whether
 * load-more stays on. Tapping a tab clears the list, resets paging and fetches again; because
 * startThread increments requestSeq, only the reply to the latest request is applied. isNull runs
 * after every reply to close the indicators and toggle the empty view.
 */
package com.lorletia.iflashbuy.boss.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.boss.adapter.TeamHotListAdapter;
import com.lorletia.iflashbuy.boss.entity.hotlist.HotListGsonResult;
import com.lorletia.iflashbuy.boss.entity.hotlist.HotListItem;
import com.lorletia.iflashbuy.boss.entity.hotlist.HotListPage;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 
 * @description 队伍热榜
 * 
 */
public class TeamHotListActivity extends BaseActivity{
	/**
	 * Set in createView, which runs before initData, so the adapter built in initView receives it.
	 */
	private Context context;
	private int currentPage = 1;
	/**
	 * Page count derived from the last reply's total size; zero until the first reply arrives.
	 */
	private int totalPage = 0;
	/**
	 * List bound to the adapter; cleared on a tab switch and extended by each loaded page.
	 */
	private List<HotListItem> items = null;
	private CustomListView      listView;
	private TextView			txtNull;
	private TextView			txtLeft;
	private TeamHotListAdapter  mAdapter;
	private RelativeLayout      rlytPrimary;
	private RelativeLayout		rlytFinal;
	/**
	 * Stage being shown; setHover and startThread read it, and tab taps change it.
	 */
	private String              currentType = HotListItem.PRIMARY;
	private RequestParam        param = null;
	private JSONObject          jsonObject = null;
	private int                 requestSeq = 0;
	
	public View createView() {
		context = this;
		return LayoutInflater.from(this).inflate(R.layout.boss_activity_hotlist, null, false);
	}

	@Override
	public void initData() {
		items = new ArrayList<HotListItem>();
		// initRequestData must precede the first startThread, which writes into param; initView
		// must precede setHover, which styles the tab views.
		initRequestData();
		initView();
		setHover();
		if(NetworkState.isNetworkAvailable(this, true))
		{
			startThread();
		}else {
			// With no network no request is sent, so isNull shows the empty view directly.
			isNull("");
		}
	}

	/**
	 * initView
	 */
	private void initView() {
		setTitle(R.string.boss_team_hotlist);
		listView = (CustomListView)findViewById(R.id.lv_result);
		rlytPrimary = (RelativeLayout)findViewById(R.id.rl_primary);
		rlytPrimary.setOnClickListener(this);
		rlytFinal = (RelativeLayout)findViewById(R.id.rl_final);
		rlytFinal.setOnClickListener(this);
		txtNull = (TextView)findViewById(R.id.txt_null);
		txtLeft = (TextView)findViewById(R.id.txt_left);
		mAdapter = new TeamHotListAdapter(context);
		mAdapter.bindData(items);
		listView.setAdapter(mAdapter);
	}

	/**
	 * initRequestData
	 */
	private void initRequestData() {
		param = new RequestParam();
		param.setMethod("getMatchResult");
		param.setType(currentType);
	}
	
	private void setHover()
	{
		// Any value other than FINAL is styled as the primary tab.
		if(TextUtils.equals(currentType, HotListItem.FINAL))
		{
			rlytPrimary.setBackgroundResource(R.color.transparent);
			rlytFinal.setBackgroundResource(R.drawable.bg_tabhost_red);
			txtLeft.setText(R.string.boss_final);
		}else {
			rlytPrimary.setBackgroundResource(R.drawable.bg_tabhost_red);
			rlytFinal.setBackgroundResource(R.color.transparent);
			txtLeft.setText(R.string.boss_primary);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * startThread
	 */
	private void startThread() {
		param.setSize(10);
		// Pre-increment gives each request a fresh number, e.g. the third request gets 3, so a
		// reply to request 2 arriving afterwards is dropped.
		final int seq = ++requestSeq;
		param.setPage(currentPage);
		// The type is rewritten on each call because tab taps change currentType after param was
		// built.
		param.setType(currentType);
		jsonObject = RequestJSONObject.buildListJson(this, param);
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url)
				.addParams("para", jsonObject.toString())
				.build()
				.execute(new GenericsCallback<HotListGsonResult>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int arg2) {
						isNull("");
					}

					@Override
					public void onResponse(HotListGsonResult response, int arg2) {
						if (seq != requestSeq) {
							return;
						}
						try {
							LoginUtils.checkOpr(TeamHotListActivity.this, response,true);
							if (null != response && 
									null != response.getPage() &&
									null!=response.getPage().getDatas()) {
								HotListPage page = response.getPage();
								int total = page.getDatas().getTotalSize();
								// Ceiling division: e.g. a total of 25 with size 10 gives (25 + 9)
								// / 10 = 3 pages, and a total of 0 gives 0.
								totalPage = (total + param.getSize() - 1)
										/ param.getSize();
								// This local list shadows the field, hence the qualified name when
								// appending below.
								List<HotListItem> items = page.getDatas().getItems();
								if (null!=items && items.size()>0) {
									currentPage++;
									TeamHotListActivity.this.items.addAll(items);
									mAdapter.bindData(TeamHotListActivity.this.items);
									mAdapter.notifyDataSetChanged();
									// currentPage already points at the next page, so after page 3
									// of 3 it is 4 and loading more stops.
									if(currentPage > totalPage)
									{
										listView.setCanLoadMore(false);
									}else {
										// The load-more listener is attached only once a further
										// page is known to exist.
										listView.setOnLoadListener(onLoadMoreListener);
										listView.setCanLoadMore(true);
									}
								}else {
									// An empty page ends paging even if totalPage says more pages
									// remain.
									listView.setCanLoadMore(false);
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
	 * loadingComplete
	 */
	private void loadingComplete() {
		// Failures while hiding the indicators are caught and only printed, so isNull still goes
		// on to the empty-view toggle.
		try {
			dismissProgressDialog();
			listView.onLoadMoreComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isNull
	 */
	private void isNull(String message)
	{
		loadingComplete();
		if(items.size() > 0)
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
			// With nothing shown, load-more is turned off so an empty list cannot start further
			// requests.
			listView.setCanLoadMore(false);
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.rl_primary:
			showProgressIfHidden();//请求之前显示网络请求框
			// Load-more stays off while the new stage loads; the success path turns it back on
			// only when more pages exist.
			listView.setCanLoadMore(false);
			currentType = HotListItem.PRIMARY;
			setHover();
			items.clear();
			mAdapter.notifyDataSetChanged();
			// Paging restarts at page 1 for the new stage, and startThread then sends the new
			// currentType.
			currentPage = 1;
			startThread();
			break;
		case R.id.rl_final:
			showProgressIfHidden();//请求之前显示网络请求框
			listView.setCanLoadMore(false);
			currentType = HotListItem.FINAL;
			setHover();
			items.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			startThread();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 上拉加载回调
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		// Requests currentPage, which the previous non-empty reply already advanced to the next
		// page.
		public void onLoadMore() {
			startThread();
		}
	};

}
