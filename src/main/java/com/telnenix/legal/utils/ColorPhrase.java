package com.telnenix.legal.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a phrase in two colours: the parts between the separator's opening and closing
 * character (by default "{}") get the inner colour, the rest the outer colour, and the separator
 * characters themselves are dropped.
 * <pre>
 * ColorPhrase.from("right {3} of {4}").withSeparator("{}").innerColor(red).outerColor(black).format()
 * </pre>
 */
public class ColorPhrase {

    private final CharSequence pattern;
    private char open = '{';
    private char close = '}';
    private int innerColor = 0xFFEF4D3F;
    private int outerColor = 0xFF000000;

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    /** Two characters: the opening and the closing mark of an inner part. */
    public ColorPhrase withSeparator(String separator) {
        if (separator == null || separator.length() != 2) {
            throw new IllegalArgumentException("separator must be two characters: " + separator);
        }
        open = separator.charAt(0);
        close = separator.charAt(1);
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    /** The coloured text, without the separator characters. */
    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (pattern == null) {
            return builder;
        }
        boolean inner = false;
        int runStart = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (!inner && c == open) {
                colour(builder, runStart, outerColor);
                inner = true;
                runStart = builder.length();
            } else if (inner && c == close) {
                colour(builder, runStart, innerColor);
                inner = false;
                runStart = builder.length();
            } else {
                builder.append(c);
            }
        }
        colour(builder, runStart, inner ? innerColor : outerColor);
        return builder;
    }

    private static void colour(SpannableStringBuilder builder, int start, int color) {
        if (builder.length() > start) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
