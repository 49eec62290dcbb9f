/*
 * Centered popup that shows a caller-supplied list of labels as flowing chips and lets the user
 * toggle them, with at most two chosen at a time. The list is held by reference, so each toggle
 * edits the caller's own objects: the selection flag and count change in place, the chips are
 * redrawn, and the whole list is passed to the BiaoqianInterface. A user_label of "1" marks a
 * chosen label; any other value counts as unchosen.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.utils.FlowLayoutManager;
import com.telnenix.legal.utils.SpaceItemDecoration;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.util.Utils;
import com.telnenix.legal.utils.interfaceIml.BiaoqianInterface;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class LabelPopWindow extends CenterPopupView {
    private Context context;
    /**
     * Shared with the caller and changed by item clicks; adapter positions map one to one onto
     * this list.
     */
    private List<BiaoqianBeab.DataBean>labels;
    private BiaoqianInterface mBiaoqianInterface;
    private  RecyclerView recycleid;
    private ImageView chose;

    public LabelPopWindow(@NonNull Context context, List<BiaoqianBeab.DataBean> labels,BiaoqianInterface biaoqianInterface) {
        super(context);
        this.context=context;
        this.labels=labels;
        this.mBiaoqianInterface = biaoqianInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.acitivity_baioqain;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        recycleid=findViewById(R.id.recycleid);
        chose=findViewById(R.id.chose);

        chose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
       // Adds a 5 dp gap, converted to pixels for the current screen, between chips before the
       // flow layout is attached.
       recycleid.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(context,5)));
        recycleid.setLayoutManager(flowLayoutManager);
        BaseQuickAdapter<BiaoqianBeab.DataBean,BaseViewHolder>adapter=new BaseQuickAdapter<BiaoqianBeab.DataBean,BaseViewHolder>(R.layout.layout_biaoqian_view,labels) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, BiaoqianBeab.DataBean s) {
                TextView view=baseViewHolder.getView(R.id.textviw);

                // Chosen chips are drawn selected with white text and always show their count,
                // even when it is zero.
                if (s.getUser_label().equals("1")){
                    view.setSelected(true);
                    view.setTextColor(context.getResources().getColor(R.color.white));
                    view.setText(s.getLabel()+" "+s.getCount());
                }else {
                    view.setSelected(false);
                    if (s.getCount()>0){
                        // Unchosen chips with a positive count: positions 0 to 2 use black text
                        // and later ones use the label colour, so only the first three stand out.
                        if (baseViewHolder.getAdapterPosition()>2){
                            view.setTextColor(context.getResources().getColor(R.color.biaoqiancolor));
                        }else {
                            view.setTextColor(context.getResources().getColor(R.color.black));
                        }
                                view.setText(s.getLabel()+" "+s.getCount());
                    }else {
                       view. setTextColor(context.getResources().getColor(R.color.biaoqiancolor));
                       view.setText(s.getLabel());
                    }
                }

            }
        };
        recycleid.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // count is a local copy, so the decrement and increment below write the new value
                // back through setCount.
                int count=labels.get(position).getCount();
                if (labels.get(position).getUser_label().equals("1")){
                    // Deselecting lowers the count by one but never below zero; e.g. 0 stays 0 and
                    // 3 becomes 2.
                    if (count>0){
                        labels.get(position).setCount(--count);
                    }
                    labels.get(position).setUser_label("0");
                }else {
                    // at most two labels may be selected at once
                    int selectedCount=0;
                    for (int i=0;i<labels.size();i++){
                        if (labels.get(i).getUser_label().equals("1")){
                            selectedCount++;
                        }
                    }
                    // The whole list is scanned on each tap; with two already chosen, tapping a
                    // third only shows a toast and returns, leaving the data unchanged and the
                    // listener uncalled.
                    if (selectedCount>=2){
                        ToastUtil.toastShortMessage("最多选择两个");
                        return;
                    }
                    labels.get(position).setCount(++count);
                    labels.get(position).setUser_label("1");
                }

                // Redraws every chip, since a toggle changes the tapped chip's text and colour.
                adapter.notifyDataSetChanged();
                // The second argument is always false from this popup.
                mBiaoqianInterface.mBiaoianLinster(labels,false);
            }
        });


    }

    
}
