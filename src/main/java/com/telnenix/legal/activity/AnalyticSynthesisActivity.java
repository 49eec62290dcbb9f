/*
 * Shows a paged list of answer analyses written by one user, whose id arrives as the
 * "target_user_id" extra, and lets the viewer vote on them, open their replies or jump to the
 * original question. Pull-down and pull-up both go through getAllAnalysisData with the shared page
 * counter. The presenter reports every result back through onQuestionbankSuccess, which tells list
 * pages from question data by the "name" field of the JSON it gets. The adapter built in initData
 * binds each row and changes vote flags and counts locally at once while sending the change to the
 * server. getQuestionOneList leaves keyName and chidSid in fields that the later question response
 * reads, and a MyAnalysisKey event on the bus reloads the list.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.adapter.GridImageAdapter;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.FullyGridLayoutManager;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.SingleClickUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.comment.view.FloorView;
import com.telnenix.legal.utils.comment.view.MyExpendView;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.widget.CircleImageView;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnalyticSynthesisActivity extends BaseMvpActivity<QuestionbankPresenter> implements QuestionbankContract.QuestionbankView<String> {
    private RecyclerView recyclelist;
    private BaseQuickAdapter<AnalySisBean.DataBean, BaseViewHolder> adapter;
    private List<AnalySisBean.DataBean> lists = new ArrayList<>();
    public RefreshLayout mRefresh;
    private QuestionbankPresenter mQuestionbankPresenter;
    /**
     * Next page to request: a refresh sets it to 1, and each response that brings rows raises it
     * by one. So after the first page arrives it is 2, and a load-more then asks for page 2.
     */
    public int page;
    private String target_user_id;
    private ImageView backview;
    private TextView title;
    /**
     * keyName and chidSid are set by getQuestionOneList just before the question request and read
     * when that response arrives; keyName is "sid" or "unit_id" and chidSid holds the matching
     * value.
     */
    private String keyName;
    private String chidSid;

    @Override
    protected QuestionbankPresenter createPresenter() {
        // Kept in a field because the request methods below call the presenter directly.
        mQuestionbankPresenter = new QuestionbankPresenter();
        return mQuestionbankPresenter;
    }

    @Override
    public void initView() {
        // The extras bundle must carry "target_user_id"; every list request and the title choice
        // depend on it.
        target_user_id = getIntent().getExtras().getString("target_user_id");
        backview = (ImageView) findViewById(R.id.backview);
        mRefresh = (RefreshLayout) findViewById(R.id.refreshLayout);
        title = (TextView) findViewById(R.id.title);
        recyclelist = (RecyclerView) findViewById(R.id.recyclelist);
        recyclelist.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        recyclelist.setLayoutManager(new LinearLayoutManager(this));
        backview.setOnClickListener(new View.OnClickListener() { // 返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The stored user id is read with an empty default and turned into a string, so the title
        // names the viewer's own analyses only when the two ids match as text.
        if (target_user_id.equals(SPUtils.get(mContext, ConfigUtils.user_id, "") + "")) {
            title.setText("我的解析");
        } else {
            title.setText("他（她）的解析");
        }
        initRefreshView();
        // The observer is tied to this activity's lifecycle; a MyAnalysisKey post triggers
        // autoRefresh, which goes through the refresh listener and so reloads from page 1.
        LiveEventBus.get(LiveDataConfiguration.MyAnalysisKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mRefresh.autoRefresh();
            }
        });
    }

    public void initRefreshView() {
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableRefresh(true);
        // The refresh started here ends up in the refresh listener set just below, which resets
        // page to 1 for the first load.
        mRefresh.autoRefresh();
        mRefresh.setOnRefreshListener(new OnRefreshListener() {   //下拉
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page here is what makes onQuestionbankSuccess replace the list
                // instead of appending to it.
                page = 1;
                onRefreshData();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() { //上拉
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves page alone; it asks for whatever page the last successful
                // response left in the counter.
                onLoadMoreData();
            }
        });
    }

    /**
     * Refresh and load-more send the same request; only the page value set beforehand tells them
     * apart.
     */
    public void onRefreshData() {
        getAllAnalysisData();
    }

    public void onLoadMoreData() {
        getAllAnalysisData();
    }

    /**
     * Sends target_user_id and page as strings; the answer comes back through
     * onQuestionbankSuccess or onError.
     */
    public void getAllAnalysisData() {
        HttpParams params = new HttpParams();
        params.put("target_user_id", target_user_id + "");
        params.put("page", page + "");
        mQuestionbankPresenter.getAllAnalysisData(params);
    }

    @Override
    public void initData() {
        // Rows reuse layout_comment_item, so convert first hides the parts of that layout this
        // screen does not use and then fills the rest from the item; because rows are recycled,
        // each visibility and color is set on both branches.
        adapter = new BaseQuickAdapter<AnalySisBean.DataBean, BaseViewHolder>(R.layout.layout_comment_item) {
            @Override
            protected void convert(BaseViewHolder holder, AnalySisBean.DataBean item) {

                TextView group_name = (TextView) holder.getView(R.id.group_name);//课程名称
                TextView tv_question = (TextView) holder.getView(R.id.tv_question);//查看原题
                RelativeLayout relimg = (RelativeLayout) holder.getView(R.id.relimg);
                TextView halftext = (TextView) holder.getView(R.id.halftext);//半勾
                RelativeLayout linciew = (RelativeLayout) holder.getView(R.id.linciew);
                LinearLayout line_null = (LinearLayout) holder.getView(R.id.line_null);
                GlideImageView commentimg = (GlideImageView) holder.getView(R.id.commentimg);
                TextView tv_null = (TextView) holder.getView(R.id.tv_null);
                TextView isreadtext = (TextView) holder.getView(R.id.isreadtext);
                CircleImageView userIcon = holder.getView(R.id.commentList_item_userIcon);//头像
                TextView userName = holder.getView(R.id.commentList_item_tv_userName);//名字
                TextView userSchool = holder.getView(R.id.commentList_item_tv_school);//学校
                TextView tv_support = holder.getView(R.id.tv_support);//赞同
                TextView tv_oppose = holder.getView(R.id.tv_oppose);//反对
                TextView tv_reply = holder.getView(R.id.tv_reply);//评论
                LinearLayout llay_support = holder.getView(R.id.llay_support);
                MyExpendView myexptervew = holder.getView(R.id.myexptervew);//解析
                CircleImageView jiav = holder.getView(R.id.jiav);//判断是否是加V用户
                FloorView foor = holder.getView(R.id.foor);//楼层
                RecyclerView imgsrecycler = holder.getView(R.id.imgsrecycler);//评论中的图片
                // A three-column grid for the images attached to the analysis.
                imgsrecycler.setLayoutManager(new FullyGridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
                foor.setVisibility(View.GONE);//楼层隐藏
                group_name.setVisibility(View.GONE);//课程隐藏
                commentimg.setVisibility(View.GONE);
                halftext.setVisibility(View.GONE);//半勾隐藏

                // Tapping this loads the original question for the row's item through
                // getQuestionOneList.
                tv_question.setVisibility(View.VISIBLE);//查看原题显示
                tv_question.setText("查看原题");
                tv_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //具体原题
                        getQuestionOneList(item);
                    }
                });

                // is_hide of 1 hides the whole vote bar, so neither vote listener can be reached
                // for that row.
                if (item.getIs_hide() == 1) {
                    llay_support.setVisibility(View.GONE);
                } else {
                    llay_support.setVisibility(View.VISIBLE);
                }
                if (item.getImg() != null && item.getImg().size() > 0) {
                    relimg.setVisibility(View.VISIBLE);
                    imgsrecycler.setVisibility(View.VISIBLE);
                    // A new adapter on each bind, given the full image list and its size as the
                    // count to show.
                    GridImageAdapter adapter = new GridImageAdapter(item.getImg(), item.getImg().size(), null);
                    imgsrecycler.setAdapter(adapter);
                } else {
                    relimg.setVisibility(View.GONE);
                    imgsrecycler.setVisibility(View.GONE);
                }
                GlideApp.with(userIcon.getContext()).load(item.getAvatar()).into(userIcon);
                userName.setText(item.getNickname());
                userSchool.setText(item.getNow_school_name() + " " + item.getCreated_at_str());

                // 判断是否是加V
                if ("yes".equals(item.getAuthentication())) {
                    // 判断昵称是否有设置颜色
                    if (item.getUser_identity_color() != null && !"".equals(item.getUser_identity_color())) {
                        // Verified users get their identity color when one is given, otherwise the
                        // same blue as ordinary users, plus a badge image from the item's
                        // identity.
                        userName.setTextColor(Color.parseColor(item.getUser_identity_color()));
                    } else {
                        userName.setTextColor(Color.parseColor("#1460b4"));
                    }

                    jiav.setVisibility(View.VISIBLE);
                    // 设置加V
                    GlideApp.with(jiav.getContext()).load(item.getIdentity().getIdentity_img()).into(jiav);
                } else {
                    jiav.setVisibility(View.GONE);
                    userName.setTextColor(Color.parseColor("#1460b4"));
                }

                // The expand state is read from the item and written back by the listener, so a
                // row keeps its open or closed state when it is scrolled away and rebound.
                myexptervew.setIs_del(item.getIs_del() + "");
                myexptervew.setText(item.getAnalysis(), item.isOpen());
                myexptervew.setListener(new MyExpendView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(boolean isOpen) {
                        item.setOpen(isOpen);
                    }

                    @Override
                    public void onClickStateChange(View v) {
                        if (SingleClickUtils.isFastDoubleClicks(v, 1000)) {
                        }
                    }
                });
                // Whichever count is larger is colored, green for agree and red for oppose; on a
                // tie both stay gray. Example: 5 agrees and 2 opposes colors only the agree label
                // green.
                if (item.getAgree_count() > item.getOpposition_count()) {
                    tv_support.setTextColor(mContext.getResources().getColor(R.color.green));
                    tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                } else if (item.getAgree_count() < item.getOpposition_count()) {
                    tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                    tv_oppose.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
                } else {
                    tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                    tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                }
                // The 已 prefix marks the viewer's own vote, taken from is_agree and is_opposition.
                if (item.getIs_agree() == 1) {
                    tv_support.setText("已赞同(" + item.getAgree_count() + ")");
                } else {
                    tv_support.setText("赞同(" + item.getAgree_count() + ")");
                }
                if (item.getIs_opposition() == 1) {
                    tv_oppose.setText("已反对(" + item.getOpposition_count() + ")");
                } else {
                    tv_oppose.setText("反对(" + item.getOpposition_count() + ")");
                }
                // With at most one reply the button is plain text at wrap-content size with fixed
                // vertical padding; with more it gets a gray rounded background and shows the
                // count, such as "3 回复".
                if (item.getComment_count() <= 1) {
                    tv_reply.setTextColor(mContext.getResources().getColor(R.color.loginuserhint));
                    tv_reply.setText("回复");
                    tv_reply.setBackgroundResource(R.color.transparent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv_reply.setPadding(0, 10, 0, 10);
                    tv_reply.setLayoutParams(params);
                } else {
                    tv_reply.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    tv_reply.setBackgroundResource(R.drawable.gray_round_bg);
                    tv_reply.setText(item.getComment_count() + " 回复");
                }


                tv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agree and oppose exclude each other: while the viewer opposes, a tap on
                        // agree does nothing, and on a deleted analysis it only shows a toast.
                        if (item.getIs_opposition() == 1) {
                            return;
                        }
                        if (item.getIs_del() == 1) {
                            ToastUtil.toastShortMessage("评论已删除");
                            return;
                        }
                        // The request goes out first and the local flag and count change at once,
                        // without waiting for the server; the count never drops below zero, so 0
                        // stays 0 and 4 becomes 3.
                        if (item.getIs_agree() == 1) {//当前已点赞
                            agreeithorOpposAnalysis(item, "agree", "decrement");//取消点赞
                            item.setIs_agree(0);
                            try {
                                int back_num = item.getAgree_count();

                                if (back_num == 0) {
                                    item.setAgree_count(0);
                                } else {
                                    item.setAgree_count(item.getAgree_count() - 1);
                                }
                                tv_support.setText("赞同" + "("
                                        + item.getAgree_count() + ")");

                            } catch (Exception e) {
                            }
                        } else if (item.getIs_agree() != 1) {//当前已取消点赞
                            // A new agree shows the popup, sends an increment and raises the count
                            // locally, 4 to 5.
                            CommonUtil.Toast_pop(tv_support, 0);//点赞
                            agreeithorOpposAnalysis(item, "agree", "increment");
                            item.setIs_agree(1);
                            try {
                                int back_num = item.getAgree_count();
                                item.setAgree_count(back_num + 1);
                                tv_support.setText("已赞同" + "("
                                        + item.getAgree_count() + ")");
                            } catch (Exception e) {
                            }
                        }
                        // Redrawing every row is what recomputes the label colors, since the
                        // branches above only change the text. Example: agree 3 and oppose 3,
                        // agree withdrawn, leaves 2 against 3, so oppose turns red.
                        AnalyticSynthesisActivity.this.adapter.notifyDataSetChanged();

                    }
                });
                tv_oppose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of the agree handler with the roles swapped: blocked while the
                        // viewer agrees, a toast on a deleted analysis, then a toggle with a floor
                        // of zero.
                        if (item.getIs_agree() == 1) {
                            return;
                        }
                        if (item.getIs_del() == 1) {
                            ToastUtil.toastShortMessage("评论已删除");
                            return;
                        }
                        if (item.getIs_opposition() == 1) {
                            agreeithorOpposAnalysis(item, "opposition", "decrement");
                            item.setIs_opposition(0);
                            try {
                                int back_num = item.getOpposition_count();
                                if (back_num == 0) {
                                    item.setOpposition_count(0);
                                } else {
                                    item.setOpposition_count(item.getOpposition_count() - 1);
                                }
                                tv_oppose.setText("反对" +
                                        "(" + item.getOpposition_count() + ")");
                            } catch (Exception e) {
                            }
                        } else if (item.getIs_opposition() != 1) {
                            CommonUtil.Toast_pop(tv_oppose, 1);
                            agreeithorOpposAnalysis(item, "opposition", "increment");
                            item.setIs_opposition(1);
                            try {
                                int back_num = item.getOpposition_count();
                                item.setOpposition_count(back_num + 1);
                                tv_oppose.setText("已反对" +
                                        "(" + item.getOpposition_count() + ")");
                            } catch (Exception e) {
                            }
                        }
                        AnalyticSynthesisActivity.this.adapter.notifyDataSetChanged();
                    }
                });
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(AnalyticSynthesisActivity.this, CommentListActivity.class);

                        intent.putExtra("obj_id", item.getId() + "");
                        // An analysis tied to a sid opens its replies with module type 2 and that
                        // sid; one without uses module type 16, sid "0" and keyName unit_id.
                        if (item.getSid() != null && !"".equals(item.getSid())) {
                            intent.putExtra("module_type", "2");
                            intent.putExtra("sid", item.getSid() + "");
                            intent.putExtra("keyName", "sid");
                        } else {
                            intent.putExtra("module_type", "16");
                            intent.putExtra("sid", 0 + "");
                            intent.putExtra("keyName", "unit_id");
                        }
                        intent.putExtra("mAnalySisBean", item);
                        intent.putExtra("havecomment", false);
                        intent.putExtra("haveparsecomment", false);
                        intent.putExtra("flag", 13);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclelist.setAdapter(adapter);
    }

    /**
     * Requests the questions for this analysis by sid when it has one, otherwise by unit_id, plus
     * its question_id. The key and its value are saved first because the response handler only
     * gets the JSON back and needs them to open the question screen.
     */
    public void getQuestionOneList(AnalySisBean.DataBean dataBean) {
        HttpParams params = new HttpParams();
        if (dataBean.getSid() != null && !"".equals(dataBean.getSid())) {
            params.put("sid", dataBean.getSid());
            keyName = "sid";
            chidSid = dataBean.getSid();
        } else {
            params.put("unit_id", dataBean.getUnit_id());
            keyName = "unit_id";
            chidSid = dataBean.getUnit_id();
        }
        params.put("question_id", dataBean.getQuestion_id() + "");
        mQuestionbankPresenter.getQuestionInfoList(params);
    }

    /**
     * Sends one vote change: action is "agree" or "opposition" and type is "increment" or
     * "decrement". The analysis is named by question_id, analysis id and either sid or unit_id,
     * chosen the same way as in getQuestionOneList.
     */
    public void agreeithorOpposAnalysis(AnalySisBean.DataBean analysisBean, String action, String type) {
        HttpParams params = new HttpParams();
        params.put("question_id", analysisBean.getQuestion_id() + "");
        params.put("analysis_id", analysisBean.getId() + "");
        if (analysisBean.getSid() != null && !"".equals(analysisBean.getSid())) {
            params.put("sid", analysisBean.getSid());
        } else {
            params.put("unit_id", analysisBean.getUnit_id());
        }
        params.put("action", action + "");// agree:赞同；opposition:反对
        params.put("type", type + "");// increment:增加；decrement:取消
        mQuestionbankPresenter.putviewpoint(params);
    }

    @Override
    public void onQuestionbankSuccess(String data) {
        try {
            // Each reply is expected as JSON with a "name" for the request and a "value" holding
            // its body; the name picks the branch, and any other name falls through both.
            JSONObject jo = new JSONObject(data);
            if ("allListData".equals(new JSONObject(data).optString("name"))) {
                JSONObject jo_value = new JSONObject(jo.optString("value"));
                String jo_data = jo_value.optString("data");
                Gson gson = new Gson();
                // The value's "data" field holds the array of analyses for this page.
                List<AnalySisBean.DataBean> list = gson.fromJson(jo_data, new TypeToken<List<AnalySisBean.DataBean>>() {
                }.getType());
                // A first-page response replaces the list and moves page to 2; later pages append
                // and advance only when they bring rows, so an empty page ends paging with the
                // no-more-data footer and page keeps its value. A null first page makes addAll
                // throw, and the catch ends the refresh as failed.
                if (page == 1) {
                    page += 1;
                    mRefresh.finishRefresh();
                    lists.clear();
                    lists.addAll(list);
                    adapter.setList(lists);
                } else {
                    if (list != null && list.size() > 0) {
                        page += 1;
                        lists.addAll(list);
                        adapter.setList(lists);
                        mRefresh.finishLoadMore();
                    } else {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }
            } else if ("questionOneList".equals(new JSONObject(data).getString("name"))) {
                String value = new JSONObject(data).getString("value");
                Gson gson = new Gson();
                QuestionNewListBean qlb = gson.fromJson(value, QuestionNewListBean.class);
                // This local list hides the field of the same name and is stored in App.qIndfos;
                // its first question supplies the chapter titles, so an empty list throws at
                // get(0) and lands in the catch. The question screen opens at item 0 with type
                // "all" and the sid and keyName saved by getQuestionOneList.
                List<QuestionNewListBean.QuestionBean> lists = qlb.getData();
                App.qIndfos = lists;
                Intent intent = new Intent(this, SubQuestionMainActivity.class);
                intent.putExtra("subName", lists.get(0).getChapter_parent_title());
                intent.putExtra("childName", lists.get(0).getChapter_title());
                intent.putExtra("mCurrentItem", 0);
                intent.putExtra("type", "all");
                intent.putExtra("sid", chidSid + "");
                intent.putExtra("keyName", keyName);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure ends a refresh or a load-more in progress, as failed.
            mRefresh.finishRefresh(false);
            mRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void onError(String error) {
        ToastUtil.toastShortMessage(error);
        // This ends a refresh or a load-more in progress, as failed.
        mRefresh.finishRefresh(false);
        mRefresh.finishLoadMore(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_analy_syns;
    }
}
