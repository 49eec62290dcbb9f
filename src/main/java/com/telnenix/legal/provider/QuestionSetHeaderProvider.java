/*
 * Binds a search-box header and sends the keyboard search action down a path chosen by the mode
 * stored in the value field. Mode 0 passes the text, even when empty, to QuestionSetSeachListener;
 * mode 2 passes it only when non-empty. Any other mode opens MoreTiDanActivity with the keyword,
 * also only when non-empty. The bound String item only sets the box's starting text.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class QuestionSetHeaderProvider extends BaseViewProvider<String> {

    public QuestionSetSeachListener mQuestionSetSeachListener;
    /**
     * Search mode (0, 2 or other). The onBindView parameter of the same name is the bound text and
     * hides this field, so the listener reads QuestionSetHeaderProvider.this.value.
     */
    public int value;

    public QuestionSetHeaderProvider(Context context, int value, QuestionSetSeachListener mQuestionSetSeachListener) {
        super(context, R.layout.layout_seach_provider);
        this.value = value;
        this.mQuestionSetSeachListener = mQuestionSetSeachListener;

    }


    @Override
    public void onBindView(RecyclerViewHolder holder, String value, int position) {
        final EditText ed_search = (EditText) holder.get(R.id.ed_search);
        // The literal text "null" is treated like an empty string: the box shows the hint instead
        // of that text.
        if (value.equals("null")||"".equals(value)){
            ed_search.setHint("搜索考试科目名称或代码");
        }else {
            ed_search.setText(value);
        }
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed with true. Other actions return
                // false, so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before acting on the query.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (QuestionSetHeaderProvider.this.value == 2) {
                        if ((ed_search.getText().toString()).equals("")) {
                            ToastUtil.toastShortMessage("请输入搜索内容！");
                            return true;
                        }
                        mQuestionSetSeachListener.mQuestionSetSeachIml(ed_search.getText().toString());
                    } else if (QuestionSetHeaderProvider.this.value == 0) {
                        mQuestionSetSeachListener.mQuestionSetSeachIml(ed_search.getText().toString());
                    } else {
                        if ((ed_search.getText().toString()).equals("")) {
                            ToastUtil.toastShortMessage("请输入搜索内容！");
                            return true;
                        }
                        // An empty c_id means a search that is not tied to any category; the
                        // keyword travels in keyvalue.
                        Intent i = new Intent(mContext, MoreTiDanActivity.class);
                        i.putExtra("c_id", "");
                        i.putExtra("titleLabel", "搜索题单");
                        i.putExtra("keyvalue", ed_search.getText().toString());
                        mContext.startActivity(i);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, String o, int position) {

    }

    public QuestionSetSeachListener getmQuestionSetSeachListener() {
        return mQuestionSetSeachListener;
    }

    public QuestionSetHeaderProvider setmQuestionSetSeachListener(QuestionSetSeachListener mQuestionSetSeachListener) {
        this.mQuestionSetSeachListener = mQuestionSetSeachListener;
        return this;
    }

    //搜索
    public interface QuestionSetSeachListener {
        void mQuestionSetSeachIml(String titleStr);
    }
}
