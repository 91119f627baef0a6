/*
 * Stand-in for the JPush push SDK (see JPushInterface): the service the app's JPushService
 * extends. No push connection exists here, so it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
