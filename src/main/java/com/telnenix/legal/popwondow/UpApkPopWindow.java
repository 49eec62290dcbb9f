/*
 * Shows an update prompt for an UpdateAppBean and downloads the new APK when the user confirms.
 * The type passed to the constructor picks the mode: "0" makes the update optional with a visible
 * ignore button, and any other value marks the bean as a forced update and hides that button.
 * onCreate fills the version title and the message. The OK button calls onlyDownload, whose
 * callbacks swap the buttons for the progress bar and restore them on error. When the install step
 * is reached, they post the file path on the installapkinfo LiveEventBus channel.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.lxj.xpopup.core.CenterPopupView;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

public class UpApkPopWindow extends CenterPopupView {
   private TextView tv_title;
   private ImageView btn_ignore;
   private TextView tv_update_info;
   private Button btn_ok;
   private NumberProgressBar npb;
   private UpdateAppBean updateAppBean;
  private Context mContext;
  /**
   * The single-argument constructor keeps this default but leaves updateAppBean and mContext
   * unset. onCreate dereferences updateAppBean, so the popup needs the three-argument constructor.
   */
  private String type="0";
   public UpApkPopWindow(Context context) {
      super(context);
   }
   public UpApkPopWindow(Context context, UpdateAppBean updateAppBean, String type) {
      super(context);
      this.updateAppBean=updateAppBean;
      this.mContext=context;
     this.type=type;
   }
   @Override
   protected void onCreate() {
      super.onCreate();
      tv_title = findViewById(R.id.tv_title);
      btn_ignore = findViewById(R.id.btn_ignore);
      tv_update_info = findViewById(R.id.tv_update_info);
      btn_ok = findViewById(R.id.btn_ok);
      npb = findViewById(R.id.npb);
      tv_title.setText("v" + updateAppBean.getNewVersion());
      // Example: size "12M" with log "Fixes" gives "新版本大小：12M", a blank line, then "Fixes". With
      // no size only the log shows, and with neither the text is empty.
      String msg = "";
      if (!TextUtils.isEmpty(updateAppBean.getTargetSize())) {
         msg = "新版本大小：" + updateAppBean.getTargetSize() + "\n\n";
      }
      if (!TextUtils.isEmpty(updateAppBean.getUpdateLog())) {
         msg += updateAppBean.getUpdateLog();
      }
      tv_update_info.setText(msg);
     //强制更新
     if(type.equals("0")){
        // The constraint flag set here is read again in onInstallAppAndAppOnForeground to decide
        // whether the popup closes.
        updateAppBean.setConstraint(false);
        btn_ignore.setVisibility(View.VISIBLE);
     }else{
        updateAppBean.setConstraint(true);
        //设置是否显示通知栏进度
        updateAppBean.dismissNotificationProgress(true);
        btn_ignore.setVisibility(View.GONE);
     }
      btn_ignore.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
           dismiss();
         }
      });
      btn_ok.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onlyDownload();
         }
      });
   }
   @Override
   protected int getImplLayoutId() {
      return R.layout.layout_upapk;
   }
   public void onlyDownload() {
      // The target is the telnenix/Download folder under the external storage root. The target
      // path and the HTTP manager are set on the bean before download starts.
      String path = Environment.getExternalStorageDirectory().toString() + "/telnenix" + "/Download";
      updateAppBean.setTargetPath(path);
      updateAppBean.setHttpManager(new HttpManagerService());
      UpdateAppManager
              .download(mContext, updateAppBean, new DownloadService.DownloadCallback() {
                 @Override
                 public void onStart() {
                    npb.setVisibility(View.VISIBLE);
                    btn_ok.setVisibility(View.GONE);
                    btn_ignore.setVisibility(View.GONE);
                 }
                 @Override
                 public void onProgress(float progress, long total) {
                    // The callback's fraction is rounded to a whole percent, e.g. 0.456 gives 46.
                    npb.setProgress(Math.round(progress * 100));
                 }
                 @Override
                 public void setMax(long total) {
                 }
                 @Override
                 public boolean onFinish(File file) {
                    npb.setVisibility(View.GONE);
                    return true;
                 }
                 @Override
                 public void onError(String msg) {
                    // Brings back the OK button for a retry. The ignore button returns only in
                    // optional mode, so a forced update offers nothing but retrying.
                    npb.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.VISIBLE);
                   if(type.equals("0")){
                      btn_ignore.setVisibility(View.VISIBLE);
                   }

                 }
                 @Override
                 public boolean onInstallAppAndAppOnForeground(File file) {
                    // Only an optional update closes the popup here; a forced one stays on screen.
                    if(!updateAppBean.isConstraint()){
                       dismiss();
                    }
                    // The path is posted and true returned only when a context was given;
                    // otherwise the method returns false.
                    if(mContext!=null){
                       LiveEventBus.get(LiveDataConfiguration.installapkinfo).post(file.getAbsolutePath());
                       return true;
                    }
                    return false;
                 }
              });

   }
}
