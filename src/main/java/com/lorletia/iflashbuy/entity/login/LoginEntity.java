package com.lorletia.iflashbuy.entity.login;

/**
 * 登录gson
 */
public class LoginEntity {
	
}
