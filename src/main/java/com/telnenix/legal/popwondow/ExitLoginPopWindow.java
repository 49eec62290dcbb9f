package com.telnenix.legal.popwondow;

import com.telnenix.legal.activity.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Center popup with one exit button. The button restarts the app at MainActivity and then opens
 * LoginActivity on top.
 */
public class ExitLoginPopWindow extends CenterPopupView {

    public Context mContext;
    public Button exitbuttom;

    public ExitLoginPopWindow(@NonNull Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_exitlogin_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        exitbuttom = findViewById(R.id.exitbuttom);

        exitbuttom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // restart MainActivity in a fresh task, then open the login screen on top
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("onClick", false);
                // CLEAR_TASK takes effect only together with NEW_TASK. Both together drop every
                // activity in the task before MainActivity starts, and NEW_TASK also allows
                // starting from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
                Intent intent1 = new Intent().setClassName(mContext, "com.telnenix.legal.activity.LoginActivity"); // area B screen, named until it is built
                mContext.startActivity(intent1);
            }
        });
        SPUtils.clearUserData(mContext);
    }
}
