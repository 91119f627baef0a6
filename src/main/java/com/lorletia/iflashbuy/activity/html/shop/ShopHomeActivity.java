/*
 * Shows a shop's home page in a web view and builds native controls around it: a red-packet icon,
 * a bottom bar of shop buttons and a top-right menu. The page's script posts handler messages, and
 * the bottom-bar message carries a string array that fills the shared item and shopId, sets which
 * buttons are shown, and starts a shop-category request whose result is stored for the category
 * screen. The click handlers read that same item, shopId and category list, so most of them do
 * nothing useful until that message has arrived. The back key and the title-left button step back
 * through the web history unless the current URL contains "error.html"; otherwise they close the
 * screen, first opening the home screen if this is the only activity on the stack.
 */
package com.lorletia.iflashbuy.activity.html.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.activity.html.ABrowserActivity;
import com.lorletia.iflashbuy.activity.product.ProductListActivity;
import com.lorletia.iflashbuy.activity.product.ReceiveMoneyListActivity;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.category.CategoryGsonResult;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.request.RequestUrl;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.popupwindow.ShopHomeOperatePopupwindow;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ShopHomeActivity extends ABrowserActivity {
  private static final String TAG = ShopHomeActivity.class.getSimpleName();
  private ImageView ivHongbao;

  private LinearLayout llytShopHomeBottomBar;

  private Button btnQbsp,btnPpbk,btnShopStor;

  /**
   * Set only by the js_show_red_money message and passed to the red-packet list; it stays null
   * until that message arrives.
   */
  private String entId ;

  private CategoryGsonResult cateGsonResult;//店铺分类对象
  private List<CategoryItem> categoryList;//店铺分类列表数据

  /**
   * Starts as an empty string rather than null, so the indexOf call in isSign and the category
   * request work before the page has supplied an id.
   */
  private String shopId = "";

  @Override
  public View createView() {
    View view = LayoutInflater.from(this).inflate(R.layout.activity_shophome, null, false);
    hasBottomMenu = false;
    return view;
  }

  @Override
  public void initData() {
    // The page is loaded last, so the views and listeners already exist when the page's script
    // posts messages that touch them.
    initWebView();
    applyAuthParams();
    initView();
    loadPage(webView, url);
  }

  private void initView() {
    ivHongbao = (ImageView) findViewById(R.id.iv_hongbao);
    ivHongbao.setOnClickListener(this);
    setSuspendHomeMargin(getResources().getDimensionPixelSize(R.dimen.dim20),
        getResources().getDimensionPixelSize(R.dimen.dim70));

    llytShopHomeBottomBar = (LinearLayout) findViewById(R.id.llyt_shophome_bottombar);
    btnQbsp = (Button) findViewById(R.id.btn_allproduct);
    btnPpbk = (Button) findViewById(R.id.btn_ppbk);
    btnShopStor = (Button)findViewById(R.id.btn_shop_stor);

    btnQbsp.setOnClickListener(this);
    btnPpbk.setOnClickListener(this);
    btnShopStor.setOnClickListener(this);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case R.id.js_show_red_money:
        entId = msg.obj.toString();
        break;
      case R.id.js_show_shophome_bottombar:
        //右上角设置为更多图标
        hasSuspendHome = true;
        setSuspendHome();
        if (item==null){
          item = new Item();
        }
        // Array layout used here: index 1 is shopId, 2 is entId, 3 is the favourite flag, 4 is the
        // share URL, 5 is the image URI, and the optional index 6 is the brand mode read by
        // showPpbk; an array with fewer than six elements throws at index 5.
        String[] param = (String[])msg.obj;
        shopId = param[1];
        String mEntId = param[2];
        String isFav = param[3];
        String shareUrl = param[4];
        String imgUri = param[5];
        //底部四个按钮（是否要显示品牌馆 是否要显示墨镖）
        showPpbk(param);
        //显示右上角的功能按钮
        showImageRight();

        //是否签约显示不通的功能按钮
        isSign();
        //显示底部四个功能按钮
        llytShopHomeBottomBar.setVisibility(View.VISIBLE);

        //重新设置对象的属性
        item.setUrl(webView.getUrl());
        // The page title becomes the item name; the all-products click sets it again later, in
        // case the title has changed.
        item.setName(webView.getTitle());
        item.setIsFav(isFav);//是否收藏
        item.setShareUrl(shareUrl);//分享地址
        item.setImage(imgUri);//店铺图标
        item.setEntId(mEntId);//商家id统一修改为entid
        //店铺分类请求
        shopCategoryReq();
        break;
      case R.id.handler_type_change:
        // Updates only the favourite flag, and only when both the item and the payload exist.
        if (item!=null &&msg.obj!=null)
          item.setIsFav(msg.obj.toString());
        break;
      default:
        break;
    }
    // The base class handles every message after the local cases; this method always returns
    // false.
    super.handleMessage(msg);
    return false;
  }

  //显示右上角功能选项
  private void showImageRight() {
    setRightImageVisibility(View.VISIBLE);
    setRightImageResource(R.drawable.ic_more_big);
  }

  //处理品牌馆按钮显示逻辑
  private void showPpbk(String[] param){
    // Brand mode: "0" hides the brand button and restyles all-products; "2" hides brand and shows
    // the store button; "3" hides both and restyles; any other value, or an array of six or fewer,
    // shows brand. Only "2" and "3" change the store button.
    if (param.length>6){
      String brand = param[6];
      if ("0".equals(brand)){ //没有品牌馆
        btnPpbk.setVisibility(View.GONE);
        //设置灰色字体
        setSignButton(btnQbsp);
      } else if ("2".equals(brand)){  //店铺版本
        btnPpbk.setVisibility(View.GONE);
        btnShopStor.setVisibility(View.VISIBLE);
      } else if ("3".equals(brand)){
        btnPpbk.setVisibility(View.GONE);
        btnShopStor.setVisibility(View.GONE);
        //设置灰色字体
        setSignButton(btnQbsp);
      } else {  //默认品牌馆版
        btnPpbk.setVisibility(View.VISIBLE);
      }
    } else {
      btnPpbk.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void handleClick(View v) {
    switch (v.getId()) {
      case R.id.iv_hongbao:
        if (UserUtils.isLogin(this)) {
          // 红包领取列表
          startActivity(new Intent(this, ReceiveMoneyListActivity.class).putExtra("entId", entId));
        } else {
          // 跳转到登陆界面
          IntentUtils.openLoginFromBrowse(this);
        }
        break;
      case R.id.btn_allproduct:
         // Before the bottom-bar message the item is null, so the click is ignored; otherwise the
         // shared item is changed in place before it is sent.
         if (item!=null){
          item.setType("shop_seach");
          item.setName(webView.getTitle());
          item.setId(shopId);
          startActivity(new Intent(this, ProductListActivity.class).putExtra("item.key", item).putExtra("isFlashMedia", false));
        }
        break;
      case R.id.btn_ppbk:
        if (item!=null){
          // The bottom bar and the right icon are hidden because the brand page is loaded into
          // this same web view.
          llytShopHomeBottomBar.setVisibility(View.GONE);
          setRightImageVisibility(View.GONE);
          loadPage(webView, RequestUrl.getBrandUrl(item.getEntId(),shopId));
        }
        break;
      case R.id.btn_shop_stor:
        // categoryList is still null if the category request has not returned yet, failed, or came
        // back without a list.
        startActivity(new Intent(this, ShopCateGoryActivity.class).putExtra("hotBrandsItems", (Serializable) categoryList).putExtra("shopId", shopId));
        break;
      default:
        break;
    }
  }

  @SuppressWarnings("unused")
  private void consultMM() {
    // Chat needs a logged-in user and a non-empty entId on the item; if either is missing, the
    // user goes to login or sees an error toast.
    if (!UserUtils.isLogin(this)) {
      IntentUtils.openLoginActivity(this);
    } else {
      // 进入聊天页,传递一个对象
      if (item != null && !TextUtils.isEmpty(item.getEntId())) {
        ChatIntentUtils.go2ChatLoginOfShops(this, item.getEntId(),
            webView.getTitle(), item);
      } else {
        ToastUtils.showToast(this, R.string.data_error);
      }
    }

  }

  /**
   * 按键事件处理
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back goes through the web history only when the page is not an error page; from an error
    // page, back closes the screen.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()
        && webView.getUrl().indexOf("error.html") == -1) { // 表示按返回键
      webView.goBack(); // 后退
      return true; // 已处理
    }else if (keyCode == KeyEvent.KEYCODE_BACK ){
      // When this is the last activity, the home screen is opened with a cleared task before
      // finishing, so the user ends up on it.
      if (ActivityStackManager.getInstance().getActivityCount() == 1) {
        IntentUtils.openHomeScannerClearTask(this);
      }
      finish();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onClickTitleLeft(View v) {
    // Same rule as the back key, applied to the title's left button.
    if (webView.canGoBack() && webView.getUrl().indexOf("error.html") == -1) {
      webView.goBack(); // 后退
    } else {
      if (ActivityStackManager.getInstance().getActivityCount() == 1) {
        IntentUtils.openHomeScannerClearTask(this);
      }
      finish();
    }
  }

  @Override
  protected void onRightImageClick(View v) {
    // The popup gets the shared item and shopId plus the handler, so it can post messages back to
    // handleMessage.
    ShopHomeOperatePopupwindow operatePopupwindow = new ShopHomeOperatePopupwindow(this,item,shopId);
    operatePopupwindow.setHandler(handler);
    operatePopupwindow.showAsDropDown(v);

  }

  @Override
  public void finish() {
    super.finish();
  }


  //签约商家显示签约管理按钮逻辑
  private void isSign() {
    // && binds tighter than ||, so this is true when clientOp is "18" or when shopId contains
    // "310154" at an index above 0. For example, "a310154" gives 1 and matches, but "310154..."
    // gives 0 and does not.
    if (item!=null && item.getClientOp()!=null &&item.getClientOp().equals("18") || shopId.indexOf("310154")>0){
      btnPpbk.setText(R.string.shop_bottom_mune_sgint);
      btnPpbk.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_shop_hwgl),null,null);
      // This replaces the activity's listener, so later clicks on this button open the sign
      // management page instead of going to handleClick.
      btnPpbk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          llytShopHomeBottomBar.setVisibility(View.GONE);
          setRightImageVisibility(View.GONE);
          loadPage(webView, RequestUrl.getSgintGLUrl());
        }
      });
    }

  }

  private void setSignButton(Button btn){
    //取掉圆点显示
    btn.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    // Adds 16.5dp of vertical padding to make up for the height lost when the top drawable is
    // removed.
    int padding = ScreenUtils.dpToPxInt(this,16.5f);
    btn.setPadding(0,padding,0,padding);
    //设置灰色字体
    btn.setTextColor(Color.parseColor("#5d5d5d"));
    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f);
  }

  //店铺分类请求
  private void shopCategoryReq() {
    RequestParam param = new RequestParam();
    param.setMethod("getShopCateList");
    param.setId(shopId);
    JSONObject jsonObject = RequestJSONObject.buildBaseJson(this, param);
    String postUrl = AppConstant.getQueryFormUrl();
    // The whole request is sent as JSON in a single "para" form field.
    OkHttpUtils.post().url(postUrl).addParams("para", jsonObject.toString()).build()
        .execute(new GenericsCallback<CategoryGsonResult>(new JsonGenericsSerializator()) {
          @Override
          public void onError(Call call, Exception e, int id) {

          }

          @Override
          public void onResponse(CategoryGsonResult response, int id) {
             cateGsonResult = response;
            // The list is replaced only when every level of the response chain is present.
            if (cateGsonResult!=null && cateGsonResult.getPage()!=null && cateGsonResult.getPage().getDatas()!=null){
              categoryList = cateGsonResult.getPage().getDatas().getItems();
            }

          }
        });
  }
}
