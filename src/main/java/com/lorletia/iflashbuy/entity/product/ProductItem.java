/*
 * Holds the data for one product as the app's screens and cart use it: prices kept as strings,
 * images, activity and promotion data, fees, coupons, installment and flash-sale info, plus a flag
 * for local selection in the cart. The @Table, @Id and @Column annotations give six fields their
 * names in the ProductItem table, with table_id as the id. Most members are plain accessors. A few
 * getters derive values from stored fields: a filtered detail list, joined fee descriptions, the
 * first fee tag, installment text taken from stagingInfo, and an http form of the trace URL.
 * compareTo always returns 0, so every item compares equal to every other.
 */
package com.lorletia.iflashbuy.entity.product;

import android.text.TextUtils;

import com.lorletia.iflashbuy.entity.EntView;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.sqlite.element.Column;
import com.lorletia.iflashbuy.sqlite.element.Id;
import com.lorletia.iflashbuy.sqlite.element.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name="ProductItem")
public class ProductItem extends Item implements Serializable,Comparable<com.lorletia.iflashbuy.entity.Item>{
	/**
	 * A fixed serialVersionUID lets Java deserialization accept bytes written by an earlier build
	 * of this class, as long as its field changes stay compatible; if it is changed, older
	 * serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5223474304993500358L;
	/**
	 * The default "1" means a newly built item counts as selectable until the data says otherwise.
	 */
	private String                 isUp = "1";  //0 不可选 1或null可选
	@Id
	@Column(name="_id")
	private int table_id;
	private EntView entView;
	private String entityId;
	private String minInstallmentAmount;
	private String particular = "";
	/**
	 * pprice, price and mprice are kept as the strings that were received, with no number parsing
	 * here, and each is mapped to a column of the same name.
	 */
	@Column(name="pprice")
	private String pprice;
	@Column(name="price")
	private String price;
	@Column(name="mprice")
	private String mprice;
	@Column(name="supportNum")
	private int supportNum = 0;
	private double originalPrice;
	private List<ProductImage> images;
	private int counts;
	@Column(name="addCartUrl")
	private String addCartUrl;
	/**
	 * vedioUrl, particular, buyUrl and most of the string fields below default to "", so their
	 * getters return "" rather than null unless null is assigned explicitly.
	 */
	private String vedioUrl = "";
	private String video;
	private String detailUrl;
	/**
	 * Defaults to "N" when no flag is supplied.
	 */
	private String newFlag = "N";
	private GroupBuyScrollEntity groupBuy;  //拼团信息
	private List<String> activityLabel;
	private ProductAd advertisement;
	private String buyUrl = "";
	/*** 组合购特有 *****/
	private int activitySaleTagNO;  //已售图片
	/**
	 * Defaults to -1 rather than 0, so an item with no activity type set can be told apart from
	 * one set to type 0.
	 */
	private int activityType = -1;  //活动类型
	private String activityName;    //活动名称
	private long activityRemainingTime;
	/***** 促销特有  ****/
	private String commision = "";
	/**
	 * May hold several tags separated by '|'; getFirstFeeTag reads only the first of them.
	 */
	private String feetag;
	private String stock = "";
	private String original = "";
	/**
	 * Source list for getFeeDesc and getFirstFee; it may be null, and both getters handle that
	 * case.
	 */
	private List<ProductFee> fee;
	private String feeDetails = "";
	private String detail = "";
	private String certificateUrl;
	private String originPlace;
	private int    isImported;
	private String qualityUrl;
	/**
	 * Raw list as received; getFilterProDetail returns a copy that leaves out entries with no key.
	 */
	private List<ProDetail> proDetail;//商品详情参数

	/**
	 * Independent of proDetail: nothing here computes it, and it only holds what
	 * setFilterProDetailString was given.
	 */
	private String FilterProDetailString;


	/**
	 * Returned as stored by getTraceUrl; getTraceUrl2 returns it with the scheme rewritten.
	 */
	private String traceUrl;
	private String genuineUrl = "";
	private String realUrl = "";
	/**
	 * 不支持退货商品说明url
	 */
	private String support_returns_url;


	private String leaguerUrl;
	private int collection;
	private String taxratePrice;

