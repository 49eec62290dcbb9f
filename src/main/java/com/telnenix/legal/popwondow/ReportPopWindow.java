/*
 * Bottom sheet that lists five fixed report reasons in a ListView through a CommAdapter. Tapping a
 * row dismisses the sheet and passes that reason's 1-based position, as a string, to the listener
 * set with setmReportListener. The cancel button only dismisses. onCreate fills the list through
 * getDataList before building the adapter on it.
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

public class ReportPopWindow extends BottomPopupView {
    private TextView tv_txt, tv_txt_bioaji, quxiao;
    private ListView listview;
    private CommAdapter<String> mComAdapter;
    /**
     * Shared with the adapter. getDataList clears it before adding, so calling it again does not
     * duplicate rows.
     */
    private List<String> mLists = new ArrayList<>();
    private Context mContext;


    public ReportPopWindow(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_txt = findViewById(R.id.tv_txt);
        tv_txt_bioaji = findViewById(R.id.tv_txt_bioaji);
        listview = findViewById(R.id.listview);
        quxiao = findViewById(R.id.quxiao);


        getDataList();
        mComAdapter = new CommAdapter<String>(mLists, mContext, R.layout.layout_report_item) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                // The adapter gives each row only its reason text.
                viewHolder.setText(R.id.reporttxt, item.toString());


            }
        };


        listview.setAdapter(mComAdapter);

        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Position 2 (the third reason) is reported as "3". The listener is read at tap
                // time, so it can be set at any point before the user taps.
                mReportListener.mReportListener((position + 1) + "");

            }
        });


    }


    /**
     * The order of these adds fixes the ID each reason reports.
     */
    public void getDataList() {
        mLists.clear();
        mLists.add("复制解析或复制评论的言论");
        mLists.add("MARK、马克等标记性言论");
        mLists.add("无意义言论、垃圾言论");
        mLists.add("广告、色情、反动、人身攻击的言论");
        mLists.add("错误的、误导性的言论");

    }

    private ReportListener mReportListener;

    public ReportListener getmReportListener() {
        return mReportListener;
    }

    public void setmReportListener(ReportListener mReportListener) {
        this.mReportListener = mReportListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_popwindow;
    }

    public interface ReportListener {
        void mReportListener(String mID);
    }

}
