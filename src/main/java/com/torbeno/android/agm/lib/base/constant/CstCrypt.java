/*
 * Names MD5 as the message digest algorithm, shared as a constant.
 */
package com.torbeno.android.agm.lib.base.constant;

/**
 * 与加/解密相关的常量
 */

public class CstCrypt {

    public static final String DIGEST_ALGORITHM = "MD5";

}
