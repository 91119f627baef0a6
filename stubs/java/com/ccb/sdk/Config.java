/*
 * Stand-in for the CCB bank SDK, written for this project from its callers: its debug switch.
 */
package com.ccb.sdk;

public class Config {
    public static boolean isDebug = false;
}
