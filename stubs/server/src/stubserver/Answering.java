package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). The answering paths of the question pages: answers
 * (checked against the question's key), the question's statistics computed from the answers,
 * collections and labels stored, error reports on a question, the user's note on a question
 * (read, saved, deleted with an empty text, cleared) and the pictures uploaded for notes.
 * Questions, labels and the sets' documents are those of data/answering.json (answer_questions,
 * answer_labels, answer_files); what users submit is kept for the run.
 */
public class Answering {
    private final Store store;
    /** user id + ":" + question id -> the note's text */
    private final Map<String, String> notes;
    /** user id + ":" + question id -> the note's picture URLs, as the app sent them */
    private final Map<String, String> noteImages = new LinkedHashMap<>();
    /** the error reports: user_id, question_id, title, restore, explain, and the set (unit_id) */
    final List<Map<String, Object>> errorReports = new ArrayList<>();
    /** user id + ":" + question id of each collected question */
    private final java.util.Set<String> collected;
    /** the users' analyses of the questions: id, question_id, user_id, analysis, is_hide (1 private), agree/opposition counts */
    private final List<Map<String, Object>> analyses = new ArrayList<>();
    /** analysis id + ":" + user id + ":" + action (agree, opposition) of each viewpoint given */
    private final java.util.Set<String> viewpoints = new java.util.HashSet<>();
    /** user id + ":" + unit id of each collected question set */
    private final java.util.Set<String> collectedUnits = new java.util.HashSet<>();
    /** user id + ":" + question id -> the ids of the labels the user gave the question */
    private final Map<String, List<String>> userLabels = new LinkedHashMap<>();

