/*
 * Holds one chat message together with the product, order, transfer and rating data that can
 * travel with it. It extends LitePalSupport, so it is saved to and read from the local database
 * through LitePal. It is Serializable, so it can be passed whole between Android components. Only
 * the long constructor derives one field from another: it copies its id argument into productId.
 * Order details sit in two separate fields, the content list and the sqlContent string, and
 * nothing here converts between them, so a caller that changes one must update the other itself.
 */
package com.lorletia.iflashbuy.entity.chat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport gives instances LitePal's save, update and delete calls, and LitePal
 * maps the fields below to table columns. Implementing Serializable lets a whole message be put
 * into an Intent or Bundle.
 */
public class ChatMessageBean extends LitePalSupport implements Serializable {
    private int userType;
    /**
     * newsTime is a Date while createDate and expireDate are plain longs. Each is set on its own
     * and nothing here keeps them consistent. An unset long stays 0 and an unset Date stays null.
     */
    private Date newsTime;
    private String headImgUrl;
    private String messageContent;
    private int state;
    private String type;
    private String url;
    private String name;
    private String price;
    private String img;
    private int id;
    private int productId;
    private int status;
    private long createDate;
    private long expireDate;
    /**
     * setContent stores the caller's list reference as it is, and getContent hands that same
     * reference back. A change made to the list through either side therefore shows up in this
     * message.
     */
    private List<ChatContentBean> content;//解析返回的订单详情
    private String sqlContent;//数据库缓存的订单详情
    private String text;
    private int isEvaluate;
    private int shopId;
    private int readState;
    /**
     * These show flags, like isShowSendFail below, are ordinary fields, so LitePal maps them to
     * columns along with the message data. The long constructor takes only isShowSendFail, so the
     * other three start false until their setters run.
     */
    private boolean isShowLoadding;
    private boolean isShowTime;
    private boolean isShowTransferTips;
    private String msgType;
    private boolean isShowSendFail;
    private String transferName;
    private String transferAccount;
    private String transferLogo;
    private String storeId;
    private String receiveId;
    /**
     * key, openId and the ids around it are not parameters of the long constructor, so they stay
     * null until set. toString prints receiveId, openId, key, patriarchId and currentId.
     */
    private String key;
    private String patriarchId;//做店铺和用户映射关联的Id
    private String currentId;
    private String openId;
    private String nickname;
    /**
     * score, the four reason codes and the three check flags are independent fields. Nothing here
     * limits greatCheck, goodCheck and badCheck to one true at a time. Each reasonN has a matching
     * reasonStrN that must be set separately.
     */
    private int score;
    private int reason1;
    private int reason2;
    private int reason3;
    private int reason4;
    private boolean greatCheck;
    private boolean goodCheck;
    private boolean badCheck;
    private String reasonStr1;
    private String reasonStr2;
    private String reasonStr3;
    private String reasonStr4;
    private String chatHead;
    private String dataId;//此dataId用于红点提示

    public String getChatHead() {
        return chatHead;
    }

    public List<ChatContentBean> getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCurrentId() {
        return currentId;
    }

