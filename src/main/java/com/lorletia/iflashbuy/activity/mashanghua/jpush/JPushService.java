/*
 * Subclasses JPush's JCommonService with no members of its own.
 */
package com.lorletia.iflashbuy.activity.mashanghua.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
