/*
 * DialogFragment that shows the HTML material text from setTxt in a WebView. onCreateView sets up
 * a window with no title, a transparent background and no dim, as tall as the activity's visible
 * frame, then sizes the card and loads the text wrapped in a styled page. Tapping the close icon
 * or relview dismisses it, and show removes any earlier copy of this fragment before adding it
 * again.
 */
package com.telnenix.legal.popwondow;

import android.app.Activity;
import android.graphics.Rect;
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
import com.telnenix.legal.utils.CommonUtil;

/**
 * 题目材料dialog
 */
public class QuestionMaterialDialog extends DialogFragment {

    private WebView webView;
    private String txt;
    private ImageView close;
    private View mLoadRootView;
    private RelativeLayout relview;
    private CardView fragmentid;


    /**
     * Returns this so calls can be chained; it must run before the view is created, because
     * onCreateView reads txt once.
     */
    public QuestionMaterialDialog setTxt(String txt){
        this.txt=txt;
        return this;
    }


    /**
     * The visible display frame leaves out areas such as the status bar or an open keyboard; it is
     * 0 before the window has been laid out.
     */
    private int getVisibleFrameHeight(Activity activity) {
        Rect rect = new Rect();
        //获取root在窗体的可视区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return rect.height();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // A window feature must be requested before content is set, so this happens before any
        // view is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),android.R.color.transparent));
        int frameHeight = getVisibleFrameHeight(getActivity());
        // If the frame height is 0, the height falls back to MATCH_PARENT.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight==0?ViewGroup.LayoutParams.MATCH_PARENT:frameHeight);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
        // When super gives no view, layout_material_pop is inflated instead.
        mLoadRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mLoadRootView == null) {
            mLoadRootView = inflater.inflate(R.layout.layout_material_pop, container, false);
        }
        webView = mLoadRootView.findViewById(R.id.content);
        relview=mLoadRootView.findViewById(R.id.relview);
        fragmentid=mLoadRootView.findViewById(R.id.fragmentid);
        try {

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The division happens first in integer math: a 2340 px screen gives 2340/5 = 468,
            // times 3 = 1404, plus 100 = 1504 px.
            params1.height = CommonUtil.getScreenHeight(getActivity())/5*3+100;
            fragmentid.setLayoutParams(params1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // txt goes into the page as raw HTML; the style keeps images within the page width,
        // justifies the text and adds 15 px of padding.
        String str = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;} \n " +
                "body{background-color:#ffffff;text-align:justify;text-justify:inter-ideograph;padding:15px;box-sizing:border-box;}" +
                "</style></head><body><div>"+
                txt+ "</div></body></html>";
        // With a null base URL, relative links in txt have no base to resolve against.
        webView.loadDataWithBaseURL(null, str, "text/html; charset=utf-8", "utf-8", null);
        close=mLoadRootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // relview is the area around the card, so a tap outside the card closes the dialog.
        relview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return mLoadRootView;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Any earlier instance is removed in its own transaction before super.show adds it
            // again; any exception is printed and swallowed, so the dialog may fail to appear
            // without warning.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
