/*
 * Bottom sheet for choosing between two modes, stored as the boolean ConfigUtils.isceshitidan
 * through SPUtils: false for lianximoshi, true for ceshimoshi. On creation it reads the stored
 * value and colors the current choice red and the other black. A tap writes the new value and
 * dismisses, without notifying anyone, so callers read the preference afterwards.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class SelectModePop extends BottomPopupView {

    private LinearLayout moukuai;
    private TextView lianximoshi, ceshimoshi;
    private Context mContext;

    public SelectModePop(Context context) {
        super(context);
        this.mContext = context;

    }


    @Override
    protected void onCreate() {
        super.onCreate();
        moukuai = findViewById(R.id.moukuai);
        lianximoshi = findViewById(R.id.lianximoshi);
        ceshimoshi = findViewById(R.id.ceshimoshi);
        // moukuai is made visible every time the sheet is created.
        moukuai.setVisibility(View.VISIBLE);
        // When nothing is stored, the default false applies and lianximoshi is highlighted. The
        // boolean cast expects a Boolean to be stored under this key.
        if (!(boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
            lianximoshi.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
            ceshimoshi.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {

            ceshimoshi.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
            lianximoshi.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        lianximoshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is written before dismiss, so it is already saved when the sheet
                // closes.
                SPUtils.put(mContext, ConfigUtils.isceshitidan, false);
                dismiss();

            }
        });
        ceshimoshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(mContext, ConfigUtils.isceshitidan, true);
                dismiss();
            }
        });


    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_filtrate;
    }

}
