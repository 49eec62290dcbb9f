/*
 * Plays one video from temporary credentials and limits viewers without permission to a free
 * preview. initView must run first, since it inflates the player and wires its listeners. setBean
 * then decodes the bean's three credentials and sets the player's source, and onPrepared starts
 * playback, resumes a saved position and starts the preview countdown. The countdown reports each
 * tick to onstartCount and its end to stopCount, which shows the pay view and pauses. On one
 * server error code, the host is asked for new credentials and hands them back through mRestsFul.
 */
package com.telnenix.legal.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidSts;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.QuestionVideoInfoBean;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.TimeCount;
import com.telnenix.legal.utils.interfaceIml.AliVideoStsIml;
import com.telnenix.legal.utils.interfaceIml.MyPrepareListener;
import com.telnenix.legal.utils.interfaceIml.TimeCountIml;

import org.json.JSONObject;

/**
 * The player header of a question's related video (CommentListActivity, flag 12), written from its
 * caller after CourseInfoHeader: the video comes in the intent (QuestionVideoInfoBean.DataBean) with
 * its DES-coded credentials; without permission it plays for free_watch_time seconds and then shows
 * the lock, whose button asks the screen for the video's activity (share to unlock).
 */
public class RelCourseInfoHeader extends RelativeLayout implements MyPrepareListener, TimeCountIml, IPlayer.OnErrorListener {
  private final Context mContext;
  private AliyunVodPlayerView aliplayer;
  private TextView tv_free_play;
  private RelativeLayout rl_pay_view;
  private LinearLayout llay_buy_course;
  private QuestionVideoInfoBean.DataBean mBean;
  private AliVideoStsIml mAliVideoStsIml;
  /**
   * Created only for viewers without permission; null otherwise and after it is cancelled on
   * finish.
   */
  private TimeCount timeCount;

  public RelCourseInfoHeader(Context context) {
    this(context, null);
  }

  public RelCourseInfoHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The context must be an Activity: the back button and onDetachedFromWindow both cast it.
    mContext = context;
  }

  public void setmAliVideoStsIml(AliVideoStsIml aliVideoStsIml) {
    this.mAliVideoStsIml = aliVideoStsIml;
  }

  public void initView() {
    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_info_header, this);
    rl_pay_view = view.findViewById(R.id.rl_pay_view);
    llay_buy_course = view.findViewById(R.id.llay_buy_course);
    tv_free_play = view.findViewById(R.id.tv_free_play);
    aliplayer = view.findViewById(R.id.aliplayer);
    aliplayer.setCirclePlay(false);
    aliplayer.setOnPreparedListener(this);
    aliplayer.setOnErrorListener(this);
    // On completion the saved position is reset to "0", so the next preparation seeks to the
    // start; mBean must be set by then.
    aliplayer.setOnCompletionListener(() -> {
      SPUtils.put(mContext, ConfigUtils.COURSE_PLAY + mBean.getId(), "0");
      aliplayer.showReplay();
    });
    view.findViewById(R.id.buy_text).setOnClickListener(v -> {
      // Does nothing without a host listener, a bean or a non-empty activity id.
      if (mAliVideoStsIml != null && mBean != null && !TextUtils.isEmpty(mBean.getActivity_id())) {
        mAliVideoStsIml.mRelCourseInfoIml(mBean.getActivity_id());
      }
    });
    view.findViewById(R.id.back_tv).setOnClickListener(v -> ((Activity) mContext).finish());
  }

  public void setBean(QuestionVideoInfoBean.DataBean bean) {
    mBean = bean;
    try {
      // All three credentials are decoded with the same key; if any decoding throws, the trace is
      // printed and no source is set.
      setVideoSource(DesUtil.decode("YOUR_DES_KEY", bean.getAkId()), DesUtil.decode("YOUR_DES_KEY", bean.getAkSecret()),
          DesUtil.decode("YOUR_DES_KEY", bean.getSt()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Fresh STS credentials ("getstsdata"), DES-coded as in the video's own data. */
  public void mRestsFul(String res) {
    try {
      // The reply's "data" object holds the same three fields; without it the next line throws,
      // which is caught and printed.
      JSONObject data = new JSONObject(res).optJSONObject("data");
      setVideoSource(DesUtil.decode("YOUR_DES_KEY", data.optString("akId")), DesUtil.decode("YOUR_DES_KEY", data.optString("akSecret")),
          DesUtil.decode("YOUR_DES_KEY", data.optString("st")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setVideoSource(String akId, String akSecret, String st) {
    VidSts vidSts = new VidSts();
    // Needs mBean, so setBean must have run first; the vid stays the bean's while the credentials
    // change between calls.
    vidSts.setVid(mBean.getVid());
    vidSts.setRegion(GlobalPlayerConfig.mRegion);
    vidSts.setAccessKeyId(akId);
    vidSts.setAccessKeySecret(akSecret);
    vidSts.setSecurityToken(st);
    vidSts.setQuality("LD", true);
    aliplayer.setVidSts(vidSts);
  }

  @Override
  public void onPrepared() {
    aliplayer.start();
    // The resume point is stored per video as a string; a non-empty value must be a decimal
    // integer, since Integer.parseInt throws otherwise.
    String positon = (String) SPUtils.get(mContext, ConfigUtils.COURSE_PLAY + mBean.getId(), "");
    if (!TextUtils.isEmpty(positon)) {
      aliplayer.seekTo(Integer.parseInt(positon));
    }
    // Only viewers without permission (0) get the countdown: free_watch_time seconds at one tick a
    // second, so 30 gives 30000 ms and about 30 ticks.
    if (mBean.getIs_permission() == 0) {
      llay_buy_course.setVisibility(View.VISIBLE);
      tv_free_play.setText(mBean.getFree_watch_time() + "秒");
      timeCount = new TimeCount(mBean.getFree_watch_time() * 1000L, 1000);
      timeCount.setmTimeCountIml(this);
      timeCount.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The countdown is cancelled only when the activity is finishing; a detach while the activity
    // stays open leaves it running.
    if (timeCount != null && ((Activity) mContext).isFinishing()) {
      timeCount.cancel();
      timeCount = null;
    }
  }

  @Override
  public void onstartCount(long time) {
    // Divides by 1000 with integer division, so 29500 shows as 29.
    tv_free_play.setText(time / 1000 + "秒");
  }

  @Override
  public void stopCount() {
    // Ends the preview: the countdown banner hides, the pay view shows and playback pauses.
    llay_buy_course.setVisibility(View.GONE);
    rl_pay_view.setVisibility(View.VISIBLE);
    aliplayer.pause();
  }

  @Override
  public void onError(ErrorInfo errorInfo) {
    // Only this error code triggers a credential refresh, and only with a host listener set; other
    // errors get no handling here.
    if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue() && mAliVideoStsIml != null) {
      mAliVideoStsIml.mRefulSts(mBean.getVid());
    }
  }
}
