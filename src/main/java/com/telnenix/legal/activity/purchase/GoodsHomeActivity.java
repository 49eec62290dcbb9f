/*
 * initData sends the goodsId that initView read to the presenter, so it relies on initView running
 * first. The presenter comes from createPresenter and is kept in mShopPresenter for that call.
 * Answers come back to onShopSuccess as a JSON string. Only the one named "shopInfo" is parsed,
 * and it fills the name, price, description and picture; others are ignored. The review list is a
 * child fragment keyed by the same id, and a failed request shows only a toast.
 */
package com.telnenix.legal.activity.purchase;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.GoodsBean;
import com.telnenix.legal.activity.purchase.fragment.CommentPulibFragment;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;

import org.json.JSONObject;

/**
 * A goods page, opened from the goods list with the extra "goods_id": the goods (name, price,
 * description, picture) and its reviews below.
 */
public class GoodsHomeActivity extends BaseMvpActivity<ShopPresenter> implements shopContract.ShowViewContract<String> {
    private ShopPresenter mShopPresenter;
    private String goodsId;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsDescription;
    private GlideImageView goodsImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_home;
    }

    @Override
    public void initView() {
        // Null when the page is opened without the extra; both the request and the review fragment
        // then get a null id.
        goodsId = getIntent().getStringExtra("goods_id");
        findViewById(R.id.backview).setOnClickListener(v -> finish());
        goodsName = findViewById(R.id.goods_name);
        goodsPrice = findViewById(R.id.goods_price);
        goodsDescription = findViewById(R.id.goods_description);
        goodsImg = findViewById(R.id.goods_img);
        // the reviews of this goods (module 9 in CommentPulibFragment)
        Bundle args = new Bundle();
        args.putString("obj_id", goodsId);
        CommentPulibFragment comments = new CommentPulibFragment();
        comments.setArguments(args);
        loadRootFragment(R.id.goods_comments, comments);
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("goods_id", goodsId);
        mShopPresenter.getGoodsInfoData(params);
    }

    @Override
    protected ShopPresenter createPresenter() {
        // Kept in the field because initData calls the presenter through it.
        return mShopPresenter = new ShopPresenter();
    }

    @Override
    public void onShopSuccess(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // Answers with any other name fall through untouched.
            if ("shopInfo".equals(obj.optString("name"))) {
                // "value" holds the JSON of a whole GoodsBean, and getData unwraps the goods.
                GoodsBean.DataBean goods = new Gson().fromJson(obj.optString("value"), GoodsBean.class).getData();
                goodsName.setText(goods.getGoods_name());
                goodsPrice.setText(goods.getPrice_range());
                goodsDescription.setText(goods.getDescription());
                // The placeholder drawable is handed to the image view together with the thumbnail
                // url.
                goodsImg.load(goods.getGoods_thumbnail(), R.drawable.ic_placeholder);
            }
        } catch (Exception e) {
            // A parse failure, or a missing data object that makes the getters throw, is only
            // logged and leaves the views empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }
}
