/*
 * Centred popup that loads the share image from a ShareInfoBean. Tapping the image runs
 * getShareData. Closing calls q() and, on one result activity, also finishes the host.
 * getShareData either opens the app-market page for this package when share_type is 4 or shares a
 * UMWeb link through a Umeng ShareAction. The platform comes from App.platforms, looked up by
 * share_type. Every branch and every callback outcome calls the ShareListener and then q().
 */
package com.fenrivan.legal.view.popwondow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.fenrivan.legal.App;
import com.fenrivan.legal.bean.ActivityBean;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.glideUtil.progress.ImageLoader;
import com.fenrivan.legal.utils.interfaceIml.ShareCallback;

public class ShareBoxPopWindow extends CenterPopupView {
    private Activity activity;
    private ImageView imageView, closeButton;
    private ShareListener listener;
    ActivityBean.DataBean.ShareInfoBean shareInfo;
    public ShareBoxPopWindow(@NonNull Context context, ActivityBean.DataBean.ShareInfoBean shareInfo) {
        super(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        this.activity = (Activity) context;
        this.shareInfo = shareInfo;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_sharebox_pop_law;
    }

    @Override
    protected void E() {
        super.E();
        imageView = findViewById(R.id.img);
        closeButton = findViewById(R.id.close);
        ImageLoader.with(activity).load(shareInfo.getShare_popup()).override(Integer.MIN_VALUE).into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                q();
                // The check compares the exact class name, so only that activity is finished and a
                // subclass of it is not.
                if ("com.fenrivan.legal.activity.rank.Entrance2ResultActivity".equals(activity.getClass().getName())) {
                    activity.finish();
                }
            }
        });
    }

    public void getShareData() {

        // The market URI is built from this app's own package name.
        if (shareInfo.getShare_type() == 4) {  //   跳转到应用市场
            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setmShareListener must have been called before the image is tapped, because the
            // listener is used without a check.
            listener.onShared();
            q();
        } else {
            // The image is built from share_img first and replaced by the launcher icon when
            // share_img is the empty string. getShare_img must not return null, because equals is
            // called on its result.
            UMImage image = new UMImage(activity, shareInfo.getShare_img());
            if (shareInfo.getShare_img().equals("")) {
                image = new UMImage(activity, R.drawable.ic_launcher);
            }
            // The thumbnail is compressed as PNG.
            image.compressFormat = Bitmap.CompressFormat.PNG;
            UMWeb web = new UMWeb(shareInfo.getShare_url());
            web.setTitle(shareInfo.getShare_title());
            web.setDescription(shareInfo.getShare_content());
            web.setThumb(image);
            new ShareAction(activity).withMedia(web)
                    .setPlatform(App.platforms.get(shareInfo.getShare_type()).mPlatform)
                    .setCallback(new ShareCallback() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // onStart checks for a null platform before reading its name.
                            if (share_media != null)
                                ToastUtils.showShortToast("正在拉取" + share_media.getName() + "请稍等");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            ToastUtils.showShortToast("分享成功");
                            // Success, error and cancel all call onShared and then q(), so the
                            // listener cannot tell a completed share from an abandoned one.
                            listener.onShared();
                            q();
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            ToastUtils.showShortToast("温馨提示：您中途取消分享，或者没安装正式版qq可能导致分享失败");
                            listener.onShared();
                            q();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            ToastUtils.showShortToast("用户取消分享");
                            listener.onShared();
                            q();
                        }
                    }).share();
        }
    }

    public ShareListener getmShareListener() {
        return listener;
    }

    /**
     * Stores the callback that both getShareData branches invoke.
     */
    public void setmShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        void onShared();
    }
}
