/*
 * Centered popup that shows a share image from a ShareInfoBean. Tapping the image runs
 * getShareData. The close button dismisses, and also finishes the host when it is
 * Entrance2ResultActivity. getShareData opens the app-store page for share type 4; for other types
 * it builds a web link with a thumbnail and shares it through Umeng's ShareAction to the platform
 * App.platforms holds for that type. The store path and the result, error and cancel callbacks
 * each notify the ShareListener and then dismiss.
 */
package com.telnenix.legal.popwondow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.interfaceIml.UMShareListenerIml;
import com.lxj.xpopup.core.CenterPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareBoxPopWindow extends CenterPopupView {

    private ImageView img, close;
    private Activity mActivity;

    ActivityBean.DataBean.ShareInfoBean shareInfoBean;

    public ShareBoxPopWindow(Context context, ActivityBean.DataBean.ShareInfoBean shareInfoBean) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. The Activity is
        // needed for Glide, the share action and finish().
        this.mActivity = (Activity) context;
        this.shareInfoBean = shareInfoBean;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        img = findViewById(R.id.img);
        close = findViewById(R.id.close);

        // SIZE_ORIGINAL loads the image at its full size rather than scaling it down to the view.
        GlideApp.with(mActivity).load(shareInfoBean.getShare_popup()).override(Target.SIZE_ORIGINAL).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The host is matched by class-name string, so this popup holds no compile-time
                // reference to that activity.
                if ("com.telnenix.legal.activity.rank.Entrance2ResultActivity".equals(mActivity.getClass().getName())) {
                    mActivity.finish();
                }

            }
        });
    }


    public void getShareData() {
        // Type 4 opens this app's store listing instead of sharing.
        if (shareInfoBean.getShare_type() == 4) {
            try {
                Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener runs whether or not the store opened, so it must already be set.
            mShareListener.mShareDataListener();
            dismiss();
        } else {
            UMImage image = new UMImage(mActivity, shareInfoBean.getShare_img());
            // An empty image URL swaps the thumbnail for the launcher icon.
            if (shareInfoBean.getShare_img().equals("")) {
                image = new UMImage(mActivity, R.drawable.ic_launcher);
            }
            // The thumbnail is sent to the share SDK compressed as PNG.
            image.compressFormat = Bitmap.CompressFormat.PNG;
            UMWeb web = new UMWeb(shareInfoBean.getShare_url());
            web.setTitle(shareInfoBean.getShare_title());
            web.setDescription(shareInfoBean.getShare_content());
            web.setThumb(image);
            new ShareAction(mActivity)
                    .withMedia(web)
                    .setPlatform(App.platforms.get(shareInfoBean.getShare_type()).mPlatform)
                    .setCallback(new UMShareListenerIml() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // The platform name goes into the toast only when the SDK supplies a
                            // non-null platform.
                            if (share_media != null) {
                                ToastUtil.toastShortMessage("正在拉取" + share_media.getName() + "请稍等");
                            }

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtil.toastShortMessage("分享成功");
                            // The listener is notified before the popup closes, and the error and
                            // cancel callbacks below do the same.
                            mShareListener.mShareDataListener();
                            dismiss();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtil.toastShortMessage("温馨提示：您中途取消分享，或者没安装正式版qq可能导致分享失败");
                            mShareListener.mShareDataListener();
                            dismiss();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtil.toastShortMessage("用户取消分享");
                            mShareListener.mShareDataListener();
                            dismiss();
                        }
                    }).share();
        }
    }

    private ShareListener mShareListener;

    public ShareListener getmShareListener() {
        return mShareListener;
    }

    public void setmShareListener(ShareListener mShareListener) {
        this.mShareListener = mShareListener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_sharebox_pop;
    }

    public interface ShareListener {
        void mShareDataListener();
    }
}
