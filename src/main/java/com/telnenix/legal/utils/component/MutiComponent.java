package com.telnenix.legal.utils.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * Guide text of a field to fill in: the profile's exam major (no type), or the answer page's
 * submit button (type 2).
 */
public class MutiComponent implements Component {

    private final int type;

    public MutiComponent() {
        this(1);
    }

    public MutiComponent(int type) {
        this.type = type;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return GuideText.of(inflater, type == 2 ? "做完题目后点击这里提交" : "点击这里选择考研专业");
    }
}
