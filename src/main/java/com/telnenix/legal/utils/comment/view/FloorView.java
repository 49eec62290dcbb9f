/*
 * Lays the replies out top to bottom. setComments and setFactory must both be called before
 * init(). Calling init() again rebuilds the rows from the current comments.
 */
package com.telnenix.legal.utils.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.utils.comment.bean.SubComments;

/**
 * The replies under a comment, one floor each, in a box (the bound drawable). init() builds the
 * floors from the comments with the factory.
 */
public class FloorView extends LinearLayout {
    private SubComments comments;
    private SubFloorFactory factory;

    public FloorView(Context context) {
        this(context, null);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(SubComments comments) {
        this.comments = comments;
    }

    public void setFactory(SubFloorFactory factory) {
        this.factory = factory;
    }

    public void setBoundDrawer(Drawable drawable) {
        setBackground(drawable);
    }

    public void init() {
        // Clearing first keeps a second init() from stacking a new set of rows under the old ones.
        // With a missing list or factory the view is left empty.
        removeAllViews();
        if (comments == null || factory == null) {
            return;
        }
        // Adds one row per reply in list order, index 0 at the top.
        for (int i = 0; i < comments.size(); i++) {
            CommentBean.DataBean.HotBean.ReplyBean reply = comments.get(i);
            addView(factory.buildSubFloor(reply, this));
        }
    }
}
