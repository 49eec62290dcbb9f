package com.fenrivan.legal.utils.interfaceIml;

import com.fenrivan.legal.bean.BiaoqianBeab;

import java.util.List;

public interface TagListCallback {
    /**
     * Delivers loaded tags together with the hot flag given by the caller.
     */
    void onTagsLoaded(List<BiaoqianBeab.DataBean> tags, boolean hot);
}
