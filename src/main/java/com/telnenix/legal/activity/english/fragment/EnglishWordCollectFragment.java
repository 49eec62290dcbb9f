/*
 * Loads a grouped word list through a presenter and shows it as a two-level tree of title nodes
 * and word nodes. It also plays a word's audio from a URL. initViews creates the presenter with
 * the wordCallback listener and requests the list. The callback sorts each response by its "name"
 * field: it either reports a collect result as a toast or rebuilds the adapter's nodes. The
 * adapter reaches back through WordCollectCallback with clickCollect and clickPlay. One
 * MediaPlayer field is shared by clickPlay, the listeners and onDestroy, so at most one clip is
 * held at a time.
 */
package com.telnenix.legal.activity.english.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.EnglishWordCollectAdapter;
import com.telnenix.legal.activity.english.adapter.FirstNode;
import com.telnenix.legal.activity.english.adapter.SecondNode;
import com.telnenix.legal.activity.english.pop.WordCallback;
import com.telnenix.legal.activity.english.pop.WordCollectCallback;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.EnglistWordListBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.presenter.EnglishQuestionPresenter;
import com.telnenix.legal.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnglishWordCollectFragment extends BaseFragment implements WordCollectCallback , MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private RecyclerView recyclerView;
    private EnglishWordCollectAdapter englishWordCollectAdapter;
    private EnglishQuestionPresenter englishQuestionPresenter;
    private MediaPlayer mediaPlayer;
    private List<BaseNode> list = new ArrayList<>();

    public EnglishWordCollectFragment() {
    }

    public static EnglishWordCollectFragment newInstance() {
        Bundle args = new Bundle();
        EnglishWordCollectFragment fragment = new EnglishWordCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_collect;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        // wordCallback is a field initializer, so it already exists when initViews hands it to the
        // presenter.
        englishQuestionPresenter = new EnglishQuestionPresenter(wordCallback);
        recyclerView = view.findViewById(R.id.recyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.alivc_common_rv_divider_gray_vertical));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        englishWordCollectAdapter = new EnglishWordCollectAdapter(this);
        recyclerView.setAdapter(englishWordCollectAdapter);
        // The list arrives later in wordCallback.onSuccess under the wordCollectionListApi name,
        // and the adapter set just above receives it there.
        englishQuestionPresenter.getWordList();
    }

    /**
     * Responses whose name matches neither API constant are ignored. showLoading and
     * dismissLoading do nothing.
     */
    WordCallback wordCallback = new WordCallback() {
        @Override
        public void showLoading() {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String name = jsonObject.optString("name");
            if (HttpManageApi.wordCollectionApi.equals(name)) {
                // A collect response carries a JSONObject in "data". Both branches toast its
                // message, so code 200 and failure look the same to the user.
                JSONObject object = (JSONObject) jsonObject.opt("data");
                if (200 == object.optInt("code")) {
                    ToastUtil.toastShortMessage(object.optString("message"));
                } else {
                    ToastUtil.toastShortMessage(object.optString("message"));
                }
            } else if (HttpManageApi.wordCollectionListApi.equals(name)) {
                // A list response carries an already-built EnglistWordListBean in "data" rather
                // than JSON, hence the cast.
                EnglistWordListBean englistWordListBean = (EnglistWordListBean) jsonObject.opt("data");
                englishWordCollectAdapter.setList(getEntity(englistWordListBean));

                //显示加载动画
                recyclerView.scheduleLayoutAnimation();
            }
        }

        @Override
        public void onError(String errorStr) {
            ToastUtil.toastShortMessage(errorStr);
        }
    };

    /**
     * Builds one FirstNode per group, carrying the group's title and one SecondNode per word in
     * its word list. The list field is cleared, refilled with these nodes and returned.
     */
    private List<BaseNode> getEntity(EnglistWordListBean englistWordListBean) {
        list.clear();
        // Example: groups holding 3 words and 0 words give two FirstNodes, the first with three
        // SecondNodes and the second with an empty child list.
        for (int i = 0; i < englistWordListBean.getData().size(); i++) {
            List<BaseNode> secondNodeList = new ArrayList<>();
            for (int k = 0; k < englistWordListBean.getData().get(i).getWordList().size(); k++) {
                secondNodeList.add(new SecondNode(englistWordListBean.getData().get(i).getWordList().get(k)));
            }
            FirstNode firstNode = new FirstNode(secondNodeList, englistWordListBean.getData().get(i).getTitle());
            list.add(firstNode);
        }
        return list;
    }

    @Override
    public void clickCollect(String word, String type) {
        englishQuestionPresenter.collectWord(word, type);
    }

    @Override
    public void clickPlay(String url) {
        try {
            // The previous player is released before a new one is made, so pressing play twice
            // replaces the first clip instead of overlapping it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();//让MediaPlayer进入到准备状态
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            englishWordCollectAdapter.notifyDataSetChanged();
            ToastUtil.toastShortMessage("播放失败");
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The null check skips work when the player has already been released elsewhere. After
        // release, rows are rebound.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            englishWordCollectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Playback starts only here, after the asynchronous prepare begun in clickPlay has
        // finished.
        mediaPlayer.start();//启动

    }

    @Override
    public void onDestroy() {
        // Stops and releases any player before the fragment is destroyed, so audio does not go on
        // playing afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }
}
