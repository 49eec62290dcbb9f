/*
 * Shows a bottom-sheet popup that lists answer-sheet entries in a vertical recycler view, with a
 * close icon. The constructor only stores the mode flag and the list. onCreate then wires the
 * views, builds the adapter from that list and picks the header layout and commit-button
 * visibility by the flag. getMaxHeight caps the sheet to the screen height minus the system bars.
 */
package com.telnenix.legal.activity.english.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.AnswerSheetAdapter;
import com.telnenix.legal.bean.EnglishQuestionSheetBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.List;

public class PopAnswerSheet extends BottomPopupView implements View.OnClickListener {
    private ImageView iv_delete;
    private boolean isResult=false;
    VerticalRecyclerView recyclerView;
    private TextView tv_commit_answer;
    private List<EnglishQuestionSheetBean> englishQuestionSheetBeanList;

    @Override
    public void onClick(View view) {
        // Only the close icon's id is acted on; clicks from any other view are ignored.
        if (view.getId() == R.id.iv_delete) {
            smartDismiss();
        }
    }

    public PopAnswerSheet(Context context, boolean isResult, List<EnglishQuestionSheetBean> englishQuestionSheetBeanList) {
        super(context);
        this.isResult = isResult;
        this.englishQuestionSheetBeanList = englishQuestionSheetBeanList;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        iv_delete = findViewById(R.id.iv_delete);
        tv_commit_answer = findViewById(R.id.tv_commit_answer);
        iv_delete.setOnClickListener(this::onClick);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The stored list is handed to the adapter as is, so it must be set before the popup is
        // created.
        AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(englishQuestionSheetBeanList);
        View view;
        // In result mode the commit button is hidden and the result header is used; otherwise the
        // button shows with the other header.
        if (isResult) {
            tv_commit_answer.setVisibility(GONE);
            view = LayoutInflater.from(getContext()).inflate(R.layout.header_answer_sheet, null);
        } else {
            tv_commit_answer.setVisibility(VISIBLE);
            view = LayoutInflater.from(getContext()).inflate(R.layout.header_pop_answer_sheet, null);
        }
        answerSheetAdapter.setHeaderView(view);
        recyclerView.setAdapter(answerSheetAdapter);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_answer_sheet;
    }

    @Override
    protected int getMaxHeight() {
        // For example, a 2000 px screen with a 60 px status bar and a 120 px navigation bar gives
        // a maximum of 1820 px.
        int statusBarHeight = XPopupUtils.getStatusBarHeight();
        int navHeight = XPopupUtils.getNavBarHeight();
        int height = XPopupUtils.getScreenHeight(getContext());
        return height - statusBarHeight - navHeight;
    }
}
