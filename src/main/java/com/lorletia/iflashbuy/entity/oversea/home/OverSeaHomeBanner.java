/*
 * Banner data object built on OverSeaHomeBase. The no-argument constructor sets the inherited type
 * to 0, and the nine-argument constructor calls it first, then copies its arguments. entCode is
 * not a constructor parameter and stays null until setEntCode runs. isEmpty always returns false,
 * so a banner counts as content whatever its fields hold.
 */
package com.lorletia.iflashbuy.entity.oversea.home;

public class OverSeaHomeBanner extends OverSeaHomeBase {
	private int id;
	private String name;
	private String relationType;
	private String relationUrl;
	private String imageUrl;
	private String shareTitle;
	private String shareDesc;
	private String shareImg;
	private String entCode;

	public OverSeaHomeBanner() {
		type = 0;
	}

	public String getEntCode() {
		return entCode;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getRelationType() {
		return relationType;
	}

	public String getRelationUrl() {
		return relationUrl;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public void setEntCode(String entCode) {
		this.entCode = entCode;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public void setRelationUrl(String relationUrl) {
		this.relationUrl = relationUrl;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	/**
	 * Declared after the methods but an ordinary instance field; getResourceId and setResourceId
	 * above use it.
	 */
	private String resourceId;

	public OverSeaHomeBanner(int id, String name,
			String relationType, String relationUrl, String imageUrl,
			String resourceId, String shareImg, String shareTitle, String shareDesc) {
		// Runs the no-argument constructor so type is 0 before the fields are copied;
		// OverSeaHomeChoice overwrites type after this returns.
		this();
		this.id = id;
		this.name = name;
		this.relationType = relationType;
		this.relationUrl = relationUrl;
		this.imageUrl = imageUrl;
		this.resourceId = resourceId;
		this.shareImg = shareImg;
		this.shareTitle = shareTitle;
		this.shareDesc = shareDesc;
	}
}
