/*
 * An abstract activity base for comment screens that binds a shared header, a pinned-section
 * comment list and a refresh layout, then hands content loading to subclasses. initView reads an
 * integer flag from the intent extras, optionally seeds placeholder sections, builds a
 * CommentAdapter over mItems, and wires refresh callbacks. Subclasses supply the row layout, extra
 * adapter setup, and the refresh and page-load work, and turn on pull gestures through the
 * setters. The page counter is kept here and passed to onLoadMoreData.
 */
package com.telnenix.legal.utils.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.comment.adapter.CommentAdapter;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.widget.PinnedSectionListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentBaseActivity<T> extends BaseMvpActivity {


    public LinearLayout relView;

    public GlideImageView louzhu;

    public TextView title;

    public TextView tv_hot;

    public TextView tv_new;

    public LinearLayout ll_comment_right;

    public ImageView iv_topic_detail_msg;

    public ImageView iv_topic_detail_zan;

    public RelativeLayout rl_topic_detail_bottom;

    public TextView tv_topic_detail_add_comment;


    public RefreshLayout mRefresh;


    public PinnedSectionListView mCommentListView;

    public CommentAdapter mCommentAdapter;

    public ImageView backview, collectimg, shareimg;


    private Boolean isRequestShowed = true;
    /**
     * Current page of the list; onRefresh sets it back to 1, and each load-more increments it
     * before use.
     */
    private int page = 1;
    /**
     * Screen mode from the intent extra "flag"; it selects the title, status bar colour,
     * placeholder seeding, and is also passed to the adapter.
     */
    public int flag;
    /**
     * Both gesture switches default to false and are only applied when initRefreshView runs, so a
     * subclass must set them before then, for example in initAdapter.
     */
    private boolean pullUpRefresh;//上拉
    private boolean pullDownRefresh;//下拉

    /**
     * The list the adapter is built on, so subclasses change these rows to change what the list
     * shows.
     */
    public List<CommentBean.DataBean.HotBean> mItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads flag after super.onCreate returns, while flag is assigned in initView, so these
        // branches depend on initView having run by this point.
        if (flag == 3 || flag == 12) {
            StatusBarUtil.setColor(this, mContext.getResources().getColor(R.color.black), 0);
        }
        // Unlisted flag values keep whatever title text the layout gives.
        switch (flag) {
            case 2:
                title.setText("帖子详情");
                break;
            case 4:
                title.setText("经验评论");
                break;
            case 6:
                tv_topic_detail_add_comment.setText("写回复");
                break;
            case 8:
                title.setText("我的评论");
                break;
            case 9:
                title.setText("我的点赞");
                break;
            case 13:
                title.setText("解析");
                break;
            case 14:
                title.setText("");
                break;


            default:
                break;
        }

    }


    @Override
    public void initView() {
        relView = findViewById(R.id.relView);
        louzhu = findViewById(R.id.louzhu);
        title = findViewById(R.id.title);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        tv_new = (TextView) findViewById(R.id.tv_new);
        ll_comment_right = findViewById(R.id.ll_comment_right);
        iv_topic_detail_msg = findViewById(R.id.iv_topic_detail_msg);
        iv_topic_detail_zan = findViewById(R.id.iv_topic_detail_zan);
        rl_topic_detail_bottom = findViewById(R.id.rl_topic_detail_bottom);
        tv_topic_detail_add_comment = findViewById(R.id.tv_topic_detail_add_comment);
        mRefresh = (RefreshLayout) findViewById(R.id.refreshLayout);
        mCommentListView = findViewById(R.id.pinnedListview);
        backview = (ImageView) findViewById(R.id.backview);
        collectimg = (ImageView) findViewById(R.id.collectimg);
        shareimg = findViewById(R.id.shareimg);


        // Must run before the adapter is built, because both the placeholder check and the adapter
        // use this value.
        flag = getIntent().getExtras().getInt("flag");
        // Modes 5, 6 and 7 start with an empty list and get no placeholder sections.
        if (flag != 5 && flag != 6 && flag != 7) {
            initDataList();
        }


        mCommentAdapter = new CommentAdapter(mItems, mActivity, initLayoutId(), flag);
        mCommentListView.setAdapter(mCommentAdapter);
        // initAdapter runs after the adapter exists and before refresh setup, so subclasses can
        // both use mCommentAdapter and set the pull flags here.
        initAdapter();
        initRefreshView();
    }

    @Override
    public void initData() {
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clears mItems and adds four rows: a type-1 "hot comments" header, a "no hot comments" row, a
     * type-1 "latest comments" header, and a "no latest comments" row. Placeholder rows get only
     * content and an explicitly set id, and their type is left unset.
     */
    public void initDataList() {
        //暂无热门评论
        mItems.clear();
        CommentBean.DataBean.HotBean hotHeader = new CommentBean.DataBean.HotBean();
        hotHeader.setType(1);
        hotHeader.setName("热门评论");
        mItems.add(hotHeader);
        CommentBean.DataBean.HotBean noHotRow = new CommentBean.DataBean.HotBean();
        noHotRow.setId("");
        noHotRow.setContent("暂无热门评论");
        mItems.add(noHotRow);
        CommentBean.DataBean.HotBean latestHeader = new CommentBean.DataBean.HotBean();
        latestHeader.setType(1);
        latestHeader.setName("最新评论");
        mItems.add(latestHeader);
        CommentBean.DataBean.HotBean noLatestRow = new CommentBean.DataBean.HotBean();
        noLatestRow.setId("");
        noLatestRow.setContent("暂无最新评论");
        mItems.add(noLatestRow);
    }

    //选择使用的布局
    protected abstract int initLayoutId();

    /**
     * Called once from initView after the adapter is attached to the list.
     */
    protected abstract void initAdapter();

    /**
     * Called on pull-down refresh after page has been reset to 1.
     */
    protected abstract void onRefreshData();

    /**
     * Receives the page number after it has been incremented.
     */
    protected abstract void onLoadMoreData(int page);

    public void initRefreshView() {
        // Load-more follows pullUpRefresh and pull-down follows pullDownRefresh; both are read
        // once, so setters called later do not change these settings.
        mRefresh.setEnableLoadMore(pullUpRefresh);
        mRefresh.setEnableRefresh(pullDownRefresh);
        mRefresh.autoRefresh();
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                onRefreshData();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment comes first, so after a refresh the first load-more asks for page
                // 2, the next for page 3.
                page++;
                onLoadMoreData(page);
            }
        });
    }

    public boolean isPullUpRefresh() {
        return pullUpRefresh;
    }

    public void setPullUpRefresh(boolean pullUpRefresh) {
        this.pullUpRefresh = pullUpRefresh;
    }

    public boolean isPullDownRefresh() {
        return pullDownRefresh;
    }

    public void setPullDownRefresh(boolean pullDownRefresh) {
        this.pullDownRefresh = pullDownRefresh;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_base;
    }


}
