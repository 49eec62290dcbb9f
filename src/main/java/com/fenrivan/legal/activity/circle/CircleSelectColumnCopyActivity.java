/*
 * Screen where the user arranges the forum blocks of the current theme. initData asks
 * CirclePresenter for the block list of the theme id stored under "cThemeId". onReceive parses the
 * "blockList" reply into one section in blockList, which the first adapter row shows as a
 * draggable list. Saving, through onSave or the back text, sends the dragged order as comma-joined
 * ids via changeBlock, and the "changeBlock" reply closes the screen. removeColumn and
 * toggleSelect edit the section lists in place and then redraw. onError shows the message and
 * closes.
 */
package com.fenrivan.legal.activity.circle;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.f.g_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.circle.adapter.CircleColumnEmptyAdapter;
import com.fenrivan.legal.activity.circle.adapter.CircleColumnMainAdapter;
import com.fenrivan.legal.activity.circle.adapter.CircleMyColumnDraggableAdapter;
import com.fenrivan.legal.activity.circle.adapter.CircleSeleteColumnAdapter;
import com.fenrivan.legal.activity.circle.bean.CircleBlockBean;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.bean.SubDataConversionBean;
import com.fenrivan.legal.http.callback.DataCallback.CircleView;
import com.fenrivan.legal.http.presenter.CirclePresenter;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 自定义版块
 */
public class CircleSelectColumnCopyActivity extends BaseMvpActivity<CirclePresenter> implements CircleView<String> {
    private TextView backView, titleView;
    public RecyclerView recyclerView;
    public CircleBlockAdapter blockAdapter;
    /**
     * Position found by containsBlock, meaningful only right after it returned true.
     */
    int foundIndex;
    /**
     * Section 0 is shown as the chosen, draggable list. Any later section renders as a pool of
     * blocks that can be added.
     */
    public List<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> blockList = new ArrayList<>();
    private CirclePresenter presenter;
    /**
     * Cap on the number of blocks in section 0. At exactly this count, unselected blocks turn gray
     * and taps on them are refused.
     */
    private int maxSelectCount = 100;
    /**
     * Labels "版块1" to "版块3", shown by CircleColumnEmptyAdapter in the first row.
     */
    private List<String> columnNames = new ArrayList<>(); //名字

