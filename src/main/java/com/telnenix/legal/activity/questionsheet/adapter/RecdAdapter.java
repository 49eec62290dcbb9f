/*
 * Feeds an ExpandableListView: each DataBean is a group and its children are the child rows. Both
 * kinds of row go through row, which writes the title and a done/total count. children() alone
 * decides whether a group has rows, so counts, lookups and views agree.
 */
package com.telnenix.legal.activity.questionsheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.ChapterNewBean;

import java.util.List;

/**
 * The chapters of a collected question list (the wrong, collected or noted questions of a set)
 * and their sections, each with how many of its questions the user did. With series "0" the
 * list holds question types, which have no sections.
 */
public class RecdAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ChapterNewBean.DataBean> data;
    private final String type;
    private final String series;

    public RecdAdapter(Context context, List<ChapterNewBean.DataBean> data, String type, String series) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.series = series;
    }

    /**
     * Returns an empty list when series is "0" or when the chapter has no children, so
     * getChildrenCount gives 0 and the group expands to nothing instead of failing on null.
     */
    private List<ChapterNewBean.DataBean.ChildrenBean> children(int group) {
        List<ChapterNewBean.DataBean.ChildrenBean> children = data.get(group).getChildren();
        return "0".equals(series) || children == null ? java.util.Collections.emptyList() : children;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Shared by group and child rows; a null done or total is shown as "0", so done null with
     * total "12" is formatted from "0" and "12".
     */
    private View row(View convertView, ViewGroup parent, int layout, String title, String done, String total) {
        // Reuses convertView when one is given, otherwise inflates without attaching; both layouts
        // need answer_chapter_title and answer_chapter_count.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.answer_chapter_title)).setText(title);
        ((TextView) view.findViewById(R.id.answer_chapter_count)).setText(
                context.getString(R.string.answer_chapter_count, done == null ? "0" : done, total == null ? "0" : total));
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterNewBean.DataBean chapter = data.get(groupPosition);
        return row(convertView, parent, R.layout.answer_item_chapter_group, chapter.getTitle(), chapter.getDone(), chapter.getTotal());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Goes through children(), so a section is read only when its group reported rows.
        ChapterNewBean.DataBean.ChildrenBean section = children(groupPosition).get(childPosition);
        return row(convertView, parent, R.layout.answer_item_chapter_child, section.getTitle(), section.getDone(), section.getTotal());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
