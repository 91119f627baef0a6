/*
 * Holds the fields shared by recommendation items: a resource id, a related id, a recommendation
 * kind, an image and a first-position flag. Subclasses chain their own no-argument constructor to
 * set a type code and then call init. This class keeps the base type of 0 and never reports itself
 * as empty.
 */
package com.lorletia.newiflash.home.entity.homeitem;

public class HomePageRecommendBase extends HomeBase {
    private int id;  //资源ID
    private int relationId;  //关联ID（商家code，商品ID,活动ID）
    private String recommendType; //推荐类型（商家、商品）
    private String resourceImg; //资源图

    /**
     * Defaults to false and changes only through setFirstPos.
     */
    private boolean isFirstPos;

    public HomePageRecommendBase() {
        super();
    }

    /**
     * Runs the implicit super() only, so type stays 0 here; subclasses avoid this constructor to
     * get their own code.
     */
    public HomePageRecommendBase(int id, int relationId, String recommendType, String resourceImg) {
        init(id, relationId, recommendType, resourceImg);
    }

    /**
     * Public so subclass constructors can first call this() for their type code and then fill the
     * four shared fields.
     */
    public void init(int id, int relationId, String recommendType, String resourceImg) {
        this.id = id;
        this.relationId = relationId;
        this.recommendType = recommendType;
        this.resourceImg = resourceImg;
    }

    public int getId() {
        return id;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getResourceImg() {
        return resourceImg;
    }

    public boolean isFirstPos() {
        return isFirstPos;
    }

    public void setFirstPos(boolean firstPos) {
        isFirstPos = firstPos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public void setResourceImg(String resourceImg) {
        this.resourceImg = resourceImg;
    }

    /**
     * Recommendation items are kept even without data, because this check is fixed to false.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
