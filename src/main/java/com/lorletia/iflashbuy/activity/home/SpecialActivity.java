/*
 * Shows a paged list of items for one themed entry passed in the intent extra "item.key". The list
 * is filled first from a file cache keyed by the entry's type and name, then from a POST to the
 * query-form URL. initData reads the entry, builds the list and adapter through initView, loads
 * any cached rows, and calls startThread when the network is available. startThread's callback
 * appends each returned page, resaves the whole list to cache and decides whether load-more stays
 * on. Pull-to-refresh restarts from page 1, and load-more requests the next currentPage.
 */
package com.lorletia.iflashbuy.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.home.FestivalAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.entity.common.Page;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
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
 * @功能描述：专场活动列表
 */

public class SpecialActivity extends BaseActivity
{
	private static final String TAG = SpecialActivity.class.getSimpleName();

	/** 列表 */
	private CustomListView listView;

	/** 数据 */
	private ArrayList<Item> list = null;

	/** 布局文件 */
	private View view;

	/** 专场请求实体 */
	private RequestParam param = null;
	/** param */
	private JSONObject jsonObject = null;
	/** 适配器 */
	private FestivalAdapter adapter;

	/** 当前页数 */
	private int currentPage = 1;

	/** 总页数 */
	private int totalPage = 0;
	/** 去空提示 */
	private TextView txtNull;

	/** 是否是缓存 */
	private boolean isCache = false;
	/** icon数据 */
	private Item item = null;
	private String cacheKey; // 每个条目各有一份缓存

	/** 文本缓存 */
	private DataFileCache fileCache;

