/*
 * Shows an article as a bottom popup, with three alternate list views of it (plain text, new
 * words, sentence translations) and an audio control bar. The article audio plays through one
 * AliPlayer built in initPlayer, whose listeners keep the seek bar, time labels and play button in
 * step with playback. Single word pronunciations play through a separate MediaPlayer that
 * clickPlay rebuilds on each tap and onCompletion frees. Which list is showing is judged only by
 * the RecyclerView's current adapter type, which onClick checks to toggle between views. dismiss,
 * doAfterDismiss and onDestroy each release both players and null the fields.
 */
package com.telnenix.legal.activity.english.pop;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.presenter.EnglishQuestionPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.StringUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the WordCollectCallback for the word adapter, so collect and pronounce taps on a word
 * row come back to clickCollect and clickPlay here.
 */
public class PopOriginalText extends BottomPopupView implements WordCollectCallback, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{


    private ImageView iv_article_word;
    private ImageView iv_article_translate;
    private ImageView iv_article_paly;

    private TextView tv_original_title;
    private ImageButton ib_video_cycle;
    private ImageButton ib_play;
    private ImageButton ib_last;
    private ImageButton ib_next;
    VerticalRecyclerView recyclerView;
    /**
     * Backing lists for the three adapters; each is cleared and refilled from questionBean when
     * its view is opened, so switching views reuses the same list objects.
     */
    private List<String> chapters = new ArrayList<>();
    private List<QuestionNewListBean.MakingsNewWordsDTO> words = new ArrayList<>();
    private List<QuestionNewListBean.MakingsSplitDTO> translates = new ArrayList<>();
    private QuestionNewListBean.QuestionBean questionBean;
    private LinearLayout ll_paly_control;

    private TextView tv_speed;

    /**
     * Playback rates picked by speedPostion; the start index of 1 means 1.0x, which tv_speed shows
     * as its initial label.
     */
    private Float[] speed = {0.8f,1.0f,1.2f,1.5f};
    private int speedPostion = 1;

    private TextView tv_original_current_time;
    private AppCompatSeekBar seek_original;
    private TextView tv_original_all_time;
    private AliPlayer aliyunVodPlayer;
    /**
     * Holds at most one word pronunciation player at a time; it is null whenever no word is
     * playing.
     */
    private MediaPlayer mediaPlayer;
    private ImageView iv_delete;
    String TAG = "playerlog";
    private EnglishQuestionPresenter englishQuestionPresenter;
    private OriginalWordAdapter originalWordAdapter;

    public PopOriginalText(Context context, QuestionNewListBean.QuestionBean questionBean) {
        super(context);
        this.questionBean = questionBean;

    }

