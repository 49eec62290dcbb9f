package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stub server (see StubServer). The course paths: the course themes of the exam type
 * and the user's choice among them, a theme's subject categories, a category's courses (recorded
 * and live), a course's details (chapters, lessons, teachers), a lesson's video with its play
 * credentials, the check-in on a lesson and fresh play credentials. A user has the right to a
 * course when course_rights names the pair; a lesson of a course without the right is a preview.
 */
public class Courses {
    /** The key the player header decodes akId, akSecret and st with (CourseInfoHeader). */
    private static final String STS_KEY = "YOUR_DES_KEY";

    private final Store store;
    /** "user:video" pairs the user has checked in on. */
    private final Set<String> seen = new HashSet<>();

    public Courses(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/course/";
        router.add("GET", api + "themeList", this::themes);
        router.add("POST", api + "custom", this::chooseTheme);
        router.add("GET", api + "category", this::categories);
        router.add("GET", api + "list", this::courses);
        router.add("GET", api + "detail", this::detail);
        router.add("GET", api + "videoInfo", this::videoInfo);
        router.add("POST", api + "see", this::see);
        router.add("GET", api + "token", this::token);
    }

    /** The exam type the request names, else the user's, else the first one. */
    private String examType(Request r, Map<String, Object> user) {
        String type = r.param("exam_type", "");
        if (type.isEmpty() && user != null) {
            type = Store.str(user.get("exam_type"));
        }
        if (type.isEmpty() && !store.list("exam_types").isEmpty()) {
            type = Store.str(store.list("exam_types").get(0).get("exam_type"));
        }
        return type;
    }

