/*
 * Contract for reading, storing and clearing cookie strings keyed by URL.
 */
package com.torbeno.android.agm.lib.base.cookie;

import java.util.List;

/**
 * COOKIE操作接口
 */

public interface ICookie {

    public String getCookie(String url);

    public void setCookie(String url, String cookie);

    public void setCookies(String url, List<String> cookie);

    public void clear();

}
