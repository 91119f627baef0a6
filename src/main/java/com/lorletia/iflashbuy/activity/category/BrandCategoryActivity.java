/*
 * Shows the second-level categories under the category passed in the intent extra "item.key".
 * initData reads that item, sets the bottom menu and the title, then posts "getCategory" with the
 * item's id and flag "1". The response is filtered to drop entries that have no children and is
 * shown through HomeCategoryAdapter. A missing or partial response shows an empty list.
 */
package com.lorletia.iflashbuy.activity.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.brand.MenuBottomInit;
import com.lorletia.iflashbuy.adapter.category.HomeCategoryAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryGsonResult;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 
 * 品牌分类
 * 
 */

public class BrandCategoryActivity extends BaseActivity {
	/**
	 * Created once in createView; startThread overwrites method, id and flag on each request.
	 */
	private RequestParam param;

	private JSONObject jsonObject;

	private HomeCategoryAdapter twoCategoryAdapter;

	private static final String CACHE_ONE_CATEGORY_KEY = "-1";

	private static final String CACHE_FILE_NAME = "category_data";

	private ListView lvw_two_category;

	private Item item;

	private Context context;

	public View createView() {
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		param = new RequestParam();
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_brand_category, null, false);
		return view;
	}

	public void initData() {
		this.hasSuspendShopCar = true;
		this.setShopCarVisibility(View.VISIBLE);
		// The extra must be present: getId and getName are called on it below without a null
		// check.
		item = (Item) this.getIntent().getSerializableExtra("item.key");
		new MenuBottomInit("2", this, item).initMenuBottom();
		initView();
		getOneCategoryData(item.getId());
		this.setTitle(item.getName());

	}

	public void initView() {
		new MenuBottomInit("2", this, item).initMenuBottom();
		lvw_two_category = (ListView) this.findViewById(R.id.lvw_two_category);

	}

	/**
	 * 获取分类数据
	 */
	private void getOneCategoryData(String id) {

		showProgressIfHidden();
		startThread(id);

	}

	/**
	 * 利用okhttp根据一级分类的id获取二级分类的数据
	 */
	private void startThread(final String categoryId) {
		// These fields are serialized by buildBaseJson into the JSON posted as "para".
		param.setMethod("getCategory");
		param.setId(categoryId);
		param.setFlag("1");
		jsonObject = RequestJSONObject.buildBaseJson(context, param);

		Map<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());

		String url = AppConstant.getQueryFormUrl();

		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString())
				.build()
				.execute(new GenericsCallback<CategoryGsonResult>(new JsonGenericsSerializator()) {

					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure only the progress is dismissed; the list keeps its current
						// adapter.
						dismissProgressDialog();
					}

					@Override
					public void onResponse(CategoryGsonResult response, int id) {
						try {
							LoginUtils.checkOpr(BrandCategoryActivity.this, response, true);
							// If any level is missing, the else branch sets an empty adapter, so
							// an old list never stays on screen.
							if (response != null && response.getPage() != null
									&& response.getPage().getDatas() != null
									&& response.getPage().getDatas().getItems() != null) {
								ArrayList<CategoryItem> items = filterThreeCategoryNull(response
										.getPage().getDatas().getItems());

								twoCategoryAdapter = new HomeCategoryAdapter(items,
										BrandCategoryActivity.this);
								lvw_two_category.setAdapter(twoCategoryAdapter);
							} else {
								twoCategoryAdapter = new HomeCategoryAdapter(
										new ArrayList<CategoryItem>(),
										BrandCategoryActivity.this);
								lvw_two_category.setAdapter(twoCategoryAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// In finally so progress closes even if checkOpr or the adapter
							// throws.
							dismissProgressDialog();
						}

					}
				});

	}

	@Override
	public void onClick(View v) {
		// The base class handles shared clicks first; this switch adds no cases.
		super.onClick(v);
		int id = v.getId();
        switch (id){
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

		// Filters in place and returns the same list object; a null input is returned as null.
		// Null entries are removed as well as entries whose child list is null or empty.
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				CategoryItem categoryItem = datas.get(i);
				if (categoryItem == null || categoryItem.getItems() == null
						|| categoryItem.getItems().size() == 0) {
					datas.remove(i);
					// remove shifts later entries down one slot, so the index steps back to
					// recheck that slot. Example: [A(2 children), B(0), C(null)] → i=1 removes B,
					// C moves to 1, i returns to 1 and C is removed, giving [A].
					i--;
				}
			}
		}
		return datas;

	}
}
