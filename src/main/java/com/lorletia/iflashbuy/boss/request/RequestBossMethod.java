/*
 * Method-name strings, such as those a ModelCallbackListener copies into its RequestParam. Each
 * constant's value equals its own name.
 */
package com.lorletia.iflashbuy.boss.request;

/**
 * @function 网络请求方法名
 * 
 */

public class RequestBossMethod {
	
	public final static String getMatchResult = "getMatchResult";// 判断是否到达参赛条件
	public final static String getNewPopularize = "getNewPopularize";// 新版推广
	public final static String getMyTeam = "getMyTeam";// 取得我创建的战队
	public final static String getMyMark = "getMyMark";// 取得我的战绩
	public final static String getMemberMark = "getMemberMark";// 图库界面取得对话中成员的战绩

	public static final String getTeams = "getTeams";//获取所有战队信息
	public static final String addTeam = "addTeam";
}
