/*
 * Static launchers that build explicit Intents for the app's screens, put the values each screen
 * needs under fixed string keys, and start them. Many launchers first check network state or login
 * state and either return early or send the user to the login screen. The `ForResult` variants use
 * fixed request codes that the caller's `onActivityResult` must match, and several codes are
 * shared by more than one launcher. A few methods write process-wide static fields
 * (`HomeMSFActivity.pendingTabIndex`, `ChatConstant` fields, `contactServiceDisposable`) before
 * starting a screen, so the last caller wins. Besides launching, the class checks whether the app
 * is in the foreground and replaces fragments with a back-stack entry.
 */
package com.lorletia.iflashbuy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorletia.iflashbuy.activity.category.CategoryBrandActivity;
import com.lorletia.iflashbuy.activity.common.ImagesActivity;
import com.lorletia.iflashbuy.activity.common.StartActivity;
import com.lorletia.iflashbuy.activity.common.SurfaceViewVideoActivity;
import com.lorletia.iflashbuy.activity.custom.CustomActivity;
import com.lorletia.iflashbuy.activity.evaluate.EvaluateCenterActivity;
import com.lorletia.iflashbuy.activity.evaluate.GoodsEvaluateActivity;
import com.lorletia.iflashbuy.activity.evaluate.GoodsEvaluateListActivity;
import com.lorletia.iflashbuy.activity.evaluate.ProductEvaluateListActivity;
import com.lorletia.iflashbuy.activity.evaluate.SeeTheEvaluateActivity;
import com.lorletia.iflashbuy.activity.groupbuy.GroupBuyDetailActivity;
import com.lorletia.iflashbuy.activity.groupbuy.GroupBuyOrderActivity;
import com.lorletia.iflashbuy.activity.groupbuy.GroupBuyingActivity;
import com.lorletia.iflashbuy.activity.html.BrowserActivity;
import com.lorletia.iflashbuy.activity.html.ProductInfoBrowserActivity;
import com.lorletia.iflashbuy.activity.html.SkuBrowserActivity;
import com.lorletia.iflashbuy.activity.html.ZoomBrowserActivity;
import com.lorletia.iflashbuy.activity.kill.KillHisActivity;
import com.lorletia.iflashbuy.activity.kill.KillInfoActivity;
import com.lorletia.iflashbuy.activity.main.SpecialityActivity;
import com.lorletia.iflashbuy.activity.mashangdai.MSDBrowserActivity;
import com.lorletia.iflashbuy.activity.mashanghua.HomeMSFActivity;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.mashanghua.NewsActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.GrowValueActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.JoinMemberActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.MemberCenterActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.MemberRightActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.MyCardBagActivity;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponActivity;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponCenterActivity;
import com.lorletia.iflashbuy.activity.mashanghua.flashsale.FlashSaleActivity;
import com.lorletia.iflashbuy.activity.mashanghua.invite.InviteActivity;
import com.lorletia.iflashbuy.activity.mashanghua.message.MessageActivity;
import com.lorletia.iflashbuy.activity.mashanghua.message.MessageSubActivity;
import com.lorletia.iflashbuy.activity.mashanghua.oversea.OverSeaActivity;
import com.lorletia.iflashbuy.activity.mashanghua.setting.SettingActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopInfoActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopProductListActivity;
import com.lorletia.iflashbuy.activity.mashanghua.user.ModifyUserNameActivity;
import com.lorletia.iflashbuy.activity.mashanghua.user.PersonalCenterActivity;
import com.lorletia.iflashbuy.activity.mine.AddAddressActivity;
import com.lorletia.iflashbuy.activity.mine.AddressListActivity;
import com.lorletia.iflashbuy.activity.mine.BandPhoneActivity;
import com.lorletia.iflashbuy.activity.mine.BandPhonePasswordActivity;
import com.lorletia.iflashbuy.activity.mine.ChangePhoneActivity;
import com.lorletia.iflashbuy.activity.mine.ChangePhoneBindActivity;
import com.lorletia.iflashbuy.activity.mine.FavoriteFragmentActivity;
import com.lorletia.iflashbuy.activity.mine.ForgetPasswordActivity;
import com.lorletia.iflashbuy.activity.mine.LoginActivity;
import com.lorletia.iflashbuy.activity.mine.RegisterActivity;
import com.lorletia.iflashbuy.activity.mine.ResetPasswordActivity;
import com.lorletia.iflashbuy.activity.mine.SuggestionActivity;
import com.lorletia.iflashbuy.activity.new_user.NewUserAreaActivity;
import com.lorletia.iflashbuy.activity.order.OrderActivity;
import com.lorletia.iflashbuy.activity.order.OrderDetailActivity;
import com.lorletia.iflashbuy.activity.order.PaymentActivity;
import com.lorletia.iflashbuy.activity.order.PaymentResultActivity;
import com.lorletia.iflashbuy.activity.order.SettleActivity;
import com.lorletia.iflashbuy.activity.product.MoreProductActivity;
import com.lorletia.iflashbuy.activity.product.ProductHistoryActivity;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.activity.scanner.ScannerActivity;
import com.lorletia.iflashbuy.activity.scanner.ScannerEmptyActivity;
import com.lorletia.iflashbuy.activity.scanner.ScannerHelpActivity;
import com.lorletia.iflashbuy.activity.scanner.ScannerHistoryActivity;
import com.lorletia.iflashbuy.activity.search.AllSortActivity;
import com.lorletia.iflashbuy.activity.search.SearchActivity;
import com.lorletia.iflashbuy.activity.search.SearchGoodsResultActivity;
import com.lorletia.iflashbuy.activity.search.SearchStoreResultActivity;
import com.lorletia.iflashbuy.activity.share.ShareActivity;
import com.lorletia.iflashbuy.activity.share.ShareImageActivity;
import com.lorletia.iflashbuy.activity.shop.ShopDetailActivity;
import com.lorletia.iflashbuy.activity.shopcart.ShoppingTrolleyActivity;
import com.lorletia.iflashbuy.chat.ForwardChatActivity;
import com.lorletia.iflashbuy.chat.activity.BabyActivity;
import com.lorletia.iflashbuy.chat.activity.ChatActivity;
import com.lorletia.iflashbuy.chat.activity.MessageCenterListActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.entity.UserCenterInfo;
import com.lorletia.iflashbuy.entity.chat.ChatMessageBean;
import com.lorletia.iflashbuy.entity.chat.ContactServiceBean;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.entity.product.ProductImage;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.entity.scan.FlashMedia;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.ChatModule;
import com.lorletia.iflashbuy.module.callback.chat.contactServiceCallBack;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.HomeBaseActivity;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.lorletia.newiflash.product.ProductDetailActivity;
import com.lorletia.newiflash.returns.RefundNewDetailActivity;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于启动Activity工具类
 */
public class IntentUtils {

