/*
 * Shows a paged goods list for one shop theme, with a label and sort header above it. Refreshing
 * calls getData, which uses the theme id saved under "cShopId" if there is one; otherwise it asks
 * CourseBlockPresenter for the theme list, and onCourseBlockSuccess saves the selected theme and
 * then loads. ShopPresenter replies arrive in onShopSuccess, which tells them apart by their
 * "name" field: "shoplabel" builds the header and "shoplist" fills or extends the list. The fields
 * page, labelids and sortDesc are shared by every request; the header callbacks and the change
 * event reset them and reload from page 1.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CourseSubjectActivity;
import com.telnenix.legal.activity.circle.bean.CircleThemeBean;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.ShopInfoBean;
import com.telnenix.legal.bean.ShopLabelBean;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.provider.GoodsListProvider;
import com.telnenix.legal.provider.ShopBannerProvider;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from both presenters as their view, and from the label/sort header as its
 * listener.
 */
public class ShopFragment extends BaseHeaderFragment<MultiplePresenter> implements CourseBlockContract.CourseBlockView<String>
        , shopContract.ShowViewContract<String>, ShopBannerProvider.shopBannerListener {
    private CourseBlockPresenter mCourseBlockPresenter;
    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are created and assigned here, so getData, getLabel and getShopListData
        // can only run after the base class has called createPresenter.
        MultiplePresenter multiplePresenter=new MultiplePresenter(this);
        mCourseBlockPresenter=new CourseBlockPresenter();
        mShopPresenter=new ShopPresenter();
        multiplePresenter.addPresenter(mCourseBlockPresenter);
        multiplePresenter.addPresenter(mShopPresenter);
        return multiplePresenter;
    }
    public static ShopFragment newInstance() {
        // The Bundle is empty, so the getString calls in initData return null for "id" and "text".
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Index of the selected theme in circleThemeBeans, passed to the theme picker so it can open
     * on that entry.
     */
    private int themePosition;
    /**
     * Stays an empty list until a "coursetheme" reply arrives, so opening the theme picker before
     * that passes no themes.
     */
    private List<CircleThemeBean> circleThemeBeans=new ArrayList<>();
    @Override
    public void initData(HeaderFooterAdapter adapter) {
        id = getArguments().getString("id");
        text = getArguments().getString("text");
        // Turns on both pull-to-refresh and load-more; each then reaches getData or
        // getShopListData.
        setPullDownRefresh(true);
        setPullUpRefresh(true);
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        getChangeData();
        // Tapping the empty-state image starts a refresh, which goes through onRefreshData to
        // getData.
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefresh.autoRefresh();
            }
        });
    }
    public void getChangeData(){
        // Bound to this fragment's lifecycle. Every value posted under this key reloads labels
        // and goods from page 1, with no label or sort filter.
        LiveEventBus.get(LiveDataConfiguration.ShopChangeValueKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                page=1;
                labelids="0";
                sortDesc="";
                getData();
            }
        });
    }
    @Override
    protected void setAdapterRegister(Context mContext, RecyclerView mRecycleView, HeaderFooterAdapter mAdapter) {
        // Only list rows are registered here; the label header is registered each time a
        // "shoplabel" reply arrives.
        mAdapter.register(ShopInfoBean.DataBean.class, new GoodsListProvider(mContext));
    }
    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }
    @Override
    protected void onRefreshData() {
        getData();
    }
    String id;
    String text;
    /**
     * With a saved theme id, the labels and the current page of goods are requested at once.
     * Without one, only the theme list is requested, and the goods load later from
     * onCourseBlockSuccess.
     */
    public void getData(){
        if(SPUtils.get(mContext,"cShopId","")!=null&&!"".equals(SPUtils.get(mContext,"cShopId",""))){
            getLabel(SPUtils.get(mContext,"cShopId","")+"");
            getShopListData();
        }else {
            mCourseBlockPresenter.getThemeList();
        }
    }
    /**
     * The reply comes back through onShopSuccess under the name "shoplabel".
     */
    public void getLabel(String id){
        HttpParams httpParams=new HttpParams();
        httpParams.put("id",id+"");
        mShopPresenter.getShopLabelData(httpParams);
    }
    /**
     * Sends theme_id from the saved theme, the page field, label_id (left out when labelids is
     * empty) and sort. The reply comes back through onShopSuccess under the name "shoplist".
     */
    public void getShopListData(){
        HttpParams httpParams=new HttpParams();
        httpParams.put("theme_id",SPUtils.get(mContext,"cShopId","")+"");
        httpParams.put("page",page+"");
        if(!TextUtils.isEmpty(labelids)){
            httpParams.put("label_id",""+labelids);
        }
       // An empty sort becomes a JSON object whose sales_volume, sort_price and good_comment_count
       // keys all map to empty strings. It is stored back into sortDesc, so later pages reuse it
       // until a change event or the header sets it again.
       if(TextUtils.isEmpty(sortDesc)){
           JSONObject mObject=new JSONObject();
           mObject.put("sales_volume","");
           mObject.put("sort_price","");
           mObject.put("good_comment_count","");
           sortDesc=mObject.toString();
       }
        httpParams.put("sort",""+sortDesc);
        mShopPresenter.getShopDataList(httpParams);
    }
    @Override
    protected void onLoadMoreData(int page) {
        getShopListData();
    }
    @Override
    protected void onLoadHeader() {

    }

    @Override
    public void onCourseBlockSuccess(String response) {
        org.json.JSONObject obj = null;
        try {
            obj = new org.json.JSONObject(response);
            if (obj.optString("name").equals("coursetheme")) {
                Gson gson = new Gson();
                circleThemeBeans = gson.fromJson(obj.optString("value"), new TypeToken<List<CircleThemeBean>>() {}.getType());
                // Only the first theme with selected == 1 is used. If none is selected, nothing is
                // saved or loaded, and the refresh indicator is finished here.
                boolean found=false;
                for (int i=0;i<circleThemeBeans.size();i++){
                    if(1==circleThemeBeans.get(i).getSelected()){
                        // Once the id is saved, later getData calls skip the theme request and
                        // load the shop directly.
                        SPUtils.put(mContext,"cShopId",circleThemeBeans.get(i).getId()+"");
                        SPUtils.put(mContext,"cShopName",circleThemeBeans.get(i).getTitle()+"");
                        themePosition=i;
                        getLabel(circleThemeBeans.get(i).getId()+"");
                        getShopListData();
                        found=true;
                        break;
                    }
                }
                if(!found){
                    mRefresh.finishRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private ShopPresenter mShopPresenter;
    public String sortDesc="";
    public String labelids="0";
    private ShopLabelBean mShopLabelBean;
    @Override
    public void onShopSuccess(String response) {
        org.json.JSONObject obj = null;
        try {
            obj = new org.json.JSONObject(response);
            if (obj.optString("name").equals("shoplabel")) {
                Gson gson = new Gson();
                mShopLabelBean=gson.fromJson(obj.optString("value"),ShopLabelBean.class);
                // Marks as selected only the first label whose id equals labelids. With the
                // default "0", a label with label_id 0 is marked; if no label matches, none is.
                if(mShopLabelBean.getData()!=null&&mShopLabelBean.getData().size()>0){
                    for (int i=0;i<mShopLabelBean.getData().size();i++){
                        if(labelids.equals(""+mShopLabelBean.getData().get(i).getLabel_id())){
                            mShopLabelBean.getData().get(i).setIsSelected(1);
                            break;
                        }
                    }
                }
                //标签筛选
                mAdapter.registerHeader(mShopLabelBean,new ShopBannerProvider(getActivity(),ShopFragment.this));
            }else if(obj.optString("name").equals("shoplist")){
                ShopInfoBean shopInfoBean = new Gson().fromJson(obj.optString("value"), ShopInfoBean.class);
                // Page 1 replaces the list and decides whether the empty image shows; later pages
                // only append.
                if (page == 1) {
                    mRefresh.finishRefresh();
                    mAdapter.clearDatas();
                    if (shopInfoBean.getData() != null && shopInfoBean.getData().size() > 0) {
                        emptydataimg.setVisibility(View.GONE);
                        mAdapter.addDatas(shopInfoBean.getData());
                    } else {
                        mAdapter.notifyDataSetChanged();
                        emptydataimg.setImageResource(R.drawable.emptydataimg);
                        emptydataimg.setVisibility(View.VISIBLE);
                    }
                    mRecycleView.scheduleLayoutAnimation();
                } else {
                    if (shopInfoBean.getData() != null && shopInfoBean.getData().size() > 0) {
                        mRefresh.finishLoadMore();
                        // The size before appending is where the new rows start. For example, 20
                        // rows plus 10 new ones gives startPos 20, so the animation covers rows 20
                        // to 29.
                        int startPos= mAdapter.getDatas().size();
                        mAdapter.addDatas(shopInfoBean.getData());
                        mRecycleView.scheduleLayoutAnimation();
                        mAnimorAddSize(startPos);
                    } else {
                        // An empty later page stops load-more for good, until a refresh or filter
                        // change starts again at page 1.
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shopBannerSortMethod(String sortDesc, String labelids) {
        this.sortDesc=sortDesc;
        this.labelids=labelids;
        page=1;
        getShopListData();
    }

    @Override
    public void shopThemeMethod() {
        Intent intent=new Intent(getActivity(), CourseSubjectActivity.class);
        intent.putExtra("themePosition",themePosition);
        intent.putExtra("list", (Serializable) circleThemeBeans);
        intent.putExtra("isShop",true);
        startActivity(intent);
    }
}
