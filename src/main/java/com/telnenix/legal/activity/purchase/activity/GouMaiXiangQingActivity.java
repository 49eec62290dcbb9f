/*
 * Shows the user's purchase orders as a paged list and lets each order's action buttons open
 * customer service, a logistics page in a browser, a review screen or an after-sale address form.
 * The refresh layout drives loading: pull-down sets page to 1 and load-more increments it, and
 * both call getDingdanData, which asks ShopPresenter.goodsOrderList for that page. Results come
 * back to onShopSuccess as a JSON string, where page 1 replaces dataList and builds a new adapter,
 * while later pages are appended to dataList and the adapter is notified. Failed requests go
 * through finishWithFailure, which ends the header or footer animation and, on a failed load-more,
 * steps page back so the same page is asked for again. Events on two LiveEventBus keys reload the
 * list from page 1.
 */
package com.telnenix.legal.activity.purchase.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.webdemo.com.jimlib.utils.ToastUtil;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.adapter.EmptyAdapter;
import com.telnenix.legal.utils.CharacterParser;
import com.telnenix.legal.activity.purchase.adapter.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.activity.purchase.beans.GouMaiXiangQingBean;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.widget.TextViewBackGroup;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the presenter's view: ShopPresenter reports back through onShopSuccess and onError,
 * and both read the shared page field to tell a refresh from a load-more.
 */
public class GouMaiXiangQingActivity extends BaseMvpActivity<ShopPresenter> implements shopContract.ShowViewContract<String> {
    ImageView iv_back;
    private ShopPresenter mShopPresenter;
    public RefreshLayout mRefresh;
    /**
     * Page number of the most recent request. Page 1 means a full reload. Load-more raises it
     * before the request, and finishWithFailure lowers it again if that request fails.
     */
    int page = 1;
    private ListView xqlist;

    GouMaiXiangQingBean mGouMaiXiangQingBean;
    /**
     * Rows of every page loaded so far. Page 1 assigns the decoded list, and later pages are added
     * to it with addAll.
     */
    private List<GouMaiXiangQingBean.DataBean> dataList = new ArrayList<>();
    CommAdapter<GouMaiXiangQingBean.DataBean> adapter;//订单购买适配

