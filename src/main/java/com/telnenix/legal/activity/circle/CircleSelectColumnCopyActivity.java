/*
 * Lets the user build their own list of forum blocks for the theme whose id is stored under
 * cThemeId. initData requests the block data. onCircleBlockSuccess turns a blockList reply into
 * three groups in cList: index 0 holds the user's own blocks, and indexes 1 and 2 are the common
 * and major pools to pick from. Taps in the pools go through updataData, and delete taps in group
 * 0 go through upDeleteData; both keep the is_select marks and group 0 in step before redrawing.
 * Leaving the screen sends the chosen order through getCustomBlock, and a changeBlock reply posts
 * on UserData and closes the screen.
 */
package com.telnenix.legal.activity.circle;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.adapter.CircleColumnEmptyAdapter;
import com.telnenix.legal.activity.circle.adapter.CircleColumnMainAdapter;
import com.telnenix.legal.activity.circle.adapter.CircleMyColumnDraggableAdapter;
import com.telnenix.legal.activity.circle.adapter.CircleSeleteColumnAdapter;
import com.telnenix.legal.activity.circle.bean.CircleBlockBean;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.SubDataConversionBean;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the view side of CircleBlockContract: the presenter hands each reply over as a JSON
 * string with name and value fields, and onCircleBlockSuccess tells them apart by name.
 */
public class CircleSelectColumnCopyActivity extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {
    private TextView back_view;
    private TextView title;
    public RecyclerView recyclerView;
    public CircleBlockAdapter adapter;
    /**
     * Group list behind the outer adapter. A group is known by its position here, so group 0 must
     * stay first: the adapter, updataData and upDeleteData all treat index 0 as the user's own
     * blocks.
     */
    public List<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> cList = new ArrayList<>();
    private CircleBlockPresenter mPresenter;
    /**
     * Most blocks group 0 may hold. At this size, unselected pool items turn gray and a tap on
     * them only shows a toast.
     */
    private int columnCount = 100;

    /**
     * 占位数据
     **/
    private List<String> lists = new ArrayList<>();


    @Override
    protected CircleBlockPresenter createPresenter() {
        // Kept in a field as well as returned, so the activity can call the presenter's request
        // methods directly.
        mPresenter = new CircleBlockPresenter();
        return mPresenter;
    }

