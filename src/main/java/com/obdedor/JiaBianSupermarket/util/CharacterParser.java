package com.obdedor.JiaBianSupermarket.util;

import android.icu.text.Transliterator;

/**
 * 汉字转换成拼音: Chinese characters become their pinyin (lower case, no tones, no spaces);
 * other characters are kept.
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    private final Transliterator transliterator =
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * The pinyin of every character of the text, e.g. "家边" gives "jiabian".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String key = chs.substring(i, i + 1);
            if (key.charAt(0) >= 0x4E00 && key.charAt(0) <= 0x9FA5) {
                buffer.append(transliterator.transliterate(key).replace(" ", ""));
            } else {
                buffer.append(key);
            }
        }
        return buffer.toString();
    }
}
