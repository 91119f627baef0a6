/*
 * Int constants whose names give each value in decimal while the values are written in hex, e.g.
 * 0x7e2 is 2018.
 */
package com.lorletia.iflashbuy.chat;

public class BusCode {
    public static final int code2048 = 0x800;
    public static final int code2049 = 0x801;
    public static final int code2018 = 0x7e2;
    public static final int code2019 = 0x7e3;
    public static final int code2020 = 0x7e4;
    public static final int code2021 = 0x7e5;
    public static final int code2022 = 0x7e6;
    public static final int code3001 = 0xbb9;
    /**
     * Equals the 111 that ForwardChatActivity posts in an AnyEventType.
     */
    public static final int code111 = 0x6f;
    public static final int code123 = 0x7b;
    public static final int code5000 = 0x1388;
}
