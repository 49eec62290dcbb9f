package com.telnenix.legal.utils;

import android.graphics.Color;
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
}
