/*
 * Shows an answer sheet as a bottom popup, with a list of EnglishQuestionSheetBean rows drawn by
 * AnswerSheetAdapter. The hideCommit flag picks both the list header layout and whether the commit
 * text is visible. The constructor stores the list and the flag, E builds the views from them, and
 * the delete icon is the only click the popup handles.
 */
package com.fenrivan.legal.activity.english.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.e_2;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.fenrivan.legal.activity.english.adapter.AnswerSheetAdapter;
import com.fenrivan.legal.bean.EnglishQuestionSheetBean;

import java.util.List;

public class PopAnswerSheet extends BottomPopupView implements View.OnClickListener {

    private ImageView deleteIcon;
    private List<EnglishQuestionSheetBean> questions;
    private boolean hideCommit = false;
    VerticalRecyclerView recyclerView;
    private TextView commitText;

    public PopAnswerSheet(@NonNull Context context, boolean hideCommit, List<EnglishQuestionSheetBean> questions) {
        super(context);
        this.hideCommit = hideCommit;
        // The list is passed to the adapter as given in E.
        this.questions = questions;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_answer_sheet_law;
    }

    @Override
    protected void E() {
        // Looks up the views, sets a vertical linear layout, attaches the adapter and chooses the
        // header by hideCommit.
        super.E();
        deleteIcon = findViewById(R.id.iv_delete);
        commitText = findViewById(R.id.tv_commit_answer);
        deleteIcon.setOnClickListener(this::onClick);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<EnglishQuestionSheetBean, BaseViewHolder> adapter = new AnswerSheetAdapter(questions);
        View headerView = null;
        if (hideCommit) {
            commitText.setVisibility(GONE);
            // The header is inflated with no parent, so a parent's layout params are not applied
            // to its root.
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_answer_sheet_law, null);
        } else {
            commitText.setVisibility(VISIBLE);
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_pop_answer_sheet_law, null);
        }
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void I() {
        super.I();
    }

    @Override
    protected void G() {
    }

    @Override
    protected int getMaxHeight() {
        // The height cap is computed on each call from three e_2 values: v for the context minus w
        // and t.
        int statusBarHeight = e_2.w();
        int bottom = com.lxj.xpopup.util.e_2.t();
        return e_2.v(getContext()) - statusBarHeight - bottom;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if (v.getId() == R.id.iv_delete) {
            O();
        }
    }

}
