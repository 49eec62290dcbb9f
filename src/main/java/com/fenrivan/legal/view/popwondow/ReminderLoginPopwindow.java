/*
 * Centred popup that asks the user to accept the terms before logging in. The override of E()
 * looks up four views. Two of them open the privacy policy and user agreement pages in
 * WebLongSaveActivity. The decline button only calls q(). The agree button calls q(), stores true
 * under Constants.agreeLogin through SpUtils and then notifies the LoginAgreeListener.
 */
package com.fenrivan.legal.view.popwondow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenrivan.legal.activity.circle.WebLongSaveActivity;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;

public class ReminderLoginPopwindow extends CenterPopupView {
    TextView noAgreeButton;
    TextView agreeButton;
    private Context context;
    private LoginAgreeListener listener;
    private TextView privacyButton;
    private TextView userAgreementButton;

    /**
     * The context is kept for starting activities and writing preferences. The listener must be
     * non-null, because the agree handler calls it without a check.
     */
    public ReminderLoginPopwindow(@NonNull Context context, LoginAgreeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reminlogin_pop_law;
    }

    @Override
    protected void E() {
        // super.E() runs before the views from layout_reminlogin_pop_law are looked up.
        super.E();
        noAgreeButton = findViewById(R.id.noagree);
        agreeButton = findViewById(R.id.agree);
        privacyButton = findViewById(R.id.yinsizhengce);
        userAgreementButton = findViewById(R.id.yonghuxieyi);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                // Appending "" turns the URL value into a String for the extra.
                intent.putExtra("web_url", ApiUrls.privacyPolicyHtml + "");
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity, where starting it without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        userAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", ApiUrls.userAgreementHtml + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        noAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                q();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is handled first, then the consent flag is written, and only then is
                // the listener told.
                q();
                SpUtils.put(context, Constants.agreeLogin, true);
                listener.onAgree();
            }
        });
    }

    /**
     * Callback fired only after the agree button has stored Constants.agreeLogin.
     */
    public interface LoginAgreeListener {
        void onAgree();
    }
}
