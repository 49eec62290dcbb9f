package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). The exam paths: the volunteer pickers of the rank
 * entrance (regions, and schools, colleges, majors and research directions under their parent),
 * the subjects of a direction, the one score entry each user may make (checked against the
 * subjects), the report image, and the ranking among the entries of the same target;
 * and the mock exams: a user's sitting of a paper (objective answers handed in and checked
 * against the paper's answers, subjective answers, the user's own right/wrong judgments and the
 * self-rating of each score point), and what is computed from the sittings: the objective,
 * subjective and total scores by chapter, each question's right and wrong counts, and the ranking
 * of the takers.
 */
public class Exams {
    private static final String LIST_OK = "获取成功";

    private final Store store;
    /** The rank entrance's score entries, one per user, in the order made. */
    private final List<Map<String, Object>> entries = new ArrayList<>();
    /** The mock exam sittings, by "user/exam" (see sitting). */
    private final Map<String, Map<String, Object>> sittings = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public Exams(Store store) {
        this.store = store;
        // earlier takers' entries (data "volunteer_entries"): their totals are the sums of their scores
        for (Map<String, Object> seeded : store.list("volunteer_entries")) {
            Map<String, Object> entry = new LinkedHashMap<>(seeded);
            Map<String, Object> scores = new LinkedHashMap<>();
            double total = 0;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seeded.get("scores")).entrySet()) {
                double v = ((Number) e.getValue()).doubleValue();
                scores.put(e.getKey(), v);
                total += v;
            }
            entry.put("scores", scores);
            entry.put("total", total);
            entry.put("report", Store.str(seeded.get("report")));
            entries.add(entry);
        }
        // earlier takers' handed-in sittings (data "exam_takers")
        for (Map<String, Object> taker : store.list("exam_takers")) {
            Map<String, Object> sitting = sitting(Store.num(taker.get("user_id")), Store.num(taker.get("exam_id")));
            sitting.put("nickname", taker.get("nickname"));
            sitting.put("seconds", (long) Store.num(taker.get("seconds")));
            sitting.put("handins", 1);
            for (Map.Entry<String, Object> a : ((Map<String, Object>) taker.get("answers")).entrySet()) {
                ((Map<String, Object>) sitting.get("answers")).put(a.getKey(), a.getValue());
            }
            for (Map.Entry<String, Object> a : ((Map<String, Object>) taker.get("ratings")).entrySet()) {
                ((Map<String, Object>) sitting.get("ratings")).put(a.getKey(), Store.num(a.getValue()));
            }
        }
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "volunteer/region", r -> children(r, "volunteer_regions", null));
        router.add("GET", api + "volunteer/school", r -> children(r, "volunteer_schools", "region_id"));
        router.add("GET", api + "volunteer/college", r -> children(r, "volunteer_colleges", "school_id"));
        router.add("GET", api + "volunteer/major", r -> children(r, "volunteer_majors", "college_id"));
        router.add("GET", api + "volunteer/direction", r -> children(r, "volunteer_directions", "major_id"));
        router.add("GET", api + "volunteer/subject", this::subjects);
        router.add("POST", api + "volunteer/grade", this::grade);
        router.add("GET", api + "volunteer/rank", this::rank);
        router.add("POST", api + "volunteer/uploadReport", this::uploadReport);
        router.add("GET", api + "exam/selfRating", this::ratingSheet);
        router.add("POST", api + "exam/selfRating", this::rate);
        router.add("POST", api + "exam/answer", this::handIn);
        router.add("GET", api + "exam/answer", this::answers);
        router.add("GET", api + "exam/stat", this::questionStats);
        router.add("POST", api + "exam/analysis", this::subjectiveAnswer);
        router.add("POST", api + "exam/analysisRight", this::judge);
        router.add("POST", api + "exam/redo", this::redo);
        router.add("GET", api + "exam/objectiveScore", this::objectiveScore);
        router.add("GET", api + "exam/subjectiveScore", this::subjectiveScore);
        router.add("GET", api + "exam/score", this::totalScore);
        router.add("GET", api + "exam/ranking", this::ranking);
        router.add("GET", api + "exam/info", this::info);
        for (Map<String, Object> paper : store.list("exam_papers")) {
            router.add("GET", api + "exam/paper/" + Store.str(paper.get("id")), r -> paperFile(paper));
        }
        router.add("GET", api + "exam/activity", this::activity);
    }

    private Map<String, Object> row(String list, Object id) throws Router.ApiError {
        Map<String, Object> row = store.find(list, Store.num(id));
        if (row == null) {
            throw new Router.ApiError(500, "请先选择目标院校、学院、专业和研究方向");
        }
        return row;
    }

    /**
     * The subjects a direction's entry gives scores for: one row per subject, a row of several when
     * one of them is chosen (the same rows for every direction, data "volunteer_subject_rows").
     */
    @SuppressWarnings("unchecked")
    private Object subjects(Request r) throws Router.ApiError {
        row("volunteer_directions", r.param("direction_id"));
        List<Object> rows = new ArrayList<>();
        for (Object subjectRow : (List<Object>) store.seed.get("volunteer_subject_rows")) {
            List<Object> choices = new ArrayList<>();
            for (Map<String, Object> subject : (List<Map<String, Object>>) subjectRow) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", Store.str(subject.get("id")));
                item.put("name", subject.get("name"));
                item.put("score", "");
                item.put("type", 0);
                choices.add(item);
            }
            rows.add(choices);
        }
        return Router.ok(LIST_OK, rows);
    }

    private Map<String, Object> entryOf(Map<String, Object> user) {
        for (Map<String, Object> e : entries) {
            if (Store.num(e.get("user_id")) == Store.num(user.get("id"))) {
                return e;
            }
        }
        return null;
    }

    /**
     * The user's one score entry: a target (school, college, major, direction that belong together)
     * and one score per subject row ("score": [{id, score}]), each within the subject's full marks.
     * The older form names target_school_id, target_major_id and the scores politics, english,
     * major_1, major_2.
     */
    @SuppressWarnings("unchecked")
    private Object grade(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        if (entryOf(user) != null) {
            throw new Router.ApiError(500, "每人仅有一次提交数据的机会，您已提交过");
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        Map<String, Object> scores = new LinkedHashMap<>();
        List<List<Map<String, Object>>> subjectRows = (List<List<Map<String, Object>>>) store.seed.get("volunteer_subject_rows");
        if (r.param("score") != null) {
            Map<String, Object> direction = row("volunteer_directions", r.param("direction_id"));
            Map<String, Object> major = row("volunteer_majors", r.param("major_id"));
            Map<String, Object> college = row("volunteer_colleges", r.param("college_id"));
            Map<String, Object> school = row("volunteer_schools", r.param("school_id"));
            if (Store.num(direction.get("major_id")) != Store.num(major.get("id"))
                    || Store.num(major.get("college_id")) != Store.num(college.get("id"))
                    || Store.num(college.get("school_id")) != Store.num(school.get("id"))) {
                throw new Router.ApiError(500, "院校、学院、专业与研究方向不对应");
            }
            entry.put("target", "d" + direction.get("id"));
            entry.put("target_name", school.get("name") + " " + major.get("name") + " " + direction.get("name"));
            Object sent;
            try {
                sent = Json.parse(r.param("score"));
            } catch (RuntimeException e) {
                throw new Router.ApiError(500, "成绩格式错误");
            }
            if (!(sent instanceof List) || ((List<Object>) sent).size() != subjectRows.size()) {
                throw new Router.ApiError(500, "请填写每一科的成绩");
            }
            for (int i = 0; i < subjectRows.size(); i++) {
                Map<String, Object> given = (Map<String, Object>) ((List<Object>) sent).get(i);
                Map<String, Object> subject = null;
                for (Map<String, Object> s : subjectRows.get(i)) {
                    if (Store.str(s.get("id")).equals(Store.str(given.get("id")))) {
                        subject = s;
                    }
                }
                if (subject == null) {
                    throw new Router.ApiError(500, "请选择科目");
                }
                scores.put(Store.str(subject.get("name")), score(given.get("score"), subject));
            }
        } else {
            Map<String, Object> school = store.find("schools", Store.num(r.param("target_school_id")));
            Map<String, Object> major = store.find("majors", Store.num(r.param("target_major_id")));
            if (school == null || major == null) {
                throw new Router.ApiError(500, "请先选择目标院校和专业");
            }
            entry.put("target", "s" + school.get("id") + "m" + major.get("id"));
            entry.put("target_name", school.get("title") + " " + major.get("title"));
            String[] fields = {"politics", "english", "major_1", "major_2"};
            for (int i = 0; i < fields.length; i++) {
                Map<String, Object> subject = subjectRows.get(i).get(0);
                scores.put(Store.str(subject.get("name")), score(r.param(fields[i]), subject));
            }
        }
        double total = 0;
        for (Object v : scores.values()) {
            total += (Double) v;
        }
        entry.put("user_id", user.get("id"));
        entry.put("scores", scores);
        entry.put("total", total);
        entry.put("report", r.param("school_report", ""));
        entries.add(entry);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", number(total));
        return Router.ok("提交成功", data);
    }

    private static double score(Object value, Map<String, Object> subject) throws Router.ApiError {
        double v;
        try {
            v = Double.parseDouble(Store.str(value).trim());
        } catch (NumberFormatException e) {
            throw new Router.ApiError(500, "请认真填写" + subject.get("name") + "分数");
        }
        if (v < 0 || v > Store.num(subject.get("full"))) {
            throw new Router.ApiError(500, subject.get("name") + "分数应在0到" + subject.get("full") + "之间");
        }
        return v;
    }

    private static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /**
     * The ranking among the entries with the same target as the user's (code 403 before the user
     * made one): highest total first, the user's own rank and scores, and a share block.
     */
    @SuppressWarnings("unchecked")
    private Object rank(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> own = entryOf(user);
        if (own == null) {
            throw new Router.ApiError(403, "请先填写成绩");
        }
        List<Map<String, Object>> peers = new ArrayList<>();
        for (Map<String, Object> e : entries) {
            if (e.get("target").equals(own.get("target"))) {
                peers.add(e);
            }
        }
        peers.sort((a, b) -> Double.compare((Double) b.get("total"), (Double) a.get("total")));
        int ownRank = peers.indexOf(own) + 1;
        List<Object> ranks = new ArrayList<>();
        for (Map<String, Object> e : Store.page(peers, r)) {
            Map<String, Object> u = store.users.get(Store.num(e.get("user_id")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", Store.num(e.get("user_id")));
            item.put("nickname", u == null ? e.get("nickname") : u.get("nickname"));
            item.put("avatar", u == null ? "" : Store.str(u.get("avatar")));
            item.put("total", number((Double) e.get("total")));
            item.put("grade_info", gradeInfo(e));
            item.put("grade_tip", gradeTip(e));
            item.put("authentication", authentication(e));
            ranks.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("description_1", "我的总分 " + number((Double) own.get("total")) + " 分");
        data.put("description_2", own.get("target_name") + " 排名 " + ownRank + "/" + peers.size());
        data.put("own_total", number((Double) own.get("total")));
        data.put("own_rank", ownRank);
        data.put("participants", peers.size());
        data.put("own_grade_info", gradeInfo(own));
        data.put("own_grade_tip", gradeTip(own));
        data.put("own_rank_info", "当前排名/n" + ownRank + "/" + peers.size());
        data.put("authentication", authentication(own));
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("share_url", "https://service.exam-prep.example/web/rank.html?user_id=" + user.get("id"));
        share.put("share_title", "我在" + own.get("target_name") + "的考研排名是第" + ownRank + "名");
        share.put("share_content", "共" + peers.size() + "人参与排名");
        share.put("share_img", "");
        data.put("share", share);
        data.put("ranks", ranks);
        return Router.ok(LIST_OK, data);
    }

    @SuppressWarnings("unchecked")
    private static String gradeInfo(Map<String, Object> entry) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> s : ((Map<String, Object>) entry.get("scores")).entrySet()) {
            b.append(b.length() == 0 ? "" : "/n").append(s.getKey()).append(" ").append(number((Double) s.getValue()));
        }
        return b.toString();
    }

    /** "1" a report image was sent with the entry (awaiting review), "0" none. */
    private static String authentication(Map<String, Object> entry) {
        return Store.str(entry.get("report")).isEmpty() ? "0" : "1";
    }

    private static String gradeTip(Map<String, Object> entry) {
        return Store.str(entry.get("report")).isEmpty() ? "未上传成绩单" : "成绩单审核中";
    }

    /** The score report image of an entry (file part "file"): its URL. */
    private Object uploadReport(Request r) throws Router.ApiError {
        store.requireUser(r);
        Request.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Router.ApiError(500, "请选择成绩单图片");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", store.uploadUrl(r, "report", file));
        return Router.ok("上传成功", data);
    }

    /** The mock exam paper of the request's exam_id, or a refusal. */
    private Map<String, Object> paper(Request r) throws Router.ApiError {
        Map<String, Object> paper = store.find("exam_papers", Store.num(r.param("exam_id")));
        if (paper == null) {
            throw new Router.ApiError(500, "试卷不存在");
        }
        return paper;
    }

    /** The question of the request's question_id, which must be on the paper. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> question(Map<String, Object> paper, Request r) throws Router.ApiError {
        int id = Store.num(r.param("question_id"));
        for (Object q : (List<Object>) paper.get("question_ids")) {
            if (Store.num(q) == id) {
                for (Map<String, Object> row : store.list("exam_questions")) {
                    if (Store.num(row.get("question_id")) == id) {
                        return row;
                    }
                }
            }
        }
        throw new Router.ApiError(500, "试题不存在");
    }

    /** The question of the request's question_id, on whichever paper it is. */
    private Map<String, Object> anyQuestion(Request r) throws Router.ApiError {
        for (Map<String, Object> row : store.list("exam_questions")) {
            if (Store.num(row.get("question_id")) == Store.num(r.param("question_id"))) {
                return row;
            }
        }
        throw new Router.ApiError(500, "试题不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> topics(Map<String, Object> question) throws Router.ApiError {
        Object topics = question.get("minor_topic");
        if (topics == null) {
            throw new Router.ApiError(500, "该题不是主观题");
        }
        return (List<Map<String, Object>>) topics;
    }

    /** The score points of each minor topic of a subjective question. */
    @SuppressWarnings("unchecked")
    private Object ratingSheet(Request r) throws Router.ApiError {
        store.requireUser(r);
        Map<String, Object> question = r.param("exam_id") == null ? anyQuestion(r) : question(paper(r), r);
        List<Object> scorePoints = new ArrayList<>();
        for (Map<String, Object> topic : topics(question)) {
            Map<String, Object> sp = new LinkedHashMap<>();
            sp.put("topic_id", Store.str(topic.get("id")));
            sp.put("points", topic.get("points"));
            scorePoints.add(sp);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question_id", Store.str(question.get("question_id")));
        data.put("score_points", scorePoints);
        return Router.ok(LIST_OK, data);
    }

    /**
     * Stores the user's scores of a question's points ("score": [{topic_id, score: [{point_id,
     * score}]}]); each score must be one the point offers. Returns the question's total.
     */
    @SuppressWarnings("unchecked")
    private Object rate(Request r) throws Router.ApiError {
        if (r.param("score") == null) {
            // the split view of a subjective question asks for the sheet by POST, with question_id alone
            return ratingSheet(r);
        }
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> paper = paper(r);
        Map<String, Object> question = question(paper, r);
        Object sent;
        try {
            sent = Json.parse(r.param("score", ""));
        } catch (RuntimeException e) {
            throw new Router.ApiError(500, "评分格式错误");
        }
        if (!(sent instanceof List) || ((List<Object>) sent).isEmpty()) {
            throw new Router.ApiError(500, "评分不能为空");
        }
        Map<String, Integer> given = new LinkedHashMap<>();
        for (Object t : (List<Object>) sent) {
            Map<String, Object> topic = findById(topics(question), ((Map<String, Object>) t).get("topic_id"));
            Object scores = ((Map<String, Object>) t).get("score");
            for (Object s : scores instanceof List ? (List<Object>) scores : new ArrayList<>()) {
                Map<String, Object> point = findById((List<Map<String, Object>>) topic.get("points"), ((Map<String, Object>) s).get("point_id"));
                String score = Store.str(((Map<String, Object>) s).get("score"));
                boolean offered = false;
                for (Object o : (List<Object>) point.get("score")) {
                    offered |= Store.str(o).split("分")[0].equals(score);
                }
                if (!offered) {
                    throw new Router.ApiError(500, "评分超出范围");
                }
                given.put(Store.str(point.get("id")), Integer.parseInt(score));
            }
        }
        Map<String, Object> sitting = sitting(Store.num(user.get("id")), Store.num(paper.get("id")));
        ((Map<String, Object>) sitting.get("ratings")).putAll(given);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question_id", Store.str(question.get("question_id")));
        data.put("score", number(questionScore(sitting, question)));
        return Router.ok("评分成功", data);
    }

    // ---- a paper's explanation page and its questions ----

    /** The key the app decodes the question file with (QuestionbankPresenter.getEsQuestionInfo). */
    private static final String PAPER_KEY = "YOUR_DES_KEY";

    /**
     * A paper's explanation page (EsexBean): open to answer (state 3) until the user hands it in,
     * then finished (state 6) with the user's score, time and the redo offer. The paper has no
     * fixed time (type "1": practice at any time); its questions are at question_file.
     */
    private Object info(Request r) throws Router.ApiError {
        Map<String, Object> paper = paper(r);
        Map<String, Object> user = store.currentUser(r);
        Map<String, Object> sitting = user == null ? null : sitting(Store.num(user.get("id")), Store.num(paper.get("id")));
        boolean done = sitting != null && Store.num(sitting.get("handins")) > 0;
        double total = 0;
        for (Map<String, Object> q : questionsOf(paper)) {
            total += Store.num(q.get("score"));
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exam_id", Store.str(paper.get("id")));
        data.put("sid", Store.str(paper.get("id")));
        data.put("title", paper.get("title"));
        data.put("type", "1");
        data.put("type_str", "自由模考");
        data.put("state", done ? 6 : 3);
        data.put("top_state_description", done ? "已交卷" : "可以开始考试");
        data.put("bottom_state_description", done ? "查看成绩与解析" : "开始考试");
        data.put("question_number", String.valueOf(questionsOf(paper).size()));
        data.put("total_points", number(total));
        data.put("exam_time", "不限时");
        data.put("tips", "交卷后可查看成绩、统计与排名。");
        data.put("permision", "1");
        data.put("jurisdiction_type", "0");
        data.put("is_estimate", "1");
        data.put("redo", done ? "1" : "0");
        data.put("acesss_cdkey", "0");
        data.put("live_is_hidden", "1");
        data.put("live_status", "2");
        data.put("live_tips", "");
        data.put("date_start", "");
        data.put("date_start_timestamp", String.valueOf(now));
        data.put("date_end_timestamp", String.valueOf(now + 3 * 3600));
        data.put("close_entrance_timestamp", String.valueOf(now + 3 * 3600));
        data.put("question_file", "https://service.exam-prep.example/index.php/api/exam/paper/" + paper.get("id"));
        data.put("score", done ? number(sittingScore(sitting, null)) : "0");
        data.put("user_exam_time", done ? String.valueOf(sitting.get("seconds")) : "0");
        Map<String, Object> reply = Router.ok(LIST_OK, data);
        reply.put("prc_time", String.valueOf(now));
        return reply;
    }

    /**
     * The paper's questions in order, as the answering pages read them (number, type label, the
     * options as key/title, the answer, score, minor topics), the list DES-encoded in "data".
     */
    @SuppressWarnings("unchecked")
    private Object paperFile(Map<String, Object> paper) {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> q : questionsOf(paper)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("question_id", Store.num(q.get("question_id")));
            item.put("number", String.valueOf(++n));
            item.put("title", q.get("title"));
            item.put("type", Store.str(q.get("type")));
            item.put("question_type", objective(q) ? (Store.num(q.get("type")) == 2 ? "多选题" : "单选题") : "主观题");
            item.put("score", Store.str(q.get("score")));
            item.put("chapter_id", q.get("chapter_id"));
            item.put("chapter_title", q.get("chapter_title"));
            if (objective(q)) {
                List<Object> options = new ArrayList<>();
                for (Map<String, Object> o : (List<Map<String, Object>>) q.get("options")) {
                    Map<String, Object> option = new LinkedHashMap<>();
                    option.put("key", o.get("key"));
                    option.put("title", o.get("value"));
                    options.add(option);
                }
                item.put("option", options);
                item.put("answer", q.get("answer"));
            } else {
                item.put("topic_option", Store.num(q.get("topic_option")));
                item.put("minor_topic", q.get("minor_topic"));
                item.put("answer", "");
            }
            list.add(item);
        }
        return Router.ok(LIST_OK, Store.des(PAPER_KEY, Json.write(list)));
    }

    /**
     * An activity's permission for the user (the rank entrance asks for "volunteer_2020"): pass "1"
     * while the user may still make the one score entry, "0" after it (or when not logged in).
     */
    private Object activity(Request r) throws Router.ApiError {
        if (r.param("activity", "").isEmpty()) {
            throw new Router.ApiError(500, "参数错误");
        }
        Map<String, Object> user = store.currentUser(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", r.param("activity"));
        data.put("pass", user != null && entryOf(user) == null ? "1" : "0");
        return Router.ok(LIST_OK, data);
    }

    // ---- mock exam sittings ----

    /**
     * A user's sitting of a paper, made when first needed: answers (objective, question id to the
     * letters), texts (subjective, question id to {answer, answer_img}), judged (question id to
     * "1" right / "2" wrong, as the user judged a subjective answer), ratings (score point id to the
     * score given), seconds (the time of the last hand-in), handins (how many times handed in).
     */
    private Map<String, Object> sitting(int userId, int examId) {
        return sittings.computeIfAbsent(userId + "/" + examId, k -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", userId);
            m.put("exam_id", examId);
            m.put("answers", new LinkedHashMap<String, Object>());
            m.put("texts", new LinkedHashMap<String, Object>());
            m.put("judged", new LinkedHashMap<String, Object>());
            m.put("ratings", new LinkedHashMap<String, Object>());
            m.put("seconds", 0L);
            m.put("handins", 0);
            return m;
        });
    }

    /** The logged-in user's sitting of the request's paper. */
    private Map<String, Object> ownSitting(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        return sitting(Store.num(user.get("id")), Store.num(paper(r).get("id")));
    }

    /** The same, refused until the paper was handed in. */
    private Map<String, Object> handedIn(Request r) throws Router.ApiError {
        Map<String, Object> sitting = ownSitting(r);
        if (Store.num(sitting.get("handins")) == 0) {
            throw new Router.ApiError(500, "请先交卷");
        }
        return sitting;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> questionsOf(Map<String, Object> paper) {
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Object id : (List<Object>) paper.get("question_ids")) {
            for (Map<String, Object> q : store.list("exam_questions")) {
                if (Store.num(q.get("question_id")) == Store.num(id)) {
                    questions.add(q);
                }
            }
        }
        return questions;
    }

    private static boolean objective(Map<String, Object> question) {
        return question.get("minor_topic") == null;
    }

    @SuppressWarnings("unchecked")
    private static String given(Map<String, Object> sitting, String part, Map<String, Object> question) {
        return Store.str(((Map<String, Object>) sitting.get(part)).get(Store.str(question.get("question_id"))));
    }

    /** An objective answer is right when it has the same letters as the paper's answer, in any order. */
    private static boolean right(Map<String, Object> sitting, Map<String, Object> question) {
        char[] a = given(sitting, "answers", question).toUpperCase().toCharArray();
        char[] b = Store.str(question.get("answer")).toCharArray();
        java.util.Arrays.sort(a);
        java.util.Arrays.sort(b);
        return a.length > 0 && java.util.Arrays.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private static Integer pointScore(Map<String, Object> sitting, Object pointId) {
        Object v = ((Map<String, Object>) sitting.get("ratings")).get(Store.str(pointId));
        return v == null ? null : Store.num(v);
    }

    /** A minor topic's score (the sum of its points' ratings), or null while none is rated. */
    @SuppressWarnings("unchecked")
    private static Integer topicScore(Map<String, Object> sitting, Map<String, Object> topic) {
        Integer sum = null;
        for (Map<String, Object> point : (List<Map<String, Object>>) topic.get("points")) {
            Integer v = pointScore(sitting, point.get("id"));
            if (v != null) {
                sum = (sum == null ? 0 : sum) + v;
            }
        }
        return sum;
    }

    /** Objective: the question's score when right, else 0; subjective: the rated points' sum. */
    @SuppressWarnings("unchecked")
    private static double questionScore(Map<String, Object> sitting, Map<String, Object> question) {
        if (objective(question)) {
            return right(sitting, question) ? Store.num(question.get("score")) : 0;
        }
        double sum = 0;
        for (Map<String, Object> topic : (List<Map<String, Object>>) question.get("minor_topic")) {
            Integer v = topicScore(sitting, topic);
            sum += v == null ? 0 : v;
        }
        return sum;
    }

    /** Whether a subjective question still has a minor topic that is not rated. */
    @SuppressWarnings("unchecked")
    private static boolean awaitsRating(Map<String, Object> sitting, Map<String, Object> question) {
        for (Map<String, Object> topic : (List<Map<String, Object>>) question.get("minor_topic")) {
            if (topicScore(sitting, topic) == null) {
                return true;
            }
        }
        return false;
    }

    private double sittingScore(Map<String, Object> sitting, Boolean objectiveOnly) {
        double sum = 0;
        for (Map<String, Object> q : questionsOf(store.find("exam_papers", Store.num(sitting.get("exam_id"))))) {
            if (objectiveOnly == null || objectiveOnly == objective(q)) {
                sum += questionScore(sitting, q);
            }
        }
        return sum;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : number(Math.round(part * 10000.0 / whole) / 100.0);
    }

    private static String duration(long seconds) {
        return String.format("%d分%02d秒", seconds / 60, seconds % 60);
    }

    /**
     * Hands a paper in: the objective answers ("answer": [{question_id, answer}], each a question of
     * the paper with options) replace the earlier ones and are checked here; date_start and date_end
     * ("yyyy-MM-dd HH:mm:ss") give the time taken.
     */
    @SuppressWarnings("unchecked")
    private Object handIn(Request r) throws Router.ApiError {
        Map<String, Object> sitting = ownSitting(r);
        Map<String, Object> paper = paper(r);
        Object sent;
        try {
            sent = Json.parse(r.param("answer", ""));
        } catch (RuntimeException e) {
            throw new Router.ApiError(500, "答案格式错误");
        }
        if (!(sent instanceof List)) {
            throw new Router.ApiError(500, "答案格式错误");
        }
        Map<String, Object> answers = new LinkedHashMap<>();
        for (Object o : (List<Object>) sent) {
            Map<String, Object> a = (Map<String, Object>) o;
            Map<String, Object> question = null;
            for (Map<String, Object> q : questionsOf(paper)) {
                if (Store.str(q.get("question_id")).equals(Store.str(a.get("question_id"))) && objective(q)) {
                    question = q;
                }
            }
            if (question == null) {
                throw new Router.ApiError(500, "试题不存在");
            }
            answers.put(Store.str(question.get("question_id")), Store.str(a.get("answer")));
        }
        long seconds;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            seconds = Math.max(0, (f.parse(r.param("date_end", "")).getTime() - f.parse(r.param("date_start", "")).getTime()) / 1000);
        } catch (java.text.ParseException e) {
            throw new Router.ApiError(500, "作答时间格式错误");
        }
        ((Map<String, Object>) sitting.get("answers")).clear();
        ((Map<String, Object>) sitting.get("answers")).putAll(answers);
        sitting.put("seconds", seconds);
        sitting.put("handins", Store.num(sitting.get("handins")) + 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("score", number(sittingScore(sitting, true)));
        return Router.ok("交卷成功", data);
    }

    /** The user's answers to the paper, as the answering pages merge them into their questions. */
    @SuppressWarnings("unchecked")
    private Object answers(Request r) throws Router.ApiError {
        Map<String, Object> sitting = ownSitting(r);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> q : questionsOf(paper(r))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("question_id", Store.str(q.get("question_id")));
            List<Object> topics = new ArrayList<>();
            if (objective(q)) {
                String answer = given(sitting, "answers", q);
                if (answer.isEmpty()) {
                    continue;
                }
                item.put("answer", answer);
                item.put("is_right", right(sitting, q) ? "1" : "2");
            } else {
                String judged = given(sitting, "judged", q);
                Map<String, Object> text = (Map<String, Object>) ((Map<String, Object>) sitting.get("texts")).get(Store.str(q.get("question_id")));
                if (judged.isEmpty() && text == null && !rated(sitting, q)) {
                    continue;
                }
                item.put("answer", judged);
                item.put("is_right", judged);
                for (Map<String, Object> topic : (List<Map<String, Object>>) q.get("minor_topic")) {
                    Integer score = topicScore(sitting, topic);
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("topic_id", Store.str(topic.get("id")));
                    t.put("answer", text == null ? "" : text.get("answer"));
                    t.put("answer_img", text == null ? new ArrayList<>() : text.get("answer_img"));
                    t.put("score", score == null ? "" : String.valueOf(score));
                    t.put("is_score", score == null ? "0" : "1");
                    t.put("is_answer", text == null ? "0" : "1");
                    t.put("is_right", judged);
                    topics.add(t);
                }
            }
            item.put("topic", topics);
            data.add(item);
        }
        return Router.ok(LIST_OK, data);
    }

    @SuppressWarnings("unchecked")
    private static boolean rated(Map<String, Object> sitting, Map<String, Object> question) {
        for (Map<String, Object> topic : (List<Map<String, Object>>) question.get("minor_topic")) {
            if (topicScore(sitting, topic) != null) {
                return true;
            }
        }
        return false;
    }

    /** Per question of the paper, how many takers answered it right and wrong (handed-in sittings). */
    private Object questionStats(Request r) throws Router.ApiError {
        store.requireUser(r);
        Map<String, Object> paper = paper(r);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> q : questionsOf(paper)) {
            int rightCount = 0;
            int wrongCount = 0;
            for (Map<String, Object> s : takers(paper)) {
                String verdict = objective(q) ? (given(s, "answers", q).isEmpty() ? "" : right(s, q) ? "1" : "2") : given(s, "judged", q);
                rightCount += verdict.equals("1") ? 1 : 0;
                wrongCount += verdict.equals("2") ? 1 : 0;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("question_id", Store.str(q.get("question_id")));
            item.put("right_count", rightCount);
            item.put("wrong_count", wrongCount);
            item.put("comment_count", "0");
            data.add(item);
        }
        return Router.ok(LIST_OK, data);
    }

    private List<Map<String, Object>> takers(Map<String, Object> paper) {
        List<Map<String, Object>> takers = new ArrayList<>();
        for (Map<String, Object> s : sittings.values()) {
            if (Store.num(s.get("exam_id")) == Store.num(paper.get("id")) && Store.num(s.get("handins")) > 0) {
                takers.add(s);
            }
        }
        return takers;
    }

    /** The user's written answer to a subjective question: text and/or images (answer_img, a JSON list). */
    @SuppressWarnings("unchecked")
    private Object subjectiveAnswer(Request r) throws Router.ApiError {
        Map<String, Object> sitting = ownSitting(r);
        Map<String, Object> question = question(paper(r), r);
        topics(question);
        Object images = new ArrayList<>();
        if (r.param("answer_img") != null) {
            try {
                images = Json.parse(r.param("answer_img"));
            } catch (RuntimeException e) {
                throw new Router.ApiError(500, "图片格式错误");
            }
        }
        String text = r.param("answer", "").trim();
        if (text.isEmpty() && (!(images instanceof List) || ((List<Object>) images).isEmpty())) {
            throw new Router.ApiError(500, "请填写内容");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("answer", text);
        answer.put("answer_img", images);
        ((Map<String, Object>) sitting.get("texts")).put(Store.str(question.get("question_id")), answer);
        return Router.ok("提交成功", answer);
    }

    /** The user's own verdict on a subjective answer: is_right "1" right or "2" wrong. */
    @SuppressWarnings("unchecked")
    private Object judge(Request r) throws Router.ApiError {
        Map<String, Object> sitting = ownSitting(r);
        Map<String, Object> question = question(paper(r), r);
        topics(question);
        String verdict = r.param("is_right", "");
        if (!verdict.equals("1") && !verdict.equals("2")) {
            throw new Router.ApiError(500, "参数错误");
        }
        ((Map<String, Object>) sitting.get("judged")).put(Store.str(question.get("question_id")), verdict);
        return Router.ok("提交成功", null);
    }

    /** Clears the user's answers, verdicts and ratings of the paper, to answer it again. */
    @SuppressWarnings("unchecked")
    private Object redo(Request r) throws Router.ApiError {
        Map<String, Object> sitting = ownSitting(r);
        for (String part : new String[]{"answers", "texts", "judged", "ratings"}) {
            ((Map<String, Object>) sitting.get(part)).clear();
        }
        return Router.ok("操作成功", null);
    }

    private Map<String, Object> resultHead(Map<String, Object> sitting, Map<String, Object> paper, double score) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("answer_number", String.valueOf(Store.num(sitting.get("handins"))));
        data.put("exam_time", String.valueOf(sitting.get("seconds")));
        data.put("score", number(score));
        data.put("title", paper.get("title"));
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", "我在" + paper.get("title") + "中得了" + number(score) + "分");
        share.put("desc", "用时" + duration((Long) sitting.get("seconds")));
        share.put("img", "");
        share.put("url", "https://service.exam-prep.example/web/exam.html?exam_id=" + paper.get("id"));
        data.put("share", share);
        return data;
    }

    /** The objective part: score, right rate, and per chapter and sub-chapter the counts and rates. */
    private Object objectiveScore(Request r) throws Router.ApiError {
        Map<String, Object> sitting = handedIn(r);
        Map<String, Object> paper = paper(r);
        Map<String, Map<String, Object>> chapters = new LinkedHashMap<>();
        int answered = 0;
        int rightAll = 0;
        for (Map<String, Object> q : questionsOf(paper)) {
            if (!objective(q)) {
                continue;
            }
            boolean ok = right(sitting, q);
            answered += given(sitting, "answers", q).isEmpty() ? 0 : 1;
            rightAll += ok ? 1 : 0;
            Map<String, Object> ch = group(chapters, q, "chapter_id", "chapter_title");
            Map<String, Object> sub = group(subgroups(ch), q, "sub_chapter_id", "sub_chapter_title");
            for (Map<String, Object> g : List.of(ch, sub)) {
                g.put("count", Store.num(g.get("count")) + 1);
                g.put("right_count", Store.num(g.get("right_count")) + (ok ? 1 : 0));
            }
            ch.put("points", ((Number) ch.getOrDefault("points", 0.0)).doubleValue() + questionScore(sitting, q));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> ch : chapters.values()) {
            Map<String, Object> item = counted(ch);
            item.put("score", number(((Number) ch.get("points")).doubleValue()));
            List<Object> children = new ArrayList<>();
            for (Map<String, Object> sub : subgroups(ch).values()) {
                Map<String, Object> c = counted(sub);
                c.put("chapter_id", sub.get("id"));
                children.add(c);
            }
            item.put("children", children);
            list.add(item);
        }
        Map<String, Object> data = resultHead(sitting, paper, sittingScore(sitting, true));
        data.put("right_rate", percent(rightAll, answered));
        data.put("list", list);
        return Router.ok(LIST_OK, data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> subgroups(Map<String, Object> chapter) {
        return (Map<String, Map<String, Object>>) chapter.computeIfAbsent("subs", k -> new LinkedHashMap<String, Map<String, Object>>());
    }

    private static Map<String, Object> group(Map<String, Map<String, Object>> groups, Map<String, Object> q, String idKey, String titleKey) {
        return groups.computeIfAbsent(Store.str(q.get(idKey)), k -> {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", k);
            g.put("title", q.get(titleKey));
            return g;
        });
    }

    private static Map<String, Object> counted(Map<String, Object> g) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", g.get("title"));
        item.put("count", String.valueOf(Store.num(g.get("count"))));
        item.put("right_count", String.valueOf(Store.num(g.get("right_count"))));
        item.put("right_rate", percent(Store.num(g.get("right_count")), Store.num(g.get("count"))));
        return item;
    }

    /** The subjective part: its score and, per chapter and sub-chapter, the rated score or "awaiting". */
    private Object subjectiveScore(Request r) throws Router.ApiError {
        Map<String, Object> sitting = handedIn(r);
        Map<String, Object> paper = paper(r);
        Map<String, Map<String, Object>> chapters = new LinkedHashMap<>();
        for (Map<String, Object> q : questionsOf(paper)) {
            if (objective(q)) {
                continue;
            }
            Map<String, Object> ch = group(chapters, q, "chapter_id", "chapter_title");
            Map<String, Object> sub = group(subgroups(ch), q, "sub_chapter_id", "sub_chapter_title");
            for (Map<String, Object> g : List.of(ch, sub)) {
                g.put("points", ((Number) g.getOrDefault("points", 0.0)).doubleValue() + questionScore(sitting, q));
                g.put("stay", Boolean.TRUE.equals(g.get("stay")) || awaitsRating(sitting, q));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> ch : chapters.values()) {
            Map<String, Object> item = rated(ch);
            List<Object> children = new ArrayList<>();
            for (Map<String, Object> sub : subgroups(ch).values()) {
                Map<String, Object> c = rated(sub);
                c.put("chapter_id", sub.get("id"));
                children.add(c);
            }
            item.put("children", children);
            list.add(item);
        }
        Map<String, Object> data = resultHead(sitting, paper, sittingScore(sitting, false));
        data.put("list", list);
        return Router.ok(LIST_OK, data);
    }

    private static Map<String, Object> rated(Map<String, Object> g) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", g.get("title"));
        item.put("stay_score", Boolean.TRUE.equals(g.get("stay")) ? "1" : "0");
        item.put("score", number(((Number) g.get("points")).doubleValue()));
        return item;
    }

    /** The total: the objective part (type 1) and the subjective part (type 2, "1" while awaiting rating). */
    private Object totalScore(Request r) throws Router.ApiError {
        Map<String, Object> sitting = handedIn(r);
        Map<String, Object> paper = paper(r);
        boolean stay = false;
        for (Map<String, Object> q : questionsOf(paper)) {
            stay |= !objective(q) && awaitsRating(sitting, q);
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> objectivePart = new LinkedHashMap<>();
        objectivePart.put("title", "客观题");
        objectivePart.put("type", 1);
        objectivePart.put("stay_score", "0");
        objectivePart.put("score", number(sittingScore(sitting, true)));
        list.add(objectivePart);
        Map<String, Object> subjectivePart = new LinkedHashMap<>();
        subjectivePart.put("title", "主观题");
        subjectivePart.put("type", 2);
        subjectivePart.put("stay_score", stay ? "1" : "0");
        subjectivePart.put("score", number(sittingScore(sitting, false)));
        list.add(subjectivePart);
        Map<String, Object> data = resultHead(sitting, paper, sittingScore(sitting, null));
        data.put("list", list);
        return Router.ok(LIST_OK, data);
    }

    /** The takers who handed the paper in, highest total first (then the quicker): the user's rank among them. */
    private Object ranking(Request r) throws Router.ApiError {
        Map<String, Object> own = handedIn(r);
        Map<String, Object> paper = paper(r);
        List<Map<String, Object>> takers = takers(paper);
        takers.sort((a, b) -> {
            int c = Double.compare(sittingScore(b, null), sittingScore(a, null));
            return c != 0 ? c : Long.compare((Long) a.get("seconds"), (Long) b.get("seconds"));
        });
        List<Object> ranking = new ArrayList<>();
        for (Map<String, Object> s : Store.page(takers, r)) {
            Map<String, Object> u = store.users.get(Store.num(s.get("user_id")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", String.valueOf(s.get("user_id")));
            item.put("nickname", u == null ? s.get("nickname") : u.get("nickname"));
            item.put("avatar", u == null ? "" : Store.str(u.get("avatar")));
            item.put("score", number(sittingScore(s, null)));
            item.put("exam_time", duration((Long) s.get("seconds")));
            ranking.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("score", number(sittingScore(own, null)));
        data.put("exam_time", duration((Long) own.get("seconds")));
        data.put("own_rank", String.valueOf(takers.indexOf(own) + 1));
        data.put("number_of_test", String.valueOf(takers.size()));
        data.put("share_url", "https://service.exam-prep.example/web/exam.html?exam_id=" + paper.get("id"));
        data.put("share_img", "");
        data.put("ranking", ranking);
        return Router.ok(LIST_OK, data);
    }

    private static Map<String, Object> findById(List<Map<String, Object>> rows, Object id) throws Router.ApiError {
        for (Map<String, Object> row : rows) {
            if (Store.str(row.get("id")).equals(Store.str(id))) {
                return row;
            }
        }
        throw new Router.ApiError(500, "评分项不存在");
    }

    /**
     * The rows of a picker list; under a parent, those whose parent key is the request's value.
     * A parent id that names no row of the level above is refused.
     */
    private Object children(Request r, String list, String parentKey) throws Router.ApiError {
        String parent = parentKey == null ? null : r.param(parentKey, "");
        if (parentKey != null && !parentExists(list, parent)) {
            throw new Router.ApiError(500, "请先选择上一级");
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : store.list(list)) {
            if (parentKey != null && !parent.equals(Store.str(row.get(parentKey)))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (!(e.getValue() instanceof List)) {
                    item.put(e.getKey(), Store.str(e.getValue()));
                }
            }
            data.add(item);
        }
        return Router.ok(LIST_OK, Store.page(data, r));
    }

    private boolean parentExists(String list, String parent) {
        String above = list.equals("volunteer_schools") ? "volunteer_regions"
                : list.equals("volunteer_colleges") ? "volunteer_schools"
                : list.equals("volunteer_majors") ? "volunteer_colleges" : "volunteer_majors";
        for (Map<String, Object> row : store.list(above)) {
            if (Store.str(row.get("id")).equals(parent)) {
                return true;
            }
        }
        return false;
    }
}
