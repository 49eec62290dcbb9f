/*
 * Plays a course video with a timed free preview and a pay overlay. initView inflates the layout
 * and registers this view as the player's listener. getData then parses the course JSON,
 * DES-decodes the STS credentials and passes them to setVideoSource. onPrepared starts playback,
 * restores a saved position and, when the watch count is zero, starts the countdown whose ticks
 * arrive in onstartCount. On ERROR_SERVER_POP_UNKNOWN, onError asks the AliVideoStsIml callback
 * for new credentials, which come back through mRestsFul; the playback position is stored in
 * SPUtils under COURSE_PLAY plus the course id.
 */
package com.telnenix.legal.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.CourseInfoBean;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.TimeCount;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.AliVideoStsIml;
import com.telnenix.legal.utils.interfaceIml.MyChangeQualityListener;
import com.telnenix.legal.utils.interfaceIml.MyPrepareListener;
import com.telnenix.legal.utils.interfaceIml.MyStoppedListener;
import com.telnenix.legal.utils.interfaceIml.NetWorkListenter;
import com.telnenix.legal.utils.interfaceIml.TimeCountIml;

import org.json.JSONObject;

public class CourseInfoHeader extends RelativeLayout implements MyPrepareListener, NetWorkListenter, MyStoppedListener,
    MyChangeQualityListener, TimeCountIml, IPlayer.OnErrorListener {
  /**
   * Static, so every instance shares one countdown; onWindowFocusChanged cancels and clears it
   * when the activity is finishing.
   */
  public static TimeCount timeCount;
  private Context mContext;
  private View view;
  private AliyunVodPlayerView aliplayer;
  private TextView back_tv, buy_text, tv_free_play, tv_buy_course;
  private RelativeLayout rl_pay_view;
  private LinearLayout llay_buy_course;
  private CourseInfoBean mCourse;
  private String course_id, chapter_id;
  /**
   * Copied from the parsed course in getData and also settable through setSee.
   */
  private int see;
  /**
   * getData calls this without a null check, so setAliVideoStsIml must run before getData.
   */
  private AliVideoStsIml aliVideoStsIml;
  public String obj_id;
  public int type = 0;

  public CourseInfoHeader(Context context) {
    this(context, null);
  }

  public CourseInfoHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CourseInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  public String getObj_id() {
    return obj_id;
  }

  public void setObj_id(String obj_id) {
    this.obj_id = obj_id;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * 初始化布局
   */
  public void initView() {
    // Inflating with this as root attaches the layout's children to this RelativeLayout; initView
    // must run before getData or setVideoSource, which both use aliplayer.
    view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_info_header, this);
    rl_pay_view = view.findViewById(R.id.rl_pay_view);
    back_tv = view.findViewById(R.id.back_tv);
    buy_text = view.findViewById(R.id.buy_text);
    llay_buy_course = view.findViewById(R.id.llay_buy_course);
    tv_free_play = view.findViewById(R.id.tv_free_play);
    tv_buy_course = view.findViewById(R.id.tv_buy_course);
    // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
    // reaching the player underneath.
    rl_pay_view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    aliplayer = (AliyunVodPlayerView) view.findViewById(R.id.aliplayer);
    aliplayer.setKeepScreenOn(true);
    aliplayer.setTheme(Theme.Red);
    aliplayer.setCirclePlay(false);
    // The prepared, track-change, stopped and network callbacks all route to the methods of this
    // class below.
    aliplayer.setOnPreparedListener(this);
    aliplayer.setOnTrackChangedListener(this);
    aliplayer.setOnStoppedListener(this);
    aliplayer.setmOnNetWorkListteners(this);
    aliplayer.enableNativeLog();
    aliplayer.setOnErrorListener(this::onError);
    aliplayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {//当视频播放完成触发
      @Override
      public void onCompletion() {
        // Writing "0" makes the next onPrepared seek to the start instead of to the end.
        SPUtils.put(mContext, ConfigUtils.COURSE_PLAY + mCourse.getData().getId(), "0");
        aliplayer.showReplay();
      }
    });
    buy_text.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    tv_buy_course.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    back_tv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ((Activity) mContext).finish();

      }
    });
  }

  public void getData(String res) {
    // Parsing and the field copies sit outside the try block, so only credential decoding and
    // source setup failures end in the toast.
    mCourse = new Gson().fromJson(res, CourseInfoBean.class);
    aliVideoStsIml.getCourseSee(mCourse.getData().getSee());
    see = mCourse.getData().getSee();
    course_id = mCourse.getData().getCourse_id() + "";
    chapter_id = mCourse.getData().getChapter_id() + "";
    String akId, akSecret, token;
    try {
      akId = mCourse.getData().getAkId();
      // All three credentials are decoded with the same key; if any decode throws, setVideoSource
      // is skipped.
      akId = DesUtil.decode("YOUR_DES_KEY", akId);
      akSecret = mCourse.getData().getAkSecret();
      akSecret = DesUtil.decode("YOUR_DES_KEY", akSecret);
      token = mCourse.getData().getSt();
      token = DesUtil.decode("YOUR_DES_KEY", token);
      setVideoSource(mCourse.getData().getVid(), akId, akSecret, token);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.toastShortMessage("视频加载失败");
    }
  }

  @Override
  public void onPrepared() {
    // Runs on every prepare, including after mRestsFul sets a refreshed source.
    aliplayer.start();
    //设置当前播放位置
    if (mCourse != null) {
      // The stored value is a position in milliseconds; for example "65000" seeks to 65 seconds.
      String positon = (String) SPUtils.get(mContext, ConfigUtils.COURSE_PLAY + mCourse.getData().getId(), "");
      Log.e("mengdepeng", "onPrepared: " + positon);
      if (!TextUtils.isEmpty(positon)) {
        aliplayer.seekTo(Integer.parseInt(positon));
      }

      // The buy bar and countdown appear only when number_watched is 0; for example,
      // free_watch_time 30 gives a 30000 ms countdown ticking every 1000 ms.
      if (mCourse.getData().getNumber_watched() == 0) {
        llay_buy_course.setVisibility(View.VISIBLE);
        tv_free_play.setText(mCourse.getData().getFree_watch_time() + "秒");
        timeCount = new TimeCount(mCourse.getData().getFree_watch_time() * 1000, 1000);
        timeCount.setmTimeCountIml(this);
        timeCount.start();
      }

    }

  }

  @Override
  public void onstartCount(long time) {
    // time is the remaining milliseconds; integer division shows 15400 as "15秒".
    tv_free_play.setText(time / 1000 + "秒");
    rl_pay_view.setVisibility(View.GONE);
    // Each tick also checks the real playback position, so seeking past the limit ends the preview
    // early; with a 30 s limit, a position of 31000 ms cancels the timer, shows the pay overlay
    // and pauses.
    if (aliplayer != null && mCourse != null && aliplayer.getmCurrentPosition() > mCourse.getData().getFree_watch_time() * 1000) {
      if (timeCount != null) {
        timeCount.cancel();
        llay_buy_course.setVisibility(View.GONE);
        rl_pay_view.setVisibility(View.VISIBLE);
        if (aliplayer != null) {
          aliplayer.pause();
        }
      }
    }
  }

  @Override
  public void stopCount() {
    // Leaves the same end state as the position check in onstartCount: countdown cancelled, buy
    // bar hidden, pay overlay shown and playback paused.
    timeCount.cancel();
    llay_buy_course.setVisibility(View.GONE);
    rl_pay_view.setVisibility(View.VISIBLE);
    if (aliplayer != null) {
      aliplayer.pause();
    }
  }

  @Override
  public void onStop() {

  }

  /**
   * Activity 生命周期探听者 获取焦点，失去焦点
   *
   * @param hasFocus
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // When focus is lost while the activity is finishing, the player and timer are released and
    // nulled, so the null checks elsewhere skip them; otherwise playback is only stopped.
    if (!hasFocus) {
      if (((Activity) mContext).isFinishing()) {
        if (aliplayer != null) {
          aliplayer.onDestroy();
          aliplayer = null;
        }
        if (timeCount != null) {
          timeCount.cancel();
          timeCount = null;
        }
      } else {
        if (aliplayer != null) {
          aliplayer.onStop();
        }
      }
    } else {
      if (aliplayer != null && mCourse != null) {
        // Playback resumes only when pass equals 1; any other value leaves the player stopped
        // after focus returns.
        if (mCourse.getData().getPass() == 1) {
          aliplayer.onResume();
        }
      }
    }
  }


  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updatePlayerViewMode();
  }

  /**
   * 更新播放器显示模式
   */
  private void updatePlayerViewMode() {
    if (aliplayer != null) {
      // The orientation is read from the current resources rather than from newConfig.
      int orientation = getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        // In portrait the player is 200 dp tall with the system bars visible.
        aliplayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        LayoutParams aliVcVideoViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            ScreenUtil.getPxByDp(mContext, 200));
        aliplayer.setLayoutParams(aliVcVideoViewLayoutParams);
      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // In landscape the player fills its parent and the immersive sticky flags hide the status
        // and navigation bars.
        aliplayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        LayoutParams aliVcVideoViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        aliplayer.setLayoutParams(aliVcVideoViewLayoutParams);
      }
    }
  }

  /**
   * Network state changes have no effect in this view.
   */
  @Override
  public void onNetWorkLisstener(boolean isNetConnect) {

  }

  @Override
  public void onNetWork2Lisstener(boolean isMobile) {

  }

  public String getCourse_id() {
    return course_id;
  }

  /**
   * Returns this so the setters can be chained.
   */
  public CourseInfoHeader setCourse_id(String course_id) {
    this.course_id = course_id;
    return this;
  }

  public String getChapter_id() {
    return chapter_id;
  }

  public CourseInfoHeader setChapter_id(String chapter_id) {
    this.chapter_id = chapter_id;
    return this;
  }

  public int getSee() {
    return see;
  }

  public CourseInfoHeader setSee(int see) {
    this.see = see;
    return this;
  }


  /**
   * 记录播放时间
   */
  public void savePlayPosition() {
    if (aliplayer != null && mCourse != null) {
      // The millisecond position is saved as a string, for example 65000 becomes "65000", and
      // onPrepared reads it back to seek.
      long timeStamp = aliplayer.getmCurrentPosition();
      Log.e("mengdepeng", "onstartCount: " + timeStamp);
      SPUtils.put(mContext, ConfigUtils.COURSE_PLAY + mCourse.getData().getId(), timeStamp + "");
    }
  }

  @Override
  public void onChangedSuccess(TrackInfo trackInfo) {
    ToastUtil.toastShortMessage("切换成功");
  }

  @Override
  public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
    ToastUtil.toastShortMessage("切换失败");
  }

  public void setVideoSource(String vid, String akId, String akSecret, String st) {
    /**
     * 设置视频源方式(播放ID)
     */
    VidSts vidSts = new VidSts();
    vidSts.setVid(vid);
    // The region comes from the player's global configuration, not from the course data.
    vidSts.setRegion(GlobalPlayerConfig.mRegion);
    vidSts.setAccessKeyId(akId);
    vidSts.setAccessKeySecret(akSecret);
    vidSts.setSecurityToken(st);
    // Requests the quality labelled LD for this source.
    vidSts.setQuality("LD", true);
    // Setting a new source leads to a fresh prepare, which brings onPrepared back.
    aliplayer.setVidSts(vidSts);
  }

  /**
   * 更新sts
   *
   * @param res
   */
  public void mRestsFul(String res) {
    // Expects the response shape {"data":{"akId","akSecret","st"}}; a missing data object throws
    // inside the try and shows the toast.
    try {
      JSONObject obj = new JSONObject(res);
      String akId, akSecret, st;
      akId = obj.optJSONObject("data").optString("akId");
      akId = DesUtil.decode("YOUR_DES_KEY", akId);
      akSecret = obj.optJSONObject("data").optString("akSecret");
      akSecret = DesUtil.decode("YOUR_DES_KEY", akSecret);
      st = obj.optJSONObject("data").optString("st");
      st = DesUtil.decode("YOUR_DES_KEY", st);
      // Reuses the video id from mCourse, so getData must have run first.
      setVideoSource(mCourse.getData().getVid(), akId, akSecret, st);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.toastShortMessage("视频加载失败");
    }
  }

  @Override
  public void onError(ErrorInfo errorInfo) {
    // Error codes are compared by numeric value; only this code triggers a credential refresh, and
    // other errors are ignored here.
    if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
      if (aliVideoStsIml != null) {
        // The callback is expected to deliver the new credentials later through mRestsFul.
        aliVideoStsIml.mRefulSts(mCourse.getData().getVid());
      }
    }
  }

  /**
   * Returns this so it can be chained with the other setters.
   */
  public CourseInfoHeader setAliVideoStsIml(AliVideoStsIml aliVideoStsIml) {
    this.aliVideoStsIml = aliVideoStsIml;
    return this;
  }
}
