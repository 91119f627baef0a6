/*
 * Int constants named after their own values, in groups separated by blank lines, plus one String
 * constant; the class holds no logic.
 */
package com.lorletia.iflashbuy.chat;

public class ServiceCode {
    /**
     * Each name repeats its value digit for digit, e.g. code80005 is 80005, so changing a value
     * needs the matching rename.
     */
    public static final int code800001 = 800001;
    public static final int code800002 = 800002;
    public static final int code800003 = 800003;
    public static final int code800004 = 800004;
    public static final int code80005 = 80005;
    public static final int code50000 = 50000;
    public static final int code50001 = 50001;
    public static final int code500002 = 500002;
    public static final int code500003 = 500003;


    /**
     * Eight values spaced evenly 256 apart, from 476 up to 2268.
     */
    public static final int code476 = 476;
    public static final int code732 = 732;
    public static final int code988 = 988;
    public static final int code1244 = 1244;
    public static final int code1500 = 1500;
    public static final int code1756 = 1756;
    public static final int code2012 = 2012;
    public static final int code2268 = 2268;


    /**
     * 200 followed by five consecutive values from 20001 to 20005.
     */
    public static final int code200 = 200;
    public static final int code20001 = 20001;
    public static final int code20002 = 20002;
    public static final int code20003 = 20003;
    public static final int code20004 = 20004;
    public static final int code20005 = 20005;

    public static final String signedAppToken = "YOUR_APP_TOKEN";

    /**
     * The largest code here is 21020000; the rest run from 400000 to 400018, skipping 400001 and
     * 400007, then 500000 to 800000.
     */
    public static final int code21020000 = 21020000;
    public static final int code400000 = 400000;
    public static final int code400002 = 400002;
    public static final int code400003 = 400003;
    public static final int code400004 = 400004;
    public static final int code400005 = 400005;
    public static final int code400006 = 400006;
    public static final int code400008 = 400008;
    public static final int code400009 = 400009;
    public static final int code400010 = 400010;
    public static final int code400011 = 400011;
    public static final int code400012 = 400012;
    public static final int code400013 = 400013;
    public static final int code400014 = 400014;
    public static final int code400015 = 400015;
    public static final int code400016 = 400016;
    public static final int code400017 = 400017;
    public static final int code400018 = 400018;
    public static final int code500000 = 500000;
    public static final int code600000 = 600000;
    public static final int code700000 = 700000;
    public static final int code700001 = 700001;
    public static final int code700002 = 700002;
    public static final int code800000 = 800000;




}
