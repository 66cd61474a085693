/*
 * Holds mutable process-wide settings: platform tag, debug and log flags, channel and token.
 */
package com.torbeno.android.agm.lib.base.constant;

/**
 * 常量定义
 */

public class CstBase {

    public static String platform = "android_JBSH";
    public static boolean debug = false;
    public static boolean logEnabled = false;
    public static String channel = "ourchannel";
    public static String token = "";

}
