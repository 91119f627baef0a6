/*
 * Static helpers that turn ids, names and tracking fields into an Android Intent and start the
 * matching screen, so callers never build intents themselves. navigateByType is the dispatcher: it
 * reads a type code, logs an analytics event and forwards to one of the open methods below or to
 * IntentUtils. Most list screens share the extra keys more_product_id, more_product_name,
 * resourceId, resourceType and isRequest, so a receiving activity can read them the same way. The
 * class has no fields and keeps no state between calls. Methods that use startActivityForResult
 * fix a request code that the caller's onActivityResult must match. Chat screens come in login and
 * direct-chat pairs that share a chat_type code.
 */
package com.lorletia.newiflash.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.category.CategoryProductListActivity;
import com.lorletia.iflashbuy.activity.category.HomeProductListActivity;
import com.lorletia.iflashbuy.activity.mashanghua.bargain.BargainListNewActivity;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponCenterActivity;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponProductListActivity;
import com.lorletia.iflashbuy.activity.mashanghua.oversea.moreproduct.OverSeaMoreProductActivity;
import com.lorletia.iflashbuy.activity.mashanghua.topic.TopicActivity;
import com.lorletia.iflashbuy.activity.mashanghua.topic.TopicProductListActivity;
import com.lorletia.iflashbuy.activity.search.SearchMoreProductActivity;
import com.lorletia.iflashbuy.chat.activity.ChatHomeActivity;
import com.lorletia.iflashbuy.chat.activity.ChatLoginActivity;
import com.lorletia.iflashbuy.chat.activity.ChatSingleActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.newiflash.home.HomeCategoryListActivity;
import com.lorletia.newiflash.returns.ImagePreViewActivity;
import com.lorletia.newiflash.returns.OrderTraceActivity;
import com.lorletia.newiflash.returns.RefundApplyActivity;
import com.lorletia.newiflash.returns.RefundEditActivity;
import com.lorletia.newiflash.returns.RefundNewDetailActivity;
import com.lorletia.newiflash.returns.entity.RefundDetail;
import com.lorletia.newiflash.returns.entity.RefundProduct;
import com.lorletia.newiflash.sencond.choice.NewChoiceActivity;
import com.lorletia.newiflash.sencond.entry.EntryDetailActivity;
import com.lorletia.newiflash.sencond.newwelfare.NewUserAreaDetailActivity;
import com.lorletia.newiflash.sencond.specialty.SubjectSpecialtyActivity;
import com.lorletia.newiflash.sencond.upnew.UpNewProductActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跳转工具类
 */

public class NavigationUtils {

