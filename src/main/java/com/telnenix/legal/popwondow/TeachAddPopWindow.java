/*
 * Shows a centered popup card for the assistant passed to the constructor. onCreate binds the
 * layout views, fills them from that assistant's fields and loads the portrait and QR code images
 * through GlideApp. The close icon dismisses the popup. The cliktext button copies the wechat
 * number to the clipboard, then tries to open another app's launcher screen and shows a toast if
 * that fails.
 */
package com.telnenix.legal.popwondow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.LiveListBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.lxj.xpopup.core.CenterPopupView;
import com.makeramen.roundedimageview.RoundedImageView;

public class TeachAddPopWindow extends CenterPopupView {
    private ImageView closeimg;      //关闭
    private RoundedImageView headerimg;
    private TextView name;
    private TextView desc;
    private ImageView imgs;
    private TextView jieshao;
    private TextView weixinhao;
    private TextView cliktext;
    /**
     * Only the constructor sets this field. Displayed values are read from it once in onCreate,
     * but the click listener reads it again on each click.
     */
    public LiveListBean.DataBean.Assistant assistant;
    public TeachAddPopWindow(Context context,LiveListBean.DataBean.Assistant assistant) {
        super(context);
        this.assistant=assistant;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        closeimg=findViewById(R.id.closeimg);
        headerimg=findViewById(R.id.headerimg);
        name=findViewById(R.id.name);
        desc=findViewById(R.id.desc);
        imgs=findViewById(R.id.imgs);
        jieshao=findViewById(R.id.jieshao);
        weixinhao=findViewById(R.id.weixinhao);
        cliktext=findViewById(R.id.cliktext);
        closeimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
        });
        GlideApp.with(getContext()).load(assistant.getTeacher_portrait()).into(headerimg);
        name.setText(assistant.getAssistant_teacher());
        // A sex of "0" adds female_icon and "1" adds male_icon at the end of the name, with 4dp
        // padding. Any other value leaves the name without an icon.
        if(assistant.getTeacher_sex().equals("0")){
            name.setCompoundDrawablePadding(ScreenUtil.getPxByDp(getContext(),(4)));
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female_icon, 0);
        }else if(assistant.getTeacher_sex().equals("1")){
            name.setCompoundDrawablePadding(ScreenUtil.getPxByDp(getContext(),(4)));
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_icon, 0);
        }
        desc.setText(assistant.getTeacher_identity());
        GlideApp.with(getContext()).load(assistant.getQr_code()).into(imgs);
        jieshao.setText(assistant.getTips());
        // Only this label carries the prefix; the click handler copies the bare number.
        weixinhao.setText("微信号："+assistant.getWechat_number());
        cliktext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying runs before the launch attempt, so the number stays on the clipboard
                // even when the launch fails.
                CommonUtil.copyToClipboard(getContext(),assistant.getWechat_number());
                try {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK is needed because startActivity is called on the popup's Context,
                    // which need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    getContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.toastShortMessage("检查到您手机没有安装微信，请安装后使用该功能");
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_teachadd_pop;
    }
}
