/*
 * Shows a splash screen for a three-second countdown while the presenter fetches start-up
 * settings. onUpgradeSuccess saves the notice, popup, boot page and exam time values to
 * SharedPreferences and loads the boot-page image. When the countdown ends, or the user taps the
 * image or the skip label, the screen opens the guide pages if FIRSTSTART is not set, or
 * MainActivity otherwise. Until ConfigUtils.agree is stored as true, a privacy popup that cannot
 * be dismissed stands in the way, and its agree() initialises the App before navigating.
 */
package com.telnenix.legal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.UpgradeContract;
import com.telnenix.legal.popwondow.ReminderPopwindow;
import com.telnenix.legal.presenter.UpgradePresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.TimeCount;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.interfaceIml.TimeCountIml;
import com.lxj.xpopup.XPopup;

import org.json.JSONObject;

public class SplashActivity extends BaseMvpActivity<UpgradePresenter> implements UpgradeContract.UpgradeView<String>, TimeCountIml {
    private UpgradePresenter mUpgradePresenter;
    ImageView imgButtom;
    TextView jump;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removes the window's background drawable before the content layout is attached.
        getWindow().getDecorView().setBackgroundResource(0);
        super.onCreate(savedInstanceState);
        hideNav();
        setSwipeBackEnable(false);
        try {
            // If a launcher MAIN intent reaches an activity that is not the task root, the app
            // already has a running task, so this copy finishes instead of stacking a second
            // splash on top of it.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both values are in milliseconds, which matches onstartCount dividing the remaining time
        // by 1000 for its label; ticks arrive through onstartCount and the end through stopCount.
        timeCount = new TimeCount(3000, 1000);
        timeCount.setmTimeCountIml(this);
        timeCount.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        jump = findViewById(R.id.jump);
        imgButtom = findViewById(R.id.imgButtom);
        // mUpgradePresenter is assigned in createPresenter, so this call needs the base class to
        // create the presenter before initView; the reply arrives in onUpgradeSuccess or onError.
        mUpgradePresenter.getRootPage();
        imgButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps stopCount from navigating as well, which would start a
                // second activity after this one.
                timeCount.cancel();
                // A missing FIRSTSTART value reads as false, so this branch opens the guide pages.
                if (!(boolean) SPUtils.get(mContext, "FIRSTSTART", false)) {
                    goToAndy(true);
                } else {
                    goToMain(true);

                }

            }
        });
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCount.cancel();
                if (!(boolean) SPUtils.get(mContext, "FIRSTSTART", false)) {
                    goToAndy(false);
                } else {
                    goToMain(false);

                }

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();

    }


    public void goToMain(boolean onClick) {
        if (!(boolean) SPUtils.get(mContext, ConfigUtils.agree, false)) {
            // The reminder popup below cannot be closed by an outside touch or by Back, so the
            // only way on is agree(). Crash reporting, common data and OkHttp are initialised
            // there, and only after consent.
            ReminderPopwindow pwindow = new ReminderPopwindow(this, new ReminderPopwindow.onclickImL() {
                @Override
                public void agree() {
                    // 初始化放在隐私协议同意后
                    /*********** 1.App初始化 开始 ***********/
                    // App 初始化信息
                    App.instance.initCrashReport();
                    // Comm 初始化信息
                    App.instance.initCommData();
                    // OKHttp 初始化信息
                    App.instance.initOkHttpManage();
                    /*********** 1.App初始化 结束 ***********/
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // The extra is true when the user tapped the boot image and false for the skip
                    // label or the countdown path.
                    intent.putExtra("onClick", onClick);
                    startActivity(intent);
                    finish();
                }
            });
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(pwindow).show();
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("onClick", onClick);
            startActivity(intent);
            finish();
        }

    }

    /**
     * This mirrors goToMain: its agree() runs the same App initialisation calls, then starts the
     * guide pages.
     */
    public void goToAndy(boolean onClick) {
        if (!(boolean) SPUtils.get(mContext, ConfigUtils.agree, false)) {
            ReminderPopwindow pwindow = new ReminderPopwindow(this, new ReminderPopwindow.onclickImL() {
                @Override
                public void agree() {
                    App.instance.initCrashReport();
                    App.instance.initCommData();
                    App.instance.initOkHttpManage();
                    Intent intent = new Intent(SplashActivity.this, AndyViewPagerActivity.class);
                    intent.putExtra("onClick", onClick);
                    startActivity(intent);
                    finish();
                }
            });
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(pwindow).show();
        } else {
            Intent intent = new Intent(SplashActivity.this, AndyViewPagerActivity.class);
            intent.putExtra("onClick", onClick);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onstartCount(long muTime) {
        // For example, 2000 ms remaining shows "跳转2".
        jump.setText("跳转" + muTime / 1000);
    }

    @Override
    public void stopCount() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Uses the same routing as the skip label, with onClick false.
        if (!(boolean) SPUtils.get(mContext, "FIRSTSTART", false)) {
            goToAndy(false);
        } else {
            goToMain(false);
        }

    }

    @Override
    protected UpgradePresenter createPresenter() {
        mUpgradePresenter = new UpgradePresenter();
        return mUpgradePresenter;
    }

    @Override
    public void onUpgradeSuccess(String json) {
        try {
            // Any JSON error, or a missing "data" object (optJSONObject returns null), throws here
            // and is caught below, so nothing is saved and the default image stays. "bootPage" is
            // saved as its string form, while the image URL is read from its "url" field.
            if (new JSONObject(json).optString("code").equals("200")) {
                SPUtils.put(mContext, ConfigUtils.notice, new JSONObject(json).optJSONObject("data").optString("notice"));
                SPUtils.put(mContext, ConfigUtils.book, new JSONObject(json).optJSONObject("data").optString("popup"));
                SPUtils.put(mContext, ConfigUtils.boot_page, new JSONObject(json).optJSONObject("data").optString("bootPage"));
                SPUtils.put(mContext, ConfigUtils.startexam_time, new JSONObject(json).optJSONObject("data").optString("exam_time"));
                GlideApp.with(mContext)
                        .load(new JSONObject(json).optJSONObject("data").optJSONObject("bootPage").optString("url"))
                        .into(imgButtom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Errors are ignored, so the countdown still moves the user on with whatever values are
     * already saved.
     */
    @Override
    public void onError(String msg) {

    }

}
