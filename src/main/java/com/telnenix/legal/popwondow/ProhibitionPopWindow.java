/*
 * Bottom popup that lists five mute or ban durations. Picking one closes the popup and sends a day
 * count as a string to the listener, which must be set with setmProhibitionListener before the
 * user picks.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言
 */
public class ProhibitionPopWindow extends BottomPopupView  {
    private ListView listview;
    private TextView quxiao;
    private CommAdapter<String> mCommAdapter;
    /**
     * Filled by getDataList; the order of the entries must match the position-to-days switch in
     * onItemClick.
     */
    private List<String> mListstrs = new ArrayList<>();
    private Context mContext;
    private ProhibitionListener mProhibitionListener;



    public ProhibitionPopWindow(Context mContext) {
        super(mContext);
        this.mContext=mContext;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_prohibition_popwindow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        listview=findViewById(R.id.listview);
        quxiao=findViewById(R.id.quxiao);
        // The list is filled before the adapter is built, so the first draw already shows all five
        // entries.
        getDataList();
        mCommAdapter=new CommAdapter<String>(mListstrs,mContext,R.layout.layout_report_item) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.reporttxt,s.toString());
            }
        };
        listview.setAdapter(mCommAdapter);
        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();
                String days="";
                switch (position){
                    case 0:
                        days="-1";
                        break;
                    case 1:
                        days="1";
                        break;
                    case 2:
                        days="3";
                        break;
                    case 3:
                        days="7";
                        break;
                    case 4:
                        days="30";
                        break;
                }
                // There is no null check, so a tap with no listener set throws
                // NullPointerException.
                mProhibitionListener.mProhibitionListener(days);
            }
        });
    }

    /**
     * Clears the list before adding, so calling it again does not duplicate the five entries.
     */
    public void getDataList() {
        mListstrs.clear();
        mListstrs.add("永久封禁");
        mListstrs.add("禁言1天");
        mListstrs.add("禁言3天");
        mListstrs.add("禁言7天");
        mListstrs.add("禁言30天");
    }

    public ProhibitionListener getmProhibitionListener() {
        return mProhibitionListener;
    }

    public void setmProhibitionListener(ProhibitionListener mProhibitionListener) {
        this.mProhibitionListener = mProhibitionListener;
    }

    public interface ProhibitionListener{
        void mProhibitionListener(String days);
    }
}
