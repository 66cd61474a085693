/*
 * Gives the library's file folders as relative paths: each constant joins ROOT_DIR and one
 * subfolder with the platform separator, for example agm/image for IMAGE_DIR on Android. None
 * starts with a separator, so each must be resolved against a base directory before use.
 */
package com.torbeno.android.agm.lib.base.constant;

import java.io.File;

/**
 * 文件目录相关的常量定义
 */

public class CstFile {

    /**
     * Root folder of the library's files on the storage root; every typed directory below lies
     * inside it.
     */
    public static final String ROOT_DIR = "agm";

    /**
     * Each of these paths lies one level below ROOT_DIR, so changing ROOT_DIR moves all of them
     * together.
     */
    public static final String OTHER_DIR = ROOT_DIR + File.separator + "other";
    public static final String MP4_DIR = ROOT_DIR + File.separator + "mp4";
    public static final String VIDEO_DIR = ROOT_DIR + File.separator + "video";
    public static final String TXT_DIR = ROOT_DIR + File.separator + "txt";
    public static final String LOG_DIR = ROOT_DIR + File.separator + "log";
    public static final String IMAGE_DIR = ROOT_DIR + File.separator + "image";
    public static final String DB_DIR = ROOT_DIR + File.separator + "db";
    public static final String APK_DIR = ROOT_DIR + File.separator + "apk";
    public static final String ARCHIVE_DIR = ROOT_DIR + File.separator + "archive";

}
