/*
 * Bottom popup that shows the layout_questlist_pop layout; this class binds no data or listeners
 * to its grid.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.BottomPopupView;

public class QuestionListPopWindow extends BottomPopupView{
    public QuestionListPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_questlist_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        GridView gridView1 = findViewById(R.id.gridView1);
    }
}