	private String bkUrl = "";
	private String pricename = "";
	private String brandId = "";
	private String brandName = "";
	private int promotionLabel;
	private int platform;

	private List<CouponInfo> productCouponList;    //商品优惠券列表
	private boolean couponEntrance;                //是否有优惠券入口

	private ProductCutPriceEntity productCutPriceEntity; //闪购降价内容
	private int                   isCountdown;           //0或null:无倒计时,1:有倒计时
	private String                serviceCall = "";  //客服className
	private int isSecKill = 0;
	private String productDetails;
	private String isReal; //是否真品核验

	private String isDf;//是否有定妆照片
	private String isSuyuan;//是否溯源商品
	private String isSMJG;//是否划线价
	/**
	 * Read by getStagingLastInfo and getStagingDetail, which fall back to "" and null respectively
	 * when this is null.
	 */
	private StagingInfo stagingInfo;//分期信息
	private FlashSaleProduct flashSaleProductVO; //秒杀商品
	/**
	 * Exists only on this object and starts false; setLocalCheck is the only thing here that
	 * changes it.
	 */
	private boolean isLocalCheck = false; //是否是购物车本地选中状态
	private String freightAffordBy;

	/**
	 * 0 不支持退货
	 * 1 支持退货
	 */
	private int isSupportReturns;
	public int getIsSupportReturns() {
		return isSupportReturns;
	}

	public void setIsSupportReturns(int isSupportReturns) {
		this.isSupportReturns = isSupportReturns;
	}

	public String getIsReal() {
		return isReal;
	}

	public void setIsReal(String isReal) {
		this.isReal = isReal;
	}

	public int getTable_id() {
		return table_id;
	}

	public void setTable_id(int table_id) {
		this.table_id = table_id;
	}

	public String getIsSuyuan() {
		return isSuyuan;
	}

	public void setIsSuyuan(String isSuyuan) {
		this.isSuyuan = isSuyuan;
	}

	public ProductCutPriceEntity getProductCutPriceEntity() {
		return productCutPriceEntity;
	}

	/**
	 * Returns this so calls can be chained; the seven setters for productCutPriceEntity, groupBuy,
	 * activityType, originalPrice, activityLabel, activitySaleTagNO and video do this, and the
	 * other setters return void.
	 */
	public ProductItem setProductCutPriceEntity(ProductCutPriceEntity productCutPriceEntity) {
		this.productCutPriceEntity = productCutPriceEntity;
		return this;
	}

	public int getIsCountdown() {
		return isCountdown;
	}

	public void setIsCountdown(int isCountdown) {
		this.isCountdown = isCountdown;
	}

	public String getPricename() {
		return pricename;
	}

	public void setPricename(String pricename) {
		this.pricename = pricename;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}

	public GroupBuyScrollEntity getGroupBuy() {
		return groupBuy;
	}

	public ProductItem setGroupBuy(GroupBuyScrollEntity groupBuy) {
		this.groupBuy = groupBuy;
		return this;
	}

	public int getActivityType() {
		return activityType;
	}

