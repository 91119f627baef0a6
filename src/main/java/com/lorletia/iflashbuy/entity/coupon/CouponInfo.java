package com.lorletia.iflashbuy.entity.coupon;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or removing fields changes the derived
 * ID and breaks reading older serialized coupons.
 */
public class CouponInfo implements Serializable{
	
	/**
	 * coupontype =1, 代表满减券，属于现金券
	 */
	public static final int COUPONTYPE_CASH = 1;
	
	/**
	 * couponType =2, 代表折扣券
	 */
	public static final int COUPONTYPE_DISCOUNT = 2;
	
	/**
	 * coupontype =3, 代表运费券
	 */
	public static final int COUPONTYPE_FREIGHT = 3;
	
	/**
	 * 满减券使用条件，小于该金额不可用
	 */
	private String condition;
	
	/**
	 * 使用条件格式化，用于展示
	 */
	private String conditionDesc;
	
	/**
	 * 使用条件
	 */
	private int couponCondition;
	
	/**
	 * 优惠券icon图片
	 */
	private String couponIconImg;
	
	/**
	 * 标记优惠券
	 */
	private int couponId;
	
	/**
	 * 优惠券名称
	 */
	private String couponName;
	
	/**
	 * 优惠券类型，1：现金券，2：折扣券，3：运费券
	 */
	private int couponType;
	
	/**
	 * 券的金额
	 */
	private int couponValue;
	
	/**
	 * 优惠券描述
	 */
	private String desc;
	
	/**
	 * 过期时间
	 */
	private String effectiveEtime;
	
	/**
	 * 生效时间
	 */
	private String effectiveStime;
	
	/**
	 * 过期时间格式化
	 */
	private String formateEffectiveEtime;
	
	/**
	 * id 标记我的优惠券
	 */
	private long id;
	
	/**
	 * Stored as a float but read back only through getPercent, which drops the fraction.
	 */
	private float percent;
	
	/**
	 * 领取方式，1:实时领取，2：积分兑换
	 */
	private int receiveMode;
	
	/**
	 * 领取状态，1：未领取，2：已领取
	 */
	private int receiveStatus;
	
	/**
	 * 优惠券领取截止时间
	 */
	private String recvEtime;
	
	/**
	 * 适用范围
	 */
	private int scope;
	
	/**
	 * 适用范围描述详情
	 */
	private String scopeDetailStr;
	
	/**
	 * 满减券适用范围描述
	 */
	private String scopeStr;
	
	/**
	 * 是否为单品 1:单品券, 2: 多品券
	 */
	private int singleProduct;
	
	/**
	 * 优惠券来源,1：系统 2：供应商 3：平台商户 4：自建商户
	 */
	private int sponsor;
	
	/**
	 * 商家id
	 */
	private long storeId;
	
	/**
	 * 是否可以分享
	 */
	private boolean isToShare;
	
	/**
	 * 优惠券状态，1：未使用，2：已使用, 3:已过期
	 */
	private int usedStatus;

	/**
	 * 满减券使用条件，小于该金额不可用
	 * @return
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * 使用条件格式化，用于展示
	 * @return
	 */
	public String getConditionDesc() {
		return conditionDesc;
	}

	/**
	 * 使用条件
	 * @return
	 */
	public int getCouponCondition() {
		return couponCondition;
	}

	/**
	 * 优惠券icon图片
	 * @return
	 */
	public String getCouponIconImg() {
		return couponIconImg;
	}

	/**
	 * 标记优惠券
	 * @return
	 */
	public int getCouponId() {
		return couponId;
	}

	/**
	 * 优惠券名称
	 * @return
	 */
	public String getCouponName() {
		return couponName;
	}

	/**
	 * 选择优惠券类型，1：现金券，2：折扣券，3：运费券
	 * @return
	 */
	public int getCouponType() {
		return couponType;
	}

	/**
	 * 券的金额
	 * @return
	 */
	public int getCouponValue() {
		return couponValue;
	}

	/**
	 * 优惠券描述
	 * @return
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 过期时间
	 * @return
	 */
	public String getEffectiveEtime() {
		// A null expiry time becomes "" so callers can display or compare it without a null check.
		// getEffectiveStime and getRecvEtime still return null as stored.
		return effectiveEtime == null ? "" : effectiveEtime;
	}

	/**
	 * 生效时间
	 * @return
	 */
	public String getEffectiveStime() {
		return effectiveStime;
	}

	/**
	 * 过期时间格式化
	 * @return
	 */
	public String getFormateEffectiveEtime() {
		// A null formatted expiry also comes back as "", so this getter never returns null.
		return formateEffectiveEtime == null || formateEffectiveEtime.isEmpty() ? "" : formateEffectiveEtime;
	}

	/**
	 * id 标记我的优惠券
	 * @return
	 */
	public long getId() {
		return id;
	}

	/**
	 * The cast truncates toward zero. For example, 8.5 returns 8, 9.99 returns 9 and -0.5 returns
	 * 0. The full float stays in the field.
	 */
	public int getPercent() {
		return (int)percent;
	}

	/**
	 * 领取方式，1:实时领取，2：积分兑换
	 * @return
	 */
	public int getReceiveMode() {
		return receiveMode;
	}

	/**
	 * 领取状态，1：未领取，2：已领取
	 * @return
	 */
	public int getReceiveStatus() {
		return receiveStatus;
	}

