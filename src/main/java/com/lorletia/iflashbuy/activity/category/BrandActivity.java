/*
 * Shows the brand-store list sorted by pinyin, with a side letter bar that jumps the list to the
 * first entry for a touched letter. initData wires up the views, then posts a "getBrandStore"
 * request. The response replaces list, sorts it, and builds a new adapter and item-click listener.
 * isNull then hides the progress dialog and shows or hides the empty-text view. The category tab
 * button opens the category screen and closes this one.
 */
package com.lorletia.iflashbuy.activity.category;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.shop.AllShopsAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.entity.common.Page;
import com.lorletia.iflashbuy.listener.ListViewOnItemClickListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.sort.PinyinComparator;
import com.lorletia.iflashbuy.widget.sort.SideBar;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 
 * 品牌专区
 * 
 */

public class BrandActivity extends BaseActivity {

	/**
	 * Built once in initPageData with the method name; buildBaseJson turns it into jsonObject.
	 */
	private RequestParam param = null;

	/**
	 * Request body, sent as the single form field "para".
	 */
	private JSONObject jsonObject = null;

	private LinearLayout llytBtn;

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private AllShopsAdapter adapter;
	private PinyinComparator pinyinComparator;

	private Context context;

	/**
	 * Items from the last response; null until a response arrives. Read by the side bar listener
	 * and by isNull to decide whether anything is shown.
	 */
	private List<Item> list;

	private TextView txtNull;

	// 分类
	private Button categoryBtn;
	// 品牌
	private Button brandBtn;

	/**
	 * Only the category button does anything here; the brand button marks the current screen, so
	 * its click matches no case.
	 */
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_category:
			startActivity(new Intent(context, CategoryLanMuActivity.class));
			// Finishing replaces this screen rather than stacking the category screen on top of
			// it.
			finish();
			break;
		}
	}

	public View createView() {
		context = this;
		this.hasSuspendShopCar = true;
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_category_brand, null, false);
		return view;
	}

	public void initData() {
		initView();
		initPageData();
	}

	private void initView() {

		pinyinComparator = new PinyinComparator();

		txtNull = (TextView) this.findViewById(R.id.txt_null);

		sortListView = (ListView) this.findViewById(R.id.lvw_shops);
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.txt_dialog);
		// The side bar shows the touched letter in this dialog view while the finger moves.
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (null != list && list.size() > 0) {
					// Uses the first character of the touched letter; -1 means no item starts with
					// it, so the list is not moved.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		// Only a placeholder toast; once data arrives, ListViewOnItemClickListener replaces it.
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(context,
						((Item) adapter.getItem(position)).getName(),
						Toast.LENGTH_SHORT).show();
			}
		});

		categoryBtn = (Button) this.findViewById(R.id.btn_category);
		brandBtn = (Button) this.findViewById(R.id.btn_brand);

		categoryBtn.setOnClickListener(this);
		brandBtn.setOnClickListener(this);

		// Category button is outlined in red and brand button is filled red with white text, so
		// brand reads as the selected tab.
		categoryBtn.setTextColor(getResources().getColor(R.color.category_red));
		categoryBtn.setBackgroundResource(R.drawable.border_c21d1e);
		brandBtn.setTextColor(getResources().getColor(R.color.white));
		brandBtn.setBackgroundColor(getResources().getColor(
				R.color.category_red));

		llytBtn = (LinearLayout) this.findViewById(R.id.llyt_btn);
		llytBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 首次访问加载品牌数据
	 */
	private void initPageData() {

		param = new RequestParam();
		param.setMethod("getBrandStore");

		jsonObject = RequestJSONObject.buildBaseJson(context, param);

		// Progress shown here is dismissed in isNull, which both onError and onResponse reach.
		showProgressIfHidden();

		startThread();

	}

	/**
	 * With items loaded, a non-empty message is only toasted and the empty view is hidden. With
	 * none, the message becomes the empty-view text and the view is shown. Every caller here
	 * passes "", so only visibility changes and the text stays as laid out.
	 */
	private void isNull(String content) {

		dismissProgressDialog();

		if (list != null && list.size() > 0) {
			if (!TextUtils.isEmpty(content)) {
				ToastUtils.showToast(context, content);
			}
			txtNull.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(content)) {
				txtNull.setText(content);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	private void startThread() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());

		String url = AppConstant.getQueryFormUrl();

		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString())
				.build()
				.execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {

					@Override
					public void onError(Call call, Exception e, int id) {

						// On failure the previous list stays; the empty view appears only if
						// nothing was ever loaded.
						isNull("");

					}

					@Override
					public void onResponse(GsonResult response, int id) {
						try {
							// Runs on every response before any data checks.
							LoginUtils.checkOpr(BrandActivity.this, response, true);
							if (response != null && response.getPage() != null
									&& response.getPage().getDatas() != null) {
								Page page = response.getPage();
								// list is replaced even when the new one is null or empty, and
								// isNull then shows the empty view.
								list = page.getDatas().getItems();

								if (list != null && list.size() > 0) {

									try {
										// A comparator failure is caught so the unsorted list is
										// still displayed.
										Collections.sort(list, pinyinComparator);
									} catch (Exception e) {
										e.printStackTrace();
									}

									adapter = new AllShopsAdapter(context, list);
									sortListView.setAdapter(adapter);
									// Replaces the toast listener set in initView; it gets the
									// same list the adapter shows.
									sortListView
											.setOnItemClickListener(new ListViewOnItemClickListener(
													context, list));
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// In finally, so progress is dismissed and the empty view updated even
							// if parsing or checkOpr throws.
							isNull("");
						}
					}

				});
	}

}
