/*
 * Shows an HTML snippet, set with setContent before the dialog is shown, in a WebView inside a
 * card. onCreateView first sets up the dialog window: no title, a transparent background, no
 * dimming, and a height equal to the activity's visible display frame. It then inflates the
 * layout, sizes the card from the screen height, wraps the content in a full HTML page and makes
 * the close icon and the outer layout dismiss the dialog. show removes any earlier attachment of
 * this fragment before showing it again.
 */
package com.fenrivan.legal.view.popwondow;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnenix.legal.R;
import com.fenrivan.legal.utils.DateUtils;

public class QuestionMaterialDialog extends DialogFragment {

    private WebView webView;
    private View rootView;
    private ImageView close;
    private String content;
    private RelativeLayout relview;
    private CardView fragmentid;

    /**
     * 获取可见界面的高
     */
    private int getVisibleHeight(Activity activity) {
        // Fills the Rect with the decor view's visible display frame and returns its height, so a
        // frame from top 80 to bottom 2000 gives 1920.
        Rect r = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        //获取当前窗口可视区域
        decorView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog gets its content, which DialogFragment does
        // only after onCreateView returns, so the window setup has to happen here.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), android.R.color.transparent);
        window.setBackgroundDrawable(drawable);
        int dialogH = getVisibleHeight(getActivity());
        // A height of 0, for example before the decor view is laid out, falls back to MATCH_PARENT
        // instead of a zero-height window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogH == 0 ? WindowManager.LayoutParams.MATCH_PARENT : dialogH);

        // 去掉阴影
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0;
        window.setAttributes(params);
        // A touch outside the window's bounds cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        // The default Fragment implementation returns null unless a layout id was given to the
        // constructor, so the layout is normally inflated just below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_material_pop_law, container, false);
        }
        // The WebView id comes from the popup library's R class, so the layout must declare a view
        // with that id.
        webView = rootView.findViewById(com.lxj.xpopup.R.id.content);
        relview = rootView.findViewById(R.id.relview);
        fragmentid = rootView.findViewById(R.id.fragmentid);
        try {
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Division happens before multiplication: a 2400 px screen gives 2400 / 5 * 3 + 100 =
            // 1540, and 2399 gives 479 * 3 + 100 = 1537.
            cardParams.height = DateUtils.getScreenHeight(getActivity()) / 5 * 3 + 100;
            fragmentid.setLayoutParams(cardParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setContent must be called before the view is created, or the body shows the text null.
        // The inline CSS caps images at the page width and pads the body by 15px.
        webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} \n body{background-color:#ffffff;text-align:justify;text-justify:inter-ideograph;padding:15px;box-sizing:border-box;}</style></head><body><div>" + this.content + "</div></body></html>", "text/html; charset=utf-8", "utf-8", null);


        close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        relview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Returns this, so the call can be chained straight into show.
     */
    public QuestionMaterialDialog setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Removes the fragment first, because showing a fragment that is still added throws.
            // Any exception is only printed, and the dialog then simply does not appear.
            ft.remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
