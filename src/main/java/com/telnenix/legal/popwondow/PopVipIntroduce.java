/*
 * Pop-up that shows one privilege's picture and label at a time from the list it is given,
 * starting at the given index. position holds the index on screen; the previous and next arrows
 * ask showPrivilege for the entry before or after it, and close dismisses the pop-up.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.MemPurchasrBean;

import java.util.List;

/**
 * One privilege of the VIP membership shown large, the one tapped on the member centre; the
 * arrows step through the others.
 */
public class PopVipIntroduce extends CenterPopupView {

    private final List<MemPurchasrBean.DataBean.PrivilegeBean> privileges;
    /**
     * Index of the privilege on screen; changed only by showPrivilege, and only to an index inside
     * the list.
     */
    private int position;
    private ImageView picture;
    private TextView label;

    public PopVipIntroduce(@NonNull Context context, List<MemPurchasrBean.DataBean.PrivilegeBean> privileges, int position) {
        super(context);
        this.privileges = privileges;
        this.position = position;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_vip_introduce;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        picture = findViewById(R.id.iv_vip_privilege);
        label = findViewById(R.id.tv_vip_privilege);
        // The listeners read position when tapped, so each step starts from the entry currently
        // shown.
        findViewById(R.id.tv_vip_previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivilege(position - 1);
            }
        });
        findViewById(R.id.tv_vip_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivilege(position + 1);
            }
        });
        findViewById(R.id.tv_vip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs last, once picture and label are bound; a starting index outside the list leaves
        // the layout's own content.
        showPrivilege(position);
    }

    /**
     * Out-of-range indices are ignored and position keeps its value: with three privileges on the
     * last one (2), next asks for 3 and nothing changes, so the arrows stop at the ends.
     */
    private void showPrivilege(int index) {
        if (index < 0 || index >= privileges.size()) {
            return;
        }
        position = index;
        label.setText(privileges.get(index).getLabel());
        // A missing or failing picture falls back to the same default drawable as the placeholder.
        Glide.with(getContext()).load(privileges.get(index).getImg())
                .placeholder(R.mipmap.icon_vip_big_default).error(R.mipmap.icon_vip_big_default).into(picture);
    }
}
