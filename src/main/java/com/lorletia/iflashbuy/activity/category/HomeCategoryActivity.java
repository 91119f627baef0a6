/*
 * Shows the second-level categories for the category passed as "item.key", with a search field
 * that opens goods search. A raw response cached on disk under CACHE_FILE_NAME plus the category
 * id is rendered at once, and a network refresh always follows. The network text is parsed and
 * shown only when it differs from the cached text, and then replaces the disk entry. Each rendered
 * list is also stored through saveCache in a file map keyed by category id. With no cache, a
 * progress dialog covers the first request.
 */
package com.lorletia.iflashbuy.activity.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.category.HomeCategoryAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryGsonResult;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 
 * 商品分类二级界面
 * 
 */

public class HomeCategoryActivity extends BaseActivity {
	private RequestParam param;

	private JSONObject jsonObject;

	private HomeCategoryAdapter twoCategoryAdapter;

	private LinearLayout llytBtn;

	private ListView lvw_two_category;

	/**
	 * Stays null if its constructor throws; initData then treats the cache as empty.
	 */
	private DiskLruCacheHelper diskLruCacheHelper;

	private View searchView;

	private TextView txt_title;

	private String categoryId;

	private Item item;
	/**
	 * Serves both as the disk cache key prefix and as the file name of the id-to-items map.
	 */
	private static String CACHE_FILE_NAME = "home_category_data";

	/**
	 * Reloaded from fileCache on every saveCache, so entries for other category ids are kept.
	 */
	private HashMap<String, ArrayList<CategoryItem>> openCacheData = new HashMap<String, ArrayList<CategoryItem>>();

	private DataFileCache fileCache;

	private Context context;

	/**
	 * Raw cached JSON read at start; the network response is compared against it to skip
	 * re-rendering unchanged data.
	 */
	private String cacheResult;

	private TextView txtCategorySearch;

