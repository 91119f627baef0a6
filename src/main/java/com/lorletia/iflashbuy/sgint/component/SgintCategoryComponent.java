/*
 * Drives the top part of a category page. The constructor looks up views in the activity, creates
 * the advert gallery, builds a "getSgintHome" request and posts it at once. The response fills the
 * gallery and a row of category buttons. Tapping a button highlights it and, when the category
 * changes, sends a filter message to the handler, which also receives success or failure messages
 * for the request. The host must call onResume and onPause so the gallery follows the activity
 * lifecycle.
 */
package com.lorletia.iflashbuy.sgint.component;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.component.AdvertComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.Data;
import com.lorletia.iflashbuy.entity.home.AdvertData;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.sgint.entity.SgintGsonResult;
import com.lorletia.iflashbuy.sgint.entity.SgintPage;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SgintCategoryComponent {
	/** Context */
	private Activity context;
	/** Handler */
	private Handler handler;
	/**
	 * Advert carousel whose height is derived from the screen width in the constructor.
	 */
	private AdvertComponent galleryComp;

	/** LinearLayout */
	private LinearLayout llytCategorys;
	/** 吸顶FrameLayout */
	private FrameLayout flytSticky;

	/** RequestParam */
	private RequestParam param = null;
	/** JSONObject */
	private JSONObject jsonObject = null;
	/** 当前类别 */
	private String cateId = "";
	/** 上一个Index */
	private int lastIndex;

	@SuppressWarnings("static-access")
	public SgintCategoryComponent(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;

		// The activity must already have set a content view containing these ids, since views are
		// looked up only here.
		llytCategorys = (LinearLayout) context.findViewById(R.id.llyt_categorys);flytSticky = (FrameLayout) context.findViewById(R.id.flyt_sticky);

		// 图片Gallery设置
		int height = (int) (this.context.getResources().getDisplayMetrics().widthPixels/2.9);
		this.galleryComp = new AdvertComponent(this.context, height);

		this.param = new RequestParam();
		this.param.setMethod("getSgintHome");

		this.jsonObject = RequestJSONObject.buildBaseJson(this.context, param);

		// Because the request starts from the constructor, creating the component is enough to
		// load the page.
		startThread();
	}

	/** 发起数据请求 */
	private void startThread() {
		String postUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils.post()
			.url(postUrl)
			.addParams("para", jsonObject.toString())
			.build()
			.execute(new GenericsCallback<SgintGsonResult>(new JsonGenericsSerializator()) {
				@Override
				public void onError(Call call, Exception e, int id) {
					handler.sendEmptyMessage(R.id.http_callback_failed);
				}

				@Override
				public void onResponse(SgintGsonResult response, int id) {
					try {
						// Success is reported before the page is parsed, so the handler hears of
						// it even when the page is null.
						handler.sendEmptyMessage(R.id.http_callback_success);
						LoginUtils.checkOpr(context, response, false);

						SgintPage page = response.getPage();
						// With no page, neither the gallery nor the buttons are touched.
						if (page != null) {
							AdvertData adList = page.getAdList(); // 轮播数据初始化
							Data categorys = page.getCategorys(); // 类别数据初始化
							initAdListData(adList);
							initCategorysData(categorys);
						}
					} catch (Exception e) {
					}
				}
			});
	}

	/** 轮播数据初始化 */
	private void initAdListData(AdvertData adList) {
		galleryComp.setAdapter(adList);
	}

	/** 类别数据初始化 */
	private void initCategorysData(Data categoryData) {
		// TODO 测试代码
		categoryData = new Data();
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < 6; i++) {
			Item item = new Item();
			item.setName("测试代码" + i);
			item.setId("111" + i);
			list.add(item);
		}
		categoryData.setItems(list);
		// 测试代码结束

		llytCategorys.removeAllViews();
		lastIndex = 0;

		if (categoryData == null || categoryData.getItems() == null || categoryData.getItems().size() <= 0) {
			flytSticky.setVisibility(View.GONE); // 类别数据为空则隐藏
		} else {
			flytSticky.setVisibility(View.VISIBLE); // 类别数据不为空则显示

			List<Item> categorys = categoryData.getItems();

			Item allItem = new Item();
			allItem.setId("");
			allItem.setName(context.getString(R.string.sgint_all_goods));
			// The all-goods entry goes first with an empty id, so its filter would be {"cate":""}
			// and index 0 is the default selection.
			categorys.add(0, allItem);

			int dimPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dim10);
			// One LayoutParams instance is shared by every button: full height, wrapped width,
			// bottom gravity and dim10 side margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params.setMargins(dimPaddingLeft, 0, dimPaddingLeft, 0);
			params.gravity = Gravity.BOTTOM;
			for (int i = 0; i < categorys.size(); i++) {
				final Item item = categorys.get(i);

				Button btnClick = new Button(context);
				btnClick.setText(item.getName());
				btnClick.setBackgroundResource(R.drawable.bg_tabhost_white);
				btnClick.setPadding(dimPaddingLeft, 0, dimPaddingLeft, 0);
				btnClick.setLayoutParams(params);
				final int pos = i;
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The previous button is unmarked before this one is marked, so exactly
						// one stays red.
						llytCategorys.getChildAt(lastIndex).setBackgroundResource(R.drawable.bg_tabhost_white);
						lastIndex = pos;
						llytCategorys.getChildAt(pos).setBackgroundResource(R.drawable.bg_tabhost_red);

						// The filter is JSON text such as {"cate":"1112"}, passed as the message
						// object.
						String filter = "{\"cate\":\"" + item.getId() + "\"}";

						// Repeated taps on the active category only re-highlight it; no new filter
						// message goes out.
						if (!cateId.equals(item.getId())) {
							cateId = item.getId();
							handler.obtainMessage(R.id.handler_type_filter, filter).sendToTarget();
						}
					}
				};
				btnClick.setOnClickListener(onClickListener);
				llytCategorys.addView(btnClick);
			}
			// Highlights the first button, matching lastIndex 0.
			llytCategorys.getChildAt(lastIndex).setBackgroundResource(R.drawable.bg_tabhost_red);
		}
	}

	/** onResume() */
	public void onResume() {
		// Forwards to the gallery; call this from the activity's onResume.
		galleryComp.onResume();
	}

	/** onPause() */
	public void onPause() {
		galleryComp.onPause();
	}
}
