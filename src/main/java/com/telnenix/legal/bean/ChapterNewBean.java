/*
 * Data holder for a two-level chapter list. Each chapter carries its counters, lock fields and a
 * list of sections, and each section repeats the same fields with an id of its own. The counters
 * stay Strings, as the reply sends them. The whole tree is Serializable, so it can pass between
 * screens in one Bundle or Intent extra.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chapter/list and of a set's chapters: the chapters of a subject, each with its
 * sections (children), how many questions it holds (total) and how many the user did (done),
 * right and wrong; permission tells a locked chapter, activity/activity_id how to unlock it.
 * itemClick is the list's own open/closed state of a chapter.
 */
public class ChapterNewBean implements Serializable {
    /**
     * code is text; compare it as a String, not a number.
     */
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String chapter_id;
        private String title;
        /**
         * total, done, right_count and error_count are Strings: null when absent and not numbers
         * until parsed. Code that does arithmetic on them must handle null and non-numeric text.
         */
        private String total;
        private String done;
        private String right_count;
        private String error_count;
        /**
         * permission is an int, so a reply that leaves it out reads as 0.
         */
        private int permission;
        /**
         * itemClick also starts at 0 for every chapter read from a reply. Because the bean is
         * Serializable, a value the list has set travels with it when the bean is passed on.
         */
        private int itemClick;
        private String question_type;
        private String activity_id;
        private String activity;
        /**
         * children is null when the reply has no sections for a chapter, so check it before
         * iterating.
         */
        private List<ChildrenBean> children;

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getDone() {
            return done;
        }

        public void setDone(String done) {
            this.done = done;
        }

        public String getRight_count() {
            return right_count;
        }

        public void setRight_count(String right_count) {
            this.right_count = right_count;
        }

        public String getError_count() {
            return error_count;
        }

        public void setError_count(String error_count) {
            this.error_count = error_count;
        }

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }

        public int getItemClick() {
            return itemClick;
        }

        /**
         * This changes itemClick on this object only; a fresh reply brings new objects with 0
         * again.
         */
        public void setItemClick(int itemClick) {
            this.itemClick = itemClick;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * A section has the same fields as a chapter, plus id, and no children of its own, so the
         * tree stops at two levels.
         */
        public static class ChildrenBean implements Serializable {
            private String id;
            private String chapter_id;
            private String title;
            private String total;
            private String done;
            private String right_count;
            private String error_count;
            /**
             * As in the chapter, permission and itemClick here read as 0 when they are not set.
             */
            private int permission;
            private int itemClick;
            private String question_type;
            /**
             * activity_id and activity are null when the reply leaves them out.
             */
            private String activity_id;
            private String activity;

            /**
             * id has a getter only, unlike the other section fields.
             */
            public String getId() {
                return id;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getDone() {
                return done;
            }

            public void setDone(String done) {
                this.done = done;
            }

            public String getRight_count() {
                return right_count;
            }

            public void setRight_count(String right_count) {
                this.right_count = right_count;
            }

            public String getError_count() {
                return error_count;
            }

            public void setError_count(String error_count) {
                this.error_count = error_count;
            }

            public int getPermission() {
                return permission;
            }

            public void setPermission(int permission) {
                this.permission = permission;
            }

            public int getItemClick() {
                return itemClick;
            }

            /**
             * Setting itemClick on a section does not touch its chapter's itemClick; each level
             * keeps its own value.
             */
            public void setItemClick(int itemClick) {
                this.itemClick = itemClick;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public String getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity() {
                return activity;
            }

            public void setActivity(String activity) {
                this.activity = activity;
            }
        }
    }
}
