/*
 * Shows a paged list of items from the "getActivitys" request, with a disk cache so the screen is
 * filled at once. At start it loads the previously saved list from DataFileCache("temp") under
 * TAG, then requests page 1. Each response that carries items appends them, advances currentPage,
 * recomputes totalPage from the server's total and rewrites the cache with the whole list.
 * Load-more is switched on only while pages remain. The isCache flag makes the first network page
 * replace the cached rows instead of adding to them. Pull-to-refresh resets paging and clears the
 * list, and every request path ends in isNull, which stops the loading indicators and shows or
 * hides the empty text.
 */
package com.lorletia.iflashbuy.activity.home;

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
import com.lorletia.iflashbuy.utils.BitmapRecycle;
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
 * 首页-》闪货馆
 */
public class FestivalActivity extends BaseActivity {
	
	/**
	 * Also serves as the key under which the list is cached.
	 */
	private static final String TAG = FestivalActivity.class.getSimpleName();
	private FestivalAdapter adapter;

	// 列表数据
	private ArrayList<Item> list = new ArrayList<Item>();

	// 缓存类
	private DataFileCache fileCache;

	private RequestParam param = null;
	private JSONObject jsonObject = null;

	/**
	 * One-based number of the next page to request; it advances only when a page returns items.
	 */
	private int currentPage = 1;
	/**
	 * Recomputed from the server's totalSize on each response.
	 */
	private int totalPage = 0;
	/**
	 * True while the list still shows cached rows, so the first network page clears them instead
	 * of appending.
	 */
	private boolean isCache = false;

	private TextView txtNull;
	private CustomListView listView;
	private View view;

	@Override
	public View createView() {
		hasSuspendShopCar = true;
		view = LayoutInflater.from(this).inflate(R.layout.activity_theme, null, false);
		return view;
	}

	@Override
	public void initData() {
		setTitle(R.string.shgj_title);
		initView();
		fileCache = new DataFileCache("temp");
		// The unchecked cast relies on startThread saving the ArrayList of Item under this same
		// key.
		Object cached = fileCache.loadObject(TAG);
		if (cached != null) {
			initData((List<Item>) cached);
			isCache = true;
		} else {
			// The progress dialog appears only when there is no cache, so cached content is not
			// covered.
			showProgressIfHidden();
		}

		param = new RequestParam();
		param.setMethod("getActivitys");
		if (NetworkState.isNetworkAvailable(this, true)) {
			startThread();
		} else {
			// With no network, this ends loading and shows the empty text only if the cache gave
			// no rows.
			isNull("");
		}

	}

	private void initView() {
		txtNull = (TextView) findViewById(R.id.txt_null);

		listView = (CustomListView) findViewById(R.id.lvw_theme);
		int spacing = getResources().getDimensionPixelSize(R.dimen.listview_spacing);
		listView.setPadding(0, 0, 0, spacing);
		listView.setOnRefreshListener(onRefreshListener);

		// Twice the list spacing is taken off the width before sizing images. For example, width
		// 1080 and spacing 20 give an image height of (1080 - 40) * 0.4 = 416.
		int padding = getResources().getDimensionPixelSize(R.dimen.listview_spacing) * 2;

		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		adapter = new FestivalAdapter(this, true, screenWidth, (int) ((screenWidth - padding) * 0.4));
		// The adapter holds this same list instance, so later changes appear after
		// notifyDataSetChanged.
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}

	/**
	 * Appends rather than replaces; callers clear the list first when they need a fresh start.
	 */
	public void initData(List<Item> list) {
		this.list.addAll(list);
		adapter.bindData(this.list);
		adapter.notifyDataSetChanged();
	}

	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if (NetworkState.isNetworkAvailable(FestivalActivity.this, true)) {
				currentPage = 1;
				totalPage = 0;
				// Clearing and notifying removes stale rows before the new page 1 arrives.
				list.clear();
				adapter.notifyDataSetChanged();
				txtNull.setVisibility(View.GONE);
				startThread();
			} else {
				loadingComplete();
			}
		}
	};

	/**
	 * Attached to the list only once a response shows more pages remain.
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            startThread();
        }
    };

	private void startThread() {
		param.setPage(currentPage);
		// The JSON is rebuilt on each call so the current page number set just above is included.
		jsonObject = RequestJSONObject.buildListJson(FestivalActivity.this, param);
		Map<String, String> multiParams = new HashMap<String, String>();
		multiParams.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url).addParams("para",jsonObject.toString()).build().execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the rows already shown stay; only loading ends and the empty view is
                // updated.
                isNull("");
            }

            @Override
            public void onResponse(GsonResult response, int id) {
                try {
                    LoginUtils.checkOpr(FestivalActivity.this, response, true);
                    if (response != null && response.getPage() != null && response.getPage().getDatas() != null) {
                        Page page = response.getPage();
                        int totalSize = page.getDatas().getTotalSize();
                        // Ceiling division: totalSize 25 with page size 10 gives (25 + 9) / 10 = 3
                        // pages. A page size of 0 would throw ArithmeticException, which the catch
                        // below absorbs.
                        totalPage = (totalSize + param.getSize() - 1) / param.getSize();
                        List<Item> items = page.getDatas().getItems();
                        if (items != null && items.size() > 0) {
                            // The first network page replaces cached rows; later pages append.
                            if (isCache) {
                                list.clear();
                                isCache = false;
                            }
                            currentPage++;
                            initData(items);
                            // The whole accumulated list is saved, so the next launch shows every
                            // page loaded so far.
                            fileCache.saveObject(TAG, list);
                            // For example, after page 3 of 3 loads, currentPage becomes 4, which
                            // is greater than 3, so load-more turns off.
                            if (currentPage > totalPage) {
                                listView.setCanLoadMore(false);
                            } else {
                                listView.setOnLoadListener(onLoadMoreListener);
                                listView.setCanLoadMore(true);
                            }
                        } else {
                            // A page with no items stops further loading regardless of totalPage.
                            listView.setCanLoadMore(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when handling throws, so the refresh and load-more indicators
                    // always stop.
                    isNull("");
                }
            }
        });

	}

	private void loadingComplete() {
		// The try keeps a failed dismissal from breaking the list's completion calls.
		try {
			dismissProgressDialog();
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every caller in this class passes an empty string, so no toast or text change happens; only
	 * the empty view's visibility follows the list size.
	 */
	private void isNull(String null_msg) {
		loadingComplete();
		if (list.size() > 0) {
			if (!TextUtils.isEmpty(null_msg)) {
				ToastUtils.showToast(FestivalActivity.this, null_msg);
			}
			txtNull.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(null_msg)) {
				txtNull.setText(null_msg);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Bitmaps held by the list's image views are recycled before the activity is torn down.
		BitmapRecycle.recycleBitmap2SGImageView(listView, list);
		super.onDestroy();
	}

	@Override
	protected void handleClick(View v) {
	}

}
