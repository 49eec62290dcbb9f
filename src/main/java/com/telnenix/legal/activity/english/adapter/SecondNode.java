/*
 * Leaf node for the word list: it wraps one word entry and returns null from getChildNode, so it
 * has no children to expand, and SecondNodeProvider reads the entry back through getWordList.
 */
package com.telnenix.legal.activity.english.adapter;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.telnenix.legal.bean.EnglistWordListBean;

import java.util.List;

public class SecondNode extends BaseExpandNode {

    private EnglistWordListBean.DataDTO.WordListDTO wordList;

    public SecondNode(EnglistWordListBean.DataDTO.WordListDTO wordList){
        this.wordList=wordList;
    }
    public EnglistWordListBean.DataDTO.WordListDTO getWordList() {
        return wordList;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
