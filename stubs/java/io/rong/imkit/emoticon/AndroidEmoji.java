// Stand-in for RongCloud IMKit 2.x (io.rong.imkit.emoticon.AndroidEmoji), the local emoji helper. IMKit
// swaps emoji for its own bundled pictures; those pictures are not here, so the text keeps the emoji
// characters and the system font draws them.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Whether the text holds at least one emoji character. */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** The text ready to be shown, emoji included. */
    public static CharSequence ensure(String text) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // pictographs, emoticons, transport, flags, ...
                || (cp >= 0x2600 && cp <= 0x27BF)  // miscellaneous symbols, dingbats
                || (cp >= 0x2B05 && cp <= 0x2B55)  // arrows, stars, circles
                || cp == 0x203C || cp == 0x2049 || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122;
    }
}
