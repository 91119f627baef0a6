/*
 * Holds the method-name strings that callers put into a RequestParam through setMethod before it
 * goes to RequestJSONObject.buildBaseJson. For example, RequestData sends myActivityClick and
 * AllBrandActivity sends getSgintBrand. The server receives the values, not the field names, and
 * several fields differ from their values in case or wording. Two entries are dash-separated id
 * strings rather than method names.
 */
package com.lorletia.iflashbuy.request;

public class RequestMethod {

	/**
	 * The value sent is "login", not the field's name, so trace requests by value.
	 */
	public static final String getLogin = "login";
	// 登出
	public static final String delSession = "delSession";
	public static final String getUserInfo = "getUserInfo";

	/** 国际精品资源ShopId */
	public static final String sgint_all_goods_id = "31-0";

	/**
	 * Not a method name: an id string in the same dash-separated form as sgint_all_goods_id.
	 */
	public static final String Shenma_ID = "14-0";

	/**
	 * RequestData.request uses this as the method for its click request.
	 */
	public static final String myActivityClick = "myActivityClick";

	// 中华制造
	public static final String getShops = "getShops";
	public static final String GetProductList = "getProductList";
	public static final String getRegisterCode = "getRegisterCode";
	/**
	 * Sends "register"; the get prefix exists only in the field name.
	 */
	public static final String getRegister = "register";


	// 发现
	public static final String getCircleList = "getCircleList";
	public static final String getHomeExhibitions = "getHomeExhibitions";
	public static final String getGreetInfo = "getGreetInfo";
	public static final String GetThemes = "getThemes";
	public static final String GetThemeProducts = "getThemeProducts";
	public static final String getActivitys = "getActivitys";
	public static final String getActivityProducts = "getActivityProducts";
	public static final String getActivityShops = "getActivityShops";
	public static final String getAllShops = "getAllShops";
	public static final String getPushData = "getPushData";
	// 国际精品
	public static final String getSgintHome = "getSgintHome";
	/**
	 * AllBrandActivity sends this method to load its brand grid.
	 */
	public static final String getSgintBrand = "getSgintBrand";
	public static final String GetProduct = "getProduct";
	public static final String GetShopCateList = "getShopCateList";
	public static final String AutoKeyword = "autoKeyword";
	public static final String GetStartupImg = "getStartupImg";
	// 我的
	public static final String getSpecialProd = "getSpecialProd";// 特惠
	public static final String getCoupons = "getCoupons";// 优惠券
	public static final String getEntCustomer = "getEntCustomer";// 联系客服
	public static final String AddFavorite = "addFavorite";// 收藏商品
	public static final String DelFavorite = "delFavorite";// 单个删除
	public static final String GetFavoriten = "getFavoriten";// 获取全部收藏
	public static final String DelAllFavorite = "delAllFavorite";// 全部删除
	public static final String GetPopProducts = "getPopProducts";// 推荐商品
	public static final String DelScanHistory = "delScanHistory";// 清空历史
	public static final String GetScanHistory = "getScanHistory";// 获取历史
	public static final String GetInfo = "getInfo";// 资讯
	public static final String GetFind = "getFind";// 发现
	public static final String getStoreClassify = "getStoreClassify";
	/**
	 * The trailing h in the field name is not part of the value sent.
	 */
	public static final String GetHotWordh = "getHotWord";
	public static final String GetAllSearch = "getAllSearch";
	public static final String GetLeaguer = "getLeaguer";// 成为达人
	public static final String SaveFeedback = "saveFeedback";
	public static final String GetShelfList = "getShelfList";// 热卖品牌
	/**
	 * Despite the Get prefix, the value is "saveSupportProductStatus".
	 */
	public static final String GetSaveSupportProductStatus = "saveSupportProductStatus";//认领

	public static final String GetHistorys = "getHistorys";// 获取历史品牌
	public static final String GetPromotionHome = "getPromotionHome";// 获取专题信息
	public static final String GetProductByThemeId = "getProductByThemeId";// 获取专题品牌信息
	public static final String photoUpload = "photoUpload";

	/** 推广品牌请求 */
	public static final String getPopularizeCategory = "getPopularizeCategory";// 推广的品牌
	/** 获取品牌馆信息 */
	public static final String getBrandStore = "getBrandStore";
	/** 获取品牌列表 */
	public static final String getBrandList = "getBrandList";
	public static final String GetSgIndex654 = "getSgIndex654";
	/** 获取平台活动 */
	public static final String getPlatformActivity = "getPlatformActivity";
	/** 国际精品索引 */
	public static final String GetSgintIndex = "getSgintIndex";
	/**
	 * Holds the same value as getUserInfo, so both fields select the same server method and can be
	 * used interchangeably.
	 */
	public static final String GetUserInfo = "getUserInfo";

	public static final String DoSaveLog = "doSaveLog";

	public static final String GetCategory = "getCategory";
	public static final String GetIndex = "getIndex";
	public static final String GetParticipant = "getParticipant";
	public static final String ScanCode = "scanCode";

}
