/*
 * Shows a reading passage in a RecyclerView with an explain-popup header, and plays one remote
 * audio URL through an AliPlayer with play/pause, loop, 10-second skip, speed and seek controls.
 * initViews binds every view, fills the list through initArtice and only then calls initPlayer, so
 * the player callbacks find the seek bar, time labels and play button already bound. The seek bar
 * shares the player's time scale: onPrepared sets its max to the duration, the info callback moves
 * its progress, and releasing a drag feeds the progress back to seekTo. The selected states of the
 * play and loop buttons stand for the playing and looping flags, and both taps and player
 * callbacks keep them current. onDestroy stops and releases the player.
 */
package com.telnenix.legal.activity.english.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.OriginalTranslateAdapter;
import com.telnenix.legal.activity.english.adapter.OriginalWordAdapter;
import com.telnenix.legal.activity.english.adapter.QuestionAnswerDescAdapter;
import com.telnenix.legal.activity.english.pop.PopQuestionExplainView;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.contract.EnglishQuestionContract;
import com.telnenix.legal.presenter.EnglishQuestionPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * createPresenter returns null, so nothing in this class goes through a presenter; the contract's
 * only callback here, onError, does nothing.
 */
public class QuestionAnswerDescFragment extends BaseMvpFragment<EnglishQuestionPresenter> implements View.OnClickListener,
        EnglishQuestionContract.EnglishQuestionView {
    private RecyclerView recyclerView;
    private ImageButton ib_play, ib_last, ib_next, ib_video_cycle;
    private LinearLayout ll_paly_control;
    private List<String> chapters = new ArrayList<>();
    private List<String> words = new ArrayList<>();
    private List<String> translates = new ArrayList<>();
    /**
     * speedPostion indexes this array, and its initial value 1 selects 1.0f. Each tap on tv_speed
     * advances the index by one and wraps from 3 back to 0.
     */
    private Float[] speed = new Float[]{0.8f, 1.0f, 1.2f, 1.5f};
    private int speedPostion = 1;
    private TextView tv_speed, tv_original_current_time, tv_original_all_time;
    private AppCompatSeekBar seek_original;

    private EnglishQuestionPresenter englishQuestionPresenter;
    private PopQuestionExplainView popupView;

    /**
     * Created in initPlayer and released in onDestroy. The click and seek handlers call it without
     * a null check, so they rely on it existing between those two calls.
     */
    private AliPlayer aliyunVodPlayer;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments.
     */
    public static QuestionAnswerDescFragment newInstance() {
        Bundle bundle = new Bundle();
        QuestionAnswerDescFragment fragment = new QuestionAnswerDescFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer_description;
    }

    @Override
    protected EnglishQuestionPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        ll_paly_control = view.findViewById(R.id.ll_paly_control);
        ib_video_cycle = view.findViewById(R.id.ib_video_cycle);
        // Loop starts on: this selected state pairs with setLoop(true) in initPlayer, and both
        // onClick and onCompletion read it as the loop flag.
        ib_video_cycle.setSelected(true);
        ib_play = view.findViewById(R.id.ib_play);
        ib_last = view.findViewById(R.id.ib_last);
        ib_next = view.findViewById(R.id.ib_next);
        tv_speed = view.findViewById(R.id.tv_speed);
        tv_original_current_time = view.findViewById(R.id.tv_original_current_time);
        seek_original = view.findViewById(R.id.seek_original);
        tv_original_all_time = view.findViewById(R.id.tv_original_all_time);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initArtice needs the layout manager set just above. initPlayer runs after every view is
        // bound because its listeners write to the seek bar, the time labels and ib_play.
        initArtice();
        view.findViewById(R.id.btn_enter).setOnClickListener(this::onClick);
        ib_video_cycle.setOnClickListener(this::onClick);
        ib_play.setOnClickListener(this::onClick);
        ib_last.setOnClickListener(this::onClick);
        ib_next.setOnClickListener(this::onClick);
        tv_speed.setOnClickListener(this::onClick);
        initPlayer();

    }

    /***********************************************播放器相关************************************************/
    String TAG = "PlayerLog";

    /**
     * Stops and releases any previous player before building a new one, so repeated calls never
     * leave two players running. It then points the new player at a fixed URL with looping on,
     * enables disk caching, calls prepare and registers the callbacks.
     */
    private void initPlayer() {
        try {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.stop();
                aliyunVodPlayer.release();
            }
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        UrlSource urlSource = new UrlSource();
        urlSource.setUri("http://media.example/audio/sample_audio.mp3");
//设置本地文件缓存位置（需要开启缓存功能才生效）
        urlSource.setCacheFilePath(CommonUtil.DOWNLOAD_WORD_DIR);
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.setLoop(true);

        CacheConfig mCacheConfig = new CacheConfig();
//开启缓存功能
        mCacheConfig.mEnable = true;
//能够缓存的单个文件最大时长。超过此长度则不缓存
        mCacheConfig.mMaxDurationS = 3600;
//缓存目录的位置
        mCacheConfig.mDir = getActivity().getCacheDir().getAbsolutePath();
//缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        mCacheConfig.mMaxSizeMB = 400;
//设置缓存config
        aliyunVodPlayer.setCacheConfig(mCacheConfig);
        aliyunVodPlayer.prepare();

//设置播放器完成回调监听
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // With loop on, the player repeats the track by itself, so only the non-loop case
                // rewinds. The seek bar, the player position and the current-time label all return
                // to 0, so the next start plays from the beginning.
                if (!ib_video_cycle.isSelected()) {
                    seek_original.setProgress(0);
                    aliyunVodPlayer.seekTo(0, IPlayer.SeekMode.Accurate);
                    tv_original_current_time.setText(StringUtil.millis2Minute(0));
                }
            }
        });

