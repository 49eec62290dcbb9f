/*
 * Binds one circle post row: its title, comment time and comment count, plus a click area that
 * opens either the experience detail screen or the generic comment list, depending on the post
 * type. Titles with icon URLs go through highlightText, which builds a spannable that colors each
 * search keyword red and turns each prepended "[url]" marker into an inline image span. Titles
 * without icons are rendered as HTML. The keyword given to the constructor is shared by all rows.
 */
package com.fenrivan.legal.http.adapter;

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

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.activity.circle.ExperienceInfoActivity;
import com.fenrivan.legal.activity.circle.widget.DrawableLoader;
import com.fenrivan.legal.bean.CircleListBean;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.VerticalImageSpan;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleListProvider extends ItemProvider<CircleListBean.DataBean> {

    /**
     * Search text, split on whitespace into separate terms; null or empty turns highlighting off.
     */
    private String keyword;

    public CircleListProvider(@NonNull Context context, String keyword) {
        super(context, R.layout.layout_circle_provider_law);
        this.keyword = keyword;
    }

    /**
     * Works on a copy of sb in three steps: mark keyword matches, prepend the icon markers, then
     * replace any bracketed run containing "http" with an image sized from the view's text size.
     * Any exception falls back to showing the plain text in sb.
     */
    public void highlightText(StringBuffer sb, TextView textView, CircleListBean.DataBean item) {
        try {
            //acquire font size
            float textSize = textView.getPaint().getTextSize();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sb.toString());
            //高亮设置(红色)
            if (keyword != null && !"".equals(keyword)) {
                // Each whitespace-separated term is matched on its own, quoted so that regex
                // characters in it are literal, and without regard to case. For example, keyword
                // "land Report" colors every "Land" and "report" in the title.
                String[] keys = keyword.split("\\s+");
                for (int i = 0; i < keys.length; i++) {
                    String keyWord = keys[i].replace("\\s+", "");
                    if (!TextUtils.isEmpty(keyWord)) {
                        Pattern p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
                        Matcher matcher = p.matcher(stringBuilder);
                        while (matcher.find()) {
                            // Spans are set before the icon markers are inserted.
                            // SpannableStringBuilder shifts existing spans along with inserted
                            // text, so the red ranges still cover the same words after prepending.
                            stringBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                                    0, context.getResources().getColorStateList(R.color.red), null), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            // prepend every icon url as a "[url]" marker
            for (int j = 0; j < item.getIcon_img().size(); j++) {
                // Empty icon strings are skipped. Each marker is inserted at index 0, so the order
                // reverses: icons [a, b] give "[b][a]title".
                if (!((String) item.getIcon_img().get(j)).isEmpty()) {
                    stringBuilder.insert(0, "[" + (String) item.getIcon_img().get(j) + "]");
                }
            }
            //设置图片(使用图片URL的中间部分)
            String regex = "\\[[^\\]]+\\]";
            // Matches any bracketed run, but only runs containing "http" become images. A stripped
            // title such as "[VIP专享]2018..." therefore keeps its bracket label as text. The marker
            // text stays in the builder; the image span covers the whole marker, brackets
            // included.
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(stringBuilder);
            while (m.find()) {
                String tempText = m.group();
                if (tempText.contains("http")) {
                    String tempUrl = tempText.substring(1, tempText.length() - 1);
                    //url为下载图片地址
                    DrawableLoader drawableLoader = new DrawableLoader(textView, context, (int) textSize);
                    Drawable drawable = drawableLoader.load(tempUrl);
                    VerticalImageSpan imgSpan = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    stringBuilder.setSpan(imgSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(sb);
        }

    }

    @Override
    public void convert(RecyclerViewHolder holder, CircleListBean.DataBean item, int position) {
        TextView title = (TextView) holder.getView(butterknife.R.id.title);
        LinearLayout mchilckview = (LinearLayout) holder.getView(R.id.mchilckview);
        holder.setText(butterknife.R.id.time, item.getComment_time());
        holder.setText(R.id.commnum, item.getComment_count() + "评论");
        StringBuffer sb = new StringBuffer();

//        label title
//        <font color= '#EE82EE'>[VIP专享]</font><font color= '#000000'>2018土地估价报告 估价假定未考虑无形资产对估价对象价值的影响是否合理</font><font color= '#000000'></font>
        if (item.getIcon_img() != null && item.getIcon_img().size() > 0) {
            // The key is title plus position; for example, "Title" at row 4 gives "Title4". If the
            // view's tag already equals the key, the spannable rebuild is skipped. The tag is
            // written after either branch below.
            String mTexts = (item.getTitle() + position);
            if (!mTexts.equals(title.getTag())) {
                // Font tags are stripped so only their inner text reaches highlightText; otherwise
                // the raw tags would appear as literal text in the spannable.
                highlightText(sb.append(item.getTitle().replaceAll("<font.*?>", "").replaceAll("</font>", "")), title, item);
            }
        } else {
            // Without icons, the title keeps its font tags and is rendered as HTML, with no
            // keyword highlighting.
            title.setText(Html.fromHtml(item.getTitle()));
        }
        title.setTag(item.getTitle() + position);

        mchilckview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click navigates only while the activity behind context is alive, and context
                // must be an Activity for this cast to succeed.
                if (DateUtils.isActivityAlive((Activity) context)) {
                    // Posts of type "3" open the experience detail screen with the article id,
                    // theme id and comment count. All other types open the comment list with
                    // module type "12" and flag 2.
                    if ("3".equals(item.getType())) {
                        Intent intent = new Intent(context, ExperienceInfoActivity.class);
                        intent.putExtra("article_id", "" + item.getId());
                        intent.putExtra("theme_id", item.getTheme_id());
                        intent.putExtra("comment_count", item.getComment_count());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra("obj_id", "" + item.getId());
                        intent.putExtra("module_type", "12");
                        intent.putExtra("flag", 2);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, CircleListBean.DataBean t, int position) {

    }

}
