/*
 * Describes one team in the team list: school, member count, member avatars, level, slogan, rank,
 * points, monthly shipments, the join link and the join status. It extends Item and is
 * Serializable, so a whole item can be placed in an Intent extra under key, as
 * BossIntentUtils.go2BossTeamInfo does. Text fields default to empty strings, ranking to "0" and
 * tag to "1", so a freshly built item has no null fields.
 */
package com.lorletia.iflashbuy.boss.entity.teamlist;

import com.lorletia.iflashbuy.entity.Item;

import java.io.Serializable;

public class TeamListItem extends Item implements Serializable {

	/**
	 * Extra name under which go2BossTeamInfo passes a TeamListItem to TeamInfoActivity.
	 */
	public final static String key = "TeamListItem.key";

	private static final long serialVersionUID = 898296532414481696L;

	private String school = "";// 学校
	private String totalMember = "";// 成员总量
	private String members = "";// 成员头像
	private String grade = "";// 等级
	private String slogan = "";// 口号
	/**
	 * Rank and points are strings, so any numeric ordering has to parse them first.
	 */
	private String ranking = "0";// 排名
	private String tradeCount = "";// 总积分
	private String saleCount = "";// 月出货量
	private String memberUrl = "";// 申请加入
	private String status = "";// 是否已申请加入
	private String tag = "1";

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTradeCount() {
		return tradeCount;
	}

	public void setTradeCount(String tradeCount) {
		this.tradeCount = tradeCount;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getMemberUrl() {
		return memberUrl;
	}

	public void setMemberUrl(String memberUrl) {
		this.memberUrl = memberUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getTotalMember() {
		return totalMember;
	}

	public void setTotalMember(String totalMember) {
		this.totalMember = totalMember;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
}
