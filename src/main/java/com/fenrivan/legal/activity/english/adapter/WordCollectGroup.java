package com.fenrivan.legal.activity.english.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.e.d.a;
import com.chad.library.adapter.base.e.d.b;

import java.util.List;

public class WordCollectGroup extends a {


    private List<b> children;
    private String title;


    /**
     * collectNum is stored as the title, not as a count. The header's count comes from the size of
     * the children list.
     */
    public WordCollectGroup(List<b> children, String collectNum) {
        this.children = children;
        this.title = collectNum;
        c(false);
    }

    @Nullable
    @Override
    public List<b> a() {
        return children;
    }


    public String getTitle() {
        return title;
    }
}
