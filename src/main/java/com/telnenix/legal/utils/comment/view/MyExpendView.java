/*
 * Stacks two TextViews: the comment text above and the open/close switch below. show() applies the
 * state held in open: it sets the text's line limit and decides whether the switch appears and
 * which label it has. setText runs show() both at once and again after layout. setIs_del only
 * changes the text colour.
 */
package com.telnenix.legal.utils.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A comment's text that shows its first lines and a "全文" switch when it is longer, "收起" when
 * open. A tap on the text goes to the listener (onClickStateChange), and so does each change of
 * the open state; a deleted comment (is_del "1") shows grey.
 */
public class MyExpendView extends LinearLayout {
    private static final int COLLAPSED_LINES = 5;
    private final TextView content;
    private final TextView toggle;
    /**
     * Only "1" gives the grey colour. Any other value, "0" included, gives the normal one.
     */
    private String is_del = "0";
    private boolean open;
    private OnExpandStateChangeListener listener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isOpen);

        void onClickStateChange(View view);
    }

    public MyExpendView(Context context) {
        this(context, null);
    }

    public MyExpendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setLineSpacing(0, 1.2f);
        toggle = new TextView(context);
        toggle.setTextColor(Color.parseColor("#2B6DE5"));
        toggle.setVisibility(GONE);
        addView(content);
        addView(toggle);
        // A tap on the text leaves the open state as it is.
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickStateChange(v);
            }
        });
        // Flips the state, applies it, then reports the new state to the listener.
        toggle.setOnClickListener(v -> {
            open = !open;
            show();
            if (listener != null) {
                listener.onExpandStateChanged(open);
            }
        });
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
        content.setTextColor(Color.parseColor("1".equals(is_del) ? "#999999" : "#333333"));
    }

    public void setListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /** Shows text, whole when open. */
    public void setText(CharSequence text, boolean open) {
        this.open = open;
        content.setText(text);
        // The posted call runs after the text has been laid out, when the line count is known.
        // Before that, getLineCount() gives 0 and the switch stays hidden.
        content.post(this::show);
        show();
    }

    private void show() {
        content.setMaxLines(open ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // The switch appears only when more than COLLAPSED_LINES lines are reported. With 5 lines
        // or fewer it stays GONE whether open or not.
        boolean longer = content.getLayout() != null && content.getLayout().getLineCount() > COLLAPSED_LINES
                || content.getLineCount() > COLLAPSED_LINES;
        toggle.setVisibility(longer || open && content.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
        // The label offers the opposite action: "全文" while collapsed, "收起" while open.
        toggle.setText(open ? "收起" : "全文");
    }
}
