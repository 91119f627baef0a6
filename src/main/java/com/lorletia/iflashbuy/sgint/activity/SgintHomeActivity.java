/*
 * Lists the products of one category, taken from the intent's "item.key" Item, with a filter
 * component and paged loading. initData reads the Item, builds a "getProductList" request of 20
 * per page and shows a progress dialog but sends nothing. Loading starts only when handleMessage
 * gets a filter or http callback message. A filter message resets paging, clears the list and
 * reloads from page 1 with the new filter. Each response appends items, advances currentPage and
 * turns load more on or off, and the load-more listener asks for the next page. isNull closes the
 * progress dialog, ends the load-more state and shows the empty text when nothing has loaded.
 */
package com.lorletia.iflashbuy.sgint.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.product.ProductListAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductGsonResult;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.sgint.component.SgintCategoryComponent;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.StickyCustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SgintHomeActivity extends BaseActivity{
	private StickyCustomListView listView = null;
	/**
	 * Created when the field is set up and cleared in place on a filter change, never replaced; it
	 * is rebound to the adapter after each append.
	 */
	private ArrayList<ProductItem> list = new ArrayList<ProductItem>();
	private ProductListAdapter adapter = null;
	private RequestParam param = null;
	private JSONObject jsonObject = null;
	private int currentPage = 1; // 当前加载到第几页
	private int totalPage = 0; // 可加载总页数
	private TextView txtNull;
	private Item item;
	
	private SgintCategoryComponent sgintComp = null;
	
	@Override
	public View createView() {		
		View view=LayoutInflater.from(this).inflate(R.layout.activity_sgint_home, null,false);
		hasSuspendHome = true;
		hasSuspendShopCar = true;
		return view;
	}

	@Override
	public void initData() {
		// The intent must carry extras holding an Item under "item.key". Without extras, getExtras
		// returns null and this line throws; without the Item, initView throws on item.getName().
		item = (Item) getIntent().getExtras().getSerializable("item.key");
		initView();
		
		param  = new RequestParam();
		param.setMethod("getProductList");
		param.setId(item.getId());
		param.setTitle(item.getName());
		// Twenty per page, also the divisor for totalPage.
		param.setSize(20);
		
		
		// No request starts here. Loading begins when handleMessage receives a filter or http
		// callback message, for example from sgintComp through handler.
		showProgressIfHidden();
	}
	
	@Override
	protected void onResume()  
    {  
        super.onResume(); 
        // Guarded because sgintComp exists only after initView has run.
        if(sgintComp != null){
        	sgintComp.onResume();
        }
    }  
	
	@Override  
	protected void onPause()  
    {   
        super.onPause(); 
        if(sgintComp != null){
        	sgintComp.onPause();
        }
    }  
	
	private void initView(){
		setTitle(item.getName());
		
		// The component gets this activity's handler, so its filter messages arrive in
		// handleMessage.
		sgintComp = new SgintCategoryComponent(this, handler);
		txtNull = (TextView) findViewById(R.id.txt_null);
		
		listView = (StickyCustomListView) findViewById(R.id.lvw_products);
		adapter = new ProductListAdapter(this, false, item.getName());
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}
	
	private void startThread(){		
		param.setPage(currentPage);
		jsonObject = RequestJSONObject.buildListJson(this, param);
		String url = AppConstant.getQueryFormUrl();
		  OkHttpUtils
	        .post()
	        .url(url)
	        .addParams("para", jsonObject.toString())
	        .build()
	        .execute(new GenericsCallback<ProductGsonResult>(new JsonGenericsSerializator()) {
	            @Override
	            public void onError(Call call, Exception e, int id) {
	            	isNull("");
	            }


				@Override
				public void onResponse(ProductGsonResult response, int id) {
					try {
						LoginUtils.checkOpr(SgintHomeActivity.this,response, false);
						if (response != null && response.getPage()!=null && response.getPage().getDatas() != null) {
							ProductPage result = response.getPage();
							
							if (result.getDatas() != null) {
								int size = result.getDatas().getTotalSize();
								// For example, 45 products gives (45 + 19) / 20 = 3 pages.
								totalPage = (size+param.getSize()-1)/param.getSize();
								List<ProductItem> nlist = result.getDatas().getItems();									
								if(nlist!=null && nlist.size()>0){
									currentPage ++;
									list.addAll(nlist);
									adapter.bindData(list);
									adapter.notifyDataSetChanged();
									// Only the page count is checked here: with 45 products, page
									// 3 moves currentPage to 4, which is more than 3, so load more
									// turns off.
									if(currentPage > totalPage ){
										listView.setCanLoadMore(false);
									}else {
										listView.setOnLoadListener(onLoadMoreListener);
										listView.setCanLoadMore(true);
									}
								}else {
									listView.setCanLoadMore(false);
								}
							}							
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						// Runs after success, an empty reply or an exception, so the dialog and
						// load-more state are always closed.
						isNull("");
					}					
				}
	        });
	}
	
	private void loadingComplete(){
		// Exceptions from closing the dialog or the list footer are printed and swallowed, so
		// isNull still goes on to update the empty text.
		try {
			dismissProgressDialog();
			listView.onLoadMoreComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	
	@Override
	protected void handleClick(View v) {

	}
	
    private StickyCustomListView.OnLoadMoreListener onLoadMoreListener = new StickyCustomListView.OnLoadMoreListener(){
		@Override
		public void onLoadMore() {
			startThread();			
		}
	};
	
	@Override
	public boolean handleMessage(Message msg) {	
		super.handleMessage(msg);
		switch (msg.what) {	
			
			case R.id.handler_type_filter:
				// 重置分页状态后按新条件重新加载
				listView.setCanLoadMore(false);
				currentPage = 1;
				totalPage = 0;
				// Scrolls to the top before the list is emptied, so the reloaded results show from
				// the start.
				listView.setSelection(0);
				list.clear();
				// msg.obj must not be null; its string form becomes the filter sent with every
				// later page request.
				param.setParam(msg.obj.toString());
				showProgressIfHidden();
				startThread();
				break;
			case R.id.http_callback_failed:
			// Either outcome sends a request for the current page with whatever filter is set.
			case R.id.http_callback_success:
				startThread();
				break;
			default:
				break;
		}
		// Returns false after handling, as it does for every message.
		return false;
	}
}
