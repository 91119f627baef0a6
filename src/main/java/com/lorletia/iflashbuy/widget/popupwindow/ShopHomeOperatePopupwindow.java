/*
 * Shows a small shop menu with three actions: a shortcut through SystemIntentUtils.addShortcut, a
 * favorite toggle, and sharing the shop. Favorite state is a string, "0" meaning not favorited; it
 * starts from the Item and is read back from the favorite image's tag at each click, since that
 * view is handed to FavoriteComponent. setHandler supplies the Handler for those calls. Sharing
 * builds a shop link from the last dash-separated part of shopId and opens the share activity.
 */
package com.lorletia.iflashbuy.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

public class ShopHomeOperatePopupwindow extends PopupWindow implements
		View.OnClickListener {

	private View view;
	private Activity context;
	private Item item;
	private Button btnKjfs;
	private Button btnShare;
	private LinearLayout llytFav;
	private ImageView imgvFav;
	/**
	 * "0" shows shop_fav; any other value, null included, shows shop_fav_hover, since
	 * "0".equals(null) is false.
	 */
	private String isFav = "0";
	private String shopId = "";
	/**
	 * Null until setHandler is called; passed as is to FavoriteComponent.
	 */
	private Handler handler;

	public ShopHomeOperatePopupwindow(final Activity context, Item item,
			String shopId) {
		super(context);
		this.context = context;
		this.item = item;
		this.isFav = item.getIsFav();
		this.shopId = shopId;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popupwindow_shophome_operate, null);
		btnKjfs = (Button) view.findViewById(R.id.btn_kjfs);
		btnKjfs.setOnClickListener(this);
		btnShare = (Button) view.findViewById(R.id.btn_share_shop);
		btnShare.setOnClickListener(this);
		llytFav = (LinearLayout) view.findViewById(R.id.llyt_fav);
		llytFav.setOnClickListener(this);
		imgvFav = (ImageView) view.findViewById(R.id.imgv_fav);
		// 设置窗口的大小
		setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Alpha 0 background, so unlike the translucent black used elsewhere, nothing behind this
		// popup is darkened.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		imgvFav.setTag(isFav);
		if("0".equals(isFav)){
			imgvFav.setImageResource(R.drawable.shop_fav);
		}else{
			imgvFav.setImageResource(R.drawable.shop_fav_hover);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_kjfs:
			SystemIntentUtils.addShortcut(context, item);
			ToastUtils.showToast(context, R.string.add_short_cut);
			break;
		case R.id.llyt_fav:
			if(UserUtils.isLogin(context)){
				if (NetworkState.isNetworkAvailable(context, true)) {
					// The tag wins over the field because the image view goes to FavoriteComponent
					// along with the drawable to show; a null tag keeps the last field value.
					if (imgvFav.getTag() != null) {
						isFav = imgvFav.getTag().toString();
					}
					if ("0".equals(isFav)) {
						FavoriteComponent.addFavoriteWithHandler(context, handler, imgvFav,
								R.drawable.shop_fav_hover, AppConstant.COLLECTION_TYPE_SHOPS, shopId,
								true, item.getName());
					} else {
						FavoriteComponent.removeFavoriteWithHandler(context, handler, imgvFav,
								R.drawable.shop_fav, AppConstant.COLLECTION_TYPE_SHOPS, shopId, true);
					}
				}
			}else{
				IntentUtils.openLoginActivity(context);
			}
			break;
		case R.id.btn_share_shop:
			// Example: "12-345" yields "345", and a string with no dash is used whole. A shopId
			// made only of dashes splits to length 0, and then nothing is shared.
			String[] ids = shopId.split("-");
			if (ids.length > 0) {
				String shopId = ids[ids.length - 1];
				Share share = new Share();
				String url = "";
				// An https base containing "mall." gives an https web-shop link and an http base
				// an http one; without "mall." both use the same fixed host over http.
				if (IPConfig.iflashuby_ip.startsWith("https")) {
					if (IPConfig.iflashuby_ip.contains("mall.")) {
						url = "https://m.webshop.example/shop.html?id=" + shopId;
					}else{
						url = "http://203.0.113.10/shop.html?id=" + shopId;
					}
				}else{
					if (IPConfig.iflashuby_ip.contains("mall.")) {
						url = "http://m.webshop.example/shop.html?id=" + shopId;
					}else{
						url = "http://203.0.113.10/shop.html?id=" + shopId;
					}
				}
				// The same message fills both message fields, and url fills both URL fields.
				String message = "超赞超实惠的活动就在里面。"+item.getName()+",点击即购:"+url;
				share.setName(item.getName());
				share.setShareUrl(url);
				share.setMessage(message);
				share.setMessageToUrl(message);
				share.setImage(item.getImage());
				share.setUrl(url);
				IntentUtils.openShareActivity(context, share);
			}
			break;
		default:
			break;
		}
	}
}
