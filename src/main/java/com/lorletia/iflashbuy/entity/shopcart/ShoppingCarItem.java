/*
 * Models one product line of the shopping cart: ids, name, image, price, quantity, SKU, stock and
 * quota data, gift promotion data, selection flags, activity labels, payment tips and an optional
 * recommended-product bean. It extends ShoppingCarStore, so each item also carries its store's
 * entId, name and state, which the constructors fill through the inherited setters. Apart from
 * isInvalid and getImgURL, every accessor stores or returns one field unchanged. Some setters
 * return this for chaining and others return void, so a chain can only use the former.
 */
package com.lorletia.iflashbuy.entity.shopcart;

import com.lorletia.newiflash.home.entity.HomeBaseProductBean;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;

import java.util.List;

/**
 * 购物车项
 */
public class ShoppingCarItem extends ShoppingCarStore {

	/**
	 * goodsId and productId are separate ints, and both constructors take productId before
	 * goodsId, so callers must keep that argument order.
	 */
	private int 	goodsId;			//商品goodsId
	private int		productId;			//商品id
	private String 	imgURL;				//图片路径
	private String 	productName;		//商品名称
	private int 	quantity;			//商品数量

	//价格
	private double 	price;
	private String 	skuName;			//商品规格
	private String	promotionName;		//赠品名称
	/**
	 * A productStatus equal to this value (0) counts as valid; isInvalid treats every other status
	 * as invalid.
	 */
	public  static final int PRODUCT_STATUS = 0;
	/**
	 * An item whose status is never set reads 0, equal to PRODUCT_STATUS, so a freshly built item
	 * counts as valid.
	 */
	private int 	productStatus;		//商品状态
	private int 	skuStock;			//库存
	private int 	buyQuota;			//限购数
	private int 	promotionId;		//赠品id
	private String 	skuSpecification;	//规格
	private double	amountCondition;	//赠品条件价格
	/**
	 * isShopCheck and isGoodsCheck are independent flags; setting one does not change the other on
	 * this or any other item.
	 */
	private boolean isShopCheck;		//店铺采购是否选中
	private boolean isGoodsCheck;		//商品采购是否选中
	private boolean isRecommendProduct; //是否为猜你喜欢商品
	private int     activityTipType;    //活动图标
	/**
	 * The list is kept by reference, so later changes to the caller's list show through
	 * getActivityLabel.
	 */
	private List<String> activityLabel; //活动标签列表
	/**
	 * Starts at -1 rather than the int default 0, so a quota of 0 set later can be told apart from
	 * one never set.
	 */
	private int   activityRemainingBuyQuota = -1;//活动限购数
	/**
	 * Both position flags start false; only setLastInShop and the ten-argument constructor change
	 * isLastInShop, and only setFirstInShop changes isFirstInShop.
	 */
	private boolean isLastInShop = false;     //是否店铺内最后一个商品
	private boolean isFirstInShop = false;    //是否店铺内第一个商品
	private double  itemBankTipsPrice;    //单品最新银行促销价格
	private int     ccbPayOpen;          //建利惠分期是否接入
	private String  ccbPayInfo;          //建利惠分期提示语
	private String  ccbPayMeetConditionsInfo;  //建利惠可用优惠提示语

	private List<HomeInfoBaseBean> baseBeanList;  //猜你喜欢商品列表

	private HomeBaseProductBean  homeBaseProductBean;  //猜你喜欢的bean对象

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public HomeBaseProductBean getHomeBaseProductBean() {
		return homeBaseProductBean;
	}

	public void setHomeBaseProductBean(HomeBaseProductBean homeBaseProductBean) {
		this.homeBaseProductBean = homeBaseProductBean;
	}

	public boolean isGoodsCheck() {
		return isGoodsCheck;
	}

	public void setGoodsCheck(boolean goodsCheck) {
		isGoodsCheck = goodsCheck;
	}

	public boolean isLastInShop() {
		return isLastInShop;
	}

	//是不是店铺内最后一个商品
	public void setLastInShop(boolean lastInShop) {
		isLastInShop = lastInShop;
	}

    public boolean isFirstInShop() {
        return isFirstInShop;
    }

    public void setFirstInShop( boolean firstInShop ) {
        isFirstInShop = firstInShop;
    }

    public int getActivityRemainingBuyQuota() {
        return activityRemainingBuyQuota;
    }

    public void setActivityRemainingBuyQuota( int activityRemainingBuyQuota ) {
        this.activityRemainingBuyQuota = activityRemainingBuyQuota;
    }

    public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	/**
	 * Example: productStatus 0 gives false (valid), while 1 or -1 gives true; callers needing the
	 * exact code use getProductStatus.
	 */
	public boolean isInvalid() {
		return productStatus != PRODUCT_STATUS;
	}

	public int getProductStatus() {
	    return productStatus;
	}

	public void setProductStatus(int productStatus) {
	    this.productStatus = productStatus;
	}

	public boolean isShopCheck() {
		return isShopCheck;
	}

	public void setShopCheck( boolean shopCheck) {
		this.isShopCheck = shopCheck;
	}

