package com.telnenix.legal.activity.rank.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjects of a target direction whose scores EntranceInputActivity asks for: one row per
 * subject, each row the choices for it (more than one when the subject is picked from a list,
 * SelectPopWindow); the chosen one has type 1.
 */
public class EntransImatBean {

    private List<List<DataBean>> data = new ArrayList<>();

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String score = "";
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