    //根据传进来的type进行跳转
    public static void navigateByType(Context context, String dataId, String itemId, String url, String type, String name, String eventKey){
        // A null or empty type does nothing and logs nothing. A type with no case, "7" for
        // example, also falls through the switch silently.
        if(!TextUtils.isEmpty(type)) {
            // String switch compares with equals. Every case except "8" logs through
            // BuryPointModule with the caller's eventKey and a readable label before it navigates.
            switch (type) {
                case "1":
                    BuryPointModule.INSTANCE.ymCustomModule(context,eventKey,"自定义页面-id："+itemId);
                    IntentUtils.openCustomActivity(context, itemId);
                    break;
                case "2":
                    BuryPointModule.INSTANCE.ymCustomModule(context,eventKey,"品类-id："+itemId+"_name:"+name);
                    // The empty-string concatenation turns a null itemId into the text "null"
                    // rather than passing null on.
                    openHomeCategoryList(context, "" + itemId, name);
                    break;
                case "3":
                    BuryPointModule.INSTANCE.ymCustomModule(context,eventKey,"商店-id："+itemId);
                    IntentUtils.openShopInfoById(context,itemId);
                    break;
                case "4":
                    BuryPointModule.INSTANCE.ymCustomModule(context,eventKey,"商品列表-id："+dataId);
                    // A missing or comma-separated itemId means a list. For example, itemId
                    // "12,34" opens the list for dataId, while itemId "12" opens product 12
                    // directly.
                    if (TextUtils.isEmpty(itemId) || itemId.contains(",")) {
                        openHomeProductList(context,dataId,name);
                    }else  {
                        openItemById(context, itemId);
                    }
                    break;
                case "5":
                    BuryPointModule.INSTANCE.ymCustomModule(context,eventKey,"H5-url："+url);
                    // url must be non-null here, or contains throws NullPointerException. The
                    // checks run in order and the first matching substring wins. A url with none
                    // of these paths opens in the in-app browser.
                    if (url.contains("/activitys/promote/special")) {
                        IntentUtils.openNewUserAreaOrLogin(context);
                    } else if (url.contains("/fightGroup/special")) {
                        // The cast requires context to be an Activity, and the same holds for the
                        // browser branch below. Passing an application context throws
                        // ClassCastException.
                        IntentUtils.openGroupBuyingActivity((Activity) context);
                    } else if (url.contains("/activitys/bargain/special")) {
                        openBargainList(context);
                    } else if (url.contains("/couponCenter")) {
                        IntentUtils.openCouponCenterActivity(context);
                    } else {
                        // itemId becomes the browser item's source id, with no image, and name
                        // becomes the title.
                        openWebUrl((Activity) context, itemId, "", name, url);
                    }
                    break;
                case "6":
                    // With no coupon id the user lands on the coupon center. With an id, the
                    // coupon is claimed in place without leaving the current screen.
                    if(TextUtils.isEmpty(itemId)) {
                        BuryPointModule.INSTANCE.ymCustomModule(context,eventKey,"领卷中心");
                        openCouponCenter(context);
                    } else {
                        // The callback shows msg whether ok is true or false. The result flag
                        // itself is not checked.
                        AppModule.INS.shopModule().receiveCouponById(context, itemId, "", (ok, msg) ->
                        {
                            ToastUtils.show(context,msg);
                        });
                    }
                    break;
                case "8":
                    // Type "8" logs no analytics event and only navigates when itemId is
                    // non-empty.
                    if(!TextUtils.isEmpty(itemId)) {
                        IntentUtils.openHomeBaseActivity(context, itemId, name);
                    }
                    break;
            }
        }
    }

    //=============Scan ===============

    public static void openItemWithScanFlag(Context context, String id, String entId, String name, String resourceId, String resourceType, String resourceSubType, String resourceSubChildType, boolean isClientOrder){
        // Builds the product item field by field and opens the product page. It matches
        // openItemNoScan except for the scan flag set below.
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setImage(entId);
        item.setResourceId(resourceId);
        item.setResourceType(resourceType);
        item.setResourceSubChildType(resourceSubChildType);
        item.setResourceSubType(resourceSubType);
        item.setRequest(isClientOrder);
        // The scan flag of 1 is the only difference from openItemNoScan, so the product page can
        // tell a scanned entry from a normal one.
        item.setScanFlag(1);
        IntentUtils.openProductInfoFlash(context, item,false);
        return;
    }

    //=============品类===============

