/*
 * Server method names for the chat module, each value spelled exactly like its field, so renaming
 * a field leaves the sent string unchanged.
 */
package com.lorletia.iflashbuy.chat.request;

/**
 * @Description 聊天module method
 */
public class RequestChatMethod {

    public static final String getEntCustomer = "getEntCustomer"; //获取店铺客服

    public static final String getFriends = "getFriends";  //获取好友列表方法

    public static final String getCircles = "getCircles"; //获取圈列表的参数

    public static final String getParticipant = "getParticipant"; //获取圈成员

    public static final String getUserInfo = "getUserInfo";//获取人员信息

    public static final String registerCircle = "registerCircle"; // 注册群




}
