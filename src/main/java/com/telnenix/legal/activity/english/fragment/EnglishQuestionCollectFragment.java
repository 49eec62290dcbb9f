/*
 * Shows a vertical list in a RecyclerView with a gray divider between rows. The rows come from an
 * adapter built in initViews over the stringList field, which holds six entries.
 */
package com.telnenix.legal.activity.english.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.EnglishQuestionCollectAdapter;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EnglishQuestionCollectFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EnglishQuestionCollectAdapter englishQuestionCollectAdapter;
    private List<String> stringList = new ArrayList<>();

    public EnglishQuestionCollectFragment() {
    }

    /**
     * Attaches an empty argument Bundle, so getArguments on the returned fragment gives a Bundle
     * rather than null, although nothing is read from it.
     */
    public static EnglishQuestionCollectFragment newInstance() {
        Bundle args = new Bundle();
        EnglishQuestionCollectFragment fragment = new EnglishQuestionCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_collect;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // The divider uses the host activity as its Context, so initViews must run while the
        // fragment is attached. The gray drawable replaces the decoration's default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.alivc_common_rv_divider_gray_vertical));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // LinearLayoutManager lays rows out vertically by default, which matches the VERTICAL
        // divider orientation above.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // stringList is a field, so every call to initViews resets it to six entries before the
        // adapter is built.
        stringList.clear();
        stringList.add("");
        stringList.add("");
        stringList.add("");
        stringList.add("");
        stringList.add("");
        stringList.add("");
        // The adapter is created anew on each initViews call, over the list that was just
        // refilled.
        englishQuestionCollectAdapter = new EnglishQuestionCollectAdapter(stringList);
        recyclerView.setAdapter(englishQuestionCollectAdapter);
    }
}
