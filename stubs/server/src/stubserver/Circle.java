package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). The circle (forum) paths: themes and the user's chosen
 * one, the blocks of a theme and the user's own order of them, and the posts, listed by block,
 * author, theme and search words, paged against the moment of the first page.
 */
public class Circle {
    private static final String LIST_OK = "获取成功";

    private final Store store;
    /** user id -> the theme the user chose. */
    private final Map<Integer, Integer> userTheme = new HashMap<>();
    /** "user:theme" -> the user's blocks of that theme, in the user's order. */
    private final Map<String, List<Integer>> customBlocks = new HashMap<>();
    /** "reporter:type:obj_id" -> the reason id, one report per user and thing. */
    final Map<String, Integer> reports = new LinkedHashMap<>();
    /** banned user id -> the time (seconds) the ban ends. */
    final Map<Integer, Long> bans = new HashMap<>();
    /** post id -> the users who agree (type 1) / oppose (type 2) / collected it. */
    private final Map<Integer, java.util.Set<Integer>> supports = new HashMap<>();
    private final Map<Integer, java.util.Set<Integer>> oppositions = new HashMap<>();
    private final Map<Integer, java.util.Set<Integer>> collections = new HashMap<>();
    /** the posts, newest last as they arrive. */
    final List<Map<String, Object>> posts = new ArrayList<>();

    private final Comments comments;

    public Circle(Store store, Comments comments) {
        this.store = store;
        this.comments = comments;
        comments.circle = this;
        for (Map<String, Object> p : store.list("circle_posts")) {
            posts.add(new LinkedHashMap<>(p));
        }
    }

    public void register(Router router) {
        String api = "/index.php/api/bbs/";
        router.add("GET", api + "themeList", this::themes);
        router.add("GET", api + "block", this::blocks);
        router.add("GET", api + "customBlock", this::customBlock);
        router.add("POST", api + "custom", this::custom);
        router.add("GET", api + "article", this::articles);
        router.add("GET", api + "parentBlock", r -> Router.ok(LIST_OK, store.list("circle_parent_blocks")));
        router.add("GET", api + "childrenBlock", this::childrenBlocks);
        router.add("POST", api + "post", this::post);
        router.add("GET", "/index.php/api/exp/detail", this::experience);
        router.add("GET", api + "detail", this::detail);
        router.add("POST", api + "interAction", this::interAction);
        router.add("POST", api + "collection", this::collection);
        router.add("DELETE", api + "deleted", this::deletePost);
        router.add("GET", "/index.php/api/user/vestList", this::vestList);
        router.add("POST", "/index.php/api/user/report", this::report);
        router.add("POST", "/index.php/api/user/ban", this::ban);
        router.add("POST", "/index.php/api/user/follow", this::follow);
        router.add("GET", "/index.php/api/user/followList", this::followList);
        router.add("GET", "/index.php/api/user/myFollow", this::myFollow);
    }

    private int themeOf(Map<String, Object> user) {
        Integer chosen = user == null ? null : userTheme.get(Store.num(user.get("id")));
        return chosen != null ? chosen : Store.num(store.list("circle_themes").get(0).get("id"));
    }

    /** The theme the request names, or the user's when it names none; 500 for an unknown one. */
    private int theme(Request r) throws Router.ApiError {
        String id = r.param("theme_id", "");
        if (id.isEmpty()) {
            return themeOf(store.currentUser(r));
        }
        if (store.find("circle_themes", Store.num(id)) == null) {
            throw new Router.ApiError(500, "专题不存在");
        }
        return Store.num(id);
    }

