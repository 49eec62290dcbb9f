package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionBean implements Serializable {
    private String code;
    private String message;
    private List<DataBean> data = new ArrayList<>();

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String question_id;
        private String type;
        private String answer;
        private String sort_num;
        private String ownerAnswer;
        private int isRight;
        private int isdoType;
        private int isNotAll;
        private List<OptionBean> option = new ArrayList<>();
        private List<MinorTopicBean> minor_topic = new ArrayList<>();

        public String getQuestion_id() { return question_id; }

        public void setQuestion_id(String question_id) { this.question_id = question_id; }

        public String getType() { return type; }

        public void setType(String type) { this.type = type; }

        public String getAnswer() { return answer; }

        public void setAnswer(String answer) { this.answer = answer; }

        public String getSort_num() { return sort_num; }

        public void setSort_num(String sort_num) { this.sort_num = sort_num; }

        public String getOwnerAnswer() { return ownerAnswer; }

        public void setOwnerAnswer(String ownerAnswer) { this.ownerAnswer = ownerAnswer; }

        public int getIsRight() { return isRight; }

        public void setIsRight(int isRight) { this.isRight = isRight; }

        public int getIsdoType() { return isdoType; }

        public void setIsdoType(int isdoType) { this.isdoType = isdoType; }

        public int getIsNotAll() { return isNotAll; }

        public void setIsNotAll(int isNotAll) { this.isNotAll = isNotAll; }

        public List<OptionBean> getOption() { return option; }

        public void setOption(List<OptionBean> option) { this.option = option; }

        public List<MinorTopicBean> getMinor_topic() { return minor_topic; }

        public void setMinor_topic(List<MinorTopicBean> minor_topic) { this.minor_topic = minor_topic; }

        public static class OptionBean implements Serializable {
            private String key;
            private String content;
            private String type;

            public String getKey() { return key; }

            public void setKey(String key) { this.key = key; }

            public String getContent() { return content; }

            public void setContent(String content) { this.content = content; }

            public String getType() { return type; }

            public void setType(String type) { this.type = type; }
        }

        public static class MinorTopicBean implements Serializable {
            private String id;
            private String content;
            private List<String> imgs = new ArrayList<>();
            private int isRight;
            private int is_answer;

            public String getId() { return id; }

            public void setId(String id) { this.id = id; }

            public String getContent() { return content; }

            public void setContent(String content) { this.content = content; }

            public List<String> getImgs() { return imgs; }

            public void setImgs(List<String> imgs) { this.imgs = imgs; }

            public int getIsRight() { return isRight; }

            public void setIsRight(int isRight) { this.isRight = isRight; }

            public int getIs_answer() { return is_answer; }

            public void setIs_answer(int is_answer) { this.is_answer = is_answer; }
        }
    }
}
