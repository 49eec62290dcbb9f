/*
 * Holds a response record made of an int status, a text message and an ordered list of question
 * entries. Each entry carries its own text, images, counters and user answer state, plus nested
 * lists of sub-records. Every type here only stores values: getters hand back the stored reference
 * and setters overwrite it, with no validation, copying or computation. Some setters return the
 * receiver so calls can be chained, while others return void, so a chain ends at the first void
 * setter. The defaults in the field initializers decide what a freshly built instance reports
 * before any setter runs.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * None of the classes here declares a serialVersionUID, so the serialization runtime derives one
 * from each class's structure. Adding, removing or retyping a field changes that value, and copies
 * serialized before the change will no longer read back.
 */
public class QuestionNewListBean implements Serializable {

    /**
     * Defaults to 0 when never assigned; nothing in this class interprets or checks the value.
     */
    private int code;
    private String message;
    /**
     * Starts as an empty list, so getData on a fresh instance returns an empty list rather than
     * null. setData can replace it with any list, including null, and later getData calls return
     * exactly that.
     */
    private List<QuestionBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * bean's contents directly.
     */
    public List<QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an entry can be built on its own without an enclosing list instance. Its
     * field initializers give some fields non-null or non-zero starting values, while the rest
     * start as null or 0.
     */
    public static class QuestionBean implements Serializable {
        private int question_id;
        private String chapter_id;
        /**
         * Starts at 2 rather than 0, so code reading a fresh entry sees 2 until setTopic_option
         * replaces it.
         */
        private int topic_option = 2;
        private String title;
        private String title_img;
        private String number;
        private String year;
        private String answer;
        private String chapter_parent_title;
        private String type;
        /**
         * Typed as Object, so whatever is stored comes back unchanged, and callers must check the
         * runtime type before casting.
         */
        private Object outlines;
        private String restore_img;
        private String chapter_title;
        private String explain_img;
        /**
         * explain and question_type start as empty strings, so a fresh entry returns "" for them.
         * title, answer and the other text fields without an initializer start as null.
         */
        private String explain = "";
        private String question_type = "";
        private int media_id;
        /**
         * unit_id and right_rate hold numeric-looking defaults as the text "0". Any arithmetic on
         * them needs a parse step first.
         */
        private String unit_id = "0";
        private String sort_num;
        private int high_frequency;
        private String source;
        private int is_del;
        private String ctime;
        /**
         * ctime is a String while utime is an int, so the two cannot be compared or subtracted
         * without a conversion.
         */
        private int utime;
        private int collection_count;
        private int answer_count;
        private int right_count;
        private int wrong_count;
        private String right_rate = "0";
        private int is_collection;
        private int comment_count;
        /**
         * These three are created eagerly, so their getters return a non-null object on a fresh
         * entry. Passing null to the matching setter removes that guarantee.
         */
        private UserAnswerBean user_answer = new UserAnswerBean();
        private QuestionStaticBean.DataBean mStatic = new QuestionStaticBean.DataBean();
        private AnalySisBean.DataBean mAnalySisBean = new AnalySisBean.DataBean();
        /**
         * restore starts as an empty list, but option, makings_split, makings_new_words and
         * english_item start as null. Callers must null-check those four before iterating or
         * dereferencing.
         */
        private List<RestoreBean> restore = new ArrayList<>();
        private List<OptionBean> option;
        private String makings;
        private String makings_mp3;
        private List<MakingsSplitDTO> makings_split;
        private List<MakingsNewWordsDTO> makings_new_words;
        private EnglishItem english_item;
        /**
         * These four fields are public, so they can be assigned directly without the setters, and
         * null can get in that way too. videos starts as null, while minor_topic and matching_img
         * start as empty lists.
         */
        public List<Videos> videos;
        public List<MinorTopic> minor_topic = new ArrayList<>();
        /**
         * Unlike MinorTopic.score, which is an int starting at 0, this score is a String starting
         * at "0", so combining the two needs a parse.
         */
        public String score = "0";
        public List<String> matching_img = new ArrayList<>();
        /**
         * Declared as an inner (non-static) class, so each instance holds a hidden reference to
         * the entry that created it. It must be built as entry.new Videos(), and its constructor
         * implicitly takes that enclosing instance. Serializing a Videos also writes out its
         * enclosing entry.
         */
        public class Videos implements Serializable {
            public String id;
            public String thumb;

            public String getId() {
                return id;
            }

            /**
             * Both setters return the same instance, so id and thumb can be set in one chained
             * expression.
             */
            public Videos setId(String id) {
                this.id = id;
                return this;
            }

            public String getThumb() {
                return thumb;
            }

