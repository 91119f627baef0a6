/*
 * Holds one ranking row for the hot list: points, monthly shipments, school and rank. All are kept
 * as strings and default to empty, so a freshly built item has no null text. It adds these to the
 * fields of Item and is Serializable.
 */
package com.lorletia.iflashbuy.boss.entity.hotlist;

import com.lorletia.iflashbuy.entity.Item;

import java.io.Serializable;

public class HotListItem extends Item implements Serializable {

	private static final long serialVersionUID = 6150873542040300373L;

	/**
	 * Codes for the two boards, "1" and "2"; this class only declares them and compares nothing
	 * against them.
	 */
	public static String PRIMARY = "1";// 出生牛犊
	public static String FINAL = "2";// 团队总榜
	
	private String tradeCount = "";// 总积分
	private String saleCount = "";// 月出货量
	private String school = "";// 学校
	private String ranking = "";// 排名

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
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

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
