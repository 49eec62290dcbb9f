/*
 * Popup with a partial shadow that offers four rows and reports which one was tapped, as an
 * integer code, to the FontSizeIml given at construction. The popup does not act on the choice
 * itself and does not close on a tap, so the listener owns both the effect and the dismissal.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class FontSizePopWindow extends PartShadowPopupView {
    public LinearLayout rijianmoshi;
    public LinearLayout yejianmoshi;
    public LinearLayout zitizengda;
    public LinearLayout zitijianxiao;
    /**
     * Receives 0, 1, 2 or 3 from the four rows; no other values are sent.
     */
    public FontSizeIml mFontSizeIml;

    public FontSizePopWindow(@NonNull Context context,FontSizeIml lister) {
        super(context);
        mFontSizeIml=lister;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_font_set_pop;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        rijianmoshi = findViewById(R.id.rijianmoshi);
        yejianmoshi = findViewById(R.id.yejianmoshi);
        zitizengda = findViewById(R.id.zitizengda);
        zitijianxiao = findViewById(R.id.zitijianxiao);
        // Codes follow the row order in onCreate: rijianmoshi sends 0, yejianmoshi 1, zitizengda 2
        // and zitijianxiao 3, so changing a value here changes what the listener does for that
        // row.
        rijianmoshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              mFontSizeIml.mFontSizeOnclick(0);


            }
        });
        yejianmoshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               mFontSizeIml.mFontSizeOnclick(1);


            }
        });
        zitizengda.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFontSizeIml.mFontSizeOnclick(2);

            }
        });
        zitijianxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFontSizeIml.mFontSizeOnclick(3);

            }
        });
    }

    public interface  FontSizeIml{

        /**
         * position is the row code described above, not an adapter or list position.
         */
        void  mFontSizeOnclick(int position);
    }

}
