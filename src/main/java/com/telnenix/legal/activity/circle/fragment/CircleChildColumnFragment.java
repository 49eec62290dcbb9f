/*
 * Shows one group of selectable child entries in a list and reports selection changes to the rest
 * of the app. The presenter fetches the groups for the parent id passed in at creation. The reply
 * marks as selected any child whose id matches the list handed in with that id, and the adapter
 * renders the result under a hint header. Each tap toggles a child's is_Select flag and posts that
 * child on an event bus, while a second bus key supplies the flag that blocks new selections.
 */
package com.telnenix.legal.activity.circle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.adapter.CirclePushColumnContentAdapter;
import com.telnenix.legal.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleChildColumnFragment extends BaseMvpFragment<CircleBlockPresenter>implements CircleBlockContract.CircleBlockView<CircleChildColumnBean> {

    /**
     * Starts empty and is handed to the adapter; onCircleBlockSuccess replaces this reference with
     * the server list, and the click handler reads the field, so taps index the latest list.
     */
    private List<CircleChildColumnBean.DataBean> dataList = new ArrayList<>();
    /**
     * Children chosen before this fragment opened, read from the arguments; only their ids are
     * used, to pre-mark matching children.
     */
    private List<CircleChildColumnBean.DataBean.ChildrenBean> listValue = new ArrayList<>();
    /**
     * Index from the arguments; 0 picks the first header text, any other value the second.
     */
    private int position;
    private RecyclerView rechild;
    private CirclePushColumnContentAdapter adapter;

    private CircleBlockPresenter mCircleBlockPresenter;
    @Override
    protected CircleBlockPresenter createPresenter() {
        return mCircleBlockPresenter=new CircleBlockPresenter();
    }

    public static CircleChildColumnFragment newInstance(int position, String id, List<CircleChildColumnBean.DataBean.ChildrenBean> list) {
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putInt("position",position);
        // The cast throws ClassCastException unless the list's runtime class implements
        // Serializable, as ArrayList does.
        args.putSerializable("list", (Serializable) list);
        CircleChildColumnFragment fragment = new CircleChildColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {

        listValue= (List<CircleChildColumnBean.DataBean.ChildrenBean>) getArguments().getSerializable("list");
        position=getArguments().getInt("position");
        rechild = (RecyclerView) holder.get(R.id.rechild);
        rechild.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CirclePushColumnContentAdapter(dataList);
        rechild.setAdapter(adapter);
        TextView textView=new TextView(getActivity());
        textView.setTextSize(12);
        textView.setLineSpacing(3,1);
        // 24dp converted to pixels for the current screen, applied left, top and right with no
        // bottom padding.
        int padding=ScreenUtil.getPxByDp(getActivity(), 24);
        textView.setPadding(padding,padding,padding,0);
        textView.setTextColor(Color.parseColor("#7C7C7C"));
        if (position==0){
            textView.setText(Html.fromHtml("提示: 英语、政治、数学等公共课复习，及其他与专业无关的话题请选择公共版块，<font color='#FF4133'>选择正确的版块可以提高帖子的活跃度。</font>"));

        }else {

            textView.setText(Html.fromHtml("提示: 专业课备考、志愿填报、复试调剂等与专业相关的话题请选择专业版块，<font color='#FF4133'>选择正确的版块可以提高帖子的活跃度。</font>"));

        }
        adapter.addHeaderView(textView);
        // Sends the request now; the list stays empty until onCircleBlockSuccess runs.
        getData();

        adapter.setmCircleBlockChildClickIml(new CirclePushColumnContentAdapter.CircleBlockChildClickIml() {
            @Override
            public void onClick(int position, int positionChild) {

                // Deselecting is always allowed; only turning a child on is blocked while
                // limitReached is true, and a blocked tap returns before anything is redrawn or
                // posted.
                if (dataList.get(position).getChildren().get(positionChild).getIs_Select()==1){
                    dataList.get(position).getChildren().get(positionChild).setIs_Select(0);
                }else {

                    if (limitReached) {
                        ToastUtil.toastShortMessage("最多选择3个版块");
                        return;
                    } else {

                        dataList.get(position).getChildren().get(positionChild).setIs_Select(1);
                    }
                }
                adapter.notifyDataSetChanged();
                // Posted on both select and deselect, so receivers must read is_Select to tell
                // which happened.
                putValueData(dataList.get(position).getChildren().get(positionChild));
            }
        });

        getNum();
    }

    /**
     * Written only by the event-bus observer in getNum; true means no further child may be
     * selected here.
     */
    private boolean limitReached;
    public void getNum() {

        // The observer is bound to this fragment's lifecycle. Until a value arrives, limitReached
        // stays false and selection is not limited.
        LiveEventBus.get(LiveDataConfiguration.CircleNumValueKey, Boolean.class).observe(CircleChildColumnFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                limitReached = data;
            }
        });
    }



    public void putValueData(CircleChildColumnBean.DataBean.ChildrenBean data) {
        // Posts the toggled child under CirclePutValueKey for observers of that key.
        LiveEventBus.get(LiveDataConfiguration.CirclePutValueKey).post(data);
    }

    public void getData(){
        HttpParams httpParams=new HttpParams();
        // String concatenation turns a missing id argument into the text "null" rather than
        // failing.
        httpParams.put("pid",""+getArguments().getString("id"));
        // Read via SPUtils under key cThemeId with an empty-string default; the reply arrives in
        // onCircleBlockSuccess.
        httpParams.put("theme_id",""+ SPUtils.get(mContext,"cThemeId",""));
        mCircleBlockPresenter.getCircleChildtBlockData(httpParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_child;
    }

    @Override
    public void onCircleBlockSuccess(CircleChildColumnBean circleBlockColumnBean) {
        dataList=circleBlockColumnBean.getData();
        // A null or empty reply leaves the adapter showing its previous list.
        if(dataList !=null && dataList.size()>0){
            if(listValue !=null && listValue.size()>0){
                // Marks every child whose id equals any preselected id, e.g. preselected ids [5]
                // and a group with child ids [3, 5] set is_Select to 1 on the child with id 5;
                // flags already set in the reply are never cleared here.
                for(int j = 0; j< listValue.size(); j++){
                    for(int i = 0; i<dataList.size(); i++){
                        if(dataList.get(i).getChildren()!=null && dataList.get(i).getChildren().size()>0){
                            for(int k=0;k<dataList.get(i).getChildren().size();k++){
                                if(listValue.get(j).getId()==dataList.get(i).getChildren().get(k).getId()){
                                    dataList.get(i).getChildren().get(k).setIs_Select(1);
                                }
                            }
                        }


                    }
                }
            }

            adapter.setList(dataList);
        }

    }

    @Override
    public void onError(String message) {

    }
}
