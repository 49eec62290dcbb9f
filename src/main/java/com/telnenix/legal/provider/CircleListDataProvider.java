/*
 * Binds one community list row: the time, the comment count, the title and a tap area that opens a
 * detail screen if the user passes the login check. When the item has icon images, the title loses
 * its font tags, gets red highlights on keyword matches and has each icon URL put in front of it
 * as an image span. Without icons the title is rendered as HTML. The title view's tag stores the
 * title plus the row position, and the styled title is rebuilt only when that tag changes. The
 * keyword is fixed when the provider is built, and every row uses it.
 */
package com.telnenix.legal.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.circle.ExperienceInfoActivity;
import com.telnenix.legal.activity.circle.widget.URLImageParser;
import com.telnenix.legal.bean.CircleListBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.StickerSpan;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 社区页面 两种类型的现实
 */
public class CircleListDataProvider extends BaseViewProvider<CircleListBean.DataBean> {
    /**
     * Search text given to the constructor. It is split on whitespace, and each piece is
     * highlighted separately in titles that have icons; null or empty means no highlighting.
     */
    private  String keyword;
    public CircleListDataProvider(Context context,String keyword) {
        super(context, R.layout.layout_circle_provider);
        this.keyword=keyword;

    }
    @Override
    public void onBindView(final RecyclerViewHolder helper, final CircleListBean.DataBean data, final int position) {
        TextView mtitle=(TextView)helper.get(R.id.title);
        LinearLayout mchilckview = (LinearLayout)helper.get(R.id.mchilckview);
        helper.setText(R.id.time,data.getComment_time());
        helper.setText(R.id.commnum, data.getComment_count() + "评论");
        StringBuffer stringBuffer = new StringBuffer();
        if (data.getIcon_img() != null && data.getIcon_img().size() > 0) {
            // Skips the rebuild when this view last showed the same title at the same position, so
            // spans and icon loads are not redone on a plain rebind. For example, title "A" at
            // position 3 gives the tag "A3". The tag is written only after this check.
            if (!(data.getTitle() + position).equals(mtitle.getTag())) {
                getImageData(stringBuffer.append(data.getTitle()
                                .replaceAll("<font.*?>", "")
                                .replaceAll("</font>", "")),
                        mtitle, data);
            }
        } else {
            // Rows without icons keep their font tags, which Html.fromHtml turns into styling.
            // This branch does not use the tag check and sets the text on every bind.
            mtitle.setText(Html.fromHtml(data.getTitle()));
        }
        mtitle.setTag(data.getTitle() + position);
        mchilckview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity here, so the provider must be built with an
                // Activity context or the tap throws ClassCastException. A user who is not logged
                // in gets no navigation from this handler.
                if (CommonUtil.isLoginUser((Activity)mContext)) {
                    // Type "3" opens the experience detail screen with the article id, theme id
                    // and comment count. Every other type opens the comment list with module_type
                    // "12" and flag 2.
                    if ("3".equals(data.getType())) {
                        Intent intent=new Intent(mContext, ExperienceInfoActivity.class);
                        intent.putExtra("article_id",""+data.getId());
                        intent.putExtra("theme_id",data.getTheme_id());
                        intent.putExtra("comment_count",data.getComment_count());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent=new Intent(mContext, CommentListActivity.class);
                        intent.putExtra("obj_id",""+data.getId());
                        intent.putExtra("module_type","12");
                        intent.putExtra("flag",2);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onBindRefreshView(final RecyclerViewHolder helper, final CircleListBean.DataBean data, final int position) {
    }

    /**
     * Builds the styled title in three passes. It highlights keywords on the stripped text, then
     * puts the icon markers in front, then turns each marker that holds a URL into an image span.
     */
    public void getImageData(StringBuffer str, TextView title, CircleListBean.DataBean mBean) {
        try {
            // The title's current text size in pixels becomes the icon size, so icons scale with
            // the text.
            final float textSize = title.getPaint().getTextSize();
            SpannableStringBuilder styledTitle = new SpannableStringBuilder(str.toString());
            if (keyword != null && !"".equals(keyword)) {
                String[] keywords = keyword.split("\\s+");
                for (int i = 0; i < keywords.length; i++) {
                    String k = keywords[i].replace("\\s+", "");

                    //单独设置一个关键词的样式
                    if (!TextUtils.isEmpty(k)) {
                        // The whole keyword is highlighted wherever it occurs, case-insensitively.
                        // It is quoted, so regex syntax inside it is matched literally.
                        String patternStr = Pattern.quote(k);
                        Pattern pattern = Pattern.compile(patternStr,
                                Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(styledTitle);
                        while (matcher.find()) {
                            // Each match gets its own span instance. A Spannable cannot attach the
                            // same span object at two ranges.
                            styledTitle.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0,
                                            mContext.getResources()
                                                    .getColorStateList(
                                                            R.color.red), null),
                                    matcher.start(0), matcher.end(0),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // Each marker is inserted at index 0, so the order flips: icons a and b give
            // "[b][a]title". SpannableStringBuilder shifts the highlight spans already set, so
            // they stay on the keyword text. Empty URLs are skipped.
            for (int i = 0; i < mBean.getIcon_img().size(); i++) {
                if (!mBean.getIcon_img().get(i).isEmpty()) {
                    styledTitle.insert(0, "[" + mBean.getIcon_img().get(i) + "]");
                }
            }
            // Matches any bracketed run that contains no "]". This includes brackets that were
            // already in the title, but only runs containing "http" become images.
            Pattern pattern = Pattern.compile("\\[[^\\]]+\\]");
            Matcher matcher = pattern.matcher(styledTitle);
            while (matcher.find()) {
                String url = matcher.group();
                if (url.contains("http")) {
                    String iconUrl = url.substring(1, url.length() - 1);
                    Drawable transparentDrawable = new URLImageParser(title,
                            mContext, (int) textSize).getDrawable(iconUrl);
                    styledTitle.setSpan(new StickerSpan(transparentDrawable,
                                    DynamicDrawableSpan.ALIGN_BASELINE),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            title.setText(styledTitle);
        } catch (Exception e) {
            // On any exception the styling is dropped and the plain title with its font tags
            // stripped is shown.
            e.printStackTrace();
            title.setText(str);
        }
    }
}
