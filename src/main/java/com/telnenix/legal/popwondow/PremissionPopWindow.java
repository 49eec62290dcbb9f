/*
 * Center popup shown about permissions. Both buttons close it and save the
 * ConfigUtils.isPremission flag as true, and only the ok button calls the caller's callback.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 权限弹框
 */
public class PremissionPopWindow extends CenterPopupView {


    public TextView cancle;
    public TextView ok;
    public PressionIml mPressionIml;

    public PremissionPopWindow(@NonNull Context context, PressionIml pressionIml) {
        super(context);
        mPressionIml=pressionIml;
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_premission_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
         cancle=findViewById(R.id.cancle);
         ok=findViewById(R.id.ok);
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The flag is saved on cancel as well, so it records that the popup was answered,
                // not that permission was granted.
                SPUtils.put(getContext(), ConfigUtils.isPremission,true);
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mPressionIml.premissionIml();
                SPUtils.put(getContext(), ConfigUtils.isPremission,true);
            }
        });

    }

    /**
     * Runs only when the user taps ok.
     */
    public interface  PressionIml{
        void premissionIml();
    }
}
