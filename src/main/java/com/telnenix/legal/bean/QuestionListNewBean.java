/*
 * Groups a category name and a type string with a list of QuestionBean.DataBean items. The list
 * starts empty, so getDatabean returns a list that can be added to until setDatabean replaces it,
 * possibly with null.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionListNewBean implements Serializable {
    public String categoryname;
    public List<QuestionBean.DataBean> databean=new ArrayList<>();
    public String type;

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public List<QuestionBean.DataBean> getDatabean() {
        return databean;
    }

    public void setDatabean(List<QuestionBean.DataBean> databean) {
        this.databean = databean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
