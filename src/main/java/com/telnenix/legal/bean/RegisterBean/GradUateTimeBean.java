package com.telnenix.legal.bean.RegisterBean;

import java.util.List;

/**
 * The exam years offered (graduateTime), as the labels that are shown and sent back as exam_time.
 */
public class GradUateTimeBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
