/*
 * Lets script in a WebView drive the hosting activity: every public method is exposed with
 * @JavascriptInterface, and invoke decodes a '|'-separated command whose first field picks the
 * action. Each action either acts at once through the activity (starting screens, finishing it) or
 * wraps its fields, often in a JsCallBackParam, and posts a message keyed by an R.id value to the
 * handler, whose owner does the UI work. A few commands also return a string straight to the
 * script. The activity and handler are fixed at construction and shared by every method.
 */
package com.lorletia.iflashbuy.activity.html;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.chat.entity.gson.OrderItem;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.listener.ListTypeListener;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.pay.entity.PayParameter;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;
import com.lorletia.iflashbuy.utils.video.VideoUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import org.json.JSONObject;

public class JsToBrowser {

    /**
     * Receives every message posted here; the message object is a JsCallBackParam, String,
     * Integer, Boolean, Item, ShareEntity, PayParameter or the raw field array, depending on the
     * id. invoke uses it without a null check, while most other methods skip their work when it is
     * null.
     */
    private Handler handler;
    /**
     * Bridge methods are called by the WebView on its own background thread, so calls made on the
     * activity from here run on that thread.
     */
    private Activity activity;

    public JsToBrowser(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Field 0 is the command flag and later fields are its arguments, e.g. "33|URL" opens URL in a
     * new browser. Flag 1 returns the device id, flag 3 returns "0" or "1", and flags 45 and 54
     * return their looked-up value; every other command returns "".
     */
    @JavascriptInterface
    public String invoke(String args) {
        KLog.e("******JsToBrowser******", args);
        String revalue = "";
        try {
            // '|' is a regex metacharacter, hence the escape; split also drops trailing empty
            // fields, so "9|" gives one field and flag 9 falls back to its default.
            String[] funs = args.split("\\|");
            String flag = funs[0];
            // Each call gets a fresh param whose function is the flag; commands that post it fill
            // key, value or path, and flag 17 replaces the function with its callback name.
            JsCallBackParam jsParam = new JsCallBackParam();
            jsParam.setFunction(flag);
            if ("1000".equals(flag)) {
                // Flag 1000 runs a batch: field 1 holds sub-commands split on '#', with '-'
                // standing for '|'. E.g. "1000|3-k-v#90" runs invoke("3|k|v") and then
                // invoke("90"). Sub-call results are discarded, any '-' inside a sub-command's
                // data also becomes a separator, and fields after 1 are ignored.
                String[] funcs = funs[1].split("#");
                for (String func : funcs) {
                    // 递归时要进行字符替换
                    invoke(func.replaceAll("-", "|"));
                }
            } else if ("1".equals(flag)) {
                // Returned synchronously; no message is posted.
                return ((SGApplication) activity.getApplication()).getUuid();// 设备唯一标示
            } else if ("2".equals(flag)) {// 手机拨号
                // Field 1 becomes the param's key and field 2 its value for the number dialog
                // message.
                String numberParam = funs[1];
                String direct_call = funs[2];
                jsParam.setKey(numberParam);
                jsParam.setValue(direct_call);
                handler.obtainMessage(R.id.js_show_number_dialog, jsParam)
                        .sendToTarget();
            } else if ("3".equals(flag)) {// Js存储
                String key =
                        funs[1];
                Object value = funs[2];
                jsParam.setValue(value + "");
                // Stores the field-2 string under field 1 in the "js" cache; saveObject's result
                // maps to "0" for success and "1" for failure, which the script receives.
                boolean result = new DataFileCache("js").saveObject(key, value);
                if (result) {
                    return "0";
                } else {
                    return "1";
                }
            } else if ("4".equals(flag)) {// Js取值
                String key = funs[1];
                // Reads back what flag 3 stored under the same key; a non-String entry makes the
                // cast throw into the catch. The value reaches the page by callback message, not
                // by return value.
                Object object = new DataFileCache("js").loadObject(key);
                jsParam.setValue((String)object);
                jsParam.setKey(key);
                handler.obtainMessage(R.id.js_callback_function, jsParam).sendToTarget();
            } else if ("5".equals(flag)) {
                // 不处理
            } else if ("6".equals(flag)) {// 跳转类型和相应参数
                // Field 1 is a sub-type; any sub-type not listed below does nothing.
                String type = funs[1]; //type=6;商品详情
                if (type.equals("6")) {
                    String itemId = funs[2];
                    Item item = new Item();
                    item.setId(itemId);
                    // Product detail opens for the item id in field 2 with client op "3".
                    item.setClientOp("3");
                    IntentUtils.openProductInfoFlash(activity, item,false);
                } else if (type.equals("7")) { //扫描商品购物
                    IntentUtils.openHomeScannerMode3(activity);
                } else if (type.equals("8")) { // 首页
                    IntentUtils.openHomeScannerOnTop(activity);
                } else if (type.equals("9")) {// 用户优惠券
                    IntentUtils.openCouponOrLogin(activity);
                } else if (type.equals("10")) {
                    // 不处理
                } else if (type.equals("14")) {
                    // 不处理
                } else if (type.equals("15")) {
                    // 不处理
                } else if (type.equals("16")) { //扫描商品搜索
                    IntentUtils.openHomeScannerMode1(activity);
                } else if (type.equals("17")) {//登录

                    // Without a third field the plain login opens; with one, "1" opens the browse
                    // login for result 10010, "3" and "4" both open login for result 10012, and
                    // any other value posts js_login_back.
                    if (funs.length > 2) {
                        String changeAccount = funs[2];
                        if (changeAccount.equals("1")) {
                            IntentUtils.openLoginFromBrowseForResult10010(activity);
                        } else if (changeAccount.equals("3")) {
                            IntentUtils.openLoginForResult10012(activity);
                        } else if (changeAccount.equals("4")) {
                            IntentUtils.openLoginForResult10012(activity);
                        } else if (changeAccount.equals("5")) {
                            handler.obtainMessage(R.id.js_login_back).sendToTarget();
                        }else {
                            handler.obtainMessage(R.id.js_login_back).sendToTarget();

                        }
                    }else{
                        IntentUtils.openLoginFromBrowse(activity);
                    }
                } else if (type.equals("20")) {
                    handler.obtainMessage(R.id.js_show_shophome_circle).sendToTarget();
                } else if (type.equals("30")) { //增加收货地址
                    Item item = new Item();
                    // Optional field 2 goes in the item's type slot; the item is posted even when
                    // it has no field 2.
                    if (funs.length > 2) {
                        String addressId;
                        addressId = funs[2];
                        item.setType(addressId);
                    }
                    handler.obtainMessage(R.id.js_add_address, item).sendToTarget();
                } else if (type.equals("31")) { //修改收货地址
                    Item item = new Item();
                    if (funs.length > 2) {
                        String[] values;
                        // Field 2 is "id-default", e.g. "A7-1" gives id "A7" and type "1"; with no
                        // '-', only the id is set. Flags 30 and 31 post the same message id, 31
                        // filling the id and 30 only the type.
                        values = funs[2].split("-");
                        item.setId(values[0]); //addressId
                        if (values.length>1){
                            item.setType(values[1]); //默认地址
                        }
                    }
                    handler.obtainMessage(R.id.js_add_address, item).sendToTarget();
                }
            } else if ("7".equals(flag)) {// 调用照相机
                boolean isMulti = false;
                // Only a literal "1" in field 1 turns on multi-select; any other value, or no
                // field, leaves it off.
                if (funs.length > 1 && funs[1].equals("1")) {
                    isMulti = true;
                }
                SystemIntentUtils.captureMedia(activity, 1, isMulti);
            } else if ("8".equals(flag)) {// 调用图库
                boolean isCrop = false;
                // "1" picks through the crop library's picker, anything else through the plain
                // system picker.
                if (funs.length > 1 && funs[1].equals("1")) {
                    isCrop = true;
                }
                if (isCrop) // 裁切方法
                    Crop.pickImage(activity);
                else
                    // 不裁切方法
                    SystemIntentUtils.pickImage(activity);
            } else if ("9".equals(flag)) {// 上传图片
                // When the network check fails nothing is posted; no_prompt stays "1" unless field
                // 1 is present.
                if (NetworkState.isNetworkAvailable(activity, true)) {//判断网络是否可用
                    String no_prompt = "1";
                    if (funs.length > 1) {
                        no_prompt = funs[1];
                    }
                    handler.obtainMessage(R.id.js_show_upload_dialog, no_prompt)
                            .sendToTarget();
                }
            } else if ("10".equals(flag)) { //右上角icon 回调调用js方法
                String icon = funs[1];
                String value = funs[2];
                // Commands 10, 11 and 35 all put the icon in path and field 2 in value; they
                // differ only in the message id posted.
                jsParam.setPath(icon);
                jsParam.setValue(value);
                handler.obtainMessage(R.id.js_show_right_button_callBackFunction,
                        jsParam).sendToTarget();
            } else if ("11".equals(flag)) { //右上角icon 跳转url
                String icon = funs[1];
                String value = funs[2];
                jsParam.setPath(icon);
                jsParam.setValue(value);
                handler.obtainMessage(R.id.js_show_right_button_url, jsParam)
                        .sendToTarget();
            } else if ("13".equals(flag)) { //调用银联
                String values = funs[1];
                System.out.println(values);
                handler.obtainMessage(R.id.js_invoke_unionpay, values)
                        .sendToTarget();
            } else if ("14".equals(flag)) { //调用阿里
                String values = funs[1];
                handler.obtainMessage(R.id.js_invoke_alipay, values)
                        .sendToTarget();
            } else if ("15".equals(flag)) { //调用系统拨号功能 静态拨号
                String values = funs[1];
                SystemIntentUtils.dialPhone(activity, values);
            } else if ("17".equals(flag)) { //调用视频
                String callback = funs[1];
                String values = funs[2];
                // The callback replaces the flag as the param's function, but this param is not
                // posted; VideoUtil gets the values and callback directly.
                jsParam.setFunction(callback);
                jsParam.setValue(values);
                if (NetworkState.isNetworkAvailable(activity, true)) {//判断网络是否可用
                    VideoUtil.openVideo(activity, values, callback);
                }
            } else if ("18".equals(flag)) { // 更新购物车数量
                // A non-numeric field throws NumberFormatException, caught below, so nothing is
                // posted.
                int number = Integer.parseInt(funs[1]);
                handler.obtainMessage(R.id.js_update_shopcar_number, number)
                        .sendToTarget();
            } else if ("20".equals(flag)) { // 关闭当前页面
                // Finishes without setting a result, unlike flags 34, 49 and 53, which set
                // RESULT_OK first.
                activity.finish();
            } else if ("21".equals(flag)) { // 清除浏览历史
                handler.obtainMessage(R.id.js_webview_clear_history)
                        .sendToTarget();
            } else if ("22".equals(flag)) { // 店铺首页控制底部toolbar
                // The whole field array is posted, flag included, so command field 1 is element 1
                // of the posted array.
                handler.obtainMessage(R.id.js_show_shophome_bottombar, funs).sendToTarget();
            } else if ("33".equals(flag)) { // 打开新的浏览器
                String url = funs[1];
                IntentUtils.openItemBrowser(activity, url);
            } else if ("34".equals(flag)) { // 关闭页面，返回结果
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if ("35".equals(flag)) { // 右侧按钮图片 点击跳转到指定的URL
                String icon = funs[1];
                String url = funs[2];
                jsParam.setPath(icon);
                jsParam.setValue(url);
                handler.obtainMessage(R.id.js_show_right_button_action, jsParam)
                        .sendToTarget();
            } else if ("36".equals(flag)) { // 调用短信联系人
                String phone = funs[1];
                String body = funs[2];
                SystemIntentUtils.sendSms(activity, phone, body);
            } else if ("37".equals(flag)) {

            } else if ("38".equals(flag)) { // 打开系统自带浏览器
                String url = funs[1];
                SystemIntentUtils.openUrl(activity, url);
            } else if ("41".equals(flag)) { // 从底部弹出UIDatePickerModeDate选择器
                // Only the flag-bearing param is posted; no fields are read.
                handler.obtainMessage(R.id.js_show_pickerdate_dialog, jsParam)
                        .sendToTarget();
            } else if ("42".equals(flag)) {

            } else if ("43".equals(flag)) { // 联动支付

                // Needs fields 1 to 3: URL, callback name and function name, stored in value, key
                // and path respectively.
                String url = funs[1];
                String callBackFunction = funs[2];
                String funName = funs[3];
                jsParam.setValue(url);
                jsParam.setPath(funName);
                jsParam.setKey(callBackFunction);
                handler.obtainMessage(R.id.js_invoke_umpay, jsParam)
                        .sendToTarget();
            } else if ("44".equals(flag)) { // 打开详情图片
                String images = funs[1];
                // Field 1 is a comma-separated list of image URLs.
                IntentUtils.openImages(activity, images.split(","));

            } else if ("45".equals(flag)) { // 获得当前应用的版本号
                // The version is both sent as a callback and returned, so the script can use
                // either.
                revalue = SystemIntentUtils.getVersionName(activity);
                jsParam.setValue(revalue);
                handler.obtainMessage(R.id.js_callback_function, jsParam)
                        .sendToTarget();
                return revalue;
            } else if ("46".equals(flag)) {

            } else if ("47".equals(flag)) { // 修改密码
                handler.obtainMessage(R.id.js_show_password_dialog, jsParam)
                        .sendToTarget();
            } else if ("48".equals(flag)) { // 聊天窗口
                // Fields 1 and 2 must exist, or the lookup throws before the contact screen opens.
                String html = funs[1];
                String callback = funs[2];
                IntentUtils.openContactService(activity, 0);

            } else if ("49".equals(flag)) { // 关闭当前页面
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if ("51".equals(flag)) { // 输入手机验证码
                jsParam.setValue(funs[1] + "");
                handler.obtainMessage(R.id.js_show_code_dialog, jsParam).sendToTarget();
            } else if ("52".equals(flag)) { // 打开html文件
                String url = funs[1];
                IntentUtils.openBrowserForResult10014(activity,url);
            } else if ("53".equals(flag)) { // 关闭当前页面
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if ("54".equals(flag)) { // 获取聊天用户名
                // Same pattern as flag 45: the account name is posted as a callback and also
                // returned.
                revalue = UserUtils.getChatAccountName(activity);
                jsParam.setValue(revalue);
                handler.obtainMessage(R.id.js_callback_function, jsParam).sendToTarget();
                return revalue;
            } else if ("59".equals(flag)) { // 点击跳我的收藏页面Item类型
                IntentUtils.openFavoriteAtIndex(activity, 2);
            } else if ("61".equals(flag)) { // 点击我的收藏页面商铺类型cell时调用
                IntentUtils.openFavoriteAtIndex(activity, 1);
            } else if ("87".equals(flag)) { // 显示微信出口loading
                handler.obtainMessage(R.id.js_show_wechat_exit).sendToTarget();
            } else if ("88".equals(flag)) { // 根据payload走sdk微信
                // Without a payload field the command is silently ignored, whereas flag 91 shows a
                // toast.
                if (funs.length > 1) {
                    String payload = funs[1];
                    handler.obtainMessage(R.id.js_show_weixin_pay,payload).sendToTarget();
                }
            } else if ("89".equals(flag)) { // 显示正在加载loading
                handler.obtainMessage(R.id.js_show_loading).sendToTarget();
            } else if ("90".equals(flag)) { // 隐藏正在加载loading
                handler.obtainMessage(R.id.js_hiden_loading).sendToTarget();
            } else if ("91".equals(flag)) { // 银联调起
                if (funs.length > 1) {
                    String payload = funs[1];
                    handler.obtainMessage(R.id.js_invoke_new_unionpay,payload).sendToTarget();
                }else {
                    // The toast is posted to run on the handler's thread instead of the bridge's
                    // background thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(activity,"调用银联参数不对");
                        }
                    });
                }
            } else if ("121".equals(flag)) { // 打开新url
                // Opens the URL in a new browser and finishes this one, so the new page takes its
                // place.
                String url = funs[1];
                IntentUtils.openItemBrowser(activity,url);
                activity.finish();
            } else if ("126".equals(flag)) {
                String json = funs[1];
                // Field 1 is JSON; bad JSON or a missing entId throws JSONException, caught below.
                JSONObject jsonObject = new JSONObject(json);
                String entId = jsonObject.getString("entId");
                handler.obtainMessage(R.id.js_show_red_money,entId).sendToTarget();
            } else if ("201".equals(flag)) {
                // Needs fields 1 to 3: feed type, entId and data.
                String feedType = funs[1];
                String entId = funs[2];
                String data = funs[3];

                // Empty data shows the data error toast; otherwise a logged-out user is sent to
                // login and nothing else happens.
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.show(activity, R.string.data_error);
                } else {
                    if (!UserUtils.isLogin(activity)) { //判断是否登录
                        IntentUtils.openLoginActivity(activity);
                    } else {
                        // Types 3 and 0 do nothing; 5 opens chat with the jid taken from data; 2
                        // parses data as an OrderItem and 6 as an Item; any other type opens chat
                        // only when a non-empty jid is found.
                        if (feedType.equals("3") || feedType.equals("0")) {
                            // 不处理
                        } else if (feedType.equals("5")) {
                            String jid = getJid(data);

                            NavigationUtils.openChatLoginToJid(activity,jid,entId);
                        } else if (feedType.equals("2")) {
                            OrderItem orderItem = new Gson().fromJson(data,
                                    OrderItem.class);
                            // A null parse or an order without an entId shows the data error toast
                            // instead of opening the list.
                            if (orderItem == null || TextUtils.isEmpty(orderItem
                                    .getEntId())) {
                                ToastUtils.show(activity, R.string.data_error);
                            } else {
                                NavigationUtils.openCategoryProductList(activity, orderItem
                                        .getEntId(), entId);
                            }
                        } else if (feedType.equals("6")) {
                            Item item = new Gson().fromJson(data,
                                    Item.class);
                            if (!UserUtils.isLogin(activity)) { //判断是否登录
                                IntentUtils.openLoginActivity(activity);
                            } else {
                                IntentUtils.openShopInfoById(activity, item.getEntId());
                            }
                        } else {
                            String jid = getJid(data);
                            if (!TextUtils.isEmpty(jid)) {
                                NavigationUtils.openChatLoginToJid(activity,jid,entId);
                            }
                        }
                    }
                }

            }else if ("202".equals(flag)
                    || "203".equals(flag)
                    || "204".equals(flag)
                    || "206".equals(flag)
                    || "207".equals(flag)) {
                // 不处理
            } else if ("122".equals(flag)) {
                // Fields 1 to 6 fill id, client op, image, name, URL and type in that order, each
                // only if present, so "122|42|3" sets just id and client op.
                Item item = new Item();
                if (funs.length > 1) {
                    String id;
                    id = funs[1];
                    item.setId(id);
                }
                if (funs.length > 2) {
                    String clientOp;
                    clientOp = funs[2];
                    item.setClientOp(clientOp);
                }
                if (funs.length > 3) {
                    String image = funs[3];
                    item.setImage(image);
                }
                if (funs.length > 4) {
                    String name = funs[4];
                    item.setName(name);
                }
                if (funs.length > 5) {
                    String url = funs[5];
                    item.setUrl(url);
                }
                if (funs.length > 6) {
                    String type = funs[6];
                    item.setType(type);
                }
                ListTypeListener.openItem(activity, item);
            } else if ("301".equals(flag)) { // 图片预览
                // Field 1 is JSON with an imgUrl; that single image opens at index 0.
                JSONObject jsonObject = new JSONObject(funs[1]);
                String url = jsonObject.getString("imgUrl");
                String[] url_array = new String[1];
                url_array[0] = url;
                IntentUtils.openImagesAtIndex(activity, 0, url_array);
            } else if ("92".equals(flag)) { // 选择支付方式，结算页面
                handler.obtainMessage(R.id.js_choose_pay).sendToTarget();
            } else if ("121".equals(flag)) { //打开新的webview
                String url = funs[1];
                IntentUtils.openItemBrowser(activity, url);
                activity.finish();
            } else if ("200".equals(flag)) {
                String s = funs[1];
                // The pay module parses field 1 into a PayParameter, which is posted as returned.
                PayParameter parameter = AppModule.INS.payModule().parsePayParameter(s);
                handler.obtainMessage(R.id.js_pay_parameter, parameter).sendToTarget();
            } else if ("1001".equals(flag)) {
                String order = funs[1];
                // Flags 1001 to 1003 post field 1 only when it is non-empty; flag 1004 reads no
                // field.
                if (!TextUtils.isEmpty(order)) {
                    handler.obtainMessage(R.id.js_refund_apply, order).sendToTarget();
                }
            } else if ("1002".equals(flag)) {
                String refundId = funs[1];
                if (!TextUtils.isEmpty(refundId)) {
                    handler.obtainMessage(R.id.js_refund_detail, refundId).sendToTarget();
                }
            }else if ("1003".equals(flag)) {
                String transId = funs[1];
                if (!TextUtils.isEmpty(transId)) {
                    handler.obtainMessage(R.id.js_detail_order, transId).sendToTarget();
                }
            }else if ("1004".equals(flag)) {
                IntentUtils.openOrderActivity(activity, 0);
            }
            // Commands without their own return end here and give "" to the script.
            return "";
        } catch (Exception e) {
            // Any failure in decoding or acting ends here, including a missing field
            // (ArrayIndexOutOfBoundsException); revalue is still "" unless flag 45 or 54 had
            // already set it.
            e.printStackTrace();
            KLog.e("JsToBrowner",e);
        }
        return revalue;
    }

