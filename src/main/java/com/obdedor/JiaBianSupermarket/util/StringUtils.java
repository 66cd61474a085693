package com.obdedor.JiaBianSupermarket.util;

import android.text.Html;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers of the app: emptiness checks, date/time/duration labels, product attribute text,
 * plain-text summaries of HTML profiles and image-address completion.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * The attribute map as the JSON object text the cart rows keep in prodAttributes, e.g.
     * {"颜色":"红","尺码":"L"}. The same map always gives the same text.
     */
    public static String mapToString(HashMap<String, String> map) {
        StringBuilder builder = new StringBuilder("{");
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.append('"').append(entry.getKey()).append("\":\"").append(entry.getValue()).append('"');
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append('}').toString();
    }

    /**
     * Attribute JSON as display text: {"color":"red","size":"L"} becomes "color:red  size:L  ".
     * Null or empty input gives null, which a TextView shows as empty.
     */
    public static String formatAttribute(String prodAttribute) {
        if (isEmpty(prodAttribute)) {
            return null;
        }
        String[] attributes = prodAttribute.replace("\\", "").replace("{", "")
                .replace("}", "").replace("\"", "").split(",");
        StringBuilder builder = new StringBuilder();
        for (String attribute : attributes) {
            builder.append(attribute).append("  ");
        }
        return builder.toString();
    }

    public static String formatAttributes(String prodAttributes) {
        return formatAttribute(prodAttributes);
    }

    public static String formatProdAttribute(String prodAttribute) {
        return formatAttribute(prodAttribute);
    }

    public static String formatSubText(String prodAttribute) {
        return formatAttribute(prodAttribute);
    }

    /**
     * Lower label of a timestamp shown across two labels: the time of day, HH:mm:ss.
     */
    public static String formatSubText(long time) {
        return format(time, "HH:mm:ss");
    }

    /**
     * Upper label of a timestamp shown across two labels: the day, yyyy-MM-dd.
     */
    public static String formatDayPart(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatFullTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Play position or length in milliseconds as mm:ss (hours are counted in the minutes).
     */
    public static String formatDuration(int millis) {
        int totalSeconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * A time in milliseconds: a point in time (from one day after the epoch on) as
     * yyyy-MM-dd HH:mm, anything shorter as a play length mm:ss.
     */
    public static String formatTime(long time) {
        if (time >= 24L * 60 * 60 * 1000) {
            return format(time, "yyyy-MM-dd HH:mm");
        }
        return formatDuration((int) time);
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * This month, 1 to 12.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getMonthCount() {
        return getCurrentMonth();
    }

    /**
     * The plain text of an HTML fragment: tags and pictures removed, blank lines dropped, lines
     * trimmed and kept apart by newlines.
     */
    private static String plainText(String html) {
        if (html == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String line : Html.fromHtml(html).toString().replace("\uFFFC", "").split("\n")) {
            String trimmed = line.trim();
            if (trimmed.length() > 0) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(trimmed);
            }
        }
        return builder.toString();
    }

    /**
     * 截取前面几个有效字符: the first characters of the plain text of an HTML fragment, e.g.
     * "<p>家边生活超市</p>" with 5 gives "家边生活超".
     */
    public static String extractText(String html, int length) {
        String text = plainText(html);
        return text.length() > length ? text.substring(0, length) : text;
    }

    public static String getSummary(String html, int length) {
        return extractText(html, length);
    }

    public static String limitLength(String text, int length) {
        return extractText(text, length);
    }

    /**
     * The plain text of the first lines of an HTML fragment, e.g. "<p>one</p><p>two</p>" with 1
     * gives "one".
     */
    public static String formatText(String html, int lines) {
        String[] parts = plainText(html).split("\n");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length && i < lines; i++) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }

    /**
     * An image address without its scheme ("//host/a.png" or "host/a.png").
     */
    public static boolean needsUrlFix(String url) {
        return isNotEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
    }

    public static String fixUrl(String url) {
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return "http://" + url;
    }

    public static boolean isIncompleteUrl(String url) {
        return needsUrlFix(url);
    }

    public static String completeUrl(String url) {
        return fixUrl(url);
    }
}
