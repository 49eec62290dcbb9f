/*
 * Shows live chapters passed in as a JSON "list" argument and opens a chat room when one is
 * tapped. setupData parses that argument into ChapterBean items for the adapter. initAdapter
 * registers ChapterListProvider with this fragment as listener, so taps reach onChapterClick. That
 * method decrypts the chapter's credentials and replaces the single held ChatClient, which
 * onDestroy releases.
 */
package com.fenrivan.legal.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.AnswerDataBean;
import com.fenrivan.legal.bean.LiveBean;
import com.fenrivan.legal.http.adapter.ChapterListProvider;
import com.fenrivan.legal.utils.ChatClient;
import com.fenrivan.legal.utils.DesUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 */
public class LiveDetailListFragment extends BaseHeaderFragment implements ChapterListProvider.ChapterClickListener {
    /**
     * Parsed once in setupData and never reloaded, since refreshList and loadMore are empty.
     */
    private List<LiveBean.DataBean.ChapterBean> chapterList;
    private String listJson;
    /**
     * Timers keyed by int; cancelTimers cancels and removes every entry that holds a timer.
     */
    public SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();
    /**
     * Holds at most one client, because each chapter tap releases the previous one before creating
     * the next.
     */
    public ChatClient chatClient;

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    public void setupData(HeaderFooterAdapter adapter) {
        // getArguments must be set and hold a "list" string, otherwise this line throws.
        listJson = getArguments().getString("list");
        mRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        Gson gson = new Gson();
        chapterList = gson.fromJson(listJson, new TypeToken<List<LiveBean.DataBean.ChapterBean>>() {
        }.getType());
        adapter.addItems(chapterList);
    }

    @Override
    public void onChapterClick(LiveBean.DataBean.ChapterBean chapterBean) {
        //聊天室
        try {
            // User id, app id and secret are stored encrypted in the bean and decrypted with the
            // same DesUtils key; the room id is used as it is.
            String user_id = DesUtils.decrypt("YOUR_DES_KEY_HEX", chapterBean.getUser_id());
            String app_id = DesUtils.decrypt("YOUR_DES_KEY_HEX", chapterBean.getApp_id());
            String app_secret = DesUtils.decrypt("YOUR_DES_KEY_HEX", chapterBean.getApp_secret());
            String room_id = chapterBean.getRoom_id();
            // Releases the old client before reassigning, so it is not left open.
            if (chatClient != null) {
                chatClient.release();
            }
            chatClient = new ChatClient(getActivity(), app_id, app_secret, user_id, room_id);
        } catch (Exception e) {
            // A decrypt or constructor failure is only logged, and no new client is assigned in
            // that case.
            e.printStackTrace();
        }
    }

    @Override
    protected void initAdapter(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Passing this routes chapter taps from the provider to onChapterClick.
        adapter.register(LiveBean.DataBean.ChapterBean.class, new ChapterListProvider(mContext, this));//直播列表
    }

    //取消所有定时器
    public void cancelTimers() {
        if (countDownTimers != null) {
            int count = countDownTimers.size();
            // Walks from the last index down, so removing entry i never shifts the indices still
            // to visit; entries whose timer is null stay in the array.
            for (int i = count - 1; i >= 0; i--) {
                CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimers.remove(countDownTimers.keyAt(i));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the chat client before the base teardown.
        if (chatClient != null) {
            chatClient.release();
        }
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean event) {

    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void onPositionChanged(int position) {

    }

    @Override
    protected void refreshList() {

    }
}
