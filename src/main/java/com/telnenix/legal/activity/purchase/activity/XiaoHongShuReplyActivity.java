/*
 * initView wires the publish button. publish reads the extras when it is tapped, builds the
 * comment from them and from the rating bar and text box, and sends it through the presenter.
 * onShopSuccess reacts only to the answer named "playcomment": it first signals the order list
 * through LiveEventBus, then closes. On an error the page stays open with its input, so the user
 * can try again.
 */
package com.telnenix.legal.activity.purchase.activity;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.utils.ToastUtil;

import org.json.JSONObject;

/**
 * A review of bought goods, opened from an order with the extras goods_id, order_id, imgurl and
 * order_time: a grade and a text, posted as a comment of module 9 on the goods; the order list
 * reloads once it is stored.
 */
public class XiaoHongShuReplyActivity extends BaseMvpActivity<ShopPresenter> implements shopContract.ShowViewContract<String> {
    private ShopPresenter mShopPresenter;
    private EditText content;
    private RatingBar grade;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaohongshu_reply;
    }

    @Override
    public void initView() {
        findViewById(R.id.backview).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_order_time)).setText(getIntent().getStringExtra("order_time"));
        content = findViewById(R.id.et_content);
        grade = findViewById(R.id.ratingbar);
        findViewById(R.id.tv_publish).setOnClickListener(v -> publish());
    }

    private void publish() {
        HttpParams params = new HttpParams();
        // The extras are read at tap time; a missing one is sent as null.
        params.put("obj_id", getIntent().getStringExtra("goods_id"));
        params.put("order_no", getIntent().getStringExtra("order_id"));
        params.put("module_type", "9");
        // The rating is cut to a whole number and made a string: 3.5 stars send "3".
        params.put("grade", "" + (int) grade.getRating());
        // The text goes as typed, including empty.
        params.put("content", content.getText().toString());
        mShopPresenter.putCommpileSays(params);
    }

    @Override
    public void initData() {
    }

    @Override
    protected ShopPresenter createPresenter() {
        return mShopPresenter = new ShopPresenter();
    }

    @Override
    public void onShopSuccess(String data) {
        try {
            if ("playcomment".equals(new JSONObject(data).optString("name"))) {
                // The payload is empty; listeners only need the signal to reload.
                LiveEventBus.get(LiveDataConfiguration.ShopReplyCommentKey).post("");
                // Closing comes after the post, so the order list already has its signal.
                finish();
            }
        } catch (Exception e) {
            // A malformed answer is only logged and the page stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // The page stays open with the grade and text intact.
        ToastUtil.toastShortMessage(message);
    }
}