            public Videos setThumb(String thumb) {
                this.thumb = thumb;
                return this;
            }
        }
        /**
         * Also an inner class, so creating and serializing it carry the same enclosing-entry
         * requirements as Videos. Its strings start as "", its ints as 0 and imgs as an empty
         * list, so most reads on a fresh instance are non-null.
         */
        public class MinorTopic implements Serializable {
            public String id;
            /**
             * The only reference field here without an initializer, so it stays null until
             * setPoints or a direct assignment supplies a list.
             */
            public List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points;
            public String title = "";
            public String title_img = "";
            public String explain = "";
            public String explain_img = "";
            public String content = "";
            public String restore = "";
            public String restore_img = "";
            /**
             * is_answer, isRight and is_score are ints rather than booleans, and nothing here
             * limits them to 0 and 1.
             */
            public int is_answer = 0;
            public int isRight = 0;
            public int is_score = 0;
            public int score = 0;
            public List<String> imgs = new ArrayList<>();
            /**
             * Every MinorTopic setter returns this, so a sub-question can be filled in a single
             * chain, for example setId(...).setTitle(...).setScore(5).
             */
            public List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> getPoints() {
                return points;
            }

            public MinorTopic setPoints(List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points) {
                this.points = points;
                return this;
            }

            public String getTitle_img() {
                return title_img;
            }

            public MinorTopic setTitle_img(String title_img) {
                this.title_img = title_img;
                return this;
            }

            public String getExplain() {
                return explain;
            }

            public MinorTopic setExplain(String explain) {
                this.explain = explain;
                return this;
            }

            public String getExplain_img() {
                return explain_img;
            }

            public MinorTopic setExplain_img(String explain_img) {
                this.explain_img = explain_img;
                return this;
            }

            public String getContent() {
                return content;
            }

            public MinorTopic setContent(String content) {
                this.content = content;
                return this;
            }

            public String getRestore() {
                return restore;
            }

            public MinorTopic setRestore(String restore) {
                this.restore = restore;
                return this;
            }

            public String getRestore_img() {
                return restore_img;
            }

            public MinorTopic setRestore_img(String restore_img) {
                this.restore_img = restore_img;
                return this;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public MinorTopic setImgs(List<String> imgs) {
                this.imgs = imgs;
                return this;
            }

            public String getId() {
                return id;
            }

            public MinorTopic setId(String id) {
                this.id = id;
                return this;
            }

            public String getTitle() {
                return title;
            }

            public MinorTopic setTitle(String title) {
                this.title = title;
                return this;
            }

            public int getIs_answer() {
                return is_answer;
            }

            public MinorTopic setIs_answer(int is_answer) {
                this.is_answer = is_answer;
                return this;
            }

            public int getIsRight() {
                return isRight;
            }

            public MinorTopic setIsRight(int isRight) {
                this.isRight = isRight;
                return this;
            }

            public int getIs_score() {
                return is_score;
            }

            public MinorTopic setIs_score(int is_score) {
                this.is_score = is_score;
                return this;
            }

            public int getScore() {
                return score;
            }

            public MinorTopic setScore(int score) {
                this.score = score;
                return this;
            }
        }



        /**
         * Starts with a non-empty fixed label instead of null or "", so a fresh entry always has
         * display text for this field until it is overwritten.
         */
        private String makings_str="材料";

        public String getMakings_str() {
            return makings_str;
        }

        public QuestionBean setMakings_str(String makings_str) {
            this.makings_str = makings_str;
            return this;
        }

        public String getMakings_mp3() {
            return makings_mp3;
        }

        /**
         * Returns void, unlike setMakings, so it cannot sit inside a chain of fluent QuestionBean
         * setters.
         */
        public void setMakings_mp3(String makings_mp3) {
            this.makings_mp3 = makings_mp3;
        }

        public List<MakingsSplitDTO> getMakings_split() {
            return makings_split;
        }

        public void setMakings_split(List<MakingsSplitDTO> makings_split) {
            this.makings_split = makings_split;
        }

        public List<MakingsNewWordsDTO> getMakings_new_words() {
            return makings_new_words;
        }

        public void setMakings_new_words(List<MakingsNewWordsDTO> makings_new_words) {
            this.makings_new_words = makings_new_words;
        }

        public int getTopic_option() {
            return topic_option;
        }

        /**
         * Returns the entry itself, so it can be chained with the other fluent setters such as
         * setQuestion_id and setChapter_id.
         */
        public QuestionBean setTopic_option(int topic_option) {
            this.topic_option = topic_option;
            return this;
        }

        public EnglishItem getEnglish_item() {
            return english_item;
        }

        public QuestionBean setEnglish_item(EnglishItem english_item) {
            this.english_item = english_item;
            return this;
        }

        public List<MinorTopic> getMinor_topic() {
            return minor_topic;
        }

        public QuestionBean setMinor_topic(List<MinorTopic> minor_topic) {
            this.minor_topic = minor_topic;
            return this;
        }

