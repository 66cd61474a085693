/*
 * Contract that turns a URL into a file name.
 */
package com.torbeno.android.agm.lib.base.cookie.naming;

/**
 * 文件名生成器接口，用于从URL中生成文件名。
 */

public interface FileNameGenerator {

    String generateFileName(String url);

}
