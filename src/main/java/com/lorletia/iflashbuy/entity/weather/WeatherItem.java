/*
 * Extends Item with weather text for one located city: wind direction, wind force, temperature,
 * weather condition and a greeting. Every value is a String stored exactly as given, with no
 * parsing, units or checks.
 */
package com.lorletia.iflashbuy.entity.weather;

import com.lorletia.iflashbuy.entity.Item;

import java.io.Serializable;

/**
 * 天气信息
 * 
 */

public class WeatherItem extends Item implements Serializable  {
	private static final long serialVersionUID = 5730438137520793993L;
	private String city;// 定位城市
	private String WD;// 风向
	private String WS;// 风力
	private String temp;// 温度
	private String TQ;// 天气
	private String greetings;

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getWD() {
		return WD;
	}
	/**
	 * The parameter is named wD, so the bare assignment still targets the field WD; the same holds
	 * for setWS and setTQ.
	 */
	public void setWD(String wD) {
		WD = wD;
	}
	public String getWS() {
		return WS;
	}
	public void setWS(String wS) {
		WS = wS;
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public String getTQ() {
		return TQ;
	}
	public void setTQ(String tQ) {
		TQ = tQ;
	}
	public String getGreetings() {
		return greetings;
	}
	public void setGreetings(String greetings) {
		this.greetings = greetings;
	}

}