    @JavascriptInterface
    public void openNewBrowser(String url){
        IntentUtils.openItemBrowser(activity,url);
    }

    @JavascriptInterface
    public void gotoActivity(String id) {
        NavigationUtils.openTopic(activity, id, "", "", "", "", "");

    }

    /**
     * Does nothing without a handler; note the argument order differs from ShareEntity's
     * constructor, which takes icon first.
     */
    @JavascriptInterface
    public void setShareArgs(String title, String desc, String icon, String url) {
        if (handler != null) {
            ShareEntity entity = new ShareEntity(icon, title, desc, url);
            handler.obtainMessage(R.id.js_set_share_args, entity).sendToTarget();
        }
    }

    @JavascriptInterface
    public void gotoLogin() {
        IntentUtils.openLoginForResult10004(activity);
    }

    @JavascriptInterface
    public void gotoActivityGoods(String id) {
        NavigationUtils.
                openNewChoice(activity, id, "", "", false);
    }

    @JavascriptInterface
    public void gotoDaylyGoods() {
        NavigationUtils.openNewArrivals(activity, "", "", false);

    }

    @JavascriptInterface
    public void gotoSpecialGoods(String specialTopicId) {
        NavigationUtils.openSubjectSpecialty(activity, specialTopicId, "", "", false);
    }

