package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import com.lorletia.iflashbuy.entity.cardbag.CardBagList;
import com.lorletia.iflashbuy.entity.cardbag.GrowValueInfo;
import com.lorletia.iflashbuy.entity.cardbag.JoinMemberEntity;
import com.lorletia.iflashbuy.entity.cardbag.MemberCenterEntity;
import com.lorletia.iflashbuy.entity.cardbag.MemberRightEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 会员接口
 */

public interface IMemberService {
    // 获取会员信息
    @GET("member/info")
    Observable<MSFHttpResult<MemberCenterEntity>> getMemberInfo(@QueryMap Map<String, String> params);

    // 会员卡包信息
    @GET("member/cardBags")
    Observable<MSFHttpResult<CardBagList>> getCardBags(@QueryMap Map<String, String> params);

    // 获取商家会员权益信息
    @GET("member/rights")
    Observable<MSFHttpResult<MemberRightEntity>> getMemberRights(@QueryMap Map<String, String> params);

    // 成长值变更
    @GET("member/integrals")
    Observable<MSFHttpResult<GrowValueInfo>> getGrowValueInfo(@QueryMap Map<String, String> params);

    // 加入会员
    @GET("member/storeMemberCardInfo")
    Observable<MSFHttpResult<JoinMemberEntity>> getJoinMemberInfo(@QueryMap Map<String, String> params);

    // 加入会员
    @FormUrlEncoded
    @POST("member/add")
    Observable<MSFHttpResult<String>> addMember(@FieldMap Map<String, String> params);
}
