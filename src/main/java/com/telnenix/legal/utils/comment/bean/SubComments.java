/*
 * Wraps a list of reply beans so callers can count, index and iterate sub-replies and read the
 * floor number of the last one. The constructor keeps the passed list itself rather than copying
 * it, so later changes by the caller show through.
 */
package com.telnenix.legal.utils.comment.bean;

import com.telnenix.legal.bean.CommentBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubComments {

    private List<CommentBean.DataBean.HotBean.ReplyBean> list  = new ArrayList<>();



    public SubComments(List<CommentBean.DataBean.HotBean.ReplyBean> list) {
        if (list!=null){
            if (this.list.size()>0){
                this.list.clear();
            }
            this.list = list;
        }else {
            // A null argument becomes an empty list, so size() returns 0.
            this.list = new ArrayList<>();
        }
    }



    public int size(){
        if (list==null){
            return 0;
        }else {
            return list.size();
        }
    }

    /**
     * Reads the last reply, so on an empty list list.get(-1) throws IndexOutOfBoundsException.
     */
    public String getFloorNum(){
        return  list.get(list.size()-1).getFloor_num();
    }




    /**
     * The position must lie from 0 to size() minus 1.
     */
    public CommentBean.DataBean.HotBean.ReplyBean get(int position){
        return  list.get(position);
    }

    public Iterator<CommentBean.DataBean.HotBean.ReplyBean> iterator() {
        if (list==null){
            return null;
        }
        return list.iterator();
    }



}