	@Override
	public View createView()
	{
		this.hasSuspendShopCar = true;
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_theme, null, false);
		return view;
	}

	@Override
	public void initData()
	{
		list = new ArrayList<Item>();

		Bundle bundle = getIntent().getExtras();
		// The launching screen must put an Item under "item.key"; its name becomes the title, and
		// its type and name form the cache key.
		item = (Item) bundle.getSerializable("item.key");

		this.setTitle(item.getName());
		initView();
		fileCache = new DataFileCache("temp");
		// 读取缓存中的数据
		cacheKey = TAG + "_" + item.getType() + "_" + item.getName();
		// The key joins tag, type and name, e.g. "SpecialActivity_29_Summer" for type "29" and
		// name "Summer", so each entry caches its own list.
		Object cached = fileCache.loadObject(cacheKey);
		// A cache hit is shown at once and flagged isCache so that the first network page replaces
		// it instead of being appended; on a miss the progress dialog stays up until isNull
		// dismisses it.
		if (cached != null)
		{
			// 设置数据
			initData((List<Item>) cached);
			isCache = true;
		}
		else
		{
			showProgressIfHidden();
		}
		param = new RequestParam();
		// Only type "29" entries get the getSpecialProd method, and only they can page further in
		// the response handler.
		if (item != null && "29".equals(item.getType()))
		{
			param.setMethod("getSpecialProd");
		}

		// 判断网络可用
		if (NetworkState.isNetworkAvailable(this, true))
		{
			startThread();
		}
		else
		{
			// Offline, no request is made; isNull just stops the indicators and shows the empty
			// text if nothing came from cache.
			isNull("");
		}
	}

	/**
	 * @方法名：initView
	 * @功能描述：初始化页面
	 */
	private void initView()
	{
		txtNull = (TextView) findViewById(R.id.txt_null);
		listView = (CustomListView) findViewById(R.id.lvw_theme);
		int padding = getResources().getDimensionPixelSize(
				R.dimen.listview_padding);
		listView.setPadding(0, 0, 0, padding);
		listView.setOnRefreshListener(onRefreshListener);
		int dim = this.getResources().getDimensionPixelSize(
				R.dimen.listview_spacing);
		int width = getResources().getDisplayMetrics().widthPixels;
		// Images are sized to the screen width minus spacing on both sides, with height 40% of
		// that; width 1080 and spacing 20 give 1040 by 416.
		adapter = new FestivalAdapter(this, false, width - dim * 2,
				(int) ((width - 2 * dim) * 0.4));
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}

	/**
	 * @方法名：initData
	 * @功能描述：初始化数据
	 */
	public void initData(List<Item> datas)
	{
		// Appends rather than replaces, so callers clear list first when they need fresh rows.
		list.addAll(datas);
		adapter.bindData(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * @方法名：startThread
	 * @功能描述：访问数据
	 */
	private void startThread()
	{
		// currentPage is the next page to fetch and advances only after a non-empty page arrives,
		// so a failed or empty response asks for the same page again.
		param.setPage(currentPage);
		jsonObject = RequestJSONObject.buildListJson(SpecialActivity.this,
				param);
		Map<String, String> dataMap = new HashMap<String, String>();

		dataMap.put("para", jsonObject.toString());

		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString())
				.build()
				.execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator())
				{
					@Override
					public void onError(Call call, Exception e, int id)
					{

						isNull("");
					}

					@Override
					public void onResponse(GsonResult result, int id)
					{

						try
						{
							LoginUtils.checkOpr(SpecialActivity.this, result,
									true);
							if (result != null)
							{
								if (result.getPage() != null
										&& result.getPage().getDatas() != null)
								{
									// Total pages is the ceiling of records over page size: 45
									// records at size 10 gives (45 + 9) / 10 = 5.
									Page datas = result.getPage();

									// 总记录数
									int recordCount = datas.getDatas()
											.getTotalSize();
									// 计算总页数
									totalPage = (recordCount + param.getSize() - 1)
											/ param.getSize();

									List<Item> list_data = datas.getDatas()
											.getItems();

									if (list_data != null
											&& list_data.size() > 0)
									{
										// The first page after a cache hit replaces the cached
										// rows; later pages append.
										if (isCache)
										{
											list.clear();
											isCache = false;
										}
										currentPage++;
										initData(list_data);

										// The whole accumulated list is saved, so the cache holds
										// every page loaded so far under this entry's key.
										fileCache.saveObject(cacheKey, list);

										if (item != null
												&& "29".equals(item.getType()))
										{
											// currentPage already points past the page just
											// loaded; with 5 total pages, loading page 5 makes it
											// 6 and turns load-more off.
											if (currentPage > totalPage)
											{
												listView.setCanLoadMore(false);
											}
											else
											{
												// The load-more listener is attached only here, so
												// entries not of type "29" never get it.
												listView.setOnLoadListener(onLoadMoreListener);
												listView.setCanLoadMore(true);
											}
										}
										else
										{

											listView.setCanLoadMore(false);

										}
									}
									else
									{
										listView.setCanLoadMore(false);
									}
								}
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();

							return;

						}
						finally
						{
							// The finally block runs even after the catch returns, so the
							// indicators always stop and the empty view is updated.
							isNull("");
						}
					}
				});
	}

	/**
	 * 页面停止下拉加载
	 */
	private void loadingComplete()

	{
		// Exceptions are printed and not passed on, so a failure here does not propagate into the
		// network callback.
		try
		{
			dismissProgressDialog();
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @方法名：isNull
	 * @功能描述：列表是空处理
	 * @参数：@param title
	 */
	private void isNull(String title)
	{
		loadingComplete();
		// An empty title only toggles the empty view; a non-empty one is toasted over a filled
		// list or written into the empty view.
		if (list.size() > 0)
		{
			if (!TextUtils.isEmpty(title))
			{
				ToastUtils.showToast(this, title);
			}
			txtNull.setVisibility(View.GONE);
		}
		else
		{
			if (!TextUtils.isEmpty(title))
			{
				txtNull.setText(title);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @方法名：onDestroy
	 * @功能描述：界面处理
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	protected void handleClick(View v)
	{

	}

	/**
	 * 下拉刷新
	 */
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener()
	{

		@Override
		public void onRefresh()
		{

			if (NetworkState.isNetworkAvailable(SpecialActivity.this, true))
			{
				// Paging restarts at 1 and rows are cleared first, because initData appends each
				// response to list.
				currentPage = 1;
				totalPage = 0;
				list.clear();
				adapter.notifyDataSetChanged();
				txtNull.setVisibility(View.GONE);
				startThread();
			}
			else
			{
				// Offline refresh only stops the indicators; the existing rows stay.
				loadingComplete();

			}

		}
	};

	/**
	 * 加载更多
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener()
	{
		@Override
		public void onLoadMore()
		{
			// Fetches currentPage as already advanced by the last successful response.
			startThread();

		}
	};
}
