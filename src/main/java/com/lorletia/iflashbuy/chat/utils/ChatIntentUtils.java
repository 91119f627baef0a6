/*
 * Navigation helpers that start the chat screens with Intent extras. Each entry point calls
 * NetworkState.isNetworkAvailable(..., true), directly or through the overload it delegates to,
 * and starts nothing when that returns false. The go2ChatLoginOf* routes open ChatLoginActivity.
 * go2CustomChat*, go2ChatToFlashbuy, go2Chat and go2Circle open SingleChatActivity or
 * MultChatActivity directly. Each login route has a direct counterpart that writes the same
 * chat_type string and mostly the same extras ("jid", "chat_name", "entId", "item.key",
 * "head_url"). Renaming a key here needs the same change wherever it is read.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.chat.activity.ChatHomeActivity;
import com.lorletia.iflashbuy.chat.activity.ChatLoginActivity;
import com.lorletia.iflashbuy.chat.activity.ChatMessageHistoryActivity;
import com.lorletia.iflashbuy.chat.activity.CheckMessageActivity;
import com.lorletia.iflashbuy.chat.activity.CircleParticipantActivity;
import com.lorletia.iflashbuy.chat.activity.MultChatActivity;
import com.lorletia.iflashbuy.chat.activity.SingleChatActivity;
import com.lorletia.iflashbuy.chat.entity.gson.OrderItem;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

public class ChatIntentUtils {

    /**
     * 跳转 IM 首页
     * @param activity
     */
    public static void go2ChatHome(Activity activity) {
        // The two-argument overload repeats this check, so on this path the network state is
        // tested twice.
        if(NetworkState.isNetworkAvailable(activity, true)){
            go2ChatHome(activity, R.id.btn_message);
        }
    }

    /**
     * 通过首页 IM按钮 跳转 IM 登录
     * @param activity
     */
    public static void go2ChatLoginOfHome(Activity activity) {
        // There is no network check here; the two-argument overload performs it.
        go2ChatLoginOfHome(activity, R.id.btn_message);
    }

    /**
     * 通过首页 IM按钮 跳转 IM 登录
     * @param activity
     * @param rid
     */
    public static void go2ChatLoginOfHome(Activity activity, int rid) {
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.setClass(activity, ChatLoginActivity.class);
            // "type" carries the button id, R.id.btn_message by default. chat_type "0" marks this
            // home entry and differs from the "1" to "6" written by the other login routes.
            intent.putExtra("type", rid);
            intent.putExtra("chat_type","0");
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转 IM 首页
     * @param activity
     * @param rbtn_id
     */
    public static void go2ChatHome(Activity activity, int rbtn_id) {
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.setClass(activity, ChatHomeActivity.class);
            intent.putExtra("type", rbtn_id);
            // With CLEAR_TOP, if ChatHomeActivity is already in the task, the activities above it
            // are removed. Because SINGLE_TOP is also set, the existing instance receives the
            // intent through onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * 登录界面
     * @param activity
     */
    public static void go2ChatLogin(Activity activity) {
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.setClass(activity, ChatLoginActivity.class);
            // Uses the same flags as go2ChatHome, so an existing ChatLoginActivity in the task is
            // reused rather than stacked. Unlike every other route into ChatLoginActivity, it
            // sends no chat_type.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Login route for a circle, carrying the chat_type "3", jid, chat_name and head_url extras.
     */
    public static void go2ChatLoginOfCircle(Activity activity, String jid, String ChatName, String headUrl) {
        if (NetworkState.isNetworkAvailable(activity, true)) {
            Intent intent = new Intent();
            intent.setClass(activity, ChatLoginActivity.class);
            intent.putExtra("chat_type", "3");
            intent.putExtra("jid", jid);
            intent.putExtra("chat_name", ChatName);
            intent.putExtra("head_url",headUrl);
            activity.startActivity(intent);
        }
    }


    /**
     * iflashbuy 店铺  聊天登录
     * @param activity
     * @param entId
     * @param chat_name
     * @param item   需要发送信息实体类 product
     */
    public static void go2ChatLoginOfShops(Activity activity, String entId, String chat_name, Item item){
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.setClass(activity, ChatLoginActivity.class);
            // Unlike go2ChatLoginOfProduct, this route sends no brand id; chat_type "6" is shared
            // with go2CustomChatShops.
            intent.putExtra("chat_type", "6");
            intent.putExtra("chat_name", chat_name);
            intent.putExtra("entId",entId);
            intent.putExtra("item.key",item);
            activity.startActivity(intent);
        }
    }



    public static void go2ChatLoginOfProduct(Activity activity,String entId, String brandId, String chat_name, Item item) {
        if (NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.setClass(activity,ChatLoginActivity.class);
            // chat_type "4" and chat_brandid set this route apart from the shop route, which sends
            // the same entId and item.key extras.
            intent.putExtra("chat_type","4");
            intent.putExtra("chat_name",chat_name);
            intent.putExtra("chat_brandid", brandId);
            intent.putExtra("entId",entId);
            intent.putExtra("item.key",item);
            activity.startActivity(intent);
        }
    }

    public static void go2ChatLoginOfOrder(Activity activity,String entId, String chat_name, OrderItem item) {
        if (NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            // Extras can be added before setClass, since the target class only has to be set
            // before startActivity.
            intent.putExtra("chat_type","2");
            intent.putExtra("chat_name",chat_name);
            intent.putExtra("entId",entId);
            // 传订单对象item
            intent.putExtra("item.key",item);
            intent.setClass(activity, ChatLoginActivity.class);
            activity.startActivity(intent);
        }
    }


    /**
     * 好友单聊登录跳转
     * @param activity
     * @param jid
     * @param ChatName
     */
    public static void go2ChatLoginOfFriends(Activity activity, String jid, String ChatName,Boolean isCustom) {
        if (NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.putExtra("chat_type","1");
            intent.putExtra("jid",jid);
            intent.putExtra("chat_name",ChatName);
            // isCustom is a Boolean object, so Java picks the putExtra(String, Serializable)
            // overload. A null argument stores a null extra, which getBooleanExtra reads back as
            // its default.
            intent.putExtra("isCustom",isCustom);
            intent.setClass(activity, ChatLoginActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * iflashbuy官方客服的登陆跳转
     * @param activity
     * @param jid
     * @param chat_name
     */
    public static void go2ChatLoginOfFlashbuy(Activity activity, String jid, String chat_name) {
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            // chat_type "5" with a jid and a name but no entId or item; go2ChatToFlashbuy sends
            // the same extras straight to SingleChatActivity.
            intent.putExtra("chat_type","5");
            intent.putExtra("jid",jid);
            intent.putExtra("chat_name",chat_name);
            intent.setClass(activity, ChatLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 从店铺进入的跳转
     * @param activity
     * @param entId
     * @param chat_name
     * @param item
     */
    public static void go2CustomChatShops(Activity activity, String entId, String chat_name, Item item){
        // Passes "" for jid, which the five-argument overload treats as absent, so no jid extra is
        // sent.
        go2CustomChatShops(activity, entId, chat_name, item, "");
    }

    public static void go2CustomChatShops(Activity activity, String entId, String chat_name, Item item, String jid){
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.putExtra("chat_type", "6");
            intent.putExtra("chat_name", chat_name);
            intent.putExtra("entId", entId);
            intent.putExtra("item.key", item);
            // isEmpty covers both null and "", so only a non-empty jid is written; otherwise the
            // receiver finds no jid extra at all.
            if(!TextUtils.isEmpty(jid)){
                intent.putExtra("jid", jid);
            }
            intent.setClass(activity, SingleChatActivity.class);
            activity.startActivity(intent);
        }
    }



    public static void go2CustomChatProduct(Activity activity,String entId, String brandId, String chat_name, Item item) {
        // Delegates the same way as go2CustomChatShops: the empty jid means no jid extra.
        go2CustomChatProduct(activity, entId, brandId, chat_name, item, "");
    }

    public static void go2CustomChatProduct(Activity activity, String entId, String brandId, String chat_name, Item item, String jid) {
        if (NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.putExtra("chat_type","4");
            intent.putExtra("chat_name",chat_name);
            intent.putExtra("chat_brandid", brandId);
            intent.putExtra("entId",entId);
            if(!TextUtils.isEmpty(jid)){
                intent.putExtra("jid", jid);
            }
            intent.putExtra("entId",entId);
            intent.putExtra("item.key",item);
            intent.setClass(activity,SingleChatActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Unlike the shop and product variants, this route has no jid overload, so it never sends a
     * jid.
     */
    public static void go2CustomChatOrder(Activity activity,String entId, String chat_name, OrderItem item) {
        if (NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.putExtra("chat_type","2");
            intent.putExtra("chat_name",chat_name);
            intent.putExtra("entId",entId);
            intent.putExtra("item.key",item);
            intent.setClass(activity,SingleChatActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * iflashbuy  官方客服之间的跳转
     * @param activity
     * @param jid
     * @param chat_name
     */
    public static void go2ChatToFlashbuy(Activity activity, String jid, String chat_name) {
        if (NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            intent.putExtra("chat_type","5");
            intent.putExtra("jid",jid);
            intent.putExtra("chat_name",chat_name);
            intent.setClass(activity,SingleChatActivity.class);
            activity.startActivity(intent);
        }
    }



    /**
     * 单聊界面
     * @param activity  上下文
     * @param jid 好友的jid
     * @param chat_name
     * @param isCustom
     */
    public static void go2Chat(Activity activity, String jid, String chat_name,Boolean isCustom){
        // Direct single chat with chat_type "1"; it sends the same extras as
        // go2ChatLoginOfFriends, including the Boolean isCustom.
        if (NetworkState.isNetworkAvailable(activity, true)) {
            Intent intent = new Intent();
            //对象的类型
            intent.putExtra("chat_type","1");
            intent.putExtra("jid",jid);
            intent.putExtra("chat_name", chat_name);
            intent.putExtra("isCustom",isCustom);
            intent.setClass(activity, SingleChatActivity.class);
            activity.startActivity(intent);
        }
    }



    /**
     * 群聊界面
     * @param jid
     * @param chat_name
     * @param headUrl
     */
    public static void go2Circle(Activity activity, String jid, String chat_name,String headUrl){
        if(NetworkState.isNetworkAvailable(activity, true)){
            Intent intent = new Intent();
            // Group chat opens MultChatActivity, not SingleChatActivity, with the chat_type "3"
            // and head_url extras that go2ChatLoginOfCircle also sends.
            intent.setClass(activity, MultChatActivity.class);
            intent.putExtra("chat_type","3");
            intent.putExtra("jid", jid);
            intent.putExtra("chat_name", chat_name);
            intent.putExtra("head_url",headUrl);
            activity.startActivity(intent);
        }

    }

    /**
     * 跳转聊天历史界面
     * @param activity
     */
    public static void go2ChatHistory(Activity activity, String chatType, String jid) {
        if (NetworkState.isNetworkAvailable(activity,true)){
            Intent intent = new Intent();
            intent.setClass(activity,ChatMessageHistoryActivity.class);
            // chat_type is forwarded from the caller instead of being fixed, as it is in the other
            // routes.
            intent.putExtra("chat_type",chatType);
            // The peer jid and the current user id from UserUtils both pass through the same
            // UserManager.normalizeAccount call before being stored.
            intent.putExtra("jid",UserManager.normalizeAccount(jid));
            intent.putExtra("mejid",UserManager.normalizeAccount(UserUtils.getUserId(activity)));
            activity.startActivity(intent);
        }

    }

    /**
     * 跳转参与者界面
     * @param context
     * @param account
     */
    public static void go2CircleParticipant(Context context,String account){

        // Accepts any Context; the only extra is "account".
        if (NetworkState.isNetworkAvailable(context,true)){
            Intent intent = new Intent();
            intent.setClass(context, CircleParticipantActivity.class);
            intent.putExtra("account", account);
            context.startActivity(intent);
        }
    }

    /**
     * 验证消息
     * @param context
     */
    public static void go2CheckMessage(Context context) {
        // The intent carries no extras.
        if (NetworkState.isNetworkAvailable(context, true)) {
            Intent intent = new Intent();
            intent.setClass(context, CheckMessageActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 加好友
     * @param activity 上下文
     */
    public static void go2AddFriend(Activity activity, String jid) {
       if (NetworkState.isNetworkAvailable(activity, true)){
         // When the user is already logged in to chat, only a toast is shown and nothing opens.
         // Otherwise the user goes to the login screen, and go2ChatLogin checks the network again.
         if (EaseModule.INS.isChatLogin()){
             ToastUtils.showToast(activity,R.string.chat_add_friend_repeat);
         }else {
             go2ChatLogin(activity);
         }
       }
    }

}
