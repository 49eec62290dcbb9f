/*
 * Renders each chapter row of a question list inside a multi-type RecyclerView and handles its
 * taps. onBindView hands every full bind to initView, which wires the nested child list, restores
 * the expanded state and fills in the counts, while onBindRefreshView only updates counts and the
 * arrow on a row that is already bound. The bean's itemClick flag is the shared expanded state:
 * changeDataView flips it and later binds read it back. A tap ends either in gotoQList, which
 * opens QuestionListActivity, or in the UnLockShareIml callback for a locked chapter; the host
 * supplies that callback through setmUnLockShareIml.
 */
package com.telnenix.legal.provider;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.QuestionListActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.SingleClickUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.expandablelayout.ExpandableLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.SpringProgressView;

public class QuestionListDataProvider extends BaseViewProvider<ChapterNewBean.DataBean> {
    private BaseFragment activity;
    private String sid; //分区
    /**
     * "all" puts rows in progress mode, with done/total, a progress bar and lock handling; any
     * other value shows only the total count.
     */
    private String type; //tab_type
    /**
     * chapterId, subName and childName are scratch values: each tap overwrites them just before
     * passing them to gotoQList.
     */
    private String chapterId; //二级id
    private String subName; //大标题
    private String childName;// 章节标题
    /**
     * Outer list, scrolled once a row finishes expanding so the opened row stays in view.
     */
    private RecyclerView mRecycleView;
    /**
     * "queSet" makes gotoQList send keyName "unit_id"; any other value, including this default,
     * sends "sid".
     */
    private String modeltype = "question";//类型

    private UnLockShareIml mUnLockShareIml;


    public QuestionListDataProvider(BaseFragment activity, String sid, String type, RecyclerView mRecycleView) {
        super(activity.getContext(), R.layout.layout_questionlist_provider);
        this.activity = activity;
        this.sid = sid;
        this.type = type;
        this.mRecycleView = mRecycleView;
    }

    @Override
    public void onBindView(final RecyclerViewHolder holder, final ChapterNewBean.DataBean bean, final int position) {
        initView(holder, bean, position, false);
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ChapterNewBean.DataBean dataBean, int position) {
        // The progress view's visibility records what the full bind decided. Visible means an
        // unlocked "all" row with questions, so only its numbers and child rows need refreshing.
        if (holder.get(R.id.llay_progress_view).getVisibility() == View.VISIBLE) {
            ((TextView) holder.get(R.id.main_groups_tv_num)).setText(dataBean.getDone() + "/" + dataBean.getTotal());
            ((SpringProgressView) holder.get(R.id.spring_progress_view)).setMaxErrRightCount(Float.parseFloat(dataBean.getTotal()), Float.parseFloat(dataBean.getError_count()), Float.parseFloat(dataBean.getRight_count()));
            // The child list has an adapter only after the row was expanded at least once.
            // Notifying it re-runs convert over the same children list, so child counts pick up
            // the new values.
            if (((RecyclerView) holder.get(R.id.childListview)).getAdapter() != null) {
                ((RecyclerView) holder.get(R.id.childListview)).getAdapter().notifyDataSetChanged();
            }
        } else if (!"all".equals(type)) {
            ((TextView) holder.get(R.id.mTypeName)).setText(dataBean.getTotal()); //总个数
        } else {
            ((TextView) holder.get(R.id.main_groups_tv_num)).setText(dataBean.getDone() + "/" + dataBean.getTotal());
            ((SpringProgressView) holder.get(R.id.spring_progress_view)).setMaxErrRightCount(Float.parseFloat(dataBean.getTotal()), Float.parseFloat(dataBean.getError_count()), Float.parseFloat(dataBean.getRight_count()));
            // An empty chapter keeps the hidden arrow that initView gave it.
            if (TextUtils.equals(dataBean.getTotal(), "0")) {
                return;
            }
            holder.get(R.id.indicatorbottom).setVisibility(View.VISIBLE);
            // Only once permission is 1 does the row gain its progress view and swap the lock icon
            // for the arrow. A row that is still locked keeps the lock icon and stays hidden.
            if (dataBean.getPermission() == 1) {//解锁
                //数据判断
                holder.get(R.id.llay_progress_view).setVisibility(View.VISIBLE);
                if (dataBean.getItemClick() == 1) {
                    holder.get(R.id.indicatorbottom).setRotation(180f);
                } else {
                    holder.get(R.id.indicatorbottom).setRotation(0f);
                }
                ((ImageView) holder.get(R.id.indicatorbottom)).setImageResource(R.drawable.icon_indicator_bottom);
            }
        }
    }

