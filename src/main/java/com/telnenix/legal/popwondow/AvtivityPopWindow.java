/*
 * Bottom popup for an activity that offers two ways to unlock content, sharing or buying, filled
 * from an ActivityBean.DataBean. onCreate writes the activity name and both descriptions into the
 * layout. The share row opens WebLongSaveActivity with the name and the poster HTML address. The
 * purchase row opens GoodsHomeActivity with the goods id. Neither row dismisses the popup; only
 * the close icon does.
 */
package com.telnenix.legal.popwondow;

import com.telnenix.legal.activity.purchase.GoodsHomeActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.bean.ActivityBean;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 活动弹窗：分享解锁或购买解锁
 */
public class AvtivityPopWindow extends BottomPopupView {
    Context mContext;

    /**
     * Must be non-null by the time the popup is shown, since onCreate and both click handlers read
     * it.
     */
    ActivityBean.DataBean data;
    public AvtivityPopWindow(Context context,ActivityBean.DataBean data) {
        super(context);
        mContext = context;
        this.data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout fenxianline = findViewById(R.id.fenxiang_line);
        LinearLayout shangpinline = findViewById(R.id.shangpin_line);
        TextView goumaitxt = findViewById(R.id.goumaitxt);
        TextView goumaiinfo = findViewById(R.id.goumaiinfo);
        TextView mfristTxt = findViewById(R.id.mfristTxt);
        TextView mDofristTxt = findViewById(R.id.mDofristTxt);
        TextView xuekeid = findViewById(R.id.xuekeid);
        // Adding "" shows a null field as the text "null" instead of throwing.
        xuekeid.setText(data.getName() + "");
        mfristTxt.setText("分享解锁");
        goumaitxt.setText("购买解锁");
        mDofristTxt.setText(data.getActivity_description() + "");
        goumaiinfo.setText(data.getPurchase_description() + "");

        fenxianline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebLongSaveActivity.class);
                intent.putExtra("title", data.getName() + "");
                // The poster HTML address travels under the web_url extra, with the activity name
                // as the page title.
                intent.putExtra("web_url", data.getPoster_html() + "");
                mContext.startActivity(intent);
            }
        });

        shangpinline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsHomeActivity.class);
                // The goods id is passed as a String whatever its type in the bean.
                intent.putExtra("goods_id", data.getGoods_id() + "");
                mContext.startActivity(intent);
            }
        });

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_shape_item;
    }


}
