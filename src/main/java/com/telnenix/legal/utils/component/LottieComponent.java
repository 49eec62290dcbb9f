package com.telnenix.legal.utils.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/** Guide text of the profile's save button. */
public class LottieComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return GuideText.of(inflater, "修改完成后点击保存");
    }
}
