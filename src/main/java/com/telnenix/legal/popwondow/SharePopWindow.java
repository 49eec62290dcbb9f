/*
 * Bottom sheet with four share buttons. Each one sets the bean's share type (qq 2, wxcircle 1,
 * wechat 3, qj 4), calls shareData, then dismisses. shareData passes the bean to
 * CommonUtil.mShareData with callbacks that only show toasts. The settings row ll_set appears only
 * when a DialogShareClickListener was given to the three-argument constructor; its font-size entry
 * passes the clicked view's id to that listener and dismisses.
 */
package com.telnenix.legal.popwondow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.UMShareListenerIml;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopWindow extends BottomPopupView {

    private TextView dialog_share_btn_qj, dialog_share_btn_wechat, dialog_share_btn_wxcircle, dialog_share_btn_qq, dialog_share_btn_close, tv_font_size;
    private Context mContext;
    /**
     * Both constructors replace this default with their argument, which may be null; the click
     * handlers and shareData check for that.
     */
    public ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
    private DialogShareClickListener onDialogShareClickListener;
    private LinearLayout ll_set;

    public SharePopWindow(Context context, ActivityBean.DataBean.ShareInfoBean mShareInfoBean) {
        super(context);
        this.mContext = context;
        this.shareInfoBean = mShareInfoBean;

    }

    public SharePopWindow(Context context, ActivityBean.DataBean.ShareInfoBean mShareInfoBean, DialogShareClickListener dialogShareClickListener) {
        super(context);
        this.mContext = context;
        this.shareInfoBean = mShareInfoBean;

        this.onDialogShareClickListener = dialogShareClickListener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ll_set = findViewById(R.id.ll_set);
        tv_font_size = findViewById(R.id.tv_font_size);
        // Without a listener, ll_set keeps the visibility set in the layout.
        if (onDialogShareClickListener != null) {
            ll_set.setVisibility(View.VISIBLE);
        }

        dialog_share_btn_qj = findViewById(R.id.dialog_share_btn_qj);
        dialog_share_btn_wechat = findViewById(R.id.dialog_share_btn_wechat);
        dialog_share_btn_wxcircle = findViewById(R.id.dialog_share_btn_wxcircle);
        dialog_share_btn_qq = findViewById(R.id.dialog_share_btn_qq);
        dialog_share_btn_close = findViewById(R.id.dialog_share_btn_close);



        dialog_share_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * qq
         */
        dialog_share_btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the bean object the caller passed in, so the caller sees the last
                // type chosen.
                if (shareInfoBean != null) shareInfoBean.setShare_type(2);
                // shareData starts the share before the sheet is dismissed.
                shareData();
                dismiss();

            }
        });
        /**
         * wxcircle
         */
        dialog_share_btn_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfoBean != null) shareInfoBean.setShare_type(1);
                shareData();
                dismiss();
            }
        });
        /**
         * wechat
         */
        dialog_share_btn_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shareInfoBean != null) shareInfoBean.setShare_type(3);
                shareData();
                dismiss();
            }
        });
        dialog_share_btn_qj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 4 here is handed to CommonUtil along with the others; nothing in this class
                // treats it differently.
                if (shareInfoBean != null) shareInfoBean.setShare_type(4);
                shareData();
                dismiss();
            }
        });

        tv_font_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the clicked view's id. onDialogShareClickListener is only set by the
                // three-argument constructor.
                onDialogShareClickListener.onclickIntBack(v.getId());
                dismiss();

            }
        });


    }

    public void shareData() {
        // A null bean shows a toast saying the share data could not be loaded, and nothing is
        // shared.
        if (shareInfoBean == null) {
            ToastUtil.toastShortMessage("分享数据获取失败");
            return;
        }
        // mContext is cast to Activity, so this popup must be created with an Activity context.
        CommonUtil.mShareData((Activity) mContext, null, shareInfoBean, new UMShareListenerIml() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtil.toastShortMessage("拉取分享信息");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtil.toastShortMessage("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Every error shows the same storage-permission hint, whatever the throwable is.
                ToastUtil.toastShortMessage("请开启存储权限");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtil.toastShortMessage("用户取消分享");
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_share_item;
    }

    public interface DialogShareClickListener {
        void onclickIntBack(int viewId);
    }
}
