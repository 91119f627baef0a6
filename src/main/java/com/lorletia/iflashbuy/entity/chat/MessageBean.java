/*
 * Describes one entry in a message list, whose status and type are strings compared with the
 * constants declared below. List display state, meaning delete, check and bottom-line flags, lives
 * in the same object as the server data. init copies most fields from another instance into this
 * one. getContent and isUnRead are the only getters that do more than return a field.
 */
package com.lorletia.iflashbuy.entity.chat;

import android.text.TextUtils;

public class MessageBean {

    // 未读消息
    public static final String UNREAD = "UNREAD";
    // 已读消息
    public static final String READED = "READED";
    // 已删除消息
    public static final String DELETED = "DELETED";
    // 公告
    public static final String MESSAGE_TYPE_ANNOUNCEMENT = "ANNOUNCEMENT";
    // 活动
    public static final String MESSAGE_TYPE_ACTIVITY = "ACTIVITY";
    // 优惠券
    public static final String MESSAGE_TYPE_COUPON = "COUPON";
    // 店铺
    public static final String MESSAGE_TYPE_SHOP = "SHOP";
    //订单
    public static final String MESSAGE_TYPE_ORDER = "ORDER";
    /**
     * The protected fields can be read directly by subclasses, which bypasses getContent's null
     * guard. A subclass reading content may see null where getContent would return an empty
     * string.
     */
    protected String content;
    protected int id;
    protected int resourceId;
    protected String createTime;
    protected String image;
    //消息的状态信息
    protected String status;
    protected String logisticsCompany;
    protected String logisticsNo;
    //订单状态
    protected String orderStatus;
    /**
     * setType accepts any string. The MESSAGE_TYPE_ constants above are not enforced anywhere in
     * this class.
     */
    protected String type;
    protected String title;
    /**
     * These three flags and isShowBottonLine hold list display state rather than message data.
     * init copies them as well, so an entry filled from another one inherits its selection and
     * delete state.
     */
    private boolean isShowDelete;
    private boolean isCheck;
    private boolean isShowCheck;
    //添加标识是否消息记录是否够两周
    private boolean is2WeekBeforeFirst;
    private String servicerLogo;
    private String servicerName;
    private boolean isShowBottonLine;
    private String groupId;
    private int storeId;
    private String storeName;

    /**
     * Returns an empty string instead of null, so a message without content yields length 0 rather
     * than throwing. init reads through this getter, so copying from a source whose content is
     * null stores "" here.
     */
    public String getContent() {
        return content!=null?content:"";
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getServicerLogo() {
        return servicerLogo;
    }

    public String getServicerName() {
        return servicerName;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isShowBottonLine() {
        return isShowBottonLine;
    }

    public boolean isIs2WeekBeforeFirst() {
        return is2WeekBeforeFirst;
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise uses equals. A null status
     * therefore gives false, READED or DELETED gives false, and the comparison is case-sensitive,
     * so "unread" also gives false.
     */
    public boolean isUnRead() {
        return TextUtils.equals(status, UNREAD);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs2WeekBeforeFirst(boolean is2WeekBeforeFirst) {
        this.is2WeekBeforeFirst = is2WeekBeforeFirst;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setServicerLogo(String servicerLogo) {
        this.servicerLogo = servicerLogo;
    }

    public void setServicerName(String servicerName) {
        this.servicerName = servicerName;
    }

    public void setShowBottonLine(boolean isShowBottonLine) {
        this.isShowBottonLine = isShowBottonLine;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * chatFrom is declared among the methods and defaults to 0. init does not copy it.
     */
    private int chatFrom;
    public int getChatFrom() {
        return chatFrom;
    }

    public void setChatFrom(int chatFrom) {
        this.chatFrom = chatFrom;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    /**
     * Copies field by field from the given message into this one and does nothing when the
     * argument is null. title, chatFrom, storeId, storeName, lastTime, lastMessage, servicerId and
     * servicerAccount are not copied and keep whatever this object already held. Strings are
     * shared references, which is harmless because String is immutable.
     */
    public void init(MessageBean messageBean) {
        if (messageBean != null) {
            id = messageBean.getId();
            type = messageBean.getType();
            content = messageBean.getContent();
            resourceId = messageBean.getResourceId();
            status = messageBean.getStatus();
            createTime = messageBean.getCreateTime();
            image = messageBean.getImage();
            orderStatus = messageBean.getOrderStatus();
            logisticsCompany = messageBean.getLogisticsCompany();
            logisticsNo = messageBean.getLogisticsNo();
            servicerLogo = messageBean.getServicerLogo();
            servicerName = messageBean.getServicerName();
            isCheck = messageBean.isCheck();
            isShowCheck = messageBean.isShowCheck();
            isShowDelete = messageBean.isShowDelete();
            is2WeekBeforeFirst = messageBean.isIs2WeekBeforeFirst();
            isShowBottonLine = messageBean.isShowBottonLine();
            groupId = messageBean.getGroupId();
        }
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * lastTime and lastMessage are declared after their accessors and are skipped by init.
     * lastTime stays 0 and lastMessage stays null until set.
     */
    private long lastTime;
    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    private String lastMessage;
    public String getServicerAccount() {
        return servicerAccount;
    }

    public void setServicerAccount(String servicerAccount) {
        this.servicerAccount = servicerAccount;
    }

    public int getServicerId() {
        return servicerId;
    }

    public void setServicerId(int servicerId) {
        this.servicerId = servicerId;
    }

    /**
     * servicerId and servicerAccount mirror the same-named fields of ContactServiceBean, but init
     * leaves both unchanged.
     */
    private int servicerId;
    private String servicerAccount;
}
