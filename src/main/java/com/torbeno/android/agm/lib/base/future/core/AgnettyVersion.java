/*
 * Holds the framework's version label and a one-line description as constants.
 */
package com.torbeno.android.agm.lib.base.future.core;

/**
 * 异步框架版本信息
 */

public class AgnettyVersion {

    public static final String VERSION = "agnetty_20140807_v3.0.0";

    public static final String DESCRIPTION = "Agnetty is a simple future framework for android.";

    /**
     * Private, so no instance can be created.
     */
    private AgnettyVersion() {

    }

}
