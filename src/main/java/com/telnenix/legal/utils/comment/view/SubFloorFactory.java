/*
 * Builds one reply row as a TextView. The row is padded and its text is the nickname, a full-width
 * colon, then the content, with only the nickname coloured. FloorView.init() calls it once per
 * reply. Its click handler passes the reply to the CommentListenter given to the constructor.
 */
package com.telnenix.legal.utils.comment.view;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.utils.comment.iml.CommentListenter;

/**
 * Makes the row of one reply in a comment's floors: "name: text", the name coloured. A tap on
 * the row hands the reply to the listener (onClickContentDialog).
 */
public class SubFloorFactory {
    private final CommentListenter listener;

    public SubFloorFactory(CommentListenter listener) {
        this.listener = listener;
    }

    public TextView buildSubFloor(final CommentBean.DataBean.HotBean.ReplyBean reply, ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        // The padding is 6 dp. At density 3 that is 18 px left and right and 9 px top and bottom.
        int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setTextColor(Color.parseColor("#333333"));
        String name = reply.getNickname() == null ? "" : reply.getNickname();
        // A null nickname or content becomes "". A reply with no nickname reads "：text", and its
        // colour span then covers zero characters.
        SpannableStringBuilder text = new SpannableStringBuilder(name + "：" + (reply.getContent() == null ? "" : reply.getContent()));
        // The span runs from 0 to the nickname's length, so the colon and the content keep the
        // default colour.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#2B6DE5")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        row.setText(text);
        row.setOnClickListener(v -> {
            if (listener != null) {
                // The first argument is always null here; the reply alone tells which row was
                // tapped.
                listener.onClickContentDialog(null, reply);
            }
        });
        return row;
    }
}
