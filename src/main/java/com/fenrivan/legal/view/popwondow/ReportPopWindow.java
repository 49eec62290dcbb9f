/*
 * Bottom popup that lists five fixed report reasons in a ListView through a CommAdapter. Tapping a
 * reason calls q() and passes the row's 1-based position, as a string, to the ReportListener set
 * with setmReportListener. The cancel text only calls q(). The reason list is rebuilt in
 * getDataList each time the override of E() runs.
 */
package com.fenrivan.legal.view.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.fenrivan.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.fenrivan.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportPopWindow extends BottomPopupView {
    private Context context;
    private TextView titleView;
    private TextView subtitleView;
    private ListView listView;
    private TextView cancelButton;
    private CommAdapter<String> adapter;
    /**
     * The same list instance is handed to the adapter, so getDataList refills the adapter's data
     * in place.
     */
    private List<String> dataList = new ArrayList<>();
    private ReportListener reportListener;

    public ReportPopWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_popwindow_law;
    }

    @Override
    protected void E() {
        super.E();
        titleView = findViewById(R.id.tv_txt);
        subtitleView = findViewById(R.id.tv_txt_bioaji);
        listView = findViewById(R.id.listview);
        cancelButton = findViewById(R.id.quxiao);

        // Fills the list before the adapter is created, so the adapter starts with all five rows.
        getDataList();
        adapter = new CommAdapter<String>(dataList, context, R.layout.layout_report_item_law) {
            @Override
            protected void convert(ViewHolder holder, String model, int position) {
                // The row text is the reason string itself.
                holder.setText(R.id.reporttxt, model.toString());
            }
        };
        listView.setAdapter(adapter);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                q();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                q();
                // The reason code is the position plus one, so the third row (position 2) reports
                // "3". setmReportListener must be called before any tap, because the listener is
                // used without a check.
                reportListener.onReport((position + 1) + "");
            }
        });

    }

    /**
     * Clearing first keeps repeated calls from duplicating rows. The order of the adds fixes the
     * codes 1 to 5 that onReport receives.
     */
    public void getDataList() {
        dataList.clear();
        dataList.add("复制解析或复制评论的言论");
        dataList.add("MARK、马克等标记性言论");
        dataList.add("无意义言论、垃圾言论");
        dataList.add("广告、色情、反动、人身攻击的言论");
        dataList.add("错误的、误导性的言论");
    }

    public interface ReportListener {
        void onReport(String content);
    }

    public ReportListener getmReportListener() {
        return reportListener;
    }

    /**
     * Must be called before the popup is tapped, because onItemClick calls the listener directly.
     */
    public void setmReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }
}