	public View createView() {
		context = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		param = new RequestParam();

		fileCache = new DataFileCache("temp");
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_home_category, null, false);
		return view;
	}

	public void initData() {

		try {
			// Failure is swallowed, leaving the helper null.
			diskLruCacheHelper = new DiskLruCacheHelper(getApplicationContext());
		} catch (Exception e) {
		}

		this.hasSuspendShopCar = true;
		this.setShopCarVisibility(View.VISIBLE);

		initView();

		// Must be present; its getName and getId are used below without a check.
		item = (Item) this.getIntent().getSerializableExtra("item.key");

		// This screen hides the tab buttons and shows the title and search field instead.
		llytBtn.setVisibility(View.GONE);
		txt_title.setVisibility(View.VISIBLE);
		searchView.setVisibility(View.VISIBLE);

		txt_title.setText(item.getName());

		categoryId = item.getId();

		// No helper gives "", handled the same as a cache miss.
		cacheResult = diskLruCacheHelper == null ? "" : diskLruCacheHelper
				.getAsString(CACHE_FILE_NAME + categoryId);

		// On a miss the network request runs directly; on a hit the cached render itself starts
		// the refresh.
		if (TextUtils.isEmpty(cacheResult)) {
			showProgressIfHidden();
			accessNerwork();
		} else {
			initResutl(cacheResult, true);
		}

	}

	public void initView() {

		lvw_two_category = (ListView) this.findViewById(R.id.lvw_two_category);
		txt_title = (TextView) this.findViewById(R.id.txt_title);

		txtCategorySearch = (TextView) this
				.findViewById(R.id.txt_category_search);
		txtCategorySearch.setOnClickListener(this);

		llytBtn = (LinearLayout) this.findViewById(R.id.llyt_btn);
		searchView = findViewById(R.id.search_category);
	}

	/**
	 * 利用okhttp根据一级分类的id获取二级分类的数据
	 */
	private void accessNerwork() {
		param.setMethod("getCategory");
		param.setId(categoryId);
		param.setFlag("1");
		jsonObject = RequestJSONObject.buildBaseJson(context, param);

		Map<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();

		OkHttpUtils.post()
				.url(url)
				.addParams("para", jsonObject.toString())
				.build()
				.execute(
						new StringCallback() {

							@Override
							public void onError(Call call, Exception e, int id) {
								// On failure only the progress closes; a list already shown from
								// cache stays.
								dismissProgressDialog();
							}

							@Override
							public void onResponse(String response, int id) {
								try {
									initResutl(response, false);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									dismissProgressDialog();
								}

							}
						});

	}

	/**
	 * isCache true renders the given text and then always calls accessNerwork. false renders only
	 * non-empty text that differs from cacheResult, then writes it to the disk cache. Example:
	 * cache "X", network "X" means no re-render and no write; network "Y" means re-render and "Y"
	 * is stored.
	 */
	private void initResutl(String response, boolean isCache) {
		try {

			// Dismissed before parsing; on the cache path no dialog was shown, so this does
			// nothing there.
			dismissProgressDialog();

			if (isCache) {
				try {
					CategoryGsonResult resutl = new Gson().fromJson(response,
							CategoryGsonResult.class);

					LoginUtils.checkOpr(HomeCategoryActivity.this, resutl, true);

					if (resutl != null && resutl.getPage() != null
							&& resutl.getPage().getDatas() != null
							&& resutl.getPage().getDatas().getItems() != null) {
						ArrayList<CategoryItem> items = filterThreeCategoryNull(resutl
								.getPage().getDatas().getItems());

						twoCategoryAdapter = new HomeCategoryAdapter(items,
								HomeCategoryActivity.this);
						lvw_two_category.setAdapter(twoCategoryAdapter);

						// The cached render also rewrites this id's entry in the file map.
						saveCache(item.getId(), items);

					} else {
						twoCategoryAdapter = new HomeCategoryAdapter(
								new ArrayList<CategoryItem>(),
								HomeCategoryActivity.this);
						lvw_two_category.setAdapter(twoCategoryAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Outside the inner catch, so the refresh runs even if the cached text failed to
				// parse.
				accessNerwork();

			} else {
				if (!TextUtils.isEmpty(response)) {
					// cacheResult is set only once in initData, so later responses are compared
					// with the text read at start.
					if (!response.equals(cacheResult)) {
						try {
							CategoryGsonResult resutl = new Gson().fromJson(
									response, CategoryGsonResult.class);
							LoginUtils.checkOpr(HomeCategoryActivity.this, resutl, true);
							if (resutl != null
									&& resutl.getPage() != null
									&& resutl.getPage().getDatas() != null
									&& resutl.getPage().getDatas().getItems() != null) {
								ArrayList<CategoryItem> items = filterThreeCategoryNull(resutl
										.getPage().getDatas().getItems());

								twoCategoryAdapter = new HomeCategoryAdapter(
										items, HomeCategoryActivity.this);
								lvw_two_category.setAdapter(twoCategoryAdapter);
								saveCache(item.getId(), items);
							} else {
								twoCategoryAdapter = new HomeCategoryAdapter(
										new ArrayList<CategoryItem>(),
										HomeCategoryActivity.this);
								lvw_two_category.setAdapter(twoCategoryAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// After the inner catch, so the raw text is stored even when parsing
						// threw.
						diskLruCacheHelper.put(CACHE_FILE_NAME + categoryId,
								response);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.txt_category_search:
			// Opens goods search with an empty keyword.
			IntentUtils.openSearchActivity(context, AppConstant.SEARCH_TYPE_GOODS, "");
			break;
		}
	}

	@Override
	protected void handleClick(View v) {

	}

	/**
	 * 过滤掉三级分类为空的分类
	 */
	public ArrayList<CategoryItem> filterThreeCategoryNull(
			ArrayList<CategoryItem> datas) {

		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				CategoryItem categoryItem = datas.get(i);
				if (categoryItem.getItems() == null
						|| categoryItem.getItems().size() == 0) {
					// remove shifts later items down, so i is stepped back to recheck the same
					// slot; without this, the item after each removed one would be skipped.
					datas.remove(i);
					i--;
				}
			}
		}
		return datas;

	}

	/**
	 * 保存二级分类
	 */
	public void saveCache(String homepageCategoryId,
			ArrayList<CategoryItem> items) {
		// Loads the whole stored map, sets this id's entry, then saves it all; saving the same id
		// again overwrites its earlier list.
		openCacheData = (HashMap<String, ArrayList<CategoryItem>>) fileCache
				.loadObject(CACHE_FILE_NAME);
		if (openCacheData == null) {
			openCacheData = new HashMap<String, ArrayList<CategoryItem>>();
		}
		openCacheData.put(homepageCategoryId, items);
		fileCache.saveObject(CACHE_FILE_NAME, openCacheData);

	}

}
