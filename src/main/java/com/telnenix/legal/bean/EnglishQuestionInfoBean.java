package com.telnenix.legal.bean;

import java.util.List;

/**
 * A whole English paper as the question list returns it with type "all": its basics (title,
 * question count, total score) and its sections, each holding question groups (a passage and its
 * questions) whose questions carry their number on the paper.
 */
public class EnglishQuestionInfoBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private BasicDTO basic;
        private List<ListDTO> list;

        public BasicDTO getBasic() {
            return basic;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class BasicDTO {
            private String title;
            private int question_total;
            private int grade_total;

            public String getTitle() {
                return title;
            }

            public int getQuestion_total() {
                return question_total;
            }

            public int getGrade_total() {
                return grade_total;
            }
        }

        public static class ListDTO {
            private String title;
            private int total;
            private List<QuestionDTO> question;

            public String getTitle() {
                return title;
            }

            public int getTotal() {
                return total;
            }

            public List<QuestionDTO> getQuestion() {
                return question;
            }

            public static class QuestionDTO {
                private List<ListInDTO> list;

                public List<ListInDTO> getList() {
                    return list;
                }

                public static class ListInDTO {
                    private String sort_num;

                    public String getSort_num() {
                        return sort_num;
                    }
                }
            }
        }
    }
}
