/*
 * Collects a title and a body, checks both, and sends the body to the block-choosing screen. When
 * that screen returns RESULT_OK with data, the activity builds the request parameters and hands
 * them to CircleBlockPresenter.pushData. The presenter answers through onCircleBlockSuccess or
 * onError. A success whose JSON name is "push" shows a toast, posts on the refreshCircle event bus
 * and closes the screen. The order is fixed: nothing reaches the server before a block is chosen.
 */
package com.telnenix.legal.activity.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Writes a circle post: a title and a text (htmlTitle, htmlContent when the caller starts from a
 * draft). Publishing first asks for the blocks on CirclePushSelectColumnActivity, which hands back
 * their ids (cid) and the text (bodys); then the post goes to the server and the circle's lists
 * refresh.
 */
public class CirclePushActivity extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {
    /**
     * Request code that ties onActivityResult to the launch from the publish button.
     */
    private static final int SELECT_COLUMN = 1;
    private CircleBlockPresenter mCircleBlockPresenter;
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected CircleBlockPresenter createPresenter() {
        mCircleBlockPresenter = new CircleBlockPresenter();
        return mCircleBlockPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_push;
    }

    @Override
    public void initView() {
        titleEdit = findViewById(R.id.ed_title);
        contentEdit = findViewById(R.id.ed_content);
        titleEdit.setText(getIntent().getStringExtra("htmlTitle"));
        contentEdit.setText(getIntent().getStringExtra("htmlContent"));
        findViewById(R.id.back_view).setOnClickListener(v -> finish());
        TextView push = findViewById(R.id.tv_push);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks trim, so a field holding only spaces counts as empty, while the
                // values sent later are the untrimmed texts.
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtil.toastShortMessage("请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtil.toastShortMessage("请输入内容");
                    return;
                }
                Intent intent = new Intent(CirclePushActivity.this, CirclePushSelectColumnActivity.class);
                // Only the body travels to the chooser; the title stays in titleEdit and is read
                // again when the result comes back.
                intent.putExtra("bodys", contentEdit.getText().toString());
                startActivityForResult(intent, SELECT_COLUMN);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser (no RESULT_OK) or one without data leaves the post unsent and the
        // typed text in place.
        if (requestCode == SELECT_COLUMN && resultCode == RESULT_OK && data != null) {
            HttpParams params = new HttpParams();
            params.put("title", titleEdit.getText().toString());
            // The content sent is the body the chooser hands back, not contentEdit, so whatever
            // the chooser returns is what gets published; theme_id comes from stored preferences
            // with "" as default.
            params.put("content", data.getStringExtra("bodys"));
            params.put("cid", data.getStringExtra("cid"));
            params.put("theme_id", SPUtils.get(mContext, "cThemeId", "") + "");
            mCircleBlockPresenter.pushData(params);
        }
    }

    @Override
    public void onCircleBlockSuccess(String data) {
        try {
            // Replies with any other name are ignored, and a reply that is not JSON only prints
            // its stack trace.
            if (new JSONObject(data).optString("name").equals("push")) {
                ToastUtil.toastShortMessage("发布成功");
                LiveEventBus.get(ConfigUtils.refreshCircle).post("");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }
}
