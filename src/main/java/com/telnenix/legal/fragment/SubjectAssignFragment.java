/*
 * Displays a question-bank list of chapter rows whose source and behaviour are picked by the
 * fragment arguments modeltype, type, sid, is_years and series. Rows arrive along three paths.
 * Presenter replies are handled in onQuestionbankSuccess after a pull-down refresh. When modeltype
 * is "queSet" and type is "all", a whole list is pushed over LiveEventBus. Single-row progress
 * updates on a "back" channel patch the counts in place. Unlocking a row runs mUnLockShareIml,
 * then shareDataSuccessful, then mActivityInfoListener, with the row position and activity id kept
 * in fields between these calls.
 */
package com.telnenix.legal.fragment;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.activity.questionsheet.bean.QuestionSheet;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.bean.QuestionBannerBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.presenter.ShareDataPresenter;
import com.telnenix.legal.provider.QuestionBannerProvider;
import com.telnenix.legal.provider.QuestionListDataProvider;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

public class SubjectAssignFragment extends BaseHeaderFragment<MultiplePresenter>
     implements QuestionbankContract.QuestionbankView<String>
        , ShareDataContract.ShareData<String>
        , QuestionListDataProvider.UnLockShareIml
        , ActivityInfoIml {

    /**
     * Both presenters are built in createPresenter and wrapped in one MultiplePresenter, so these
     * fields stay null until that has run.
     */
    private QuestionbankPresenter questionbankPresenter;
    private ShareDataPresenter shareDataPresenter;

    /**
     * Activity id saved by mUnLockShareIml and sent again by mActivityInfoListener when the share
     * step reports back.
     */
    private String activity_id;
    private String activity;
    /**
     * Adapter position of the row being unlocked; the "sharesubdata" reply reads it to update that
     * row.
     */
    private int position;
    // the base's adapter, typed with the chapter rows this page reads from it
    protected HeaderFooterAdapter<ChapterNewBean.DataBean> mAdapter;

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        // The base adapter is stored here because the "back" observer and setData both read
        // mAdapter rather than the parameter.
        mAdapter = adapter;
        mRecycleView.setHasFixedSize(false);
        mRecycleView.setNestedScrollingEnabled(false);
        // Keeps up to 200 offscreen rows attached, and up to 15 recycled views of view type 0 in a
        // pool owned by this list alone.
        mRecycleView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0,15);
        mRecycleView.setRecycledViewPool(recycledViewPool);

        // With modeltype "queSet" the list never animates; type "all" then waits for a pushed list
        // via getSubList, while other types load through pull-down refresh. Every other modeltype
        // loads by refresh and animates only the "all" tab.
        if ("queSet".equals(getArguments().getString("modeltype"))) {
            mAnimorMethods(false);
            if ("all".equals(getArguments().getString("type"))) {
                getSubList();
            } else {
                setPullDownRefresh(true);
            }
        } else {
            setPullDownRefresh(true);
            if("all".equals(getArguments().getString("type"))){
                mAnimorMethods(true);
            }else {
                mAnimorMethods(false);
            }
        }
        // The refresh and clear observers are registered in every mode and are bound to this
        // fragment's lifecycle through observe(this, ...).
        mRefreSubList();

    }



    /**
     * Listens on two channels keyed by this page's arguments, so only the matching tab reacts. The
     * "back" key joins modeltype, sid, type and is_years, with is_years defaulting to "0". The
     * "clear" key joins type, modeltype and sid in that order.
     */
    public void mRefreSubList(){
        //刷新列表
        LiveEventBus.get("back"+getArguments().getString("modeltype")+getArguments().getString("sid")+getArguments().getString("type")
                +getArguments().getString("is_years",
                "0"),String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty message asks for a full reload instead of a patch.
                if("".equals(s)){
                    mRefresh.autoRefresh();
                }else {

                    try {
                        if(s!=null&&!"".equals(s)) {

                            // The message is "position-childIndex-done-right-error", e.g.
                            // "2-1-5-4-1"; fewer than five parts or non-numeric parts throw and
                            // are caught below, leaving the list unchanged.
                            String strs[] = s.split("-");
                            int position = Integer.parseInt(strs[0]);

                            int childIndex = Integer.parseInt(strs[1]);
                            int done = Integer.parseInt(strs[2]);
                            int right_count = Integer.parseInt(strs[3]);
                            int error_count = Integer.parseInt(strs[4]);

                            // The row's current totals are read before any change, so the child's
                            // difference can be added to them.
                            int done_parent = Integer.parseInt(
                                    mAdapter.getFullDatas().get(position).getDone());
                            int right_count_parent = Integer.parseInt(
                                    mAdapter.getFullDatas().get(position).getRight_count());
                            int error_count_parent = Integer.parseInt(
                                    mAdapter.getFullDatas().get(position).getError_count());

                            // 章
                            if (mAdapter.getFullDatas().get(position).getChildren() != null
                                    && mAdapter.getFullDatas().get(position).getChildren().size() > 0) {

                                // Only for a chapter with children does the child row get the new
                                // counts while the parent gets its old total plus the child's
                                // change. For example, parent done 10, child done 3 and message
                                // done 5 give child 5 and parent 5 - 3 + 10 = 12. Without children
                                // the message counts are written to the row as they are, and right
                                // and error counts follow the same steps.
                                int c_done = Integer.parseInt(mAdapter.getFullDatas().get(position).getChildren().get(childIndex).getDone());
                                mAdapter.getFullDatas().get(position).getChildren().get(childIndex).setDone("" + done);
                                done = done - c_done + done_parent;

                                int c_right_count = Integer.parseInt(mAdapter.getFullDatas().get(position).getChildren().get(childIndex).getRight_count());
                                mAdapter.getFullDatas().get(position).getChildren().get(childIndex).setRight_count("" + right_count);
                                right_count = right_count - c_right_count + right_count_parent;

                                int c_error_count = Integer.parseInt(mAdapter.getFullDatas().get(position).getChildren().get(childIndex).getError_count());
                                mAdapter.getFullDatas().get(position).getChildren().get(childIndex).setError_count("" + error_count);
                                error_count = error_count - c_error_count + error_count_parent;
                            }

                            //更新当前条目
                            mAdapter.getFullDatas().get(position).setDone("" + done);
                            mAdapter.getFullDatas().get(position).setRight_count("" + right_count);
                            mAdapter.getFullDatas().get(position).setError_count("" + error_count);

                            // Passes "list" as a payload, so the bind call receives a
                            // partial-update marker rather than a plain rebind.
                            mAdapter.notifyItemChanged(position, "list");
                        }
                    } catch (Exception e) {
                        // Parse and index errors are only logged, so a bad message is dropped.
                        e.printStackTrace();
                    }
                }
            }
        });

        //清空做题记录
        LiveEventBus.get("clear"+getArguments().getString("type")+getArguments().getString("modeltype")+getArguments().getString("sid"),String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any message on the clear channel, whatever its text, reloads the list from the
                // server.
                mRefresh.autoRefresh();
            }
        });
    }

    /**
     * Used only for "queSet" with type "all", where onRefreshData makes no request. The rows come
     * from whatever posts an EventThing on the modeltype+type key, and its message is cast to a
     * row list without a check.
     */
    public void getSubList() {
        LiveEventBus.get(getArguments().getString("modeltype") + getArguments().getString("type"),
                EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(EventThing eventThing) {
                List<ChapterNewBean.DataBean> listitem = (List<ChapterNewBean.DataBean>) eventThing.getOnEventMessage();
                setData(listitem);
            }
        });
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter mAdapter) {
        // The provider gets sid, type, modeltype and this fragment as the unlock callback; it is
        // given the fragment's own mRecycleView field, not the parameter.
        QuestionListDataProvider listDataProvider = new QuestionListDataProvider(this, getArguments().getString("sid")
                , getArguments().getString("type"),this.mRecycleView);
        listDataProvider.setModeltype(getArguments().getString("modeltype"));
        listDataProvider.setmUnLockShareIml(this);
        mAdapter.register(ChapterNewBean.DataBean.class, listDataProvider);
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());

    }

    @Override
    protected void onRefreshData() {

        // "queSet" with type "all" makes no request here, since its rows come through getSubList.
        // Otherwise is_years "1" loads the year list and any other value loads the subject list.
        if ("queSet".equals(getArguments().getString("modeltype"))) {
            if (!"all".equals(getArguments().getString("type"))) {
                getQuestionList();
            }
        } else {
            if ("1".equals(getArguments().getString("is_years"))) {
                AofYearQData();
            } else {
                AofSubjectQData();
            }
        }
    }

    @Override
    protected void onLoadHeader() {

    }


    @Override
    protected void onLoadMoreData(int page) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void AofYearQData() {
        HttpParams httpParams = new HttpParams();
        // The "" + prefix turns a missing argument into the text "null" rather than a null value.
        httpParams.put("sid","" + getArguments().getString("sid"));

        httpParams.put("type","" + getArguments().getString("type"));
        questionbankPresenter.AofYearQData(httpParams);
    }

    public void AofSubjectQData() {
        // Unlike the other two loaders, this passes type and sid as plain arguments instead of
        // HttpParams.
        questionbankPresenter.AofSubjectQData(getArguments().getString("type"), getArguments().getString("sid"));
    }

    public void getQuestionList() {
        HttpParams httpParams = new HttpParams();
        // The sid argument is sent under the key unit_id for the question-sheet request.
        httpParams.put("unit_id","" + getArguments().getString("sid"));
        httpParams.put("type","" + getArguments().getString("type"));
        questionbankPresenter.getQuestionList(httpParams);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters report to this fragment, which implements both view contracts.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        questionbankPresenter = new QuestionbankPresenter();
        shareDataPresenter = new ShareDataPresenter();
        multiplePresenter.addPresenter(shareDataPresenter);
        multiplePresenter.addPresenter(questionbankPresenter);
        return multiplePresenter;
    }

    public void setData(List<ChapterNewBean.DataBean> listitem) {
        // Replaces every row rather than merging, so each reply or pushed list is a full snapshot.
        mAdapter.clearDatas();
        mAdapter.addDatas(listitem);

        // clearAnimation is skipped when the list has no handler, meaning it is not attached to a
        // window; the layout animation is scheduled either way.
        if(mRecycleView.getHandler()!=null) {
            mRecycleView.clearAnimation();
        }
        mRecycleView.scheduleLayoutAnimation();
        // Only the non-queSet "all" tab gets the banner header, built from the shared
        // QuestionBannerBean instance with sid and is_years; it is registered again on every
        // setData.
        if (!"queSet".equals(getArguments().getString("modeltype")) && "all".equals(getArguments().getString("type"))) {
            QuestionBannerBean questionBannerBean = QuestionBannerBean.getSingleInstance().initData(
                    getArguments().getString("sid"),
                    getArguments().getString("is_years")
            );
            mAdapter.registerHeader(questionBannerBean, new QuestionBannerProvider(mContext));
        }
    }


    @Override
    public void onQuestionbankSuccess(String successValue) {
        try {
            // The reply is JSON whose "name" tells which request answered and whose "value" holds
            // the payload; names other than the three below are ignored and leave the refresh
            // indicator running.
            if ("chapterNewBeanlist".equals(new JSONObject(successValue).optString("name"))) {
                // Refresh is finished before the value is parsed, so a bad payload still stops the
                // indicator.
                mRefresh.finishRefresh();
                String valueData = new JSONObject(successValue).optString("value");
                ChapterNewBean chapterNewBean = new Gson().fromJson(valueData, ChapterNewBean.class);
                setData(chapterNewBean.getData());
            } else if (new JSONObject(successValue).optString("name").equals("quesheet")) {
                mRefresh.finishRefresh();
                // Question sheets are parsed with fastjson, not Gson; series 0 shows the type list
                // and any other value shows the chapters.
                QuestionSheet questionSheet = com.alibaba.fastjson.JSONObject.parseObject(new JSONObject(successValue).optString("value"), QuestionSheet.class);
                if (getArguments().getInt("series") == 0) {
                    setData(questionSheet.getData().getType_list());
                } else {
                    setData(questionSheet.getData().getChapter());
                }

            } else if ("yearlist".equals(new JSONObject(successValue).optString("name"))) {
                mRefresh.finishRefresh();
                String valueData = new JSONObject(successValue).optString("value");
                ChapterNewBean chapterNewBean = new Gson().fromJson(valueData, ChapterNewBean.class);

                // Every year row gets permission 1, the same value the share flow sets after an
                // unlock.
                for (int i = 0; i < chapterNewBean.getData().size(); i++) {
                    chapterNewBean.getData().get(i).setPermission(1);
                }

                setData(chapterNewBean.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(String errorString) {
        ToastUtil.toastShortMessage(errorString);
        // Passing false marks the refresh as failed.
        mRefresh.finishRefresh(false);
    }

    @Override
    public void shareDataSuccessful(String sucessDataString) {
        try {
            // "shareData" starts the share step with this fragment as its listener; "sharesubdata"
            // confirms the unlock for the stored row.
            if ("shareData".equals(new JSONObject(sucessDataString).optString("name"))) {
                String valueData = new JSONObject(sucessDataString).optString("value");
                CommonUtil.mActivityMethod(getActivity(), valueData, this,"");
            } else if ("sharesubdata".equals(new JSONObject(sucessDataString).optString("name"))) {
                // The data index is one less than the stored adapter position, e.g. position 3
                // updates getDatas().get(2) and redraws adapter row 3.
                mAdapter.getDatas().get(position - 1).setPermission(1);
                mAdapter.notifyItemChanged(position, "shareinfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the row provider; records which row and activity are being unlocked, then asks for
     * share info, whose reply arrives in shareDataSuccessful. A second unlock started before the
     * first finishes overwrites these fields.
     */
    @Override
    public void mUnLockShareIml(int position, String activity_id, String activity) {
        this.activity_id = activity_id;
        this.activity = activity;
        this.position = position;
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id","" + activity_id);
        shareDataPresenter.mShareDataInfo(httpParams);
    }

    /**
     * Ignores from and reuses the activity_id saved by the last mUnLockShareIml to submit the
     * share result.
     */
    @Override
    public void mActivityInfoListener(String from) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id",activity_id);
        shareDataPresenter.mSubShareData(httpParams);
    }

}
