/*
 * Shows a two-column grid of product search results for the keyword passed in the launching
 * intent, fetched 20 at a time. From here the user can re-sort, filter, switch to a store search
 * or go back to the search page. initData wires the views and calls loadData(true). Sort and
 * filter choices arrive as messages on messageHandler, and a filter result can also come back
 * through onActivityResult; each of these empties goodsList and resets pageIndex and pageCount
 * before reloading from page 1. loadData bumps requestSeq, and its callback ignores any response
 * whose captured seq is no longer current, so only the newest request changes the list.
 */
package com.lorletia.iflashbuy.activity.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.dialog.SearchFilterProductDialog;
import com.lorletia.iflashbuy.adapter.product.ProductListAdapter;
import com.lorletia.iflashbuy.component.product.ProductListSortComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.search.GlobalSearchData;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.widget.PageGridView;
import com.lorletia.iflashbuy.widget.popupwindow.SearchPopupwindow;
import com.lorletia.module.mashanghua.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchGoodsResultActivity extends BaseActivity {
	private Context context;
	private TextView titleText, filterText, searchText, emptyText;
	private PageGridView pageGridView;
	private GridView gridView;
	private ProductListSortComponent sortComponent;
	private ProductListAdapter adapter;

	private int searchType = AppConstant.TYPE_NORMAL;
	private String keyword = "";
	/**
	 * pageIndex is the 1-based page to request next and advances only after a non-empty response;
	 * pageCount is derived from the server's total size in loadData.
	 */
	private int pageIndex = 1, pageCount = 0, pageSize = 20;
	private String sortOrder = ProductListSortComponent.SORT_DEFAULT;
	private String filterParam = "";
	/**
	 * Counter of issued requests, compared inside loadData callbacks to drop responses that a
	 * newer request has superseded.
	 */
	private int requestSeq = 0;

	/**
	 * Backing list bound to the adapter, cleared on every reset and filled on refresh loads;
	 * updateEmptyView checks its size.
	 */
	private List<ProductItem> goodsList = new ArrayList<ProductItem>();

	SearchFilterProductDialog filterDialog;
	/**
	 * The sort component, filter dialog and title popup all receive this handler and post their
	 * choices to it, keyed by message.what.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case R.id.search_title_select:
				handleTypeSelected(message.obj.toString());
				break;
			case R.id.handler_type_sort:
				// A new sort key in message.obj restarts from page 1 with an empty list, and
				// load-more is switched off until the fresh response decides whether more pages
				// exist.
				pageIndex = 1;
				pageCount = 0;
				gridView.setSelection(0);
				goodsList.clear();
				pageGridView.setCanLoadMore(false);
				adapter.setProducts(goodsList);
				sortOrder = message.obj.toString();
				showProgressIfHidden();
				loadData(true);
				break;
			case R.id.handler_type_filter:
				// message.obj carries the filter parameter string, and the same page-1 reset as
				// for sorting follows.
				filterParam = (String) message.obj;
				pageIndex = 1;
				pageCount = 0;
				gridView.setSelection(0);
				goodsList.clear();
				adapter.bindData(goodsList);
				pageGridView.setCanLoadMore(false);
				adapter.notifyDataSetChanged();
				showProgressIfHidden();
				loadData(true);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private PageGridView.OnLoadMoreListener loadMoreListener = new PageGridView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadData(false);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10009) {

		} else if (requestCode == 10016) {
			// Only an OK result with data applies the filter from the "param" extra, resetting
			// paging and reloading exactly as the filter message does.
			if (resultCode == RESULT_OK && data != null) {
				filterParam = data.getStringExtra("param");
				pageIndex = 1;
				pageCount = 0;
				gridView.setSelection(0);
				goodsList.clear();
				adapter.bindData(goodsList);
				pageGridView.setCanLoadMore(false);
				adapter.notifyDataSetChanged();
				showProgressIfHidden();
				loadData(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lays the grid out in two columns with dim12 spacing and padding, and binds goodsList. This
	 * needs gridView, which initData sets before calling here.
	 */
	private void initGridView() {
		int margin = this.getResources().getDimensionPixelSize(R.dimen.dim12);
		gridView.setVerticalSpacing(margin);
		gridView.setHorizontalSpacing(margin);
		gridView.setNumColumns(2);
		gridView.setPadding(margin, margin, margin, margin);
		adapter = new ProductListAdapter(this, true, keyword);
		adapter.bindData(goodsList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_filter:
			sortComponent.resetSortHighlight();
			filterText.setTextColor(getResources().getColor(R.color.color_theme_green));
			// The dialog is built once and reused; its dismiss listener restores the filter label
			// colour and the sort highlight that the click removed.
			if (filterDialog == null) {
				filterDialog = new SearchFilterProductDialog(this, "", keyword, true, messageHandler);
				filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						filterText.setTextColor(getResources().getColor(R.color.TextColor_979797));
						sortComponent.highlightSort();
					}
				});
			}

			// Skips show() when the reused dialog is already visible.
			if (filterDialog != null && !filterDialog.isShowing()) {
				filterDialog.show();
			}
			break;
		case R.id.btn_search_title:
			interceptClick(v);
			break;
		case R.id.edt_goods_search_content:
			// Hands the current type and keyword back to the search page and closes this screen.
			IntentUtils.openSearchActivity(context, searchType, keyword);
			finish();
			break;
		}
	}

	/**
	 * 更新空显示
	 */
	private void updateEmptyView() {
		// Every load ends here, on success or error, so finishLoading hides the progress, ends the
		// grid's load state and unlocks sorting before the empty message is chosen.
		finishLoading();
		if (goodsList.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			if (searchType == AppConstant.TYPE_NORMAL) {
				emptyText.setTextColor(Color.parseColor("#222222"));
			}
			emptyText.setText("抱歉，您搜索的物品未上架！");
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	private void finishLoading() {
		dismissProgressDialog();
		pageGridView.onLoadFinished();
		sortComponent.setInteractionLocked(false);
	}

	/**
	 * Moves the keyword to the front of the newline-separated history under "SearchStoreHistory".
	 * For example, with history "a\nb\n" and keyword "b", removeFromHistory gives "a\n" and the
	 * stored value becomes "b\na\n".
	 */
	private void saveSearchHistory() {
		SharedPreferencesUtils preferenceUtils = new SharedPreferencesUtils(this, "SearchHistory");
		String historyString = preferenceUtils.getString("SearchStoreHistory", "");
		historyString = removeFromHistory(historyString, keyword);
		historyString = keyword + "\n" + historyString;
		preferenceUtils.commitString("SearchStoreHistory", historyString);
	}

	private void handleTypeSelected(String typeStr) {
		// Does nothing for an empty selection or when NetworkState reports no network.
		if (TextUtils.isEmpty(typeStr) || !NetworkState.isNetworkAvailable(this, true)) {
			return;
		}

		searchType = Integer.parseInt(typeStr);
		// Any type other than normal hands off to the store result screen, records the keyword and
		// closes this screen; normal keeps the user here.
		if (searchType != AppConstant.TYPE_NORMAL) {
			IntentUtils.openSearchStoreResult(this, searchType, keyword);
			saveSearchHistory();
			finish();
		}
	}

	@Override
	public void initData() {
		setLayoutMinHeight(this, R.id.ll_status);
		// Both extras are read from getExtras(), so the launching intent must carry a bundle with
		// "type" and "key".
		searchType = getIntent().getExtras().getInt("type");
		keyword = getIntent().getExtras().getString("key");
		sortComponent = new ProductListSortComponent(this, messageHandler, ProductListSortComponent.SORT_DEFAULT, ProductListSortComponent.TitleType.SEARCH_LIST);

		pageGridView = (PageGridView) this.findViewById(R.id.pull_refresh_gridview);
		pageGridView.setOnLoadListener(loadMoreListener);
		gridView = pageGridView.getGridView();

		findViewById(R.id.bg_filter).setVisibility(View.GONE);
		findViewById(R.id.llyt_filter).setVisibility(View.VISIBLE);
		filterText = (TextView) findViewById(R.id.txt_filter);
		filterText.setOnClickListener(this);

		RelativeLayout searchContainer = (RelativeLayout) findViewById(R.id.rl_search);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
		layoutParams.rightMargin = ScreenUtils.dpToPxRounded(this, 10.0F);
		searchContainer.setLayoutParams(layoutParams);

		emptyText = (TextView) findViewById(R.id.txt_msg_no_result);
		emptyText.setTextColor(Color.parseColor("#222222"));
		Drawable drawable = getResources().getDrawable(R.mipmap.search_result_empty);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyText.setCompoundDrawables(null, drawable, null, null);
		emptyText.setVisibility(View.GONE);
		emptyText.setPadding(0, ScreenUtils.dpToPxRounded(this, 20.0F), 0, ScreenUtils.dpToPxRounded(this, 20.0F));

		titleText = (TextView) findViewById(R.id.btn_search_title);
		titleText.setOnClickListener(this);
		titleText.setText(R.string.goods);
		searchText = (TextView) findViewById(R.id.edt_goods_search_content);
		searchText.setText(keyword);
		searchText.setOnClickListener(this);
		initGridView();

		// First load of page 1, made after the adapter is bound by initGridView.
		showProgressIfHidden();
		loadData(true);
	}

	@Override
	public View createView() {
		// context is assigned here and later used by onClick to open the search page.
		isActive = true;
		context = this;
		return LayoutInflater.from(this).inflate(R.layout.search_goods_result, null, false);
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
		// trailing newline each. The i-- after remove keeps the index on the element that shifted
		// into place. Example: "x\ny\nx" with word "x" returns "y\n".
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

	/**
	 * 刷新物品列表数据
	 * 
	 * @param isRefresh
	 *            true是刷新数据 <br>
	 *            false是是加载更多数据
	 */
	private void loadData(final boolean isRefresh) {
		// Sorting stays locked while a request is in flight; finishLoading unlocks it.
		sortComponent.setInteractionLocked(true);
		final int seq = ++requestSeq;
		try {
			// This local shadows the field and holds the UTF-8 URL-encoded keyword sent to the
			// search call.
			String keyword = URLEncoder.encode(this.keyword, "UTF-8");
			// getStringExtra returns null when the launching intent has no "entcode" extra.
			String entCode = getIntent().getStringExtra("entcode");
			// The request always uses the normal type, whatever searchType holds.
			int targetType = AppConstant.TYPE_NORMAL;
			AppModule.INS.searchModule().searchAll(keyword, targetType, entCode, sortOrder, filterParam, pageIndex, pageSize, new OkhttpCallback() {
				@Override
				public void onSuccess(Object o) {
					// A stale response returns without touching the UI; the newer request's own
					// callback finishes the loading state.
					if (seq != requestSeq) {
						return;
					}
					GlobalSearchData data = (GlobalSearchData) o;
					if (data != null && data.getItems() != null && data.getItems().size() > 0) {
						int pageTotal = data.getTotalSize();
						// Ceiling division: a total of 45 with pageSize 20 gives (45 + 19) / 20 =
						// 3 pages.
						pageCount = (pageTotal + pageSize - 1) / pageSize;
						List<ProductItem> itemList = data.getItems();
						if (itemList != null && itemList.size() > 0) {
							// After page 3 of 3 loads, pageIndex becomes 4, which is greater than
							// 3, so load-more is turned off.
							pageIndex++;
							if (pageIndex > pageCount) {
								pageGridView.setCanLoadMore(false);
							} else {
								pageGridView.setCanLoadMore(true);
							}
							// A refresh adds to goodsList and rebinds it, whereas load-more passes
							// only the new items to the adapter.
							if (isRefresh) {
								goodsList.addAll(itemList);
								adapter.bindData(goodsList);
							} else {
								adapter.addData(itemList);
							}
						} else {
							pageGridView.setCanLoadMore(false);
						}
					}
					// An empty or null response also reaches this line, leaving the load-more flag
					// as it was and showing the empty message if goodsList has no items.
					updateEmptyView();
				}

				@Override
				public void onError(String errorMsg) {
					if (seq != requestSeq) {
						return;
					}
					updateEmptyView();
				}
			});

		} catch (Exception e) {

		}
	}
}
