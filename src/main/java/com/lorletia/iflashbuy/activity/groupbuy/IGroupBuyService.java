/*
 * Declares the Retrofit endpoints for group-buy data, each returning an RxJava Observable of an
 * MSFHttpResult envelope. The GET methods send their map entries as query parameters, while
 * getUserFightList is form-encoded and sends its map as POST body fields.
 */
package com.lorletia.iflashbuy.activity.groupbuy;

import com.lorletia.iflashbuy.entity.groupbuy.GroupBuyEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyDetailResEntity;
import com.lorletia.iflashbuy.entity.groupbuy.order.GroupBuyOrderEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollEntity;
import com.lorletia.iflashbuy.entity.product.MSFPageList;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IGroupBuyService {
    @GET("activity/group/rankingPagingList")
    Observable<MSFHttpResult<MSFPageList<GroupBuyEntity>>> getRankingPagingList(@QueryMap Map<String, String> maps);

    @GET("product/getJoinGroupList")
    Observable<MSFHttpResult<GroupBuyScrollEntity>> getJoinGroupList(@QueryMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("order/userFightList")
    Observable<MSFHttpResult<MSFPageList<GroupBuyOrderEntity>>> getUserFightList(@FieldMap Map<String, String> distanceParams);

    /**
     * Unlike rankingPagingList, which wraps results in MSFPageList, this endpoint returns a plain
     * list.
     */
    @GET("activity/group/rankingList")
    Observable<MSFHttpResult<List<GroupBuyEntity>>> getRankingList(@QueryMap Map<String, String> maps);

    @GET("product/getJoinGroupDetails")
    Observable<MSFHttpResult<GroupBuyDetailResEntity>> getJoinGroupDetails(@QueryMap Map<String, String> maps);
}
