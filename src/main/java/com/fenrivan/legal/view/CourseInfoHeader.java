/*
 * Hosts the video player above the course details and acts as the player's prepared, track-change,
 * stop, network, error and completion listener, as well as the callback of a free-watch countdown.
 * Callers must call initViews, then setListener, then parseCourseInfo, which stores the parsed
 * course, decrypts playback credentials and gives the player a VidSts source. When the player is
 * prepared, playback resumes from a position saved in SpUtils under Constants.coursePlay plus the
 * course id. For a course with no watches, a countdown starts, and it can pause playback behind
 * the pay overlay. Window focus changes resume, stop or tear down the player and the timer.
 */
package com.fenrivan.legal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenrivan.legal.bean.CourseInfoBean;
import com.fenrivan.legal.utils.CountDownHelper;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.interfaceIml.StatusCallback;
import com.fenrivan.legal.utils.interfaceIml.TrackChangedListener;
import com.fenrivan.legal.utils.interfaceIml.PreparedListener;
import com.fenrivan.legal.utils.interfaceIml.StopListener;
import com.fenrivan.legal.utils.interfaceIml.NetworkListener;
import com.fenrivan.legal.utils.interfaceIml.PlaybackCallback;
import com.fenrivan.legal.utils.DesUtils;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.DensityUtil;
import com.fenrivan.legal.utils.Constants;

import org.json.JSONObject;

/**
 * 课程详情上边的视频。
 */