    /**
     * 返回此dataId用于红点提示
     */
    public String getDataId() {
        return dataId;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public String getKey() {
        return key;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public Date getNewsTime() {
        return newsTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPatriarchId() {
        return patriarchId;
    }

    public String getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public int getReadState() {
        return readState;
    }

    public int getReason1() {
        return reason1;
    }

    public int getReason2() {
        return reason2;
    }

    public int getReason3() {
        return reason3;
    }

    public int getReason4() {
        return reason4;
    }

    public String getReasonStr1() {
        return reasonStr1;
    }

    public String getReasonStr2() {
        return reasonStr2;
    }

    public String getReasonStr3() {
        return reasonStr3;
    }

    public String getReasonStr4() {
        return reasonStr4;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public int getScore() {
        return score;
    }

    public int getShopId() {
        return shopId;
    }

    public String getSqlContent() {
        return sqlContent;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getText() {
        return text;
    }

    public String getTransferAccount() {
        return transferAccount;
    }

    public String getTransferLogo() {
        return transferLogo;
    }

    public String getTransferName() {
        return transferName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isBadCheck() {
        return badCheck;
    }

    public boolean isGoodCheck() {
        return goodCheck;
    }

    public boolean isGreatCheck() {
        return greatCheck;
    }

    public boolean isShowLoadding() {
        return isShowLoadding;
    }

    public boolean isShowSendFail() {
        return isShowSendFail;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public boolean isShowTransferTips() {
        return isShowTransferTips;
    }

    public void setBadCheck(boolean badCheck) {
        this.badCheck = badCheck;
    }

    public void setChatHead(String chatHead) {
        this.chatHead = chatHead;
    }

    public void setContent(List<ChatContentBean> content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    /**
     * 设置此dataId用于红点提示
     */
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setGoodCheck(boolean goodCheck) {
        this.goodCheck = goodCheck;
    }

    public void setGreatCheck(boolean greatCheck) {
        this.greatCheck = greatCheck;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsTime(Date newsTime) {
        this.newsTime = newsTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPatriarchId(String patriarchId) {
        this.patriarchId = patriarchId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setReason1(int reason1) {
        this.reason1 = reason1;
    }

    public void setReason2(int reason2) {
        this.reason2 = reason2;
    }

    public void setReason3(int reason3) {
        this.reason3 = reason3;
    }

    public void setReason4(int reason4) {
        this.reason4 = reason4;
    }

    public void setReasonStr1(String reasonStr1) {
        this.reasonStr1 = reasonStr1;
    }

    public void setReasonStr2(String reasonStr2) {
        this.reasonStr2 = reasonStr2;
    }

    public void setReasonStr3(String reasonStr3) {
        this.reasonStr3 = reasonStr3;
    }

    public void setReasonStr4(String reasonStr4) {
        this.reasonStr4 = reasonStr4;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * The boolean setters drop the is prefix (setShowLoadding writes isShowLoadding), matching the
     * isShowLoadding getter, so bean introspection sees a property named showLoadding.
     */
    public void setShowLoadding(boolean showLoadding) {
        isShowLoadding = showLoadding;
    }

    public void setShowSendFail(boolean showSendFail) {
        isShowSendFail = showSendFail;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public void setShowTransferTips(boolean showTransferTips) {
        isShowTransferTips = showTransferTips;
    }

    public void setSqlContent(String sqlContent) {
        this.sqlContent = sqlContent;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTransferAccount(String transferAccount) {
        this.transferAccount = transferAccount;
    }

    public void setTransferLogo(String transferLogo) {
        this.transferLogo = transferLogo;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Prints only userType, newsTime, headImgUrl, messageContent, state, type, readState and the
     * five string ids. Two messages that differ only in product, order, transfer or rating fields
     * therefore print the same text.
     */
    @Override
    public String toString() {
        return "ChatMessageBean{" +
                "userType=" + userType +
                ", newsTime=" + newsTime +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", state=" + state +
                ", receiveId='" + receiveId + '\'' +
                ", openId='" + openId + '\'' +
                ", key='" + key + '\'' +
                ", patriarchId='" + patriarchId + '\'' +
                ", currentId='" + currentId + '\'' +
                ", type='" + type + '\'' +
                ", readState=" + readState +
                '}';
    }

    /**
     * Declaring the long constructor removes Java's implicit default one. This empty constructor
     * is what still allows new ChatMessageBean() followed by setters. All fields start as null, 0
     * or false.
     */
    public ChatMessageBean() {
    }

    /**
     * Arguments are positional, and many neighbours share a type, such as reason1 to reason4 or
     * createDate and expireDate, so swapping two of them still compiles. Fields with no parameter
     * keep their defaults, among them currentId, receiveId, key, patriarchId, openId, nickname,
     * msgType, text, chatHead, the reasonStr fields and three of the show flags.
     */
    public ChatMessageBean(int userType, Date newsTime, String headImgUrl,
                           String messageContent, int state, String type,
                           String url, String name, String price, String img,
                           int id, int status, long createDate, long expireDate,
                           List<ChatContentBean> content, String sqlContent,
                           String dataId, int isEvaluate, int shopId, String storeId,
                           int readState, boolean isShowSendFail, String transferName, int score,
                           int reason1, int reason2, int reason3, int reason4, boolean greatCheck,
                           boolean goodCheck, boolean badCheck) {
        this.userType = userType;
        this.newsTime = newsTime;
        this.headImgUrl = headImgUrl;
        this.messageContent = messageContent;
        this.state = state;
        this.type = type;
        this.url = url;
        this.name = name;
        this.price = price;
        this.img = img;
        this.id = id;
        // There is no separate productId parameter, so productId takes the id argument. Built with
        // id 42, both getId and getProductId return 42 until setId or setProductId changes one of
        // them.
        this.productId = id;
        this.status = status;
        this.createDate = createDate;
        this.expireDate = expireDate;
        this.content = content;
        this.sqlContent = sqlContent;
        this.dataId = dataId;
        this.isEvaluate = isEvaluate;
        this.shopId = shopId;
        this.storeId = storeId;
        this.readState = readState;
        this.isShowSendFail = isShowSendFail;
        this.transferName = transferName;
        this.score = score;
        this.reason1 = reason1;
        this.reason2 = reason2;
        this.reason3 = reason3;
        this.reason4 = reason4;
        this.greatCheck = greatCheck;
        this.goodCheck = goodCheck;
        this.badCheck = badCheck;
    }
}
