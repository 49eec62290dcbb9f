/*
 * Center popup asking the user to agree before logging in. The privacy policy and user agreement
 * links each open WebLongSaveActivity with a title and URL. Disagree only closes the popup, while
 * agree closes it, saves the ConfigUtils.agreelogin flag as true and then calls the caller's
 * callback.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 提醒登录弹窗
 */
public class ReminderLoginPopwindow extends CenterPopupView {
    TextView noagree;
    TextView agree;
    private Context context;
    /**
     * Called only from the agree button, with no null check.
     */
    private onclickImL monclickImL;
    private TextView yinsizhengce;
    private TextView yonghuxieyi;


    public ReminderLoginPopwindow(@NonNull Context context, onclickImL clickImL) {
        super(context);
        this.context = context;
        this.monclickImL=clickImL;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reminlogin_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        noagree = findViewById(R.id.noagree);
        agree = findViewById(R.id.agree);
        yinsizhengce=findViewById(R.id.yinsizhengce);
        yonghuxieyi=findViewById(R.id.yonghuxieyi);
        yinsizhengce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title","隐私政策");
                // Adding "" turns the API value into the String extra the activity reads as
                // web_url.
                intent.putExtra("web_url",HttpManageApi.privacyApi+"");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        yonghuxieyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("web_url",HttpManageApi.useragreementApi+"");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        noagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagree saves nothing and calls no callback.
                dismiss();
            }
        });
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The flag is saved before the callback runs, so code started by agree already
                // sees it as true.
                SPUtils.put(context, ConfigUtils.agreelogin,true);
                monclickImL.agree();
            }
        });
    }


    public interface onclickImL{
        void agree();
    }
}
