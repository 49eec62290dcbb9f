/*
 * Lists the sentences of a text with their translations and lets the user agree with, oppose or
 * comment on each one. convert renders the sentence as plain text, picks the agree and oppose
 * icons from the item's userHandle, and wires the click handlers. The two vote handlers change
 * userHandle and the counts in the adapter's data, report the new state and row position through
 * TranslateListener, and redraw the whole list. Tapping the comment count, the sentence or the
 * translation opens CommentListActivity for that item, with the sid given at construction.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.activity.english.pop.TranslateListener;
import com.fenrivan.legal.bean.EnglishMakingsSplitBean;
import com.fenrivan.legal.utils.StringUtil;
import com.fenrivan.legal.view.CustomTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OriginalTranslateAdapter extends BaseQuickAdapter<EnglishMakingsSplitBean.DataDTO, BaseViewHolder> {
    /**
     * Receives every vote change as a row position plus the new state: agree, oppose or cancel.
     */
    private TranslateListener listener;
    /**
     * Forwarded unchanged to CommentListActivity in every comment intent.
     */
    private String sid="";
    public OriginalTranslateAdapter(String sid,@Nullable List<EnglishMakingsSplitBean.DataDTO> data, TranslateListener listener) {
        super(R.layout.item_original_text_translate_law, data);
        this.listener = listener;
        this.sid=sid;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishMakingsSplitBean.DataDTO item) {
        TextView tv_content_translate = holder.getView(R.id.tv_content_translate);
        TextView tv_praise = holder.getView(R.id.tv_praise);
        TextView tv_opposition = holder.getView(R.id.tv_opposition);
        TextView tv_comment = holder.getView(R.id.tv_comment);
        CustomTextView customtextview = holder.getView(R.id.customtextview);
        // Html.fromHtml parses the formatted sentence and toString drops the styling, so
        // CustomTextView receives plain text.
        customtextview.setText(Html.fromHtml(StringUtil.formatHtml(item.getSentence())).toString());

        tv_content_translate.setText(item.getTranslation());
        Drawable drawable_praise;
        Drawable drawable_ppposition;
        // There are three icon states. agree highlights the praise icon, oppose highlights the
        // opposition icon, and any other value, such as cancel, shows both plain. userHandle must
        // not be null, because equals is called on it.
        if (item.getUserHandle().equals("agree")) {
            drawable_praise = getContext().getResources().getDrawable(R.mipmap.icon_english_praise_press_law);
            // setCompoundDrawables draws with the bounds already set on each drawable, so each one
            // is sized to its minimum dimensions before it is attached.
            drawable_praise.setBounds(0, 0, drawable_praise.getMinimumWidth(), drawable_praise.getMinimumHeight());

             drawable_ppposition = getContext().getResources().getDrawable(R.mipmap.icon_english_opposition_law);
            drawable_ppposition.setBounds(0, 0, drawable_ppposition.getMinimumWidth(), drawable_praise.getMinimumHeight());
        } else if (item.getUserHandle().equals("oppose")) {
            drawable_praise = getContext().getResources().getDrawable(R.mipmap.icon_english_praise_law);
            drawable_praise.setBounds(0, 0, drawable_praise.getMinimumWidth(), drawable_praise.getMinimumHeight());

            drawable_ppposition = getContext().getResources().getDrawable(R.mipmap.icon_english_opposition_press_law);
            drawable_ppposition.setBounds(0, 0, drawable_ppposition.getMinimumWidth(), drawable_praise.getMinimumHeight());
        } else {
            drawable_praise = getContext().getResources().getDrawable(R.mipmap.icon_english_praise_law);
            drawable_praise.setBounds(0, 0, drawable_praise.getMinimumWidth(), drawable_praise.getMinimumHeight());

            drawable_ppposition = getContext().getResources().getDrawable(R.mipmap.icon_english_opposition_law);
            drawable_ppposition.setBounds(0, 0, drawable_ppposition.getMinimumWidth(), drawable_praise.getMinimumHeight());
        }


        tv_praise.setCompoundDrawables(drawable_praise, null, null, null);
        tv_opposition.setCompoundDrawables(drawable_ppposition, null, null, null);

        // Counts are joined to an empty string, because an int passed to setText would be treated
        // as a resource id.
        tv_praise.setText("" + item.getAgreeCount());
        tv_opposition.setText("" + item.getOpposeCount());
        tv_comment.setText(item.getCommentCount() + "");


        // Agree and oppose are exclusive. While the row is opposed, a praise tap does nothing, so
        // the user must cancel the opposition first. Otherwise the tap toggles between agree and
        // cancel: agree with 5 agrees becomes cancel with 4, and the count never drops below 0.
        tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUserHandle().equals("oppose")) {
                    return;
                } else if (item.getUserHandle().equals("agree")) {
                    //点赞取消功能
                    getData().get(holder.getAdapterPosition()).setUserHandle("cancel");
                    if (item.getAgreeCount() > 0) {
                        getData().get(holder.getAdapterPosition()).setAgreeCount(item.getAgreeCount() - 1);
                    }
                    listener.onUserHandle(holder.getAdapterPosition(), "cancel");
                } else {
                    //点赞功能
                    getData().get(holder.getAdapterPosition()).setUserHandle("agree");
                    getData().get(holder.getAdapterPosition()).setAgreeCount(item.getAgreeCount() + 1);
                    listener.onUserHandle(holder.getAdapterPosition(), "agree");
                }
                // Rebinds every row, so the icons and counts are recomputed from the updated data.
                notifyDataSetChanged();
            }
        });
        // Mirrors the praise handler. A tap while agreed is ignored. Opposed becomes cancel, with
        // the oppose count lowered by one if it is above 0. Any other state becomes oppose, with
        // the count raised by one.
        tv_opposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUserHandle().equals("agree")) {
                    return;
                } else if (item.getUserHandle().equals("oppose")) {
                    //反对取消功能
                    getData().get(holder.getAdapterPosition()).setUserHandle("cancel");
                    if (item.getOpposeCount() > 0) {
                        getData().get(holder.getAdapterPosition()).setOpposeCount(item.getOpposeCount() - 1);
                    }
                    listener.onUserHandle(holder.getAdapterPosition(), "cancel");
                } else {
                    //反对功能
                    getData().get(holder.getAdapterPosition()).setUserHandle("oppose");
                    getData().get(holder.getAdapterPosition()).setOpposeCount(item.getOpposeCount() + 1);
                    listener.onUserHandle(holder.getAdapterPosition(), "oppose");
                }
                notifyDataSetChanged();
            }
        });

        // All three views open the same comment screen for this item.
        holder.getView(R.id.tv_comment).setOnClickListener(v -> {
            openCommentFromButton(item,v);
        });

        holder.getView(R.id.customtextview).setOnClickListener(v -> {
            openCommentFromSentence(item,v);
        });

        holder.getView(R.id.tv_content_translate).setOnClickListener(v -> {
            openCommentFromTranslation(item,v);
        });

    }

    /**
     * Passes the item itself as an extra, so putExtra only accepts it if
     * EnglishMakingsSplitBean.DataDTO is Serializable or Parcelable. obj_id is sent as a string
     * built from the id.
     */
    private void openCommentFromButton(EnglishMakingsSplitBean.DataDTO item, View v) {
        Intent intent = new Intent(getContext(), CommentListActivity.class);
        intent.putExtra("obj_id", item.getId() + "");
        intent.putExtra("module_type", "19");
        intent.putExtra("sid", sid);
        intent.putExtra("englishBean", item);
        intent.putExtra("flag", 14);
        // NEW_TASK lets the start succeed even when the adapter's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Builds the same intent as openCommentFromButton, with the same extras in a different order.
     */
    private void openCommentFromSentence(EnglishMakingsSplitBean.DataDTO item, View v) {
        Intent intent = new Intent(getContext(), CommentListActivity.class);
        intent.putExtra("obj_id", item.getId() + "");
        intent.putExtra("module_type", "19");
        intent.putExtra("englishBean", item);
        intent.putExtra("sid", sid);
        intent.putExtra("flag", 14);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Same intent again, opened by a tap on the translation text.
     */
    private void openCommentFromTranslation(EnglishMakingsSplitBean.DataDTO item, View v) {
        Intent intent = new Intent(getContext(), CommentListActivity.class);
        intent.putExtra("obj_id", item.getId() + "");
        intent.putExtra("module_type", "19");
        intent.putExtra("englishBean", item);
        intent.putExtra("sid", sid);
        intent.putExtra("flag", 14);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
