/*
 * Receives JPush broadcasts, logs every one with a dump of its extras, and acts only when the user
 * taps a notification. onReceive first runs formatExtras over the whole extras bundle, then
 * dispatches on the action string. Registration, custom message, notification received, rich push
 * callback and connection change only write log lines. A tapped notification hands its extras to
 * IntentUtils.openHomeOrStart. Any exception inside onReceive is caught and dropped, so a failure
 * in formatting or in opening a page ends the call silently.
 */
package com.lorletia.iflashbuy.activity.mashanghua.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorletia.iflashbuy.utils.IntentUtils;
import com.orhanobut.logger.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送广播：记录日志，点击通知时打开对应页面
 */
public class JPushReceiver extends BroadcastReceiver {
	  private static final String LOG_TAG = "JIGUANG-Example";
	  /**
	   * Builds one log line per bundle key. NOTIFICATION_ID is read as an int and
	   * CONNECTION_CHANGE as a boolean. EXTRA is parsed as a JSON object and each of its fields is
	   * written as "[name - value]" under the EXTRA key. Every other key uses the string form of
	   * bundle.get.
	   */
	  private static String formatExtras(Bundle bundle){
	      StringBuilder sb = new StringBuilder();
	      for (String key : bundle.keySet()) {
	          if (key.equals("cn.jpush.android.NOTIFICATION_ID")){
	              sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
	          }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
	              sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
	          } else if (key.equals("cn.jpush.android.EXTRA")) {
	              // An empty or absent EXTRA gets an info log and is skipped, so no JSON parse is
	              // tried on it.
	              if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
	            	  Logger.i(LOG_TAG, "This message has no Extra data");
	                  continue;
	              }
	              try {
	                  JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
	                  Iterator<String> it =  json.keys();
	                  while (it.hasNext()) {
	                      String myKey = it.next();
	                      sb.append("\nkey:" + key + ", value: [" +
	                              myKey + " - " +json.optString(myKey) + "]");
	                  }
	              } catch (JSONException e) {
	            	  Logger.e(LOG_TAG, "Get message extra JSON error!");
	              }
	          } else {
	              sb.append("\nkey:" + key + ", value:" + bundle.get(key));
	          }
	      }
	      return sb.toString();
	  }
    @Override
    public void onReceive(Context context, Intent intent) {
    	try {
	        Bundle bundle = intent.getExtras();
	        Logger.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
	
	        // Putting the constant first keeps a null action from throwing; it then falls through
	        // to the unhandled branch.
	        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
	            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
	            Logger.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
	            
	        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
	        	 Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
	        	
	        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
	        	 Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
	            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
	            Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
	            Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的附加字段: " + bundle.getString("cn.jpush.android.EXTRA"));
	            
	        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
	        	 Logger.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
	        	 // This is the only branch that does more than log.
	        	 IntentUtils.openHomeOrStart(context, bundle);
	        	
	        	
	        } else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())){
	        	 Logger.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
	        	
	        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
	            // Read from the intent itself, defaulting to false when the extra is absent.
	            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
	            Logger.e(LOG_TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
	        } else {
	            Logger.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
	        }
    	} catch (Exception e){
    		
    	}

    }

}