	public ProductItem setActivityType(int activityType) {
		this.activityType = activityType;
		return this;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getIsUp() {
		return isUp;
	}

	public void setIsUp(String isUp) {
		this.isUp = isUp;
	}

	public EntView getEntView() {
		return entView;
	}

	public void setEntView(EntView entView) {
		this.entView = entView;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getMinInstallmentAmount() {
		return minInstallmentAmount;
	}

	public void setMinInstallmentAmount(String minInstallmentAmount) {
		this.minInstallmentAmount = minInstallmentAmount;
	}

	public String getParticular() {
		return particular;
	}

	public void setParticular(String particular) {
		this.particular = particular;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public ProductItem setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
		return this;
	}

	public List<ProductImage> getImages() {
		return images;
	}

	public void setImages(List<ProductImage> images) {
		this.images = images;
	}

	public String getAddCartUrl() {
		return addCartUrl;
	}

	public void setAddCartUrl(String addCartUrl) {
		this.addCartUrl = addCartUrl;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public ProductAd getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(ProductAd advertisement) {
		this.advertisement = advertisement;
	}

	public List<String> getActivityLabel() {
		return activityLabel;
	}

	public ProductItem setActivityLabel(List<String> activityLabel) {
		this.activityLabel = activityLabel;
		return this;
	}

	public int getActivitySaleTagNO() {
		return activitySaleTagNO;
	}

	/**
	 * The parameter saleTagNO is stored in activitySaleTagNO.
	 */
	public ProductItem setActivitySaleTagNO(int saleTagNO) {
		this.activitySaleTagNO = saleTagNO;
		return this;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public long getActivityRemainingTime() {
		return activityRemainingTime;
	}

	public void setActivityRemainingTime(long activityRemainingTime) {
		this.activityRemainingTime = activityRemainingTime;
	}

	public String getCommision() {
		return commision;
	}

	public void setCommision(String commision) {
		this.commision = commision;
	}

	public String getFeetag() {
		return feetag;
	}

	public void setFeetag(String feetag) {
		this.feetag = feetag;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getFeeDetails() {
		return feeDetails;
	}

	public void setFeeDetails(String feeDetails) {
		this.feeDetails = feeDetails;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCertificateUrl() {
		return certificateUrl;
	}

	public void setCertificateUrl(String certificateUrl) {
		this.certificateUrl = certificateUrl;
	}

	public String getOriginPlace() {
		return originPlace;
	}

	public void setOriginPlace(String originPlace) {
		this.originPlace = originPlace;
	}

	public int getIsImported() {
		return isImported;
	}

	public void setIsImported(int isImported) {
		this.isImported = isImported;
	}

	public String getQualityUrl() {
		return qualityUrl;
	}

	public void setQualityUrl(String qualityUrl) {
		this.qualityUrl = qualityUrl;
	}

	public String getTraceUrl() {
		return traceUrl;
	}

	public String getTraceUrl2(){
		if (!TextUtils.isEmpty(traceUrl)){
			return traceUrl.replace("https://","http://");
		}else {
			return traceUrl;
		}
	}

	public void setTraceUrl(String traceUrl) {
		this.traceUrl = traceUrl;
	}

	public String getGenuineUrl() {
		return genuineUrl;
	}

	public void setGenuineUrl(String genuineUrl) {
		this.genuineUrl = genuineUrl;
	}

	public String getRealUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public String getLeaguerUrl() {
		return leaguerUrl;
	}

	public void setLeaguerUrl(String leaguerUrl) {
		this.leaguerUrl = leaguerUrl;
	}

	public String getTaxratePrice() {
		return taxratePrice;
	}

	public void setTaxratePrice(String taxratePrice) {
		this.taxratePrice = taxratePrice;
	}

	public List<ProDetail> getProDetail() {
		return proDetail;
	}

	public void setProDetail(List<ProDetail> proDetail) {
		this.proDetail = proDetail;
	}

	/**
	 * Builds a new list on every call, so callers may change it without touching proDetail. A null
	 * or empty proDetail gives an empty list, never null. For keys "color", "" and null, only the
	 * "color" entry is kept.
	 */
	public List<ProDetail> getFilterProDetail(){
		List<ProDetail> list = new ArrayList<>();
		if(proDetail!=null && proDetail.size()>0){
			// The loop variable shadows the field proDetail, so inside the loop the name refers to
			// the current element, not the list.
			for (ProDetail proDetail : proDetail){
				if(!TextUtils.isEmpty(proDetail.getProKey()))list.add(proDetail);
			}
		}
		return list;
	}

	public String getBkUrl() {
		return bkUrl;
	}

	public void setBkUrl(String bkUrl) {
		this.bkUrl = bkUrl;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMprice() {
		return mprice;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}

	public String getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(String newFlag) {
		this.newFlag = newFlag;
	}

	public List<CouponInfo> getProductCouponList() {
		return productCouponList;
	}

	public void setProductCouponList(List<CouponInfo> productCouponList) {
		this.productCouponList = productCouponList;
	}

	public boolean isCouponEntrance() {
		return couponEntrance;
	}

	public void setCouponEntrance(boolean couponEntrance) {
		this.couponEntrance = couponEntrance;
	}

	public List<ProductFee> getFee() {
		return fee;
	}

	public void setFee(List<ProductFee> fee) {
		this.fee = fee;
	}

	public String getVideo() {
		return video;
	}

	public ProductItem setVideo(String video) {
		this.video = video;
		return this;
	}

	/**
	 * Joins the fee descriptions with the full-width comma "，" and then drops the last character,
	 * which is the trailing separator. Descriptions "A" and "B" build "A，B，", and the result is
	 * "A，B". A null description is appended as "null". A null or empty fee list gives "".
	 */
	public String getFeeDesc(){
		if(fee!=null && fee.size()>0){
			StringBuffer stringBuffer = new StringBuffer("");
			for (ProductFee f : fee){
				stringBuffer.append(f.getDesc()+"，");
			}
			// Cutting one character is correct only because the separator is a single char; a
			// longer separator would need a matching cut.
			return stringBuffer.toString().substring(0,stringBuffer.length()-1);
		}
		return "";
	}

	public String getServiceCall() {
		return serviceCall;
	}

	public void setServiceCall(String serviceCall) {
		this.serviceCall = serviceCall;
	}

	public int getIsSecKill() {
		return isSecKill;
	}

	public void setIsSecKill(int isSecKill) {
		this.isSecKill = isSecKill;
	}


	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public String getProductDetails() {
		return productDetails;
	}

	public void setProductDetails(String productDetails) {
		this.productDetails = productDetails;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getFirstFeeTag(){
		// split takes a regex, and a bare "|" would mean alternation, so it is escaped. "a|b"
		// gives "a", and "|b" gives "" because its first piece is empty. A tag with no '|' is
		// returned whole, and null returns null.
		if(feetag!=null && feetag.contains("|"))return feetag.split("\\|")[0];
		return feetag;
	}
	public ProductFee getFirstFee(){
		// Returns null when there are no fees, so callers must check the result before using it.
		if(fee!=null && fee.size()>0)return fee.get(0);
		return null;
	}

	public int getPromotionLabel() {
		return promotionLabel;
	}

	public void setPromotionLabel(int promotionLabel) {
		this.promotionLabel = promotionLabel;
	}

	public String getIsDf() {
		return isDf;
	}

	public void setIsDf(String isDf) {
		this.isDf = isDf;
	}

	public StagingInfo getStagingInfo() {
		return stagingInfo;
	}

	public void setStagingInfo(StagingInfo stagingInfo) {
		this.stagingInfo = stagingInfo;
	}

	/**
	 * Gives "" when stagingInfo is absent, whereas getStagingDetail gives null in that case, so
	 * callers need different checks for each.
	 */
	public String getStagingLastInfo(){
		if(stagingInfo!=null)
			return stagingInfo.getStagingLastInfo();
		return "";
	}

	public List<String> getStagingDetail(){
		if(stagingInfo!=null)
			return stagingInfo.getDetail();
		return null;
	}

	public boolean isLocalCheck() {
		return isLocalCheck;
	}

	public void setLocalCheck(boolean localCheck) {
		isLocalCheck = localCheck;
	}

	public FlashSaleProduct getFlashSaleProductVO() {
		return flashSaleProductVO;
	}

	public void setFlashSaleProductVO(FlashSaleProduct flashSaleProductVO) {
		this.flashSaleProductVO = flashSaleProductVO;
	}

	public String getIsSMJG() {
		return isSMJG;
	}

	public void setIsSMJG(String isSMJG) {
		this.isSMJG = isSMJG;
	}

	public String getIsSupportProduct() {
		return isSupportProduct;
	}

	public void setIsSupportProduct(String isSupportProduct) {
		this.isSupportProduct = isSupportProduct;
	}

	/**
	 * Declared after its accessors, which Java allows; like the other unset string fields, it
	 * starts null.
	 */
	private String isSupportProduct;

	public String getFilterProDetailString() {
		return FilterProDetailString;
	}

	public void setFilterProDetailString(String filterProDetailString) {
		FilterProDetailString = filterProDetailString;
	}

	public String getSupport_returns_url() {
		return support_returns_url;
	}

	public void setSupport_returns_url(String support_returns_url) {
		this.support_returns_url = support_returns_url;
	}

	public String getFreightAffordBy() {
		return freightAffordBy;
	}

	public void setFreightAffordBy(String freightAffordBy) {
		this.freightAffordBy = freightAffordBy;
	}

	/**
	 * A static accessor for the serialization constant; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	@Override
	public int compareTo(com.lorletia.iflashbuy.entity.Item another) {
		return 0;
	}
}
