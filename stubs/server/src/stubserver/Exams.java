package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). Area D's paths: the volunteer pickers of the rank
 * entrance (regions, and schools, colleges, majors and research directions under their parent);
 * the self-rating of a subjective question of a mock exam: its score points, and the scores the
 * user gives them, checked against the points and stored.
 */
public class Exams {
    private static final String LIST_OK = "获取成功";

    private final Store store;
    /** The self-ratings given, by "user/exam/question": point id to score. */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();

    public Exams(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "volunteer/region", r -> children(r, "volunteer_regions", null));
        router.add("GET", api + "volunteer/school", r -> children(r, "volunteer_schools", "region_id"));
        router.add("GET", api + "volunteer/college", r -> children(r, "volunteer_colleges", "school_id"));
        router.add("GET", api + "volunteer/major", r -> children(r, "volunteer_majors", "college_id"));
        router.add("GET", api + "volunteer/direction", r -> children(r, "volunteer_directions", "major_id"));
        router.add("GET", api + "exam/selfRating", this::ratingSheet);
        router.add("POST", api + "exam/selfRating", this::rate);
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
        Map<String, Object> question = question(paper(r), r);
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
        String key = user.get("id") + "/" + paper.get("id") + "/" + question.get("question_id");
        Map<String, Integer> stored = ratings.computeIfAbsent(key, k -> new LinkedHashMap<>());
        stored.putAll(given);
        int total = 0;
        for (int v : stored.values()) {
            total += v;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question_id", Store.str(question.get("question_id")));
        data.put("score", total);
        return Router.ok("评分成功", data);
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
