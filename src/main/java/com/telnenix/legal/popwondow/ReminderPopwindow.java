/*
 * Shows a centered consent dialog whose body text has one fixed character range colored and made
 * clickable, which opens the privacy policy page in a web activity. Declining dismisses the dialog
 * and ends the process. Accepting only works while the checkbox is ticked; it then stores true
 * under ConfigUtils.agree and calls the caller's agree callback. The popup library inflates the
 * layout named by getImplLayoutId before onCreate looks up the views and wires them.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.DomoIml;
import com.telnenix.legal.widget.TextClick;
import com.lxj.xpopup.core.CenterPopupView;

public class ReminderPopwindow extends CenterPopupView {

    private Context context;
    TextView agree;
    ImageView noagree;
    TextView content;
    private CheckBox checkbox;
    /**
     * Supplied at construction and called only after consent has been saved.
     */
    private onclickImL monclickImL;

    public ReminderPopwindow(Context context, onclickImL itemClikListener) {
        super(context);
        this.context = context;
        this.monclickImL = itemClikListener;


    }

    @Override
    protected void onCreate() {
        super.onCreate();
        noagree = findViewById(R.id.noagree);
        agree = findViewById(R.id.agree);
        content = findViewById(R.id.content);
        checkbox = findViewById(R.id.checkbox);

        //设置个内容的txt颜色；
        String contentText = content.getText().toString();
        // The range 76 to 82 covers characters 76 through 81, and both spans use it. The layout's
        // text must be at least 82 characters long, or setSpan throws IndexOutOfBoundsException.
        SpannableString spanString = new SpannableString(contentText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.toolbar_start_color));
        spanString.setSpan(span, 76, 82, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextClick printClick = new TextClick(new DomoIml() {
            @Override
            public void clickToast() {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("web_url", HttpManageApi.privacyApi + "");
                // NEW_TASK lets startActivity succeed even when the stored context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, true);
        spanString.setSpan(printClick, 76, 82, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //去除高亮背景色
        content.setHighlightColor(Color.TRANSPARENT);
        // The clickable span receives no touches unless LinkMovementMethod is installed.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spanString);


        noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Exits the whole process, not just this dialog.
                System.exit(0);
            }
        });

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box leaves the dialog open and only shows a toast asking the user to
                // agree to the privacy policy first.
                if (checkbox.isChecked()) {
                    dismiss();
                    // The flag is written before the callback runs, so the callback can already
                    // read the saved consent.
                    SPUtils.put(context, ConfigUtils.agree, true);

                    monclickImL.agree();
                } else {
                    ToastUtil.toastShortMessage("请先同意隐私政策");
                }
            }
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reminder_pop;
    }

    public interface onclickImL {

        void agree();
    }
}