    @Override
    public void onSave() {

        // The order is submitted before the base handling runs. The screen closes only when the
        // changeBlock reply or an error arrives.
        submitBlockSort();
        super.onSave();
    }

    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.back_view);
        titleView = findViewById(R.id.title);
        titleView.setText("自定义论坛");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back does not finish directly: it submits the order, and onReceive or onError
                // closes the screen.
                submitBlockSort();

            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        blockAdapter = new CircleBlockAdapter(blockList);

        recyclerView.setAdapter(blockAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_list_law;
    }



    @Override
    protected CirclePresenter createPresenter() {

        return presenter = new CirclePresenter();
    }

    private void submitBlockSort() {

        // Reads the order from the drag adapter, so it reflects the user's drags rather than the
        // order the server sent.
        List<CircleBlockBean.DataBean.MajorBean> tmpChangeList = blockAdapter.dragAdapter.getData();
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", ""+SpUtils.get(context, "cThemeId", ""));
        if (tmpChangeList != null && tmpChangeList.size() > 0) {
            String block_sort = "";
            // For ids 4, 9 and 2, the loop builds "4,9,2," with a trailing comma.
            for (int i = 0; i < tmpChangeList.size(); i++) {
                block_sort += tmpChangeList.get(i).getId() + ",";
            }
            if (block_sort.length() <= 0) {
                httpParams.put("block_sort", "");
            } else {
                // Drops the last character, so "4,9,2," is sent as "4,9,2".
                httpParams.put("block_sort", "" + block_sort.substring(0, block_sort.length() - 1));
            }

        }else {
            // A null or empty list sends an empty block_sort.
            httpParams.put("block_sort", "");
        }

        presenter.changeBlock(httpParams);
    }

    @Override
    public void initData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", ""+SpUtils.get(context, "cThemeId", ""));
        presenter.loadBlockList(httpParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {


    }

    /**
     * Linear scan that stops at the first block with a matching id and leaves its position in
     * foundIndex. For ids [3,8,5] and id 8, it returns true with foundIndex 1. On a miss,
     * foundIndex ends equal to the list size.
     */
    public boolean containsBlock(int id, List<CircleBlockBean.DataBean.MajorBean> list) {
        foundIndex = 0;

        for (CircleBlockBean.DataBean.MajorBean object : list) {
            if (object.getId() == id) {
                return true;
            }
            foundIndex += 1;
        }
        return false;
    }


    @Override
    public void onReceive(String data) {

        try {


            JSONObject jsonObject = new JSONObject(data);

            // Responses are told apart by "name": "blockList" fills the screen and "changeBlock"
            // confirms the save. A parse exception is reported and leaves the screen unchanged.
            if (jsonObject.optString("name").equals("blockList")) {

                // Rebuilt on every load so repeated replies do not pile up labels.
                columnNames.clear();
                for (int i = 0; i < 3; i++) {

                    columnNames.add("版块" + (i + 1));

                }

                // Cleared so that a reload replaces the section instead of adding a second one.
                blockList.clear();

                // "value" is itself a JSON string, and its "data" array is parsed by Gson into the
                // block list.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("value"));
                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> chooseBean = new SubDataConversionBean<>();
                chooseBean.setTitle("论坛版块管理");
                chooseBean.setDec("按住拖动可调整顺序");
                chooseBean.setDataList(new Gson().fromJson(jsonObject1.optString("data"), new TypeToken<List<CircleBlockBean.DataBean.MajorBean>>() {
                }.getType()));

                blockList.add(chooseBean);
                blockAdapter.F0(blockList);

            } else if (new JSONObject(data).optString("name").equals("changeBlock")) {

                // A confirmed save ends the screen; nothing is reloaded here.
                LiveEventBus.get("UserData", String.class).d("");
                finish();

            }

        } catch (Exception e) {
            // Any parse or cast failure in either branch only shows a toast and leaves the screen
            // as it was.
            ToastUtils.showShortToast("数据加载失败");
        }

    }

    /**
     * index is a position in section 0's list. After the entry is removed, any entry with the same
     * id in any section gets is_select 0, so it shows as addable again in the pool. For example,
     * removing index 1 from [4,7,2] drops id 7 and clears the flag on every id-7 entry.
     */
    public void removeColumn(int index) {


        int blockId = blockList.get(0).getDataList().get(index).getId();
        blockList.get(0).getDataList().remove(index);

        for (int i = 0; i < blockList.size(); i++) {

            if (blockList.get(i).getDataList().size() > 0) {
                for (int a = 0; a < blockList.get(i).getDataList().size(); a++) {
                    if (blockList.get(i).getDataList().get(a).getId() == blockId) {
                        blockList.get(i).getDataList().get(a).setIs_select(0);
                    }
                }
            }
        }

        blockAdapter.notifyDataSetChanged();

    }


    /**
     * 切换版块的选中状态
     */
    public void toggleSelect(int parentIndex, int index) {

        if (blockList.get(parentIndex).getDataList().get(index).getIs_select() == 1) {
            blockList.get(parentIndex).getDataList().get(index).setIs_select(0);
        } else {
            blockList.get(parentIndex).getDataList().get(index).setIs_select(1);
        }

        if (blockList.get(0).getDataList() != null && blockList.get(0).getDataList().size() > 0) {
            if (containsBlock(blockList.get(parentIndex).getDataList().get(index).getId(), blockList.get(0).getDataList())) {
                // remove(Object) drops the first element equal to the one at foundIndex.
                blockList.get(0).getDataList().remove(blockList.get(0).getDataList().get(foundIndex));

            } else {

                blockList.get(0).getDataList().add(blockList.get(parentIndex).getDataList().get(index));
            }

        } else {
            // With section 0 empty or null-free but sized zero, the tapped block is simply
            // appended without a search.
            blockList.get(0).getDataList().add(blockList.get(parentIndex).getDataList().get(index));

        }

        blockAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(String msg) {
        // Any request failure, a failed save included, shows the message and closes the screen
        // without retrying.
        ToastUtils.showShortToast(msg);
        finish();
    }


    /**
     * Binds each section row. The row at position 0 shows the column labels and the removable
     * chosen blocks, and any other row shows the selectable pool with its cap handling.
     */
    public class CircleBlockAdapter extends CircleColumnMainAdapter<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> {

        public CircleBlockAdapter(List<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> data) {
            super(data);

        }

        @Override
        protected void convert(@NotNull final BaseViewHolder holder, @NotNull SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> item) {
            super.convert(holder, item);
            TextView desView = holder.getView(R.id.tv_sub_title);
            TextView titleView = holder.getView(R.id.tv_title);
            RecyclerView dragRecyclerView = holder.getView(R.id.rv_tans_item);
            titleView.setText(item.title);
            desView.setText(item.getDec());


            // The row's binding position decides its role, so the chosen list must stay at index 0
            // of blockList.
            if (holder.getBindingAdapterPosition() == 0) {
                //拖动版块
                dragRecyclerView.setVisibility(View.VISIBLE);

                CircleColumnEmptyAdapter tagAdapter = new CircleColumnEmptyAdapter(columnNames);

                dragRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                dragRecyclerView.setAdapter(tagAdapter);

                //绑定已选版块的条目
                dragAdapter.setOnConvertListener(new CircleMyColumnDraggableAdapter.OnConvertListener<CircleBlockBean.DataBean.MajorBean>() {
                    @Override
                    public void onConvert(BaseViewHolder baseViewHolder, CircleBlockBean.DataBean.MajorBean majorBean) {

                        ImageView ivDelete = baseViewHolder.getView(R.id.iv_delete_column);
                        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
                        tvContent.setText(majorBean.getTitle());
                            ivDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Passes the row's current position, read at click time so it
                                    // stays right after drags. removeColumn treats it as an index
                                    // into section 0's list.
                                    removeColumn(baseViewHolder.getBindingAdapterPosition());

                                }
                            });

                    }


                });

                //设置数据
                dragAdapter.F0(item.getDataList());


            } else {
                //可添加版块
                dragRecyclerView.setVisibility(View.GONE);

                selectAdapter.setOnConvertListener(new CircleSeleteColumnAdapter.OnConvertListener<CircleBlockBean.DataBean.MajorBean>() {
                    @Override
                    public void onConvert(BaseViewHolder baseViewHolder, CircleBlockBean.DataBean.MajorBean majorBean) {

                        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
                        tvContent.setText(majorBean.getTitle());

                        // Selected blocks are hidden in the pool because they already appear in
                        // the chosen list.
                        if (majorBean.getIs_select() == 1) {

                            tvContent.setBackgroundResource(R.drawable.fefbe7_5_f8d930_1);
                            tvContent.setTextColor(Color.parseColor("#ff010101"));
                            tvContent.setVisibility(View.GONE);

                        } else {
                            tvContent.setVisibility(View.VISIBLE);
                            // The gray style marks that the cap is reached. With maxSelectCount
                            // 100, it applies only when exactly 100 blocks are chosen.
                            if (blockList.get(0).getDataList().size() == maxSelectCount) {
                                tvContent.setBackgroundResource(R.drawable.shape_column_gray);
                                tvContent.setTextColor(Color.parseColor("#ffBABABA"));

                            } else {
                                tvContent.setBackgroundResource(R.drawable.ffffff_5_999999_1);
                                tvContent.setTextColor(Color.parseColor("#ff010101"));

                            }

                        }


                    }


                });


                //设置数据
                selectAdapter.F0(item.getDataList());
                selectAdapter.d(new g_2() {
                    @Override
                    public void a(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                        // At the cap, a tap on an unselected block shows a toast and stops. A tap
                        // on a selected block still goes through, so it can be deselected.
                        if (blockList.get(0).getDataList().size() == maxSelectCount) {
                            if (blockList.get(holder.getBindingAdapterPosition()).getDataList().get(position).getIs_select() == 0) {

                                ToastUtils.showShortToast("最多选择" + maxSelectCount + "个版块");
                                return;
                            }


                        }


                        // The holder's position picks the section, and position picks the block
                        // within it.
                        toggleSelect(holder.getBindingAdapterPosition(), position);

                    }
                });


            }


        }


    }
}
