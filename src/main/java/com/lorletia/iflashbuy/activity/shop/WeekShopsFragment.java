/*
 * Fragment that pages through the getShops results for the Item its host Activity was launched
 * with. onActivityCreated reads the Item, sets up the list and adapter, then initData builds the
 * request and startThread posts page currentPage. The callback advances currentPage, decides from
 * the computed totalPage whether load-more stays enabled, and appends the items to list. The
 * load-more listener calls startThread again, so list, currentPage and totalPage carry over
 * between responses. The host must be a BaseActivity, because the progress dialog is shown and
 * dismissed through it.
 */
package com.lorletia.iflashbuy.activity.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.shop.WeekShopsAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.entity.common.Page;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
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
 * 超实惠商品详情
 */
public class WeekShopsFragment extends Fragment {

	/**
	 * Accumulates every page received. The adapter is bound to this same list, and onDestroy
	 * recycles its bitmaps.
	 */
	private ArrayList<Item> list = new ArrayList<Item>();
	private WeekShopsAdapter adapter;

	private CustomListView listView;

	private TextView txtNull;

	/**
	 * Read from the host Activity's "item.key" extra. It supplies the request id and title.
	 */
	private Item item;

	private RequestParam param = null;// 文字列表请求参数
	private JSONObject jsonObject = null;

	/**
	 * Advances only after a non-empty page, so after an empty or failed response the same page is
	 * requested again.
	 */
	private int currentPage = 1;// 初始化为列表页1，当前页数
	private int totalPage = 0;// 初始化总页数为0


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shops_week, container,
				false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the host Activity's Intent, so the hosting Activity must have been launched with
		// an Item under "item.key".
		Bundle bundle = getActivity().getIntent().getExtras();
		item = (Item) bundle.getSerializable("item.key");

		// Runs after onCreateView, so getView() returns the inflated layout that initView
		// searches.
		initView();
		initData();
	}

	private void initView() {
		txtNull = (TextView) getView().findViewById(R.id.txt_null);

		listView = (CustomListView) getView().findViewById(R.id.lvw_shops);
		adapter = new WeekShopsAdapter(getActivity());
		adapter.bindData(list);
		// The adapter is bound to the shared list, so later addAll and notifyDataSetChanged calls
		// display new pages.
		listView.setAdapter(adapter);
	}

	private void initData() {
		// 条件查询
		param = new RequestParam();
		param.setMethod("getShops");
		param.setId(item.getId());
		// Unlike the theme screens, no type is set, and the item name is sent as the title.
		param.setTitle(item.getName());
		 ((BaseActivity) getActivity()).showProgressIfHidden();
		// Loads the first page; later pages come through onLoadMoreListener.
		startThread();
	}

	/**
	 * Callers pass an empty string, so only txtNull's visibility changes: it shows when no items
	 * have arrived, and hides otherwise.
	 */
	private void isNull(String msg) {
		loadingComplete();
		if (list.size() > 0) {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.showToast(getActivity(), msg);
			}
			txtNull.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(msg)) {
				txtNull.setText(msg);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}


	private void startThread() {
		// 分页跳转参数
		param.setPage(this.currentPage);
		// Rebuilt on each call so that the JSON carries the current page.
		jsonObject = RequestJSONObject.buildListJson(getActivity(), param);
		Map<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());

		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build()
				.execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Nothing is added on failure, but isNull still clears the indicators.
						isNull("");
					}

					@Override
					public void onResponse(GsonResult response, int id) {
						try {
							LoginUtils.checkOpr(getActivity(), response, true);
							if (response != null && response.getPage() != null
									&& response.getPage().getDatas() != null) {
								Page page = response.getPage();
								int totalSize = page.getDatas().getTotalSize();
								// Ceiling division, e.g. totalSize 40 with page size 10 gives (40
								// + 9) / 10 = 4 pages.
								totalPage = (totalSize + param.getSize() - 1)
										/ param.getSize();
								List<Item> datas = page.getDatas().getItems();
								if (datas != null && datas.size() > 0) {
									currentPage++;
									// After page 4 of 4, currentPage is 5, so load-more turns off.
									// Otherwise the listener is attached and loading stays
									// enabled.
									if (currentPage > totalPage) {
										listView.setCanLoadMore(false);
									} else {
										listView.setOnLoadListener(onLoadMoreListener);
										listView.setCanLoadMore(true);
									}
									list.addAll(datas);
									adapter.bindData(list);
									adapter.notifyDataSetChanged();


								} else {
									// An empty page disables loading more, even if totalPage
									// counts more pages.
									listView.setCanLoadMore(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// In finally, so the indicators are cleared even when the response
							// handling throws.
							isNull("");
						}

					}


				});
	}

	/**
	 * Any exception, such as a host that is not a BaseActivity, is caught and printed. If it is
	 * thrown at the first call, the list completion calls are skipped.
	 */
	private void loadingComplete() {
		try {
			 ((BaseActivity) getActivity()).dismissProgressDialog();
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载更多数据接口
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Requests the page that the previous successful response advanced currentPage to.
			startThread();
		}
	};


	@Override
	public void onDestroy() {
		// Recycles bitmaps for the list items before the Fragment's own teardown.
		BitmapRecycle.recycleBitmap2SGImageView(listView, list);
		super.onDestroy();
	}
}
