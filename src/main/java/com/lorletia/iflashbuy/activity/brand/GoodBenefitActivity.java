/*
 * Shows a paged list of benefit items with a horizontal category bar above it. initData builds the
 * request and startThread posts it; each response fills the category bar once, appends items to
 * the shared list the adapter is bound to, works out the page count and turns load-more on or off.
 * Category clicks and pull-to-refresh reset currentPage, totalPage and the list before requesting
 * again, while load-more reuses the already advanced currentPage. isNull runs after every request
 * to end the loading indicators and to show txtNull when the list is empty.
 */
package com.lorletia.iflashbuy.activity.brand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.favorite.GoodBenefitAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.festival.FestivalGsonResult;
import com.lorletia.iflashbuy.entity.festival.FestivalPage;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.iflashbuy.widget.NavigationHorizontalScrollView;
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
 * 品牌 --> 好物福利
 */
public class GoodBenefitActivity extends BaseActivity {
	
	/**
	 * Set in createView and used by NavigationAdapter to inflate its items, so createView must run
	 * before the category bar is filled.
	 */
	private Context context;
	private NavigationHorizontalScrollView mHorizontalScrollView;
	private CustomListView listView; 
	private TextView txtNull;
	
	/**
	 * Category bar source; replaced by the first non-empty category list a response carries.
	 */
	private List<Item> navs = new ArrayList<Item>();
	/**
	 * Items shown by the list adapter; responses append to it, and refresh or a category click
	 * clears it.
	 */
	private List<Item> list = new ArrayList<Item>();
	private JSONObject jsonObject = null;
	private RequestParam param;
	/**
	 * Page sent with the next request; starts at 1 and only advances when a response brings items,
	 * so load-more asks for the following page.
	 */
	private int currentPage = 1; // 当前页
	/**
	 * Page count worked out from the last response's total size; 0 until a response arrives.
	 */
	private int totalPage = 0;
	
	private GoodBenefitAdapter adapter;
	/**
	 * Sent as categoryId with every request; empty until a category is clicked.
	 */
	private String categoryId = ""; // 将ID提取出来，以便请求参数
	/**
	 * Set by initCategoryData on the first response, so the category bar is filled at most once.
	 */
	private boolean isLoad = false;
	
	
	@Override
	public View createView() {
		context = this;
		return LayoutInflater.from(this).inflate(
				R.layout.activity_good_benefit, null, false);
	}
	
	@Override
	public void initData() {
		hasSuspendShopCar = true;
		setShopCarVisibility(View.VISIBLE);
		setTitle(R.string.shgj_title);
		initView();
		
		// The request method stays fixed; only the page changes between requests, and startThread
		// sets it.
		param = new RequestParam();
		param.setMethod("getActivitys");
		if (NetworkState.isNetworkAvailable(this, true)){
			startThread();
		}else{
			// With no network the list is still empty at this point, so this just shows txtNull.
			isNull(""); 
		}
	}
	
	@Override
	protected void handleClick(View v) {
	}
	
