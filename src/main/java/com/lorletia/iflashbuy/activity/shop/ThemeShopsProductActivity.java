/*
 * Lists the products of one promotion, for the Item in the launching Intent, under a theme header
 * with paging and a share action. initData reads the Item, builds the views, prepares a
 * getActivityShops request of type "21" and calls startThread. startThread posts page currentPage.
 * In the callback, ShopItem results are appended to list, currentPage advances and totalPage
 * decides whether the load-more listener stays active. list, currentPage, totalPage and theme
 * carry over between responses. isNull runs at the end of every callback, clearing the loading
 * indicators and toggling txtNull on an empty list. The share link's scheme follows the configured
 * server address.
 */
package com.lorletia.iflashbuy.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.shop.ThemeShopProductAdapter;
import com.lorletia.iflashbuy.component.ThemeComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.Theme;
import com.lorletia.iflashbuy.entity.shop.ShopGsonResult;
import com.lorletia.iflashbuy.entity.shop.ShopItem;
import com.lorletia.iflashbuy.entity.shop.ShopPage;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.StringUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 
 * @Description 超值超实惠商品
 */
public class ThemeShopsProductActivity extends BaseActivity {

	/**
	 * Header component, filled with the first theme a response carries.
	 */
	private ThemeComponent themeComp;

	/**
	 * Accumulates the ShopItem pages. It is shared with the adapter and passed to bitmap recycling
	 * in onDestroy.
	 */
	private ArrayList<ShopItem> list = new ArrayList<ShopItem>();
	private ThemeShopProductAdapter adapter;

	private CustomListView listView;

	private TextView txtNull;

	/**
	 * Taken from the "item.key" extra. It provides the request id, the title, the adapter's name,
	 * and the share content.
	 */
	private Item item;// 商品对象
	/**
	 * Null until a response provides a theme, which keeps the header from being reinitialised on
	 * later pages.
	 */
	private Theme theme;

	private static final String insertSrt = "_80x80";

	/**
	 * Created once in initData. Only the page number changes between requests.
	 */
	private RequestParam param = null;// 文字列表请求参数
	private JSONObject jsonObject = null;

	/**
	 * Advances only after a non-empty page, so an empty or failed response leaves the same page to
	 * be requested next.
	 */
	private int currentPage = 1;// 初始化为列表页1，当前页数
	private int totalPage = 0;// 初始化总页数为0

	private View headerView = null;

