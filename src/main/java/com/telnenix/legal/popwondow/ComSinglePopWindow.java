/*
 * Single-button centered notice that shows a message and, on tap, calls the nested DialogListener
 * and dismisses. A repeat-click guard keeps rapid taps from firing the callback twice.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.SingleClickUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ComSinglePopWindow extends CenterPopupView {
    public DialogListener mDialogListener;
    /**
     * The "" default is overwritten by the constructor, so a null content passed in is what gets
     * shown.
     */
    public String content = "";
    public ComSinglePopWindow(Context context, DialogListener mDialogListener,String content) {
        super(context);
        this.mDialogListener = mDialogListener;
        this.content = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView mclick = findViewById(R.id.mclick);
        TextView text = findViewById(R.id.text);
        text.setText(content);
        mclick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within the 1000 window of isFastDoubleClicks are ignored before the
                // listener runs.
                if (SingleClickUtils.isFastDoubleClicks(v, 1000))
                {
                    return;
                }
                mDialogListener.mDialogListener();
                dismiss();
            }
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_comsingle_pop;
    }

    /**
     * This nested interface is separate from the utils DialogListener used by CenterPopWindow and
     * has a single callback.
     */
    public interface DialogListener {
        void mDialogListener();
    }

}