	public String getSkuSpecification() {
		return skuSpecification;
	}

	public void setSkuSpecification(String skuSpecification) {
		this.skuSpecification = skuSpecification;
	}

	public int getBuyQuota() {
		return buyQuota;
	}

	public void setBuyQuota(int buyQuota) {
		this.buyQuota = buyQuota;
	}

	/**
	 * Keeps only the part before the first ';', e.g. a stored "a.jpg;b.jpg" returns "a.jpg", while
	 * null or a value without ';' is returned as is. The field itself keeps the full string, so
	 * setImgURL followed by getImgURL need not give back the same value.
	 */
	public String getImgURL() {
		String tempUrl = imgURL;
		if( tempUrl != null && tempUrl.contains(";")) {
			tempUrl = tempUrl.split(";")[0];
		}
		return tempUrl;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public int getSkuStock() {
		return skuStock;
	}

	public void setSkuStock(int skuStock) {
		this.skuStock = skuStock;
	}


	public void setProductName(String productName) {
		this.productName = productName;
	}


	/**
	 * Leaves every field at its default, so isInvalid returns false and getImgURL returns null
	 * until the fields are set.
	 */
	public ShoppingCarItem() {

	}

	/**
	 * Fills the fields a cart line needs, and everything else keeps its default, e.g.
	 * productStatus 0 and activityRemainingBuyQuota -1. The float price is widened to double, so
	 * 9.9f is stored as 9.899999618530273, not 9.9.
	 */
	public ShoppingCarItem(String entId, String storeName, int productId, int goodsId, String imgURL, String productName, float price, String skuName, int quantity) {
		// The store fields belong to ShoppingCarStore and are filled through its setters before
		// the item's own fields.
		setEntId(entId);
		setStoreName(storeName);
		this.productId = productId;
		this.goodsId = goodsId;
		this.imgURL = imgURL;
		this.productName = productName;
		this.price = price;
		this.skuName = skuName;
		this.quantity = quantity;
	}

	/**
	 * Delegates to the nine-argument constructor, then sets isLastInShop; every other field keeps
	 * its default.
	 */
	public ShoppingCarItem(String entId, String storeName, int productId, int goodsId, String imgURL, String productName, float price, String skuName, int quantity, boolean isLastInShop) {
		this(entId, storeName, productId, goodsId, imgURL, productName, price, skuName, quantity);
		this.isLastInShop = isLastInShop;
	}

	public String getProductName() {
		return productName;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public double getAmountCondition() {
		return amountCondition;
	}

	/**
	 * Returns this so calls can be chained, e.g.
	 * item.setAmountCondition(99).setActivityTipType(1); a void setter such as setPrice can only
	 * end a chain.
	 */
	public ShoppingCarItem setAmountCondition(double amountCondition) {
		this.amountCondition = amountCondition;
		return this;
	}

    public boolean isRecommendProduct() {
        return isRecommendProduct;
    }

    public void setRecommendProduct( boolean recommendProduct ) {
        isRecommendProduct = recommendProduct;
    }

    public int getActivityTipType() {
        return activityTipType;
    }

    public ShoppingCarItem setActivityTipType( int activityTipType) {
        this.activityTipType = activityTipType;
        return this;
    }

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public ShoppingCarItem setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
        return this;
    }

    public double getItemBankTipsPrice() {
        return itemBankTipsPrice;
    }

    public ShoppingCarItem setItemBankTipsPrice( double itemBankTipsPrice) {
        this.itemBankTipsPrice = itemBankTipsPrice;
        return this;
    }

    public int getCcbPayOpen() {
        return ccbPayOpen;
    }

    public ShoppingCarItem setCcbPayOpen( int ccbPayOpen) {
        this.ccbPayOpen = ccbPayOpen;
        return this;
    }

    public String getCcbPayInfo() {
        return ccbPayInfo;
    }

    public ShoppingCarItem setCcbPayInfo( String ccbPayInfo) {
        this.ccbPayInfo = ccbPayInfo;
        return this;
    }


    public String getCcbPayMeetConditionsInfo() {
        return ccbPayMeetConditionsInfo;
    }

    /**
     * Unlike setCcbPayInfo this returns void, so it cannot sit in the middle of a chain.
     */
    public void setCcbPayMeetConditionsInfo( String ccbPayMeetConditionsInfo ) {
        this.ccbPayMeetConditionsInfo = ccbPayMeetConditionsInfo;
    }

    public List<HomeInfoBaseBean> getBaseBeanList() {
		return baseBeanList;
	}

	public ShoppingCarItem setBaseBeanList(List<HomeInfoBaseBean> baseBeanList) {
		this.baseBeanList = baseBeanList;
		return this;
	}

    /******** 运营相关 ********/
	private String originalPrice;  // 原价

	/**
	 * A plain int with no range check here; it reads 0 until setPlatform is called.
	 */
	private int platform;   // 渠道

	/**
	 * originalPrice is kept as a String while price is a double, so comparing the two needs
	 * parsing first.
	 */
	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice( String originalPrice ) {
		this.originalPrice = originalPrice;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform( int platform ) {
		this.platform = platform;
	}

}
