package com.telnenix.legal.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.webdemo.com.jimlib.activity.ChatActivity;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.telnenix.legal.R;
import com.telnenix.legal.httpManage.HttpManageApi;

import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: sizes, numbers and dates, the login check, the vote "+1", the
 * clipboard and compound drawables.
 */
public class CommonUtil {

    /** Folder (ending in "/") for downloaded word files and cached recordings. */
    public static final String DOWNLOAD_WORD_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/legal/word/";

    /** the login screen, started by class name */
    private static final String LOGIN_ACTIVITY = "com.telnenix.legal.activity.LoginActivity";

    /** taps closer together than this are one tap for isFastClick */
    private static final long FAST_CLICK_MILLIS = 1000;
    private static long lastClickTime;

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.getPxByDp(context, dpValue);
    }

    /** pixels to dp, rounded. */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the app's display area in pixels. */
    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    /** Height of the app's display area in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A rate for display with two decimals, rounded half up: 77.7777 gives "77.78". */
    public static String getNumber(double number) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /** The current Unix time in seconds. */
    public static Long GetUTCTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The time from the app's server (the Date header of its answer), so that exam times do not
     * depend on the device clock; the device clock when the server cannot be reached. Call it off
     * the main thread.
     */
    public static Date getNetTime() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HttpManageApi.webCommonApi).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            long date = connection.getDate();
            if (date > 0) {
                return new Date(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new Date();
    }

    /** The current year, e.g. 2024. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** A time in milliseconds formatted with the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A Unix time in seconds, given as a string, as "yyyy-MM-dd HH:mm"; a value that is not a
     * number is returned as it is.
     */
    public static String getDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return longToString(Long.parseLong(seconds.trim()) * 1000L, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** A phone number with its middle four digits hidden: "13812345678" gives "138****5678". */
    public static String BluridCardNumber(String number) {
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(7);
    }

    /**
     * The key of a question video that the question page needs: the file name of its thumbnail
     * without folder, query and extension ("https://host/a/9f0c...e1.jpg?x=1" gives "9f0c...e1").
     */
    public static String getVideoMd5key(String thumb) {
        if (thumb == null) {
            return "";
        }
        String key = thumb;
        int query = key.indexOf('?');
        if (query >= 0) {
            key = key.substring(0, query);
        }
        int slash = key.lastIndexOf('/');
        if (slash >= 0) {
            key = key.substring(slash + 1);
        }
        int dot = key.lastIndexOf('.');
        if (dot > 0) {
            key = key.substring(0, dot);
        }
        return key;
    }

    /** True when the previous tap was less than a second ago (the caller then ignores this one). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True when a user is signed in (a user id is stored); otherwise opens the login screen and
     * returns false.
     */
    public static boolean isLoginUser(Activity activity) {
        if (!TextUtils.isEmpty(SPUtils.get(activity, ConfigUtils.user_id, "") + "")) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, LOGIN_ACTIVITY);
        activity.startActivity(intent);
        return false;
    }

    /** Opens the IM chat with the user whose IM account is userUuid (the user's user_uuid). */
    public static void mPutChatData(Activity activity, String userUuid) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("targetId", userUuid);
        intent.putExtra("fromGroup", false);
        activity.startActivity(intent);
    }

    /** Shows the picture at url full screen, opening from the ImageView that shows it. */
    public static void showImag(Activity activity, ImageView imageView, String url) {
        new XPopup.Builder(activity).asImageViewer(imageView, url, new ImageLoaderUtils()).show();
    }

    /** Copies the text to the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Puts the drawable on one side of the text view at its own size: position 0 left, 1 top,
     * 2 right, 3 bottom. The other sides are cleared.
     */
    public static void mDoDrawable(Context context, TextView textView, int drawableId, int position) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        switch (position) {
            case 1:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    /**
     * A "+1" that rises from the view and fades out, after an agree (type 0, red) or an oppose
     * (type 1, grey) vote.
     */
    public static void Toast_pop(View view, int type) {
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        Context context = view.getContext();
        final TextView textView = new TextView(context);
        textView.setText("+1");
        textView.setTextSize(16);
        textView.setTextColor(type == 0 ? Color.parseColor("#ef4d3f") : Color.parseColor("#999999"));
        final PopupWindow popupWindow = new PopupWindow(textView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(false);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final int x = location[0] + view.getWidth() / 2;
        final int y = location[1] - dip2px(context, 10);
        final int rise = dip2px(context, 30);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        // the window rises by `rise` pixels while its text fades out, then it closes
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                textView.setAlpha(1f - fraction);
                if (popupWindow.isShowing()) {
                    popupWindow.update(x, y - (int) (rise * fraction), -1, -1);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (popupWindow.isShowing()) {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        // the window went away with its activity
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Shares the link of shareInfo (title, text, url) to the target its share_type names (1 WeChat
     * moments, 2 QQ, 3 WeChat, 4 QQ zone); thumb, when given, is the picture instead of share_img.
     * The listener hears how it went.
     */
    public static void mShareData(Activity activity, UMImage thumb, ActivityBean.DataBean.ShareInfoBean shareInfo, UMShareListener listener) {
        UMWeb web = new UMWeb(shareInfo.getShare_url());
        web.setTitle(shareInfo.getShare_title());
        web.setDescription(shareInfo.getShare_content());
        web.setThumb(thumb != null ? thumb : TextUtils.isEmpty(shareInfo.getShare_img()) ? new UMImage(activity, R.drawable.ic_launcher) : new UMImage(activity, shareInfo.getShare_img()));
        SHARE_MEDIA platform = shareInfo.getShare_type() == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE
                : shareInfo.getShare_type() == 2 ? SHARE_MEDIA.QQ
                : shareInfo.getShare_type() == 4 ? SHARE_MEDIA.QZONE : SHARE_MEDIA.WEIXIN;
        new ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(listener).share();
    }

    /**
     * A locked item's activity (the reply of activity/permission, as JSON): its share board opens,
     * and once the share went out the listener gets the activity's id, so that the caller reports
     * the share and the item unlocks.
     */
    public static void mActivityMethod(Activity activity, String value, ActivityInfoIml listener, String unitId) {
        ActivityBean bean = new Gson().fromJson(value, ActivityBean.class);
        if (bean == null || bean.getData() == null || bean.getData().getShare_info() == null) {
            ToastUtil.toastShortMessage(bean == null || TextUtils.isEmpty(bean.getMessage()) ? "分享数据获取失败" : bean.getMessage());
            return;
        }
        new XPopup.Builder(activity).moveUpToKeyboard(false).asCustom(new SharePopWindow(activity, bean.getData().getShare_info()) {
            @Override
            public void shareData() {
                mShareData(activity, null, shareInfoBean, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        listener.mActivityInfoListener(bean.getData().getActivity_id());
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        ToastUtil.toastShortMessage(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                    }
                });
            }
        }).show();
    }
}
