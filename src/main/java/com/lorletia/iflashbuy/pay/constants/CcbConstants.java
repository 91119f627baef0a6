/*
 * Compile-time string constants: because they are static final literals, Java inlines them into
 * each class that uses them, so changing a value needs those classes recompiled too.
 */
package com.lorletia.iflashbuy.pay.constants;

/**
 * Parameter codes used by CCB payment.
 */
public class CcbConstants {
    public static final String paramCode1 = "010000000000003";
    public static final String paramCode2 = "010000000000002";
    public static final String paramCode3 = "010000000000014";
    public static final String paramCode4 = "010000000000013";
    public static final String paramCode5 = "010000000000018";
    public static final String paramCode6 = "010000000000008";
    public static final String paramCode7 = "010000000000019";
    /**
     * Unlike the other codes this one ends in a letter, so it cannot be parsed as a number.
     */
    public static final String paramCode8 = "010000000000018A";
    public static final String paramCode9 = "010000000000021";
    public static final String paramCode10 = "010000000000022";
    public static final String paramCode11 = "010000000000024";
}
