/*
 * Shows one experience post in three steps. initView fills the comment count from the intent.
 * initData asks the presenter for the post by article_id and theme_id. onCircleBlockSuccess fills
 * the title, author line and body when the answer arrives. Errors from the presenter go to onError
 * as a toast.
 */
package com.telnenix.legal.activity.circle;

import android.text.Html;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.ToastUtil;

import org.json.JSONObject;

/**
 * An experience post of the circle (type 3): its title, author, time and text, read with
 * CircleBlockPresenter.getExpDetailData for the article_id its list row hands over, with the
 * comment count (comment_count) the row showed.
 */
public class ExperienceInfoActivity extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {
    private CircleBlockPresenter mCircleBlockPresenter;
    private TextView title;
    private TextView author;
    private TextView content;

    @Override
    protected CircleBlockPresenter createPresenter() {
        mCircleBlockPresenter = new CircleBlockPresenter();
        return mCircleBlockPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience_info;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_view).setOnClickListener(v -> finish());
        title = findViewById(R.id.title);
        author = findViewById(R.id.name);
        content = findViewById(R.id.content);
        ((TextView) findViewById(R.id.commnum)).setText(getIntent().getStringExtra("comment_count") + "评论");
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("article_id", getIntent().getStringExtra("article_id"));
        params.put("theme_id", getIntent().getStringExtra("theme_id"));
        mCircleBlockPresenter.getExpDetailData(params);
    }

    @Override
    public void onCircleBlockSuccess(String data) {
        try {
            // The presenter's answer wraps the server reply as a string under "value", so it is
            // parsed twice: first the wrapper, then the reply itself.
            JSONObject reply = new JSONObject(new JSONObject(data).optString("value"));
            if (!reply.optString("code").equals("200")) {
                ToastUtil.toastShortMessage(reply.optString("message"));
                return;
            }
            JSONObject post = reply.optJSONObject("data");
            title.setText(post.optString("title"));
            // Nickname and time share one label, separated by two spaces.
            author.setText(post.optString("nickname") + "  " + post.optString("comment_time"));
            // The body is HTML rendered as styled text; any failure in this block is only printed,
            // leaving the labels as they were.
            content.setText(Html.fromHtml(post.optString("content")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }
}
