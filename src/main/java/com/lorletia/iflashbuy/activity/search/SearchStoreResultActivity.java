/*
 * Shows a pull-to-refresh list of store search results for the keyword passed in the launching
 * intent, 10 per page. initData wires the views, binds resultList to the adapter and calls
 * refreshData. loadStoreData then requests page pageIndex, clears the list when it is on page 1,
 * appends the results and lets updateListView choose between the list and the empty message. The
 * title popup posts the chosen search type to messageHandler; picking the normal type opens the
 * goods result screen, records the keyword in history and closes this one.
 */
package com.lorletia.iflashbuy.activity.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.search.SearchStoreResultAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.search.GlobalShopSearchData;
import com.lorletia.iflashbuy.entity.search.SearchResultItem;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.iflashbuy.widget.popupwindow.SearchPopupwindow;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchStoreResultActivity extends BaseActivity {
	private Context context;
	private TextView titleText, searchText, emptyText;
	private ImageButton bgFilterButton;
	private PullToRefreshListView listView;
	private SearchStoreResultAdapter adapter;

	private int searchType = AppConstant.TYPE_NORMAL;
	private String keyword = "";
	/**
	 * pageIndex is the 1-based page to request next and advances after each non-empty response;
	 * pageCount is computed from the server's total.
	 */
	private int pageIndex = 1, pageCount = 0, pageSize = 10;

	/**
	 * Given to the adapter in initData and changed in place by loadStoreData before
	 * notifyDataSetChanged.
	 */
	private ArrayList<SearchResultItem> resultList = new ArrayList<SearchResultItem>();

	/**
	 * Only the title popup's type selection is handled here.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case R.id.search_title_select:
				handleTypeSelected(message.obj.toString());
				break;
			}
			return false;
		}
	});

	private CustomListView.OnLoadMoreListener loadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadStoreData();
		}
	};

	private void loadStoreData() {
		try {
			// This local shadows the field and holds the UTF-8 URL-encoded keyword for the
			// request.
			String keyword = URLEncoder.encode(this.keyword, "UTF-8");
			// The store search always sends the special type and sort value "0".
			int targetType = AppConstant.TYPE_SPECIAL;
			String sortType = "0";
			AppModule.INS.searchModule().searchShops(keyword, targetType, sortType, pageIndex, pageSize,  new OkhttpCallback() {
				@Override
				public void onSuccess(Object o) {
					GlobalShopSearchData data = (GlobalShopSearchData) o;
					if (data != null && data.getItems() != null && data.getItems().size() > 0) {
						int pageTotal = data.getTotalSize();
						// Ceiling division: a total of 25 with pageSize 10 gives (25 + 9) / 10 = 3
						// pages.
						pageCount = (pageTotal + pageSize - 1) / pageSize;
						List<SearchResultItem> itemList = data.getItems();
						// The list is cleared only inside the non-empty branch, so an empty page-1
						// response keeps whatever results were shown before.
						if (pageIndex == 1) {
							resultList.clear();
						}
						if (itemList.size() > 0) {
							pageIndex++;
							resultList.addAll(itemList);
							adapter.notifyDataSetChanged();
						}
					}
					// Runs on success and error alike, so the progress dialog and refresh
					// indicator are always closed.
					updateListView();
				}

				@Override
				public void onError(String errorMsg) {
					updateListView();
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * 刷新店铺列表数据
	 */
	private void refreshData() {
		// Shows the progress dialog before the request; updateListView dismisses it.
		showProgressIfHidden();
		loadStoreData();
	}

	/**
	 * 更新列表
	 */
	private void updateListView() {
		dismissProgressDialog();
		// Ends the pull-to-refresh animation, then shows the list when resultList has items and
		// the empty message when it has none.
		listView.onRefreshComplete();
		if (resultList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("很抱歉，没有找到相关的店铺\n请看看其他店铺吧");
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the keyword to the front of the newline-separated history under "SearchGoodsHistory",
	 * dropping earlier copies. For example, history "a\nb\n" with keyword "a" becomes "a\nb\n".
	 */
	private void saveSearchHistory() {
		SharedPreferencesUtils preferenceUtils = new SharedPreferencesUtils(this, "SearchHistory");
		String historyString = preferenceUtils.getString("SearchGoodsHistory", "");
		historyString = removeFromHistory(historyString, keyword);
		historyString = keyword + "\n" + historyString;
		preferenceUtils.commitString("SearchGoodsHistory", historyString);
	}

	private void handleTypeSelected(String typeStr) {
		// Does nothing for an empty selection or when NetworkState reports no network.
		if (TextUtils.isEmpty(typeStr) || !NetworkState.isNetworkAvailable(this, true)) {
			return;
		}

		searchType = Integer.parseInt(typeStr);
		// Only the normal type leaves for the goods result screen; any other type keeps this
		// screen.
		if (searchType == AppConstant.TYPE_NORMAL) {
			IntentUtils.openSearchGoodsResult(this, searchType, keyword);
			saveSearchHistory();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_search_title:
			interceptClick(v);
			break;
		case R.id.edt_goods_search_content:
			IntentUtils.openSearchActivity(context, searchType, keyword);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-reads "type" and "key" from the intent extras and redraws the title and
		// search text, so the extras bundle must be present.
		searchType = getIntent().getExtras().getInt("type");
		keyword = getIntent().getExtras().getString("key");
		titleText.setText(R.string.store);
		searchText.setText(keyword);
	}

	@Override
	public void initData() {
		setLayoutMinHeight(this, R.id.ll_status);
		searchType = getIntent().getExtras().getInt("type");
		keyword = getIntent().getExtras().getString("key");
		listView = (PullToRefreshListView) findViewById(R.id.prlv_store);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadStoreData();
			}
		});

		emptyText = (TextView) findViewById(R.id.txt_msg_no_result);
		emptyText.setVisibility(View.GONE);
		bgFilterButton = (ImageButton) findViewById(R.id.bg_filter);
		bgFilterButton.setVisibility(View.INVISIBLE);
		titleText = (TextView) findViewById(R.id.btn_search_title);
		titleText.setOnClickListener(this);
		titleText.setText(R.string.store);
		searchText = (TextView) findViewById(R.id.edt_goods_search_content);
		searchText.setText(keyword);
		searchText.setOnClickListener(this);
		// The adapter is built with context, which createView assigns.
		adapter = new SearchStoreResultAdapter(context);
		adapter.setResults(resultList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Starts the first page load with the progress dialog shown.
		refreshData();
	}

	@Override
	public View createView() {
		context = this;
		return LayoutInflater.from(this).inflate(R.layout.search_store_result, null, false);
	}

	private void interceptClick(View v) {
		SearchPopupwindow pop = new SearchPopupwindow(this, messageHandler, titleText);
		pop.show(v);
	}

	/**
	 * 删除记录，记录多条时需要按分隔符循环删除
	 */
	private String removeFromHistory(String history, String word) {
		// Splits on newlines and drops every entry equal to word, re-joining the rest with a
		// trailing newline each; i-- keeps the index on the shifted element. Example: "x\ny\nx"
		// with word "x" returns "y\n", and an empty history returns "".
		if (TextUtils.isEmpty(history)) {
			return "";
		}
		String[] oldArr = history.split("\n");
		List<String> newList = new ArrayList<String>(Arrays.asList(oldArr));
		String newStr = "";
		for (int i = 0; i < newList.size(); i++) {
			if (word.equals(newList.get(i))) {
				newList.remove(i);
				i--;
			} else {
				newStr += newList.get(i) + "\n";
			}
		}
		return newStr;
	}

	@Override
	protected void handleClick(View v) {

	}
}
