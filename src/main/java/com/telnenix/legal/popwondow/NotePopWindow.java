/*
 * Bottom sheet that shows a note in an editable field with cancel and edit actions. The edit
 * action calls onDoClick on the NoteListener set through setmNoteListener and then closes the
 * sheet; the typed text is not passed to the listener.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.interfaceIml.NoteListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class NotePopWindow extends BottomPopupView {
    private TextView popu_cancel;
    private TextView popu_edit;
    private EditText tv_note_content;
    private NoteListener mNoteListener;
    /**
     * Set only by the two-argument constructor and copied into the text field once, in onCreate.
     */
    private  String content;
    public NotePopWindow(@NonNull Context context) {
        super(context);
    }
    public NotePopWindow(@NonNull Context context,String content) {
        super(context);
        this.content=content;
    }

    public NoteListener getmNoteListener() {
        return mNoteListener;
    }

    public void setmNoteListener(NoteListener mNoteListener) {
        this.mNoteListener = mNoteListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_note_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        popu_cancel=findViewById(R.id.popu_cancel);
        popu_edit=findViewById(R.id.popu_edit);
        tv_note_content = (EditText) findViewById(R.id.tv_note_content);
        popu_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popu_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the sheet closes.
                mNoteListener.onDoClick();
                dismiss();
            }
        });
        // Concatenation with an empty string turns content into a String before it is shown.
        tv_note_content.setText(""+content);
    }
    @Override
    protected int getMaxHeight() {
        // The maximum height is derived from the window width: 85% of it, truncated to an int,
        // e.g. a 1080 px wide window gives 918 px.
        return (int)(XPopupUtils.getWindowWidth(getContext())*.85f);
    }
}