        public String getScore() {
            return score;
        }

        public QuestionBean setScore(String score) {
            this.score = score;
            return this;
        }



        public List<String> getMatching_img() {
            return matching_img;
        }

        public QuestionBean setMatching_img(List<String> matching_img) {
            this.matching_img = matching_img;
            return this;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public QuestionBean setUnit_id(String unit_id) {
            this.unit_id = unit_id;
            return this;
        }

        public List<Videos> getVideos() {
            return videos;
        }

        public QuestionBean setVideos(List<Videos> videos) {
            this.videos = videos;
            return this;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public QuestionBean setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
            return this;
        }

        public String getChapter_parent_title() {
            return chapter_parent_title;
        }

        public QuestionBean setChapter_parent_title(String chapter_parent_title) {
            this.chapter_parent_title = chapter_parent_title;
            return this;
        }

        public String getMakings() {
            return makings;
        }

        public QuestionBean setMakings(String makings) {
            this.makings = makings;
            return this;
        }

        public AnalySisBean.DataBean getmAnalySisBean() {
            return mAnalySisBean;
        }

        public QuestionBean setmAnalySisBean(AnalySisBean.DataBean mAnalySisBean) {
            this.mAnalySisBean = mAnalySisBean;
            return this;
        }

        /**
         * A public field declared among the accessors. It starts as null and can be read or
         * written either directly or through the methods below.
         */
        public String type_str;

        public String getType_str() {
            return type_str;
        }

        public QuestionBean setType_str(String type_str) {
            this.type_str = type_str;
            return this;
        }

        public QuestionStaticBean.DataBean getmStatic() {
            return mStatic;
        }

        /**
         * Returns void, while setmAnalySisBean returns the entry, so only the latter can be
         * chained.
         */
        public void setmStatic(QuestionStaticBean.DataBean mStatic) {
            this.mStatic = mStatic;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public QuestionBean setQuestion_id(int question_id) {
            this.question_id = question_id;
            return this;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public QuestionBean setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        public String getTitle() {
            return title;
        }

        /**
         * This and the other plain setters from here down return void. Values set through them
         * must be applied as separate statements rather than in a chain.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_img() {
            return title_img;
        }

        public void setTitle_img(String title_img) {
            this.title_img = title_img;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the live list held by this entry, so edits through it are seen by every later
         * caller of getRestore.
         */
        public List<RestoreBean> getRestore() {
            return restore;
        }

        public void setRestore(List<RestoreBean> restore) {
            this.restore = restore;
        }

        public String getRestore_img() {
            return restore_img;
        }

        public void setRestore_img(String restore_img) {
            this.restore_img = restore_img;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getExplain_img() {
            return explain_img;
        }

        public void setExplain_img(String explain_img) {
            this.explain_img = explain_img;
        }

        public int getMedia_id() {
            return media_id;
        }

        public void setMedia_id(int media_id) {
            this.media_id = media_id;
        }

        public String getSort_num() {
            return sort_num;
        }

        public QuestionBean setSort_num(String sort_num) {
            this.sort_num = sort_num;
            return this;
        }

        public Object getOutlines() {
            return outlines;
        }

        public void setOutlines(Object outlines) {
            this.outlines = outlines;
        }

        public int getHigh_frequency() {
            return high_frequency;
        }

        public void setHigh_frequency(int high_frequency) {
            this.high_frequency = high_frequency;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public QuestionBean setQuestion_type(String question_type) {
            this.question_type = question_type;
            return this;
        }

        /**
         * Declared mid-class and not initialized, so it reads 0 until set. The same holds for the
         * two flags declared just below.
         */
        private int is_practice;

        public int getIs_practice() {
            return is_practice;
        }

        public void setIs_practice(int is_practice) {
            this.is_practice = is_practice;
        }

        private int is_collection_question;
        private int is_real_question;

        public int getIs_collection_question() {
            return is_collection_question;
        }

        public void setIs_collection_question(int is_collection_question) {
            this.is_collection_question = is_collection_question;
        }

        public int getIs_real_question() {
            return is_real_question;
        }

        public void setIs_real_question(int is_real_question) {
            this.is_real_question = is_real_question;
        }

        /**
         * right_count, wrong_count, answer_count and right_rate are stored independently, and
         * nothing recomputes one from the others. For example, setting right_count to 3 and
         * wrong_count to 1 leaves answer_count and right_rate at their previous values, such as 0
         * and "0".
         */
        public int getRight_count() {
            return right_count;
        }

        public void setRight_count(int right_count) {
            this.right_count = right_count;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public void setWrong_count(int wrong_count) {
            this.wrong_count = wrong_count;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getUtime() {
            return utime;
        }

        public void setUtime(int utime) {
            this.utime = utime;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public void setAnswer_count(int answer_count) {
            this.answer_count = answer_count;
        }

        public String getRight_rate() {
            return right_rate;
        }

        public void setRight_rate(String right_rate) {
            this.right_rate = right_rate;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        /**
         * Returns the stored object itself, so changes made through it are visible through this
         * entry without calling setUser_answer.
         */
        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

        public void setUser_answer(UserAnswerBean user_answer) {
            this.user_answer = user_answer;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        /**
         * Its three fields are public and start as "", so reads give "" rather than null unless
         * null is assigned explicitly.
         */
        public static class RestoreBean implements Serializable {
            public String title = "";

            public String img = "";
            public String key = "";

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }

        /**
         * Has the same three fields as RestoreBean but keeps them private with no initializer, so
         * a fresh option returns null for img, key and title.
         */
        public static class OptionBean implements Serializable {
            private String img;
            private String key;
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }

        /**
         * answer and is_right start as "" and user_rate as "0", while id, question_id and re_do
         * start as null. question_id is a String here but an int on QuestionBean, so matching the
         * two needs a conversion.
         */
        public static class UserAnswerBean implements Serializable {
            public String id;
            public String question_id;
            public String answer = "";
            public String is_right = "";
            public String re_do;
            public int right_count = 0;
            public int wrong_count = 0;
            public int answer_count = 0;
            public String user_rate="0";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getIs_right() {
                return is_right;
            }

            public void setIs_right(String is_right) {
                this.is_right = is_right;
            }

            public String getRe_do() {
                return re_do;
            }

            public void setRe_do(String re_do) {
                this.re_do = re_do;
            }

            public int getRight_count() {
                return right_count;
            }

            /**
             * The count and rate setters return this and can be chained. The string setters above
             * return void and cannot.
             */
            public UserAnswerBean setRight_count(int right_count) {
                this.right_count = right_count;
                return this;
            }

            public int getWrong_count() {
                return wrong_count;
            }

            public UserAnswerBean setWrong_count(int wrong_count) {
                this.wrong_count = wrong_count;
                return this;
            }

            public int getAnswer_count() {
                return answer_count;
            }

            public UserAnswerBean setAnswer_count(int answer_count) {
                this.answer_count = answer_count;
                return this;
            }

            public String getUser_rate() {
                return user_rate;
            }

            public UserAnswerBean setUser_rate(String user_rate) {
                this.user_rate = user_rate;
                return this;
            }
        }

        /**
         * small_question_type starts as "", while text and material start as null. Callers must
         * null-check those two but not small_question_type.
         */
        public static class EnglishItem implements Serializable {
            public String text;

            public String material;//材料内容
            public String small_question_type="";

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getMaterial() {
                return material;
            }

            public void setMaterial(String material) {
                this.material = material;
            }

            public String getSmall_question_type() {
                return small_question_type;
            }

            public void setSmall_question_type(String small_question_type) {
                this.small_question_type = small_question_type;
            }
        }
    }

    /**
     * Nested directly in the list class rather than in QuestionBean, so it is referenced as
     * QuestionNewListBean.MakingsSplitDTO. Its id is an int, while makings_id is a String, and
     * every field starts at 0 or null.
     */
    public static class MakingsSplitDTO implements Serializable {
        private int id;
        private String makings_id;
        private String sentence;
        private String translation;
        private String interpret;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMakings_id() {
            return makings_id;
        }

        public void setMakings_id(String makings_id) {
            this.makings_id = makings_id;
        }

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getInterpret() {
            return interpret;
        }

        public void setInterpret(String interpret) {
            this.interpret = interpret;
        }
    }

    /**
     * Holds word data plus a separate boolean, isPlay, whose field is declared after its accessors
     * and starts false. Nothing here changes isPlay except setPlay.
     */
    public static class MakingsNewWordsDTO implements Serializable {

        private int  is_collection;

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        /**
         * With the field named isPlay and accessors isPlay/setPlay, the property these accessors
         * describe is named play, not isPlay.
         */
        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        private boolean isPlay = false;

        /**
         * 新词
         */
        private String new_word;
        /**
         * 音标
         */
        private String symbols;
        /**
         * 发音
         */
        private String pronunciation;
        /**
         * 词义
         */
        private String explain;
        /**
         * 例句
         */
        private String new_word_sentence;

        public String getNew_word() {
            return new_word;
        }

        public void setNew_word(String new_word) {
            this.new_word = new_word;
        }

        public String getSymbols() {
            return symbols;
        }

        public void setSymbols(String symbols) {
            this.symbols = symbols;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getNew_word_sentence() {
            return new_word_sentence;
        }

        public void setNew_word_sentence(String new_word_sentence) {
            this.new_word_sentence = new_word_sentence;
        }
    }
}
