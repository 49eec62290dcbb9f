package com.telnenix.legal.utils;

import android.graphics.Color;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Marks a part of a text: start is the first character of the part, end the one after it.
 */
public class CharacterParser {

    /** the app's highlight red */
    private static final int HIGHLIGHT = Color.parseColor("#ef4d3f");

    /** The text with characters start..end in the highlight colour (e.g. a count). */
    public static SpannableString getSpannableText(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The text with characters start..end in the highlight colour (e.g. a mark in a result). */
    public static SpannableString getSpannable(String text, int start, int end) {
        return getSpannableText(text, start, end);
    }

    /** The text with characters start..end in another size, given in dp (e.g. a small "¥"). */
    public static SpannableString getSpannableSize(String text, int start, int end, int sizeDp) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The text with characters start..end larger (e.g. the yuan of a price) and characters
     * colorStart..colorEnd in color (e.g. the shipping fee).
     */
    public static SpannableString getSpannableColorSize(String text, int start, int end, int colorStart, int colorEnd, String color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The text with characters start..end larger and in color. */
    public static SpannableString getSpannableColorSize(String text, int start, int end, String color) {
        return getSpannableColorSize(text, start, end, start, end, color);
    }

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The text spelt in pinyin, without tones, in lower case ("法考" gives "fa kao"); letters and
     * digits stay as they are. Where the platform has no transliterator (before Android 10) the
     * text comes back lower-cased.
     */
    public String getSelling(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower").transliterate(text);
        }
        return text.toLowerCase();
    }
}