    @JavascriptInterface
    public void gotoNewUserGoods(String tagsId) {
        NavigationUtils.openNewUserArea(activity, tagsId, "", "", false);

    }

    @JavascriptInterface
    public void gotoBannerGoods(String id) {
        IntentUtils.openMoreProductActivity(activity, id, "", "", false);
    }

    @JavascriptInterface
    public void gotoHomePage() {
        IntentUtils.openHomeScannerOnTop(activity);
    }

    /**
     * Logged-in users go to the cart and others to the login screen; gotoCoupon follows the same
     * pattern.
     */
    @JavascriptInterface
    public void gotoShopcart() {
        if (UserUtils.isLogin(activity)) {
            IntentUtils.openShoppingTrolleyActivity(activity);
        } else {
            IntentUtils.openLoginActivity(activity);
        }
    }

    @JavascriptInterface
    public void gotoFlashSale() {
        IntentUtils.openFlashSaleActivity(activity, false, "", "");
    }

    @JavascriptInterface
    public void gotoModuleGoods(String flag, String title) {
        // An empty or null flag opens nothing; gotoCategoryGoods applies the same check.
        if (!TextUtils.isEmpty(flag)) {
            NavigationUtils.
                    openHomeProductList(activity, "" + flag, title);
        }
    }

    @JavascriptInterface
    public void gotoCategoryGoods(String flag, String title) {
        if (!TextUtils.isEmpty(flag)) {
            IntentUtils.openMoreProductActivity(activity, "" + flag, title, "",
                    false);
        }
    }

