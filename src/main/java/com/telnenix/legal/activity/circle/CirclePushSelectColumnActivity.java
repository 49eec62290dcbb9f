/*
 * Lets the user pick up to several child columns under a parent column and returns their ids to
 * the caller. getCircleParentBlockData asks the presenter for parent columns, and
 * onCircleBlockSuccess fills the left list and loads a CircleChildColumnFragment for the first
 * parent. Tapping another parent swaps in a new child fragment for it. Child picks come back over
 * LiveEventBus into listValue, which is shared with every child fragment and drives the
 * selected-blocks label. The push button sends the chosen ids back with RESULT_OK.
 */
package com.telnenix.legal.activity.circle;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.webdemo.com.supporfragment.base.SupportFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.adapter.CirclePushColumnNameAdapter;
import com.telnenix.legal.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.legal.activity.circle.bean.CircleSelectColumnBean;
import com.telnenix.legal.activity.circle.fragment.CircleChildColumnFragment;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CirclePushSelectColumnActivity extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {
    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.rv_name)
    RecyclerView rvName;
    @BindView(R.id.blocktv)
    TextView blocktv;
    /**
     * Parent columns shown in rvName; starts empty and is replaced by the server list in
     * onCircleBlockSuccess.
     */
    private List<CircleSelectColumnBean.DataBean> dataBeanList = new ArrayList<>();
    CirclePushColumnNameAdapter mCirclePushColumnNameAdapter;
    CircleBlockPresenter mCircleBlockPresenter;
    /**
     * Child columns picked so far, across all parents; handed to each child fragment and kept in
     * step by the observer in putValue.
     */
    private List<CircleChildColumnBean.DataBean.ChildrenBean> listValue = new ArrayList<>();

    @Override
    public void initView() {
        rvName.setLayoutManager(new LinearLayoutManager(CirclePushSelectColumnActivity.this));
        mCirclePushColumnNameAdapter = new CirclePushColumnNameAdapter(dataBeanList);
        rvName.setAdapter(mCirclePushColumnNameAdapter);
        mCirclePushColumnNameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards taps before the server list has arrived, when dataBeanList is still the
                // empty initial list.
                if (dataBeanList != null && dataBeanList.size() > 0) {
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        // Clears every parent's flag so exactly one row is marked selected after
                        // the tap.
                        dataBeanList.get(i).setIs_Select(0);
                    }
                    dataBeanList.get(position).setIs_Select(1);
                    mCirclePushColumnNameAdapter.notifyDataSetChanged();
                    // The parent id goes to the fragment as a string, and the shared listValue
                    // goes with it so the new fragment sees earlier picks.
                    CircleChildColumnFragment mChildColumnFragment = CircleChildColumnFragment.newInstance(position, dataBeanList.get(position).getId() + "", listValue);
                    switchContentFragment(mChildColumnFragment);
                }
            }
        });
    }


    public void switchContentFragment(CircleChildColumnFragment fragment) {

        // Replaces the child fragment currently shown; if none was loaded, because the server
        // returned no parents, the tap changes nothing.
        SupportFragment currentFragment = findFragment(CircleChildColumnFragment.class);
        if (currentFragment != null) {
            currentFragment.replaceFragment(fragment, false);
        }
    }

    @Override
    public void initData() {
        // Starts the parent-column request, then subscribes to child selections.
        getCircleParentBlockData();
        putValue();
    }

    /**
     * 获取父版块列表
     */
    public void getCircleParentBlockData() {
        HttpParams params = new HttpParams();
        mCircleBlockPresenter.getCircleParentBlockData(params);
    }

    /**
     * Receives String events on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_push_select_column;
    }

    @OnClick({R.id.backview, R.id.tv_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.tv_push:
                // Blocks returning with nothing chosen and shows a short toast asking the user to
                // pick a block.
                if (listValue.size() == 0) {
                    ToastUtil.toastShortMessage("请选择版块");
                    return;
                }
                List<String> mListCid = new ArrayList<>();
                if (listValue != null && listValue.size() > 0) {
                    for (int i = 0; i < listValue.size(); i++) {
                        mListCid.add(listValue.get(i).getId() + "");
                    }
                }
                Intent intent = new Intent(CirclePushSelectColumnActivity.this, CirclePushActivity.class);
                // The list prints as "[12, 34]", and the substring strips the brackets, so the
                // caller gets "12, 34".
                intent.putExtra("cid", mListCid.toString().substring(1, mListCid.toString().length() - 1)
                        +"");
                // Requires the launching intent to carry extras; the bodys value is handed back to
                // the caller with the ids.
                intent.putExtra("bodys", getIntent().getExtras().getString("bodys")+"");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected CircleBlockPresenter createPresenter() {
        // Keeps the presenter in a field so getCircleParentBlockData can call it.
        mCircleBlockPresenter = new CircleBlockPresenter();
        return mCircleBlockPresenter;
    }


    @Override
    public void onCircleBlockSuccess(String resultObj) {
        CircleSelectColumnBean mCircleParentBlockBean = new Gson().fromJson(resultObj, CircleSelectColumnBean.class);
        // On an empty or missing data list, nothing is shown and no child fragment is loaded.
        if (mCircleParentBlockBean.getData() != null && mCircleParentBlockBean.getData().size() > 0) {
            dataBeanList = mCircleParentBlockBean.getData();
            // Marks the first parent selected to match the child fragment loaded for it below.
            dataBeanList.get(0).setIs_Select(1);
            mCirclePushColumnNameAdapter.setList(dataBeanList);
            CircleChildColumnFragment mChildColumnFragment = CircleChildColumnFragment.newInstance(0, mCircleParentBlockBean.getData().get(0).getId() + "", listValue);
            // Puts the first child fragment into R.id.chidfragment; later parent taps replace it
            // through switchContentFragment.
            loadRootFragment(R.id.chidfragment, mChildColumnFragment, false,false);
        }
    }


    @Override
    public void onError(String str_msg) {
        ToastUtil.toastShortMessage(str_msg);
    }

    /**
     * Observes child selection changes, tied to this activity's lifecycle.
     */
    public void putValue() {
        LiveEventBus
                .get(LiveDataConfiguration.CirclePutValueKey,
                        CircleChildColumnBean.DataBean.ChildrenBean.class)
                .observe(this, new Observer<CircleChildColumnBean.DataBean.ChildrenBean>() {
                    @Override
                    public void onChanged(CircleChildColumnBean.DataBean.ChildrenBean childrenBean) {
                        // A flag of 0 means the child was deselected; any other value is treated
                        // as a new pick.
                        if (childrenBean.getIs_Select() == 0) {
                            // Posts false on every deselection, so listeners learn the count is
                            // now below the limit.
                            LiveEventBus.get(LiveDataConfiguration.CircleNumValueKey).post(false);
                            for (Iterator<CircleChildColumnBean.DataBean.ChildrenBean> iterator = listValue.iterator(); iterator.hasNext(); ) {
                                CircleChildColumnBean.DataBean.ChildrenBean selected = iterator.next();
                                // Matches by id rather than by object, so a deselect event
                                // carrying a different instance still removes the stored entry.
                                if (selected.getId() == childrenBean.getId()) {
                                    iterator.remove();
                                }
                            }
                        } else {
                            listValue.add(childrenBean);
                            // Posts true only when the count reaches exactly 3, for example on the
                            // third pick.
                            if (listValue.size() == 3) {
                                LiveEventBus.get(LiveDataConfiguration.CircleNumValueKey).post(true);
                            }
                        }
                        // Refreshes the label after every add or remove.
                        showBlockData();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        LiveEventBus
                .get(LiveDataConfiguration.CircleNumValueKey,
                        Boolean.class)
                .removeObserver(new Observer<Boolean>() {

                    @Override
                    public void onChanged(Boolean aBoolean) {

                    }
                });
        super.onDestroy();
    }

    /**
     * Writes the picked titles after the label prefix. With no picks, only the prefix is shown.
     */
    public void showBlockData() {
        if (listValue.size() == 0) {
            blocktv.setText("已选版块：");
        } else {
            List<String> blocks = new ArrayList<>();
            // Both branches produce the same list of titles; streams are only used on Android N
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                blocks = listValue.stream().map(CircleChildColumnBean.DataBean.ChildrenBean::getTitle).collect(Collectors.toList());
            } else {
                for (int i = 0; i < listValue.size(); i++) {
                    blocks.add(listValue.get(i).getTitle());
                }
            }
            // The brackets are stripped from the list text, so titles A and B display as "A, B".
            blocktv.setText("已选版块：" + blocks.toString().substring(1, blocks.toString().length() - 1));
        }
    }
}