//设置播放器信息回调监听
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                Log.e(TAG, "onInfo: " + infoBean.getCode().toString());
                InfoCode code = infoBean.getCode();
                // The extra value is the playback position on the seek bar's scale. For example,
                // an extra of 65000 sets progress to 65000, and the label shows
                // millis2Minute(65000).
                if (code == InfoCode.CurrentPosition) {
                    seek_original.setProgress((int) infoBean.getExtraValue());
                    tv_original_current_time.setText(StringUtil.millis2Minute(infoBean.getExtraValue()));
                } else if (code == InfoCode.BufferedPosition) {
                    // The buffered position is in milliseconds too.
                    seek_original.setSecondaryProgress((int) infoBean.getExtraValue());
                }
            }
        });

        //设置播放器准备完成回调监听
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //准备完成触发
				Log.e(TAG, "onPrepared: " + aliyunVodPlayer.getDuration());
				// The max is the duration cast to int, so progress, secondary progress and the
				// 10000 skips in onClick all work on the player's time scale.
				seek_original.setMax((int) aliyunVodPlayer.getDuration());
                tv_original_all_time.setText(StringUtil.millis2Minute(aliyunVodPlayer.getDuration()));
            }
        });

        //设置播放器状态变化监听
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                Log.e(TAG, "onStateChanged: " + i);
            }
        });

        //设置播放器加载状态变化回调
        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
            }
        });

        //设置播放器状态变化监听
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // 3 为播放中，4~6 为暂停、停止、完成
                switch (newState) {
                    case 3:
                        ib_play.setSelected(true);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        ib_play.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        });

        seek_original.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, using the bar's final progress. Progress changes
                // during the drag, and those made by the info callback, never seek.
                aliyunVodPlayer.seekTo(seek_original.getProgress(), IPlayer.SeekMode.Accurate);
            }
        });
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE.
     */
    public void setPlayControl(int visibility) {
        ll_paly_control.setVisibility(visibility);
    }

    /**
     * Lets a host start or pause playback without a tap. It also sets ib_play's selected state, so
     * the next tap on that button toggles in the right direction.
     */
    public void setPlayPause(boolean isPlay) {
        if (isPlay) {
            aliyunVodPlayer.start();
            ib_play.setSelected(true);
        } else {
            aliyunVodPlayer.pause();
            ib_play.setSelected(false);
        }
    }

    /**
     * chapters is cleared first, so every call leaves the five paragraphs once. Replaces the
     * RecyclerView adapter; the header's explain button opens the popup.
     */
    public void initArtice() {
        chapters.clear();
        chapters.add("We all lug stereotypes around, our perennial ball and chain. We British, according to many outsiders, are reserved, repressed, resilient, unemotional and self-controlled. Categorised by our “stiff upper lip” – the famous but now out-of-fashion form of extreme British stoicism – we are often pigeonholed as stunted stoics.");
        chapters.add("Stoicism, which has its roots in Ancient Greece, originated as a philosophy of understanding pain and hardship and being able to deal with them without complaint. And it’s certainly true that there is a charming stoicism about the British, from the well-worn British mantra “keep calm and carry on” to the vehement belief that a cup of tea is the only appropriate response to a crisis.");
        chapters.add("Visitors to the UK will notice that our lexicon comes with a wonderfully wide variety of phrases that encourage or urge on in the face of adversity. “Muddle through”, “plug away”, “chin up”, “soldier on”, to name just a few. Facing adversity with one’s head held high is an intoxicating image for British people.");
        chapters.add("British stoicism reached its zenith during the first half of the 20th Century. The country emerged victorious from both World Wars but was appallingly scarred – both socially and economically. \n");
        chapters.add("Christmas or Christmas Day is a holiday celebrating the birth of Jesus, the central figure of Christianity. It is traditionally celebrated on December 25 by most Western Christian churches. Although dating to probably as early as a.d. 200, the feast of Christmas did not become widespread until the Middle Ages. Aspects of celebration may include gift-giving, Christmas trees, display of Nativity sets, church attendance, the Father Christmas/Santa Claus myth, and family gatherings. The word Christmas is derived from Middle English Christemasse. It is a contraction meaning \"Christ's mass\". The name of the holiday is often shortened to Xmas because Roman letter \"X\" resembles the Greek letter X, an abbreviation for Christ.\n");

        QuestionAnswerDescAdapter adapter = new QuestionAnswerDescAdapter(chapters);
        // Inflated without a parent. Its explain view routes through onClick to showPartShadow,
        // which anchors the popup to that view.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_question_explain, null);
        headView.findViewById(R.id.tv_question_explain).setOnClickListener(this::onClick);
        adapter.setHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Swaps the list over to an OriginalWordAdapter built on a new empty list. This replaces the
     * article and its header until initArtice runs again.
     */
    public void initWord() {
        words.add("");
        words.add("");
        words.add("");
        words.add("");
        words.add("");
        words.add("");
        OriginalWordAdapter adapter = new OriginalWordAdapter(new ArrayList<>(), null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Swaps the list over to an OriginalTranslateAdapter built on a new empty list, replacing the
     * article adapter and its header in the same way as initWord.
     */
    public void initTranslate() {
        translates.add("We all lug stereotypes around, our perennial ball and chain. We British, according to many outsiders, are reserved, repressed, resilient, unemotional and self-controlled. Categorised by our “stiff upper lip” – the famous but now out-of-fashion form of extreme British stoicism – we are often pigeonholed as stunted stoics.");
        translates.add("Stoicism, which has its roots in Ancient Greece, originated as a philosophy of understanding pain and hardship and being able to deal with them without complaint. And it’s certainly true that there is a charming stoicism about the British, from the well-worn British mantra “keep calm and carry on” to the vehement belief that a cup of tea is the only appropriate response to a crisis.");
        translates.add("Visitors to the UK will notice that our lexicon comes with a wonderfully wide variety of phrases that encourage or urge on in the face of adversity. “Muddle through”, “plug away”, “chin up”, “soldier on”, to name just a few. Facing adversity with one’s head held high is an intoxicating image for British people.");
        translates.add("British stoicism reached its zenith during the first half of the 20th Century. The country emerged victorious from both World Wars but was appallingly scarred – both socially and economically. \n");
        OriginalTranslateAdapter adapter = new OriginalTranslateAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must be set through setGoAnswerListener before btn_enter is tapped, because onClick calls it
     * without a null check.
     */
    private GoAnswerListener goAnswerListener;

    public void setGoAnswerListener(GoAnswerListener goAnswerListener) {
        this.goAnswerListener = goAnswerListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                goAnswerListener.answer();
                break;
            case R.id.ib_video_cycle:
                // The button's selected state is the loop flag. Deselecting it turns looping off,
                // so on completion onCompletion rewinds to 0 instead of the player repeating the
                // track.
                if (ib_video_cycle.isSelected()) {
                    ib_video_cycle.setSelected(false);
                    aliyunVodPlayer.setLoop(false);
                    break;
                } else {
                    ib_video_cycle.setSelected(true);
                    aliyunVodPlayer.setLoop(true);
                    break;
                }
            case R.id.ib_play:
                // Selected means playing. The state listener also sets this flag, so a tap acts on
                // the player's current state even after a pause the tap did not cause.
                if (ib_play.isSelected()) {
                    ib_play.setSelected(false);
                    aliyunVodPlayer.pause();
                    break;
                } else {
                    ib_play.setSelected(true);
                    aliyunVodPlayer.start();
                    break;
                }
            case R.id.ib_last:
                // Skips back 10000 units (10 s on the millisecond scale used by millis2Minute)
                // only when more than that has played. For example, progress 25000 seeks to 15000,
                // while 8000 does nothing rather than clamping to 0. The bar itself moves when the
                // next CurrentPosition info arrives.
                if (seek_original.getProgress() > 10000) {
                    aliyunVodPlayer.seekTo(seek_original.getProgress() - 10000, IPlayer.SeekMode.Accurate);
                }
                break;
            case R.id.ib_next:
                // Skips forward only while more than 10000 remain. With a max of 180000, progress
                // 165000 seeks to 175000, but progress 172000 does nothing.
                if (seek_original.getProgress() < seek_original.getMax() - 10000) {
                    aliyunVodPlayer.seekTo(seek_original.getProgress() + 10000, IPlayer.SeekMode.Accurate);
                }
                break;
            case R.id.tv_speed:
                // Advances the rate index in a cycle of 0, 1, 2, 3 and back to 0, and sets the
                // matching label. For example, from index 1 a tap gives index 2, the label 1.2x
                // and speed[2] = 1.2f. The speed is applied after the switch, so the label and the
                // rate always change together.
                switch (speedPostion) {
                    case 0:
                        speedPostion = 1;
                        tv_speed.setText("1.0x");
                        break;
                    case 1:
                        speedPostion = 2;
                        tv_speed.setText("1.2x");
                        break;
                    case 2:
                        speedPostion = 3;
                        tv_speed.setText("1.5x");
                        break;
                    case 3:
                        speedPostion = 0;
                        tv_speed.setText("0.8x");
                        break;

                }
                aliyunVodPlayer.setSpeed(speed[speedPostion]);
                break;
            case R.id.tv_question_explain:
                showPartShadow(view);
                break;
        }
    }

    public interface GoAnswerListener {
        void answer();
    }

    private void showPartShadow(View attachView) {
        // The popup is built on the first call only, anchored to the attachView passed then. Later
        // calls reuse the same instance, and toggle shows it when hidden and hides it when shown.
        if (popupView == null) {
            popupView = (PopQuestionExplainView) new XPopup.Builder(getContext())
                    .atView(attachView)
                    .isClickThrough(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }
                    })
                    .asCustom(new PopQuestionExplainView(getContext()));
        }
        popupView.toggle();
    }

    @Override
    public void onError(String msg) {

    }

    /**
     * The null check lets this run even if no player was created. Setting the field to null
     * afterwards keeps initPlayer's guard from releasing the same player twice.
     */
    @Override
    public void onDestroy() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
            aliyunVodPlayer.setSurface(null);
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        super.onDestroy();
    }
}
