/*
 * Gathers the names, characters and numbers used to parse and limit cookies: attribute names in
 * lower case, the HTTPS scheme, separator characters, size and count limits, a maximum age and
 * small type codes.
 */
package com.torbeno.android.agm.lib.base.cookie.cst;

/**
 * Cookie相关常量
 */

public class SCookieCst {

    public static final String ATTR_DOMAIN = "domain";
    public static final String ATTR_PATH = "path";
    public static final String ATTR_EXPIRES = "expires";
    public static final String ATTR_SECURE = "secure";
    public static final String ATTR_MAX_AGE = "max-age";
    public static final String ATTR_HTTPONLY = "httponly";

    public static final String SCHEME_HTTPS = "https";

    public static final char DOT = '.';
    public static final char COMMA = ',';
    public static final char SEMICOLON = ';';
    public static final char EQUALS = '=';
    public static final char SLASH = '/';
    public static final char QUESTION_MARK = '?';
    public static final char SPACE = ' ';
    public static final char QUOTE = '"';

    /**
     * Plain numbers; nothing in this class enforces them.
     */
    public static final int MAX_COOKIE_SIZE = 4096;
    public static final int MAX_COOKIES_PER_DOMAIN = 50;
    public static final int MAX_COOKIES = 200;
    public static final int MAX_COOKIES_TOTAL = 1000;

    public static final int MAX_COOKIE_AGE_DAYS = 15;

    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_TWO = 2;
    public static final byte TYPE_THREE = 3;

    /**
     * Computed once when the class loads: the length of "secure" is 6 and the length of "httponly"
     * is 8.
     */
    public static final int ATTR_SECURE_LENGTH = ATTR_SECURE.length();
    public static final int ATTR_HTTPONLY_LENGTH = ATTR_HTTPONLY.length();

    /**
     * Labels such as co or gov that often sit just beneath a country code, as in a host ending in
     * co.uk.
     */
    public static final String[] PUBLIC_SECOND_LEVEL_DOMAINS = {"ac", "co",
            "com", "ed", "edu", "go", "gouv", "gov", "info", "lg", "ne",
            "net", "or", "org"};

}
