/*
 * Stand-in for the CCB net-pay SDK's client-IP helper, written for this project from its caller
 * (PayModule.fetchClientIp): answers the first IPv4 address of this device's own network
 * interfaces, or onFailed when there is none.
 */
package com.ccb.ccbnetpay.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtil {

    public interface GetPhoneIPListener {
        void onSuccess(String ip);

        void onFailed(String msg);
    }

    public static void getIpAddress(GetPhoneIPListener listener) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        listener.onSuccess(address.getHostAddress());
                        return;
                    }
                }
            }
            listener.onFailed("no network address");
        } catch (Exception e) {
            listener.onFailed(e.getMessage());
        }
    }
}
