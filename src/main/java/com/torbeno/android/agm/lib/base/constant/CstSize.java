/*
 * Defines binary size units; each is 1024 times the next smaller one.
 */
package com.torbeno.android.agm.lib.base.constant;

/**
 * 与大小、单位相关的常量定义
 */

public class CstSize {

    public static final long GIGABYTE = 1024 * 1024 * 1024;// 1073741824
    public static final long MEGABYTE = 1024 * 1024;// 1048576
    public static final long KILOBYTE = 1024;// 1024

}
