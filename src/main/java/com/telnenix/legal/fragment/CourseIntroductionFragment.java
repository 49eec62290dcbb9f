package com.telnenix.legal.fragment;

import android.view.View;
import android.webkit.WebView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;

/**
 * A course's introduction tab: the "url" argument holds the course's description, a web address
 * or the introduction's own HTML, shown in a web view.
 */
public class CourseIntroductionFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_introduction;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        WebView webView = holder.get(R.id.course_intro_web);
        String url = getArguments() == null ? "" : getArguments().getString("url", "");
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }
}
