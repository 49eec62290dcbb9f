/*
 * Centered confirmation popup with two actions: continuing calls the EsReloadListener passed to
 * the constructor and then closes the popup, while cancelling only closes it.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;

public class EsReloadPopwindow extends CenterPopupView {
   public EsReloadListener mEsReloadListener;
    public EsReloadPopwindow(@NonNull Context context, EsReloadListener reloadListener) {
        super(context);
        mEsReloadListener=reloadListener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_reload_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView  text=findViewById(R.id.text);
        TextView  continute=findViewById(R.id.continute);
        TextView  cancle=findViewById(R.id.cancle);

        continute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it executes while the popup is still
                // showing.
                mEsReloadListener.mEsReloadListtener();
                dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to run the action once the user chooses to continue; it takes no
     * arguments and gets no result back.
     */
    public interface  EsReloadListener{
        void  mEsReloadListtener();
    }
}
