package com.telnenix.legal.bean;

import java.util.List;

/**
 * One section of the answer sheet, built from a section of EnglishQuestionInfoBean: its title,
 * its question count and its questions.
 */
public class EnglishQuestionSheetBean {

    private String title;
    private int total;
    private List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> getList() {
        return list;
    }

    public void setList(List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> list) {
        this.list = list;
    }
}
