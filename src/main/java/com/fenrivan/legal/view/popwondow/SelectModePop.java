/*
 * Bottom popup for choosing between practice mode and test mode. The choice is stored as the
 * boolean Constants.isTestSingleQuestion through SpUtils. The current mode is shown in
 * app_theme_red and the other in black. Tapping either mode writes its value and calls q().
 */
package com.fenrivan.legal.view.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;

public class SelectModePop extends BottomPopupView {


    private Context context;
    private LinearLayout menuLayout;
    private TextView practiceModeView;
    private TextView testModeView;

    public SelectModePop(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_filtrate_law;
    }

    @Override
    protected void E() {
        super.E();
        menuLayout = findViewById(R.id.moukuai);
        practiceModeView = findViewById(R.id.lianximoshi);
        testModeView = findViewById(R.id.ceshimoshi);
        // The menu block is made visible here regardless of its state in the layout.
        menuLayout.setVisibility(View.VISIBLE);

        // An unset key defaults to false, so practice mode is highlighted until test mode has been
        // chosen once. The cast expects SpUtils.get to return a Boolean for this key.
        if (!(boolean) SpUtils.get(context, Constants.isTestSingleQuestion, false)) {
            practiceModeView.setTextColor(context.getResources().getColor(R.color.app_theme_red));
            testModeView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            testModeView.setTextColor(context.getResources().getColor(R.color.app_theme_red));
            practiceModeView.setTextColor(context.getResources().getColor(R.color.black));
        }

        practiceModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is written even when practice mode was already selected.
                SpUtils.put(context, Constants.isTestSingleQuestion, false);
                q();
            }
        });
        testModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks test mode. It is read back the next time the override of E() colours
                // the two options.
                SpUtils.put(context, Constants.isTestSingleQuestion, true);
                q();
            }
        });
    }
}
