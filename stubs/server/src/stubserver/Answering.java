package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). The answering paths of the question pages: error
 * reports on a question, the user's note on a question (read, saved, deleted with an empty text,
 * cleared) and the pictures uploaded for notes. Questions are those of data/answering.json
 * (answer_questions); what users submit is kept in the Store for the run.
 */
public class Answering {
    private final Store store;
    /** user id + ":" + question id -> the note's text */
    private final Map<String, String> notes = new LinkedHashMap<>();
    /** user id + ":" + question id -> the note's picture URLs, as the app sent them */
    private final Map<String, String> noteImages = new LinkedHashMap<>();
    /** the error reports: user_id, question_id, title, restore, explain, and the set (unit_id) */
    final List<Map<String, Object>> errorReports = new ArrayList<>();

    public Answering(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        // the questions of a chapter, and those of a question set (unitQuestion/unitNote, unit_id)
        for (String scope : new String[]{"question/", "unitQuestion/"}) {
            router.add("POST", api + scope + "recordError", this::recordError);
            router.add("POST", api + scope + "note", this::saveNote);
        }
        router.add("GET", api + "note/info", this::noteInfo);
        router.add("GET", api + "unitNote/info", this::noteInfo);
        router.add("DELETE", api + "note/clear", this::clearNotes);
        router.add("POST", api + "note/uploadImg", this::uploadNoteImages);
        router.add("POST", api + "unitNote/uploadImg", this::uploadNoteImages);
    }

    /** The question the request names (question_id), or a refusal. */
    private Map<String, Object> question(Request r) throws Router.ApiError {
        int id = Store.num(r.param("question_id"));
        for (Map<String, Object> q : store.list("answer_questions")) {
            if (Store.num(q.get("question_id")) == id) {
                return q;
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
}
