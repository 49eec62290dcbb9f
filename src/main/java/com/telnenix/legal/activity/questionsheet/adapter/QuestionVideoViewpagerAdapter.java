package com.telnenix.legal.activity.questionsheet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;

/**
 * The media of a question (its media_img URLs), one picture a page, above the question pages'
 * analysis. The question id, the media type and the category name the question the media belongs
 * to; the pictures are only shown.
 */
public class QuestionVideoViewpagerAdapter extends PagerAdapter {
    private final Context context;
    private final String[] images;
    private final long questionId;
    private final int type;
    private final String category;

    public QuestionVideoViewpagerAdapter(Context context, String[] images, long questionId, int type, String category) {
        this.context = context;
        this.images = images;
        this.questionId = questionId;
        this.type = type;
        this.category = category;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        picture.setContentDescription(context.getString(R.string.answer_picture));
        Glide.with(context).load(images[position].trim()).placeholder(R.drawable.answer_picture_placeholder).into(picture);
        container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return picture;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
