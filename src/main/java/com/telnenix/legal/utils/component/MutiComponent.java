package com.telnenix.legal.utils.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.telnenix.legal.R;

/**
 * The hint a first-use guide shows beside the view it highlights: type 1 (the default) the
 * profile's edit button, type 2 the question page's submit button.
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
        TextView hint = (TextView) inflater.inflate(R.layout.answer_guide_hint, null);
        hint.setText(type == 2 ? R.string.answer_guide_submit : R.string.answer_guide_edit);
        return hint;
    }
}
