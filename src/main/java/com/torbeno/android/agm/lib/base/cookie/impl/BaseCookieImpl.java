/*
 * Abstract cookie base that leaves getCookie and setCookie to subclasses and makes setCookies and
 * clear do nothing unless overridden.
 */
package com.torbeno.android.agm.lib.base.cookie.impl;

import com.torbeno.android.agm.lib.base.cookie.ICookie;

import java.util.List;

/**
 * COOKIE操作抽象实现类
 */

public abstract class BaseCookieImpl implements ICookie {

    @Override
    public void setCookies(String url, List<String> cookies) {
        // 保存多个COOKIE暂不启用，子类有需要请自行扩展
    }

    @Override
    public void clear() {
        // 清除本地COOKIE暂不启用，子类有需要请自行扩展
    }

}
