/*
 * Lists sentence pairs: each row shows the source sentence, passed through
 * StringUtil.replaceCharacter, in a CustomTextView above its plain translation. Tapping the
 * sentence opens CommentListActivity and hands it the sentence's id, text, translation and
 * interpretation as extras.
 */
package com.telnenix.legal.activity.english.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.utils.StringUtil;
import com.telnenix.legal.widget.CustomTextView;

import java.util.List;

public class OriginalTranslateAdapter extends BaseQuickAdapter<QuestionNewListBean.MakingsSplitDTO, BaseViewHolder> {


    public OriginalTranslateAdapter(List<QuestionNewListBean.MakingsSplitDTO> makingsSplit) {
        super(R.layout.item_original_text_translate, makingsSplit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionNewListBean.MakingsSplitDTO item) {
        TextView tv_content_translate = helper.getView(R.id.tv_content_translate);
        CustomTextView tv_content = helper.getView(R.id.customtextview);
        tv_content.setText(StringUtil.replaceCharacter(item.getSentence()));
        tv_content_translate.setText(item.getTranslation());

        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommentListActivity.class);
                // The id is concatenated onto an empty string so the extra is stored as a String;
                // module_type and flag are fixed values, the first a String and the second an int.
                intent.putExtra("obj_id", "" + item.getId());
                intent.putExtra("module_type", "19");
                intent.putExtra("Sentence", item.getSentence());
                intent.putExtra("Translation", item.getTranslation());
                intent.putExtra("Interpret", item.getInterpret());
                intent.putExtra("flag", 14);
                // The adapter's context need not be an Activity, and starting an activity from a
                // non-Activity context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

    }
}
