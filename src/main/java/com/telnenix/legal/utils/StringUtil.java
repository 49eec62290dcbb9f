package com.telnenix.legal.utils;

import android.text.Html;

import java.util.Locale;

/**
 * Text helpers for the English reading screens: play times, letters of words, and server text
 * with HTML markup turned into plain text.
 */
public class StringUtil {

    /** Milliseconds as minutes and seconds, e.g. 83000 gives "01:23" (minutes go past 59). */
    public static String millis2Minute(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** True for the Latin letters a-z and A-Z, the characters that make up a clickable word. */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Prepares server text for Html.fromHtml: line breaks become &lt;br&gt; so that they survive
     * it. null gives "".
     */
    public static String formatHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace("\n", "<br>");
    }

    /**
     * Server text as plain text: markup dropped, entities (&amp;nbsp; &amp;#39; ...) replaced by
     * their characters, line breaks kept.
     */
    public static String replaceCharacter(String text) {
        return Html.fromHtml(formatHtml(text)).toString();
    }

    /** The same as {@link #replaceCharacter}. */
    public static String formatText(String text) {
        return replaceCharacter(text);
    }
}