    @JavascriptInterface
    public void closeCurrentPage() {
        // Closing goes through the handler as a message rather than finishing here as invoke's
        // close commands do.
        if (handler != null) {
            handler.sendEmptyMessage(R.id.js_close_page);
        }
    }

    @JavascriptInterface
    public void setWebViewTitle(String title) {
        if (handler != null) {
            handler.obtainMessage(R.id.refreshTitle, title).sendToTarget();
        }
    }

    @JavascriptInterface
    public void gotoCoupon() {
        if (UserUtils.isLogin(activity)) {
            IntentUtils.openCouponOrLogin(activity);
        } else {
            IntentUtils.openLoginActivity(activity);
        }
    }

    /**
     * @param isBanWXCircle  不允许分享到朋友圈
     */
    @JavascriptInterface
    public void gotoShare(String img, String title, String content,
                          String shareUrl, boolean isBanWXCircle) {
        if (handler != null) {
            ShareEntity entity = new ShareEntity(img, title, content, shareUrl);
            entity.setBanWXCircle(isBanWXCircle);
            handler.obtainMessage(R.id.js_goto_share, entity).sendToTarget();
        }
    }

    @JavascriptInterface
    public void showShareButton(boolean isShow) {
        if (handler != null) {
            handler.obtainMessage(R.id.js_show_share, isShow).sendToTarget();
        }
    }

