/*
 * Builds a horizontal banner of question-bank shortcuts from one QuestionBannerBean. Each entry
 * becomes an equal-width item with its name and, for the first five positions, an icon chosen by
 * index. Tapping an item first requires a logged-in user, then opens WNCQuestionActivity with a
 * "type" extra chosen by the item's index. For sid "2" or "3", the second item opens
 * EnglishCollectActivity instead, and no sid or is_year is sent. For every other sid, both are
 * added as string extras.
 */
package com.telnenix.legal.provider;

import com.telnenix.legal.activity.english.activity.EnglishCollectActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.WNCQuestionActivity;
import com.telnenix.legal.bean.QuestionBannerBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class QuestionBannerProvider extends BaseViewProvider<QuestionBannerBean> {
    public QuestionBannerProvider(Context context) {
        super(context, R.layout.layout_questionbanner_provider);
        // The context is stored in this class's own mContext field, declared below, and every
        // later use in this class reads that field.
        this.mContext = context;
    }

    private Context mContext;

    @Override
    public void onBindView(RecyclerViewHolder holder, final QuestionBannerBean bean, final int positions) {
        LinearLayout linearLayout = holder.get(R.id.bannerview);
        // The banner is rebuilt only for a non-null bean with at least one entry. Old items are
        // then removed first, so a rebind does not append a second set.
        if (bean != null && bean.getmDataBean().size() > 0) {
            linearLayout.removeAllViews();
            for (int i = 0; i < bean.getmDataBean().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_questionbanner_provider_item, null);
                TextView textView = view.findViewById(R.id.banneritem);
                textView.setText(bean.getmDataBean().get(i).getBannerName());
                Drawable drawable = null;
                // Icons depend only on position, not on the entry's data: index 0 gets wrongq, 1
                // collectionq, 2 commentq, 3 praiseq and 4 noteq, while index 5 or above gets no
                // icon.
                switch (i) {
                    case 0:
                        drawable = mContext.getResources().getDrawable(R.drawable.wrongq);
                        break;
                    case 1:
                        drawable = mContext.getResources().getDrawable(R.drawable.collectionq);
                        break;
                    case 2:
                        drawable = mContext.getResources().getDrawable(R.drawable.commentq);
                        break;
                    case 3:
                        drawable = mContext.getResources().getDrawable(R.drawable.praiseq);
                        break;
                    case 4:
                        drawable = mContext.getResources().getDrawable(R.drawable.noteq);
                        break;
                }
                if (drawable != null) {
                    // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                    // intrinsic width and height before it is placed above the text.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    textView.setCompoundDrawables(null, drawable, null, null);
                }
                // The loop index is copied into a final local so the anonymous listener can
                // capture it.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires mContext to be an Activity, and when isLoginUser
                        // returns false the tap does nothing more.
                        if (!CommonUtil.isLoginUser((Activity) mContext)) return;
                        Intent intent = new Intent();
                        intent.setClass(mContext, WNCQuestionActivity.class);
                        // sid is compared as a string, so a null sid falls into the else branch
                        // and is sent as "null" by the concatenation below.
                        if ("2".equals(bean.getSid()) || "3".equals(bean.getSid())) {
                            // Index-to-type mapping: 0 error, 1 collection, 2 comment, 3 praise, 4
                            // note; an index of 5 or more adds no type extra.
                            switch (finalI) {
                                case 0:
                                    intent.putExtra("type", "error");
                                    break;
                                case 1:
                                    // Replacing the class keeps the extras already put on this
                                    // Intent; only the target activity changes.
                                    intent.setClass(mContext, EnglishCollectActivity.class);
                                    intent.putExtra("type", "collection");
                                    break;
                                case 2:
                                    intent.putExtra("type", "comment");
                                    break;
                                case 3:
                                    intent.putExtra("type", "praise");
                                    break;
                                case 4:
                                    intent.putExtra("type", "note");
                                    break;
                            }
                        } else {
                            // Same index-to-type mapping as above, but all five indexes stay on
                            // WNCQuestionActivity.
                            switch (finalI) {
                                case 0:
                                    intent.putExtra("type", "error");
                                    break;
                                case 1:
                                    intent.putExtra("type", "collection");
                                    break;
                                case 2:
                                    intent.putExtra("type", "comment");
                                    break;
                                case 3:
                                    intent.putExtra("type", "praise");
                                    break;
                                case 4:
                                    intent.putExtra("type", "note");
                                    break;
                            }
                            intent.putExtra("sid", "" + bean.getSid());
                            // is_year is also turned into a string, so the receiver reads both sid
                            // and is_year as strings.
                            intent.putExtra("is_year", "" + bean.getIs_year());
                        }
                        mContext.startActivity(intent);
                    }
                });
                // Width 0 with weight 1.0 splits the row evenly: five items each take a fifth of
                // the width, and three take a third.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                linearLayout.addView(view);
            }
        }
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, QuestionBannerBean bean, int position) {

    }
}
