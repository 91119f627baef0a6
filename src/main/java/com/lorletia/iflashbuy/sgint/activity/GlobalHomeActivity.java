/*
 * Shows the global-shopping home screen: an advert gallery above a paged category list, plus three
 * shortcut buttons. initData builds a "getSgintHome" request of 500 items per page, sets up the
 * list view and adapter, shows a progress dialog and posts the first page. Each response fills the
 * gallery when adverts are present, appends categories to the shared list, advances currentPage
 * and turns load more on or off. The load-more listener reruns the same request for the next page.
 * isNull runs after every response or error to close the progress dialog and toggle the empty-text
 * view.
 */
package com.lorletia.iflashbuy.sgint.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.ProductListActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.adapter.shop.GlobalAdapter;
import com.lorletia.iflashbuy.component.AdvertComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.sgint.entity.SgintGsonResult;
import com.lorletia.iflashbuy.sgint.entity.SgintPage;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GlobalHomeActivity extends BaseActivity{
	
	private TextView txtNull = null;
	private CustomListView listView = null;
	/**
	 * Holds the categories from all loaded pages; it is rebound to the adapter after each append,
	 * and isNull reads its size to choose between the list and the empty text.
	 */
	private ArrayList<Item> list = null;
	
	
	private LinearLayout llytBrand = null;
	private LinearLayout llytAll = null;
	private LinearLayout llytService = null;
	
	
	private SGBaseAdapter adapter = null;
	private RequestParam param = null;
	private JSONObject jsonObject = null;
	private int currentPage = 1; // 当前加载到第几页
	private int totalPage = 0; // 可加载总页数
	
	private AdvertComponent galleryComp = null;
	
	@Override
	public View createView() {
		hasSuspendShopCar = true;
		View view = LayoutInflater.from(this).inflate(R.layout.activity_global, null,
				false);
		hasBottomMenu=false;	
		hasSuspendHome = true;
		return view;
	}
	
	@Override
	public void initData() {
		setTitle("全球购");
		list = new ArrayList<Item>();
		param  = new RequestParam();
		param.setMethod("getSgintHome");
		// Sent as the page size and also used as the divisor when working out totalPage.
		param.setSize(500);
		// initView must run first because initPageData sets the adapter on the list view it finds,
		// and both must finish before startThread so the response has a list view and an adapter
		// to fill.
		initView();
		setSuspendHomeMargin(getResources().getDimensionPixelSize(R.dimen.dim15),getResources().getDimensionPixelSize(R.dimen.dim70));
		initPageData();
		showProgressIfHidden();
		startThread();
	}
	
	@SuppressWarnings("deprecation")
	private void initView(){
		listView = (CustomListView) findViewById(R.id.lv_category);
		View view = LayoutInflater.from(this).inflate(R.layout.include_ads, null);
		// The advert header is added here, before initPageData calls setAdapter, which older
		// ListView versions require.
		listView.addHeaderView(view, null, true);
		txtNull = (TextView) findViewById(R.id.txt_null);
		
		llytBrand = (LinearLayout) findViewById(R.id.llyt_brand);	
		llytAll = (LinearLayout) findViewById(R.id.llyt_all);
		llytService = (LinearLayout) findViewById(R.id.llyt_service);
		
		llytBrand.setOnClickListener(this);
		llytAll.setOnClickListener(this);
		llytService.setOnClickListener(this);
		
		int ww = getResources().getDisplayMetrics().widthPixels;
		// The gallery height is two fifths of the screen width: a 1080 px wide screen gives 1080 /
		// 2.5 = 432 px.
		int wh = (int) (ww / 2.5);
		galleryComp = new AdvertComponent(this, wh);
	}
	
	private void startThread(){		
		// currentPage is advanced only after a non-empty page arrives, so an error or an empty
		// reply leaves the next call asking for the same page again.
		param.setPage(currentPage);
		jsonObject = RequestJSONObject.buildListJson(this, param);
		String url = AppConstant.getQueryFormUrl();
		  OkHttpUtils
	        .post()
	        .url(url)
	        .addParams("para", jsonObject.toString())
	        .build()
	        .execute(new GenericsCallback<SgintGsonResult>(new JsonGenericsSerializator()) {
	            @Override
	            public void onError(Call call, Exception e, int id) {
	            	// An empty message means no toast or text change: it only closes the progress
	            	// dialog and shows the empty text when nothing has loaded yet.
	            	isNull("");
	            }


				@Override
				public void onResponse(SgintGsonResult response, int id) {
					try {
						LoginUtils.checkOpr(GlobalHomeActivity.this,response, true);
						if (response != null) {
							SgintPage result = response.getPage();
							
							if(result != null){								
								if(result.getAdList() != null){
									galleryComp.setAdapter(result.getAdList());
								}
									
								if (result.getCategorys() != null) {
									int size = result.getCategorys().getTotalSize();
									// Ceiling division: 1200 categories at 500 per page gives
									// (1200 + 499) / 500 = 3 pages.
									totalPage = (size+param.getSize()-1)/param.getSize();
									List<Item> nlist = result.getCategorys().getItems();									
									if(nlist!=null && nlist.size()>0){
										currentPage ++;
										list.addAll(nlist);
										adapter.bindData(list);
										adapter.notifyDataSetChanged();
										// Stops at the last page or at a short page. With 1200
										// categories, page 3 moves currentPage to 4, which is more
										// than 3, so load more turns off.
										if(currentPage > totalPage || nlist.size()<param.getSize()){
											listView.setCanLoadMore(false);
										}else {
											// The listener is attached only once a response shows
											// more pages exist, so load more cannot fire before
											// the first page arrives.
											listView.setOnLoadListener(onLoadMoreListener);
											listView.setCanLoadMore(true);
										}
									}else {
										listView.setCanLoadMore(false);
									}
								}
							}							
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						// Runs even when parsing throws, so the progress dialog always closes and
						// the empty text always reflects the list.
						isNull("");
					}					
				}
	        });
	}
	
	private void loadingComplete(){
		dismissProgressDialog();
	}
	
	
	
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
	
	private void initPageData(){
		adapter = new GlobalAdapter(this);
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}
	
	  
    @Override 
    public void onDestroy(){  
    	// Runs before super.onDestroy while the list and its views still exist.
    	BitmapRecycle.recycleBitmap2SGImageView(listView, list);
        // Free bitmap memory,prevent picture too big to throw OOM
    	
        super.onDestroy();  
    }
	
    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener(){
		@Override
		public void onLoadMore() {
			startThread();			
		}
	};

	@Override
	protected void handleClick(View v) {
		// Chooses by view id; a click on any other view does nothing.
		if(v.getId()==R.id.llyt_all){			
			Item home = new Item();
			home.setType("shop_seach");
			home.setName("全球购");
			home.setId("31-0");
			// The hand-built Item goes in as a Serializable extra under "item.key", together with
			// a false "isFlashMedia" flag.
			startActivity(new Intent(this, ProductListActivity.class).putExtra("item.key", home).putExtra("isFlashMedia", false));		
		}else if(v.getId()==R.id.llyt_brand){
			startActivity(new Intent(this, AllBrandActivity.class));
		}else if(v.getId()==R.id.llyt_service){
			IntentUtils.openItemBrowser(this, AppConstant.getBaseUrl()+"/iflashbuy/rest/product/serviceGuarantee");
		}
	}
}
