/*
 * Builds the app's home screen: a pull-to-refresh scroll view holding an advert carousel, a menu
 * row, three brand tiles, hot-category banners and a paged product grid. On start it wires the
 * views, renders any response cached in the "home" file cache at once, and then always posts a
 * network request through startThread. Each response reaches initData, which renders the header
 * sections only while page is 1 and hands products to initHomeProduct. That method is the only
 * place page advances, and startThread and the refresh listener read it. Scrolling fades the
 * action-bar background in proportion to how far the content has moved.
 */
package com.lorletia.iflashbuy.activity.index;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.brand.ChoiceBrandActivity;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.activity.UpdateReceiverBaseActivity;
import com.lorletia.iflashbuy.activity.common.IPActivity;
import com.lorletia.iflashbuy.adapter.product.HomeProductListAdapter;
import com.lorletia.iflashbuy.component.AdvertComponent;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.index.CategoryHot;
import com.lorletia.iflashbuy.entity.index.IndexData;
import com.lorletia.iflashbuy.entity.index.IndexGsonResult;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.http.UrlConstans;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.widget.SGGridView;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.iflashbuy.widget.lib.MyScrollView;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshBase;
import com.lorletia.iflashbuy.widget.lib.PullToRefreshScrollView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class IndexActivity extends UpdateReceiverBaseActivity {
    /**
     * Key for the last successful first-page response in the "home" file cache; the cached object
     * is read back as IndexGsonResult.
     */
    private final String CACAHE_KEY = "cache_index";
    private static final String TAG = IndexActivity.class.getSimpleName();
    
    private ImageView ivLogo;
    private RelativeLayout rlActionbar;
    private View viewTitleLine;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private MyScrollView mScrollView;
    private RequestParam param = null;
    private JSONObject jsonObject = null;
    private AdvertComponent galleryComp;
    /**
     * Screen width / 1.6842; on a 1080-px-wide screen this is 641 px.
     */
    private int adHeight; // 图片广告位高度
    /**
     * Height of the first brand tile and of the whole brand row: width / 1.836734693877551, which
     * gives 588 px on a 1080-px screen.
     */
    private int brandHeight;
    /**
     * Height of the second and third brand tiles. Two of them plus 4 density units equal
     * brandHeight: at density 3 this is (588 - 12) / 2 = 288.
     */
    private int brandHeight2;
    /**
     * Width of each brand tile: half of what remains after 17 density units; (1080 - 51) / 2 = 514
     * px at density 3.
     */
    private int brandWidth;
    /**
     * Background of the action bar; onScroll sets its alpha from 0 to 255.
     */
    private Drawable mActionBarBackgroundDrawable;


    /**
     * Cleared by the first pull-from-top refresh; after that each response shows a "refresh
     * complete" toast.
     */
    private boolean isFirst = true;
    private LinearLayout llytHomeMenu; // 首页菜单区域
    private LinearLayout llytHomeBrand; // 首页品牌区域
    private LinearLayout llHotApplyContainer; // 品牌制造容器
    private SGImageView ivBrandOne; // 第一品牌
    private SGImageView ivBrandTwo; // 第二品牌
    private SGImageView ivBrandThree; // 第三品牌
    private DataFileCache fileCache;

    private LinearLayout llLoveArea; // 你喜欢区域
    private SGGridView gridView; // 商品列表
    private HomeProductListAdapter adapter; // 商品列表adapter

    /**
     * Page sent by the next request. It starts at 1 and is reset to 1 by a pull from the top. Only
     * initHomeProduct moves it forward, and only when a non-empty product batch arrives.
     */
    private int page = 1; // 页数
    /**
     * Backing list shared with the adapter; it is replaced on page 1 and appended to on later
     * pages.
     */
    private ArrayList<ProductItem> list = new ArrayList<>();

    private LinearLayout btnSearchHome; // 搜索按钮

    @Override
    public View createView() {
        // Besides inflating the layout, sets base-class flags for a bottom menu, a floating cart
        // and menu tag 1.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_home, null, false);
        hasBottomMenu = true;
        hasSuspendShopCar = true;
        menu_tag = 1;
        return view;
    }

    /**
     * Installed only below API 17. Each invalidation sets the drawable again as the action bar
     * background, so a new alpha gets drawn.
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
    public void initData() {
        // Wires the views, restores cached content and then requests fresh data. The request is
        // sent whether or not a cache entry was found.
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        rlActionbar = (RelativeLayout) findViewById(R.id.rl_actionbar);
        viewTitleLine = findViewById(R.id.view_title_line);
        ivLogo = (ImageView) findViewById(R.id.imgv_logo);
        suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar_hovel); // 默认购物车
        mPullRefreshScrollView.setOnRefreshListener(onRefreshListener);
        // While pulling down, hides the action bar, cart icon and title line, and hides the cart
        // badge only when it shows text. On release the bar and cart come back, but the title line
        // stays hidden until the next scroll event decides it.
        mPullRefreshScrollView.setOnPullDownListener(new PullToRefreshBase.OnPullDownListener() {
            @Override
            public void onPullDown(boolean isPullDown) {
                if (isPullDown) {
                    rlActionbar.setVisibility(View.GONE);
                    suspendShopCarView.setVisibility(View.GONE);
                    viewTitleLine.setVisibility(View.GONE);

                    if (carNumberView != null && !TextUtils.isEmpty(carNumberView.getText().toString())) {
                        carNumberView.setVisibility(View.GONE);
                    }
                } else {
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
        
        // The colour carries its own partial opacity. Setting alpha 0 makes the bar start fully
        // transparent over the top of the content.
        mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor("#E6ffffff"));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }
        mActionBarBackgroundDrawable.setAlpha(0);
        rlActionbar.setBackgroundDrawable(mActionBarBackgroundDrawable);
        
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            
            @Override
            public void onScroll(int scrollY) {
                // Clamps scrollY to the range 0 to the bar height and maps it linearly onto 0 to
                // 255. With a 150-px bar, scrollY 75 gives 127, and scrollY 300 is clamped to 150
                // and gives 255. Before layout the height is 0, so 0f / 0 is NaN, and the cast
                // turns that into alpha 0.
                int minHeight = 0;
                int maxHeight = rlActionbar.getHeight();
                int clampedY = scrollY;
                clampedY = Math.max(clampedY, minHeight);
                clampedY = Math.min(clampedY, maxHeight);
                int alpha = (int) (255f * clampedY / maxHeight);
                // At about half opacity (125 of 255) the bar switches to the dark icons and shows
                // the divider line. Below that it uses the hover icons suited to the transparent
                // bar.
                if (alpha>=125) {
                	viewTitleLine.setVisibility(View.VISIBLE);
                	ivLogo.setImageResource(R.drawable.ic_category);
                	suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar);
				}else {
                	viewTitleLine.setVisibility(View.GONE);
                	ivLogo.setImageResource(R.drawable.ic_category_hover);
                	suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar_hovel);
				}
                mActionBarBackgroundDrawable.setAlpha(alpha);
            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.index_home, null);
        // The home content is attached here. Once attached, the activity-level findViewById calls
        // below can reach views inside it.
        mScrollView.addView(view);

        llytHomeMenu = (LinearLayout) view.findViewById(R.id.llyt_home_menu);
        llytHomeBrand = (LinearLayout) view.findViewById(R.id.ll_home_brand);
        llHotApplyContainer = (LinearLayout) view.findViewById(R.id.ll_hot_apply_container);
        ivBrandOne = (SGImageView) findViewById(R.id.iv_brand_one);
        ivBrandTwo = (SGImageView) findViewById(R.id.iv_brand_two);
        ivBrandThree = (SGImageView) findViewById(R.id.iv_brand_three);

        btnSearchHome = (LinearLayout) findViewById(R.id.btn_search);
        btnSearchHome.setOnClickListener(this);

        // 广告图片长宽比是1.6842
        adHeight = (int) (getResources().getDisplayMetrics().widthPixels / 1.6842);
        // 品牌闪购图片长宽比是1.836734693877551
        brandHeight = (int) (getResources().getDisplayMetrics().widthPixels / 1.836734693877551);
        // Brand sizes use the full display width; the hot-category banners further down use
        // SGApplication.screenWidth.
        brandWidth = (int) ((getResources().getDisplayMetrics().widthPixels - 17 * SGApplication.density) / 2);
        brandHeight2 = (int) ((getResources().getDisplayMetrics().widthPixels / 1.836734693877551 - 4 * SGApplication.density) / 2);

        // The carousel receives the computed height, so its images keep the 1.6842 ratio at any
        // screen width.
        galleryComp = new AdvertComponent(this, adHeight);

        // Fixes the brand row at brandHeight so the first tile and the two stacked smaller tiles
        // fill it exactly.
        LinearLayout.LayoutParams brandParams = (LinearLayout.LayoutParams) llytHomeBrand.getLayoutParams();
        brandParams.height = brandHeight;
        llytHomeBrand.setLayoutParams(brandParams);

        llLoveArea = (LinearLayout) findViewById(R.id.ll_love_area);
        gridView = (SGGridView) findViewById(R.id.gvw_product);

        gridView.setFocusable(false);
        // The adapter gets the same list instance that initHomeProduct later mutates before
        // calling notifyDataSetChanged.
        adapter = new HomeProductListAdapter(this, "首页商品");
        adapter.setList(list);
        gridView.setAdapter(adapter);

        fileCache = new DataFileCache("home");
        // A cached result is rendered straight away without a progress dialog; otherwise a dialog
        // covers the screen until the first response arrives.
        Object cached = fileCache.loadObject(CACAHE_KEY);
        if (cached != null) {
            // 直接使用之前的
            initData((IndexGsonResult) cached, false);
        } else {
            showProgressIfHidden();
        }
        param = new RequestParam();
        startThread();
    }

    @SuppressWarnings("unchecked")
    public void initData(IndexGsonResult result, boolean canCache) {
        // Captured before initHomeProduct increments page, so the scroll-to-top check below sees
        // the page this response was for.
        int startPage = page;
        try {
            if (result.getStatus().equals("success")) {
            	IndexData data = result.getData();
            	if (data != null) {
            		if (page == 1) {
						// 广告图片
	                	initAdView(data.getAdList());
	                    // 初始化菜单信息
	                    initMenu(data.getIbtList());
	                    // 楼层数据
	                    initBrandView(data.getIndexImage());
	                    
	                    initHotCatagraryView(data.getCategoryHot());
                    
					}

                    // 首页商品数据
                    if (data.getIndexProducts() != null && data.getIndexProducts().size() > 0) {
                        initHomeProduct(data.getIndexProducts());
                    }
				}
            } else {
                ToastUtils.showToast(this, result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the view to the top only when the first page was rendered, not for appended
        // pages.
        if (startPage == 1) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    // 初始化商品
    private void initHomeProduct(List<ProductItem> list) {
        // On page 1 it replaces the grid contents, on later pages it appends, and in both cases it
        // moves page forward by one. Example: 10 items on page 1 leave the list at 10 and page at
        // 2, and the next load-more request asks for page 2 and appends to those 10.
        if (list!=null && list.size() > 0) {
            {
                if (page == 1) {
                    this.list.clear();
                }
                page++;
                this.list.addAll(list);
                adapter.setList(this.list);
                adapter.notifyDataSetChanged();

            }
        } else {
        	ToastUtils.showToast(this, R.string.data_null);
        }
    }

    // 初始化轮播广告位
    private void initAdView(List<Item> list) {
        // Hands the advert list to the carousel component, which renders it.
        galleryComp.setAdapter(list);
    }

    // 初始化首页菜单
    private void initMenu(List<Item> menus) {
        // Null or empty hides the menu row. Otherwise the old entries are removed first, so a
        // refresh does not duplicate them, and one weighted item per menu entry is inflated.
        if (menus != null && menus.size() != 0) {
            int size = menus.size();

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
            llp.weight = 1;
            llp.gravity = Gravity.CENTER;
            llp.width = SGApplication.screenWidth;

            llytHomeMenu.removeAllViews();

            for (int i = 0; i < size; i++) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_home_category, null);
                ll.setLayoutParams(llp);
                SGImageView iv = (SGImageView) ll.findViewById(R.id.imgv_logo);
                TextView tv = (TextView) ll.findViewById(R.id.txt_name);
                Item item = menus.get(i);
                tv.setText(item.getName());
                iv.LoadImage(item.getImage());

                // ItemOnClickListener receives the whole Item, so whatever an entry opens depends
                // on that item's data.
                ll.setOnClickListener(new ItemOnClickListener(this, item));

                llytHomeMenu.addView(ll);// 添加进父视图中
            }
            llytHomeMenu.setVisibility(View.VISIBLE);
        } else {
            llytHomeMenu.setVisibility(View.GONE);
        }

    }

    // 初始化品牌闪购
    private void initBrandView(List<Item> data) {
        // Fills at most three fixed slots, so items past the third are ignored. Slot one uses
        // brandHeight and slots two and three use brandHeight2. A null or empty list hides the
        // whole row.
        if (data != null && data.size() != 0) {
            int size = data.size();
            llytHomeBrand.setVisibility(View.VISIBLE);
            if (size >= 1) { // 第一个位置
                ivBrandOne.loadImage(data.get(0).getImage(), brandWidth, brandHeight);
                ivBrandOne.setOnClickListener(new ItemOnClickListener(this, data.get(0)));
            }
            if (size >= 2) {
                ivBrandTwo.loadImage(data.get(1).getImage(), brandWidth, brandHeight2);
                ivBrandTwo.setOnClickListener(new ItemOnClickListener(this, data.get(1)));
            }
            if (size >= 3) {
                ivBrandThree.loadImage(data.get(2).getImage(), brandWidth, brandHeight2);
                ivBrandThree.setOnClickListener(new ItemOnClickListener(this, data.get(2)));
            }
        }else {
            llytHomeBrand.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化品牌制造商
     */
    private void initHotCatagraryView(List<CategoryHot> data) {
        // Adds one full-width banner per hot category after clearing the previous ones. Width is
        // the screen width minus 13 density units, matching the 6.5-unit left and right margins,
        // and height is width / 1.7263681592039801. At 1080 px and density 3 that gives 1041 × 603
        // px.
        if (data != null && data.size() != 0) {
            final int size = data.size();
            llHotApplyContainer.removeAllViews();
            llHotApplyContainer.setVisibility(View.VISIBLE);

            final int imgWidth = (int) (SGApplication.screenWidth - 13 * SGApplication.density);

            final int imgHeight = (int) (imgWidth / 1.7263681592039801);

            for (int i = 0; i < size; i++) {
                final CategoryHot hotApply = data.get(i);
                SGImageView img = new SGImageView(this);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.height = imgHeight;
                ll.weight = 1;
                ll.bottomMargin = (int) (10.5 * SGApplication.density);
                ll.leftMargin = (int) (6.5 * SGApplication.density);
                ll.rightMargin = (int) (6.5 * SGApplication.density);
                img.setLayoutParams(ll);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The Item passed to ChoiceBrandActivity under "item.key" carries only the
                        // category id, converted to a string.
                        Item item = new Item();
                        item.setId(hotApply.getCategoryId() + "");
                        startActivity(new Intent(IndexActivity.this, ChoiceBrandActivity.class).putExtra("item.key", item));
                    }
                });
                img.loadImage(data.get(i).getLogourl(), imgWidth, imgHeight);
                llHotApplyContainer.addView(img);
            }
        }else {
            llHotApplyContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 请求首页数据
     */
    public void startThread() {
        // 代表当前的请求页数
        param.setPage(page);
        // Builds the request JSON from param after page has been copied in. It is sent as the
        // single form field "para".
        jsonObject = RequestJSONObject.buildBaseJson(IndexActivity.this, param);
        Map<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());
        String getSGIndex = UrlConstans.getSGIndex;
        OkHttpUtils.post().url(getSGIndex).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<IndexGsonResult>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(IndexGsonResult response, int id) {
                try {
                    dismissProgressDialog();
                    // LoginUtils.checkOpr sees the response before any rendering.
                    LoginUtils.checkOpr(IndexActivity.this, response, false);
                    if (!isFirst) {
                    	ToastUtils.showToast(IndexActivity.this, R.string.refresh_complete);
					}
                    
                    mPullRefreshScrollView.onRefreshComplete();
                    if (response != null) {
                        // Only a successful first page is cached before rendering. The
                        // next launch renders it at once, without the progress dialog.
                        if (page == 1 && "success".equals(response.getStatus())) {
                            fileCache.saveObject(CACAHE_KEY, response);
                        }
                        initData(response, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });

    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkState.isNetworkAvailable(IndexActivity.this, true)) {
                if (mPullRefreshScrollView.hasPullFromTop()) {
                    // 下拉刷新
                    isFirst = false;
                    page = 1;
                    startThread();
                } else {
                    startThread();
                }
            } else {
                mPullRefreshScrollView.onRefreshComplete();
            }
        }
    };

    /**
     * Every message only ends the refresh gesture; returning false lets the Handler's default
     * handling run as well.
     */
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
        // The search button opens the default web page rather than an in-app search screen.
        case R.id.btn_search:
            IntentUtils.openDefaultWebPage(this);
            break;
        }
    }

    @Override
    protected void onResume() {
        // 注册接收消息广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("iflashbuy.keystore.newmessage");
        registerReceiver(newMessageReceiver, intentFilter);
        super.onResume();
        if (galleryComp != null)
            galleryComp.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        // 注销消息广播
        unregisterReceiver(newMessageReceiver);
        super.onPause();
        if (galleryComp != null)
            galleryComp.onPause();
    }

    @Override
    public void onDestroy() {
        // After the carousel is cleaned up, System.exit(0) ends the whole process. All in-memory
        // state of the application is lost when this screen is destroyed.
        super.onDestroy();
        if (galleryComp != null)
            galleryComp.onDestroy();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the quit dialog and returns false without calling super, so the key never
        // finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back键的动作
            ActivityStackManager.getInstance().showQuitDialog(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进入切换IP界面
     */
    public void updateIP(View v) {
        // Opens IPActivity on top of the home screen; the View argument is not used.
        Intent intent = new Intent();
        intent.setClass(this, IPActivity.class);
        startActivity(intent);
    }

    public void toCategory(View view) {
        // Opens the full category screen through IntentUtils; the View argument is not used.
        IntentUtils.openAllSortActivity(this);
    }

}