    @Override
    protected void onCreate() {
        // The views must be looked up before initArtice and initPlayer, because both touch
        // recyclerView, seek_original, the time labels and the buttons.
        super.onCreate();
        iv_article_word = findViewById(R.id.iv_article_word);
        iv_article_translate = findViewById(R.id.iv_article_translate);
        iv_article_paly = findViewById(R.id.iv_article_paly);
        tv_original_title = findViewById(R.id.tv_original_title);
        iv_delete = findViewById(R.id.iv_delete);
        recyclerView = findViewById(R.id.recyclerView);
        ll_paly_control = findViewById(R.id.ll_paly_control);
        ib_video_cycle = findViewById(R.id.ib_video_cycle);
        // Starts selected so the loop button agrees with the setLoop(true) that initPlayer
        // applies.
        ib_video_cycle.setSelected(true);
        ib_play = findViewById(R.id.ib_play);
        ib_last = findViewById(R.id.ib_last);
        ib_next = findViewById(R.id.ib_next);
        tv_speed = findViewById(R.id.tv_speed);
        tv_original_current_time = findViewById(R.id.tv_original_current_time);
        seek_original = findViewById(R.id.seek_original);
        tv_original_all_time = findViewById(R.id.tv_original_all_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initArtice();
        ib_video_cycle.setOnClickListener(this::onClick);
        ib_play.setOnClickListener(this::onClick);
        ib_last.setOnClickListener(this::onClick);
        ib_next.setOnClickListener(this::onClick);
        tv_speed.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        iv_article_word.setOnClickListener(this::onClick);
        iv_article_translate.setOnClickListener(this::onClick);
        iv_article_paly.setOnClickListener(this::onClick);
        initPlayer();

        // The presenter reports its results to wordCallback, defined at the bottom of the class.
        englishQuestionPresenter = new EnglishQuestionPresenter(wordCallback);
    }
    /**
     * If AliPlayerFactory throws, the exception is only printed and aliyunVodPlayer stays null. If
     * the article has no mp3 URL the method returns after creating the player, so no source, cache
     * config or listeners are set and the seek bar gets no change listener.
     */
    private void initPlayer() {
        try {
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UrlSource urlSource = new UrlSource();
        if (TextUtils.isEmpty(questionBean.getMakings_mp3())) {
            return;
        }
        urlSource.setUri(questionBean.getMakings_mp3());
        urlSource.setCacheFilePath(CommonUtil.DOWNLOAD_WORD_DIR);
        aliyunVodPlayer.setDataSource(urlSource);
        // Looping is on by default, matching the pre-selected cycle button; the cycle button later
        // flips both together.
        aliyunVodPlayer.setLoop(true);
        CacheConfig cacheConfig = new CacheConfig();
// 开启缓存功能

        cacheConfig.mEnable = true;
// 能够缓存的单个文件最大时长。超过此长度则不缓存

        cacheConfig.mMaxDurationS = 3600;
// 缓存目录的位置

        cacheConfig.mDir = getContext().getCacheDir().getAbsolutePath();
// 缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件

        cacheConfig.mMaxSizeMB = 400;
// 设置缓存配置给到对应的播放器

        aliyunVodPlayer.setCacheConfig(cacheConfig);
        aliyunVodPlayer.prepare();
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // With looping on the player restarts by itself, so only when the cycle button is
                // off is the position reset to 0 and the seek bar and current-time label cleared.
                if(!ib_video_cycle.isSelected()){
                    seek_original.setProgress(0);
                    aliyunVodPlayer.seekTo(0, IPlayer.SeekMode.Accurate);
                    tv_original_current_time.setText(StringUtil.millis2Minute(0));
                }
            }
        });
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                Log.e(TAG, "onInfo: "+infoBean.getCode().toString());
                // Buffered and current positions are put on the same seek bar whose maximum is the
                // duration from onPrepared, so both share one scale. The current position is also
                // formatted by millis2Minute for the label.
                if(infoBean.getCode() == InfoCode.BufferedPosition ){
                    seek_original.setSecondaryProgress((int) infoBean.getExtraValue());
                }else if(infoBean.getCode() == InfoCode.CurrentPosition){
                    seek_original.setProgress((int) infoBean.getExtraValue());
                    tv_original_current_time.setText(StringUtil.millis2Minute(infoBean.getExtraValue()));
                }
            }
        });
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Log.e(TAG, "onPrepared: "+aliyunVodPlayer.getDuration());
                // The duration is a long and is cast to int for the seek bar maximum; the same
                // value is formatted for the total-time label.
                seek_original.setMax((int) aliyunVodPlayer.getDuration());
                tv_original_all_time.setText(StringUtil.millis2Minute(aliyunVodPlayer.getDuration()));
            }
        });
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                Log.e(TAG, "onStateChanged: "+i);
            }
        });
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
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Keeps ib_play's selected state equal to whether the player is actually playing,
                // because the play button's click branch decides between start and pause by
                // reading that state.
                switch (state) {
                    case 3:
                        // 播放器播放中
                        ib_play.setSelected(true);
                        break;
                    case 4:
                        // 播放器暂停
                        ib_play.setSelected(false);
                        break;
                    case 5:
                        // 播放器已经停止
                        ib_play.setSelected(false);
                        break;
                    case 6:
                        // 播放器已经播放完成
                        ib_play.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        });
        seek_original.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, so dragging does not issue a seek per
                // progress step; the progress value is used directly as the seek target on the
                // duration scale.
                aliyunVodPlayer.seekTo(seek_original.getProgress(), IPlayer.SeekMode.Accurate);
            }
        });
    }

    /**
     * Puts the whole article text in as a one-item list, which is the default view and the one
     * every toggle falls back to.
     */
    private void initArtice() {
        chapters.clear();
        chapters.add(questionBean.getMakings());
        QuestionAnswerDescAdapter adapter = new QuestionAnswerDescAdapter(chapters);
        recyclerView.setAdapter(adapter);
    }
    private void initWord() {
        // When the bean has no word list the old contents of words are kept, so the adapter may
        // show an empty or earlier list.
        if(questionBean.getMakings_new_words()!=null){
            words.clear();
            words.addAll(questionBean.getMakings_new_words());
        }
        // The reference is kept in a field because clickPlay and onCompletion call
        // notifyDataSetChanged on it to refresh the rows' play state.
        originalWordAdapter = new OriginalWordAdapter(words, PopOriginalText.this);
        recyclerView.setAdapter(originalWordAdapter);
    }
    private void initTranslate() {
        // Like initWord, a null split list leaves translates unchanged.
        if(questionBean.getMakings_split()!=null){
            translates.clear();
            translates.addAll(questionBean.getMakings_split());
        }
        OriginalTranslateAdapter originalTranslateAdapter = new OriginalTranslateAdapter(translates);
        recyclerView.setAdapter(originalTranslateAdapter);
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "知乎评论 onShow");
    }

    @Override
    protected void onDismiss() {
        Log.e("tag", "知乎评论 onDismiss");
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_original_text;
    }
    @Override
    protected int getMaxHeight() {
        // Caps the popup at the screen height minus the status and navigation bars, e.g. 2400 - 80
        // - 130 = 2190 pixels.
        int statusBarHeight = XPopupUtils.getStatusBarHeight();
        int navBarHeight = XPopupUtils.getNavBarHeight();
        return XPopupUtils.getScreenHeight(getContext()) - statusBarHeight-navBarHeight;
    }
    @Override
    public void onClick(View v) {
        // The word, translate and read buttons behave as an exclusive group: choosing one clears
        // the other two's selected state. The word and translate buttons also pause the article
        // audio and hide the control bar.
        switch (v.getId()){
            case R.id.iv_article_word://单词
                iv_article_translate.setSelected(false);
                aliyunVodPlayer.pause();
                ll_paly_control.setVisibility(View.GONE);
                iv_article_paly.setSelected(false);
                // The adapter's class is the only record of the current view: tapping the word
                // button while words are shown goes back to the article text, and any other state
                // switches to words.
                if(recyclerView.getAdapter() instanceof OriginalWordAdapter){
                    initArtice();
                    iv_article_word.setSelected(false);
                }else {
                    initWord();
                    iv_article_word.setSelected(true);
                }
                break;
            case R.id.iv_article_translate://翻译
                iv_article_word.setSelected(false);
                aliyunVodPlayer.pause();
                ll_paly_control.setVisibility(View.GONE);
                iv_article_paly.setSelected(false);
                if(recyclerView.getAdapter() instanceof OriginalTranslateAdapter){
                    initArtice();
                    iv_article_translate.setSelected(false);
                }else {
                    initTranslate();
                    iv_article_translate.setSelected(true);
                }
                break;
            case R.id.iv_article_paly://朗读
                // The read button always returns to the article text and only shows or hides the
                // control bar; it does not start playback.
                initArtice();
                iv_article_translate.setSelected(false);
                iv_article_word.setSelected(false);
                if(ll_paly_control.getVisibility() == View.VISIBLE){
                    ll_paly_control.setVisibility(View.GONE);
                    iv_article_paly.setSelected(false);
                }else {
                    ll_paly_control.setVisibility(View.VISIBLE);
                    iv_article_paly.setSelected(true);
                }
                break;
            case R.id.iv_delete:
               smartDismiss();
                break;
            case R.id.ib_video_cycle://循环
                if(ib_video_cycle.isSelected()){
                    ib_video_cycle.setSelected(false);
                    aliyunVodPlayer.setLoop(false);
                }else {
                    ib_video_cycle.setSelected(true);
                    aliyunVodPlayer.setLoop(true);
                }
                break;
            case R.id.ib_play://播放
                if(ib_play.isSelected()){
                    ib_play.setSelected(false);
                    aliyunVodPlayer.pause();
                }else {
                    ib_play.setSelected(true);
                    aliyunVodPlayer.start();
                }
                break;
            case R.id.ib_last://快退
                // Jumps back 10000 on the position scale only when more than that has played, e.g.
                // progress 25000 seeks to 15000, while 8000 does nothing.
                if(seek_original.getProgress()>10000){
                    aliyunVodPlayer.seekTo(seek_original.getProgress()-10000, IPlayer.SeekMode.Accurate);
                }

                break;
            case R.id.ib_next://快进
                // Jumps forward 10000 only when at least that much remains, e.g. max 60000 and
                // progress 45000 seeks to 55000, while progress 55000 does nothing.
                if(seek_original.getProgress()<seek_original.getMax()-10000){
                    aliyunVodPlayer.seekTo(seek_original.getProgress()+10000, IPlayer.SeekMode.Accurate);
                }
                break;
            case R.id.tv_speed://倍速
                // Cycles the index 1, 2, 3, 0, 1 and sets the label to match the rate in speed at
                // the new index, which is then applied to the player.
                switch (speedPostion){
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
        }
    }
    @Override
    public void dismiss() {
        // Each release is followed by nulling the field, so when dismiss, doAfterDismiss and
        // onDestroy all run, only the first one releases anything.
        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.dismiss();
    }

    @Override
    protected void doAfterDismiss() {
        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.doAfterDismiss();
    }

    @Override
    public void onDestroy() {
        if(aliyunVodPlayer!=null){
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void clickCollect(String word, String type) {
        // Forwards the word and its type to the presenter; the reply arrives asynchronously in
        // wordCallback.onSuccess or onError.
        englishQuestionPresenter.collectWord(word,type);
    }

    @Override
    public void clickPlay(String url) {
        try {
            // Each tap releases the previous player and builds a new one in the field. onPrepared
            // and onCompletion act on their argument.
            if(mediaPlayer != null){
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; playback starts only when onPrepared is called, and
            // onCompletion frees the player afterwards.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
        }catch (Exception e){
            e.printStackTrace();
            // On any failure while setting up, the half-built player is released and cleared, the
            // word rows are redrawn, and a short failure toast is shown.
            if(mediaPlayer != null){
                mediaPlayer.release();
                mediaPlayer = null;
            }
            originalWordAdapter.notifyDataSetChanged();
            ToastUtil.toastShortMessage("播放失败");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The identity check means a completion from a player that a newer clickPlay has already
        // replaced does not stop or clear the current one.
        if(this.mediaPlayer!=null && this.mediaPlayer==mediaPlayer){
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            originalWordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the player that has just finished preparing.
        mediaPlayer.start();
    }

    /**
     * The loading hooks are empty, so collecting a word shows no progress indicator; only errors
     * and results reach the user, as toasts.
     */
    WordCallback wordCallback = new WordCallback() {
        @Override
        public void showLoading() {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void onError(String msg) {
            ToastUtil.toastShortMessage(msg);
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String name = jsonObject.optString("name");
            // Replies are told apart by their name field, so only responses from the word
            // collection API are handled and any other name is ignored.
            if (HttpManageApi.wordCollectionApi.equals(name)) {
                JSONObject reply = (JSONObject) jsonObject.opt("data");
                // The server's message is shown whether or not the code is 200, so success and
                // failure are told apart only by the message text.
                if(200 == reply.optInt("code")){
                    ToastUtil.toastShortMessage(reply.optString("message"));
                }else {
                    ToastUtil.toastShortMessage(reply.optString("message"));
                }
            }
        }
    };
}
