/*
 * Shows the settings screen. Policy, agreement, feature and about rows open WebLongSaveActivity
 * with "title" and "web_url" extras, and other rows open the app-store rating page, system
 * permissions and account security. The login row decides between logging in and logging out by
 * whether the stored user_id is empty. It checks this when setting its label and again on each
 * click. Logging out goes through a CenterPopWindow confirmation shown with XPopup. Confirming
 * clears stored user data, restarts MainActivity as a fresh task and then opens LoginActivity on
 * top.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.popwondow.CenterPopWindow;
import com.telnenix.legal.utils.AndroidBaseUtils;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements android.view.View.OnClickListener {

    private ImageView backview;
    private TextView title;
    private TextView yinsizhengce;
    private TextView yonghuxieyi;
    private TextView gongnnegjieshao;
    private TextView qupingfen;
    private TextView yijianfankui;
    private TextView guanyukaoyanhui;
    private TextView banbenhao;
    private TextView loginout;
    private TextView tvAccountSecurity;
    /**
     * Permissions row, routed through the shared onClick switch below instead of its own listener.
     */
    private RelativeLayout rl_xitongquanxian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        backview = findViewById(R.id.backview);
        title = findViewById(R.id.title);
        yinsizhengce = findViewById(R.id.yinsizhengce);
        yonghuxieyi = findViewById(R.id.yonghuxieyi);
        gongnnegjieshao = findViewById(R.id.gongnnegjieshao);
        qupingfen = findViewById(R.id.qupingfen);
        yijianfankui = findViewById(R.id.yijianfankui);
        guanyukaoyanhui = findViewById(R.id.guanyukaoyanhui);
        banbenhao = findViewById(R.id.banbenhao);
        tvAccountSecurity = findViewById(R.id.tv_account_security);
        rl_xitongquanxian = findViewById(R.id.rl_xitongquanxian);

        loginout = findViewById(R.id.loginout);

        // An empty stored user_id means no one is logged in, so the row offers "立即登录"; otherwise
        // it offers "退出登录".
        if (SPUtils.get(mContext, ConfigUtils.user_id, "").equals("")) {
            loginout.setText("立即登录");
        } else {
            loginout.setText("退出登录");
        }


        // The method reference sends this row's clicks to onClick, where its view id selects
        // SystemAuthorityActivity.
        rl_xitongquanxian.setOnClickListener(this::onClick);
        yinsizhengce.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("web_url", "" + HttpManageApi.privacyApi);
                // This launch and the user-agreement launch add FLAG_ACTIVITY_NEW_TASK, while the
                // feature and about launches below do not.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        yonghuxieyi.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", "" + HttpManageApi.useragreementApi);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        // If the package lookup fails, the exception is only printed and the version label keeps
        // its layout text.
        try {
            banbenhao.setText("版本号\t" + AndroidBaseUtils.getAppVersion(mContext));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        backview.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        gongnnegjieshao.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", HttpManageApi.productApi);
                startActivity(intent);
            }
        });

        guanyukaoyanhui.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "关于示例应用");
                intent.putExtra("web_url", "");
                startActivity(intent);
            }
        });

        // Registers this activity as the listener, so the click goes to onClick and its view id
        // selects AccountLogoutActivity.
        tvAccountSecurity.setOnClickListener(this);

        qupingfen.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                try {
                    // Builds a store link from this app's package name. If no app can open it, the
                    // launch throws, and the catch below shows a toast instead of crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.toastShortMessage("评分出错了~");
                }
            }
        });

        loginout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Reads the login state again at click time rather than trusting the label set in
                // initView.
                if (SPUtils.get(mContext, ConfigUtils.user_id, "").equals("")) {
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    SettingActivity.this.finish();
                } else {
                    // Logged in: shows a confirmation popup, and the listener below carries out
                    // the logout only on OK.
                    CenterPopWindow centerPopWindow = new CenterPopWindow(mActivity, "是否确定退出登录？");
                    new XPopup.Builder(mActivity)
                            .moveUpToKeyboard(false)
                            .asCustom(centerPopWindow).show();
                    centerPopWindow.setmDialogListener(new DialogListener() {
                        @Override
                        public void okClick() {
                            // User data is cleared before MainActivity is started, so the
                            // restarted main screen is launched after the logged-out state is
                            // written.
                            SPUtils.clearUserData(SettingActivity.this);
                            Intent sourceIntent = new Intent(SettingActivity.this,
                                    MainActivity.class);
                            sourceIntent.putExtra("onClick", false);
                            // CLEAR_TASK together with NEW_TASK removes the existing activities
                            // from the task. LoginActivity is then started on top of the new
                            // MainActivity.
                            sourceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(sourceIntent);
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            SettingActivity.this.finish();
                        }

                        @Override
                        public void cancleClick() {

                        }
                    });


                }

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Handles only the permissions and account-security rows; other views with this listener
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_xitongquanxian:
                startActivity(new Intent(this, SystemAuthorityActivity.class));
                break;
            case R.id.tv_account_security:
                startActivity(new Intent(this,AccountLogoutActivity.class));
                break;
        }
    }

    /**
     * Empty EventBus handler for String events on the main thread; it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {

    }


}