    public void initView(final RecyclerViewHolder holder, final ChapterNewBean.DataBean bean, final int position, final boolean Click) {
        final TextView titleView = (TextView) holder.get(R.id.questiontitle);
        TextView mTextProessNum = (TextView) holder.get(R.id.main_groups_tv_num);//背题进度
        RelativeLayout cardView = (RelativeLayout) holder.get(R.id.cardviewid);
        LinearLayout progressView = (LinearLayout) holder.get(R.id.llay_progress_view);//进度
        final ImageView indicatorbottom = (ImageView) holder.get(R.id.indicatorbottom);//展开开关
        final com.telnenix.legal.utils.expandablelayout.ExpandableLayout mExpandable = (com.telnenix.legal.utils.expandablelayout.ExpandableLayout) holder.get(R.id.expandable_layout);//背题扩展
        TextView minTitleName = (TextView) holder.get(R.id.mTypeName); //刷题显示名称
        final RecyclerView mChildView = (RecyclerView) holder.get(R.id.childListview);
        // The inner list must not scroll on its own, so scroll gestures move the outer list.
        mChildView.setNestedScrollingEnabled(false);
        mChildView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChildView.setLayoutManager(linearLayoutManager);
        mExpandable.setInterpolator(new FastOutSlowInInterpolator());
        mExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // Once expansion has finished, the outer list scrolls to keep
                // the opened row in view. The holder position is read at callback time because the
                // bound position may have shifted.
                if (state == ExpandableLayout.EXPANDED) { //展开完成
                    mRecycleView.smoothScrollToPosition(holder.getAdapterPosition());
                }
            }
        });
        SpringProgressView springProgressView = (SpringProgressView) holder.get(R.id.spring_progress_view); //进度显示
        // The expanded state is restored without animation, so recycled holders show the bean's
        // own state rather than the previous row's.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            if (bean.getItemClick() == 1) {
                mExpandable.setExpanded(true, false);
                indicatorbottom.setRotation(180f);
                // The child adapter is only built for expanded rows; a collapsed row gets one when
                // changeDataView opens it.
                initChildrenAdapter(mChildView, bean, position);
            } else {
                mExpandable.setExpanded(false, false);
                indicatorbottom.setRotation(0f);
            }
        } else {
            // A row with no children opens its questions directly, so the expandable area is
            // removed and the arrow is turned 270 degrees, apart from the 0/180 used by expandable
            // rows.
            mExpandable.setVisibility(View.GONE);
            indicatorbottom.setRotation(270F);
        }


        if ("all".equals(type)) {
            // Total is compared as the string "0". A chapter with no questions is greyed out and
            // loses its progress view and arrow.
            if (TextUtils.equals(bean.getTotal(), "0")) {
                titleView.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                progressView.setVisibility(View.GONE);
                indicatorbottom.setVisibility(View.GONE);
            } else {
                indicatorbottom.setVisibility(View.VISIBLE);
                titleView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                // A permission of 1 means unlocked and shows progress with the arrow; any other
                // value shows the lock icon instead.
                if (bean.getPermission() == 1) {//解锁
                    //数据判断
                    progressView.setVisibility(View.VISIBLE);
                    indicatorbottom.setImageResource(R.drawable.icon_indicator_bottom);
                } else {
                    progressView.setVisibility(View.GONE);
                    indicatorbottom.setImageResource(R.drawable.icon_password2);
                }
            }
            minTitleName.setVisibility(View.GONE);
            mTextProessNum.setText(bean.getDone() + "/" + bean.getTotal());
            // This runs even for a total of "0", so the bar is drawn against a zero maximum.
            springProgressView.setMaxErrRightCount(Float.parseFloat(bean.getTotal()), Float.parseFloat(bean.getError_count()), Float.parseFloat(bean.getRight_count()));
        } else {
            // Outside "all" mode the progress view is hidden and the total is shown as plain text.
            progressView.setVisibility(View.GONE);
            minTitleName.setVisibility(View.VISIBLE);
            minTitleName.setText(bean.getTotal()); //总个数
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps need a logged-in user. mContext is cast to Activity, so this provider must
                // be built from a fragment hosted in an Activity.
                if (CommonUtil.isLoginUser((Activity) mContext)) {
                    // A null or "0" total stops the tap with a toast, before any expand or
                    // navigation.
                    if (bean.getTotal() != null && !bean.getTotal().equals("0")) {
                        if (bean.getChildren() != null && bean.getChildren().size() > 0) {//二级
                            if ("all".equals(type)) {
                                if (bean.getPermission() == 1) {//解锁
                                    changeDataView(bean, mChildView, indicatorbottom, mExpandable, position);
                                } else {
                                    // A locked chapter in "all" mode asks the host to unlock it.
                                    // The position is read at tap time, and activity_id is
                                    // converted to a string.
                                    mUnLockShareIml.mUnLockShareIml(holder.getAdapterPosition(), "" + bean.getActivity_id(), bean.getActivity());
                                }
                            } else {
                                changeDataView(bean, mChildView, indicatorbottom, mExpandable, position);
                            }
                        } else {//一级
                            // A second tap on the same view within 1000 ms is ignored, so a double
                            // tap cannot open two question screens.
                            if (SingleClickUtils.isFastDoubleClicks(v, 1000)) return;
                            chapterId = bean.getChapter_id(); //二级id
                            subName = bean.getTitle(); //大标题
                            childName = ""; //小标题
                            // With no child chosen, the id is empty and the child index is 0.
                            gotoQList("", chapterId, subName, childName, position, 0, bean.getQuestion_type());
                        }
                    } else {
                        ToastUtil.toastShortMessage("此学科下无真题！");
                    }
                }
            }
        });
        titleView.setText(bean.getTitle());
    }

    /**
     * Toggles one row. itemClick 1 means expanded, so the arrow rotates back and the area
     * collapses with animation; otherwise the reverse happens and the child list is built.
     */
    public void changeDataView(final ChapterNewBean.DataBean bean, RecyclerView mChildView, View indicatorbottom, final com.telnenix.legal.utils.expandablelayout.ExpandableLayout mExpandable, int position) {
        if (bean.getItemClick() == 1) {
            doArrowAnim(indicatorbottom, false);
            mExpandable.setExpanded(false, true);
            bean.setItemClick(0);

        } else {
            doArrowAnim(indicatorbottom, true);
            mExpandable.setExpanded(true, true);
            bean.setItemClick(1);
            // A fresh adapter is set on every expand, over the bean's current children list.
            initChildrenAdapter(mChildView, bean, position);
        }
    }

    public void initChildrenAdapter(RecyclerView childRecyclerView, final ChapterNewBean.DataBean bean, final int position) {
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<ChapterNewBean.DataBean.ChildrenBean, BaseViewHolder>(R.layout.layout_questionlist_child_provider, bean.getChildren()) {


            @Override
            protected void convert(BaseViewHolder baseViewHolder, final ChapterNewBean.DataBean.ChildrenBean childrenBean) {

                TextView childtitle = (TextView) baseViewHolder.getView(R.id.questionchildtitle);
                TextView chilProcessNum = (TextView) baseViewHolder.getView(R.id.childprocessnum);
                SpringProgressView springProgressView = (SpringProgressView) baseViewHolder.getView(R.id.spring_child_progress_view);
                LinearLayout prossView = (LinearLayout) baseViewHolder.getView(R.id.llay_progress_view);
                ImageView arrowOpen = (ImageView) baseViewHolder.getView(R.id.indicatorbottom);
                TextView typeNameView = (TextView) baseViewHolder.getView(R.id.typeName);
                // Child rows follow the parent's display rules: in "all" mode an empty child is
                // greyed out and hides its progress and arrow; in other modes only its total is
                // shown.
                if ("all".equals(type)) {
                    if (TextUtils.equals(childrenBean.getTotal(), "0")) {//无数据不可点击
                        childtitle.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                        prossView.setVisibility(View.GONE);
                        arrowOpen.setVisibility(View.GONE);
                    } else {
                        childtitle.setTextColor(mContext.getResources().getColor(R.color.font_back));
                        prossView.setVisibility(View.VISIBLE);
                        arrowOpen.setVisibility(View.VISIBLE);
                    }
                    typeNameView.setVisibility(View.GONE);
                    chilProcessNum.setText(childrenBean.getDone() + "/" + childrenBean.getTotal());
                    springProgressView.setMaxErrRightCount(Float.parseFloat(childrenBean.getTotal()), Float.parseFloat(childrenBean.getError_count()), Float.parseFloat(childrenBean.getRight_count()));
                } else {
                    prossView.setVisibility(View.GONE);
                    typeNameView.setVisibility(View.VISIBLE);
                    typeNameView.setText(childrenBean.getTotal());
                }
                childtitle.setText(childrenBean.getTitle());
            }
        };
        childRecyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int bPosition) {
                if (SingleClickUtils.isFastDoubleClicks(view, 1000)) return;//1秒内不可重复点击
                // bPosition indexes bean.getChildren(), the same list that backs this adapter, so
                // the tapped child is found directly.
                if (TextUtils.equals(bean.getChildren().get(bPosition).getTotal(), "0")) {
                    ToastUtil.toastShortMessage("此章节下无真题！");
                    return;
                }
                chapterId = bean.getChildren().get(bPosition).getChapter_id(); //二级id
                subName = bean.getTitle(); //大标题
                childName = bean.getChildren().get(bPosition).getTitle(); //小标题
                // Passes the child's id, the parent row's bind-time position and the child index,
                // so the question screen knows both levels.
                gotoQList(bean.getChildren().get(bPosition).getId(), chapterId, subName, childName, position, bPosition, bean.getQuestion_type());
            }
        });
    }


    //跳转
    public void gotoQList(String id, String chapter_id, String subName, String childName, int gPosition, int cPosition, String question_type) {
        // Login is checked again here because child taps reach this method without passing the
        // card's check.
        if (CommonUtil.isLoginUser((Activity) mContext)) {
            Intent intent = new Intent(mContext, QuestionListActivity.class);
            intent.putExtra("id", id);
            // String concatenation turns a null into the text "null", so these extras are never
            // null. id and question_type are passed unchanged and may be null.
            intent.putExtra("chapter_id", "" + chapter_id);
            intent.putExtra("subName", "" + subName);
            intent.putExtra("childName", "" + childName);
            intent.putExtra("sid", "" + sid);
            intent.putExtra("type", "" + type);
            intent.putExtra("gposition", gPosition);
            intent.putExtra("cposition", cPosition);
            intent.putExtra("question_type", question_type);
            if ("queSet".equals(modeltype)) {
                intent.putExtra("keyName", "unit_id");
            } else {
                intent.putExtra("keyName", "sid");
            }
            intent.putExtra("modeltype", modeltype);
            mContext.startActivity(intent);

        }
    }

    /**
     * Collapse animates from -180 to 0. -180 looks the same as the 180 where expand stopped, so
     * the arrow turns back from its current pose without a jump.
     */
    private void doArrowAnim(View view, boolean isExpand) {
        if (isExpand) {
            ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(view, "rotation", -180f, 0f).start();
        }
    }

    //解锁
    public interface UnLockShareIml {
        /**
         * Receives the row's adapter position, the chapter's activity id as a string and its
         * activity title.
         */
        void mUnLockShareIml(int pisitio, String id, String title);
    }

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public UnLockShareIml getmUnLockShareIml() {
        return mUnLockShareIml;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public QuestionListDataProvider setmUnLockShareIml(UnLockShareIml mUnLockShareIml) {
        this.mUnLockShareIml = mUnLockShareIml;
        return this;
    }
}