    private List<Map<String, Object>> themeBlocks(int theme) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : store.list("circle_blocks")) {
            if (Store.num(b.get("theme_id")) == theme) {
                rows.add(b);
            }
        }
        return rows;
    }

    /** The user's blocks of the theme in the user's order; all of the theme's until the user chose. */
    private List<Map<String, Object>> userBlocks(Map<String, Object> user, int theme) {
        List<Integer> ids = user == null ? null : customBlocks.get(Store.num(user.get("id")) + ":" + theme);
        if (ids == null) {
            return themeBlocks(theme);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : ids) {
            rows.add(store.find("circle_blocks", id));
        }
        return rows;
    }

    private static Map<String, Object> block(Map<String, Object> b, boolean withPid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.get("id"));
        if (withPid) {
            m.put("pid", b.get("pid"));
            m.put("is_select", 0);
        }
        m.put("title", b.get("title"));
        return m;
    }

    /** The themes, the user's marked selected 1. */
    private Object themes(Request r) {
        int mine = themeOf(store.currentUser(r));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : store.list("circle_themes")) {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.put("selected", Store.num(t.get("id")) == mine ? 1 : 0);
            rows.add(m);
        }
        return Router.ok(LIST_OK, rows);
    }

    /** The tabs of the circle: {block: the user's blocks of the theme}. */
    private Object blocks(Request r) throws Router.ApiError {
        int theme = theme(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : userBlocks(store.currentUser(r), theme)) {
            rows.add(block(b, false));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("block", rows);
        return Router.ok(LIST_OK, data);
    }

    /** For the block editor: the user's blocks (custom), and the others of the theme by pid (common 1, major 2). */
    private Object customBlock(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int theme = theme(r);
        List<Map<String, Object>> mine = userBlocks(user, theme);
        List<Map<String, Object>> custom = new ArrayList<>();
        List<Map<String, Object>> common = new ArrayList<>();
        List<Map<String, Object>> major = new ArrayList<>();
        for (Map<String, Object> b : mine) {
            custom.add(block(b, true));
        }
        for (Map<String, Object> b : themeBlocks(theme)) {
            if (!mine.contains(b)) {
                (Store.num(b.get("pid")) == 1 ? common : major).add(block(b, true));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("custom", custom);
        data.put("common", common);
        data.put("major", major);
        return Router.ok(LIST_OK, data);
    }

    /** theme_id alone: the user's theme becomes it. With block_sort (ids, comma-separated): the user's blocks of it. */
    private Object custom(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        if (r.param("theme_id", "").isEmpty()) {
            throw new Router.ApiError(500, "请选择专题");
        }
        int theme = theme(r);
        int uid = Store.num(user.get("id"));
        String sort = r.param("block_sort");
        if (sort == null) {
            userTheme.put(uid, theme);
            return Router.ok("切换成功", null);
        }
        List<Integer> ids = new ArrayList<>();
        for (String s : sort.split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> b = store.find("circle_blocks", Store.num(s.trim()));
            if (b == null || Store.num(b.get("theme_id")) != theme) {
                throw new Router.ApiError(500, "版块不存在");
            }
            if (!ids.contains(Store.num(s.trim()))) {
                ids.add(Store.num(s.trim()));
            }
        }
        customBlocks.put(uid + ":" + theme, ids);
        return Router.ok("保存成功", null);
    }

    /** The blocks under a parent (pid), grouped as one row with children, is_Select 0. */
    private Object childrenBlocks(Request r) throws Router.ApiError {
        int parent = Store.num(r.param("pid", "0"));
        Map<String, Object> p = store.find("circle_parent_blocks", parent);
        if (p == null) {
            throw new Router.ApiError(500, "版块不存在");
        }
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> b : themeBlocks(theme(r))) {
            if (Store.num(b.get("pid")) == parent) {
                Map<String, Object> c = block(b, false);
                c.put("is_Select", 0);
                children.add(c);
            }
        }
        Map<String, Object> group = new LinkedHashMap<>(p);
        group.put("children", children);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(group);
        return Router.ok(LIST_OK, rows);
    }

    static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Store.num(seconds) * 1000L));
    }

    /** The theme a post is in: its first block's. */
    int postTheme(Map<String, Object> post) {
        Map<String, Object> b = store.find("circle_blocks", Store.num(((List<?>) post.get("block_ids")).get(0)));
        return Store.num(b.get("theme_id"));
    }

    /**
     * Posts, newest first: of the block cid (0: all), of the author to_user_id, with every word of
     * keyword in the title, of theme_id (the user's when empty), written no later than time; paged.
     */
    private Object articles(Request r) throws Router.ApiError {
        int cid = Store.num(r.param("cid", "0"));
        String author = r.param("to_user_id", "");
        String[] words = r.param("keyword", "").trim().toLowerCase().split("\\s+");
        int theme = theme(r);
        int until = r.param("time", "").isEmpty() ? Integer.MAX_VALUE : Store.num(r.param("time"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, Object> p = posts.get(i);
            if (Boolean.TRUE.equals(p.get("deleted"))
                    || cid != 0 && !inBlock(p, cid)
                    || !author.isEmpty() && Store.num(p.get("user_id")) != Store.num(author)
                    || postTheme(p) != theme
                    || Store.num(p.get("create_time")) > until) {
                continue;
            }
            boolean all = true;
            for (String w : words) {
                all &= Store.str(p.get("title")).toLowerCase().contains(w);
            }
            if (all) {
                rows.add(postRow(p));
            }
        }
        rows.sort((a, b) -> Integer.compare(Store.num(b.get("create_time")), Store.num(a.get("create_time"))));
        Map<String, Object> reply = Router.ok(LIST_OK, Store.page(rows, r));
        reply.put("time", until == Integer.MAX_VALUE ? "" + System.currentTimeMillis() / 1000 : "" + until);
        return reply;
    }

    /** A post as the lists show it: its fields, the author's name and the time as text. */
    Map<String, Object> postRow(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("theme_id", "" + postTheme(p));
        m.put("comment_count", "" + comments.count("12", "" + p.get("id")));
        m.put("comment_time", time(p.get("create_time")));
        Map<String, Object> author = store.users.get(Store.num(p.get("user_id")));
        m.put("nickname", author == null ? "" : author.get("nickname"));
        return m;
    }

    /** Follows to_user_id, or stops following when the user already does. */
    private Object follow(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int to = Store.num(r.param("to_user_id", ""));
        if (!store.users.containsKey(to)) {
            throw new Router.ApiError(500, "用户不存在");
        }
        if (to == Store.num(user.get("id"))) {
            throw new Router.ApiError(500, "不能关注自己");
        }
        String pair = user.get("id") + ">" + to;
        boolean now = !store.follows.remove(pair);
        if (now) {
            store.follows.add(pair);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_follow", now ? 1 : 0);
        return Router.ok(now ? "关注成功" : "已取消关注", data);
    }

    /** A user as the follow lists show one; is_follow: whether viewer follows them. */
    Map<String, Object> followRow(Map<String, Object> u, Map<String, Object> viewer) {
        int id = Store.num(u.get("id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", "" + id);
        m.put("user_uuid", u.get("user_uuid"));
        m.put("avatar", Store.str(u.get("avatar")));
        m.put("nickname", u.get("nickname"));
        m.put("follow_user", "" + store.follows.stream().filter(f -> f.startsWith(id + ">")).count());
        m.put("to_follow_user", "" + store.follows.stream().filter(f -> f.endsWith(">" + id)).count());
        m.put("is_follow", viewer != null && store.follows.contains(viewer.get("id") + ">" + id) ? 1 : 0);
        m.put("is_vip", 0);
        return m;
    }

    /** The users target_uid (the asker when not a user id) follows (is_follow 1) or who follow them (else); paged. */
    private Object followList(Request r) throws Router.ApiError {
        Map<String, Object> viewer = store.requireUser(r);
        int target = Store.num(r.param("target_uid", ""));
        if (!store.users.containsKey(target)) {
            target = Store.num(viewer.get("id"));
        }
        boolean following = r.param("is_follow", "").equals("1");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String f : store.follows) {
            String[] pair = f.split(">");
            if (Store.num(pair[following ? 0 : 1]) == target) {
                rows.add(followRow(store.users.get(Store.num(pair[following ? 1 : 0])), viewer));
            }
        }
        rows.sort((a, b) -> Integer.compare(Store.num(a.get("user_id")), Store.num(b.get("user_id"))));
        return Router.ok(LIST_OK, Store.page(rows, r));
    }

    /** For the contacts list: {list: the users the asker follows, service: the customer service accounts}. */
    private Object myFollow(Request r) throws Router.ApiError {
        Map<String, Object> viewer = store.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            if (store.follows.contains(viewer.get("id") + ">" + u.get("id"))) {
                list.add(followRow(u, viewer));
            }
        }
        List<Map<String, Object>> service = new ArrayList<>();
        for (Object id : (List<?>) store.seed.get("customer_service")) {
            service.add(followRow(store.users.get(Store.num(id)), viewer));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("service", service);
        return Router.ok(LIST_OK, data);
    }

    /** Publishes a post of the user: title and content (neither empty) in the blocks cid ("12, 34", one to three of one theme). */
    private Object post(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String title = r.param("title", "").trim();
        String content = r.param("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            throw new Router.ApiError(500, "标题和内容不能为空");
        }
        List<Integer> blocks = new ArrayList<>();
        int theme = -1;
        for (String s : r.param("cid", "").split(",")) {
            Map<String, Object> b = store.find("circle_blocks", Store.num(s.trim()));
            if (b == null || theme >= 0 && Store.num(b.get("theme_id")) != theme) {
                throw new Router.ApiError(500, "请选择版块");
            }
            theme = Store.num(b.get("theme_id"));
            if (!blocks.contains(Store.num(b.get("id")))) {
                blocks.add(Store.num(b.get("id")));
            }
        }
        if (blocks.size() > 3) {
            throw new Router.ApiError(500, "最多选择3个版块");
        }
        int id = 101;
        for (Map<String, Object> p : posts) {
            id = Math.max(id, Store.num(p.get("id")) + 1);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("block_ids", blocks);
        p.put("user_id", Store.num(user.get("id")));
        p.put("type", "1");
        p.put("title", title);
        p.put("content", content);
        p.put("create_time", (int) (System.currentTimeMillis() / 1000));
        p.put("icon_img", new ArrayList<>());
        posts.add(p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("article_id", id);
        return Router.ok("发布成功", data);
    }

    /** A report of obj_id (type comment/article) by the user, reason_id 1-5 (the app's list); once per user and thing. */
    private Object report(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int reason = Store.num(r.param("reason_id", ""));
        String obj = r.param("obj_id", "").trim();
        if (reason < 1 || reason > 5 || obj.isEmpty()) {
            throw new Router.ApiError(500, "请选择举报原因");
        }
        String key = user.get("id") + ":" + r.param("type", "") + ":" + obj;
        if (reports.containsKey(key)) {
            throw new Router.ApiError(500, "您已举报过该内容");
        }
        reports.put(key, reason);
        return Router.ok("举报成功", null);
    }

    /** An administrator bans target_user_id for day days, -1 for good (season_id: the reason). */
    private Object ban(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        if (Store.num(user.get("is_admin")) != 1) {
            throw new Router.ApiError(500, "没有封禁权限");
        }
        int target = Store.num(r.param("target_user_id", ""));
        int days = Store.num(r.param("day", ""));
        if (!store.users.containsKey(target) || days <= 0 && days != -1) {
            throw new Router.ApiError(500, "封禁参数错误");
        }
        bans.put(target, days == -1 ? Long.MAX_VALUE : System.currentTimeMillis() / 1000 + days * 86400L);
        return Router.ok("封禁成功", null);
    }

    /** One post as its detail page shows it (article_id). */
    private Object experience(Request r) throws Router.ApiError {
        int id = Store.num(r.param("article_id", ""));
        for (Map<String, Object> p : posts) {
            if (Store.num(p.get("id")) == id) {
                return Router.ok(LIST_OK, postRow(p));
            }
        }
        throw new Router.ApiError(500, "帖子不存在");
    }

    private Map<String, Object> postOf(Request r) throws Router.ApiError {
        int id = Store.num(r.param("aid", ""));
        for (Map<String, Object> p : posts) {
            if (Store.num(p.get("id")) == id && !Boolean.TRUE.equals(p.get("deleted"))) {
                return p;
            }
        }
        throw new Router.ApiError(500, "帖子不存在");
    }

    private static String marked(Map<Integer, java.util.Set<Integer>> marks, int post, Map<String, Object> user) {
        return user != null && marks.getOrDefault(post, java.util.Set.of()).contains(Store.num(user.get("id"))) ? "1" : "0";
    }

    /** A post (aid) for its page's header: author, text, counts, and the asker's marks on it. */
    private Object detail(Request r) throws Router.ApiError {
        Map<String, Object> p = postOf(r);
        Map<String, Object> viewer = store.currentUser(r);
        int id = Store.num(p.get("id"));
        Map<String, Object> author = store.users.get(Store.num(p.get("user_id")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "" + id);
        m.put("author_id", "" + p.get("user_id"));
        m.put("nickname", author == null ? "" : author.get("nickname"));
        m.put("avatar", author == null ? "" : Store.str(author.get("avatar")));
        m.put("school_name", "");
        m.put("user_identity_color", "#333333");
        m.put("title", p.get("title"));
        m.put("content", p.get("content"));
        m.put("ctime", time(p.get("create_time")));
        m.put("comment_count", "" + comments.count("12", "" + id));
        m.put("is_collection", Store.num(marked(collections, id, viewer)));
        m.put("is_support", marked(supports, id, viewer));
        m.put("is_opposition", marked(oppositions, id, viewer));
        m.put("support_count", "" + supports.getOrDefault(id, java.util.Set.of()).size());
        m.put("opposition_count", "" + oppositions.getOrDefault(id, java.util.Set.of()).size());
        m.put("share_url", "https://service.exam-prep.example/share/article/" + id);
        m.put("img_url", new ArrayList<>());
        m.put("link", new ArrayList<>());
        return Router.ok(LIST_OK, m);
    }

    /** Agrees (type 1) or opposes (type 2) with post aid, flag 1, or takes it back, flag 2; not both. */
    private Object interAction(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int id = Store.num(postOf(r).get("id"));
        int uid = Store.num(user.get("id"));
        boolean agree = r.param("type", "").equals("1");
        Map<Integer, java.util.Set<Integer>> marks = agree ? supports : oppositions;
        Map<Integer, java.util.Set<Integer>> other = agree ? oppositions : supports;
        if (r.param("flag", "").equals("1")) {
            if (other.getOrDefault(id, java.util.Set.of()).contains(uid)) {
                throw new Router.ApiError(500, "请先取消之前的操作");
            }
            marks.computeIfAbsent(id, k -> new java.util.HashSet<>()).add(uid);
        } else {
            marks.getOrDefault(id, new java.util.HashSet<>()).remove(uid);
        }
        return Router.ok("操作成功", null);
    }

    /** Collects post aid (flag 1) or stops (flag 2). */
    private Object collection(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int id = Store.num(postOf(r).get("id"));
        boolean on = r.param("flag", "").equals("1");
        if (on) {
            collections.computeIfAbsent(id, k -> new java.util.HashSet<>()).add(Store.num(user.get("id")));
        } else {
            collections.getOrDefault(id, new java.util.HashSet<>()).remove(Store.num(user.get("id")));
        }
        return Router.ok(on ? "收藏成功" : "已取消收藏", null);
    }

    /** Deletes one's own post aid (an administrator: any). */
    private Object deletePost(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> p = postOf(r);
        if (Store.num(p.get("user_id")) != Store.num(user.get("id")) && Store.num(user.get("is_admin")) != 1) {
            throw new Router.ApiError(500, "只能删除自己的帖子");
        }
        p.put("deleted", true);
        return Router.ok("删除成功", null);
    }

    /** For an administrator: the accounts (circle_vest_users) it may write comments as. */
    private Object vestList(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        if (Store.num(user.get("is_admin")) != 1) {
            throw new Router.ApiError(500, "没有权限");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object id : (List<?>) store.seed.get("circle_vest_users")) {
            rows.add(followRow(store.users.get(Store.num(id)), user));
        }
        return Router.ok(LIST_OK, rows);
    }

    /** The author of post id, 0 when there is none. */
    int author(int id) {
        for (Map<String, Object> p : posts) {
            if (Store.num(p.get("id")) == id) {
                return Store.num(p.get("user_id"));
            }
        }
        return 0;
    }

    /** The title of post id, "" when there is none. */
    String title(int id) {
        for (Map<String, Object> p : posts) {
            if (Store.num(p.get("id")) == id) {
                return Store.str(p.get("title"));
            }
        }
        return "";
    }

    /** How many posts, not deleted, user id wrote. */
    int postsBy(int id) {
        int n = 0;
        for (Map<String, Object> p : posts) {
            if (Store.num(p.get("user_id")) == id && !Boolean.TRUE.equals(p.get("deleted"))) {
                n++;
            }
        }
        return n;
    }

    /** Whether post p is in block cid (the seed's numbers may be read as any Number). */
    private static boolean inBlock(Map<String, Object> p, int cid) {
        for (Object b : (List<?>) p.get("block_ids")) {
            if (Store.num(b) == cid) {
                return true;
            }
        }
        return false;
    }
}