    public static void openHomeCategoryList(Context context, String id, String name){
        // HomeCategoryListActivity reads these two keys. The same key names are reused by most
        // list screens in this class.
        Intent intent = new Intent(context, HomeCategoryListActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        context.startActivity(intent);
    }

    //============== 产品列表 ============

    public static void openHomeProductList(Context context, String id, String name){
        // The fully qualified name is the same HomeProductListActivity class that is imported
        // above.
        Intent intent = new Intent(context, com.lorletia.iflashbuy.activity.category.HomeProductListActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        context.startActivity(intent);
    }

    //新人专享
    public static void openNewUserArea(Context context, String id, String name, String resourceType, boolean isClientOrder){
        // The id is sent twice, as more_product_id for loading and as resourceId for tracking. The
        // same pattern appears in openSearchProducts, openOverseaProducts and
        // openSubjectSpecialty.
        Intent intent = new Intent(context, NewUserAreaDetailActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceId", id);
        intent.putExtra("isRequest", isClientOrder);
        context.startActivity(intent);
    }


    //=============退款退货===============

    //订单跟踪页面跳转
    public static void openOrderTrace(Activity activity, String orderId, String refundId) {
        // Request code 10004 is shared with openRefundDetail, so one result handler serves both
        // screens.
        Intent intent = new Intent(activity, OrderTraceActivity.class);
        intent.putExtra(AppConstant.ORDER_ID_KEY, orderId);
        intent.putExtra("RefundNO", refundId);
        activity.startActivityForResult(intent, 10004);
    }
    public static void openRefundApply(Activity activity, String orderId, String productId) {
        Intent intent = new Intent(activity, RefundApplyActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("productId", productId);
        // Request code 31 is shared with openRefundApplyWithProducts. openRefundApplyWithDetail
        // starts the same screen without asking for a result.
        activity.startActivityForResult(intent, 31);
    }

    /**
     * 图片选择
     *
     * @param activity
     */
    public static void pickImage(Activity activity) {
        // GET_CONTENT with CATEGORY_OPENABLE restricts choices to image content that can be opened
        // as a stream.
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setType("image/*");
        // Both branches start the same intent and only the request code differs. The result
        // handler must accept 3 on KitKat and later and 0 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(openAlbumIntent, 3);//KITKAT
        } else {
            activity.startActivityForResult(openAlbumIntent, 0);//低于4.4版本
        }
    }

    //搜索结果页面

    public static void openSearchProducts(Context context, String id, String name, String resourceType, boolean isClientOrder){
        Intent intent = new Intent(context, SearchMoreProductActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceId", id);
        intent.putExtra("isRequest", isClientOrder);
        context.startActivity(intent);
    }

    //海淘目录
    public static void openOverseaProducts(Context context, String id, String name, String resourceType, boolean isClientOrder){
        Intent intent = new Intent(context, OverSeaMoreProductActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceId", id);
        intent.putExtra("isRequest", isClientOrder);
        context.startActivity(intent);
    }

    //新货价到
    public static void openNewArrivals(Context context, String resourceId, String resourceType, boolean isClientOrder){
        // The title is fixed and no more_product_id is sent, so the screen relies on resourceId
        // and resourceType.
        Intent intent = new Intent(context, UpNewProductActivity.class);
        intent.putExtra("more_product_name", "新货价到");
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("isRequest", isClientOrder);
        intent.putExtra("resourceId", resourceId);
        context.startActivity(intent);
    }

    //EntryDetail 显示元素入口页面
    public static void openEntryDetail(Activity activity, String moreProductId, String moreProductName, String resourceType, boolean isClientOrder){

        // moreProductId serves as both the display id and the tracking resourceId. This method
        // takes an Activity rather than a generic Context.
        Intent intent = new Intent(activity, EntryDetailActivity.class);
        intent.putExtra("more_product_id", moreProductId);
        intent.putExtra("more_product_name", moreProductName);
        intent.putExtra("resourceId", moreProductId);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("isRequest", isClientOrder);
        activity.startActivity(intent);
    }

    //新品精选
    public static void openNewChoice(Context context, String id, String resourceId, String resourceType, boolean isClientOrder){
        // Unlike the other list openers, no name extra is sent. id and resourceId are separate
        // arguments here.
        Intent intent = new Intent(context, NewChoiceActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("isRequest", isClientOrder);
        context.startActivity(intent);
    }

    //专题商品列表
    public static void openTopicProducts(Activity activity, String sourceId, int sourceType, int entryType, String name, String resourceId, String resourceType, String resourceSubType, String resourceSubChildType, boolean isClientOrder) {
        // entryType and sourceType go in as ints, so the receiver must read them with getIntExtra.
        // sourceType is stored under SPECIAL_MENU_ID.
        Intent intent = new Intent(activity, TopicProductListActivity.class);
        intent.putExtra("FIRST_PAGE_TYPE",entryType);
        intent.putExtra("SPECIAL_ID", sourceId);
        intent.putExtra("SPECIAL_MENU_ID", sourceType);
        intent.putExtra("more_product_name", name);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceSubType", resourceSubType);
        intent.putExtra("resourceSubChildType", resourceSubChildType);
        intent.putExtra("isRequest", isClientOrder);
        activity.startActivity(intent);
    }

    /**
     * 通过品类ID进入抢购で产品列表
     * @param context
     * @param id
     * @param name
     * @param subjectId
     * @param resourceType
     */
    public static void openCategoryProductsByType(Context context, String id, String name, String subjectId, String resourceType, String resourceSubType, String resourceSubChildType, boolean isClientOrder) {
        // subjectId, not id, becomes resourceId, so the list id and the tracking id can differ.
        Intent intent = new Intent(context, CategoryProductListActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        intent.putExtra("resourceId", subjectId);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceSubType", resourceSubType);
        intent.putExtra("resourceSubChildType", resourceSubChildType);
        intent.putExtra("isRequest", isClientOrder);
        context.startActivity(intent);
    }

    //=============品类===============

    public static void openCategoryProductList(Context context, String id, String name){
        // Opens the same screen as openCategoryProductsByType but sends no tracking extras.
        Intent intent = new Intent(context, CategoryProductListActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        context.startActivity(intent);
    }
    //============== 产品列表 ============

    public static void openHomeProductListByIds(Context context, String id,String ids, String name){
        // Adds more_product_ids on top of the single id, so the list can be given several product
        // ids at once.
        Intent intent = new Intent(context, HomeProductListActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_ids", ids);
        intent.putExtra("more_product_name", name);
        context.startActivity(intent);
    }

    public static void openRefundApplyWithProducts(Activity activity,String orderId, List<String> productIds){
        Intent intent = new Intent(activity, RefundApplyActivity.class);
        intent.putExtra("orderId", orderId);
        // The cast needs a Serializable list such as ArrayList. Other List implementations throw
        // ClassCastException here.
        intent.putExtra("productId_list", (Serializable) productIds);
        activity.startActivityForResult(intent, 31);
    }

    public static void openRefundDetail(Activity activity, String refundId) {
        Intent intent = new Intent(activity, RefundNewDetailActivity.class);
        intent.putExtra("RefundId", refundId);
        // Uses request code 10004, the same code as openOrderTrace.
        activity.startActivityForResult(intent, 10004);
    }

    public static void openRefundApplyWithDetail(Activity activity, String refundId, RefundDetail refundDetail){
        Intent intent = new Intent(activity, RefundApplyActivity.class);
        intent.putExtra("RefundId", refundId);
        // This putExtra compiles only because RefundDetail is Serializable or Parcelable. This
        // launch asks for no result, unlike the other RefundApplyActivity entries.
        intent.putExtra("RefundDetail", refundDetail);
        activity.startActivity(intent);
    }

    //查看大图
    public static void openImagePreview(Activity activity, String filePath){
        Intent intent = new Intent(activity, ImagePreViewActivity.class);
        intent.putExtra("ImagePath", filePath);
        activity.startActivity(intent);
    }

    //显示退货商品编辑列表
    public static void openRefundEdit(Activity activity, ArrayList<RefundProduct> goodsArrayList){
        Intent intent = new Intent(activity, RefundEditActivity.class);
        // The ArrayList travels as a Serializable, so every RefundProduct must be serializable
        // too. The edited list comes back under request code 11.
        intent.putExtra("edit_goods_list", goodsArrayList);
        activity.startActivityForResult(intent, 11);
    }

    public static void openWebUrl(Activity activity, String sourceId, String image, String title, String url){
        Item item = new Item();
        // String.valueOf turns a null sourceId into "null". The same value fills both id and
        // entId.
        item.setId(String.valueOf(sourceId));
        item.setEntId(String.valueOf(sourceId));
        item.setImage(image);
        item.setName(title);
        item.setUrl(url);
        // The browser gets the item plus its url as a separate argument.
        IntentUtils.openItemBrowserWithUrl(activity,item,item.getUrl());
    }

    public static void shareWebUrl(Activity activity, String sourceId, String image, String title, String url, String shareImg, String shareTitle, String shareDesc){
        Item item = new Item();
        item.setId(String.valueOf(sourceId));
        item.setImage(image);
        item.setName(title);
        // Marks the page as shareable with client op "17" and share fields. The share url is
        // always the page url.
        item.setClientOp("17");
        item.setUrl(url);
        item.setShareImg(shareImg);
        item.setShareTitle(shareTitle);
        item.setShareDesc(shareDesc);
        item.setShareUrl(url);
        IntentUtils.openItemBrowserWithUrl(activity,item,item.getUrl());
    }

    public static void openItemBasic(Context context, String productId, String productImg, String productName){
        // Only id, name and image are set, and every other item field keeps its default.
        Item item = new Item();
        item.setId(productId);
        item.setName(productName);
        item.setImage(productImg);
        IntentUtils.openProductInfoFlash(context, item,false);
        return;
    }

    public static void openItemNoScan(Context context, String id, String entId, String name, String resourceId, String resourceType, String resourceSubType, String resourceSubChildType, boolean isClientOrder){
        // Same item as openItemWithScanFlag, but the scan flag is never set.
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setImage(entId);
        item.setResourceId(resourceId);
        item.setResourceType(resourceType);
        item.setResourceSubChildType(resourceSubChildType);
        item.setResourceSubType(resourceSubType);
        item.setRequest(isClientOrder);
        IntentUtils.openProductInfoFlash(context, item,false);
        return;
    }

    public static void openSubjectSpecialty(Context context, String id, String name, String resourceType, boolean isClientOrder){
        // Same extras layout as openSearchProducts, aimed at SubjectSpecialtyActivity.
        Intent intent = new Intent(context, SubjectSpecialtyActivity.class);
        intent.putExtra("more_product_id", id);
        intent.putExtra("more_product_name", name);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceId", id);
        intent.putExtra("isRequest", isClientOrder);
        context.startActivity(intent);
    }

    public static void openItemById(Context context, String id){
        // Fields are filled with empty strings rather than left unset, and the request flag is
        // forced to false.
        Item item = new Item();
        item.setId(id);
        item.setName("");
        item.setImage("");
        item.setResourceId("");
        item.setResourceType("");
        item.setResourceSubChildType("");
        item.setResourceSubType("");
        item.setRequest(false);
        IntentUtils.openProductInfoFlash(context, item,false);
        return;
    }

    public static void openCouponProducts(Context context, String couponId, String couponName){
        // The coupon id and name reuse the generic list keys.
        Intent intent = new Intent(context, CouponProductListActivity.class);
        intent.putExtra("more_product_id", couponId);
        intent.putExtra("more_product_name", couponName);
        context.startActivity(intent);
    }

    public static void openSkuItem(Context context, int itemId, int skuId, String resourceId, String resourceType, String resourceSubType, boolean isClientOrder){
        Item item = new Item();
        // The int ids become strings for the item. Name and image are not set.
        item.setId(String.valueOf(itemId));
        item.setSkuId(String.valueOf(skuId));
        item.setResourceType(resourceType);
        item.setResourceSubType(resourceSubType);
        item.setRequest(isClientOrder);
        item.setResourceId(resourceId);
        IntentUtils.openProductInfoFlash(context, item,false);
        return;
    }

    public static void openCouponCenter(Context context) {
        // No extras are sent, so the coupon center opens on its own default view.
        Intent intent = new Intent(context,CouponCenterActivity.class);
        context.startActivity(intent);
    }

    public static void openBargainList(final Context context) {
        // Starts the bargain list with no extras.
        Intent intent = new Intent(context,BargainListNewActivity.class);
        context.startActivity(intent);
    }

    public static void openTopic(Context context, String topicId, String topicName, String sourceId, String sourceType, String resourceId, String resourceType) {
        // Here source_type is a String, unlike the int type passed in openTopicProducts.
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("source_id", sourceId);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceType", resourceType);
        context.startActivity(intent);
    }

    /**
     * 图片选择
     *
     * @param activity
     */
    public static void pickFromGallery(Activity activity) {
        // ACTION_PICK on external images opens a gallery picker. Its result arrives under request
        // code 300.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 300);
    }
    //*******************************************************************************************//
    //*******************************************聊天模块跳转*********************************************//
    //*******************************************************************************************//
    public static void openChatHome(final Activity activity) {
        // Opens the chat home screen with no extras.
        Intent intent = new Intent(activity, ChatHomeActivity.class);
        activity.startActivity(intent);
    }



    public static void openChatLoginForStore(final Activity activity, final String storeId, final String chatName){
        // Store chats use chat type "2", the same code as openChatSingleByStore.
        openChatLogin(activity, "2", storeId, "","",chatName);
    }

    public static void openChatSingleByStore(final Activity activity, final String storeId, final String chatName, String imgUrl, String sex){
        openChatSingle(activity, "2", storeId, chatName,"",imgUrl,sex);
    }

    public static void openChatLoginForProduct(final Activity activity, final String storeId, final String productId, final String productUrl, final ProductItem chatProductInfo){
        // Product chats use type "4" and carry the ProductItem so the chat can show the product.
        openChatLoginWithProduct(activity,"4", storeId, productId, "",productUrl,chatProductInfo);
    }

    public static void openChatSingleForProduct(final Activity activity, final String storeId, final String productId, final String productUrl, final String chatName, final ProductItem chatProductInfo){
        openChatSingle(activity, "4", storeId, productId, productUrl,"",chatName,chatProductInfo );
    }

    public static void openChatLoginForOrder(final Activity activity, final String storeId, final String chatName){
        // The empty-string concatenation turns a null storeId into "null". Order chats use type
        // "6".
        openChatLogin(activity, "6", "" + storeId,"","",chatName);
    }

    public static void openChatSingleForOrder(final Activity activity, final String storeId, final String imUrl, final String chatName){
        openChatSingle(activity, "6", storeId, imUrl,"","",chatName);
    }

    public static void openChatLoginDefault(final Activity activity){
        // Type "0" with every field empty is the plain chat login.
        openChatLogin(activity,"0", "", "", "","");
    }

    /**
     * 进入聊天详情
     * @param activity
     * @param chatType
     * @param shopId
     * @param userId
     * @param orderId
     * @param shopName
     */
    private static void openChatSingle(Activity activity, String chatType, String shopId, String userId, String orderId,String imgUrl,String shopName) {
        // Each argument lands under the key written in its putExtra line, not under its own name.
        // shopId is sent as toJid, userId as storeId, orderId as productId and imgUrl as orderId,
        // so callers must pass values by position.
        Intent intent = new Intent(activity, ChatSingleActivity.class);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("toJid", shopId);
        intent.putExtra("chat_name", shopName);
        intent.putExtra("storeId", userId);
        intent.putExtra("productId", orderId);
        intent.putExtra("orderId",imgUrl);
        activity.startActivity(intent);
    }

    /**
     * Same key layout as the seven-argument overload, plus the product info under
     * chat_product_info.
     */
    private static void openChatSingle(Activity activity, String chatType, String shopId, String userId, String orderId,String imgUrl,String shopName, ProductItem chatProductInfo) {
        Intent intent = new Intent(activity, ChatSingleActivity.class);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("toJid", shopId);
        intent.putExtra("chat_name", shopName);
        intent.putExtra("storeId", userId);
        intent.putExtra("productId", orderId);
        intent.putExtra("orderId",imgUrl);
        intent.putExtra("chat_product_info",chatProductInfo);
        activity.startActivity(intent);
    }

    /**
     * 登陆聊天
     * @param activity
     * @param chatType
     * @param shopId
     * @param userId
     * @param orderId
     * @param shopName
     */
    public static void openChatLogin(final Activity activity, final String chatType, final String shopId, final String userId, final  String orderId, final String shopName) {
        // In the login screen, shopId goes out as storeId and userId as productId. No toJid is
        // sent.
        Intent intent = new Intent(activity,ChatLoginActivity.class);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("storeId", shopId);
        intent.putExtra("productId", userId);
        intent.putExtra("orderId",orderId );
        intent.putExtra("chat_name",shopName );
        activity.startActivity(intent);
    }

    public static void openChatLoginWithProduct(final Activity activity, final String chatType, final String shopId, final String userId, final  String orderId, final String shopName, final ProductItem chatProductInfo) {
        // Same extras as openChatLogin, plus the product info.
        Intent intent = new Intent(activity,ChatLoginActivity.class);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("storeId", shopId);
        intent.putExtra("productId", userId);
        intent.putExtra("orderId",orderId );
        intent.putExtra("chat_name",shopName );
        intent.putExtra("chat_product_info",chatProductInfo);
        activity.startActivity(intent);
    }

    /**
     * 登陆聊天
     * @param activity
     * @param jid
     * @param chatName
     */
    private static void startChatLoginToJid(Activity activity, String jid, String chatName) {
        // Type "1" targets a specific jid directly, so the store, product and order extras are
        // sent empty.
        Intent intent = new Intent(activity,ChatLoginActivity.class);
        intent.putExtra("chat_type", "1");
        intent.putExtra("storeId", "");
        intent.putExtra("productId", "");
        intent.putExtra("orderId","" );
        intent.putExtra("toJid", jid);
        intent.putExtra("chat_name",chatName );
        activity.startActivity(intent);
    }
    public static void openChatSingleToJid(final Activity activity, final String jid, final String jidName) {
        // Sends toJid as jid and jidName as chat_name, with the text "0" as storeId and productId
        // and an empty orderId.
        openChatSingle(activity, "1", jid, "0", "0", "", jidName);
    }

    public static void openChatLoginToJid(final Activity activity, final String jid, final String jidName) {
        // Public entry point for startChatLoginToJid, which sets chat type "1".
        startChatLoginToJid(activity, jid, jidName);
    }

}
