/*
 * Centred popup that shows a title, a message and a status line, with an icon and text colour
 * chosen from status. Both constructors store the texts; the longer one also takes maskText and
 * trailingText, which are used only when hint is empty to highlight part of the message. All
 * rendering happens in onCreate, which needs content, hint and status to be non-null.
 */
package com.telnenix.legal.activity.rank.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.telnenix.legal.utils.CharacterParser;

public class ToastPopWindow extends CenterPopupView {
    public String content;
    public String title;
    public String hint;
    public String status;

    public String maskText;
    public String trailingText;

    public ToastPopWindow(@NonNull Context context, String title, String content, String hint, String status) {
        super(context);
        this.content = content;
        this.title = title;
        this.hint = hint;
        this.status = status;
    }


    public ToastPopWindow(@NonNull Context context, String title, String content, String hint, String status, String maskText, String trailingText) {
        super(context);
        this.content = content;
        this.title = title;
        this.hint = hint;
        this.status = status;
        this.maskText = maskText;
        this.trailingText = trailingText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_toast_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout linearLayout = findViewById(R.id.linview);
        ImageView imageView = findViewById(R.id.image);
        TextView textView = findViewById(R.id.tvText);
        // Turns the two-character sequence backslash-n and the text "/n" into real line breaks.
        textView.setText(content.replace("\\n", "\n").replace("/n", "\n"));
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(title);
        TextView restTv = findViewById(R.id.yanzheng);
        // An empty hint hides the linview row and highlights maskText inside the message instead.
        if (hint.equals("")) {
            linearLayout.setVisibility(GONE);
            try {
                if (!TextUtils.isEmpty("" + content)) {
                    String allRank = content.replace("\\n", "\n").replace("/n", "\n");
                    // Assumes the message ends with maskText, one separator character and then
                    // trailingText; for example "Rank 12 of 300" with mask "12" and trailing "of
                    // 300" gives 14 - 6 - 1 - 2 = 5, so the span 5 to 7 covers "12". With the
                    // five-argument constructor both values are null and each counts as the four
                    // characters of "null".
                    int index = allRank.length() - ("" + trailingText).length() - 1 - ("" + maskText).length();
                    textView.setText(CharacterParser.getSpannable(allRank, index, index + ("" + maskText).length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        restTv.setText(hint);
        // Status "2" and "1" each pick their own icon and colour; any other value, including an
        // empty one, falls through to the third pair.
        if (status.equals("2")) {
            Glide.with(getContext()).load(R.drawable.rokimg).into(imageView);
            restTv.setTextColor(Color.parseColor("#519941"));
        } else if (status.equals("1")) {
            Glide.with(getContext()).load(R.drawable.rnoimg).into(imageView);
            restTv.setTextColor(Color.parseColor("#9A9A9A"));
        } else {
            Glide.with(getContext()).load(R.drawable.rorimg).into(imageView);
            restTv.setTextColor(Color.parseColor("#cd4545"));
        }

    }
}
