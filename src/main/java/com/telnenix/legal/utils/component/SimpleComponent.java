package com.telnenix.legal.utils.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/** Guide text of the profile's exam type button (it opens the exam switch). */
public class SimpleComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return GuideText.of(inflater, "点击这里切换考试类型");
    }
}
