/*
 * Stand-in for the Baidu location SDK (see BDLocation): the result listener.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
