package com.telnenix.legal.activity.questionsheet.estimater.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.QuestionNewListBean;

import java.util.List;

/**
 * The answer sheet of a handed-in mock exam (SubQuestionMainActivity's dialog): one numbered cell
 * per question, green when answered right, red when answered wrong, grey when not answered. The
 * host handles the taps (its handler shows the page).
 */
public class QuestListAdapter extends BaseAdapter {

    private final Context context;
    private List<QuestionNewListBean.QuestionBean> questions;
    private final Handler handler;
    private final int type;

    public QuestListAdapter(Context context, List<QuestionNewListBean.QuestionBean> questions, Handler handler, int type) {
        this.context = context;
        this.questions = questions;
        this.handler = handler;
        this.type = type;
    }

    /** Shows another list (all questions, or only the wrong ones). */
    public void updateData(List<QuestionNewListBean.QuestionBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_questlist_item, parent, false);
        }
        TextView num = convertView.findViewById(R.id.num);
        num.setText(String.valueOf(position + 1));
        QuestionNewListBean.QuestionBean.UserAnswerBean answer = questions.get(position).getUser_answer();
        if (answer == null || answer.getAnswer() == null || answer.getAnswer().isEmpty()) {
            num.setBackgroundResource(R.drawable.exam_sheet_unanswered);
        } else if ("1".equals(answer.getIs_right())) {
            num.setBackgroundResource(R.drawable.exam_sheet_right);
        } else {
            num.setBackgroundResource(R.drawable.exam_sheet_wrong);
        }
        return convertView;
    }
}
