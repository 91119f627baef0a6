/*
 * Assembles chat server addresses. getUrl puts the configured host and the /iflashbuyChat/rest/
 * prefix in front of a path. The other helpers only append caller values to fixed endpoint paths,
 * so their output has no host; getUrl is what adds one.
 */
package com.lorletia.iflashbuy.chat.request;

import com.lorletia.iflashbuy.IPConfig;

/**
 * @Description  保存与IM交互的url地址
 */
public class RequestChatUrl {

    public static String request_data_url = "dataReq/post"; //数据请求

    /*获取群的地址组*/
    private static final String groups_url = "group/getGroups?username=";  //获取群和群分组

    /*人员信息*/
    private static final String findLeaguer_url_to_my = "user/findLeaguer?username=";
    private static final String findLeaguer_url_to_friend = "user/findFriLeaguer?myusername=";
    private static final String findMucroom_url = "mucroom/findMucroom?username=";




    public static String getUrl(String path){
        StringBuffer url = new StringBuffer();
        // E.g. getUrl(request_data_url) yields the value of IPConfig.iflashubyChat_ip followed by
        // "/iflashbuyChat/rest/dataReq/post"; a path that starts with "/" would produce a double
        // slash.
        url.append(IPConfig.iflashubyChat_ip).append("/iflashbuyChat/rest/").append(path);
        return url.toString();
    }


   public static String getGroupsUrl(String url){
       StringBuffer urls = new StringBuffer(groups_url);
       urls.append(url);
       return urls.toString();
   }

    public static String getUserInfoUrl(String url){
        StringBuffer urls = new StringBuffer(findLeaguer_url_to_my);
        urls.append(url);
        return urls.toString();
    }

    public static String getFriendInfoUrl(String myurl,String url){
        StringBuffer urls = new StringBuffer(findLeaguer_url_to_friend);
        // E.g. ("me", "you") gives "user/findFriLeaguer?myusername=me&username=you"; both values
        // are appended exactly as given.
        urls.append(myurl).append("&username=").append(url);
        return urls.toString();
    }

    public static String getRoomInfoUrl(String myurl,String url){
        StringBuffer urls = new StringBuffer(findMucroom_url);
        // getRoomInfoUrl follows the same pattern, with a second "name" parameter: ("me", "r1")
        // gives "mucroom/findMucroom?username=me&name=r1".
        urls.append(myurl).append("&name=").append(url);
        return urls.toString();
    }


}
