/*
 * Builds a row of equal-width shortcut entries from the banner list in a QuestionBannerBean and
 * opens the matching question list when an entry is tapped by a logged-in user. Each entry's
 * position chooses both its top icon and the type extra: 0 error, 1 collection, 2 comment, 3
 * praise, 4 note. Entries past index 4 get no icon and no type. For sid "2" or "3" the collection
 * entry opens EnglishCollectActivity; every other entry opens WNCQuestionActivity. All of them
 * carry sid and is_year as string extras.
 */
package com.fenrivan.legal.http.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.WNCQuestionActivity;
import com.fenrivan.legal.activity.english.activity.EnglishCollectActivity;
import com.fenrivan.legal.bean.QuestionBannerBean;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

public class QuestionBannerProvider extends ItemProvider<QuestionBannerBean> {

    /**
     * Used to inflate entries, load icons, check login and start activities.
     */
    private Context context;

    public QuestionBannerProvider(@NonNull Context context) {
        super(context, R.layout.layout_questionbanner_provider_law);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, QuestionBannerBean item, int position) {
        LinearLayout bannerview=holder.getView(R.id.bannerview);

        // Entries are cleared first, so a reused holder never keeps the previous item's entries.
        bannerview.removeAllViews();
        // A null item or an empty banner list leaves the row empty; getmDataBean() must not return
        // null, or the size check throws.
        if(item==null||item.getmDataBean().size()<=0){
            return;
        }
        for(int i=0;i<item.getmDataBean().size();i++){
            // Inflated with a null parent, so the layout's own root params are ignored and
            // replaced by the weighted params set before the view is added.
            View view=LayoutInflater.from(context).inflate(R.layout.layout_questionbanner_provider_item_law,null);
            TextView banneritem=view.findViewById(R.id.banneritem);
            banneritem.setText(item.getmDataBean().get(i).getBannerName());

            // Icons follow position, not banner name: the first entry always gets the
            // wrong-question icon, whatever its text.
            Drawable drawable = null;
            switch (i){
                case 0:
                    drawable= context.getResources().getDrawable(R.drawable.wrongq_law);
                    break;
                case 1:
                    drawable= context.getResources().getDrawable(R.drawable.collectionq_law);
                    break;
                case 2:
                    drawable= context.getResources().getDrawable(R.drawable.commentq_law);
                    break;
                case 3:
                    drawable= context.getResources().getDrawable(R.drawable.praiseq_law);
                    break;
                case 4:
                    drawable= context.getResources().getDrawable(R.drawable.noteq_law);
                    break;
            }
            if(drawable!=null){
                // Compound drawables need explicit bounds; using the intrinsic size shows the icon
                // above the text at its natural size.
                drawable.setBounds(0, 0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                banneritem.setCompoundDrawables(null, drawable, null, null);
            }
            // The loop counter is copied into a local because the anonymous listener can capture
            // only an effectively final variable.
            int index=i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity here, so this provider must be built with an
                    // Activity. If checkLogin returns false, the tap does nothing more.
                    if (DateUtils.checkLogin((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, WNCQuestionActivity.class);
                        // For these sids, only the collection entry differs. The sid and is_year
                        // it puts are replaced by the string forms put after the switch.
                        if ("2".equals(item.getSid()) || "3".equals(item.getSid())) {
                            switch (index) {
                                case 0:
                                    intent.putExtra("type", "error");
                                    break;
                                case 1://收藏
                                    intent.setClass(context, EnglishCollectActivity.class);
                                    intent.putExtra("type", "collection");
                                    intent.putExtra("sid", item.getSid());
                                    intent.putExtra("is_year", item.getIs_year());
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
                            switch (index) {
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
                        }
                        // Appending "" sends both values as strings for every entry and sid, so
                        // the receiving activities read them with getStringExtra.
                        intent.putExtra("sid", item.getSid() + "");
                        intent.putExtra("is_year", item.getIs_year() + "");
                        context.startActivity(intent);
                    }
                }
            });
            // Width 0 with weight 1 (height -2, WRAP_CONTENT) splits the row evenly: with five
            // entries, each takes a fifth of the width.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,-2,1);
            view.setLayoutParams(layoutParams);
            bannerview.addView(view);
        }

    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, QuestionBannerBean item, int position) {

    }

}
