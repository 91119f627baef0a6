/*
 * Declares the chat back-end calls for Retrofit, each returning an RxJava Observable of an
 * MSFHttpResult envelope. Paths are kept as string constants, implicitly static and final in an
 * interface, so they can serve as annotation values. Most calls send their parameter map as form
 * fields in a POST body, while getChatToken sends it as a GET query string.
 */
package com.lorletia.iflashbuy.chat;

import com.lorletia.iflashbuy.entity.chat.BabyInfo;
import com.lorletia.iflashbuy.entity.chat.ContactServiceBean;
import com.lorletia.iflashbuy.entity.chat.MessageBean;
import com.lorletia.iflashbuy.entity.chat.TransferInfo;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ChatService {
    //请求聊天的token
    String chatTokenPath = "user/getChatToken";
    //联系店铺客服
    String relationServicerPath = "chat/relationServicer";
    //查询聊天列表
    String userChatListPath = "chat/userChatList";
    //聊天评价
    String submitEvaluatePath = "chat/submitEvaluate";
    //可以指定商品
    String canChooseProductListPath = "chat/canChooseProductList";
    //购物车列表
    String shoppingListPath = "chat/shoppingList";
    //收藏列表
    String userCollectionsListPath = "chat/userCollectionsList";
    //订单列表
    String orderProductListPath = "chat/orderProductList";
    //用户浏览历史列表
    String userBrowseHistoryListPath = "chat/userBrowseHistoryList";
    //请求认证信息
    String authenticationInfoPath = "/api/v1/authentication/info";
    //请求贷款信息
    String loanInfoPath = "/api/v1/loan/info";
    //自动分配给客服
    String autoJoinPath="chat/autoJoin";
    //联系平台客服
    String relationTerraceServicerPath="chat/relationTerraceServicer";
    //删除聊天记录
    String deleteChatDialoguePath="chat/deleteChatDialogue";
    //更新聊天记录到远端
    String updateChatDialoguePath="chat/updateChatDialogue";
    //获取店铺编码
    String storeEnCodePath = "store/getStoreEnCode";
    //添加成员
    @FormUrlEncoded
    @POST("member/add")
    Observable<MSFHttpResult<String>> addMember(@FieldMap Map<String, String> param);
    //联系店铺客服
    @FormUrlEncoded
    @POST(relationServicerPath)
    Observable<MSFHttpResult<ContactServiceBean>> relationServicer(@FieldMap Map<String, String> param);
    //可以指定商品
    @FormUrlEncoded
    @POST(canChooseProductListPath)
    Observable<MSFHttpResult<BabyInfo>> canChooseProductList(@FieldMap Map<String, String> param);
    //更新到远端的聊天消息
    @FormUrlEncoded
    @POST(updateChatDialoguePath)
    Observable<MSFHttpResult<String>> updateChatDialogue(@FieldMap Map<String, String> param);
    //删除聊天记录dialogue
    @FormUrlEncoded
    @POST(deleteChatDialoguePath)
    Observable<MSFHttpResult<MessageBean>> deleteChatDialogue(@FieldMap Map<String, String> param);
    //自动分配给客服
    @FormUrlEncoded
    @POST(autoJoinPath)
    Observable<MSFHttpResult<TransferInfo>> autoJoin(@FieldMap Map<String,String> param);
    //请求聊天的token
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET(chatTokenPath)
    Observable<MSFHttpResult<String>> getChatToken(@QueryMap Map<String,String> param);
    //获取store的en码
    @FormUrlEncoded
    @POST(storeEnCodePath)
    Observable<MSFHttpResult<String>> getStoreEnCode(@FieldMap Map<String,String> param);
    //联系平台客服
    @FormUrlEncoded
    @POST(relationTerraceServicerPath)
    Observable<MSFHttpResult<ContactServiceBean>> relationTerraceServicer(@FieldMap Map<String, String> param);
    //提交评价
    @FormUrlEncoded
    @POST(submitEvaluatePath)
    Observable<MSFHttpResult<String>> submitEvaluate(@FieldMap Map<String, String> param);
    //查询聊天列表（聊天信息。。。）
    @FormUrlEncoded
    @POST(userChatListPath)
    Observable<MSFHttpResult<MSFHttpResult<List<MessageBean>>>> userChatList(@FieldMap Map<String, String> param);
}