    public Answering(Store store) {
        this.store = store;
        this.notes = store.notes;
        this.collected = store.collected;
        // the question web pages (answer_pages) the question fragments load, at their paths
        for (Map<String, Object> page : store.list("answer_pages")) {
            store.pages.put(Store.str(page.get("path")), new Request.Upload(Store.str(page.get("path")),
                    Store.str(page.get("content_type")), Store.str(page.get("html")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        // the question sets' documents (answer_files), served like uploads at /uploads/<name>
        for (Map<String, Object> file : store.list("answer_files")) {
            store.uploads.put(Store.str(file.get("name")), new Request.Upload(Store.str(file.get("name")),
                    Store.str(file.get("content_type")), java.util.Base64.getDecoder().decode(Store.str(file.get("base64")))));
        }
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        // the questions of a chapter, and those of a question set (unitQuestion/unitNote, unit_id)
        for (String scope : new String[]{"question/", "unitQuestion/"}) {
            router.add("POST", api + scope + "recordError", this::recordError);
            router.add("POST", api + scope + "note", this::saveNote);
            router.add("GET", api + scope + "statistics", this::statistics);
            router.add("POST", api + scope + "statistics", this::statisticsList);
            router.add("POST", api + scope + "setUserLabel", this::setUserLabels);
        }
        router.add("POST", api + "answer/answer", this::answer);
        router.add("POST", "/index.php/question/main/batchAnswer", this::batchAnswer);
        router.add("GET", api + "unit/info", this::unitInfo);
        router.add("POST", api + "unit/info", this::unitChapters);
        for (String scope : new String[]{"analysis/", "unitAnalysis/"}) {
            router.add("POST", api + scope + "analysis", this::writeAnalysis);
            router.add("GET", api + scope + "own", this::ownAnalysis);
            router.add("POST", api + scope + "power", this::analysisPower);
            router.add("GET", api + scope + "allList", this::allAnalyses);
            router.add("POST", api + scope + "viewpoint", this::viewpoint);
            router.add("POST", api + scope + "uploadImg", this::uploadNoteImages);
        }
        router.add("POST", api + "unit/collection", this::collectUnit);
        router.add("DELETE", api + "answer/clear", this::clearAnswers);
        router.add("DELETE", api + "unitAnswer/clear", this::clearAnswers);
        router.add("POST", api + "unitQuestion/answer", this::answer);
        router.add("POST", api + "collection/question", this::collect);
        router.add("POST", api + "unitQuestion/collection", this::collect);
        router.add("POST", "/index.php/question/main/label", this::labels);
        router.add("GET", api + "note/info", this::noteInfo);
        router.add("GET", api + "unitNote/info", this::noteInfo);
        router.add("DELETE", api + "note/clear", this::clearNotes);
        router.add("POST", api + "note/uploadImg", this::uploadNoteImages);
        router.add("POST", api + "unitNote/uploadImg", this::uploadNoteImages);
    }

    /** The question the request names (question_id), or a refusal. */
    private Map<String, Object> question(Request r) throws Router.ApiError {
        Map<String, Object> q = store.question(Store.num(r.param("question_id")));
        if (q != null) {
            return q;
        }
        throw new Router.ApiError(500, "题目不存在");
    }

    /** An error report needs at least one of title, restore, explain; it is stored. */
    private Object recordError(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> q = question(r);
        Map<String, Object> report = new LinkedHashMap<>();
        boolean any = false;
        for (String field : new String[]{"title", "restore", "explain"}) {
            String text = r.param(field, "").trim();
            any |= !text.isEmpty();
            report.put(field, text);
        }
        if (!any) {
            throw new Router.ApiError(500, "纠错内容不能为空");
        }
        report.put("user_id", user.get("id"));
        report.put("question_id", q.get("question_id"));
        report.put("unit_id", r.param("unit_id", ""));
        synchronized (errorReports) {
            errorReports.add(report);
        }
        return Router.ok("提交成功，感谢纠错", null);
    }

    private String noteKey(Map<String, Object> user, Map<String, Object> q) {
        return Store.str(user.get("id")) + ":" + Store.str(q.get("question_id"));
    }

    /** Saves the note's text (and pictures, answer_img); an empty text deletes the note. */
    private Object saveNote(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String key = noteKey(user, question(r));
        String text = r.param("note", "").trim();
        synchronized (notes) {
            if (text.isEmpty()) {
                notes.remove(key);
                noteImages.remove(key);
                return Router.ok("笔记已删除", null);
            }
            notes.put(key, text);
            noteImages.put(key, r.param("answer_img", "[]"));
        }
        return Router.ok("保存成功", null);
    }

    private Object noteInfo(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String key = noteKey(user, question(r));
        String text;
        synchronized (notes) {
            text = notes.get(key);
        }
        if (text == null) {
            throw new Router.ApiError(500, "暂无笔记");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", text);
        data.put("answer_img", Json.parse(noteImages.getOrDefault(key, "[]")));
        return Router.ok("获取成功", data);
    }

    /** Deletes all the user's notes. */
    private Object clearNotes(Request r) throws Router.ApiError {
        String prefix = Store.str(store.requireUser(r).get("id")) + ":";
        synchronized (notes) {
            notes.keySet().removeIf(k -> k.startsWith(prefix));
            noteImages.keySet().removeIf(k -> k.startsWith(prefix));
        }
        return Router.ok("已清空", null);
    }

    /** The pictures of a note, an analysis or an answer (file parts file[]): their URLs, in the order sent. */
    private Object uploadNoteImages(Request r) throws Router.ApiError {
        store.requireUser(r);
        if (r.fileParts.isEmpty()) {
            throw new Router.ApiError(500, "请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (Request.Upload file : r.fileParts) {
            urls.add(store.uploadUrl(r, "note", file));
        }
        return Router.ok("上传成功", urls);
    }

    /** Stores an answer (question_id, answer: option keys such as "AB") in the store's answers (Store.answer). */
    private Object answer(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> q = question(r);
        String given = r.param("answer", "").trim();
        if (given.isEmpty()) {
            throw new Router.ApiError(500, "请先作答");
        }
        Map<String, Object> row = store.answer(Store.num(user.get("id")), q, given, scope(r));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_right", (Boolean) row.get("right") ? 1 : 0);
        return Router.ok("提交成功", data);
    }

    /**
     * The answers of a practice run handed in at once (answers: a JSON list of {question_id,
     * answer, is_right}, module_type); each is checked against its question's key and stored like
     * a single answer. A list naming a question the bank does not hold is refused as a whole.
     */
    private Object batchAnswer(Request r) throws Router.ApiError {
        int userId = Store.num(store.requireUser(r).get("id"));
        Object parsed = Json.parse(r.param("answers", "[]"));
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) {
            throw new Router.ApiError(500, "请先作答");
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Object given : (List<?>) parsed) {
            Map<String, Object> q = store.question(Store.num(((Map<?, ?>) given).get("question_id")));
            if (q == null) {
                throw new Router.ApiError(500, "题目不存在");
            }
            questions.add(q);
        }
        int right = 0;
        for (int i = 0; i < questions.size(); i++) {
            String answer = Store.str(((Map<?, ?>) ((List<?>) parsed).get(i)).get("answer"));
            right += (Boolean) store.answer(userId, questions.get(i), answer, "module_type:" + r.param("module_type", "")).get("right") ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", questions.size());
        data.put("right_count", right);
        return Router.ok("提交成功", data);
    }

    /** Where an answer was given: a question set (unit_id) or a subject's chapters (sid). */
    private static String scope(Request r) {
        return r.param("unit_id") != null ? "unit_id:" + r.param("unit_id") : "sid:" + r.param("sid", "");
    }

    /**
     * Deletes the user's answers given where the request says: a bank chapter and its sections
     * (chapter_id) or a year's questions (year), outside the question sets; else those given in
     * the set (unit_id, with those the set's answering screen handed in to its questions) or the
     * subject (sid).
     */
    private Object clearAnswers(Request r) throws Router.ApiError {
        int userId = Store.num(store.requireUser(r).get("id"));
        String scope = scope(r);
        String chapter = r.param("chapter_id");
        String year = r.param("year");
        java.util.Set<Integer> chapters = new java.util.HashSet<>();
        if (chapter != null) {
            chapters.add(Store.num(chapter));
            for (Map<String, Object> c : store.list("bank_chapters")) {
                if (Store.num(c.get("parent")) == Store.num(chapter)) {
                    chapters.add(Store.num(c.get("id")));
                }
            }
        }
        List<Integer> held = store.unitQuestionIds(r.param("unit_id"));
        int cleared = 0;
        for (java.util.Iterator<Map<String, Object>> it = store.answers.iterator(); it.hasNext(); ) {
            Map<String, Object> a = it.next();
            Map<String, Object> q = store.question(Store.num(a.get("question_id")));
            boolean in = chapter == null && year == null ? scope.equals(a.get("scope"))
                    || Store.inSet(Store.str(a.get("scope")), r.param("unit_id")) && held.contains(Store.num(a.get("question_id")))
                    : !Store.str(a.get("scope")).startsWith("unit_id:") && q != null
                    && (chapter != null ? chapters.contains(Store.num(q.get("chapter_id"))) : year.equals(Store.str(q.get("year"))));
            if (Store.num(a.get("user_id")) == userId && in) {
                it.remove();
                cleared++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", cleared);
        return Router.ok("已清空做题记录", data);
    }

    /** Collects a question (type "collection") or takes it back (type "cancel"). */
    private Object collect(Request r) throws Router.ApiError {
        String key = noteKey(store.requireUser(r), question(r));
        // type "collection"/"cancel", or (the set pages) operation 1 collects, 0 takes back
        String type = r.param("type", "1".equals(r.param("operation")) ? "collection" : "0".equals(r.param("operation")) ? "cancel" : "");
        synchronized (collected) {
            if ("collection".equals(type)) {
                collected.add(key);
                return Router.ok("收藏成功", null);
            } else if ("cancel".equals(type)) {
                collected.remove(key);
                return Router.ok("取消收藏成功", null);
            }
        }
        throw new Router.ApiError(500, "参数错误");
    }

    /** Sets the labels the user gives a question (label: ids joined by commas, at most two). */
    private Object setUserLabels(Request r) throws Router.ApiError {
        String key = noteKey(store.requireUser(r), question(r));
        List<String> ids = new ArrayList<>();
        for (String id : r.param("label", r.param("label_id", "")).split(",")) { // label_id: the set pages
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.size() > 2) {
            throw new Router.ApiError(500, "最多选择两个");
        }
        for (String id : ids) {
            if (store.find("answer_labels", Store.num(id)) == null) {
                throw new Router.ApiError(500, "标签不存在");
            }
        }
        synchronized (userLabels) {
            userLabels.put(key, ids);
        }
        return Router.ok("设置成功", null);
    }

    /** The labels of a question: each with how many users gave it and whether this user did. */
    private List<Map<String, Object>> labelsOf(Map<String, Object> user, Map<String, Object> q) {
        String suffix = ":" + Store.str(q.get("question_id"));
        List<String> mine;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (userLabels) {
            mine = userLabels.getOrDefault(noteKey(user, q), new ArrayList<>());
            for (Map<String, Object> label : store.list("answer_labels")) {
                String id = Store.str(label.get("id"));
                int count = 0;
                for (Map.Entry<String, List<String>> e : userLabels.entrySet()) {
                    if (e.getKey().endsWith(suffix) && e.getValue().contains(id)) {
                        count++;
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>(label);
                row.put("id", id);
                row.put("count", count);
                row.put("user_label", mine.contains(id) ? "1" : "0");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.compare((Integer) b.get("count"), (Integer) a.get("count")));
        return rows;
    }

    private Object labels(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        return Router.ok("获取成功", labelsOf(user, question(r)));
    }

    /**
     * A question's statistics: the user's collection, note and labels, and the counts of all users'
     * answers (answer_count, right_count, right_rate as a percentage with one decimal).
     */
    private Object statistics(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> q = question(r);
        String key = noteKey(user, q);
        int all = 0;
        int right = 0;
        for (Map<String, Object> a : store.answers) {
            if (Store.num(a.get("question_id")) == Store.num(q.get("question_id"))) {
                all++;
                right += (Boolean) a.get("right") ? 1 : 0;
            }
        }
        int collections = 0;
        synchronized (collected) {
            for (String k : collected) {
                collections += k.endsWith(":" + Store.str(q.get("question_id"))) ? 1 : 0;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (collected) {
            data.put("is_collection", collected.contains(key) ? 1 : 0);
        }
        data.put("is_comment", 0);
        synchronized (notes) {
            data.put("is_note", notes.containsKey(key) ? 1 : 0);
        }
        data.put("is_praise", 0);
        data.put("label", labelsOf(user, q));
        data.put("collection_count", "" + collections);
        data.put("answer_count", "" + all);
        data.put("right_count", "" + right);
        data.put("right_rate", all == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", right * 100.0 / all));
        return Router.ok("获取成功", data);
    }

    /**
     * The statistics the question set's pages post for (question_id): a list of one entry with the
     * question_id, the counts of all users' answers (right_count, wrong_count), this user's own
     * (answer: right_count, wrong_count), and the collection and note flags as in statistics.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> analysisOf(Object userId, Map<String, Object> q) {
        for (Map<String, Object> a : analyses) {
            if (Store.num(a.get("user_id")) == Store.num(userId) && Store.num(a.get("question_id")) == Store.num(q.get("question_id"))) {
                return a;
            }
        }
        return null;
    }

    /** An analysis as the pages read it, with its writer's name and school, its time and this user's viewpoints. */
    private Map<String, Object> analysisRow(Map<String, Object> a, Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(a);
        Map<String, Object> writer = store.users.get(Store.num(a.get("user_id")));
        row.put("nickname", writer == null ? "" : Store.str(writer.get("nickname")));
        row.put("avatar", writer == null ? "" : Store.str(writer.get("avatar")));
        Map<String, Object> school = writer == null ? null : store.find("schools", Store.num(writer.get("now_school_id")));
        row.put("now_school_name", school == null ? "" : Store.str(school.get("title")));
        row.put("created_at_str", Store.str(a.get("created_at")).substring(0, 16));
        row.put("is_agree", viewpoints.contains(a.get("id") + ":" + user.get("id") + ":agree") ? 1 : 0);
        row.put("is_opposition", viewpoints.contains(a.get("id") + ":" + user.get("id") + ":opposition") ? 1 : 0);
        return row;
    }

    /**
     * Writes (or rewrites) the user's analysis of the question: analysis (blank: 500), is_hide 1
     * keeps it private, img[] its pictures (uploaded before); the reply is the analysis as the
     * question page shows it.
     */
    private Object writeAnalysis(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> q = question(r);
        String text = r.param("analysis", "").trim();
        if (text.isEmpty()) {
            throw new Router.ApiError(500, "请输入解析内容");
        }
        Map<String, Object> a = analysisOf(user.get("id"), q);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("id", analyses.size() + 1);
            a.put("question_id", Store.num(q.get("question_id")));
            a.put("user_id", Store.num(user.get("id")));
            a.put("sid", r.param("sid", ""));
            a.put("unit_id", r.param("unit_id", ""));
            a.put("agree_count", 0);
            a.put("opposition_count", 0);
            a.put("comment_count", 0);
            a.put("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            analyses.add(a);
        }
        a.put("analysis", text);
        a.put("is_hide", Store.num(r.param("is_hide", "0")));
        a.put("img", new ArrayList<>(r.params.getOrDefault("img[]", new ArrayList<>())));
        return Router.ok("提交成功", analysisRow(a, user));
    }

    /** The user's own analysis of the question, or {} when there is none. */
    private Object ownAnalysis(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> a = analysisOf(user.get("id"), question(r));
        return Router.ok("获取成功", a == null ? new LinkedHashMap<>() : analysisRow(a, user));
    }

    /** Makes the user's analysis public (is_hide 0) or private (1); 500 when there is none. */
    private Object analysisPower(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> a = analysisOf(user.get("id"), question(r));
        if (a == null) {
            throw new Router.ApiError(500, "暂无解析");
        }
        a.put("is_hide", Store.num(r.param("is_hide", "0")));
        return Router.ok("设置成功", null);
    }

    /** How many public analyses user writer wrote: those the list of target_user_id answers. */
    int analysesBy(int writer) {
        int n = 0;
        for (Map<String, Object> a : analyses) {
            if (Store.num(a.get("user_id")) == writer && Store.num(a.get("is_hide")) == 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * The public analyses of the question (question_id), most agreed first; or (target_user_id,
     * page: ten a page) those a user wrote, the newest first.
     */
    private Object allAnalyses(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (r.param("target_user_id") != null) {
            int writer = Store.num(r.param("target_user_id"));
            for (Map<String, Object> a : analyses) {
                if (Store.num(a.get("user_id")) == writer && Store.num(a.get("is_hide")) == 0) {
                    rows.add(0, analysisRow(a, user));
                }
            }
            int page = Math.max(1, Store.num(r.param("page", "1")));
            return Router.ok("获取成功", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10))));
        }
        Map<String, Object> q = question(r);
        for (Map<String, Object> a : analyses) {
            if (Store.num(a.get("question_id")) == Store.num(q.get("question_id")) && Store.num(a.get("is_hide")) == 0) {
                rows.add(analysisRow(a, user));
            }
        }
        rows.sort((x, y) -> Integer.compare(Store.num(y.get("agree_count")), Store.num(x.get("agree_count"))));
        return Router.ok("获取成功", rows);
    }

    /** analysis_id, action agree/opposition, type increment/decrement: the user's viewpoint, once each. */
    private Object viewpoint(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String action = r.param("action", "");
        if (!"agree".equals(action) && !"opposition".equals(action)) {
            throw new Router.ApiError(500, "参数错误");
        }
        for (Map<String, Object> a : analyses) {
            if (Store.num(a.get("id")) == Store.num(r.param("analysis_id"))) {
                String key = a.get("id") + ":" + user.get("id") + ":" + action;
                boolean changed = "decrement".equals(r.param("type")) ? viewpoints.remove(key) : viewpoints.add(key);
                if (changed) {
                    a.put(action + "_count", Store.num(a.get(action + "_count")) + ("decrement".equals(r.param("type")) ? -1 : 1));
                }
                return Router.ok("操作成功", null);
            }
        }
        throw new Router.ApiError(500, "解析不存在");
    }

    /** The question set the request names (unit_id), or a refusal. */
    private Map<String, Object> unit(Request r) throws Router.ApiError {
        Map<String, Object> unit = store.find("bank_units", Store.num(r.param("unit_id", r.param("collection_id"))));
        if (unit == null) {
            throw new Router.ApiError(500, "题单不存在");
        }
        return unit;
    }

    /**
     * A question set's page (unit_id): its title, description, cover, whether the user collected
     * it, its documents (answer_files) and its questions grouped by chapter (series 1) or by
     * question type (series 0), each group with total, done, right_count and error_count counted
     * from the user's answers in the set, of the questions the list type (type: all, error,
     * collection, note) takes.
     */
    private Object unitInfo(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> unit = unit(r);
        String unitId = Store.str(unit.get("id"));
        Map<Integer, Map<String, Object>> mine = store.lastAnswers(Store.num(user.get("id")), scope -> Store.inSet(scope, unitId));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (int id : store.unitQuestionIds(unitId)) {
            Map<String, Object> q = store.question(id);
            Map<String, Object> chapter = store.find("bank_chapters", Store.num(q.get("chapter_id")));
            String key = Store.num(unit.get("series")) == 0 ? Store.str(q.get("type")) : Store.str(q.get("chapter_id"));
            Map<String, Object> g = groups.computeIfAbsent(key, k -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", k);
                row.put("chapter_id", k);
                row.put("title", Store.num(unit.get("series")) == 0 ? ("2".equals(k) ? "多选题" : "单选题") : chapter == null ? "" : chapter.get("title"));
                row.put("permission", 1);
                row.put("total", 0);
                row.put("done", 0);
                row.put("right_count", 0);
                return row;
            });
            if (!QuestionBank.counts(store, r.param("type", "all"), q, mine, user)) {
                continue;
            }
            g.put("total", (Integer) g.get("total") + 1);
            Map<String, Object> a = mine.get(id);
            if (a != null) {
                g.put("done", (Integer) g.get("done") + 1);
                g.put("right_count", (Integer) g.get("right_count") + ((Boolean) a.get("right") ? 1 : 0));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : groups.values()) {
            Map<String, Object> row = new LinkedHashMap<>(g);
            for (String k : new String[]{"total", "done", "right_count"}) {
                row.put(k, "" + g.get(k));
            }
            row.put("error_count", "" + ((Integer) g.get("done") - (Integer) g.get("right_count")));
            rows.add(row);
        }
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> file : store.list("answer_files")) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("uid", Store.str(file.get("name")));
            f.put("name", Store.str(file.get("name")));
            f.put("url", "https://" + r.header("Host") + "/uploads/" + Store.str(file.get("name")));
            files.add(f);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", unit.get("title"));
        data.put("description", Store.str(unit.get("description")));
        data.put("description_img", new ArrayList<>());
        data.put("cover_img", Store.str(unit.get("cover_img")));
        data.put("ctime", Store.str(unit.get("ctime")));
        data.put("utime", "");
        data.put("comment_count", 0);
        synchronized (collectedUnits) {
            data.put("is_collection", collectedUnits.contains(Store.str(user.get("id")) + ":" + unitId) ? 1 : 0);
        }
        data.put("series", Store.num(unit.get("series")));
        data.put(Store.num(unit.get("series")) == 0 ? "type_list" : "chapter", rows);
        data.put(Store.num(unit.get("series")) == 0 ? "chapter" : "type_list", new ArrayList<>());
        data.put("pdfFile", files);
        return Router.ok("获取成功", data);
    }

    /** collection_id (the records page): the set's chapter (series 1) or type (series 0) rows of unit/info. */
    @SuppressWarnings("unchecked")
    private Object unitChapters(Request r) throws Router.ApiError {
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) unitInfo(r)).get("data");
        return Router.ok("获取成功", data.get(Store.num(data.get("series")) == 0 ? "type_list" : "chapter"));
    }

    /** Collects the question set (unit_id), or takes it back when the user had collected it. */
    private Object collectUnit(Request r) throws Router.ApiError {
        String key = Store.str(store.requireUser(r).get("id")) + ":" + Store.str(unit(r).get("id"));
        synchronized (collectedUnits) {
            if (collectedUnits.remove(key)) {
                return Router.ok("取消收藏成功", null);
            }
            collectedUnits.add(key);
        }
        return Router.ok("收藏成功", null);
    }

    private Object statisticsList(Request r) throws Router.ApiError {
        Map<String, Object> stats = (Map<String, Object>) ((Map<String, Object>) statistics(r)).get("data");
        Map<String, Object> q = question(r);
        int userId = Store.num(store.requireUser(r).get("id"));
        int all = Store.num(stats.get("answer_count"));
        int right = Store.num(stats.get("right_count"));
        int mineRight = 0;
        int mineWrong = 0;
        for (Map<String, Object> a : store.answers) {
            if (Store.num(a.get("question_id")) == Store.num(q.get("question_id")) && Store.num(a.get("user_id")) == userId) {
                if ((Boolean) a.get("right")) {
                    mineRight++;
                } else {
                    mineWrong++;
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("question_id", Store.str(q.get("question_id")));
        for (String k : new String[]{"is_collection", "is_comment", "is_note", "is_praise"}) {
            row.put(k, stats.get(k));
        }
        row.put("collection_count", Store.num(stats.get("collection_count")));
        row.put("comment_count", 0);
        row.put("right_count", right);
        row.put("wrong_count", all - right);
        Map<String, Object> mine = new LinkedHashMap<>();
        mine.put("right_count", mineRight);
        mine.put("wrong_count", mineWrong);
        row.put("answer", mine);
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(row);
        return Router.ok("获取成功", data);
    }
}
