/*
 * Lists products for a category or search entry in a paged grid that loads the next page as the
 * user scrolls. The incoming Item sets up a shared RequestParam with method, id, title and type.
 * Every fetch goes through startThread, which posts that param with the current page and appends
 * the results to one list that the adapter renders. Sort, filter and layout components report
 * changes through the handler, which resets paging and fetches again; a category picked on the
 * filter screen does the same through reloadForCategory. isNull is the end point of every request:
 * it unlocks the sort bar and shows or hides the empty-result text.
 */
package com.lorletia.iflashbuy.activity.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.product.dialog.SearchFilterProductDialog;
import com.lorletia.iflashbuy.adapter.product.ProductListAdapter;
import com.lorletia.iflashbuy.component.VideoCoverComponent;
import com.lorletia.iflashbuy.component.product.ProductListSearchComponent;
import com.lorletia.iflashbuy.component.product.ProductListSortComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductGsonResult;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.listener.GridViewAutoLoadListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ProductListActivity extends BaseActivity{
	private ProductListAdapter adapter;
	private GridView gridView;
	private TextView txtNull=null;
	/**
	 * Holds every page loaded so far; adapters are rebuilt around this same list, so switching
	 * layout keeps the loaded items.
	 */
	private ArrayList<ProductItem> list=new ArrayList<ProductItem>();
	private LinearLayout llytTitle;
	private View view=null;
	private View footerView;		//底部下拉加载View
	private RequestParam param = null;
	private JSONObject jsonObject = null;
	private Item item;			//所传递的item实体
	/**
	 * Next page to request; it starts at 1 and advances only when a response brings items.
	 */
	private int  currentPage=1;  //当前页面
	private int totalPage=0;   //总页数
	/**
	 * True while more pages remain; it gates the scroll-triggered load.
	 */
	private boolean isMore = false;  //标记是否有更多数据 
	private ProductListSortComponent sortComp;			//排序组件
	private ProductListSearchComponent searchComp;		// 进入商品页搜索的显示
	private TextView bgfilter;
	private SearchFilterProductDialog searchFilterProductDialog;
	private View coverView;	//封面View
	private String cateId;  //信息点分类
	/**
	 * When set, the first load in initData is skipped and reloadForCategory loads with cateId
	 * instead.
	 */
	private boolean isDate;  //是否由分类进入
	private boolean isArchives;//档案类型
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			// Filter and sort both restart from page 1 with an emptied list, so results of the old
			// query are not mixed with the new ones; they differ only in the param field they
			// change.
			case R.id.handler_type_filter:	//过滤
				currentPage=1;
				totalPage=0;
				gridView.setSelection(0);
				list.clear();
				adapter.bindData(list);
				param.setParam(msg.obj.toString());
				showProgressIfHidden();
				startThread();
				break;
			case R.id.handler_type_sort:	//排序
				currentPage=1;
				totalPage=0;
				gridView.setSelection(0);
				list.clear();
				adapter.bindData(list);
				String sort= msg.obj.toString();
				param.setSort(sort);
				showProgressIfHidden();
				startThread();	
				break;
			case R.id.handler_type_change:  //显示方式切换
				// Rebuilds the adapter for the new list or grid mode without fetching again.
				initPageData();
				break;
			}
			return false;
		}
	});
	
	 /**  
     * 监听GridView滚动事件
     *   
     */
	GridViewAutoLoadListener.AutoLoadCallBack callBack=new GridViewAutoLoadListener.AutoLoadCallBack() {
		@Override
		public void execute() {
			// The footer also marks a request in flight: it is shown here and hidden in
			// loadingComplete, so no second page request can start while one is pending, and none
			// is sent without more data and a network.
			if(isMore&&footerView.getVisibility()!=View.VISIBLE&& NetworkState.isNetworkAvailable(ProductListActivity.this,true)){
				footerView.setVisibility(View.VISIBLE);
				startThread();
			}
		}
	};

	@Override
	public View createView() {
		// Requires extras carrying item.key, because getExtras is dereferenced without a check.
		item = (Item)getIntent().getExtras().getSerializable("item.key");
		if(getIntent().getStringExtra("param")!=null){
			cateId=getIntent().getStringExtra("param");
			isDate=getIntent().getBooleanExtra("isDate", false);
			isArchives=getIntent().getBooleanExtra("isArchives",false);
		}
		View inflate=LayoutInflater.from(this).inflate(R.layout.activity_productlist, null,false);
        // The base-class flags are set here, before the view is returned.
        hasBottomMenu=false;
		hasSuspendHome=true;
        return inflate;
	}

	@Override
	public void initData() {
		// With no item, nothing is built or loaded and the page stays empty.
		if (item != null) {
			if(item.getType()==null){
				item.setType("");
			}
			param = new RequestParam();
			// Archive entries query a different method; all other request settings are shared.
			if(isArchives){
				param.setMethod("getStoreClassify");
			}else{
				param.setMethod("getProductList");
			}
			param.setId(item.getId());
			param.setTitle(item.getName());
			param.setType(item.getType());

			// initView must run first, because it creates gridView and sortComp, which
			// initPageData reads.
			initView();
			initPageData();  //初始化Adapter
			showProgressIfHidden();
			if(!isDate){   //非信息点分类入口进入时才加载数据
				startThread();
			}
			//flashMedia的店铺View初始化
			if(getIntent().getExtras().getBoolean("isFlashMedia")){
				new VideoCoverComponent(this,handler);    //初始化封面栏
				coverView.setVisibility(View.VISIBLE);
				setTitle("扫码信息");
			}else{
				coverView.setVisibility(View.GONE);
			}
			if(isDate){
				reloadForCategory();
			}
		}
	}

	/**  
     * 初始化界面   
     */
	private void initView(){
		//商城大搜索入口进入商品页
		if(!TextUtils.isEmpty(item.getType()) && "shop_seach".equals(item.getType())){
			// Search entries clear the type on the request param, while item keeps shop_seach,
			// which later decides the search component and the filter screen options.
			param.setType("");
			view=LayoutInflater.from(this).inflate(R.layout.include_shop_search_product_top, null);
		}else{
			view=LayoutInflater.from(this).inflate(R.layout.include_top, null);
		}
		llytTitle=(LinearLayout)findViewById(R.id.llyt_titles);
		llytTitle.addView(view);
		initTitleBar();
		
		if(!TextUtils.isEmpty(item.getName())){
			setTitle(item.getName());
		}else{
			setTitle(R.string.productlist_title);
		}
		gridView=(GridView)findViewById(R.id.pull_refresh_gridview);
		gridView.setOnScrollListener(new GridViewAutoLoadListener(callBack));
		footerView=(LinearLayout)findViewById(R.id.llyt_gridview_footer);
		txtNull=(TextView)findViewById(R.id.txt_msg_no_result);
        coverView=findViewById(R.id.include_cover);
		sortComp=new ProductListSortComponent(this,handler);
		// Each newly opened page starts with the default sort.
		param.setSort(ProductListSortComponent.SORT_DEFAULT);
		// Search entries get the search component; others get the filter button that handleClick
		// handles.
		if(item.getType().equals("shop_seach")){
			searchComp=new ProductListSearchComponent(this,handler,item);
		}else{
			bgfilter=(TextView)findViewById(R.id.txt_filter);
			bgfilter.setOnClickListener(this);
			findViewById(R.id.llyt_filter).setVisibility(View.VISIBLE);
		}
	}
	
	/**  
     * 获取数据   
     */
	private void startThread(){
		// Locks the sort bar until loadingComplete unlocks it, so a sort change cannot overlap a
		// request.
		sortComp.setInteractionLocked(true);
		//分页获取数据接口
		param.setPage(currentPage);
		jsonObject=RequestJSONObject.buildListJson(this,param);
		Map<String,String> params = new HashMap<String,String>();
		params.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();

		OkHttpUtils
				.post()
				.url(url)
				.addParams("para",jsonObject.toString())
				.build()
				.execute(new GenericsCallback<ProductGsonResult>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						isNull("");
					}

					@Override
					public void onResponse(ProductGsonResult response, int id) {
						try {
							LoginUtils.checkOpr(ProductListActivity.this,response,true);
							if(response!=null && response.getPage()!=null && response.getPage().getDatas()!=null){
								ProductPage productpage=response.getPage();
								if (productpage.getDatas().getTitle()!=null&&!productpage.getDatas().getTitle().isEmpty()) {
									setTitle(productpage.getDatas().getTitle());
								}
								int total = productpage.getDatas().getTotalSize();
								// Ceiling division: with a page size of 20, 45 items give
								// (45+19)/20 = 3 pages and 0 items give 0.
								totalPage =  (total + param.getSize() - 1) / param.getSize();

								List<ProductItem> item=productpage.getDatas().getItems();
								if(item!=null && item.size()>0){
									// currentPage now names the next page to fetch, so after page
									// 3 of 3 it becomes 4 and isMore turns false.
									currentPage++;
									list.addAll(item);
									adapter.bindData(list);
									adapter.notifyDataSetChanged();

									if(currentPage>totalPage){
										isMore=false;
									}else{
										isMore=true;
									}
								}else{
									// An empty page ends paging even if totalPage suggested more.
									isMore=false;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							// Runs after success, empty data or a caught exception, and onError
							// calls it too, so the progress, footer and sort lock are cleared on
							// every outcome.
							isNull("");
						}
					}
				});
	}
	
	/**  
     * 加载完毕的处理   
     */
	private void loadingComplete(){
		dismissProgressDialog();
		footerView.setVisibility(View.GONE);
		sortComp.setInteractionLocked(false);
	}

	/**  
     * 初始化Adapter   
     */
	private void initPageData(){
		if(adapter!=null){
			adapter=null;
		}
		// The sort component owns the layout choice; when it is not in list mode, the grid uses
		// two columns with padding and spacing from listview_padding.
		boolean isTwo=!sortComp.isListMode();
		if(isTwo){
			int gridpadding = getResources().getDimensionPixelSize(R.dimen.listview_padding);//间距
			gridView.setVerticalSpacing(gridpadding);
		    gridView.setNumColumns(2);
		    gridView.setPadding(gridpadding,gridpadding, gridpadding,gridpadding);
		    gridView.setBackgroundColor(getResources().getColor(R.color.white));
		}else{
			gridView.setVerticalSpacing(0);
			gridView.setHorizontalSpacing(0);
			gridView.setNumColumns(1);
			gridView.setPadding(0,0, 0,0);
			gridView.setBackgroundColor(Color.WHITE);
		}
		// The new adapter receives the existing list, so items already loaded survive the layout
		// switch.
		adapter=new ProductListAdapter(this,isTwo,item.getName());
		adapter.bindData(list);
		gridView.setAdapter(adapter);
	}

	/** 
     * 事件处理
     */
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.txt_filter:	//过滤
			sortComp.resetSortHighlight();
			bgfilter.setTextColor(getResources().getColor(R.color.app_red));
			// The dialog is built once and reused; its dismiss listener restores the filter text
			// colour and the sort highlight that were changed when it opened.
			if(searchFilterProductDialog==null){
				searchFilterProductDialog=new SearchFilterProductDialog(this,item.getId(),"",true,handler);
				searchFilterProductDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						bgfilter.setTextColor(getResources().getColor(R.color.TextColor_979797));
						sortComp.highlightSort();
					}
				});
			}
			if(searchFilterProductDialog!=null && !searchFilterProductDialog.isShowing()){
				searchFilterProductDialog.show();
			}
			break;
		default:break;
		}
        
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            // 10016 is the request code used by onRightImageClick; a successful result carrying a
            // category runs the query again for it.
            case 10016:
                if(resultCode==RESULT_OK&&data!=null){
                    cateId=data.getStringExtra("param");
                    reloadForCategory();
                }
                break;

        }
    }
	
	/**
	 * Same reset as the filter path but driven by cateId; used on entry when isDate is set and
	 * after the filter screen returns.
	 */
	private void reloadForCategory(){
		currentPage=1;
		totalPage=0;
		gridView.setSelection(0);
		list.clear();
		param.setParam(cateId);
		showProgressIfHidden();
		startThread();
	}
	
	/**
	 * Ends a load: clears the loading state, shows the no-result text only when the list is empty,
	 * and sends a non-empty msg to a toast or to that text to match. The search component's filter
	 * button is refreshed when present.
	 */
	private void isNull(String msg){
		loadingComplete();
		if(list.size()>0){
			if(!TextUtils.isEmpty(msg))
				ToastUtils.showToast(this, msg);
			txtNull.setVisibility(View.GONE);
		}else{
			if(!TextUtils.isEmpty(msg))
				txtNull.setText(msg);
			txtNull.setVisibility(View.VISIBLE);
		}
		if(searchComp!=null){
			searchComp.updateFilterBtn();
		}
	}
	
	/**  
     * 跳转过滤页面   
     */
	@Override
	protected void onRightImageClick(View v) {
		// Brand filtering is hidden for search entries and shown otherwise; both open the filter
		// screen under request code 10016.
		if(!TextUtils.isEmpty(item.getType()) && "shop_seach".equals(item.getType())){
			startActivityForResult(new Intent(this, FilterProductActivity.class).putExtra("id", item.getId()).putExtra("keyword", "").putExtra("isShowBrand", false), 10016);
		}else{
			startActivityForResult(new Intent(this, FilterProductActivity.class).putExtra("id", item.getId()).putExtra("keyword", "").putExtra("isShowBrand", true), 10016);
		}

	}
	
	/**  
     * 资源回收   
     */
	@Override
	public void onDestroy() {
		// Bitmaps held for the grid and list are released before the base class tears down the
		// activity.
		BitmapRecycle.recycleBitmap2ProductList(gridView,list);
		super.onDestroy();
	}

}
