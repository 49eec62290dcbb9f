/*
 * Builds a shop list header with a theme name read from stored preferences, three sort toggles for
 * sales, price and good comments, and a horizontal row of selectable labels. Each sort toggle
 * steps through three states: 0 is neutral, 1 sends "asc", 2 sends "desc", and the next tap
 * returns to 0 and sends "". Tapping one toggle resets the other two counters and icons, so the
 * JSON built in `sortStr` has at most one non-empty key. Sort taps and label taps both call
 * `shopBannerSortMethod` with the last `sortStr` and `labelid`, so each kind of tap reuses the
 * other's most recent value.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.ShopLabelBean;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class ShopBannerProvider extends BaseViewProvider<ShopLabelBean> {

    /**
     * Gets theme taps and every sort or label change; it must be non-null before any click, since
     * each handler calls it without a check.
     */
    public shopBannerListener mshopBannerListener;
    /**
     * JSON for the last sort tap. The shown code sets it only in the three sort handlers, so a
     * label tap made before any sort tap reports null.
     */
    public String sortStr;
    /**
     * Empty when the tapped label was deselected, the label id as a string when one is selected,
     * and null before any label tap.
     */
    public String labelid;
    public int salenum = 0;  //0初始状态1升序2降序
    /**
     * Same 0/1/2 encoding as `salenum`, for price and good-comment sorting.
     */
    public int pricenum = 0;
    public int goodnum = 0;

    //标签排序
    public ShopBannerProvider(Context context, shopBannerListener mshopBannerListener) {
        super(context, R.layout.fragment_shop_banner);
        this.mshopBannerListener = mshopBannerListener;
    }

    @Override
    public void onBindView(final RecyclerViewHolder holder, final ShopLabelBean labelBean, int position) {
        RelativeLayout themeid = holder.get(R.id.themeid);
        RecyclerView recyview = holder.get(R.id.recyview);
        TextView themename = holder.get(R.id.themename);
        RelativeLayout saleid = holder.get(R.id.saleid);
        TextView saletext = holder.get(R.id.saletext);
        RelativeLayout priceid = holder.get(R.id.priceid);
        TextView pricetext = holder.get(R.id.pricetext);
        RelativeLayout goodid = holder.get(R.id.goodid);
        TextView goodtext = holder.get(R.id.goodtext);

        // The stored value defaults to "" and has + "" appended, so the text is always a String.
        themename.setText(SPUtils.get(mContext, "cShopName", "") + "");
        themeid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mshopBannerListener.shopThemeMethod();
            }
        });

        saleid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three texts get the 4 dp icon padding again on each tap, so the padding
                // holds whichever toggle is used first.
                saletext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                goodtext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                // The two other toggles go back to the neutral icon, because only one sort can be
                // active.
                pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                String type;
                // Example: three taps from 0 give "asc" (state 1), then "desc" (state 2), then ""
                // (state 0) with the neutral icon again.
                if (salenum == 2) {
                    type = "";
                    salenum = 0;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                } else if (salenum == 1) {
                    type = "desc";
                    salenum = 2;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                } else {
                    type = "asc";
                    salenum = 1;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                }
                // Resetting the other counters makes their next tap start again at "asc" instead
                // of continuing an older cycle.
                pricenum = 0;
                goodnum = 0;
                // All three keys are always present, and the two inactive ones are "", so the
                // receiver sees one active sort or none.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sales_volume", type);
                jsonObject.put("sort_price", "");
                jsonObject.put("good_comment_count", "");
                sortStr = jsonObject.toString();
                mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
            }
        });

        priceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saletext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                goodtext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                String type;
                // Same three-state cycle as the sales toggle, using `pricenum`.
                if (pricenum == 2) {
                    type = "";
                    pricenum = 0;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                } else if (pricenum == 1) {
                    type = "desc";
                    pricenum = 2;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                } else {
                    type = "asc";
                    pricenum = 1;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                }
                // Clears sales and good-comment state, so this price choice is the only active
                // sort.
                salenum = 0;
                goodnum = 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sales_volume", "");
                jsonObject.put("sort_price", type);
                jsonObject.put("good_comment_count", "");
                sortStr = jsonObject.toString();
                mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
            }
        });

        goodid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saletext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                goodtext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                String type;
                // Same three-state cycle, using `goodnum`.
                if (goodnum == 2) {
                    type = "";
                    goodnum = 0;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                } else if (goodnum == 1) {
                    type = "desc";
                    goodnum = 2;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                } else {
                    type = "asc";
                    goodnum = 1;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                }
                // Clears sales and price state, so the good-comment choice is the only active
                // sort.
                salenum = 0;
                pricenum = 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sales_volume", "");
                jsonObject.put("sort_price", "");
                jsonObject.put("good_comment_count", type);
                sortStr = jsonObject.toString();
                mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyview.setLayoutManager(linearLayoutManager);

        // The adapter is built on `labelBean.getData()`, so the selection flags changed in the
        // click handler show after `notifyDataSetChanged`.
        BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder> shopLabelAdapter = new BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder>(R.layout.activity_question_list_type_chlid_item, labelBean.getData()) {
            @Override
            protected void convert(BaseViewHolder helper, ShopLabelBean.DataBean item) {
                TextView labeltext = helper.getView(R.id.labeltext);
                labeltext.setText(item.getLabel_name() + "");
                // A flag of 1 marks the label selected; any other value leaves it unselected.
                labeltext.setSelected(item.getIsSelected() == 1);
            }
        };
        shopLabelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) { //1：选中，0：未选中
                try {
                    // The tapped label toggles and every other label is cleared, so at most one is
                    // selected. Example: with label 2 selected, tapping 2 clears it and sets
                    // `labelid` to ""; tapping 0 instead selects 0, clears 2 and sets `labelid` to
                    // label 0's id.
                    for (int j = 0; j < labelBean.getData().size(); j++) {
                        if (i == j) {
                            if (1 == labelBean.getData().get(i).getIsSelected()) {
                                labelBean.getData().get(i).setIsSelected(0);
                                labelid = "";
                            } else {
                                labelBean.getData().get(i).setIsSelected(1);
                                labelid = labelBean.getData().get(i).getLabel_id() + "";
                            }
                        } else {
                            labelBean.getData().get(j).setIsSelected(0);
                        }
                    }
                    // The current `sortStr` is sent again, so the new label filter keeps the
                    // active sort.
                    mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
                    baseQuickAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.toastShortMessage("操作异常，请重新选择！");
                }

            }
        });
        recyview.setAdapter(shopLabelAdapter);
    }

    /**
     * Left empty, so a partial refresh changes nothing in this header.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ShopLabelBean labelBean, int position) {
    }

    public interface shopBannerListener {
        void shopThemeMethod();

        void shopBannerSortMethod(String sortstr, String labelid);
    }
}