public class CourseInfoHeader extends RelativeLayout implements PreparedListener, NetworkListener,
        StopListener, TrackChangedListener, PlaybackCallback, IPlayer.OnErrorListener {

    private View rootView;
    private RelativeLayout payView;
    private TextView backText, buyText, freeTimeText, buyCourseText;
    private LinearLayout buyLayout;
    private Context context;
    private CourseInfoBean courseInfo;

    //视频播放类
    private AliyunVodPlayerView player;

    /**
     * Course value copied from the parsed data in parseCourseInfo, or set through setSee, and
     * returned by getSee.
     */
    private int see;
    /**
     * Static, so a single countdown is shared by every instance of this header. Each onPrepared
     * for an unwatched course replaces it, and onWindowFocusChanged cancels it and clears it when
     * the activity finishes.
     */
    public static CountDownHelper freeWatchTimer;
    /**
     * Must be set before parseCourseInfo runs, because that method calls onPositionChanged on it
     * without a null check.
     */
    private StatusCallback listener;
    public String objId;
    private String chapterId,courseId;

    public int type = 0;


    public CourseInfoHeader(Context context) {
        this(context, null);
    }


    public CourseInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseInfoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is kept for inflation and SpUtils, and it is cast to Activity by the back
        // handler and the focus handler, so it must be an Activity.
        this.context = context;
    }

    /**
     * 初始化View
     */
    public void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the lookups below search this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_course_info_header_law, this);

        payView = rootView.findViewById(R.id.rl_pay_view);
        backText = rootView.findViewById(R.id.back_tv);
        buyText = rootView.findViewById(R.id.buy_text);
        buyLayout = rootView.findViewById(R.id.llay_buy_course);
        freeTimeText = rootView.findViewById(R.id.tv_free_play);
        buyCourseText = rootView.findViewById(R.id.tv_buy_course);

        // Registering a click listener makes the pay overlay clickable, so taps on it are consumed
        // instead of reaching the player underneath.
        payView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The player view comes from the inflated layout, and all the configuration below must
        // happen before setVideoSource hands it a source.
        player = rootView.findViewById(R.id.aliplayer);

        //开启屏幕常亮
        player.setKeepScreenOn(true);
        //设置默认的主题
        player.setTheme(Theme.Red);
        //不循环播放
        player.setCirclePlay(false);
        //设置准备监听
        player.setOnPreparedListener(this);
        //设置流切换监听
        player.setOnTrackChangedListener(this);
        //设置停止监听
        player.setOnStoppedListener(this);
        //设置播放网络监听
        player.setmOnNetWorkListteners(this);
        //开启日志
        player.enableNativeLog();
        //播放错误监听
        player.setOnErrorListener(this::onError);

        // At the end of the video the saved position is reset to "0", so the next onPrepared seeks
        // to the start rather than to the end. This handler dereferences courseInfo, so it relies
        // on parseCourseInfo having run.
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                SpUtils.put(context, Constants.coursePlay + courseInfo.getData().getId(), "0");
                player.showReplay();
            }
        });

        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseInfoBean courseInfoBean = courseInfo;
            }
        });

        buyCourseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseInfoBean courseInfoBean = courseInfo;
            }
        });

        // Closes the hosting screen, which again requires the stored context to be an Activity.
        backText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
            }
        });
    }


    /**
     * 开始播放，恢复记录的播放位置，未观看过时开启免费观看倒计时
     */
    @Override
    public void onPrepared() {
        // Playback starts first, and the restore and the countdown below apply only once course
        // data has been parsed.
        player.start();
        if (courseInfo != null) {
            // An empty default means nothing was saved, so no seek happens. A stored "45000" from
            // recordPlayPosition makes the player seek to 45000.
            String playPosition = (String) SpUtils.get(context, Constants.coursePlay + courseInfo.getData().getId(), "");
            Log.e("CourseHeader", "onPrepared: " + playPosition);

            if(!TextUtils.isEmpty(playPosition)) {
                player.seekTo(Integer.parseInt(playPosition));
            }

            // The free-watch countdown runs only when the course has no recorded watches. For
            // example, a free_watch_time of 30 shows "30秒" and creates a 30000 ms countdown that
            // ticks every 1000 ms, with this header receiving its callbacks through the
            // PlaybackCallback methods.
            if (courseInfo.getData().getNumber_watched() == 0) {
                buyLayout.setVisibility(VISIBLE);
                freeTimeText.setText(courseInfo.getData().getFree_watch_time() + "秒");
                freeWatchTimer = new CountDownHelper(courseInfo.getData().getFree_watch_time() * 1000, 1000);
                freeWatchTimer.setCallback(this);
                freeWatchTimer.start();
            }
        }
    }

    /**
     * Only ERROR_SERVER_POP_UNKNOWN is acted on, by passing the course vid to the listener's
     * onTitleChanged. Every other error code is ignored here.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
            if (listener != null) {
                listener.onTitleChanged(courseInfo.getData().getVid());
            }

        }
    }

    /**
     * Reports a successful stream switch to the user.
     */
    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
        ToastUtils.showShortToast("切换成功");
    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        ToastUtils.showShortToast("切换失败");
    }


    @Override
    public void onStop() {

    }

    @Override
    public void onNetWorkLisstener(boolean b) {

    }

    @Override
    public void onNetWork2Lisstener(boolean b) {

    }


    /**
     * The layout is recomputed on every rotation, because the player's size depends on the
     * orientation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout();
    }

    /**
     * Reads the orientation from the current resources, so this method also works when called
     * outside onConfigurationChanged. Orientations other than portrait and landscape leave the
     * layout unchanged.
     */
    private void updateOrientationLayout() {
        if (player != null) {
            int orientation = getResources().getConfiguration().orientation;
            //竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // In portrait the player shows the system bars and keeps a fixed height of 200dp
                // converted to pixels.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context,200));
                player.setLayoutParams(layoutParams);
                //横屏
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the player hides the status and navigation bars with sticky
                // immersive flags and fills the parent.
                player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                player.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Playback resumes on regained focus only for a course whose pass value is 1.
            if (player != null && courseInfo != null && courseInfo.getData().getPass() == 1) {
                player.onResume();
            }
        } else {
            // When the activity is finishing, the player is destroyed and nulled so that later
            // callbacks guarded by player != null skip it. The static timer is cancelled and
            // cleared so it does not outlive this screen.
            if (((Activity) context).isFinishing()) {
                if (player != null) {
                    player.onDestroy();
                    player = null;
                }

                if (freeWatchTimer != null) {
                    freeWatchTimer.cancel();
                    freeWatchTimer = null;
                }
            } else {
                // When focus is lost without finishing, the player is only stopped, so the next
                // focus gain can resume it.
                if (player != null) {
                    player.onStop();
                }
            }
        }
    }

    /**
     * 设置要播放的视频源
     */
    public void setVideoSource(String vid, String akId, String akSecret, String st) {
        // Builds a VidSts source from the video id and temporary credentials, using the region
        // from GlobalPlayerConfig and "LD" quality. It requires initViews to have set player.
        VidSts vidSts = new VidSts();
        vidSts.setVid(vid);
        vidSts.setRegion(GlobalPlayerConfig.mRegion);
        vidSts.setAccessKeyId(akId);
        vidSts.setAccessKeySecret(akSecret);
        vidSts.setSecurityToken(st);
        vidSts.setQuality("LD", true);
        player.setVidSts(vidSts);
    }

    /**
     * 从返回的 JSON 中解密播放凭证并设置视频源
     */
    public void setVideoSourceFromJson(String videoInfoJson) {
        // Reads akId, akSecret and st from the JSON "data" object, decrypts each one with
        // DesUtils, and plays the vid of the already parsed course. Any failure, including a
        // missing "data" object or courseInfo not yet set, is caught and shown as a load-failure
        // toast.
        try {
            JSONObject jsonObject = new JSONObject(videoInfoJson);
            String akId = DesUtils.decrypt("YOUR_DECRYPT_KEY", jsonObject.optJSONObject("data").optString("akId"));
            String akSecret = DesUtils.decrypt("YOUR_DECRYPT_KEY", jsonObject.optJSONObject("data").optString("akSecret"));
            String st = DesUtils.decrypt("YOUR_DECRYPT_KEY", jsonObject.optJSONObject("data").optString("st"));

            setVideoSource(courseInfo.getData().getVid(), akId, akSecret, st);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("视频加载失败");
        }
    }


    @Override
    public void onDurationChanged(long duration) {
        // The label shows whole seconds, so a duration of 25000 displays "25秒". The pay overlay is
        // hidden on each call.
        freeTimeText.setText(duration/1000 + "秒");
        payView.setVisibility(GONE);
        // Once the current position passes the free allowance, for example beyond 30000 with a
        // free_watch_time of 30, the countdown is cancelled, the buy bar is hidden, the pay
        // overlay is shown and playback pauses. This happens only while a countdown exists.
        if (player != null && courseInfo != null && player.getmCurrentPosition() > courseInfo.getData().getFree_watch_time() * 1000) {
            if (freeWatchTimer != null) {
                freeWatchTimer.cancel();
                buyLayout.setVisibility(GONE);
                payView.setVisibility(VISIBLE);
                if (player != null) {
                    player.pause();
                }
            }
        }
    }

    /**
     * Ends free viewing: cancels the countdown, swaps the buy bar for the pay overlay and pauses
     * playback. freeWatchTimer must be non-null here.
     */
    @Override
    public void onReset() {
        freeWatchTimer.cancel();
        buyLayout.setVisibility(GONE);
        payView.setVisibility(VISIBLE);
        if (player != null) {
            player.pause();
        }
    }


    /**
     * Saves the current position as a string under the course's key, and onPrepared later reads it
     * back and seeks there. It does nothing until both the player and the course data exist.
     */
    public void recordPlayPosition() {
        if(player != null && courseInfo != null) {
            long playPosition = player.getmCurrentPosition();
            Log.e("CourseHeader", "onstartCount: " + playPosition);
            SpUtils.put(context, Constants.coursePlay + courseInfo.getData().getId(), "" + playPosition);
        }
    }

    /**
     * Parses the course with Gson and overwrites see, courseId and chapterId with the parsed
     * values, replacing anything set through the setters. It then decrypts the credentials and
     * starts loading the video, showing a toast if any step in the try block fails.
     */
    public void parseCourseInfo(String courseInfoJson) {
        courseInfo = new Gson().fromJson(courseInfoJson, CourseInfoBean.class);
        listener.onPositionChanged(courseInfo.getData().getSee());
        see = courseInfo.getData().getSee();
        courseId = courseInfo.getData().getCourse_id()+"";
        chapterId = courseInfo.getData().getChapter_id()+"";
        try {
            String akId = DesUtils.decrypt("YOUR_DECRYPT_KEY", courseInfo.getData().getAkId());
            String akSecret = DesUtils.decrypt("YOUR_DECRYPT_KEY", courseInfo.getData().getAkSecret());
            String st = DesUtils.decrypt("YOUR_DECRYPT_KEY", courseInfo.getData().getSt());
            setVideoSource(courseInfo.getData().getVid(), akId, akSecret, st);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("视频加载失败");
        }
    }

    /**
     * Returns the chapter id from parseCourseInfo or setChapterId, whichever ran last.
     */
    public String getChapter_id() {
        return chapterId;
    }

    public String getCourse_id() {
        return courseId;
    }

    /**
     * objId is set only through setObj_id or by direct field access. This class does not read it.
     */
    public String getObj_id() {
        return objId;
    }

    public void setObj_id(String obj_id) {
        objId = obj_id;
    }

    public int getSee() {
        return see;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns this so the setters can be chained. It must be called before parseCourseInfo.
     */
    public CourseInfoHeader setListener(StatusCallback listener) {
        this.listener = listener;
        return this;
    }

    public CourseInfoHeader setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public CourseInfoHeader setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public CourseInfoHeader setSee(int see) {
        this.see = see;
        return this;
    }
}
