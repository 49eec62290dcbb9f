/*
 * Centred consent popup that turns two fixed character ranges of the layout's text into coloured
 * links, to the user agreement and to the privacy policy. Refusing calls q() and then ends the
 * process. Agreeing works only while the checkbox is ticked. It then stores true under
 * Constants.agreeKey, notifies the AgreeListener and calls q(). With the box unticked, a toast
 * asks the user to tick it.
 */
package com.fenrivan.legal.view.popwondow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenrivan.legal.activity.circle.WebLongSaveActivity;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.interfaceIml.SimpleCallback;
import com.fenrivan.legal.view.LinkSpan;

public class ReminderPopwindow extends CenterPopupView {
    private CheckBox checkBox;
    TextView refuseButton;
    TextView agreeButton;
    TextView contentView;
    private Context context;
    private AgreeListener listener;

    /**
     * The listener must be non-null, because a confirmed agreement calls it directly.
     */
    public ReminderPopwindow(@NonNull Context context, AgreeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reminder_pop_law;
    }

    @Override
    protected void E() {
        super.E();
        refuseButton = findViewById(R.id.refuse);
        agreeButton = findViewById(R.id.agree);
        contentView = findViewById(com.lxj.xpopup.R.id.content);
        checkBox = findViewById(com.lxj.xpopup.R.id.checkbox);

        SpannableString spannableString;

        // The text comes from the layout, so the offsets only match that exact wording. Text
        // shorter than 105 characters makes setSpan throw IndexOutOfBoundsException.
        String textStr = contentView.getText().toString();
        spannableString = new SpannableString(textStr);


        // 固定位置：用户协议 92-98，隐私政策 99-105
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_start_color)), 92,
                98, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The end index is exclusive, so each link covers six characters. SPAN_EXCLUSIVE_INCLUSIVE
        // means text inserted right at a range's end would join the span.
        spannableString.setSpan(new LinkSpan(new SimpleCallback() {
            @Override
            public void onDone() {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", ApiUrls.userAgreementHtml + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, true), 92, 98, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_start_color)), 99,
                105, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new LinkSpan(new SimpleCallback() {
            @Override
            public void onDone() {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("web_url", ApiUrls.privacyPolicyHtml + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, true), 99, 105, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the default tint that a tapped link would otherwise show.
        contentView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, a TextView does not dispatch taps to clickable spans in its
        // text.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is replaced only after every span has been attached to the SpannableString.
        contentView.setText(spannableString);


        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                q();
                // System.exit(0) ends the whole process right after q(), so the app cannot be used
                // without agreeing.
                System.exit(0);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, nothing is stored and the popup stays open behind the
                // toast.
                if (checkBox.isChecked()) {
                    // The flag is written before the listener runs and before q() is called.
                    SpUtils.put(context, Constants.agreeKey, true);
                    listener.onAgree();
                    q();
                } else {
                    ToastUtils.showShortToast("请先勾选‘我已经阅读并同意上述条款’");
                }

            }
        });
    }

    public interface AgreeListener {
        void onAgree();
    }
}
