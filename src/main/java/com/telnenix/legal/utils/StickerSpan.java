package com.telnenix.legal.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, drawn centred on the text's height whatever alignment is given
 * (the alignment is kept for getVerticalAlignment). The drawable's bounds give its size; bounds
 * set later, e.g. when an image has loaded, are used from the next draw on.
 */
public class StickerSpan extends ImageSpan {

    public StickerSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int imageHeight = rect.height();
            if (imageHeight > fontHeight) {
                // grow the line evenly above and below so that the image fits
                int extra = (imageHeight - fontHeight) / 2;
                fm.ascent = fontMetrics.ascent - extra;
                fm.descent = fontMetrics.descent + (imageHeight - fontHeight - extra);
            } else {
                fm.ascent = fontMetrics.ascent;
                fm.descent = fontMetrics.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // centre of the text: baseline y plus the middle of ascent..descent
        int centre = y + (fontMetrics.descent + fontMetrics.ascent) / 2;
        int transY = centre - drawable.getBounds().height() / 2 - drawable.getBounds().top;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
