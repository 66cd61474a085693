/*
 * Names files by the decimal text of the URL's String.hashCode, so a name may start with a minus
 * sign.
 */
package com.torbeno.android.agm.lib.base.cookie.naming;

/**
 * HashCode File Name Generator
 */

public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generateFileName(String url) {
        return String.valueOf(url.hashCode());
    }

}
