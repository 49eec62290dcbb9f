/*
 * Hosts the app's four main tab fragments and coordinates the work around them: the upgrade check,
 * IM login, permission prompts, the unread-dot state and installing a downloaded APK. onCreate
 * either sends the user to choose an exam type and returns, or creates or restores the fragments,
 * subscribes to the event buses and calls initAfterLogin. initData asks the UpgradePresenter for
 * version data and the UserPresenter for the red dot. The nav dot combines JMessageClient's unread
 * count with App.redDotShow, and an APK path posted on the installapkinfo key passes a storage
 * permission check before the install intent.
 */
package com.telnenix.legal.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.webdemo.com.jimlib.utils.TaskUtils;
import cn.webdemo.com.supporfragment.base.SupportFragment;
import cn.webdemo.com.supporfragment.scope.ActivityEventBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.vector.update_app.UpdateAppBean;
import com.telnenix.legal.App;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.FourceBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.UpgradeContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.CombinationListFragment;
import com.telnenix.legal.fragment.CourseListFragment;
import com.telnenix.legal.fragment.ForumListFragment;
import com.telnenix.legal.fragment.PersonalCenterFragment;
import com.telnenix.legal.presenter.UpgradePresenter;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.popwondow.ExitLoginPopWindow;
import com.telnenix.legal.popwondow.PremissionPopWindow;
import com.telnenix.legal.popwondow.UpApkPopWindow;
import com.telnenix.legal.utils.AndroidBaseUtils;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.TabNavNewButtomView;
import com.telnenix.legal.widget.dialog.AdMainDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseMvpActivity<MultiplePresenter> implements UpgradeContract.UpgradeView<FourceBean>, ContractUtils.View<String> {

    /**
     * Two back presses within this window exit. Example: a press at t=0 shows the toast, and a
     * second at t=1500 gives 1500 < 2000, so the activity finishes; a second press at t=2500 only
     * restarts the window.
     */
    private static final long BACK_EXIT_INTERVAL_MS = 2000L;

    /**
     * Routes the read-storage result back to installApk in onRequestPermissionsResult; it must
     * differ from REQUEST_CODE_WRITE_PERMISSIONS.
     */
    private static final int REQUEST_CODE_READ_STORAGE = 273;

    /**
     * Tags the batch request sent by checkAndRequestPermissions.
     */
    private static final int REQUEST_CODE_WRITE_PERMISSIONS = 0x100;

    /**
     * Index equals tab position: 0 combination list, 1 forum, 2 course, 3 personal center. The nav
     * callback and the coursejump observer index this array directly.
     */
    private SupportFragment[] fragments = new SupportFragment[4];
    private TabNavNewButtomView navButtomView;
    /**
     * Starting at 0 makes the first press compare against the epoch, so it always shows the toast
     * instead of exiting.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by the installapkinfo observer before checkAndInstallApk, and read again by installApk
     * when the permission result arrives later.
     */
    private String apkFilePath = "";
    public UserPresenter presenter;
    private UpgradePresenter versionPresenter;

    /**
     * If permission is missing, the install is deferred to the REQUEST_CODE_READ_STORAGE branch of
     * onRequestPermissionsResult instead of running here.
     */
    private void checkAndInstallApk() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_STORAGE);
        } else {
            installApk();
        }
    }

    private void installApk() {
        File file = new File(apkFilePath);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.telnenix.legal.fileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Needed because the install screen is started as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        // Both requests go out together; their answers come back through onUpgradeSuccess and the
        // presenter callbacks.
        versionPresenter.getCheckData();

        presenter.getRedDot(this);
    }

    /**
     * Returns false when a request was just sent, and true below Android 6.0 or when all four
     * permissions are held. Example: only CAMERA missing gives a one-item request and false; the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        // 检查 Android 版本，-- 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 需要请求的权限列表
            List<String> permissionsToRequest = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.WRITE_CALENDAR);
            }

            // 是否需要申请权限
            if (permissionsToRequest.size() != 0) {
                // 请求权限
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CODE_WRITE_PERMISSIONS);
                return false;  // 返回 false，表示权限未授权，需要获取
            }
        }
        return true; // 返回 true，表示已授权或无需申请
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // The two sub-presenters are also kept in fields so initData and onResume can call their
        // own methods on them directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        presenter = new UserPresenter();
        versionPresenter = new UpgradePresenter();
        multiplePresenter.addPresenter(presenter);
        multiplePresenter.addPresenter(versionPresenter);
        return multiplePresenter;
    }

    //注册JPush登录
    public void loginJIM() {
        // Runs only when a user id is stored. The IM account name is the stored userUuid, and the
        // password comes from Md5Util.MD5Encode("law"), the same pair registerJIM uses.
        if (!SPUtils.get(mContext, ConfigUtils.user_id, "").equals("")) {
            JMessageClient.login("" + SPUtils.get(mContext, ConfigUtils.user_uuid, ""), Md5Util.MD5Encode("law"), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // Result 0 is success; any result other than 0 and 801003 is ignored.
                    if (i == 0) {
                        JMessageClient.getMyInfo();
                        // The tab dot is on when any IM message is unread or App.redDotShow
                        // is anything but "0". The same rule appears in onResume and the
                        // "JIMessage" observer; keep them in step.
                        if (JMessageClient.getAllUnReadMsgCount() > 0) {
                            navButtomView.setNotRead(true);
                        } else {
                            if ("0".equals(App.redDotShow)) {
                                navButtomView.setNotRead(false);
                            } else {
                                navButtomView.setNotRead(true);
                            }
                        }
                        // Posted on the ActivityEventBus scoped to this activity, after the dot
                        // has been recomputed.
                        ActivityEventBus.getDefault(MainActivity.this).post("SYStem_dismiss_Red_Dot");
                        // uploadAvatar blocks on Glide's future.get(), which must not run on the
                        // main thread, so it gets its own thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatar();
                            }
                        }).start();
                    } else if (i == 801003) {
                        // On this result the account is registered, and registerJIM logs in again
                        // once registration succeeds.
                        registerJIM();
                    }
                }
            });
        }
    }

    public void checkNotificationPermission() {
        // Does nothing when notifications are enabled; otherwise it shows a dialog that cannot be
        // cancelled by back or outside taps.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!areNotificationsEnabled) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).
                    setCancelable(false)
                    .setTitle("提示").
                            setMessage("请在“法题库-通知”中打开通知权限").
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).
                            setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                            Intent localIntent = new Intent();
                            //直接跳转到应用通知设置的代码：
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                localIntent.putExtra("app_package", getPackageName());
                                localIntent.putExtra("app_uid", getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                            startActivity(localIntent);
                        }
                    }).
                            create();

            alertDialog.show();
            // getButton returns the buttons only after show(), so the colour changes must follow
            // it.
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            //自定义按钮代码
            negativeButton.setTextColor(Color.BLACK);

            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            //自定义按钮代码
            positiveButton.setTextColor(Color.BLACK);

        }
    }

    //注册JPush账号
    public void registerJIM() {
        RegisterOptionalUserInfo registerOptionalUserInfo = new RegisterOptionalUserInfo();
        registerOptionalUserInfo.setNickname("" + SPUtils.get(mContext, ConfigUtils.nickname, ""));
        // Registers with the same stored uuid and password that loginJIM uses, so the login that
        // follows can find the new account.
        JMessageClient.register("" + SPUtils.get(mContext, ConfigUtils.user_uuid, ""), Md5Util.MD5Encode("law"), registerOptionalUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    // Runs loginJIM only after a successful registration, which closes the
                    // register-then-login loop.
                    TaskUtils.prepare();
                    TaskUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            loginJIM();

                        }
                    });

                }
            }
        });
    }


    public void showPermissionPopup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The popup appears only on 6.0 and newer, only while the isPremission preference is
            // false, and only when write storage is not yet granted.
            if ((boolean) SPUtils.get(this, ConfigUtils.isPremission, false) == false) {
                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // The popup cannot be dismissed by back or outside taps; its callback starts
                    // the batch permission request.
                    new XPopup.Builder(MainActivity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(new PremissionPopWindow(MainActivity.this, new PremissionPopWindow.PressionIml() {
                        @Override
                        public void premissionIml() {
                            checkAndRequestPermissions();
                        }
                    })).show();
                }
            }
        }
    }

    public void initAfterLogin() {
        // loginJIM checks user_id itself, so it can be called before the check below.
        loginJIM();
        if (!SPUtils.get(mContext, ConfigUtils.user_id, "").equals("")) {
            // The session value is the MD5 of "law", the user id and the getIMEI result joined
            // together, stored only when a user id exists.
            SPUtils.put(mContext, "session", Md5Util.MD5Encode("law" + SPUtils.get(mContext, ConfigUtils.user_id, "") + AndroidBaseUtils.getIMEI(mContext)));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_law;
    }

    /**
     * 根据不同Fragment，导航底部切换不能同样的样式
     *
     * @param index
     */
    public void setStatusBarColor(int index) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Index 3, the personal-center tab, gets backgroup_gray; every other tab gets white.
        if (index == 3) {
            if (currentapiVersion >= 23) {
                StatusBarUtil.setColor(MainActivity.this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
            } else {
                StatusBarUtil.setColor(MainActivity.this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
            }
        } else {
            if (currentapiVersion >= 23) {
                StatusBarUtil.setColor(MainActivity.this, mContext.getResources().getColor(R.color.white), 0);
            } else {
                StatusBarUtil.setColor(MainActivity.this, mContext.getResources().getColor(R.color.white), 0);
            }
        }
    }


    public void observeEvents() {
        // The observer is bound to this activity's lifecycle, and each posted path replaces
        // apkFilePath before the permission check.
        LiveEventBus
                .get(LiveDataConfiguration.installapkinfo, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        apkFilePath = s;
                        checkAndInstallApk();
                    }
                });
    }


    @Override
    public void onSuccess(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.optString("code");
            // Only code "401" acts: it shows a logout popup that cannot be dismissed by back,
            // outside taps or the keyboard. Other codes are ignored.
            if (code.equals("401")) {
                ExitLoginPopWindow exitLoginPopWindow = new ExitLoginPopWindow(this);
                new XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false).moveUpToKeyboard(false)
                        .asCustom(exitLoginPopWindow).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onUpgradeSuccess(FourceBean bean) {
        // Code "200" shows the update popup and passes is_force through. Every other code shows
        // the ad and the delayed push redirect instead, so those two never run with the update
        // popup.
        if (bean.getCode().equals("200")) {
            UpdateAppBean updateAppBean = new UpdateAppBean();
            updateAppBean
                    .setUpdate("Yes")
                    .setNewVersion(bean.getData().getApp_store_version() + "")
                    .setApkFileUrl(bean.getData().getApp_url())
                    .setUpdateLog(bean.getData().getMessage() + "")
                    .setTargetSize("");

            UpApkPopWindow upApkPopWindow = new UpApkPopWindow(this, updateAppBean, bean.getData().getIs_force());
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(upApkPopWindow).show();

        } else {
            try {
                String opeing_page = "" + SPUtils.get(mContext, ConfigUtils.book, "");
                // An empty book preference throws a JSONException here, so no ad is shown; a JSON
                // object without a non-empty url also shows none.
                JSONObject jsonObject1 = new JSONObject(opeing_page);
                String ad_url = jsonObject1.optString("url");
                if (!ad_url.equals("")) {
                    AdMainDialog adMainDialog = AdMainDialog.newInstance("");
                    getSupportFragmentManager().executePendingTransactions();  // 强制执行挂起事务，确保 Fragment 管理器处于稳定状态
                    if (adMainDialog.isAdded() || adMainDialog.isRemoving() || adMainDialog.isVisible()) {
                        //状态不对，不弹出
                    } else {
                        adMainDialog.show(getSupportFragmentManager(), "homeadfragment");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Handler is created on the main thread, so the check runs there one second later.
            // It acts only when the launching intent carries onClick=true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getIntent().getBooleanExtra("onClick", false)) {
                        try {
                            String push_Data = "" + SPUtils.get(mContext, ConfigUtils.boot_page, "");
                            JSONObject jsonObject3 = new JSONObject(push_Data);
                            // optInt returns 0 when jpush_type is missing, and that 0 is passed on
                            // to gotoPushActivity.
                            int jpush_type = jsonObject3.optInt("jpush_type");
                            App.instance.gotoPushActivity(mContext, push_Data, jpush_type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1000);

        }
    }


    /**
     * Returns true for an empty array, so callers check the length first.
     */
    private static boolean allGranted(int[] results) {
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_PERMISSIONS:
                // 权限结果
                if (grantResults != null && grantResults.length > 0) {
                    // Every result is checked. Any permission denied from the request list in
                    // checkAndRequestPermissions shows the warning.
                    if (allGranted(grantResults)) {
                        // 权限被授权
                    } else {
                        // 权限被拒绝
                        ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");
                    }
                } else {
                    // 权限被拒绝
                    ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");
                }
                break;
            case REQUEST_CODE_READ_STORAGE:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // An empty result array returns early and leaves the APK uninstalled.
                if (null == grantResults || 0 == grantResults.length) {
                    return;
                }
                // Only one permission was requested, so only the first result is read.
                switch (grantResults[0]) {
                    case PackageManager.PERMISSION_GRANTED: {
                        installApk();
                        break;
                    }
                    case PackageManager.PERMISSION_DENIED: {
                        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        // When a rationale should be shown, the request is asked again. Otherwise
                        // the denial stands and only a toast is shown.
                        if (shouldShowRequestPermissionRationale) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }, REQUEST_CODE_READ_STORAGE);
                        } else {
                            Toast.makeText(this, "数据写入应用权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Signed-out users skip both the token refresh and the dot update.
        if (!SPUtils.get(mContext, ConfigUtils.user_id, "").equals("")) {
            presenter.getTokenData();
            if (JMessageClient.getAllUnReadMsgCount() > 0) {
                navButtomView.setNotRead(true);
            } else {
                if ("0".equals(App.redDotShow)) {
                    navButtomView.setNotRead(false);
                } else {
                    navButtomView.setNotRead(true);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        //等于""就需要指定考试类型
        if ("".equals("" + SPUtils.get(this, ConfigUtils.exam_type_new, ""))) {
            //去选择考试类型
            Intent intent = new Intent(this, SwitchingExaminationActivity.class);
            startActivity(intent);
            return;
        }
        EventBus.getDefault().register(this);
        // After a recreation the fragment manager has already restored the fragments, so they are
        // looked up and reused rather than added a second time.
        BaseFragment combinationListFragment = findFragment(CombinationListFragment.class);
        if (combinationListFragment == null) {
            fragments[0] = CombinationListFragment.newInstance();
            fragments[1] = ForumListFragment.newInstance();
            fragments[2] = CourseListFragment.newInstance();
            fragments[3] = PersonalCenterFragment.newInstance();
            // Adds all four into framlayout_main and shows index 0 first; the others stay hidden
            // until showHideFragment switches them.
            loadMultipleRootFragment(R.id.framlayout_main, 0, fragments[0], fragments[1], fragments[2], fragments[3]);
        } else {
            fragments[0] = combinationListFragment;
            fragments[1] = findFragment(ForumListFragment.class);
            fragments[2] = findFragment(CourseListFragment.class);
            fragments[3] = findFragment(PersonalCenterFragment.class);
        }

        // Each incoming IM message recomputes the dot and then posts the dismiss event on the
        // activity-scoped bus.
        LiveEventBus
                .get("JIMessage", MessageEvent.class)
                .observe(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(MessageEvent messageEvent) {
                        if (JMessageClient.getAllUnReadMsgCount() > 0) {
                            navButtomView.setNotRead(true);
                        } else {
                            if ("0".equals(App.redDotShow)) {
                                navButtomView.setNotRead(false);
                            } else {
                                navButtomView.setNotRead(true);
                            }
                        }
                        ActivityEventBus.getDefault(MainActivity.this).post("SYStem_dismiss_Red_Dot");
                    }
                });

        LiveEventBus
                .get("coursejump", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String key) {
                        // Reads the tab shown now before switching to the course tab, so the
                        // correct fragment is hidden.
                        int shown = navButtomView.getType();
                        navButtomView.setType(2);
                        showHideFragment(fragments[2], fragments[shown]);
                    }
                });

        initAfterLogin();
    }

    @Override
    protected void onDestroy() {
        // Posted while still registered, so this activity's own String subscriber receives it too,
        // but it matches neither of that subscriber's branches.
        EventBus.getDefault().post("EVENT_HOME_DESTORY");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    //收到push过来，有新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals(ConfigUtils.SYStem_Red_Dot)) {
            if (navButtomView != null) {
                navButtomView.setNotRead(true);
            }
        } else if (event.equals(ConfigUtils.SYStem_dismiss_Red_Dot)) {
            // Clears the system flag, so after this the dot depends only on the IM unread count.
            App.redDotShow = "0";
            if (JMessageClient.getAllUnReadMsgCount() > 0) {
                navButtomView.setNotRead(true);
            } else {
                navButtomView.setNotRead(false);
            }
        }
    }


    @Override
    public void initView() {
        navButtomView = findViewById(R.id.tabNav);
        navButtomView.setmOnHomeNavButtom(new TabNavNewButtomView.OnHomeNavButtomiml() {
            @Override
            public void mHomeTab1Method(int position, int preposition) {
                // position and preposition index the fragments array, so the nav view's positions
                // must stay 0 to 3.
                showHideFragment(fragments[position], fragments[preposition]);
                setStatusBarColor(position);
            }
        });

        showPermissionPopup();
        String postionType = getIntent().getStringExtra("postionType");
        if (!TextUtils.isEmpty(postionType)) {
            if ("course".equals(postionType)) {
                // The "course" value of the postionType extra opens on tab 2.
                navButtomView.setSelectView(2);
            }
        }
        observeEvents();
    }


    public void uploadAvatar() {
        try {
            // Skipped when no avatar URL is stored.
            if (!SPUtils.get(mContext, ConfigUtils.avatar, "").equals("")) {
                FutureTarget<Bitmap> future = Glide.with(mContext)
                        .asBitmap()
                        .load(SPUtils.get(mContext, ConfigUtils.avatar, ""))
                        .submit();
                Bitmap bitmap = future.get(); // 阻塞直到 Bitmap 准备完成

                if (bitmap != null) {
                    // 处理 bitmap 逻辑
                    File compressedAvatar = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(compressedAvatar)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }

                    // The upload result is ignored, and any exception in this method is swallowed
                    // silently.
                    JMessageClient.updateUserAvatar(compressedAvatar, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressedSupport() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < BACK_EXIT_INTERVAL_MS) {
            finish();
        } else {
            lastBackPressTime = currentTime;
            ToastUtil.toastShortMessage("再按一次退出");
        }
    }
}
