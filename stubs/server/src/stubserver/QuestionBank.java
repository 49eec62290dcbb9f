package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stub server (see StubServer). The question bank tab's paths: the subjects of an exam
 * type and the user's own choice and order of them, a subject's chapters (or years) with the
 * user's progress counted from the answers stored, a chapter's questions with the user's answers
 * and the labels they can be filtered by, clearing those answers, the question sets (categories of
 * units, a category's units searched and paged, the set list's pop-up) and the share activities
 * that unlock a locked chapter or unit. Seed data: data/bank.json.
 */
public class QuestionBank {
    private static final String OK = "获取成功";

    private final Store store;
    /** user id -> the subject ids of "my question bank", in the user's order */
    private final Map<Integer, List<Integer>> selections = new HashMap<>();
    /** "userId:activityId" of the activities a user has shared (their items are unlocked) */
    private final Set<String> unlocked = new HashSet<>();

    public QuestionBank(Store store) {
        this.store = store;
        for (Map<String, Object> a : store.list("bank_answers")) {
            Map<String, Object> q = store.question(Store.num(a.get("question_id")));
            Map<String, Object> c = store.find("bank_chapters", Store.num(q.get("chapter_id")));
            store.answer(Store.num(a.get("user_id")), q, Store.str(a.get("answer")), "sid:" + (c == null ? "" : Store.str(c.get("subject_id"))));
        }
        for (Map<String, Object> a : store.list("bank_set_answers")) {
            store.answer(Store.num(a.get("user_id")), store.question(Store.num(a.get("question_id"))), Store.str(a.get("answer")), "unit_id:" + Store.str(a.get("unit_id")));
        }
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "subject/list", this::subjects);
        router.add("POST", api + "subject/select", this::selectSubjects);
        router.add("GET", api + "chapter/list", this::chapters);
        router.add("GET", api + "years/list", this::years);
        router.add("GET", api + "question/lists", this::questions);
        router.add("GET", api + "question/getSearchType", r -> Router.ok(OK, store.seed.get("bank_search_types")));
        router.add("GET", api + "unit/list", this::setCategories);
        router.add("GET", api + "unit/unitList", this::units);
        router.add("GET", api + "client/unitAd", r -> Router.ok(OK, store.seed.get("bank_unit_ad")));
        router.add("GET", api + "activity/permission", this::activity);
        router.add("POST", api + "activity/share", this::share);
        router.add("GET", api + "question/info", this::questionInfo);
        router.add("GET", api + "unitQuestion/info", this::questionInfo);
        router.add("GET", api + "unitQuestion/list", this::setQuestionList);
        router.add("GET", api + "questionVideo/info", this::questionVideo);
        router.add("POST", "/index.php/question/sets/question", this::setQuestions);
        router.add("POST", "/index.php/question/sets/getUserAnswer", this::setUserAnswers);
        router.add("POST", "/index.php/question/sets/redo", this::setRedo);
        router.add("POST", "/index.php/question/sets/cleanBatch", this::setRedo);
    }

    /** The user's last answers outside the question sets (the store's answers, whichever page gave them). */
    private Map<Integer, Map<String, Object>> answersOf(int userId) {
        return store.lastAnswers(userId, scope -> !scope.startsWith("unit_id:"));
    }

    private static String examType(Request r, Map<String, Object> user) {
        String t = r.param("exam_type");
        if ((t == null || t.isEmpty()) && user != null) {
            t = Store.str(user.get("exam_type"));
        }
        return t == null || t.isEmpty() ? "1" : t;
    }

    private List<Map<String, Object>> subjectsOf(String examType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : store.list("bank_subjects")) {
            if (examType.equals(Store.str(s.get("exam_type")))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The user's chosen subject ids, in order (the defaults of the exam type until the user chooses). */
    private List<Integer> chosen(Map<String, Object> user, List<Map<String, Object>> subjects) {
        List<Integer> ids = user == null ? null : selections.get(Store.num(user.get("id")));
        if (ids == null) {
            ids = new ArrayList<>();
            for (Map<String, Object> s : subjects) {
                if (Store.num(s.get("default_select")) == 1) {
                    ids.add(Store.num(s.get("id")));
                }
            }
        }
        return ids;
    }

    /** Every subject of the exam type: is_select 1 and sort = place in the user's order for the chosen ones. */
    private Object subjects(Request r) {
        Map<String, Object> user = store.currentUser(r);
        List<Map<String, Object>> subjects = subjectsOf(examType(r, user));
        List<Integer> ids = chosen(user, subjects);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> s : subjects) {
            int id = Store.num(s.get("id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("title", s.get("title"));
            row.put("is_show", Store.num(s.get("is_show")));
            row.put("is_years", Store.num(s.get("is_years")));
            row.put("is_select", ids.contains(id) ? 1 : 0);
            row.put("sort", ids.contains(id) ? ids.indexOf(id) + 1 : ids.size() + Store.num(s.get("sort")));
            data.add(row);
        }
        return Router.ok(OK, data);
    }

    /** subject_id: the chosen ids in order, comma-separated; each must be a subject of the exam type. */
    private Object selectSubjects(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        List<Map<String, Object>> subjects = subjectsOf(examType(r, user));
        List<Integer> ids = new ArrayList<>();
        for (String part : r.param("subject_id", "").split(",")) {
            int id = Store.num(part.trim());
            boolean known = false;
            for (Map<String, Object> s : subjects) {
                known |= Store.num(s.get("id")) == id;
            }
            if (!known) {
                throw new Router.ApiError(500, "科目不存在：" + part.trim());
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        selections.put(Store.num(user.get("id")), ids);
        return Router.ok("保存成功", null);
    }

    private Map<String, Object> subject(Request r) throws Router.ApiError {
        Map<String, Object> s = store.find("bank_subjects", Store.num(r.param("sid")));
        if (s == null) {
            throw new Router.ApiError(500, "科目不存在");
        }
        return s;
    }

    private boolean isUnlocked(Map<String, Object> user, Object activityId) {
        String a = Store.str(activityId);
        return a.isEmpty() || (user != null && unlocked.contains(Store.num(user.get("id")) + ":" + a));
    }

    /**
     * The questions a row counts for the list type: "all" every question, "error" the ones the
     * user last answered wrong, "collection" and "note" the ones the user collected or wrote a note on.
     */
    static boolean counts(Store store, String type, Map<String, Object> q, Map<Integer, Map<String, Object>> mine, Map<String, Object> user) {
        String key = (user == null ? "" : Store.str(user.get("id"))) + ":" + Store.str(q.get("question_id"));
        if ("collection".equals(type) || "note".equals(type)) {
            return "collection".equals(type) ? store.collected.contains(key) : store.notes.containsKey(key);
        }
        if (!"error".equals(type)) {
            return true;
        }
        Map<String, Object> a = mine.get(Store.num(q.get("question_id")));
        return a != null && !(Boolean) a.get("right");
    }

    /** total, done, right_count, error_count (strings) of the questions that pass the filter. */
    private void progress(Map<String, Object> row, Request r, Map<String, Object> user, java.util.function.Predicate<Map<String, Object>> in) {
        Map<Integer, Map<String, Object>> mine = user == null ? new HashMap<>() : answersOf(Store.num(user.get("id")));
        String type = r.param("type", "all");
        int total = 0, done = 0, right = 0;
        for (Map<String, Object> q : store.list("bank_questions")) {
            if (!in.test(q) || !counts(store, type, q, mine, user)) {
                continue;
            }
            total++;
            Map<String, Object> a = mine.get(Store.num(q.get("question_id")));
            if (a != null) {
                done++;
                right += (Boolean) a.get("right") ? 1 : 0;
            }
        }
        row.put("total", "" + total);
        row.put("done", "" + done);
        row.put("right_count", "" + right);
        row.put("error_count", "" + (done - right));
    }

    private Map<String, Object> chapterRow(Map<String, Object> c, Request r, Map<String, Object> user) {
        int id = Store.num(c.get("id"));
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        for (Map<String, Object> child : store.list("bank_chapters")) {
            if (Store.num(child.get("parent")) == id) {
                ids.add(Store.num(child.get("id")));
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", "" + id);
        row.put("chapter_id", "" + id);
        row.put("title", c.get("title"));
        row.put("question_type", Store.str(c.get("question_type")));
        row.put("activity_id", Store.str(c.get("activity_id")));
        row.put("activity", Store.str(c.get("activity_id")).isEmpty() ? "" : "share");
        row.put("permission", isUnlocked(user, c.get("activity_id")) ? 1 : 0);
        progress(row, r, user, q -> ids.contains(Store.num(q.get("chapter_id"))));
        return row;
    }

    /** type, sid: the subject's chapters, each with its sections as children, counted for the user. */
    private Object chapters(Request r) throws Router.ApiError {
        int sid = Store.num(subject(r).get("id"));
        Map<String, Object> user = store.currentUser(r);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> c : store.list("bank_chapters")) {
            if (Store.num(c.get("subject_id")) != sid || Store.num(c.get("parent")) != 0) {
                continue;
            }
            Map<String, Object> row = chapterRow(c, r, user);
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> child : store.list("bank_chapters")) {
                if (Store.num(child.get("parent")) == Store.num(c.get("id"))) {
                    children.add(chapterRow(child, r, user));
                }
            }
            row.put("children", children);
            data.add(row);
        }
        return Router.ok(OK, data);
    }

    /** type, sid: a years subject's years, each counted like a chapter (its questions of that year). */
    private Object years(Request r) throws Router.ApiError {
        int sid = Store.num(subject(r).get("id"));
        Map<String, Object> user = store.currentUser(r);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> y : store.list("bank_years")) {
            if (Store.num(y.get("subject_id")) != sid) {
                continue;
            }
            String year = Store.str(y.get("year"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", "");
            row.put("chapter_id", null);
            row.put("title", year);
            row.put("permission", 1);
            progress(row, r, user, q -> year.equals(Store.str(q.get("year"))));
            data.add(row);
        }
        return Router.ok(OK, data);
    }

    private Map<String, Object> withAnswer(Map<String, Object> q, Map<Integer, Map<String, Object>> mine) {
        Map<String, Object> row = new LinkedHashMap<>(q);
        Map<String, Object> ua = new LinkedHashMap<>();
        Map<String, Object> a = mine.get(Store.num(q.get("question_id")));
        ua.put("question_id", Store.str(q.get("question_id")));
        ua.put("answer", a == null ? "" : Store.str(a.get("answer")));
        ua.put("is_right", a == null ? "" : (Boolean) a.get("right") ? "1" : "0");
        row.put("user_answer", ua);
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> v : store.list("bank_question_videos")) {
            if (Store.num(v.get("question_id")) == Store.num(q.get("question_id"))) {
                Map<String, Object> video = new LinkedHashMap<>();
                video.put("id", Store.str(v.get("id")));
                video.put("thumb", Store.str(v.get("thumb")));
                videos.add(video);
            }
        }
        row.put("videos", videos);
        return row;
    }

    /**
     * chapter_id (a chapter and its sections) or year (+ sid), type: the questions in order, each
     * with the user's answer, and the labels they can be filtered by.
     */
    private Object questions(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<Integer, Map<String, Object>> mine = answersOf(Store.num(user.get("id")));
        String type = r.param("type", "all");
        Set<Integer> chapterIds = new HashSet<>();
        String chapter = r.param("chapter_id");
        String year = r.param("year");
        if (chapter != null) {
            Map<String, Object> c = store.find("bank_chapters", Store.num(chapter));
            if (c == null) {
                throw new Router.ApiError(500, "章节不存在");
            }
            if (!isUnlocked(user, c.get("activity_id"))) {
                throw new Router.ApiError(500, "本章节未解锁");
            }
            chapterIds.add(Store.num(c.get("id")));
            for (Map<String, Object> child : store.list("bank_chapters")) {
                if (Store.num(child.get("parent")) == Store.num(c.get("id"))) {
                    chapterIds.add(Store.num(child.get("id")));
                }
            }
        } else if (year == null) {
            throw new Router.ApiError(500, "缺少章节");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : store.list("bank_questions")) {
            boolean in = chapter != null ? chapterIds.contains(Store.num(q.get("chapter_id")))
                    : year.equals(Store.str(q.get("year")));
            if (in && counts(store, type, q, mine, user)) {
                list.add(withAnswer(q, mine));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("searchWhere", store.seed.get("bank_search_types"));
        return Router.ok(OK, data);
    }

    private Map<String, Object> unitRow(Map<String, Object> u, Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(u);
        row.remove("category_id");
        row.put("permission", Store.num(u.get("permission")) == 1 || (!Store.str(u.get("activity_id")).isEmpty() && isUnlocked(user, u.get("activity_id"))) ? 1 : 0);
        return row;
    }

    /** The question set categories of the exam type, each with its first three units and is_more. */
    private Object setCategories(Request r) {
        Map<String, Object> user = store.currentUser(r);
        String examType = examType(r, user);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> c : store.list("bank_set_categories")) {
            if (!examType.equals(Store.str(c.get("exam_type")))) {
                continue;
            }
            List<Map<String, Object>> units = new ArrayList<>();
            for (Map<String, Object> u : store.list("bank_units")) {
                if (Store.num(u.get("category_id")) == Store.num(c.get("id"))) {
                    units.add(unitRow(u, user));
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", "" + c.get("id"));
            row.put("title", c.get("title"));
            row.put("is_more", units.size() > 3 ? 1 : 0);
            row.put("unit", units.subList(0, Math.min(3, units.size())));
            data.add(row);
        }
        return Router.ok(OK, data);
    }

    /** category_id and/or keyword, page (from 1), size: the units that match, one page of them. */
    private Object units(Request r) {
        Map<String, Object> user = store.currentUser(r);
        String category = r.param("category_id", "");
        String keyword = r.param("keyword", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : store.list("bank_units")) {
            Map<String, Object> c = store.find("bank_set_categories", Store.num(u.get("category_id")));
            boolean in = category.isEmpty() ? c != null && examType(r, user).equals(Store.str(c.get("exam_type")))
                    : Store.num(u.get("category_id")) == Store.num(category);
            if (in && Store.str(u.get("title")).contains(keyword)) {
                rows.add(unitRow(u, user));
            }
        }
        int size = Math.max(1, r.intParam("size", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        List<Map<String, Object>> page = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
        return Router.ok(OK, page);
    }

    private Map<String, Object> findActivity(Request r) throws Router.ApiError {
        String id = r.param("activity_id", "");
        for (Map<String, Object> a : store.list("bank_activities")) {
            if (id.equals(Store.str(a.get("activity_id")))) {
                return a;
            }
        }
        throw new Router.ApiError(500, "活动不存在");
    }

    /** activity_id: the activity that unlocks an item (its name, texts and what to share). */
    private Object activity(Request r) throws Router.ApiError {
        store.requireUser(r);
        return Router.ok(OK, findActivity(r));
    }

    /** activity_id: the user has shared it; its chapters and units are unlocked for the user. */
    private Object share(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        unlocked.add(Store.num(user.get("id")) + ":" + Store.str(findActivity(r).get("activity_id")));
        return Router.ok("解锁成功", null);
    }

    /** The user's last answers in the question set (unitId, Store.inSet), from the store's answers. */
    private Map<Integer, Map<String, Object>> setAnswersOf(int userId, String unitId) {
        return store.lastAnswers(userId, scope -> Store.inSet(scope, unitId));
    }

    /**
     * The questions of the set collection_id (or unit_id: a unit), in order, of its chapter_id when
     * one is given (a series 0 set's rows are question types); 500 for an unknown or locked one.
     */
    private List<Map<String, Object>> unitQuestions(Request r, Map<String, Object> user) throws Router.ApiError {
        int unitId = Store.num(r.param("collection_id", r.param("unit_id")));
        String chapter = r.param("chapter_id", "null");
        Map<String, Object> unit = store.find("bank_units", unitId);
        if (unit == null) {
            throw new Router.ApiError(500, "题单不存在");
        }
        if (Store.num(unitRow(unit, user).get("permission")) != 1) {
            throw new Router.ApiError(500, "本题单未解锁");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> link : store.list("bank_unit_questions")) {
            if (Store.num(link.get("unit_id")) != unitId) {
                continue;
            }
            int sort = 0;
            for (Object id : (List<?>) link.get("question_ids")) {
                for (Map<String, Object> q : store.list("bank_questions")) {
                    boolean inChapter = "null".equals(chapter) || chapter.equals(Store.str(q.get("chapter_id")))
                            || (Store.num(unit.get("series")) == 0 && chapter.equals(Store.str(q.get("type"))));
                    if (Store.num(q.get("question_id")) == Store.num(id) && inChapter) {
                        Map<String, Object> row = new LinkedHashMap<>(q);
                        row.put("question_id", Store.str(q.get("question_id")));
                        row.put("sort_num", "" + (++sort));
                        out.add(row);
                    }
                }
            }
        }
        return out;
    }

    /** question_id, and sid or unit_id (whose answers are the user's): [the question with the user's answer]. */
    private Object questionInfo(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> q = store.question(Store.num(r.param("question_id")));
        if (q == null) {
            throw new Router.ApiError(500, "题目不存在");
        }
        int userId = Store.num(user.get("id"));
        String unitId = r.param("unit_id");
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(withAnswer(q, unitId == null ? answersOf(userId) : setAnswersOf(userId, unitId)));
        return Router.ok(OK, data);
    }

    /**
     * unit_id, type (all, error, collection, note), and chapter_id or question_type: the set's
     * questions that pass them, each with the user's answer in the set.
     */
    private Object setQuestionList(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<Integer, Map<String, Object>> mine = setAnswersOf(Store.num(user.get("id")), Store.str(Store.num(r.param("unit_id"))));
        String type = r.param("type", "all");
        String questionType = r.param("question_type", "");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> q : unitQuestions(r, user)) {
            if (counts(store, type, q, mine, user) && (questionType.isEmpty() || questionType.equals(Store.str(q.get("question_type"))))) {
                data.add(withAnswer(q, mine));
            }
        }
        return Router.ok(OK, data);
    }

    /**
     * id (a question's related video of bank_question_videos): the video to play, its STS
     * credentials DES-coded with the key the player header decodes them with; is_permission 0
     * (free_watch_time seconds, then the lock) until the user shared its activity.
     */
    private Object questionVideo(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> v = store.find("bank_question_videos", Store.num(r.param("id")));
        if (v == null) {
            throw new Router.ApiError(500, "视频不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(v);
        data.put("activity", Store.str(v.get("activity_id")).isEmpty() ? "" : "share");
        data.put("is_permission", isUnlocked(user, v.get("activity_id")) ? 1 : 0);
        data.put("akId", Store.des("YOUR_DES_KEY", "STS." + store.randomHex(8)));
        data.put("akSecret", Store.des("YOUR_DES_KEY", store.randomHex(16)));
        data.put("st", Store.des("YOUR_DES_KEY", store.randomHex(24)));
        return Router.ok(OK, data);
    }

    /** collection_id, type: the set's questions as a DES-encoded JSON list (the key the set screens decode with). */
    private Object setQuestions(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        return Router.ok(OK, Store.des("DES_KEY_PLACEHOLDER", Json.write(unitQuestions(r, user))));
    }

    /** collection_id: the user's answers in the set: [{question_id, re_do "0", answer, topics []}]. */
    private Object setUserAnswers(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<Integer, Map<String, Object>> mine = setAnswersOf(Store.num(user.get("id")), Store.str(Store.num(r.param("collection_id"))));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> q : unitQuestions(r, user)) {
            Map<String, Object> a = mine.get(Store.num(q.get("question_id")));
            if (a != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("question_id", q.get("question_id"));
                row.put("re_do", "0");
                row.put("answer", a.get("answer"));
                row.put("topics", new ArrayList<>());
                data.add(row);
            }
        }
        return Router.ok(OK, data);
    }

    /**
     * collection_id (type "error": only the questions answered wrong, otherwise all): the user's
     * answers in the set are removed, so the set can be done again.
     */
    private Object setRedo(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String unitId = Store.str(Store.num(r.param("collection_id")));
        Map<Integer, Map<String, Object>> mine = setAnswersOf(Store.num(user.get("id")), unitId);
        boolean wrongOnly = "error".equals(r.param("type"));
        Set<Integer> redo = new HashSet<>();
        for (Map<String, Object> q : unitQuestions(r, user)) {
            Map<String, Object> a = mine.get(Store.num(q.get("question_id")));
            if (a != null && (!wrongOnly || !(Boolean) a.get("right"))) {
                redo.add(Store.num(q.get("question_id")));
            }
        }
        int removed = redo.size();
        store.answers.removeIf(a -> Store.num(a.get("user_id")) == Store.num(user.get("id"))
                && Store.inSet(Store.str(a.get("scope")), unitId) && redo.contains(Store.num(a.get("question_id"))));
        return Router.ok("已清空" + removed + "道题的作答记录", null);
    }
}