	public void initView(){
		listView = (CustomListView) findViewById(R.id.clv_list);
		int spacing = getResources().getDimensionPixelSize(R.dimen.listview_spacing);
		listView.setPadding(0, 0, 0, spacing);
		listView.setOnRefreshListener(onRefreshListener);
		txtNull = (TextView) findViewById(R.id.txt_null);
		
		mHorizontalScrollView = (NavigationHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		// 导航选择
		mHorizontalScrollView.setOnItemClickListener(new NavigationHorizontalScrollView.OnItemClickListener() {
			@Override
			public void click(int position) {
				// Clears the items and paging so the next request loads page 1 of the chosen
				// category.
				list.clear();
				Item item = navs.get(position);
				categoryId = item.getId();
				currentPage = 1;
				totalPage = 0;
				
				if (NetworkState.isNetworkAvailable(GoodBenefitActivity.this, true)){
					startThread();
				}else{
					isNull("");
				}
			}
		});
		// 适配器
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The height passed to the adapter is the screen width divided by 1.98324, truncated; a
		// 1080 px wide screen gives 544.
		adapter = new GoodBenefitAdapter(this, screenWidth, (int) (screenWidth / 1.98324));
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 导航列表
	 * @param list
	 */
	public void initCategoryData(List<Item> list){
		// Runs only once: after the first response isLoad is true even if that response had no
		// categories, so a later response cannot fill the bar.
		if(!isLoad){
			if(list != null && list.size() > 0){
				navs = list;
				mHorizontalScrollView.setAdapter(new NavigationAdapter());
			}
			
			isLoad = true;
		}
	}
	
	/**
	 * 最新列表
	 * @param list
	 */
	public void initData(List<Item> list){
		// Appends rather than replaces, which is how load-more pages pile up; callers clear the
		// list first when a fresh first page is wanted.
		this.list.addAll(list);
		adapter.bindData(this.list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 请求网络数据
	 */
	private void startThread() {
		showProgressIfHidden();
		// currentPage is read here, so callers must reset or advance it before calling.
		param.setPage(currentPage);
		jsonObject = RequestJSONObject.buildListJson(this, param);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());
		params.put("categoryId", categoryId);
		
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).addParams("categoryId", categoryId)
				.build().execute(new GenericsCallback<FestivalGsonResult>(new JsonGenericsSerializator()) {
					
					@Override
					public void onError(Call call, Exception e, int id) {
						isNull("");
					}
					
					@Override
					public void onResponse(FestivalGsonResult gsonResult, int id) {
						try {
							if (gsonResult == null || gsonResult.getPage() == null
									|| gsonResult.getPage().getDatas() == null) {
								return;
							}
							
							FestivalPage page = gsonResult.getPage();
							int totalSize = page.getDatas().getTotalSize();
							// 总页数
							totalPage = (totalSize + param.getSize() - 1) / param.getSize();
							// 赋值导航数据源
							initCategoryData(page.getDatas().getActivityCategoryList());
							
							// This local list shadows the field; initData appends it to the field.
							List<Item> list = page.getDatas().getItems();
							if (list != null && list.size() > 0) {
								// Advanced before the comparison, so after page 3 of 3 is loaded
								// currentPage is 4, greater than totalPage, and load-more is
								// turned off.
								currentPage++;
								initData(list);
								if (currentPage > totalPage) {
									listView.setCanLoadMore(false);
								} else {
									listView.setOnLoadListener(onLoadMoreListener);
									listView.setCanLoadMore(true);
								}
							} else {
								listView.setCanLoadMore(false);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						} finally {
							// The finally block also runs after the early return above, so the
							// progress dialog and the refresh and load indicators are ended on
							// every response.
							isNull("");
						}
					}
				});
	}
	
	/**
	 * Ends loading, then hides txtNull when items exist or shows it when the list is empty; a
	 * non-empty msg is toasted in the first case and set as txtNull's text in the second, while an
	 * empty msg changes only visibility.
	 */
	private void isNull(String msg) {
		loadingComplete();
		
		if (list.size() > 0) {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.showToast(this, msg);
			}
			
			txtNull.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(msg)) {
				txtNull.setText(msg);
			}
			
			txtNull.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Exceptions from ending the indicators are printed and swallowed so the caller carries on.
	 */
	private void loadingComplete() {
		try {
			dismissProgressDialog();
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下拉监听
	 */
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (NetworkState.isNetworkAvailable(
					GoodBenefitActivity.this, true)) {
				currentPage = 1;
				totalPage = 0;
				list.clear();
				txtNull.setVisibility(View.GONE);
				startThread();
			} else {
				// Without network no request is made, so the refresh indicator is ended here.
				loadingComplete();
			}
		}
	};
	
	/**
	 * 上拉监听
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// No reset here: onResponse has already moved currentPage past the last loaded page.
			startThread();
		}
	};
	
	/**
	 * 适配器
	 * 
	 */
	class NavigationAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return navs.size();
		}
		
		@Override
		public Object getItem(int position) {
			return navs.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtTitle = null;
			if (convertView == null) {
				// Each item view is the inflated layout itself, cast to TextView, and reused
				// through convertView.
				txtTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.navigation_item, null);
			} else {
				txtTitle = (TextView) convertView;
			}
			
			txtTitle.setText(navs.get(position).getName());
			
			return txtTitle;
		}
		
	}

}