	/**
	 * 优惠券领取截止时间
	 * @return
	 */
	public String getRecvEtime() {
		return recvEtime;
	}

	/**
	 * 适用范围
	 * @return
	 */
	public int getScope() {
		return scope;
	}

	/**
	 * 适用范围描述详情
	 * @return
	 */
	public String getScopeDetailStr() {
		return scopeDetailStr;
	}

	/**
	 * 满减券适用范围描述
	 * @return
	 */
	public String getScopeStr() {
		return scopeStr;
	}

	/**
	 * 是否为单品 1:单品券, 2: 多品券
	 * @return
	 */
	public int getSingleProduct() {
		return singleProduct;
	}

	/**
	 * 优惠券来源,1：系统 2：供应商 3：平台商户 4：自建商户
	 * @return
	 */
	public int getSponsor() {
		return sponsor;
	}

	/**
	 * 商家id
	 * @return
	 */
	public long getStoreId() {
		return storeId;
	}

	/**
	 * 是否可以分享
	 * @return
	 */
	public boolean isToShare() {
		return isToShare;
	}

	/**
	 * 优惠券状态，1：未使用，2：已使用, 3:已过期
	 * @return
	 */
	public int getUsedStatus() {
		return usedStatus;
	}

	/**
	 * 满减券使用条件，小于该金额不可用
	 * @param condition
	 */
	public void setCondition(String condition) {
		// condition is a String and couponCondition is an int. Both are stored exactly as given,
		// and neither is parsed from the other.
		this.condition = condition;
	}

	/**
	 * 使用条件格式化，用于展示
	 * @param conditionDesc
	 */
	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}

	/**
	 * 使用条件
	 * @param couponCondition
	 */
	public void setCouponCondition(int couponCondition) {
		this.couponCondition = couponCondition;
	}

	/**
	 * 优惠券icon图片
	 * @param couponIconImg
	 */
	public void setCouponIconImg(String couponIconImg) {
		this.couponIconImg = couponIconImg;
	}

	/**
	 * 标记优惠券
	 * @param couponId
	 */
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	/**
	 * 优惠券名称
	 * @param couponName
	 */
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	/**
	 * 优惠券类型，1：现金券，2：折扣券，3：运费券
	 * @param couponType
	 */
	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	/**
	 * 券的面值/打折数
	 * @param couponValue
	 */
	public void setCouponValue(int couponValue) {
		// An int holds either a face value or a discount figure depending on couponType, so
		// fractional values cannot be kept.
		this.couponValue = couponValue;
	}

	/**
	 * 优惠券描述
	 * @param desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 过期时间
	 * @param effectiveEtime
	 */
	public void setEffectiveEtime(String effectiveEtime) {
		this.effectiveEtime = effectiveEtime;
	}

	/**
	 * 生效时间
	 * @param effectiveStime
	 */
	public void setEffectiveStime(String effectiveStime) {
		this.effectiveStime = effectiveStime;
	}

	/**
	 * 过期时间格式化
	 * @param formateEffectiveEtime
	 */
	public void setFormateEffectiveEtime(String formateEffectiveEtime) {
		this.formateEffectiveEtime = formateEffectiveEtime; 
	}

	/**
	 * id 标记我的优惠券
	 * @param id
	 */
	public void setId(long id) {
		// This long id is separate from the int couponId. Don't swap them when looking up a user's
		// own coupon.
		this.id = id;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	/**
	 * 领取方式，1:实时领取，2：积分兑换
	 * @param receiveMode
	 */
	public void setReceiveMode(int receiveMode) {
		this.receiveMode = receiveMode;
	}

	/**
	 * 领取状态，1：未领取，2：已领取
	 * @param receiveStatus
	 */
	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	/**
	 * 优惠券领取截止时间
	 * @param recvEtime
	 */
	public void setRecvEtime(String recvEtime) {
		this.recvEtime = recvEtime;
	}

	/**
	 * 适用范围
	 * @param scope
	 */
	public void setScope(int scope) {
		this.scope = scope;
	}

	/**
	 * 适用范围描述详情
	 * @param scopeDetailStr
	 */
	public void setScopeDetailStr(String scopeDetailStr) {
		this.scopeDetailStr = scopeDetailStr;
	}

	/**
	 * 满减券适用范围描述
	 * @param scopeStr
	 */
	public void setScopeStr(String scopeStr) {
		this.scopeStr = scopeStr;
	}

	/**
	 * 是否为单品 1:单品券 2:多品券
	 * @param singleProduct
	 */
	public void setSingleProduct(int singleProduct) {
		this.singleProduct = singleProduct;
	}

	/**
	 * 优惠券来源,1：系统 2：供应商 3：平台商户 4：自建商户
	 * @param sponsor
	 */
	public void setSponsor(int sponsor) {
		this.sponsor = sponsor;
	}

	/**
	 * 商家id
	 * @param storeId
	 */
	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	/**
	 * 是否可以分享
	 * @param isToShare
	 */
	public void setToShare(boolean isToShare) {
		// The setter is setToShare and the getter is isToShare, even though the field is named
		// isToShare.
		this.isToShare = isToShare;
	}

	/**
	 * 优惠券状态，1：未使用，2：已使用, 3:已过期
	 * @param usedStatus
	 */
	public void setUsedStatus(int usedStatus) {
		this.usedStatus = usedStatus;
	}

}
