/*
 * Shows a header row plus a list of question sets, grouped into units, in one of three modes. The
 * mode comes from the category_id and keyvalue arguments. Refresh and load-more both call
 * requestList, which picks the endpoint by mode. onSuccess handles the reply by its "name" field:
 * a full list replaces the items, pages of units are appended to the first group, and a popup
 * reply may show an ad dialog. Selecting a unit stores its indexes and requests a share code.
 * onShareResult opens the share dialog, whose callback onResult submits the share. A later
 * "sharesubdata" reply marks the stored unit as permitted.
 */
package com.fenrivan.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.bean.QuestionSetListBean;
import com.fenrivan.legal.http.adapter.SetListItemBinder;
import com.fenrivan.legal.http.adapter.SetListLoader;
import com.fenrivan.legal.http.callback.ActionCallback;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.http.presenter.QuestionPresenter;
import com.fenrivan.legal.http.presenter.ShareDataPresenter;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.interfaceIml.StringCallback;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.fenrivan.legal.view.dialog.AdMainDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionSetListFragment extends BaseHeaderFragment<BasePresenter2>implements StringCallback,
         HttpCallback.QuestionView<String> , SetListItemBinder.ItemClickListener,ActionCallback.ErrorListener<String>, SetListLoader.SetListCallback{

    /**
     * Only category_id is set. keyvalue is then absent and keyword becomes null in setupViews, so
     * an empty category_id selects mode 1.
     */
    public static QuestionSetListFragment newInstance(final String categoryId) {
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        final QuestionSetListFragment fragment = new QuestionSetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setupViews overwrites this with the keyvalue argument, which may be null. Later uses guard
     * for null.
     */
    private String keyword="";
    private ShareDataPresenter sharePresenter;
    private QuestionPresenter questionPresenter;
    private String unitId;

    //所选单元在列表中的位置
    private int groupIndex;
    /**
     * childIndex, activityId and unitId keep the last selection until the "sharesubdata" reply and
     * onResult use them.
     */
    private int childIndex;
    private String activityId;

    @Override
    public void onUnitSelected(int group, int child, String activity_id, String unit_id) {
        this.groupIndex=group;
        this.childIndex=child;
        this.activityId=activity_id;
        this.unitId=unit_id;
            /*请求分享数据*/
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", "" + activity_id);
        httpParams.put("unit_id", "" + unit_id);
        sharePresenter.getShareCode(httpParams);

    }

    //0：分类列表，1：无分类无关键词，2：关键词搜索
    private int listMode=0;

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    public void onResult(String string) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", activityId);
        sharePresenter.submitShare(httpParams);
    }

    @Override
    public void setupViews(HeaderFooterAdapter adapter) {
        refreshLayout.h0(.4F);
        setRefreshEnabled(true);
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        keyword=getArguments().getString("keyvalue");

        setHeaderEnabled(true);

        //根据分类和关键词，设置不同的数据刷新模式
        if (getArguments().getString("category_id").equals("")) {
            if (null!=keyword&&!"".equals(keyword)) {
                listMode=2;
                setLoadMoreEnabled(true);
            }else {
                listMode=1;
            }
        } else {
            listMode=0;
            setLoadMoreEnabled(true);
        }
        observeRefreshEvent();

        // Tapping the empty view makes the same refreshLayout call that refresh events and keyword
        // searches use.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.X();
            }
        });
    }

    @Override
    public void onLazyInit(@Nullable Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // Only mode 1 also requests the search set list on first lazy load.
        if (listMode==1) {
            requestSearchList();
        }
    }

    @Override
    protected void loadData() {
        // The header item shows the keyword, or "" when null, and gets a SetListLoader built for
        // the current mode with this fragment as its callback.
        adapter.setHeader(null == keyword?"":keyword, new SetListLoader(getActivity(),listMode,this));
    }

    @Override
    protected void onLoadMore(int page) {
        // The page argument is ignored; requestList reads the inherited page field instead.
        requestList();
    }

    @Override
    protected void onRefresh() {
        requestList();
    }

    @Override
    protected void setupItemBinder(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

        // The binder is told whether the list is in mode 1.
        SetListItemBinder binder = new SetListItemBinder(getActivity(),listMode==1);
        binder.setItemClickListener(this);
        adapter.register(QuestionSetListBean.DataBean.class,binder);
    }

    @Override
    protected BasePresenter2 createPresenter() {
        // Both sub-presenters are created here, so requestList and onUnitSelected need
        // createPresenter to have run.
        BasePresenter2 presenter = new BasePresenter2<>(this);
        questionPresenter = new QuestionPresenter();
        sharePresenter = new ShareDataPresenter();

       //给p层加载请求
        presenter.addPresenter(sharePresenter);
        presenter.addPresenter(questionPresenter);

        return presenter;
    }


    /**
     * 请求题库列表
     */

    public void requestList() {
        // Empty category, mode 2: keyword search, 20 per page. Empty category otherwise: default
        // list with no parameters. Category set: category list, 20 per page, with the keyword
        // added only when it is not null, the text "null" or empty.
        if (getArguments().getString("category_id").equals("")) {

            if (listMode == 2) {
                HttpParams httpParams = new HttpParams();

                httpParams.put("keyword", keyword);
                httpParams.put("page", page);
                httpParams.put("size", "20");

                questionPresenter.getQuestionSetList(httpParams);

            }else {
                HttpParams httpParams = new HttpParams();
                questionPresenter.getDefaultSetList(httpParams);
            }

        } else {

            HttpParams httpParams = new HttpParams();
            httpParams.put("category_id", getArguments().getString("category_id"));
            httpParams.put("page", page);
            if (keyword == null || keyword.equals("null") || keyword.equals("")) {

            } else {
                httpParams.put("keyword", keyword);
            }
            httpParams.put("size", "20");
            questionPresenter.getQuestionSetList(httpParams);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void requestSearchList() {
        HttpParams httpParams = new HttpParams();
        questionPresenter.getSearchSetList(httpParams);


    }


    public void observeRefreshEvent() {
        //收到刷新事件时重新加载列表
        LiveEventBus.get(EventKeys.REFRESH_QUESTION_SET, String.class).m(QuestionSetListFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String eventThing) {
                if (listMode==1) {
                    refreshLayout.X();
                }
            }
        });
    }


    @Override
    public void onSearchKeyword(String keyword) {
        this.keyword=keyword;
        refreshLayout.X();
    }



    @Override
    public void onSuccess(String s) {

        // Each reply hides the empty view first; only an empty result shows it again.
        emptyView.setVisibility(View.GONE);
        try {
            // "qsetlist" replaces all items without paging, and missing or empty data shows the
            // empty image.
            if (new JSONObject(s).optString("name").equals("qsetlist")) {
                refreshLayout.p();
                QuestionSetListBean questionSetListBean = new Gson().fromJson(new JSONObject(s).optString("value"), QuestionSetListBean.class);
                if (null != questionSetListBean.getData() && questionSetListBean.getData().size() > 0) {
                    adapter.clearData();
                    adapter.addData(questionSetListBean.getData());
                    recyclerView.scheduleLayoutAnimation();
                } else {
                   emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImageResource(R.drawable.emptydataimg_law);
                }
            } else if (new JSONObject(s).optString("name").equals("qsetmorelist")) {
                String jsonStr = new JSONObject(s).optString("value");
                // "data" holds a JSON array of units. Gson reads it into a list that is wrapped in
                // one new DataBean, so each page is shown as a single group.
                String dataStr = new JSONObject(jsonStr).optString("data");

                List<QuestionSetListBean.DataBean> list_TitleBar = new ArrayList<>();
                QuestionSetListBean.DataBean dataBean = new QuestionSetListBean.DataBean();
                List<QuestionSetListBean.DataBean.UnitBean> questionSetListBeans = new Gson().fromJson(dataStr, new TypeToken<List<QuestionSetListBean.DataBean.UnitBean>>() {
                }.getType());
                dataBean.setUnit(questionSetListBeans);
                list_TitleBar.add(dataBean);
                // Item 0 of the items is the header. It is updated to the current keyword on every
                // page.
                adapter.getItems().set(0, null == keyword ? "" : keyword);         //keyword

                // On page 1 the data is cleared and replaced by the one group. With no units the
                // empty image is shown: the search image in mode 2, the plain image otherwise.
                if (page == 1) {  //第1页数据

                    refreshLayout.p();
                    adapter.clearData();
                    if (list_TitleBar.get(0).getUnit() != null && list_TitleBar.get(0).getUnit().size() > 0) {
                        //有数据
                        refreshLayout.I(true);
                        adapter.addData(list_TitleBar);
                        recyclerView.scheduleLayoutAnimation();
                    } else {
                        //没数据，显示空页面
                        adapter.notifyDataSetChanged();
                        refreshLayout.I(false);
                        emptyView.setVisibility(View.VISIBLE);
                        if (listMode==2) {
                            emptyView.setImageResource(R.drawable.seachemptyimg_law);

                        }else {
                            emptyView.setImageResource(R.drawable.emptydataimg_law);

                        }
                    }
                } else {    //第2页之后
                    // Later pages append their units to the unit list of data item 0. That item
                    // must be the group added by page 1.
                    if (questionSetListBeans != null && questionSetListBeans.size() > 0) {
                        //追加到第一组的单元列表
                        refreshLayout.N();
                        Log.d("animations", "onQuestionbankSuccess: "+(((QuestionSetListBean.DataBean) adapter.getDataList().get(0)).getUnit().size()));
                        ((QuestionSetListBean.DataBean) adapter.getDataList().get(0)).getUnit().addAll(questionSetListBeans);
                            adapter.notifyDataSetChanged();
                    } else {
                        //没有更多数据
                        refreshLayout.V();
                    }
                }

            } else if (("qsetpop").equals(new JSONObject(s).optString("name"))) {
                String popStr = new JSONObject(s).optString("value");

                JSONObject popObj = new JSONObject(popStr);
                if (!"".equals(popObj.optJSONObject("data").optString("url"))) {

                    AdMainDialog adMainDialog = AdMainDialog.newInstance(popObj.optJSONObject("data").optString("url"));
                    // Pending transactions are run first, so a dialog shown just before is found
                    // by its tag and is not shown twice.
                    getFragmentManager().executePendingTransactions();
                    if (getFragmentManager().findFragmentByTag("QuestionSetListFragment") == null
                            && !adMainDialog.isAdded() && !adMainDialog.isRemoving() && !adMainDialog.isVisible())
                        adMainDialog.show(getFragmentManager(), "QuestionSetListFragment");
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed. The list and refresh state stay as they were.
            e.printStackTrace();
        }

    }


    @Override
    public void onShareResult(String s) {
        try{
            if (("shareData").equals(new JSONObject(s).optString("name"))) {
                String s1 = new JSONObject(s).optString("value");

                // The share dialog gets the reply's value, this fragment as its result callback,
                // and the selected unit id.
                DateUtils.showShareDialog(getActivity(), s1, this,unitId);


            }else if (("sharesubdata").equals(new JSONObject(s).optString("name"))) {
                ((QuestionSetListBean.DataBean.UnitBean) ((QuestionSetListBean.DataBean) adapter.getItems().get(groupIndex)).getUnit().get(childIndex)).setPermission(1);
                // The unit found through groupIndex and childIndex in the items has its permission
                // set to 1, and the whole list is rebound to show it.
                adapter.notifyDataSetChanged();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }


    }
}
