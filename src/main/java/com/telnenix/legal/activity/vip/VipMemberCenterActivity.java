/*
 * Runs a membership center screen. On creation it asks the presenter for membership info and for a
 * page popup. The presenter answers through onSuccess and onError, which branch on the "type"
 * field of the JSON they receive. A membership reply fills the header, a purchase grid and a
 * privilege grid, stores chat routing in csBean and wires the bottom purchase button. Pressing
 * that button turns the selected item into a goods_info parameter and requests an order fee, and a
 * successful fee reply opens the payment screen with goodsList. A pull-to-refresh or a
 * "BuySuccess" event sends a delayed message to the handler, which reloads the membership info.
 */
package com.telnenix.legal.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.webdemo.com.jimlib.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.activity.purchase.activity.PayGoodsNewActivity;
import com.telnenix.legal.activity.purchase.beans.GoodsBean;
import com.telnenix.legal.activity.purchase.beans.SaleGoodsBean;
import com.telnenix.legal.adapter.MemDetailAdapter;
import com.telnenix.legal.adapter.MemPurchaseAdapter;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.MemPurchasrBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.popwondow.PopVipIntroduce;
import com.telnenix.legal.presenter.VipPresenter;
import com.telnenix.legal.utils.ChatUtils;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.widget.CircleImageView;
import com.telnenix.legal.widget.dialog.AdMainDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VipMemberCenterActivity extends BaseMvpActivity<VipPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ContractUtils.View<JSONObject> {
    /**
     * Wraps the caller's bundle under the single extra key "bundle" and starts this screen from
     * the given context.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, VipMemberCenterActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }


    /**
     * Message code the handler acts on. Both onRefresh and the purchase-success event send it, so
     * both kinds of reload go through one path.
     */
    private static final int REFRESH_MSG_WHAT = 0x1330;
    private ImageView backImage;
    private TextView bottomTextView;
    private CircleImageView headerImage;
    private TextView titleText;
    private TextView nicknameText;
    private TextView dateTimeText;
    private RecyclerView purchaseRecycler;
    private RecyclerView detailRecycler;
    private TextView vipDetailText;
    public LinearLayout vipLayout;
    private ImageView kefuImage;
    private SwipeRefreshLayout swipeRefreshLayout;
    public MemPurchaseAdapter purchaseAdapter;
    public MemDetailAdapter detailAdapter;
    private VipPresenter presenter;
    /**
     * Chat routing taken from the last successful membership reply. It is null until that reply
     * arrives, and while it is null the chat icon click does nothing.
     */
    private MemPurchasrBean.DataBean.CSBean csBean;
    /**
     * Items selected for the current purchase. The list is rebuilt on each button press and later
     * passed to the payment screen, so it must still hold that selection when the order-fee reply
     * arrives.
     */
    public List<GoodsBean.DataBean.MealBean> goodsList = new ArrayList<>();
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_MSG_WHAT:
                    // A user pull has already shown the spinner. A reload from the purchase event
                    // has not, so the spinner is turned on here before the request.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    presenter.requestVipInfo();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected VipPresenter createPresenter() {
        // The presenter is also kept in its own field so that the handler and the click callbacks
        // can call it directly.
        presenter = new VipPresenter();
        return presenter;
    }

    @Override
    public void initView() {
        backImage = findViewById(R.id.backimg);
        bottomTextView = findViewById(R.id.buttomviewtv);
        headerImage = findViewById(R.id.header);
        titleText = findViewById(R.id.tv_title);
        nicknameText = findViewById(R.id.nikename);
        dateTimeText = findViewById(R.id.datetime);
        purchaseRecycler = findViewById(R.id.recyleview);
        detailRecycler = findViewById(R.id.recydetail);
        vipDetailText = findViewById(R.id.vipdetail);
        vipLayout = findViewById(R.id.linhuiyuan);
        kefuImage = findViewById(R.id.iv_kefu);
        swipeRefreshLayout = findViewById(R.id.swipe1);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(mContext.getResources().getColor(R.color.white));
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_red_light);
        // Posting defers showing the spinner and the first request until the view has run through
        // its queue, after layout, so the spinner is visible while the first reply is awaited.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                presenter.requestVipInfo();
            }
        });
        // The popup request is separate from the membership request, and its reply may arrive
        // before or after it.
        presenter.requestPagePopup();
        backImage.setOnClickListener(this);
        kefuImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        purchaseRecycler.setNestedScrollingEnabled(false);
        purchaseRecycler.setHasFixedSize(true);
        // The purchase grid uses three columns and the privilege grid below uses four. Nested
        // scrolling is off so that both grids scroll with the enclosing layout.
        purchaseRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        purchaseAdapter = new MemPurchaseAdapter();
        purchaseRecycler.setAdapter(purchaseAdapter);

        detailRecycler.setNestedScrollingEnabled(false);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        detailAdapter = new MemDetailAdapter();
        detailRecycler.setAdapter(detailAdapter);

        // Nickname and avatar come from saved preferences, so the header shows something before
        // the server replies.
        nicknameText.setText("" + SPUtils.get(mContext, ConfigUtils.nickname, ""));
        Glide.with(this).load("" + SPUtils.get(mContext, ConfigUtils.avatar, "")).into(headerImage);


    }

    /**
     * i carries the is_vip value. With 0 the text is shown unchanged; any other value appends the
     * renewal suffix. For example, "开通A" with i = 1 becomes "开通A（续费）".
     */
    public void setButtonText(String money, int i) {
        if (i == 0) {
            bottomTextView.setText("" + money);
        } else {
            bottomTextView.setText(money + "（续费）");
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms after the pull. The pull has already shown the spinner, so the
        // handler skips setRefreshing.
        handler.sendEmptyMessageDelayed(REFRESH_MSG_WHAT, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                this.finish();
                break;
            case R.id.iv_kefu:
                /**
                 * wechat:企微
                 * leyu：乐语
                 * appChat:appChat聊天
                 */
                if (csBean != null) {
                    // Any type other than the three listed falls through and does nothing.
                    switch (csBean.getType()) {
                        case "wechat":
                            ChatUtils.openWechatService(this, csBean.getWechat().getCorpid(), csBean.getWechat().getEnterprise_url());
                            break;
                        case "leyu":
                            Intent intent = new Intent(this, WebLongSaveActivity.class);
                            // The leyu URL is passed to the web screen under "web_url", together
                            // with a fixed title.
                            intent.putExtra("web_url", "" + csBean.getLeyu().getUrl());
                            intent.putExtra("title", "在线客服");
                            startActivity(intent);
                            break;
                        case "appChat":
                            CommonUtil.mPutChatData(VipMemberCenterActivity.this, csBean.getAppChat().getUser_uuid());
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject value) {
        // "type" identifies which request a reply belongs to, and "value" holds that reply's body
        // as a string that each branch parses again.
        switch (value.optString("type")) {
            case "https://newapi.service.example/index.php/api/client/vipBuyPagePopup"://弹窗
                try {
                    JSONObject jsonObject = new JSONObject(value.optString("value"));
                    // The dialog appears only when data.url is non-empty. If the data object is
                    // missing, the call throws into the catch below and nothing is shown.
                    if (!TextUtils.isEmpty(jsonObject.optJSONObject("data").optString("url"))) {

                        AdMainDialog fm = AdMainDialog.newInstance(jsonObject.optJSONObject("data").optString("url"));

                        // Pending fragment transactions are flushed first so that the added,
                        // removing and visible checks below reflect the current state.
                        getSupportFragmentManager().executePendingTransactions();

                        if (!fm.isAdded() && !fm.isRemoving() && !fm.isVisible()) {
                            fm.show(getSupportFragmentManager(), "VipMemberCenterActivity");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "https://newapi.service.example/index.php/api/shop/vip"://用户信息
                try {
                    // Any parse error or missing field is caught below. The spinner is still
                    // stopped after the catch either way.
                    MemPurchasrBean memPurchasrBean = new Gson().fromJson(value.optString("value"), MemPurchasrBean.class);
                    if (memPurchasrBean.getCode() == 200) {
                        csBean = memPurchasrBean.getData().getCs();
                        //判断是否是会员，不是会员显示开通会员，是会员显示日期
                        if (memPurchasrBean.getData().getIs_vip() == 0) {
                            dateTimeText.setText("开通会员，领取专属权益");
                            nicknameText.setCompoundDrawables(null, null, null, null);
                        } else {
                            dateTimeText.setText("" + memPurchasrBean.getData().getVip_deadLine());
                            // When the deadline text is exactly "1", it is tinted with the theme
                            // red.
                            if (memPurchasrBean.getData().getVip_deadLine().equals("1")) {
                                dateTimeText.setTextColor(getResources().getColor(R.color.app_theme_red));
                            }
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.vip_member_icon);
                            // setCompoundDrawables draws the icon only at the bounds it is given,
                            // so the bounds are set to the icon's minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            nicknameText.setCompoundDrawables(null, null, drawable, null);
                        }
                        titleText.setText(memPurchasrBean.getData().getPage_title());
                        if (memPurchasrBean.getData().getGoods().size() > 0) {
                            List<MemPurchasrBean.DataBean.GoodsBean> goods = memPurchasrBean.getData().getGoods();
                            // Type 1 marks the selected item and 0 an unselected one. The first
                            // item starts selected, and each click keeps exactly one item at 1.
                            goods.get(0).setType(1);
                            purchaseAdapter.setNewData(goods);
                            purchaseAdapter.setOnItemClickListener(new OnItemClickListener() {


                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Every item is reset before the clicked one is marked. For
                                    // example, clicking position 2 of three items leaves the types
                                    // 0, 0, 1.
                                    for (int i = 0; i < goods.size(); i++) {
                                        goods.get(i).setType(0);
                                    }
                                    goods.get(position).setType(1);
                                    purchaseAdapter.notifyDataSetChanged();
                                    // The button label follows the new selection, with the renewal
                                    // suffix when the user is already a member.
                                    setButtonText("开通" + goods.get(position).getGoods_name(), memPurchasrBean.getData().getIs_vip());
                                }
                            });
                            setButtonText("开通" + goods.get(0).getGoods_name(), memPurchasrBean.getData().getIs_vip());
                            // The listener is set again on each membership reply, so it always
                            // reads the goods list from the latest reply.
                            bottomTextView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showLoading();
                                    HttpParams hp = new HttpParams();
                                    try {
                                        // Cleared on each press so that repeated presses do not
                                        // pile up items from earlier selections.
                                        goodsList.clear();
                                        for (int i = 0; i < goods.size(); i++) {
                                            if (goods.get(i).getType() == 1) {
                                                GoodsBean.DataBean.MealBean mealBean = new GoodsBean.DataBean.MealBean();
                                                mealBean.setQuantity("1");
                                                // Both price fields get cent_price. For example, a
                                                // cent_price of 990 gives price "990" and price_cent
                                                // "990", with quantity "1".
                                                mealBean.setPrice("" + goods.get(i).getCent_price());
                                                mealBean.setPrice_cent("" + goods.get(i).getCent_price());
                                                // goods_id is parsed as an integer. A non-numeric id
                                                // throws into the catch below, and the request is
                                                // then sent with whatever hp holds at that point.
                                                mealBean.setGoods_id(Integer.parseInt(goods.get(i).getGoods_id()));
                                                goodsList.add(mealBean);
                                            }
                                        }
                                        List<SaleGoodsBean> saleList = new ArrayList<>();
                                        // Each selected item is copied into a SaleGoodsBean that
                                        // holds only the id, price and quantity as strings,
                                        // matching the shape sent in goods_info.
                                        for (int i = 0; i < goodsList.size(); i++) {

                                            SaleGoodsBean bean = new SaleGoodsBean();
                                            bean.setGoods_id("" + goodsList.get(i).getGoods_id());
                                            bean.setPrice("" + goodsList.get(i).getPrice());
                                            bean.setQuantity("" + goodsList.get(i).getQuantity());
                                            saleList.add(bean);
                                        }
                                        // goods_info is the Gson JSON of the sale list. With one
                                        // selected item whose id is 12, that is a one-element
                                        // array carrying "12", "990" and "1".
                                        hp.put("goods_info", new Gson().toJson(saleList), new boolean[0]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The presenter receives the request parameters and the goods
                                    // list for the fee request.
                                    presenter.requestOrderFee(hp, goods);

                                }
                            });
                        }
                        if (memPurchasrBean.getData().getPrivilege().size() > 0) {
                            detailAdapter.setList(memPurchasrBean.getData().getPrivilege());

                            detailAdapter.setOnItemClickListener(new OnItemClickListener() {


                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    PopVipIntroduce popVipIntroduce = new PopVipIntroduce(VipMemberCenterActivity.this, memPurchasrBean.getData().getPrivilege(), position);
                                    new XPopup.Builder(VipMemberCenterActivity.this)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(popVipIntroduce).show();
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The spinner is cleared after every membership reply, whether or not parsing
                // succeeded.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case "https://newapi.service.example/index.php/api/shop/orderFee":
                try {

                    JSONObject jsonObject = new JSONObject(value.optString("value"));
                    // The code is read with optString, so both a numeric 200 and the string "200"
                    // match.
                    if (jsonObject.optString("code").equals("200")) {
                        Intent intent = new Intent(
                                this, PayGoodsNewActivity.class
                        );
                        // goodsList is an ArrayList, which is Serializable, so it can travel as an
                        // intent extra.
                        intent.putExtra("productData", (Serializable) goodsList);
                        intent.putExtra("total_amount", "" + jsonObject.optJSONObject("data").optString("total_amount"));
                        intent.putExtra("message", "");
                        intent.putExtra("user_address_id", "");
                        // message, user_address_id and flag are passed as empty strings.
                        intent.putExtra("flag", "");
                        startActivity(intent);

                    } else {
                        // On a non-200 code the server's own message is shown as a toast.
                        ToastUtil.show(this, jsonObject.optString("message"));
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
                // The loading view from the purchase press is dismissed on success, on a non-200
                // code and after an exception.
                dismissLoading();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onError(String value) {

        try {
            // Error values are JSON that carry the same "type" key as success replies, so the same
            // endpoint switch routes them.
            JSONObject jsonObject = new JSONObject(value);
            switch (jsonObject.optString("type")) {

                case "https://newapi.service.example/index.php/api/client/vipBuyPagePopup"://弹窗
                    ToastUtil.show(this, "请求失败，请检查网络");
                    dismissLoading();
                    break;
                case "https://newapi.service.example/index.php/api/shop/vip"://用户信息

                    // A failed membership load only stops the spinner and shows no toast.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                case "https://newapi.service.example/index.php/api/shop/orderFee":
                    ToastUtil.show(this, "请求失败，请检查网络");
                    dismissLoading();
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so it can post to the handler and lead
     * to view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String value) {

        // Only the exact string "BuySuccess" starts a reload, 500 ms later, through the same
        // handler path as a pull-to-refresh.
        if (value.equals("BuySuccess")) {
            handler.sendEmptyMessageDelayed(REFRESH_MSG_WHAT, 500);
        }
    }
}
