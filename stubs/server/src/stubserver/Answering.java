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
    private final Map<String, String> notes = new LinkedHashMap<>();
    /** user id + ":" + question id -> the note's picture URLs, as the app sent them */
    private final Map<String, String> noteImages = new LinkedHashMap<>();
    /** the error reports: user_id, question_id, title, restore, explain, and the set (unit_id) */
    final List<Map<String, Object>> errorReports = new ArrayList<>();
    /** the answers given: user_id, question_id, answer, right (true/false), scope (sid or unit_id and its value) */
    private final List<Map<String, Object>> answers = new ArrayList<>();
    /** user id + ":" + question id of each collected question */
    private final java.util.Set<String> collected = new java.util.HashSet<>();
    /** user id + ":" + question id -> the ids of the labels the user gave the question */
    private final Map<String, List<String>> userLabels = new LinkedHashMap<>();

    public Answering(Store store) {
        this.store = store;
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
            router.add("POST", api + scope + "setUserLabel", this::setUserLabels);
        }
        router.add("POST", api + "answer/answer", this::answer);
        // the question bank's handler (registered before) clears its own progress: both are cleared
        for (String clear : new String[]{api + "answer/clear", api + "unitAnswer/clear"}) {
            Router.Handler bank = router.route("DELETE", clear);
            router.add("DELETE", clear, bank == null ? this::clearAnswers : r -> {
                clearAnswers(r);
                return bank.handle(r);
            });
        }
        router.add("POST", "/index.php/question/main/batchAnswer", this::batchAnswer);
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
        int id = Store.num(r.param("question_id"));
        for (String list : new String[]{"answer_questions", "bank_questions"}) {
            for (Map<String, Object> q : store.list(list)) {
                if (Store.num(q.get("question_id")) == id) {
                    return q;
                }
            }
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

    /** The pictures of a note (file parts file[]): their URLs, in the order sent. */
    private Object uploadNoteImages(Request r) throws Router.ApiError {
        store.requireUser(r);
        if (r.fileParts.isEmpty()) {
            throw new Router.ApiError(500, "请选择图片");
        }
        String scheme = r.exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        List<String> urls = new ArrayList<>();
        for (Request.Upload file : r.fileParts) {
            urls.add(scheme + "://" + r.header("Host") + "/uploads/" + store.saveUpload("note", file));
        }
        return Router.ok("上传成功", urls);
    }

    /**
     * Stores an answer (question_id, answer: option keys such as "AB"); it is right when it holds
     * the question's key, whatever order the letters come in.
     */
    private Object answer(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> q = question(r);
        String given = r.param("answer", "").trim();
        if (given.isEmpty()) {
            throw new Router.ApiError(500, "请先作答");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("question_id", q.get("question_id"));
        row.put("answer", given);
        row.put("right", sorted(given).equals(sorted(Store.str(q.get("answer")))));
        row.put("scope", scope(r));
        synchronized (answers) {
            answers.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_right", (Boolean) row.get("right") ? 1 : 0);
        return Router.ok("提交成功", data);
    }

    /**
     * The answers of a practice run handed in at once (answers: a JSON list of {question_id,
     * answer, is_right}); each is checked against its question's key and stored like a single
     * answer. A list naming a question the bank does not hold is refused as a whole.
     */
    private Object batchAnswer(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Object parsed = Json.parse(r.param("answers", "[]"));
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) {
            throw new Router.ApiError(500, "请先作答");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        int right = 0;
        for (Object o : (List<?>) parsed) {
            Map<?, ?> given = (Map<?, ?>) o;
            Map<String, Object> q = null;
            for (String list : new String[]{"answer_questions", "bank_questions"}) {
                for (Map<String, Object> c : store.list(list)) {
                    if (Store.num(c.get("question_id")) == Store.num(given.get("question_id"))) {
                        q = c;
                    }
                }
            }
            if (q == null) {
                throw new Router.ApiError(500, "题目不存在");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.get("id"));
            row.put("question_id", q.get("question_id"));
            row.put("answer", Store.str(given.get("answer")));
            row.put("right", sorted(Store.str(given.get("answer"))).equals(sorted(Store.str(q.get("answer")))));
            row.put("scope", "module_type:" + r.param("module_type", ""));
            right += (Boolean) row.get("right") ? 1 : 0;
            rows.add(row);
        }
        synchronized (answers) {
            answers.addAll(rows);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", rows.size());
        data.put("right_count", right);
        return Router.ok("提交成功", data);
    }

    /** Where an answer was given: a question set (unit_id) or a subject's chapters (sid). */
    private static String scope(Request r) {
        return r.param("unit_id") != null ? "unit_id:" + r.param("unit_id") : "sid:" + r.param("sid", "");
    }

    /** Deletes the user's answers given where the request says (unit_id, else sid). */
    private Object clearAnswers(Request r) throws Router.ApiError {
        Object userId = store.requireUser(r).get("id");
        String scope = scope(r);
        int cleared = 0;
        synchronized (answers) {
            for (java.util.Iterator<Map<String, Object>> it = answers.iterator(); it.hasNext(); ) {
                Map<String, Object> a = it.next();
                if (a.get("user_id").equals(userId) && scope.equals(a.get("scope"))) {
                    it.remove();
                    cleared++;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", cleared);
        return Router.ok("已清空做题记录", data);
    }

    private static String sorted(String letters) {
        char[] c = letters.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    /** Collects a question (type "collection") or takes it back (type "cancel"). */
    private Object collect(Request r) throws Router.ApiError {
        String key = noteKey(store.requireUser(r), question(r));
        String type = r.param("type", "");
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
        for (String id : r.param("label", "").split(",")) {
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
        synchronized (answers) {
            for (Map<String, Object> a : answers) {
                if (Store.num(a.get("question_id")) == Store.num(q.get("question_id"))) {
                    all++;
                    right += (Boolean) a.get("right") ? 1 : 0;
                }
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
}