    @Override
    public void initData() {
        // Each value posted on the reply-comment key reloads the list while this activity's
        // lifecycle is active. The value itself is ignored.
        LiveEventBus
                .get(LiveDataConfiguration.ShopReplyCommentKey, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String bean) {
                        // autoRefresh goes through the OnRefreshListener below, so page is reset
                        // to 1 before the request.
                        mRefresh.autoRefresh();
                    }
                });
    }

    public void initRefreshView() {
        mRefresh.setEnableLoadMore(true);//开启刷新加载
        mRefresh.setEnableRefresh(true);//开启下啦刷新
        mRefresh.autoRefresh();//进入界面刷新
        mRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onShopSuccess take the replace branch and discard rows from
                // earlier pages.
                page = 1;
                getDingdanData();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) { //加载更多
                // The page is raised before the request goes out. If the request fails,
                // finishWithFailure lowers it, so repeated failures never skip a page.
                page++;
                getDingdanData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goumaixiangqinglist;
    }

    @Override
    public void initView() {
        mRefresh = findViewById(R.id.refreshLayout);
        // The back view simply closes this screen.
        iv_back = (ImageView) findViewById(R.id.backview);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRefreshView();
        xqlist = (ListView) findViewById(R.id.shouhuolist);
        changeAddress();
    }

    /**
     * Listens on a second event key. As with initData, only the arrival of a value matters, and it
     * triggers a reload from page 1.
     */
    public void changeAddress() {
        //订单提交刷新的监听事件
        LiveEventBus
                .get(LiveDataConfiguration.ShopShangeDataKey, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String bean) {  //修改收货地址刷新
                        mRefresh.autoRefresh();
                    }
                });
    }

    //获取订单数据
    private void getDingdanData() {
        // The page number, sent as a string, is the only request parameter. The presenter delivers
        // the answer to onShopSuccess or onError.
        HttpParams params = new HttpParams();
        params.put("page", page + "");
        mShopPresenter.goodsOrderList(params);
    }

    @Override
    protected ShopPresenter createPresenter() {
        // A typed reference is kept so getDingdanData can call goodsOrderList directly.
        mShopPresenter = new ShopPresenter();
        return mShopPresenter;
    }

    @Override
    public void onShopSuccess(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            String name = obj.optString("name");
            if (name.equals("orderlist")) {
                String data = obj.optString("value");
                Gson gson = new Gson();
                mGouMaiXiangQingBean = gson.fromJson(data, GouMaiXiangQingBean.class);
                // Only code "200" updates the list. Any other code leaves the list as it is and
                // finishes the refresh or load-more as failed.
                if (mGouMaiXiangQingBean.getCode().equals("200")) {
                    // A page value of 1 means the response answers a pull-down or autoRefresh, so
                    // the list is rebuilt instead of extended.
                    if (page == 1) {
                        dataList = mGouMaiXiangQingBean.getData();
                        if (dataList.size() > 0) {
                            // The adapter is rebuilt on each first-page load. convert binds one
                            // order per row.
                            adapter = new CommAdapter<GouMaiXiangQingBean.DataBean>(dataList, mContext, R.layout.activity_goumaixiangqing) {
                                @Override
                                protected void convert(ViewHolder holder, final GouMaiXiangQingBean.DataBean dataBean, final int index) {
                                    holder.setText(R.id.tv_dingdanhao, "订单号：" + dataBean.getOrder_no())
                                            .setText(R.id.addr, dataBean.getExpress_detail().getArea_str())
                                            .setText(R.id.addrname, dataBean.getExpress_detail().getName() + " " + CommonUtil.BluridCardNumber(dataBean.getExpress_detail().getMobile()))
                                            .setText(R.id.tv_chengjiaoshijian, dataBean.getCreated_at())
                                            .setImageUrl(R.id.iv_my_order, dataBean.getGoods_thumbnail())
                                            .setText(R.id.tv_counrs, dataBean.getGoods_name());

                                    // An empty area string marks virtual goods. The address line
                                    // becomes INVISIBLE, so it keeps its space, and the name line,
                                    // set above, is overwritten with the virtual-goods label.
                                    if (!"".equals(dataBean.getExpress_detail().getArea_str())) {
                                        holder.getView(R.id.addr).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.addrname).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.addr).setVisibility(View.INVISIBLE);
                                        holder.getView(R.id.addrname).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.addrname)).setText("虚拟商品");
                                    }

                                    View view = holder.getView(R.id.viewshow);
                                    // Only the row at the last index of dataList shows the
                                    // trailing view. After a load-more, this moves to the new last
                                    // row when the list is redrawn.
                                    if (index == dataList.size() - 1) {
                                        view.setVisibility(View.VISIBLE);
                                    } else {
                                        view.setVisibility(View.GONE);
                                    }
                                    // Any exception while building the styled price text, such as
                                    // a failing span call, falls back to the plain text in the
                                    // catch block.
                                    try {
                                        if (!"".equals(dataBean.getExpress_detail().getExpress_fee())) {
                                            String str = dataBean.getPrice() + "\n" + dataBean.getExpress_detail().getExpress_fee() + "\n共" + dataBean.getQuantity() + "件";
                                            // The length of the integer part of the price (the
                                            // text before the first dot) is passed to
                                            // CharacterParser as the end of the first styled
                                            // range.
                                            String firstnumbers = dataBean.getPrice().split("\\.")[0];
                                            // Example: price "12.50" and fee "8.00" give str
                                            // "12.50\n8.00\n共1件", firstnumbers "12" (length 2),
                                            // feeStart = 6 and feeEnd = 10. So the fee covers
                                            // characters 6 up to 10.
                                            int feeStart = (dataBean.getPrice() + "\n").length();
                                            String fee = dataBean.getExpress_detail().getExpress_fee();
                                            int feeEnd = fee.length() + feeStart;
                                            ((TextView) holder.getView(R.id.price)).setText(CharacterParser.getSpannableColorSize(str, 1, firstnumbers.length(), feeStart, feeEnd, "#ef4d3f"));

                                        } else {
                                            // With an empty express fee, the text has just the
                                            // price and quantity lines, and the one styled range
                                            // uses black.
                                            String str = dataBean.getPrice() + "\n共" + dataBean.getQuantity() + "件";
                                            String firstnumbers = dataBean.getPrice().split("\\.")[0];
                                            ((TextView) holder.getView(R.id.price)).setText(CharacterParser.getSpannableColorSize(str, 1, firstnumbers.length(), "#000000"));
                                        }
                                    } catch (Exception e) {
                                        // The fallback shows the same price and quantity text
                                        // without any spans.
                                        String str1 = dataBean.getPrice() + "\n共" + dataBean.getQuantity() + "件";
                                        ((TextView) holder.getView(R.id.price)).setText(str1);
                                    }

                                    LinearLayout linear = (LinearLayout) holder.getView(R.id.linr_button);
                                    // Clears buttons left from any earlier binding of this row's
                                    // views, so they don't pile up.
                                    linear.removeAllViews();
                                    // Walks the server's button list from last to first and
                                    // appends each one, so buttons appear in reverse order. For
                                    // example, [A, B, C] is shown as C, B, A.
                                    for (int i = dataBean.getButton().size() - 1; i >= 0; i--) {
                                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.activity_button, null);
                                        TextViewBackGroup text_buttn_content = view1.findViewById(R.id.mTextBorder);
                                        // parseColor throws on a malformed colour string. Such a
                                        // colour is skipped here and the default is kept.
                                        try {
                                            text_buttn_content.setBorderColor(Color.parseColor(dataBean.getButton().get(i).getBorder_color()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        text_buttn_content.setText(dataBean.getButton().get(i).getTitle());
                                        try {
                                            text_buttn_content.setTextColor(Color.parseColor(dataBean.getButton().get(i).getWord_color()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A final copy of the loop index, so the click listener
                                        // reads the button that was current when it was created.
                                        final int postion = i;
                                        text_buttn_content.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 1联系客服，2查看物流，3发表晒单，4填写售后地址
                                                if (dataBean.getButton().get(postion).getType().equals("1")) {
                                                    // The order's sales customer object goes through
                                                    // goActivity as a Serializable extra.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("attr_data", dataBean.getSales_customer());
                                                    goActivity(MyCustomerServiceActivity.class, bundle); //跳转到客服
                                                } else if (dataBean.getButton().get(postion).getType().equals("2")) {
                                                    try {
                                                        String url = dataBean.getExpress_query_url();
                                                        // An order with no logistics URL makes the button do
                                                        // nothing, with no message shown.
                                                        if (TextUtils.isEmpty(url)) {
                                                            return;
                                                        }
                                                        String scheme = Uri.parse(url).getScheme();//没有协议头时补上http
                                                        if (TextUtils.isEmpty(scheme)) {
                                                            url = "http://" + url;
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        // Any exception raised while starting the browser,
                                                        // for example when no app handles the URL, is caught
                                                        // below and reported with a toast.
                                                        mContext.startActivity(intent); //启动浏览器
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtil.shortToast(GouMaiXiangQingActivity.this, "打开失败！");
                                                    }

                                                } else if (dataBean.getButton().get(postion).getType().equals("3")) {
                                                    //跳转到发布评论界面
                                                    Intent intent = new Intent(getApplicationContext(), XiaoHongShuReplyActivity.class);
                                                    // The review screen gets the goods id, the order
                                                    // number, the thumbnail URL and the order time as
                                                    // extras.
                                                    intent.putExtra("goods_id", dataBean.getGoods_id());
                                                    intent.putExtra("order_id", dataBean.getOrder_no());
                                                    intent.putExtra("imgurl", dataBean.getGoods_thumbnail());
                                                    intent.putExtra("order_time", dataBean.getCreated_at());
                                                    startActivity(intent);
                                                } else if (dataBean.getButton().get(postion).getType().equals("4")) {
                                                    Intent intent = new Intent(GouMaiXiangQingActivity.this, TianjiashouhuodizhiActivity.class);
                                                    // Copies the address into area_str on this row's own
                                                    // express detail object before it is sent, so the
                                                    // change also stays on the bean held in dataList.
                                                    dataBean.getExpress_detail().setArea_str(dataBean.getExpress_detail().getAddress());
                                                    intent.putExtra("dataBean", dataBean.getExpress_detail());
                                                    // Appending an empty string makes sure the order
                                                    // number is put as a String extra.
                                                    intent.putExtra("order_no", dataBean.getOrder_no() + "");
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        linear.addView(view1);
                                    }
                                }
                            };
                            // Showing a new adapter drops whatever rows the list showed before.
                            xqlist.setAdapter(adapter);
                        } else {
                            // An empty first page shows EmptyAdapter in place of order rows.
                            xqlist.setAdapter(new EmptyAdapter());
                        }
                        // Page 1 always finishes the refresh as a success, whether or not it had
                        // rows.
                        mRefresh.finishRefresh();
                    } else {
                        // A later page with rows is appended. A null or empty page ends load-more
                        // with no more data, and page keeps its raised value until the next
                        // pull-down sets it back to 1.
                        List<GouMaiXiangQingBean.DataBean> pageData = mGouMaiXiangQingBean.getData();
                        if (pageData != null && pageData.size() > 0) {
                            mRefresh.finishLoadMore();
                            dataList.addAll(pageData);
                            adapter.notifyDataSetChanged();
                        } else {
                            mRefresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // The listener is set again after each successful response and replaces the
                    // previous one. Its position indexes dataList directly.
                    xqlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Stops clicks from reaching dataList.get when the list is null or has
                            // no rows.
                            if (dataList == null || dataList.size() == 0) {
                                return;
                            }
                            // Only orders whose goods_type is "1" open the bill detail screen,
                            // keyed by order number. Other orders ignore the click.
                            if (dataList.get(i).getGoods_type().equals("1")) {
                                Intent intent = new Intent(getApplicationContext(), ZhangDanXiangQingActivity.class);
                                intent.putExtra("order_no", dataList.get(i).getOrder_no());
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    finishWithFailure();
                }
            }
        } catch (Exception e) {
            // Parse errors and failures while building the list are logged, and the refresh or
            // load-more is finished as failed.
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * Opens clz with the given bundle as its extras. The customer-service button uses it.
     */
    public void goActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onError(String error) {
        // The fully qualified name picks the app's own ToastUtil, not the imported one from the
        // other library.
        com.telnenix.legal.utils.ToastUtil.toastShortMessage(error);
        // The refresh or load-more is finished with failure so the header or footer shows the
        // failed state.
        finishWithFailure();
    }

    /**
     * Ends whichever action produced the failed request, chosen by page. Page 1 is a refresh, and
     * any higher page is a load-more.
     */
    private void finishWithFailure() {
        if (page == 1) {
            mRefresh.finishRefresh(false);
        } else {
            mRefresh.finishLoadMore(false);
            // Undoes the increment made in onLoadMore. For example, if page 3 fails, page goes
            // back to 2, and the next load-more asks for page 3 again.
            page--;
        }
    }
}
