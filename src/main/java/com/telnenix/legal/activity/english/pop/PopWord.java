package com.telnenix.legal.activity.english.pop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.PopWordInfoAdapter;
import com.telnenix.legal.bean.WordTranslateBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.presenter.EnglishQuestionPresenter;
import com.telnenix.legal.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The word card opened by tapping a word of a passage: it looks the word up
 * (EnglishQuestionPresenter.getWordIngo) and shows its phonetic symbols, meanings and example
 * sentences; its star collects or un-collects the word, its speaker plays the word's audio. It
 * sits below the tapped line, or above it when there is no room below, between the two screen
 * limits it is given.
 */
public class PopWord extends PopupWindow implements WordCallback {
    private final float[] lineY;
    private final int minY;
    private final int maxY;
    private final String word;
    private final View content;
    private final ProgressBar pb_loading;
    private final TextView tv_word_symbol;
    private final TextView tv_word_sentence;
    private final ImageView iv_word_collect;
    private final ImageView iv_word_paly;
    private final PopWordInfoAdapter infoAdapter = new PopWordInfoAdapter(new ArrayList<>());
    private final EnglishQuestionPresenter presenter = new EnglishQuestionPresenter(this);
    private WordTranslateBean.DataDTO data;
    private MediaPlayer mediaPlayer;

    /**
     * @param lineY the tapped line's top and bottom on the screen (CustomTextView.getRawY())
     * @param minY  the card's highest top on the screen
     * @param maxY  the card's lowest bottom on the screen
     */
    public PopWord(Context context, float[] lineY, int minY, int maxY, OnDismissListener onDismissListener, String word) {
        super(context);
        this.lineY = lineY;
        this.minY = minY;
        this.maxY = maxY;
        this.word = word;
        content = LayoutInflater.from(context).inflate(R.layout.pop_word, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(onDismissListener);
        ((TextView) content.findViewById(R.id.tv_word)).setText(word);
        pb_loading = content.findViewById(R.id.pb_loading);
        tv_word_symbol = content.findViewById(R.id.tv_word_symbol);
        tv_word_sentence = content.findViewById(R.id.tv_word_sentence);
        iv_word_collect = content.findViewById(R.id.iv_word_collect);
        iv_word_paly = content.findViewById(R.id.iv_word_paly);
        RecyclerView rv_word_info = content.findViewById(R.id.rv_word_info);
        rv_word_info.setLayoutManager(new LinearLayoutManager(context));
        rv_word_info.setAdapter(infoAdapter);
        iv_word_collect.setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            iv_word_collect.setSelected(!iv_word_collect.isSelected());
            presenter.collectWord(data.getWord(), iv_word_collect.isSelected() ? "collection" : "cancel");
        });
        iv_word_paly.setOnClickListener(v -> {
            if (data != null && !TextUtils.isEmpty(data.getPronunciation())) {
                play(data.getPronunciation());
            }
        });
    }

    public boolean isShow() {
        return isShowing();
    }

    /** Shows the card over the window of the tapped view and looks the word up. */
    public void show(View anchor) {
        content.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        int y = (int) lineY[1];
        if (y + height > maxY) {
            y = (int) lineY[0] - height;
        }
        y = Math.max(minY, Math.min(y, maxY - height));
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, y);
        presenter.getWordIngo(word);
    }

    private void play(String url) {
        releasePlayer();
        ((AnimationDrawable) iv_word_paly.getDrawable()).start();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> releasePlayer());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    /** Stops and frees the word's audio, if it plays. */
    public void releasePlayer() {
        AnimationDrawable animation = (AnimationDrawable) iv_word_paly.getDrawable();
        animation.stop();
        animation.setVisible(true, true);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        String name = object.optString("name");
        if (HttpManageApi.wordInfoApi.equals(name)) {
            data = ((WordTranslateBean) object.opt("data")).getData();
            tv_word_symbol.setText("/" + data.getSymbols() + "/");
            infoAdapter.setList(data.getExplain());
            tv_word_sentence.setText(data.getSentence() == null ? "" : TextUtils.join("\n", data.getSentence()));
            iv_word_collect.setSelected(1 == data.getIs_collection());
        } else if (HttpManageApi.wordCollectionApi.equals(name)) {
            // A refused request puts the star back to the state the server holds.
            if (200 != ((JSONObject) object.opt("data")).optInt("code")) {
                iv_word_collect.setSelected(!iv_word_collect.isSelected());
            }
            ToastUtil.toastShortMessage(((JSONObject) object.opt("data")).optString("message"));
        }
    }

    @Override
    public void onError(String msg) {
        tv_word_symbol.setText(msg);
        ToastUtil.toastShortMessage(msg);
    }

    @Override
    public void showLoading() {
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        pb_loading.setVisibility(View.GONE);
    }
}