    /**
     * The token is not returned; it reaches the page only through the js_send_token message, and
     * nothing is sent when there is no handler.
     */
    @JavascriptInterface
    public void getToken() {
        if (handler != null) {
            // The application context must be an SGApplication, or this cast throws.
            SGApplication sgApplication = (SGApplication) activity
                    .getApplicationContext();
            String scanToken = sgApplication.getToken();
            handler.obtainMessage(R.id.js_send_token, scanToken)
                    .sendToTarget();
        }
    }

    @JavascriptInterface
    public void gotoGoodDetail(String id) {
        // Empty or null ids are ignored, as in gotoStore.
        if (!TextUtils.isEmpty(id)) {
            NavigationUtils.openItemNoScan(activity,id, "", "", "", "", "", "",false);
        }
    }

    @JavascriptInterface
    public void gotoStore(String id) {
        if (!TextUtils.isEmpty(id)) {
            IntentUtils.openShopInfoWithResource(activity, id, "", "", "", "", false);
        }
    }

    // 取"@"之前的部分作为jid
    private String getJid(String data) {
        // E.g. "u1@host" gives "u1", data with no '@' comes back whole, and a string made only of
        // '@' splits to an empty array, which yields "".
        String[] parts = data.split("@");
        return parts != null && parts.length > 0 ? parts[0] : "";
    }

}
