/*
 * Shows a centered notice that a user received likes. The constructor stores the name and count,
 * onCreate writes them into the layout, and OK dismisses the popup.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 用户被点赞通知
 */

public class UserPraisePopWindow extends CenterPopupView {

    private String username;
    private String praiseNum;

    public UserPraisePopWindow(Context context, String username, String praiseNum) {
        super(context);
        this.username = username;
        this.praiseNum = praiseNum;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvUsername = findViewById(R.id.tv_username);
        TextView tvPraiseNum = findViewById(R.id.tv_praise_num);
        TextView tvOK = findViewById(R.id.tv_ok);
        tvUsername.setText(username);
        // Html.fromHtml renders the count in a red, bold, twice-enlarged span. For example, "12"
        // reads 共获得 12 个赞 with the 12 highlighted.
        tvPraiseNum.setText(Html.fromHtml(
                "共获得 " + "<font color='#EC675B'><b><big><big>" + praiseNum + "</big></big></b></font> 个赞"));
        tvOK.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_user_praise;
    }
}
