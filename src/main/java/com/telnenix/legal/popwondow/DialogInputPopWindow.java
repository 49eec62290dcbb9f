/*
 * Bottom sheet that collects one line of text: the cancel view closes it, while the confirm view
 * hands the typed text to the DialogListener given at construction, but only when the text is
 * non-empty. The views are looked up in onCreate, so they are null until the popup's content has
 * been built.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.ToastUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class DialogInputPopWindow extends BottomPopupView {
    /**
     * Receives the entered text on each confirmed, non-empty submission.
     */
    public DialogListener mDialogListener;
    TextView canle;
    TextView truetxt;
    public EditText editinput;
    public DialogInputPopWindow(@NonNull Context context,DialogListener lister) {
        super(context);
        mDialogListener=lister;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_input_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        canle=findViewById(R.id.canle);
        truetxt=findViewById(R.id.truetxt);
        editinput=findViewById(R.id.editinput);
        canle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        truetxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and stops here, so the listener never receives an
                // empty string.
                if (TextUtils.isEmpty(editinput.getText().toString())){
                    ToastUtil.toastShortMessage("请输入内容");
                    return;
                }

                // Confirming does not dismiss the sheet; the listener decides whether to close it.
                mDialogListener.mDialogListener(editinput.getText().toString());
            }
        });
    }

    public interface  DialogListener{
        void mDialogListener(String data);
    }
}
