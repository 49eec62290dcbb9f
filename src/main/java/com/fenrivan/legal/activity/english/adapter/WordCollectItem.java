/*
 * Wraps one collected word's data as a list node for the collected-word list; the node offers no
 * children of its own.
 */
package com.fenrivan.legal.activity.english.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.e.d.a;
import com.chad.library.adapter.base.e.d.b;
import com.fenrivan.legal.bean.EnglistWordListBean;

import java.util.List;

public class WordCollectItem extends a {

    /**
     * Set once by the constructor; the providers read it and change its fields in place.
     */
    private EnglistWordListBean.DataDTO.WordListDTO wordInfo;

    public EnglistWordListBean.DataDTO.WordListDTO getWordInfo() {
        return wordInfo;
    }

    public WordCollectItem(EnglistWordListBean.DataDTO.WordListDTO wordInfo) {
        this.wordInfo = wordInfo;
    }

    @Nullable
    @Override
    public List<b> a() {
        // Returns null rather than an empty list.
        return null;
    }
}
