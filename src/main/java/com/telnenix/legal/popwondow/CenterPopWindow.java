/*
 * Centered confirm dialog that shows a message with a cancel and an OK button. Each button reports
 * to the DialogListener and then dismisses the popup. Using the three-argument constructor
 * switches the buttons to save-style labels. The listener is set through the public field or the
 * setter, and must be in place before either button is tapped.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.SingleClickUtils;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterPopWindow extends CenterPopupView {
    public TextView centerview;
    public TextView cancelbtn;
    public TextView okbtn;
    public String content;
    // 按钮显示为“保存”/“取消保存”
    private boolean saveMode;
    public CenterPopWindow(Context context) {
        super(context);
    }

    public DialogListener getmDialogListener() {
        return mDialogListener;
    }

    public void setmDialogListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    /**
     * A click arrives here with no null check, so a listener must be assigned before the popup is
     * shown.
     */
    public DialogListener mDialogListener;
    public CenterPopWindow(Context context,String content) {
        super(context);
        this.content = content;

    }
    public CenterPopWindow(Context context,String content,int type) {
        super(context);
        this.content = content;
        // Any call to this constructor turns on saveMode, whatever value type has.
        saveMode = true;

    }
    @Override
    protected void onCreate() {
        super.onCreate();
        centerview = findViewById(R.id.centerview);
        cancelbtn = findViewById(R.id.cancelbtn);
        okbtn = findViewById(R.id.okbtn);
        // Outside saveMode the buttons keep the labels from the layout.
        if (saveMode) {
            okbtn.setText("保存");
            cancelbtn.setText("取消保存");
        }
        centerview.setText(content);
        cancelbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has no repeat-click guard; the listener runs before the popup closes.
                mDialogListener.cancleClick();
                dismiss();
            }
        });

        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastDoubleClicks reports a repeat within its 1000 window, the tap is
                // dropped, so okClick runs at most once per burst of taps.
                if (SingleClickUtils.isFastDoubleClicks(v, 1000))
                {
                    return;
                }
                mDialogListener.okClick();
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_center_pop;
    }

}
