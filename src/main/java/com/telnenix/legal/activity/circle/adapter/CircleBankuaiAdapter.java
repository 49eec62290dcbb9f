/*
 * Binds a list of CircleSortModel rows into a ListView, where each row shows its content text and
 * a check image when the model is selected. Section lookup uses the first character of a row's
 * sort letters as its key. getView compares a row's position with the first position that has the
 * same key to decide whether the row starts a group. updateListView swaps in the caller's list
 * reference and then refreshes the view.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.bean.CircleSortModel;

import java.util.List;

public class CircleBankuaiAdapter extends BaseAdapter implements SectionIndexer {
    private List<CircleSortModel> list = null;
    private Context mContext;

    public CircleBankuaiAdapter(Context mContext, List<CircleSortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<CircleSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the view's tag is reused, so the three findViewById lookups run once per row view.
        ViewHolder viewHolder = null;
        CircleSortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_circlrbankuai, null);
            viewHolder.headertxt = (TextView) view.findViewById(R.id.headertxt);
            viewHolder.bankuaitxt = view.findViewById(R.id.bankuaitxt);
            viewHolder.xuanze = view.findViewById(R.id.xuanze);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        // A row is a group head when the first index with its key equals its own position. For
        // example, keys A, A, B give heads at 0 and 2. In every branch the header view ends up
        // GONE, and only a head row gets its text set.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.headertxt.setVisibility(View.GONE);
            viewHolder.headertxt.setText(mContent.getSortLetters());
            if (mContent.getSortLetters().equals("↑")) {
                viewHolder.headertxt.setVisibility(View.GONE);
            }
        } else {
            viewHolder.headertxt.setVisibility(View.GONE);
        }


        viewHolder.bankuaitxt.setText(this.list.get(position).getContent());

        // Visibility is set in both branches because a recycled row would otherwise keep the
        // previous item's check state.
        if (list.get(position).isSelected()) {
            viewHolder.xuanze.setVisibility(View.VISIBLE);
        } else {
            viewHolder.xuanze.setVisibility(View.GONE);
        }
        return view;

    }


    final static class ViewHolder {
        TextView headertxt;
        TextView bankuaitxt;
        ImageView xuanze;

    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character as an int code, so a row whose sort letters are an empty
        // string throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // This is a linear scan over the whole list. It returns -1 when no row's upper-cased first
        // character matches, for example a 'Z' section with no Z rows.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // The input is trimmed and its first character upper-cased, so an empty or all-space
        // string makes substring throw. For example, " abc" gives "A" and "3d" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else if (sortStr.equals("↑")) {
            return "↑";
        } else
            return "#";
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