    @Override
    public void initView() {
        back_view = findViewById(R.id.back_view);
        title = findViewById(R.id.title);
        title.setText("自定义论坛");
        // The back arrow only sends the update; the screen closes when the changeBlock reply
        // reaches onCircleBlockSuccess.
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出时把最新的版块更新到专题上
                getCustomBlock();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty and is filled once the blockList reply is parsed.
        adapter = new CircleBlockAdapter(cList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        HttpParams httpParams = new HttpParams();
        //theme_id	number，专题id
        httpParams.put("theme_id", SPUtils.get(mContext, "cThemeId", "") + "");
        mPresenter.getCircleBlockData(httpParams);


    }

    /**
     * Scratch index shared with updataData: hasData writes it and updataData reads it straight
     * after, so the two calls must stay back to back.
     */
    int matchIndex;

    /**
     * 删除
     **/
    public void upDeleteData(int position) {
        // The id is read before the removal, since removing shifts the later entries. The position
        // counts within group 0's list, as reported by the draggable row.
        int id = cList.get(0).getDataList().get(position).getId();
        cList.get(0).getDataList().remove(position);
        // Each entry with that id in any group is unmarked, so the block shows again as a pickable
        // item in its pool. Example: deleting block 12 from group 0 sets is_select to 0 on block
        // 12 in the common group.
        for (int i = 0; i < cList.size(); i++) {
            if (cList.get(i).getDataList().size() > 0) {
                for (int j = 0; j < cList.get(i).getDataList().size(); j++) {
                    if (cList.get(i).getDataList().get(j).getId() == id) {
                        cList.get(i).getDataList().get(j).setIs_select(0);
                    }
                }
            }
        }


        adapter.notifyDataSetChanged();

    }

    /**
     * 根据点击事件 更新第一个条目数据
     **/
    public void updataData(int groupPosition, int childPositon) {

        // The pool item's mark is flipped before group 0 changes, so the redraw below shows the
        // new state.
        if (cList.get(groupPosition).getDataList().get(childPositon).getIs_select() == 1) {
            cList.get(groupPosition).getDataList().get(childPositon).setIs_select(0);
        } else {
            cList.get(groupPosition).getDataList().get(childPositon).setIs_select(1);
        }

        //先判断cList.get(0).getDataList().
        if (cList.get(0).getDataList() == null || cList.get(0).getDataList().size() <= 0) {
            // An empty group 0 simply takes the tapped item.
            cList.get(0).getDataList().add(cList.get(groupPosition).getDataList().get(childPositon));
        } else {
            // On a match, hasData leaves the matching index in matchIndex, so this removes the
            // group 0 entry with the same id.
            if (hasData(cList.get(groupPosition).getDataList().get(childPositon).getId(), cList.get(0).getDataList())) {
                // Example: group 0 holds ids [3, 7] and block 7 is tapped. hasData stops with
                // matchIndex 1, that entry is removed, and [3] is left.
                cList.get(0).getDataList().remove(cList.get(0).getDataList().get(matchIndex));
            } else {
                // A block not yet in group 0 is appended at the end, so it lands last in the
                // user's order: tapping block 4 with [3, 7] gives [3, 7, 4].
                cList.get(0).getDataList().add(cList.get(groupPosition).getDataList().get(childPositon));
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Returns true at the first entry whose id matches, with matchIndex set to that index. On a
     * miss, matchIndex ends equal to the list size.
     */
    public boolean hasData(int id, List<CircleBlockBean.DataBean.MajorBean> mDatas) {
        // Reset on each call, so a value left over from an earlier search cannot carry into this
        // one.
        matchIndex = 0;
        for (CircleBlockBean.DataBean.MajorBean block : mDatas) {
            if (block.getId() == id) {
                return true;
            }
            matchIndex++;
        }
        return false;
    }

    @Override
    public void onCircleBlockSuccess(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // Replies are told apart by their name field; a reply with any other name falls
            // through both branches and is ignored.
            if (jsonObject.optString("name").equals("blockList")) {
                String jsonData = jsonObject.optString("value");
                // Three placeholder labels feed the empty-slot list drawn under group 0.
                lists.clear();
                //占位
                for (int i = 0; i < 3; i++) {
                    lists.add("版块" + (i + 1));

                }
                //根据json来规划数据
                cList.clear();
                // A parse failure here, or a missing data object further down, lands in the catch
                // below and shows a toast.
                CircleBlockBean circleBlockBean = new Gson().fromJson(jsonData, CircleBlockBean.class);


                //第一个item
                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> myGroup = new SubDataConversionBean();
                myGroup.setTitle("我的版块");
                myGroup.setDec("按住拖动可调整顺序");
                // A missing custom list becomes an empty one, so later taps can still add to group
                // 0.
                myGroup.setDataList(circleBlockBean.getData().getCustom() != null ? circleBlockBean.getData().getCustom() : new ArrayList<CircleBlockBean.DataBean.MajorBean>());

                // Group 0 goes in first, because the adapter and the edit methods find it at index
                // 0.
                cList.add(myGroup);

                //第二个item
                //由于每次获取推荐数据之后 是否在自定义都会有区别 所以要用标记 is_select判断
                if (circleBlockBean.getData().getCustom() != null && circleBlockBean.getData().getCustom().size() > 0) {
                    // Each custom block with pid 1 or 2 is marked selected and put back into its
                    // pool (pid 1 into common, pid 2 into major) as the same object, so a mark
                    // changed in one list is seen in the other. Blocks with any other pid stay
                    // only in group 0.
                    for (int i = 0; i < circleBlockBean.getData().getCustom().size(); i++) {
                        if (1 == circleBlockBean.getData().getCustom().get(i).getPid()) {
                            circleBlockBean.getData().getCustom().get(i).setIs_select(1);
                            circleBlockBean.getData().getCommon().add(circleBlockBean.getData().getCustom().get(i));
                        } else if (2 == circleBlockBean.getData().getCustom().get(i).getPid()) {
                            circleBlockBean.getData().getCustom().get(i).setIs_select(1);
                            circleBlockBean.getData().getMajor().add(circleBlockBean.getData().getCustom().get(i));
                        }
                    }
                }

                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> commonGroup = new SubDataConversionBean();
                commonGroup.setTitle("公共版块");

                commonGroup.setDec("点击添加至我的版块");

                commonGroup.setDataList(circleBlockBean.getData().getCommon());


                cList.add(commonGroup);

                //第三个item

                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> majorGroup = new SubDataConversionBean();
                majorGroup.setTitle("专业版块");
                majorGroup.setDec("点击添加至我的版块");

                majorGroup.setDataList(circleBlockBean.getData().getMajor());

                // The groups are added in the order 0, 1, 2, and the row adapter's position check
                // depends on that order.
                cList.add(majorGroup);


                // Hands the rebuilt groups to the adapter so all three rows are redrawn.
                adapter.setList(cList);
            } else if (jsonObject.optString("name").equals("changeBlock")) {
                // A changeBlock reply answers getCustomBlock: an empty string is posted on the
                // UserData key and the screen closes.
                LiveEventBus.get("UserData", String.class).post("");
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and any exception thrown while building the groups end here with a
            // short toast; the screen stays open.
            ToastUtil.toastShortMessage("数据加载失败");
        }
    }

    @Override
    public void onError(String error) {
        ToastUtil.toastShortMessage(error);
        // The error text is shown and the screen closes, whichever request failed.
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        //退出时把最新的版块更新到专题上
        getCustomBlock();

        // The save request goes out before the base back handling runs.
        super.onBackPressedSupport();
    }

    private void getCustomBlock() {
        // The draggable adapter's current data keeps the order the user dragged the blocks into,
        // and that order becomes block_sort.
        List<CircleBlockBean.DataBean.MajorBean> majorBeans = adapter.recyclerViewDraggableAdapter.getData();
        HttpParams httpParams = new HttpParams();
        //theme_id	number，专题id
        httpParams.put("theme_id", SPUtils.get(mContext, "cThemeId", "") + "");

        if (majorBeans != null && majorBeans.size() > 0) {
            String ids = "";
            // Only entries marked is_select 1 are joined. Example: with ids 5 and 9 selected, ids
            // becomes "5,9," and the trailing comma is cut below, leaving "5,9".
            for (int i = 0; i < majorBeans.size(); i++) {
                if (!"".equals(majorBeans.get(i).getId())) {
                    if (1 == majorBeans.get(i).getIs_select()) {
                        ids += majorBeans.get(i).getId() + ",";
                    }
                }

            }
            // An empty block_sort is sent both when no entry is marked and when group 0 is empty.
            if (ids.length() <= 0) {
                httpParams.put("block_sort", "");
            } else {
                httpParams.put("block_sort", ids.substring(0, ids.length() - 1));
            }


        } else {
            httpParams.put("block_sort", "");
        }
        mPresenter.getCustomBlock(httpParams);
    }


    /**
     * Outer adapter with one row per group. The base class supplies recyclerViewDraggableAdapter
     * and recyclerViewChildAdapter, which fill each row's inner list.
     */
    public class CircleBlockAdapter extends CircleColumnMainAdapter<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> {


        public CircleBlockAdapter(List<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> item) {
            super.convert(helper, item);
            TextView tv_sub_title = helper.getView(R.id.tv_sub_title);
            TextView tv_title = helper.getView(R.id.tv_title);
            RecyclerView rv_tans_item = helper.getView(R.id.rv_tans_item);

            tv_title.setText(item.title);
            tv_sub_title.setText(item.getDec());
            //判断是否是第一个item
            if (helper.getAdapterPosition() == 0) {
                // Only the row at position 0 gets the placeholder slot list and the draggable
                // adapter with delete buttons.
                rv_tans_item.setVisibility(View.VISIBLE);
                CircleColumnEmptyAdapter adapter = new CircleColumnEmptyAdapter(lists);


                rv_tans_item.setLayoutManager(new LinearLayoutManager(CircleSelectColumnCopyActivity.this.mContext));
                rv_tans_item.setAdapter(adapter);

                recyclerViewDraggableAdapter.setDraggInterIml(new CircleMyColumnDraggableAdapter.DraggInterIml<CircleBlockBean.DataBean.MajorBean>() {
                    @Override
                    public void convert(BaseViewHolder holder, CircleBlockBean.DataBean.MajorBean item) {
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_delete_column);
                        TextView textView = (TextView) holder.getView(R.id.tv_content);
                        textView.setText(item.getTitle());
                        // The delete icon is shown on every block in group 0.
                        imageView.setVisibility(View.VISIBLE);
                        //添加删除按钮
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击删除地一项中的数据
                                upDeleteData(holder.getAdapterPosition());
                            }
                        });

                    }
                });
                // Bound to group 0's own data list, the same list that upDeleteData edits by
                // position.
                recyclerViewDraggableAdapter.setList(item.getDataList());

            } else {
                //rv_tans_item 设置不可见
                rv_tans_item.setVisibility(View.GONE);
                // In the pool rows a selected block's text is hidden, so blocks already in group 0
                // drop out of view in their pool.
                recyclerViewChildAdapter.setSelectInterIml(new CircleSeleteColumnAdapter.SelectInterIml<CircleBlockBean.DataBean.MajorBean>() {
                    @Override
                    public void convert(BaseViewHolder holder, CircleBlockBean.DataBean.MajorBean dataItem) {
                        TextView textView = (TextView) holder.getView(R.id.tv_content);
                        textView.setText(dataItem.getTitle());
                        if (dataItem.getIs_select() == 1) {//选中
                            textView.setBackgroundResource(R.drawable.fefbe7_5_f8d930_1);
                            textView.setTextColor(Color.parseColor("#ff010101"));
                            textView.setVisibility(View.GONE);

                        } else {//没选中
                            textView.setVisibility(View.VISIBLE);
                            // When group 0 is full, unselected blocks turn gray to show that no
                            // more can be added.
                            if (cList.get(0).getDataList().size() == columnCount) {
                                textView.setBackgroundResource(R.drawable.shape_column_gray);
                                textView.setTextColor(Color.parseColor("#ffBABABA"));
                            } else {
                                textView.setBackgroundResource(R.drawable.ffffff_5_999999_1);
                                textView.setTextColor(Color.parseColor("#ff010101"));
                            }
                        }
                    }
                });
                recyclerViewChildAdapter.setList(item.getDataList());

                recyclerViewChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int dataPosition) {
                        // A new pick is refused only when group 0 is full and the tapped block is
                        // unselected, so deselecting still works at the cap. The group index is
                        // read from the outer row's position at tap time.
                        if (cList.get(0).getDataList().size() == columnCount && cList.get(helper.getAdapterPosition()).getDataList().get(dataPosition).getIs_select() == 0) {
                            ToastUtil.toastShortMessage("最多选择" + columnCount + "个版块");
                            return;
                        }

                        //选中和添加上去的判断
                        updataData(helper.getAdapterPosition(), dataPosition);
                    }
                });

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


}
