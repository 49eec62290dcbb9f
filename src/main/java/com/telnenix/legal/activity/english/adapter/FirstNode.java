/*
 * Holds one collapsible group of the node adapter: its child rows and its title.
 */
package com.telnenix.legal.activity.english.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class FirstNode extends BaseExpandNode {


    private List<BaseNode> children;
    private String title;


    /**
     * The header's count comes from the size of the children list.
     */
    public FirstNode(List<BaseNode> children, String title) {
        this.children = children;
        this.title = title;
        // A new group starts collapsed, so only its header shows until it is opened.
        setExpanded(false);
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns the list passed to the constructor itself, so later changes to that list show in
        // this group.
        return children;
    }


    public String getTitle() {
        return title;
    }
}