	/**
	 * `addFlags` keeps any flags already present and adds `FLAG_ACTIVITY_CLEAR_TOP`. If an
	 * `OverSeaActivity` is already in the task, the activities above it are removed before it is
	 * shown, instead of a second copy being stacked on top.
	 */
	public static void openOverSeaActivity(Context context) {
		Intent intent = new Intent(context, OverSeaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


	/**
	 * 查看商品历史记录
	 */

	public static void openProductHistoryActivity(Context context) {
		// An empty Intent followed by `setClass` is the same as the two-argument constructor used
		// elsewhere in this class; no extras are sent.
		Intent intent = new Intent();
		intent.setClass(context, ProductHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 扫一扫在线帮助页
	 */

	public static void openScannerHelpActivity(Context context) {
		// Starts the help screen with no extras; the screen gets everything it shows on its own.
		Intent intent = new Intent(context, ScannerHelpActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 扫一扫历史记录页
	 */
	public static void openScannerHistoryActivity(Context context) {
		// Starts the scan history screen with no extras.
		Intent intent = new Intent(context, ScannerHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转到默认页
	 */

	public static void openDefaultWebPage(Context context) {
		// Despite its name, this launches `SearchActivity` through `openSearchActivity`, with type
		// `AppConstant.TYPE_NORMAL` and an empty search key.
		openSearchActivity(context, AppConstant.TYPE_NORMAL, "");
	}

	/**
	 * Plain launcher for the suggestion screen; no extras.
	 */
	public static void openSuggestionActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SuggestionActivity.class);
		context.startActivity(intent);
	}


	/**
	 * 跳转到个人中心
	 */
	public static void openPersonalCenterActivity(Context context) {
		// Plain launcher for the personal center screen; no extras.
		Intent intent = new Intent(context, PersonalCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开系统推送设置
	 */
	public static void openNotificationSettings(Context context) {
		// Builds the intent in three ways by API level: the notification settings action with the
		// public package extra, then the same action with literal extra keys, then the app details
		// page addressed by a package Uri. It starts whichever was built.
		Intent intent = new Intent();
		// 8.0系统直接使用Settings.ACTION_APP_NOTIFICATION_SETTINGS
		// 版本适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
			// On API 26 and above, the package name goes under `Settings.EXTRA_APP_PACKAGE`.
			intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
			// On API 21 to 25 the same action is used, but the package name and uid travel under
			// the literal keys `app_package` and `app_uid`.
			intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", context.getPackageName());
			intent.putExtra("app_uid", context.getApplicationInfo().uid);
		} else {
			// Below API 21 the notification action is not used. The app details page is opened
			// instead, and the target app is given as a `package:` Uri built from the package
			// name.
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
		}
		// `setFlags` replaces every flag with `NEW_TASK` alone, which lets this be called from a
		// non-Activity context such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 判断程序是否在前台运行
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAppInForeground(Context context) {

		// Starts false and becomes true only when a matching task is found. An empty task list
		// therefore returns false.
		boolean res = false;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService
			(Context.ACTIVITY_SERVICE);
		// Asks `ActivityManager` for at most 100 running tasks; tasks beyond that count are never
		// examined.
		List<ActivityManager.RunningTaskInfo> tasks =
			mActivityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
			// Checks both the top and the base activity of each task. A task counts if either one
			// belongs to this package, and the loop stops at the first match.
			if (taskInfo.topActivity.getPackageName().equals(context.getPackageName()) ||
				taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
				res = true;
				break;
			}
		}
		return res;
	}


	/**
	 * 评价商品列表
	 *
	 * @param context
	 * @param orderCode      订单code
	 * @param orderItemInfos 订单项列表
	 */
	public static void openGoodsEvaluateList(Context context, String orderCode,
	                                         List<OrderItemInfo> orderItemInfos) {
		// Sends `orderCode` and the item list to the evaluate list screen. Building the
		// `ArrayList` copy throws `NullPointerException` on a null `orderItemInfos` before
		// anything starts. The copy is a Serializable `ArrayList`, so it goes through
		// `putExtra(String, Serializable)`.
		Intent intent = new Intent();
		intent.putExtra("orderCode", orderCode);
		// 放一份拷贝：调用方启动后即清空自己的列表，而 Intent 在宿主上不经序列化就交给新页面
		intent.putExtra("orderItemInfos", new ArrayList<>(orderItemInfos));
		intent.setClass(context, GoodsEvaluateListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Same extras as `openGoodsEvaluateActivity` (`orderCode`, `orderItemInfo`), but started for a
	 * result with request code 0. The context must really be an Activity, or the cast throws
	 * `ClassCastException`.
	 */
	public static void openGoodsEvaluateForResult(Context context, String orderCode,
	                                              OrderItemInfo orderItemInfo) {
		Intent intent = new Intent();
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("orderItemInfo", orderItemInfo);
		intent.setClass(context, GoodsEvaluateActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Passes the message category as an int under `MSG_TYPE`; the sub-message screen decides what
	 * each value means.
	 */
	public static void openMessageSubActivity(Context context, int msgType) {
		Intent i = new Intent(context, MessageSubActivity.class);
		i.putExtra("MSG_TYPE", msgType);
		context.startActivity(i);
	}

	/**
	 * 查看评价
	 *
	 * @param context
	 * @param orderCode
	 * @param orderitemId
	 */
	public static void openSeeEvaluateActivity(Context context, String orderCode,
	                                           String orderitemId) {
		// Extra keys are case-sensitive, and this one is spelled `orderitemId` with a lowercase i.
		// A receiver reading any other spelling gets null.
		Intent intent = new Intent();
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("orderitemId", orderitemId);
		intent.setClass(context, SeeTheEvaluateActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Writes the static `HomeMSFActivity.pendingTabIndex` before starting the screen, so the value
	 * is set by the time the new screen is created. Because the field is static, a later
	 * `openHomeScannerMode3` call replaces the 1 with 3.
	 */
	public static void openHomeMSFActivity(Context context) {
		Intent intent = new Intent();
		HomeMSFActivity.pendingTabIndex = 1;
		intent.setClass(context, HomeMSFActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动扫一扫 for result
	 *
	 * @param context
	 */
	public static void openScannerForResult(Activity context) {
		// Starts the scanner for a result with request code 0. `openGoodsEvaluateForResult` and
		// the pre-KitKat image picker also use 0, so a caller that launches more than one of them
		// must tell the results apart another way.
		Intent intent = new Intent();
		intent.setClass(context, ScannerActivity.class);
		// `setFlags` (not `addFlags`) leaves `CLEAR_TOP` as the only flag, so an existing scanner
		// instance in the task has everything above it removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 0);
	}

	/**
	 * Request code 10006 is also used by `openGroupBuyingActivity`.
	 */
	public static void openSettingForResult(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivityForResult(intent, 10006);
	}

	/**
	 * 跳转到评价中心
	 *
	 * @param context
	 */
	public static void openEvaluateCenterActivity(Context context) {
		// Plain launcher for the evaluate center; no extras.
		Intent intent = new Intent();
		intent.setClass(context, EvaluateCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * When `NetworkState.isNetworkAvailable` reports false, this returns without starting
	 * anything; the caller gets no return value saying so.
	 */
	public static void openFavoriteIfOnline(Context ctxt) {
		if (!NetworkState.isNetworkAvailable(ctxt, true)) return;
		Intent i = new Intent();
		i.setClass(ctxt, FavoriteFragmentActivity.class);
		ctxt.startActivity(i);
	}

	/**
	 * 商品评价列表
	 *
	 * @param context
	 * @param pid
	 */
	public static void openProductEvaluateList(Context context, String pid) {
		// The product id goes under `pid`, the key the evaluate list screen is started with.
		Intent i = new Intent();
		i.putExtra("pid", pid);
		i.setClass(context, ProductEvaluateListActivity.class);
		context.startActivity(i);
	}

	public static void openHomeScannerOnTop(Context ctxt) {
		// `NEW_TASK` lets this run from a non-Activity context. `CLEAR_TOP` together with
		// `SINGLE_TOP` reuses an existing home instance: the activities above it are removed and
		// the new intent is delivered to it rather than a new instance being created.
		Intent intent = new Intent(ctxt, HomeScannerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
			.FLAG_ACTIVITY_SINGLE_TOP);
		ctxt.startActivity(intent);
	}

	/**
	 * 跳转到首页
	 */
	public static void openHomeScannerClearTask(Context context) {
		// Uses `CLEAR_TOP` with `SINGLE_TOP` but no `NEW_TASK`. An existing `HomeScannerActivity`
		// in the caller's task is brought forward with everything above it removed.
		// `openByLinkType` uses this for the `index` link type.
		Intent intent = new Intent();
		intent.setClass(context, HomeScannerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * 跳转到某店铺的可领取优惠券列表界面
	 *
	 * @param shopId
	 */
	public static void openCouponForShop(Context context, String shopId) {
		Intent intent = new Intent();
		intent.setClass(context, CouponActivity.class);
		intent.putExtra("SHOP_ID", shopId);
		context.startActivity(intent);
	}

	/**
	 * A null or empty url starts nothing. Otherwise the SKU browser opens for a result with
	 * request code 10009, and the context must be an Activity for the cast to succeed.
	 */
	public static void openSkuBrowserForResult(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setClass(context, SkuBrowserActivity.class);
			intent.putExtra("url", url);
			((Activity) context).startActivityForResult(intent, 10009);
		}
	}

	/**
	 * Unlike the browser launchers, this does not check the url, so a null or empty url is passed
	 * on to the video screen as is.
	 */
	public static void openSurfaceVideo(Context context, String url) {
		Intent i = new Intent(context, SurfaceViewVideoActivity.class);
		i.putExtra("url", url);
		context.startActivity(i);
	}

	/**
	 * A null or empty url is ignored; otherwise the zoomable browser opens with the url under
	 * `url`.
	 */
	public static void openZoomBrowser(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setClass(context, ZoomBrowserActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	/**
	 * Sends the shop's identifier under `entCode`, which differs in case from the `entcode` key
	 * used by the search launchers.
	 */
	public static void openShopDetail(Context context, String entCode) {
		Intent i = new Intent(context, ShopDetailActivity.class);
		i.putExtra("entCode", entCode);
		context.startActivity(i);
	}

	/**
	 * 跳转到店铺信息页
	 *
	 * @param context
	 * @param shopId  店铺编号
	 */
	public static void openShopInfoById(Context context, String shopId) {
		Intent i = new Intent(context, ShopInfoActivity.class);
		i.putExtra("param_shop_id", shopId);
		context.startActivity(i);
	}

	/**
	 * Sets the `fromBrowns` flag and uses request 10004. That code is shared with
	 * `openLoginForResult10004` and `openBrowserForResult10004`, so the caller's result handler
	 * cannot tell which screen returned from the code alone.
	 */
	public static void openLoginFromBrowseForResult(Context ctxt) {
		Intent i = new Intent(ctxt, LoginActivity.class);
		i.putExtra("fromBrowns", true);
		((Activity) ctxt).startActivityForResult(i, 10004);
	}

	/**
	 * Same login intent as the other `fromBrowns` launchers; only request code 10010 differs.
	 */
	public static void openLoginFromBrowseForResult10010(Context ctxt) {
		Intent i = new Intent(ctxt, LoginActivity.class);
		i.putExtra("fromBrowns", true);
		((Activity) ctxt).startActivityForResult(i, 10010);
	}

	/**
	 * Plain launcher for the message screen; no extras.
	 */
	public static void openMessageActivity(Context context) {
		Intent i = new Intent(context, MessageActivity.class);
		context.startActivity(i);
	}

	/**
	 * Plain launcher for the chat message center list; no extras.
	 */
	public static void openMessageCenterList(Context context) {
		Intent i = new Intent(context, MessageCenterListActivity.class);
		context.startActivity(i);
	}

	/**
	 * 消息（码上花资讯）页
	 */
	public static void openNewsActivity(Context context) {
		// Plain launcher for the news screen; no extras.
		Intent i = new Intent(context, NewsActivity.class);
		context.startActivity(i);
	}

	/**
	 * Writes 3 into the static field of `HomeMSFActivity` while the screen started is
	 * `HomeScannerActivity`. The value stays in the static field for whichever code reads it next,
	 * until another launcher overwrites it.
	 */
	public static void openHomeScannerMode3(Context context) {
		Intent intent = new Intent();
		HomeMSFActivity.pendingTabIndex = 3;
		intent.setClass(context, HomeScannerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转到秒杀列表
	 *
	 * @param context
	 */
	public static void openKillHistoryActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, KillHisActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 我的购物车
	 *
	 * @param context
	 */
	public static void openShoppingTrolleyActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ShoppingTrolleyActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Logged-out users are sent to `openLoginActivity` instead. Nothing here reopens the new-user
	 * area after login, so the user has to start it again.
	 */
	public static void openNewUserAreaOrLogin(Context context) {
		if (UserUtils.isLogin(context)) {
			Intent intent = new Intent();
			intent.setClass(context, NewUserAreaActivity.class);
			context.startActivity(intent);
		} else {
			openLoginActivity(context);
		}
	}


	/**
	 * The order pid goes under the lowercase key `orderpid`. `openPaymentWithName` uses the same
	 * two keys and adds `allNameStr`.
	 */
	public static void openPaymentActivity(Context context, String orderPid, String orderCode) {
		Intent intent = new Intent();
		intent.putExtra("orderpid", orderPid);
		intent.putExtra("orderCode", orderCode);
		intent.setClass(context, PaymentActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 会员中心
	 *
	 * @param context
	 * @param enCode
	 */
	public static void openMemberCenter(Context context, String enCode) {
		Intent intent = new Intent();
		intent.putExtra("enCode", enCode);
		intent.setClass(context, MemberCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Same single `enCode` extra as `openMemberCenter`, sent to the member rights screen instead.
	 */
	public static void openMemberRight(Context context, String enCode) {
		Intent intent = new Intent();
		intent.putExtra("enCode", enCode);
		intent.setClass(context, MemberRightActivity.class);
		context.startActivity(intent);
	}


	/**
	 * No url check is made here, unlike `openZoomBrowser` and `openItemBrowserWithUrl`.
	 */
	public static void openProductInfoBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, ProductInfoBrowserActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Same `fromBrowns` login intent as the for-result variants, started without expecting a
	 * result; any Context type works.
	 */
	public static void openLoginFromBrowse(Context ctxt) {
		Intent i = new Intent(ctxt, LoginActivity.class);
		i.putExtra("fromBrowns", true);
		ctxt.startActivity(i);
	}

	/**
	 * Same login intent as the other `fromBrowns` launchers; only request code 10012 differs, and
	 * the context must be an Activity.
	 */
	public static void openLoginForResult10012(Context ctxt) {
		Intent i = new Intent(ctxt, LoginActivity.class);
		i.putExtra("fromBrowns", true);
		((Activity) ctxt).startActivityForResult(i, 10012);
	}

	/**
	 * The request code is 10011, which the browser screens handle: a support-library activity
	 * takes only the lower 16 bits.
	 */
	public static void openLoginForResult100011(Context ctxt) {
		Intent i = new Intent(ctxt, LoginActivity.class);
		i.putExtra("fromBrowns", true);
		((Activity) ctxt).startActivityForResult(i, 10011);
	}

	/**
	 * One Intent is built, and its target and extras depend on login state. When logged out it
	 * goes to `LoginActivity` without `enCode` and without the `NEW_TASK`/`CLEAR_TOP` flags that
	 * `openLoginActivity` adds.
	 */
	public static void openJoinMemberOrLogin(Context ctxt, String enCode) {
		Intent i = new Intent();
		if (UserUtils.isLogin(ctxt)) {
			i.putExtra("enCode", enCode);
			i.setClass(ctxt, JoinMemberActivity.class);
		} else {
			i.setClass(ctxt, LoginActivity.class);
		}
		ctxt.startActivity(i);
	}

	/**
	 * Passes the url under `url` with no empty check.
	 */
	public static void openMSDBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, MSDBrowserActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * The id goes under `orderId`. `openByLinkType` calls this for the `individual` link type,
	 * passing its resource code as the id.
	 */
	public static void openOrderDetailActivity(Context context, String id) {
		Intent i = new Intent();
		i.setClass(context, OrderDetailActivity.class);
		i.putExtra("orderId", id);
		context.startActivity(i);
	}

	/**
	 * Logged-out users go through `openLoginActivity`; the group-buy order list is not opened
	 * after login by this code.
	 */
	public static void openGroupBuyOrderOrLogin(Context ctxt) {
		if (UserUtils.isLogin(ctxt)) {
			Intent i = new Intent();
			i.setClass(ctxt, GroupBuyOrderActivity.class);
			ctxt.startActivity(i);
		} else {
			openLoginActivity(ctxt);
		}
	}

	/**
	 * 查看退货单明细
	 *
	 * @param ctxt
	 * @param id   退货编号
	 */
	public static void openRefundDetail(Context ctxt, String id) {
		Intent i = new Intent(ctxt, RefundNewDetailActivity.class);
		i.putExtra("RefundId", id);
		ctxt.startActivity(i);
	}

	/**
	 * Plain launcher for the invite screen; no extras.
	 */
	public static void openInviteActivity(Context ctxt) {
		Intent intent = new Intent();
		intent.setClass(ctxt, InviteActivity.class);
		ctxt.startActivity(intent);
	}

	/**
	 * 评价商品
	 *
	 * @param context
	 * @param orderCode     订单code
	 * @param orderItemInfo 订单项
	 */
	public static void openGoodsEvaluateActivity(Context context, String orderCode,
	                                             OrderItemInfo orderItemInfo) {
		Intent intent = new Intent();
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("orderItemInfo", orderItemInfo);
		intent.setClass(context, GoodsEvaluateActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开首页或启动页
	 */
	public static void openHomeOrStart(Context context, Bundle bundle) {
		// Chooses home when `isAppInForeground` (checked with the application context) reports a
		// task of this app, and the start screen otherwise. Every entry of the bundle is copied
		// into the intent. `NEW_TASK` with `CLEAR_TOP` allows a non-Activity caller and removes
		// the activities above an existing instance of the target.
		Intent intent = new Intent();
		if (isAppInForeground(context.getApplicationContext())) {
			intent.setClass(context, HomeScannerActivity.class);
		} else {
			intent.setClass(context, StartActivity.class);
		}
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Holds the Disposable returned by the most recent `openContactService` call. It is static, so
	 * every call from any screen replaces the previous reference.
	 */
	private static Disposable contactServiceDisposable;

	/**
	 * 联系客服
	 *
	 * @param context
	 */
	public static void openContactService(Context context, int shopId) {
		if (UserUtils.isLogin(context)) {
			contactServiceDisposable = ChatModule.INSTANCE.contactService(context, shopId,
				new contactServiceCallBack() {
					@Override
					public void onSuccess(ContactServiceBean bean) {
						// Maps the lookup result onto the chat extras: the servicer account
						// becomes `receiveId`, the store name becomes the shop name, and the
						// `shopId` argument is passed through unchanged as `storeId`.
						String logo = bean.getLogo();
						String receiveId = bean.getServicerAccount();
						int servicerId = bean.getServicerId();
						String servicerName = bean.getServicerName();
						String shopName = bean.getStoreName();
						openChatWithShopInfo(context, logo, receiveId, servicerId, shopName,
							servicerName, shopId);
					}

					@Override
					public void onError(Throwable throwable) {
						// Shows the throwable's message as a toast. The log call wraps it in
						// `String.valueOf`, so a null message is logged as the text "null" rather
						// than being passed on as null.
						ToastUtils.show(context, throwable.getMessage());
						Log.e("联系客服失败", String.valueOf(throwable.getMessage()));
					}
				});
		} else {
			openLoginActivity(context);
		}
	}


	/**
	 * `NEW_TASK` lets this start from any Context, including callbacks holding a non-Activity
	 * context. `CLEAR_TOP` removes the activities above an existing login screen. The `OrLogin`
	 * helpers fall back to this method.
	 */
	public static void openLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


	/**
	 * 打开登录页
	 */
	public static void openLoginForResult10015(Context context) {
		Intent i = new Intent(context, LoginActivity.class);
		i.putExtra("fromBrowns", true);
		((Activity) context).startActivityForResult(i, 10015);
	}

	/**
	 * 跳转优惠券中心
	 *
	 * @param context
	 */
	public static void openCouponCenterActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CouponCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开图片选择器
	 *
	 * @param context
	 */
	public static void openImagePicker(Activity context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			context.startActivityForResult(intent, 3);
		} else {
			context.startActivityForResult(intent, 0);
		}
	}


	/**
	 * Sends the current phone under `CHANGE_PHONE` with request 10020, which
	 * `openModifyUserNameActivity` also uses.
	 */
	public static void openChangePhoneActivity(Activity context, String phone) {
		Intent intent = new Intent();
		intent.setClass(context, ChangePhoneActivity.class);
		intent.putExtra("CHANGE_PHONE", phone);
		context.startActivityForResult(intent, 10020);
	}

	/**
	 * Same `enCode` extra as the member screens; `openByLinkType` calls this for `growthValue`
	 * with its resource code.
	 */
	public static void openGrowValueActivity(Context context, String enCode) {
		Intent intent = new Intent();
		intent.putExtra("enCode", enCode);
		intent.setClass(context, GrowValueActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开商品详情
	 *
	 * @param productId
	 */

	public static void openProductDetailActivity(Activity activity, String productId) {
		Intent intent = new Intent();
		intent.setClass(activity, ProductDetailActivity.class);
		intent.putExtra("product_id", productId);
		activity.startActivity(intent);

	}

	/**
	 * A null bundle is skipped, so extras are optional here. The flags reuse an existing home
	 * instance, removing what is above it and delivering this intent to it.
	 */
	public static void openHomeScannerWithBundle(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, HomeScannerActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Finishes the caller right after starting the result screen, so pressing back from the result
	 * does not return to the payment screen.
	 */
	public static void openPaymentResultActivity(Activity context, String payNum) {
		Intent intent = new Intent();
		intent.putExtra("payNum", payNum);
		intent.setClass(context, PaymentResultActivity.class);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * Returns on null or exactly "", but a whitespace-only url still starts the browser. The
	 * result comes back under request 10014.
	 */
	public static void openBrowserForResult10014(Activity activity, String url) {
		if (url == null || "".equals(url)) return;
		Intent intent = new Intent();
		intent.setClass(activity, BrowserActivity.class);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 10014);
	}

	/**
	 * Unlike the `fromBrowns` launchers, this sends no extras and adds `CLEAR_TOP`. Request 10004
	 * is shared with `openLoginFromBrowseForResult` and `openBrowserForResult10004`.
	 */
	public static void openLoginForResult10004(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 10004);
	}

	/**
	 * Same `CHANGE_PHONE` extra as `openChangePhoneActivity`, but with request code 10021, so the
	 * two results can be told apart.
	 */
	public static void openChangePhoneBindActivity(Activity activity, String phone) {
		Intent intent = new Intent();
		intent.setClass(activity, ChangePhoneBindActivity.class);
		intent.putExtra("CHANGE_PHONE", phone);
		activity.startActivityForResult(intent, 10021);
	}

	/**
	 * Opens the coupon screen with no `SHOP_ID`, unlike `openCouponForShop`; logged-out users go
	 * to login instead. `openByLinkType` uses this for `coupon`.
	 */
	public static void openCouponOrLogin(Context ctxt) {
		if (UserUtils.isLogin(ctxt)) {
			Intent intent = new Intent();
			intent.setClass(ctxt, CouponActivity.class);
			ctxt.startActivity(intent);
		} else {
			openLoginActivity(ctxt);
		}
	}

	/**
	 * Delegates with a null Item, so the browser receives only the url.
	 */
	public static void openItemBrowser(Context context, String url) {
		openItemBrowserWithUrl(context, null, url);
	}


	/**
	 * Passes the message text under `msg` to the empty-scan screen.
	 */
	public static void openScannerEmptyActivity(Context context, String msg) {
		Intent intent = new Intent();
		intent.setClass(context, ScannerEmptyActivity.class);
		intent.putExtra("msg", msg);
		context.startActivity(intent);
	}

	/**
	 * `SHOP_ID` is an int here, while `openCouponForShop` stores a String under the same key.
	 */
	public static void openShopProductListActivity(Context context, int shopId) {
		Intent i = new Intent(context, ShopProductListActivity.class);
		i.putExtra("SHOP_ID", shopId);
		context.startActivity(i);
	}

	/**
	 * A null or empty url starts nothing. The item is stored under `item.key` and may be null, as
	 * when called from `openItemBrowser`.
	 */
	public static void openItemBrowserWithUrl(Context context, Item item, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setClass(context, BrowserActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("item.key", item);
			context.startActivity(intent);
		}
	}

	/**
	 * Plain login start with no extras or flags.
	 */
	public static void openLoginFromActivity(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}


	/**
	 * Request code 8 is shared with both `openSearchGoodsResult` variants.
	 */
	public static void openSearchStoreResult(Activity ctxt, int type, String key) {
		Intent i = new Intent();
		i.setClass(ctxt, SearchStoreResultActivity.class);
		i.putExtra("type", type);
		i.putExtra("key", key);
		ctxt.startActivityForResult(i, 8);
	}


	/**
	 * Dispatches on `linkType` by exact, case-sensitive match and passes `resourceCode` as the id
	 * where the target takes one. For example, ("refund", "R1") opens the refund detail for R1.
	 * `TextUtils.equals` handles null, so a null or unknown type matches no branch and nothing
	 * opens.
	 */
	public static void openByLinkType(Context context, String linkType, String resourceCode) {
		if (TextUtils.equals("individual", linkType)) {
			openOrderDetailActivity(context, resourceCode);
		} else if (TextUtils.equals("refund", linkType)) {
			openRefundDetail(context, resourceCode);
		} else if (TextUtils.equals("coupon", linkType)) {
			openCouponOrLogin(context);
		} else if (TextUtils.equals("index", linkType)) {
			openHomeScannerClearTask(context);
		} else if (TextUtils.equals("store", linkType)) {
			// A `store` link uses the resource code as the shop id, with empty resource and
			// section strings and `isRequest` false.
			openShopInfoWithResource(context, resourceCode, "", "", "", "", false);
		} else if (TextUtils.equals("product", linkType)) {
			// Product, topic, choice, new-user and specialty links are handed to
			// `NavigationUtils`, with empty strings for the other parameters.
			NavigationUtils.openItemNoScan(context, resourceCode, "", "", "", "", "", "", false);
		} else if (TextUtils.equals("flashSale", linkType)) {
			openFlashSaleActivity(context, false, "", "");
		} else if (TextUtils.equals("special", linkType)) {
			NavigationUtils.openTopic(context, resourceCode, "", "", "", "", "");
		} else if (TextUtils.equals("bannerProductList", linkType)) {
			openMoreProductActivity(context, resourceCode, "", "", false);
		} else if (TextUtils.equals("choiceness", linkType)) {
			NavigationUtils.openNewChoice(context, resourceCode, "", "", false);
		} else if (TextUtils.equals("newbie", linkType)) {
			NavigationUtils.openNewUserArea(context, resourceCode, "", "", false);
		} else if (TextUtils.equals("indexSpecialty", linkType)) {
			NavigationUtils.openSubjectSpecialty(context, resourceCode, "", "", false);
		} else if (TextUtils.equals("everydayNew", linkType)) {
			// `everydayNew` ignores `resourceCode` entirely.
			NavigationUtils.openNewArrivals(context, "", "", false);
		} else if (TextUtils.equals("URL", linkType)) {
			openItemBrowser(context, resourceCode);
		} else if (TextUtils.equals("growthValue", linkType)) {
			openGrowValueActivity(context, resourceCode);
		} else if (TextUtils.equals("membershipCenter", linkType)) {
			openMemberCenter(context, resourceCode);
		} else if (TextUtils.equals("storeCouponList", linkType)) {
			openCouponForShop(context, resourceCode);
		}
	}

	/**
	 * Same static write of 1 as `openHomeMSFActivity`, but the screen started is
	 * `HomeScannerActivity`.
	 */
	public static void openHomeScannerMode1(Context context) {
		Intent intent = new Intent();
		HomeMSFActivity.pendingTabIndex = 1;
		intent.setClass(context, HomeScannerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The key goes under `SkuBrowserActivity.SKU_BOTTOM_PARAM_KEY`, and the request code is 10005
	 * rather than the 10009 used by `openSkuBrowserForResult`. A null or empty url is ignored.
	 */
	public static void openSkuBrowserWithKey(Context context, String url, String key) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setClass(context, SkuBrowserActivity.class);
			intent.putExtra("url", url);
			intent.putExtra(SkuBrowserActivity.SKU_BOTTOM_PARAM_KEY, key);
			((Activity) context).startActivityForResult(intent, 10005);
		}
	}


	/**
	 * 跳转到分类品牌
	 */

	public static void openCategoryBrandActivity(Context ctxt) {
		// Plain launcher for category brands; no extras.
		Intent i = new Intent();
		i.setClass(ctxt, CategoryBrandActivity.class);
		ctxt.startActivity(i);
	}

	public static void shareContentToActivity(Context context, String url, String iconUrl,
	                                          String title, String description, String shortUrl,
	                                          Class clazz) {
		// The share data is sent twice: once bundled as a `ShareEntity` and once as separate
		// `SHARE_` extras, with `iconUrl` doubling as `SHARE_IMAGE`. The target class comes from
		// the caller, so any Activity class can receive it.
		ShareEntity entity = new ShareEntity(iconUrl, title, description, shortUrl);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.putExtra("url", url);
		intent.putExtra("SHARE_ENTITY", entity);
		intent.putExtra("SHARE_IMAGE", iconUrl);
		intent.putExtra("SHARE_TITLE", title);
		intent.putExtra("SHARE_DESC", description);
		intent.putExtra("SHARE_URL", shortUrl);
		context.startActivity(intent);
	}

	/**
	 * Sends the id and display name under `param_id` and `param_name`.
	 */
	public static void openHomeBaseActivity(Context context, String id, String name) {
		Intent intent = new Intent();
		intent.setClass(context, HomeBaseActivity.class);
		intent.putExtra("param_id", id);
		intent.putExtra("param_name", name);
		context.startActivity(intent);
	}

	/**
	 * 打开修改密码页面
	 *
	 * @param activity
	 */
	public static void openResetPasswordActivity(Activity activity) {
		// Request code 10022; no extras are sent.
		Intent intent = new Intent(activity, ResetPasswordActivity.class);
		activity.startActivityForResult(intent, 10022);
	}

	/**
	 * Sends the id under `custom_id`.
	 */
	public static void openCustomActivity(Context context, String id) {
		Intent intent = new Intent();
		intent.putExtra("custom_id", id);
		intent.setClass(context, CustomActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Request code 10006 is also used by `openSettingForResult`.
	 */
	public static void openGroupBuyingActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, GroupBuyingActivity.class);
		activity.startActivityForResult(intent, 10006);
	}

	/**
	 * Same as `openBrowserForResult10014` except for the request code, which 10004 shares with two
	 * login launchers.
	 */
	public static void openBrowserForResult10004(Activity activity, String url) {
		if (url == null || "".equals(url)) return;
		Intent intent = new Intent();
		intent.setClass(activity, BrowserActivity.class);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 10004);
	}

	/**
	 * Plain launcher for the card bag; no extras.
	 */
	public static void openMyCardBagActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyCardBagActivity.class);
		context.startActivity(intent);
	}


	/**
	 * `openDefaultWebPage` calls this with `TYPE_NORMAL` and an empty key.
	 */
	public static void openSearchActivity(Context context, int type, String key) {
		Intent intent = new Intent();
		intent.setClass(context, SearchActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void openShareImageActivity(Context context, Share share) {
		// Shares the `share.key` extra with `openShareActivity`.
		Intent i = new Intent();
		i.setClass(context, ShareImageActivity.class);
		i.putExtra("share.key", share);
		context.startActivity(i);
		// `overridePendingTransition` is an Activity method, so non-Activity contexts skip it. It
		// is called right after `startActivity` so that the alpha fade applies to this transition.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}

	/**
	 * Adds the shop list under `hot_list` through the Parcelable list overload, and the shop code
	 * under lowercase `entcode`.
	 */
	public static void openSearchWithShopList(Context context, int type, String key, String entCode,
	                                          ArrayList<ShopMainListSubEntity> shopList) {
		Intent intent = new Intent();
		intent.setClass(context, SearchActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("type", type);
		intent.putExtra("entcode", entCode);
		intent.putParcelableArrayListExtra("hot_list", shopList);
		context.startActivity(intent);
	}


	/**
	 * Sends the seckill id as an int under `id`; `openKillInfoWithPrice` adds a rounded price.
	 */
	public static void openKillInfoActivity(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, KillInfoActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 跳转聊天界面
	 *
	 * @param context
	 */
	public static void openChatWithShopInfo(Context context, String shopLog, String receiveId, int
		servicerId, String shopName, String servicerName, int shopId) {
		// The `shopId` argument is stored under `storeId`, the key the other chat launchers also
		// use.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("logo", shopLog);
		intent.putExtra("receiveId", receiveId);
		intent.putExtra("servicerId", servicerId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("servicerName", servicerName);
		intent.putExtra("storeId", shopId);
		context.startActivity(intent);
	}

	/**
	 * Request code 8 is shared with `openSearchStoreResult` and the `entcode` variant.
	 */
	public static void openSearchGoodsResult(Activity ctxt, int type, String key) {
		Intent i = new Intent();
		i.setClass(ctxt, SearchGoodsResultActivity.class);
		i.putExtra("type", type);
		i.putExtra("key", key);
		ctxt.startActivityForResult(i, 8);
	}


	/**
	 * Same as `openSearchGoodsResult`, with the shop code added under lowercase `entcode`.
	 */
	public static void openSearchGoodsResultWithEntCode(Activity ctxt, int type, String key,
	                                                    String entCode) {
		Intent i = new Intent();
		i.setClass(ctxt, SearchGoodsResultActivity.class);
		i.putExtra("type", type);
		i.putExtra("key", key);
		i.putExtra("entcode", entCode);
		ctxt.startActivityForResult(i, 8);
	}

	/**
	 * Returns early without a network connection; otherwise it sends the item and an int
	 * `startTag`.
	 */
	public static void openProductInfoWithTag(Context ctxt, Item item, int startTag) {
		if (!NetworkState.isNetworkAvailable(ctxt, true)) return;
		Intent i = new Intent();
		i.setClass(ctxt, ProductInfoNewActivity.class);
		i.putExtra("item.key", item);
		i.putExtra("startTag", startTag);
		ctxt.startActivity(i);
	}

	/**
	 * Unlike its sibling product launchers, this starts the screen regardless of network state.
	 */
	public static void openProductInfoFlash(Context ctxt, Item item, boolean isFlashMedia) {
		Intent i = new Intent();
		i.setClass(ctxt, ProductInfoNewActivity.class);
		i.putExtra("item.key", item);
		i.putExtra("isFlashMedia", isFlashMedia);
		ctxt.startActivity(i);
	}

	/**
	 * Returns early without a network connection. It sends the item, the media under
	 * `FlashMedia.key`, and the flag.
	 */
	public static void openProductInfoWithMedia(Context ctxt, Item item, FlashMedia media,
	                                            boolean isFlashMedia) {
		if (!NetworkState.isNetworkAvailable(ctxt, true)) return;
		Intent i = new Intent();
		i.setClass(ctxt, ProductInfoNewActivity.class);
		i.putExtra("item.key", item);
		i.putExtra("FlashMedia.key", media);
		i.putExtra("isFlashMedia", isFlashMedia);
		ctxt.startActivity(i);
	}

	/**
	 * Sends only the page under `page.key`, with no `item.key`, to the same product screen.
	 */
	public static void openProductPage(Context ctxt, ProductPage page) {
		if (!NetworkState.isNetworkAvailable(ctxt, true)) return;
		Intent i = new Intent();
		i.setClass(ctxt, ProductInfoNewActivity.class);
		i.putExtra("page.key", page);
		ctxt.startActivity(i);
	}

	/**
	 * The same id is written under both `more_product_id` and `resourceId`. `openByLinkType`
	 * passes an empty name and type with `isRequest` false.
	 */
	public static void openMoreProductActivity(Context context, String id, String name,
	                                           String resourceType, boolean isRequest) {
		Intent i = new Intent(context, MoreProductActivity.class);
		i.putExtra("more_product_id", id);
		i.putExtra("more_product_name", name);
		i.putExtra("resourceId", id);
		i.putExtra("resourceType", resourceType);
		i.putExtra("isRequest", isRequest);
		context.startActivity(i);
	}

	/**
	 * Uses the first two keys of `openMoreProductActivity` for a different screen.
	 */
	public static void openSpecialityActivity(Activity activity, String id, String name) {
		Intent i = new Intent(activity, SpecialityActivity.class);
		i.putExtra("more_product_id", id);
		i.putExtra("more_product_name", name);
		activity.startActivity(i);
	}

	/**
	 * Returns early without a network connection; the tab index goes under `index`.
	 */
	public static void openFavoriteAtIndex(Context ctxt, int index) {
		if (!NetworkState.isNetworkAvailable(ctxt, true)) return;
		Intent intent = new Intent();
		intent.setClass(ctxt, FavoriteFragmentActivity.class);
		intent.putExtra("index", index);
		ctxt.startActivity(intent);
	}

	/**
	 * Both ids are sent only when logged in; otherwise the login screen opens instead.
	 */
	public static void openGroupBuyDetailOrLogin(Context ctxt, String groupId, String productId) {
		if (UserUtils.isLogin(ctxt)) {
			Intent i = new Intent();
			i.putExtra("groupId", groupId);
			i.putExtra("productId", productId);
			i.setClass(ctxt, GroupBuyDetailActivity.class);
			ctxt.startActivity(i);
		} else {
			openLoginActivity(ctxt);
		}
	}

	/**
	 * Same keys as `openPaymentActivity`, plus the joined names under `allNameStr`.
	 */
	public static void openPaymentWithName(Context context, String orderPid, String orderCode,
	                                       String allNameStr) {
		Intent intent = new Intent();
		intent.putExtra("orderpid", orderPid);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("allNameStr", allNameStr);
		intent.setClass(context, PaymentActivity.class);
		context.startActivity(intent);
	}


	/**
	 * `openByLinkType` calls this with `false` and empty strings, so no resource context is sent.
	 */
	public static void openFlashSaleActivity(Context context, boolean isOverSeaItem, String
		resourceId, String resourceType) {
		Intent intent = new Intent();
		intent.putExtra("resourceId", resourceId);
		intent.putExtra("resourceType", resourceType);
		intent.putExtra("IS_OVERSEA", isOverSeaItem);
		intent.setClass(context, FlashSaleActivity.class);
		context.startActivity(intent);
	}

	public static void openSettleActivity(Context context, SettleInfo infos, String productIds,
	                                      int shopCarInfosSize, Boolean isCcbPay,
	                                      Double capLimit) {
		// `isCcbPay` and `capLimit` are boxed types, so Java picks the `putExtra(String,
		// Serializable)` overload. A null can be passed without an unboxing
		// `NullPointerException`.
		Intent intent = new Intent();
		intent.setClass(context, SettleActivity.class);
		intent.putExtra("FLAG_SETTLE", infos);
		intent.putExtra("goodsIds", productIds);
		intent.putExtra("goodsCount", shopCarInfosSize);
		intent.putExtra("isCcbPay", isCcbPay);
		intent.putExtra("amountCondition", capLimit);
		context.startActivity(intent);
	}

	public static void openShopInfoWithResource(Context context, String id, String resourceId,
	                                            String resourceType, String sectionId,
	                                            String sectionName, boolean isRequest) {
		// The section arguments are renamed in transit: `sectionId` goes under `resourceSubType`
		// and `sectionName` under `resourceSubChildType`.
		Intent i = new Intent(context, ShopInfoActivity.class);
		i.putExtra("param_shop_id", id);
		i.putExtra("resourceId", resourceId);
		i.putExtra("resourceType", resourceType);
		i.putExtra("resourceSubType", sectionId);
		i.putExtra("resourceSubChildType", sectionName);
		i.putExtra("isRequest", isRequest);
		context.startActivity(i);
	}



	/**
	 * Same extras and fade as `openShareImageActivity`, aimed at the share screen.
	 */
	public static void openShareActivity(Context context, Share share) {
		Intent i = new Intent();
		i.setClass(context, ShareActivity.class);
		i.putExtra("share.key", share);
		context.startActivity(i);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}

	/**
	 * Like `openShareActivity`, with a `share.transparent` boolean added.
	 */
	public static void openShareActivityTransparent(Context context, Share share, boolean transparent) {
		Intent i = new Intent();
		i.setClass(context, ShareActivity.class);
		i.putExtra("share.key", share);
		i.putExtra("share.transparent", transparent);
		context.startActivity(i);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}

	public static void openProductImages(Context context, int index, List<ProductImage>
		imageIds) {
		Intent i = new Intent();
		i.setClass(context, ImagesActivity.class);
		// Copies each image's url into an array in list order; for example, three images give a
		// three-element array. An empty list gives an empty array, and `index` is passed as given.
		String[] urls = new String[imageIds.size()];
		for (int j = 0; j < imageIds.size(); j++) {
			urls[j] = imageIds.get(j).getUrl();
		}
		i.putExtra("imageUrls", urls);
		i.putExtra("index", index);
		// `NEW_TASK` lets a non-Activity context start the viewer.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Takes the urls ready-made and adds `NEW_TASK`, like `openProductImages`.
	 */
	public static void openImagesAtIndex(Context context, int firstCommentPosition, String[]
		urlList) {
		Intent intent = new Intent();
		intent.setClass(context, ImagesActivity.class);
		intent.putExtra("imageUrls", urlList);
		intent.putExtra("index", firstCommentPosition);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void replaceFragmentWithBackStack(int containerId, FragmentManager fm,
	                                                Fragment fragment) {
		// Records the replace on the back stack, so pressing back restores the previous fragment.
		// `commit` runs the transaction later rather than immediately, and committing after the
		// host's state is saved throws `IllegalStateException`.
		fm.beginTransaction()
			.addToBackStack(null)
			.replace(containerId, fragment)
			.commit();
	}

	/**
	 * Request code 111 is also used by `openOrderActivity`.
	 */
	public static void openAddressListForResult(Activity ctxt, boolean isFromOrder) {
		Intent i = new Intent();
		i.setClass(ctxt, AddressListActivity.class);
		i.putExtra("isFromOrder", isFromOrder);
		ctxt.startActivityForResult(i, 111);
	}

	/**
	 * The tab position goes under `position`; request code 111 is shared with the address list.
	 */
	public static void openOrderActivity(Activity ctxt, int position) {
		Intent i = new Intent();
		i.setClass(ctxt, OrderActivity.class);
		i.putExtra("position", position);
		ctxt.startActivityForResult(i, 111);
	}

	/**
	 * The item goes under `item.key`, with request code 10017.
	 */
	public static void openAddAddressActivity(Activity ctxt, Item item) {
		Intent i = new Intent();
		i.setClass(ctxt, AddAddressActivity.class);
		i.putExtra("item.key", item);
		ctxt.startActivityForResult(i, 10017);
	}

	/**
	 * The user info goes under `USER_INFO_DETAIL`; request code 10020 is shared with
	 * `openChangePhoneActivity`.
	 */
	public static void openModifyUserNameActivity(Activity activity, UserCenterInfo
		userCenterInfo) {
		Intent intent = new Intent();
		intent.setClass(activity, ModifyUserNameActivity.class);
		intent.putExtra("USER_INFO_DETAIL", userCenterInfo);
		activity.startActivityForResult(intent, 10020);
	}

	/**
	 * Sends no index and no `NEW_TASK` flag, unlike the other image viewer launchers, so the
	 * receiver uses its own default position.
	 */
	public static void openImages(Context context, String[] urlList) {
		Intent intent = new Intent();
		intent.setClass(context, ImagesActivity.class);
		intent.putExtra("imageUrls", urlList);
		context.startActivity(intent);
	}

	/**
	 * Plain start of the forgot-password screen; no result is expected.
	 */
	public static void openForgetPasswordActivity(Activity activity) {
		Intent intent = new Intent(activity, ForgetPasswordActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 打开注册页，注册成功后登录页以10007收到RESULT_OK并关闭
	 */
	public static void openRegisterForResult10007(Activity activity) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivityForResult(intent, 10007);
	}

	/**
	 * Forwards the third-party login values under `openid` (lowercase), `loginType`, `accessToken`
	 * and `authConsumerKey`, with request code 10018.
	 */
	public static void openBandPhoneActivity(Activity activity, String openId, String
		loginType, String accessToken, String authConsumerKey) {
		Intent intent = new Intent(activity, BandPhoneActivity.class);
		intent.putExtra("openid", openId);
		intent.putExtra("loginType", loginType);
		intent.putExtra("accessToken", accessToken);
		intent.putExtra("authConsumerKey", authConsumerKey);
		activity.startActivityForResult(intent, 10018);
	}

	/**
	 * Same keys as `openBandPhoneActivity` plus `phone`, with request code 10019.
	 */
	public static void openBandPhonePasswordActivity(Activity activity, String phone, String
		openId, String loginType, String accessToken, String authConsumerKey) {
		Intent intent = new Intent(activity, BandPhonePasswordActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("openid", openId);
		intent.putExtra("loginType", loginType);
		intent.putExtra("accessToken", accessToken);
		intent.putExtra("authConsumerKey", authConsumerKey);
		activity.startActivityForResult(intent, 10019);
	}

	/**
	 * Plain launcher for the sort screen; no extras.
	 */
	public static void openAllSortActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AllSortActivity.class);
		context.startActivity(intent);
	}


	/**
	 * 跳转聊天界面
	 *
	 * @param context
	 */
	public static void openChatWithServicer(Context context, String shopLogo, String receiveId,
	                                        int servicerId, String name) {
		// Sends no `shopName` or `storeId`, unlike `openChatWithShopInfo`, so the chat screen gets
		// its defaults for those.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("logo", shopLogo);
		intent.putExtra("receiveId", receiveId);
		intent.putExtra("servicerId", servicerId);
		intent.putExtra("servicerName", name);
		context.startActivity(intent);
	}

	/**
	 * 跳转聊天界面并带上消息
	 */
	public static void openChatWithMessage(Context context, String shopLog, String receiveId,
	                                       int servicerId, String shopName, String servicerName,
	                                       int storeId, ChatMessageBean chatMsgbean,
	                                       int isFromForward) {
		// Adds the message bean under `chatMsgbean` and an int `FromForward` to the usual chat
		// extras.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("logo", shopLog);
		intent.putExtra("receiveId", receiveId);
		intent.putExtra("servicerId", servicerId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("servicerName", servicerName);
		intent.putExtra("storeId", storeId);
		intent.putExtra("chatMsgbean", chatMsgbean);
		intent.putExtra("FromForward", isFromForward);
		context.startActivity(intent);
	}

	/**
	 * 跳转聊天界面并发送选中的商品（名称、图片、价格、编号均为逗号分隔的列表），
	 * 由ChatActivity.sendPendingGoods逐个发出
	 */
	public static void openChatWithCartGoods(Context context, String shopLog, String receiveId,
	                                         int servicerId, String shopName, String servicerName,
	                                         int storeId, String names, String images,
	                                         String prices, String ids) {
		// These static `ChatConstant` fields and the `sendCartGoods` flag are set before the chat
		// is started. They are process-wide, so a second call replaces the first call's goods.
		ChatConstant.CART_GOODS_NAMES = names;
		ChatConstant.CART_GOODS_IMAGES = images;
		ChatConstant.CART_GOODS_PRICES = prices;
		ChatConstant.CART_GOODS_IDS = ids;
		ChatConstant.sendCartGoods = 1;
		openChatWithShopInfo(context, shopLog, receiveId, servicerId, shopName, servicerName, storeId);
	}

	/**
	 * 转发聊天界面
	 *
	 * @param context
	 * @param chatMsgbean
	 */
	public static void openForwardChatActivity(Context context, ChatMessageBean chatMsgbean) {
		// Sends only the message bean, under the same `chatMsgbean` key as `openChatWithMessage`.
		Intent intent = new Intent(context, ForwardChatActivity.class);
		intent.putExtra("chatMsgbean", chatMsgbean);
		context.startActivity(intent);
	}

	public static void openBabyActivity(Context context, String shopLog, String receiveId, int
		servicerId, String shopName, String servicerName, int storeId) {
		// Same extras as `openChatWithShopInfo`, sent to `BabyActivity` instead of the chat
		// screen.
		Intent intent = new Intent(context, BabyActivity.class);
		intent.putExtra("logo", shopLog);
		intent.putExtra("receiveId", receiveId);
		intent.putExtra("servicerId", servicerId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("servicerName", servicerName);
		intent.putExtra("storeId", storeId);
		context.startActivity(intent);
	}

	public static void openChatWithConstants(Context context, String shopLog, String receiveId, int
		servicerId, String shopName, String servicerName, int shopId, String userAccount,
	                                         String userIMId, String servicerIMId,
	                                         String servicerAccount) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("logo", shopLog);
		intent.putExtra("receiveId", receiveId);
		intent.putExtra("servicerId", servicerId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("servicerName", servicerName);
		intent.putExtra("storeId", shopId);

		// The four static `ChatConstant` identity fields are written before `startActivity`. They
		// are process-wide and overwrite the values from any earlier call.
		ChatConstant.userAccount = userAccount;
		ChatConstant.userIMId = userIMId;
		ChatConstant.servicerIMId = servicerIMId;
		ChatConstant.servicerAccount = servicerAccount;
		context.startActivity(intent);
	}

	public static void openKillInfoWithPrice(Context context, int modelId, double currenPrice) {
		Intent intent = new Intent();
		intent.setClass(context, KillInfoActivity.class);
		intent.putExtra("id", modelId);
		// Rounds the price to two decimals: `Math.round` returns a long of the value times 100,
		// which is cast back to double and divided by 100. For example, 19.996 becomes about
		// 1999.6, rounds to 2000, and is sent as 20.0.
		intent.putExtra("currenBargainedPrice", ((double) Math.round(currenPrice * 100)) / 100);
		context.startActivity(intent);
	}
}
