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

    /** Where an answer was given: a question set (unit_id) or a subject's chapters (sid). */
    private static String scope(Request r) {
        return r.param("unit_id") != null ? "unit_id:" + r.param("unit_id") : "sid:" + r.param("sid", "");
    }

    /**
     * Deletes the user's answers given where the request says: a bank chapter and its sections
     * (chapter_id) or a year's questions (year), outside the question sets; else those given in
     * the set (unit_id) or the subject (sid).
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
        int cleared = 0;
        for (java.util.Iterator<Map<String, Object>> it = store.answers.iterator(); it.hasNext(); ) {
            Map<String, Object> a = it.next();
            Map<String, Object> q = store.question(Store.num(a.get("question_id")));
            boolean in = chapter == null && year == null ? scope.equals(a.get("scope"))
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
}