    private List<Map<String, Object>> themesOf(String examType) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : store.list("course_themes")) {
            if (Store.str(t.get("exam_type")).equals(examType)) {
                rows.add(t);
            }
        }
        return rows;
    }

    /** The user's chosen theme if it belongs to the exam type, else the type's first theme (0: none). */
    private int selectedTheme(Request r, Map<String, Object> user) {
        List<Map<String, Object>> themes = themesOf(examType(r, user));
        int chosen = user == null ? 0 : Store.num(user.get("course_theme_id"));
        for (Map<String, Object> t : themes) {
            if (Store.num(t.get("id")) == chosen) {
                return chosen;
            }
        }
        return themes.isEmpty() ? 0 : Store.num(themes.get(0).get("id"));
    }

    private Object themes(Request r) {
        Map<String, Object> user = store.currentUser(r);
        int selected = selectedTheme(r, user);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : themesOf(examType(r, user))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.num(t.get("id")));
            row.put("title", Store.str(t.get("title")));
            row.put("selected", Store.num(t.get("id")) == selected ? 1 : 0);
            rows.add(row);
        }
        return Router.ok("获取成功", rows);
    }

    private Object chooseTheme(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> theme = store.find("course_themes", Store.num(r.param("theme_id", "0")));
        if (theme == null) {
            throw new Router.ApiError(500, "所选主题不存在");
        }
        user.put("course_theme_id", Store.num(theme.get("id")));
        return Router.ok("修改成功", null);
    }

    private Object categories(Request r) throws Router.ApiError {
        Map<String, Object> user = store.currentUser(r);
        int themeId = Store.num(r.param("theme_id", ""));
        if (themeId == 0) {
            themeId = selectedTheme(r, user);
        } else if (store.find("course_themes", themeId) == null) {
            throw new Router.ApiError(500, "主题不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.list("course_categories")) {
            if (Store.num(c.get("theme_id")) == themeId) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Store.num(c.get("id")));
                row.put("title", Store.str(c.get("title")));
                rows.add(row);
            }
        }
        return Router.ok("获取成功", rows);
    }

    private boolean hasRight(Map<String, Object> user, int courseId) {
        if (user == null) {
            return false;
        }
        for (Map<String, Object> right : store.list("course_rights")) {
            if (Store.num(right.get("user_id")) == Store.num(user.get("id")) && Store.num(right.get("course_id")) == courseId) {
                return true;
            }
        }
        return false;
    }

    private int joined(int courseId) {
        int n = 0;
        for (Map<String, Object> right : store.list("course_rights")) {
            if (Store.num(right.get("course_id")) == courseId) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> teachers(Map<String, Object> course) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object id : (List<Object>) course.getOrDefault("teachers", new ArrayList<>())) {
            Map<String, Object> t = store.find("course_teachers", Store.num(id));
            if (t != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"name", "img", "identity", "description"}) {
                    row.put(key, Store.str(t.get(key)));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** A category's courses, in the theme the request names (or the selected one), paged. */
    private Object courses(Request r) throws Router.ApiError {
        Map<String, Object> user = store.currentUser(r);
        int categoryId = Store.num(r.param("cid", ""));
        Map<String, Object> category = store.find("course_categories", categoryId);
        if (category == null) {
            throw new Router.ApiError(500, "分类不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.list("courses")) {
            if (Store.num(c.get("category_id")) != categoryId) {
                continue;
            }
            int id = Store.num(c.get("id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("title", Store.str(c.get("title")));
            row.put("tips", Store.str(c.get("tips")));
            row.put("label", Store.str(c.get("label")));
            row.put("type", Store.num(c.get("type")));
            row.put("status", Store.num(c.get("status")));
            row.put("pass", hasRight(user, id) ? 1 : 0);
            row.put("is_open_assistant", Store.num(c.get("is_open_assistant")));
            row.put("price", Store.str(c.get("price")));
            row.put("join_count", joined(id) + "人已报名");
            row.put("activity_id", Store.str(c.get("activity_id")));
            row.put("activity", Store.str(c.get("activity")));
            row.put("assistant", c.getOrDefault("assistant", new LinkedHashMap<>()));
            List<Map<String, Object>> faces = new ArrayList<>();
            for (Map<String, Object> t : teachers(c)) {
                Map<String, Object> face = new LinkedHashMap<>();
                face.put("img", t.get("img"));
                face.put("name", t.get("name"));
                faces.add(face);
            }
            row.put("teacher", faces);
            rows.add(row);
        }
        return Router.ok("获取成功", Store.page(rows, r));
    }

    private Map<String, Object> course(Request r) throws Router.ApiError {
        Map<String, Object> c = store.find("courses", Store.num(r.param("course_id", "")));
        if (c == null) {
            throw new Router.ApiError(500, "课程不存在");
        }
        return c;
    }

    /**
     * A course's details. A recorded course's chapters list their lessons with the user's
     * check-ins; a live course's chapters are its lessons with their live state and the room's
     * credentials (DES).
     */
    @SuppressWarnings("unchecked")
    private Object detail(Request r) throws Router.ApiError {
        Map<String, Object> user = store.currentUser(r);
        Map<String, Object> c = course(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", Store.num(c.get("id")));
        data.put("title", Store.str(c.get("title")));
        data.put("description", Store.str(c.get("description")));
        data.put("comment", Store.num(c.get("comment")));
        data.put("pass", hasRight(user, Store.num(c.get("id"))) ? 1 : 0);
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Map<String, Object> ch : (List<Map<String, Object>>) c.getOrDefault("chapters", new ArrayList<>())) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.num(ch.get("id")));
            row.put("title", Store.str(ch.get("title")));
            if (Store.num(c.get("type")) == 1) {
                long start = ((Number) ch.getOrDefault("start_live_time", 0)).longValue();
                row.put("live_status", Store.num(ch.get("live_status")));
                row.put("start_live_time", start);
                row.put("live_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start * 1000L)));
                row.put("video_id", Store.num(ch.get("video_id")));
                row.put("room_id", Store.str(ch.get("room_id")));
                row.put("user_id", Store.des(STS_KEY, Store.str(ch.get("room_user"))));
                row.put("app_id", Store.des(STS_KEY, "app-" + Store.str(ch.get("room_id"))));
                row.put("app_secret", Store.des(STS_KEY, store.randomHex(8)));
            } else {
                List<Map<String, Object>> videos = new ArrayList<>();
                int seenCount = 0;
                int num = 1;
                for (Map<String, Object> v : (List<Map<String, Object>>) ch.getOrDefault("videos", new ArrayList<>())) {
                    int see = user != null && seen.contains(user.get("id") + ":" + Store.num(v.get("id"))) ? 1 : 0;
                    seenCount += see;
                    Map<String, Object> video = new LinkedHashMap<>();
                    video.put("id", Store.num(v.get("id")));
                    video.put("title", Store.str(v.get("title")));
                    video.put("duration", Store.str(v.get("duration")));
                    video.put("see", see);
                    video.put("num", num++);
                    videos.add(video);
                }
                row.put("see_count", seenCount);
                row.put("video_count", videos.size());
                row.put("video", videos);
            }
            chapters.add(row);
        }
        data.put("chapter", chapters);
        data.put("teachers", teachers(c));
        return Router.ok("获取成功", data);
    }

    /** The course and chapter that hold the lesson, or a refusal. */
    @SuppressWarnings("unchecked")
    private Object[] lesson(int videoId) throws Router.ApiError {
        for (Map<String, Object> c : store.list("courses")) {
            for (Map<String, Object> ch : (List<Map<String, Object>>) c.getOrDefault("chapters", new ArrayList<>())) {
                for (Map<String, Object> v : (List<Map<String, Object>>) ch.getOrDefault("videos", new ArrayList<>())) {
                    if (Store.num(v.get("id")) == videoId) {
                        return new Object[]{c, ch, v};
                    }
                }
            }
        }
        throw new Router.ApiError(500, "视频不存在");
    }

    private Map<String, Object> credentials() {
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("akId", Store.des(STS_KEY, "STS." + store.randomHex(8)));
        sts.put("akSecret", Store.des(STS_KEY, store.randomHex(16)));
        sts.put("st", Store.des(STS_KEY, store.randomHex(24)));
        return sts;
    }

    /**
     * A lesson's video. pass 1 and number_watched 1 when the user has the right to the course;
     * otherwise number_watched 0 and the course's free_watch_time seconds of preview.
     */
    @SuppressWarnings("unchecked")
    private Object videoInfo(Request r) throws Router.ApiError {
        Map<String, Object> user = store.currentUser(r);
        Object[] found = lesson(Store.num(r.param("video_id", "")));
        Map<String, Object> c = (Map<String, Object>) found[0];
        Map<String, Object> v = (Map<String, Object>) found[2];
        boolean right = hasRight(user, Store.num(c.get("id")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", Store.num(v.get("id")));
        data.put("course_id", Store.num(c.get("id")));
        data.put("chapter_id", Store.num(((Map<String, Object>) found[1]).get("id")));
        data.put("title", Store.str(v.get("title")));
        data.put("vid", Store.str(v.get("vid")));
        data.putAll(credentials());
        data.put("see", user != null && seen.contains(user.get("id") + ":" + Store.num(v.get("id"))) ? 1 : 0);
        data.put("pass", right ? 1 : 0);
        data.put("number_watched", right ? 1 : 0);
        data.put("free_watch_time", Store.num(c.get("free_watch_time")));
        return Router.ok("获取成功", data);
    }

    /** Checks the user in on a lesson, or takes the check-in back when there is one. */
    private Object see(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Object[] found = lesson(Store.num(r.param("video_id", "")));
        String key = user.get("id") + ":" + Store.num(((Map<?, ?>) found[2]).get("id"));
        Map<String, Object> data = new LinkedHashMap<>();
        if (seen.remove(key)) {
            data.put("see", 0);
            return Router.ok("已取消打卡", data);
        }
        seen.add(key);
        data.put("see", 1);
        return Router.ok("打卡成功", data);
    }

    private Object token(Request r) throws Router.ApiError {
        store.requireUser(r);
        return Router.ok("获取成功", credentials());
    }
}
