package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's own folders (web cache, downloaded files, icons and the icon cache), made on first
 * use under the app's external files folder, or its internal one when there is no external
 * storage.
 */
public class FileUtils {

    private static final String CACHE_DIR = "cache";
    private static final String FILE_DIR = "file";
    private static final String ICON_DIR = "icon";
    private static final String ICON_CACHE_DIR = "icon/cache";

    private static File getRootFolder() {
        Context context = JiaBianApplication.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root;
    }

    private static File getFolder(String name) {
        File folder = new File(getRootFolder(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getCacheFolder() {
        return getFolder(CACHE_DIR);
    }

    public static File getFileFolder() {
        return getFolder(FILE_DIR);
    }

    public static File getIconFolder() {
        return getFolder(ICON_DIR);
    }

    public static File getIconCache() {
        return getFolder(ICON_CACHE_DIR);
    }

    /**
     * Size of Glide's disk cache, formatted for display (e.g. "1.5MB").
     */
    public static String getImageCacheSize(Context context) {
        File glideCache = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return DataCleanManagerUtils.getFormatSize(DataCleanManagerUtils.getFolderSize(glideCache));
    }

    /**
     * The whole asset file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readAssetAsString(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
