/*
 * Loads the home product grid page by page from a remote list query and appends each page to one
 * list that the grid adapter displays. refreshView resets the page counter and the list, after
 * which startThread fetches page 1 again. Each later startThread call asks for the next page,
 * because the counter only advances after a page that returned items. Every request, failed or
 * successful, ends in isNull. isNull signals the Handler passed in to stop pull-to-refresh and
 * shows the section only when the list is not empty.
 */
package com.lorletia.iflashbuy.component.home;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.adapter.product.HomeProductListAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.product.ProductGsonResult;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.SGGridView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 首页商品列表组件
 */
public class HomeProductComponent{
	
	private RequestParam param = null;
	private JSONObject jsonObject = null;
	private int currentPage = 1;// 当前页面
	private Activity activity;
	private ArrayList<ProductItem> list = new ArrayList<ProductItem>();

	private Handler handler;

	public HomeProductComponent(Activity context,Handler handler) {
		this.activity = context;
		this.handler = handler;
		param = new RequestParam();
	    param.setMethod("getProductList");
	    param.setTitle("\u9996\u9875\u5546\u54c1");
	    param.setType("25");
		llLoveArea = (LinearLayout) context.findViewById(R.id.ll_love_area);
		gridView = (SGGridView) context.findViewById(R.id.gvw_product);
		gridView.setFocusable(false);
		adapter = new HomeProductListAdapter(activity, "\u9996\u9875\u5546\u54c1");
		adapter.setList(list);
		gridView.setAdapter(adapter);
	}

	public void startThread() {
		// The page number is read from currentPage when the request is sent. Two calls made before
		// a response arrives therefore both ask for the same page.
		param.setPage(currentPage);
		jsonObject = RequestJSONObject.buildListJson(activity, param);
		new HashMap<String, String>().put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post()
				.url(url)
				.addParams("para", jsonObject.toString())
				.build()
				.execute(new GenericsCallback<ProductGsonResult>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e,int id) {
						isNull();
					}

					@Override
					public void onResponse(ProductGsonResult gsonResult, int id) {
						try {		
							// 验证是否登录过期
							LoginUtils.checkOpr(activity, gsonResult, true);
							
								if(gsonResult != null && gsonResult.getPage() != null && gsonResult.getPage().getDatas() != null){
									List<ProductItem> tempList = gsonResult.getPage().getDatas().getItems();
									// An empty page leaves currentPage unchanged and shows a
									// toast, so the next call asks for the same page again.
									if (tempList != null && tempList.size() > 0) {
										currentPage ++;
										list.addAll(tempList);
										adapter.setList(list);
										adapter.notifyDataSetChanged();
									}else {
										ToastUtils.showToast(activity, R.string.data_null);
									}
								}
			
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							// This call sits in finally so the refresh indicator is stopped and
							// visibility updated even when handling the response throws.
							isNull();
						}

					}

				});
	}

	public void refreshView() {
		// Only local state is reset here and no request is sent, so the grid stays empty until
		// startThread is called.
		currentPage = 1;
		list.clear();
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}
	
	private LinearLayout llLoveArea;
	private SGGridView gridView;
	private HomeProductListAdapter adapter;
	
	private void isNull() {
		
		//结束下拉刷新
		handler.obtainMessage(R.id.handler_type_refreshView).sendToTarget();
		
		// Visibility follows the accumulated list, not the latest page, so a failed or empty later
		// page keeps earlier products on screen.
		if (list.size() > 0) {
			llLoveArea.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
		} else {
			llLoveArea.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}

	}

}
