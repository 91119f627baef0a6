/*
 * Builds the home screen from one "getSgIndex654" response and hands its parts to the ad gallery
 * and to the brand, lanmu, index-activity, busi and product components. These sit inside a
 * pull-to-refresh scroll view whose action bar fades from transparent to opaque as the user
 * scrolls. A cached HomeGsonResult from DataFileCache("home") is rendered first; then the network
 * request runs, and a successful response is saved and rendered again with the product component
 * reloaded. A pull from the top reloads the whole page, and any other pull asks the product
 * component for more, which reports back through handler to end the refresh. The back key opens a
 * quit dialog, and destroying this screen ends the process.
 */
package com.lorletia.iflashbuy.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.activity.category.CategoryLanMuActivity;
import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.activity.UpdateReceiverBaseActivity;
import com.lorletia.iflashbuy.activity.common.IPActivity;
import com.lorletia.iflashbuy.component.AdvertComponent;
import com.lorletia.iflashbuy.component.home.HomeBrandComponent;
import com.lorletia.iflashbuy.component.home.HomeBusiComponent;
import com.lorletia.iflashbuy.component.home.HomeIndexActivityComponent;
import com.lorletia.iflashbuy.component.home.HomeLanmuComponent;
import com.lorletia.iflashbuy.component.home.HomeProductComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.home.HomeData;
import com.lorletia.iflashbuy.entity.home.HomeGsonResult;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.widget.lib.MyScrollView;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MallActivity extends UpdateReceiverBaseActivity {

	/**
	 * Also serves as the cache key for the home response.
	 */
	private static final String TAG = MallActivity.class.getSimpleName();
	
	private LinearLayout btnSearchHome;
	private MyScrollView mScrollView;
	private PullToRefreshScrollView mPullRefreshScrollView ;
	private AdvertComponent galleryComp;
	private HomeBrandComponent brandComp;
	private HomeLanmuComponent lanmuComp;
	private HomeIndexActivityComponent indexActivityComp;
	private HomeProductComponent productComp;
	private HomeBusiComponent busiComponent;
	private RequestParam param = null;
	private JSONObject jsonObject = null;
	/** 缓存类，用于存储数据到硬盘中 */
	private DataFileCache fileCache;
	/** 是否首次加载，非首次加载时提示刷新完成 */
	private boolean isFirst = true;
	private RelativeLayout rlActionbar;
	private View viewTitleLine;
	private ImageView ivLogo;
	private Drawable mActionBarBackgroundDrawable;
	
	/**
	 * Registered only below API 17 (see the version check in initData). On those versions, each
	 * invalidation from setAlpha sets the drawable again as the bar background so it is redrawn.
	 */
	private Drawable.Callback mDrawableCallback = new Drawable.Callback() {

		@Override
		public void invalidateDrawable(Drawable who) {
			rlActionbar.setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			
		}
	};
	

	@Override
	public View createView() {
		View view =LayoutInflater.from(this).inflate(R.layout.activity_home, null, false);
		hasBottomMenu = true;
		hasSuspendShopCar = true;
		this.menu_tag = 1;
		return view;
	}

	@Override
	public void initData() {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		rlActionbar = (RelativeLayout) findViewById(R.id.rl_actionbar);
		viewTitleLine = findViewById(R.id.view_title_line);
		ivLogo = (ImageView) findViewById(R.id.imgv_logo);
		// Starts with the hover cart icon to match the transparent bar at scroll position 0.
		suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar_hovel);
		mPullRefreshScrollView.setOnRefreshListener(onRefreshListener);
		mPullRefreshScrollView.setOnPullDownListener(new PullToRefreshBase.OnPullDownListener() {
			@Override
			public void onPullDown(boolean down) {
				// While the user pulls down, the bar, cart and title line are hidden. The cart
				// badge is toggled only when it has text, so an empty badge stays hidden.
				if (down) {
					rlActionbar.setVisibility(View.GONE);
					suspendShopCarView.setVisibility(View.GONE);
					viewTitleLine.setVisibility(View.GONE);
					if (carNumberView != null && !TextUtils.isEmpty(carNumberView.getText().toString())) {
						carNumberView.setVisibility(View.GONE);
					}
				} else {
					// On release the title line stays hidden; onScroll shows it again once the bar
					// is at least half opaque.
					viewTitleLine.setVisibility(View.GONE);
					rlActionbar.setVisibility(View.VISIBLE);
					suspendShopCarView.setVisibility(View.VISIBLE);
					if (carNumberView != null && !TextUtils.isEmpty(carNumberView.getText().toString())) {
						carNumberView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor("#E6ffffff"));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
		}

		// The drawable is white, but alpha 0 makes the bar start fully transparent.
		mActionBarBackgroundDrawable.setAlpha(0);
		rlActionbar.setBackgroundDrawable(mActionBarBackgroundDrawable);

		mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				int headerHeight = rlActionbar.getHeight() ;
				// scrollY is clamped to the range 0 to headerHeight, then divided by it. With a
				// header of 150 and scrollY 75, the ratio is 0.5 and the alpha 127, which meets
				// the 125 threshold, so the dark icons and title line show. Before layout,
				// headerHeight 0 gives 0/0, which is NaN, and the cast turns it into alpha 0.
				float ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;
				int newAlpha = (int) (ratio * 255);
				if (newAlpha >= 125) {
					viewTitleLine.setVisibility(View.VISIBLE);
					ivLogo.setImageResource(R.drawable.ic_category);
					suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar);
				} else {
					viewTitleLine.setVisibility(View.GONE);
					ivLogo.setImageResource(R.drawable.ic_category_hover);
					suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar_hovel);
				}
				mActionBarBackgroundDrawable.setAlpha(newAlpha);
			}
		});
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.layt_home, null);
		mScrollView.addView(contentView);
		btnSearchHome = (LinearLayout) findViewById(R.id.btn_search);
		btnSearchHome.setOnClickListener(this);
		
		// The gallery height follows the screen width: 1080 / 1.6842 gives 641.
		int height = (int) (getResources().getDisplayMetrics().widthPixels / 1.6842);
		galleryComp = new AdvertComponent(this, height);
		brandComp = new HomeBrandComponent(this);
		lanmuComp = new HomeLanmuComponent(this);
		indexActivityComp = new HomeIndexActivityComponent(this);
		busiComponent = new HomeBusiComponent(this);
		// The product component gets handler so it can end the pull-to-refresh animation when its
		// own load finishes.
		productComp = new HomeProductComponent(this, handler);
		
		// 初始化缓存类
		fileCache = new DataFileCache("home");
		Object cached = fileCache.loadObject(TAG);
		if (cached != null) {
			// Cached data is rendered with isLixian false, so the product component does not load
			// from cache; it starts only after the network response.
			initData((HomeGsonResult) cached, false);
		} else {
			showProgressIfHidden();
		}

		param = new RequestParam();
		param.setMethod("getSgIndex654");
		// Built once and reused by every later refresh.
		jsonObject = RequestJSONObject.buildBaseJson(this, param);
		// Unlike a pull refresh, this first request runs without a network check.
		startThread();
		
	}

	public void initData(HomeGsonResult result, boolean isLixian) {
		try {
			// A state of 0 means success; any other state only shows the server's message.
			if (result.getState() == 0) {
				HomeData homeData = result.getResult();
				if (homeData != null) {
					galleryComp.setAdapter(homeData.getAdList());
					brandComp.initView(homeData.getIndexBrand());
					lanmuComp.initView(homeData.getDatas());
					indexActivityComp.initView(homeData.getIndexActivity());
					busiComponent.initView(homeData.getIndexBusi());
					// True only on the network path, which resets and reloads the product list.
					if (isLixian) {
						productComp.refreshView();
						productComp.startThread();
					}
				}
			} else {
				ToastUtils.showToast(this, result.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Scrolls back to the top after every render, including refreshes.
		mScrollView.smoothScrollTo(0, 0);
	}


	public void startThread() {
		Map<String, String> multiParams = new HashMap<String, String>();
		multiParams.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<HomeGsonResult>(new JsonGenericsSerializator()) {

			@Override
			public void onError(Call call, Exception e, int id) {
				// On error, cached content stays on screen; only the progress dialog and refresh
				// animation end.
				dismissProgressDialog();
				mPullRefreshScrollView.onRefreshComplete();
			}

			public void onResponse(HomeGsonResult response, int id) {
				try {
					LoginUtils.checkOpr(MallActivity.this, response, false);
					// The "refresh complete" toast appears only for user pulls, since the first
					// pull sets isFirst to false.
					if (!isFirst) {
						ToastUtils.showToast(MallActivity.this, R.string.refresh_complete);
					}
					mPullRefreshScrollView.onRefreshComplete();
					// Only a successful response is cached and replayed on the next start.
					if (response.getState() == 0) {
						fileCache.saveObject(TAG, response);
					}
					// Rendered even when the state is not 0, in which case initData only shows the
					// message.
					initData(response, true);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when rendering throws, so the dialog and refresh indicator always
					// end.
					dismissProgressDialog();
					mPullRefreshScrollView.onRefreshComplete();
				}

			}
		});

	}

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			if (NetworkState.isNetworkAvailable(MallActivity.this, true)) {
				// A pull from the top reloads the home data and resets the products; any other
				// pull only loads the next batch of products.
				if (mPullRefreshScrollView.hasPullFromTop()) {
					isFirst = false;
					startThread();
					productComp.refreshView();
				} else {
					productComp.startThread();
				}
			} else {
				// With no network, the pull animation is simply ended.
				mPullRefreshScrollView.onRefreshComplete();
			}
		}
	};
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mPullRefreshScrollView.onRefreshComplete();
			return false;
		}

	});

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			IntentUtils.openDefaultWebPage(this);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		IntentFilter chatMessageFilter = new IntentFilter();
		chatMessageFilter.addAction("iflashbuy.keystore.newmessage");
		// Registered in onResume and unregistered in onPause, so each registration is paired with
		// one removal.
		registerReceiver(newMessageReceiver, chatMessageFilter);
		super.onResume();
		if (galleryComp != null) {
			galleryComp.onResume();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(newMessageReceiver); // 注销广播
		super.onPause();
		if (galleryComp != null) {
			galleryComp.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (galleryComp != null) {
			galleryComp.onDestroy();
		}
		// Ends the whole process once the home screen is destroyed.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isNext = true;
		// For the back key, super is not called and false is returned, so the default back
		// handling never runs; the quit dialog decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStackManager.getInstance().showQuitDialog(this);
			isNext = false;
		}
		return isNext ? super.onKeyDown(keyCode, event) : false;
	}
	
	public void updateIP(View view) {
		Intent intent = new Intent();
		intent.setClass(this, IPActivity.class);
		startActivity(intent);
	}
	
	public void toCategory(View view) {
		startActivity(new Intent(this, CategoryLanMuActivity.class));
	}

}
