/*
 * Picks a view type for each node of a two-level list, so that the provider registered for that
 * type can draw the row; the word callback is handed only to the second-level provider.
 */
package com.telnenix.legal.activity.english.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.telnenix.legal.activity.english.pop.WordCollectCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a two-level list of group nodes and item nodes, each drawn by its own provider.
 */
public class EnglishWordCollectAdapter extends BaseNodeAdapter {

    public static final int ITEM_TYPE_BASE = 110;
    public EnglishWordCollectAdapter(WordCollectCallback wordListener) {

        super();
        addNodeProvider(new FirstProvider());
        // The second-level provider receives the callback given to this adapter.
        addNodeProvider(new SecondNodeProvider(wordListener));
    }

    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> list, int i) {
        BaseNode node = list.get(i);

        if (node instanceof FirstNode) {
            return 1;
        } else if (node instanceof SecondNode) {
            return 2;
        }

        // Any node that is neither a FirstNode nor a SecondNode gets type -1.
        return -1;
    }
}
