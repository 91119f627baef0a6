/*
 * Builds relative paths for team pages: the team info path with id and state query parameters, the
 * create-team path with an id, and the fixed level description path. Values are appended as given,
 * with no URL encoding.
 */
package com.lorletia.iflashbuy.boss.request;

/**
 * @function 网络请求路径
 * 
 */
public class RequestBossUrl {

	private static final String getTeamInfo = "/iflashbuy.keystore/rest/team/getTeam?id=";
	private static final String creatTeam = "/iflashbuy.keystore/rest/team/toCreate?id=";
	private static final String levelDesc = "/iflashbuy.keystore/rest/team/levelDesc";
	/**
	 * 战队信息
	 * 
	 * @param id
	 *            战队Id
	 * @param state
	 *            战队状态
	 */
	public static String getTeamInfoUrl(String id, String state) {
		// Example: id "12" and state "1" give
		// "/iflashbuy.keystore/rest/team/getTeam?id=12&state=1". A null id would append the text
		// "null".
		StringBuffer teamInfoUrl = new StringBuffer(getTeamInfo);
		teamInfoUrl.append(id);
		teamInfoUrl.append("&state=");
		teamInfoUrl.append(state);
		return teamInfoUrl.toString();
	}
	/**
	 * 创建Boss战队
	 * 
	 * @param id
	 */
	public static String getCreatTeam(String id) {
		StringBuffer teamInfoUrl = new StringBuffer(creatTeam);
		teamInfoUrl.append(id);
		return teamInfoUrl.toString();
	}
	/**
	 * 
	 * @term 介绍战队等级
	 * @return String
	 */
	public static String getLevelDesc() {

		return levelDesc;
	}

}