	@Override
	public View createView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_theme_shop_product, null, false);
		hasBottomMenu = false;
		hasSuspendHome = true;
		return view;
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		// The Intent must hold an Item under "item.key"; otherwise item.getId() below fails.
		item = (Item) bundle.getSerializable("item.key");
		// Must run before the request, because the callback uses listView, adapter and themeComp.
		initView();
		// 条件查询
		param = new RequestParam();
		param.setMethod("getActivityShops");
		param.setType("21");
		param.setId(item.getId());
		showProgressIfHidden();
		startThread();
	}

	private void initView() {
		setTitle(item.getName());
		setRightImageResource(R.drawable.btn_share_selector);
		setRightImageVisibility(View.VISIBLE);
		themeComp = new ThemeComponent(this);

		txtNull = (TextView) findViewById(R.id.txt_null);

		listView = (CustomListView) findViewById(R.id.lvw_theme);
		int padBottom = getResources().getDimensionPixelSize(R.dimen.dim4);
		listView.setPadding(0, 0, 0, padBottom);

		headerView = themeComp.getView();
		if (headerView != null) {
			// Registered as a header row that cannot be selected, before the adapter is set.
			listView.addHeaderView(headerView, null, false);
		}

		// The adapter receives the item name and is bound to the shared list, so appended pages
		// display after notifyDataSetChanged.
		adapter = new ThemeShopProductAdapter(this, item.getName());
		adapter.bindData(list);
		listView.setAdapter(adapter);
	}


	private void startThread() {
		// 分页跳转参数
		param.setPage(this.currentPage);
		// Rebuilt on each call so that the JSON carries the current page.
		jsonObject = RequestJSONObject.buildListJson(this, param);
		Map<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());

		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build()
		.execute(new GenericsCallback<ShopGsonResult>(new JsonGenericsSerializator()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Nothing is added on failure. isNull clears the indicators and shows txtNull if
				// the list is still empty.
				isNull("");
			}

			@Override
			public void onResponse(ShopGsonResult response, int id) {
				try {
					LoginUtils.checkOpr(ThemeShopsProductActivity.this,
							response, true);
					if (response != null && response.getPage() != null
							&& response.getPage().getDatas() != null) {
						ShopPage page = response.getPage();
						int totalSize = page.getDatas().getTotalSize();
						// Ceiling division, e.g. totalSize 41 with page size 20 gives (41 + 19) /
						// 20 = 3. A totalSize of 0 gives 0.
						totalPage = (totalSize + param.getSize() - 1)
								/ param.getSize();
						// Only the first response carrying a theme initialises the header.
						if (theme == null) {
							theme = page.getTheme();
							themeComp.initView(theme);
						}
						List<ShopItem> items = page.getDatas()
								.getItems();
						if (items != null && items.size() > 0) {
							// With totalPage 2, after the second page currentPage is 3, so
							// load-more turns off.
							currentPage++;
							list.addAll(items);
							adapter.bindData(list);
							adapter.notifyDataSetChanged();

							if (currentPage > totalPage) {
								listView.setCanLoadMore(false);
							} else {

								// The listener is set only when more pages remain.
								listView.setOnLoadListener(onLoadMoreListener);
								listView.setCanLoadMore(true);
							}

						} else {
							// An empty page disables loading more, whatever totalPage says.
							listView.setCanLoadMore(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// In finally, so the indicators are cleared even if handling the response
					// throws.
					isNull("");
				}

			}
		});
	}

	/**
	 * 加载完成通知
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
	 * Callers pass an empty string, so only txtNull's visibility changes. A non-empty msg would be
	 * toasted or written to txtNull depending on whether items exist.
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

	@Override
	public void onDestroy() {
		// Recycles bitmaps for the product rows before the base teardown, while listView is still
		// held.
		BitmapRecycle.recycleBitmap2ShopsProduct(listView, list);
		super.onDestroy();
	}

	/**
	 * 加载更多数据接口
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Requests the page that the previous successful response advanced currentPage to.
			startThread();
		}
	};

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onRightImageClick(View v) {
		Share share = new Share();
		String shareUrl;
		// An https server address gives an https share link; any other address gives an http link.
		if (IPConfig.iflashuby_ip.startsWith("https")) {
			if (IPConfig.iflashuby_ip.contains("mall.")) {
				shareUrl = "https://wap.shop.example/";
			} else {
				shareUrl="https://wap.shop.example/";
			}
		} else {
			if (IPConfig.iflashuby_ip.startsWith("http://mall.")) {
				shareUrl = "http://wap.shop.example/";
			} else {
                shareUrl = "http://wap.shop.example/";
			}
		}
		// The share text embeds the item name and the chosen link.
		String message = "超赞超实惠的活动就在里面。" + item.getName() + ",点击即购:" + shareUrl;
		share.setName(item.getName());
		share.setShareUrl(shareUrl);
		share.setMessage(message);
		share.setMessageToUrl(message);
		// Checks for null before endsWith, so logging a missing image URL does not throw.
		KLog.e("getImage" + item.getImage() + (item.getImage() != null && item.getImage().endsWith(".png")));
		String logoUrl = item.getImage();
		if (!TextUtils.isEmpty(logoUrl)) {
			if (logoUrl.endsWith(".png") || logoUrl.endsWith(".jpg")) {
				// Position where the four-character extension begins, e.g. "img/p1.png" has length
				// 10, so index is 6, the dot.
				int index = logoUrl.length() - 4;
				logoUrl = StringUtil.insertAt(insertSrt, logoUrl, index);
				KLog.e("是否包含.png：" + item.getImage().endsWith(".png") + "截取后的："
						+ logoUrl);
			}

			// Set only for non-empty URLs. URLs not ending in .png or .jpg are passed through
			// unchanged.
			share.setImage(logoUrl);
		}
		share.setUrl(shareUrl);
		// 分享
		IntentUtils.openShareActivity(ThemeShopsProductActivity.this, share);

	}
}
