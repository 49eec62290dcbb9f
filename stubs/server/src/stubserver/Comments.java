package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Part of the stub server (see StubServer). The comments on anything of the app (a thing is
 * module_type + obj_id; 12 is a circle post): the list with its hot comments and the newest ones,
 * writing, editing, replying, deleting one's own, praising and opposing (each a toggle), and the
 * comments of a user; the comments' pictures.
 */
public class Comments {
    private static final String LIST_OK = "获取成功";

    private final Store store;
    /** every comment and reply, oldest first; a reply has reply_primary_id, the comment it is under. */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> praises = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> opposes = new LinkedHashMap<>();
    private int nextId = 5001;
    /** the comment ids whose message its addressee has seen in the list. */
    private final Set<Integer> seen = new HashSet<>();
    /** the width and height of each comment picture kept, by its URL; read once, when it is uploaded. */
    private final Map<String, int[]> sizes = new HashMap<>();

    public Comments(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/comment/";
        router.add("GET", api + "list", this::list);
        router.add("POST", api + "comment", this::write);
        router.add("PUT", api + "comment", this::edit);
        router.add("DELETE", api + "comment", this::delete);
        router.add("POST", api + "praise", r -> toggle(r, praises, opposes, "已赞同", "已取消赞同"));
        router.add("POST", api + "oppose", r -> toggle(r, opposes, praises, "已反对", "已取消反对"));
        router.add("GET", api + "userComment", this::userComments);
        router.add("GET", api + "commentMessage", this::commentMessages);
        router.add("GET", api + "commentReply", this::replies);
        router.add("GET", api + "singleCommentDetail", this::single);
        router.add("GET", api + "commentsForOneQuestion", this::forOneThing);
        router.add("GET", api + "userCommentStat", this::userCommentStat);
        router.add("GET", "/index.php/api/user/statistics", this::statistics);
        router.add("GET", "/index.php/api/user/systemMessage", this::systemMessages);
        router.add("POST", "/index.php/api/storage/commentImage", this::image);
    }

    /** How many comments and replies, not deleted, the thing has. */
    int count(String moduleType, String objId) {
        int n = 0;
        for (Map<String, Object> c : comments) {
            if (c.get("module_type").equals(moduleType) && c.get("obj_id").equals(objId) && !Boolean.TRUE.equals(c.get("deleted"))) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> byId(Request r) throws Router.ApiError {
        int id = Store.num(r.param("id", ""));
        for (Map<String, Object> c : comments) {
            if (Store.num(c.get("id")) == id) {
                return c;
            }
        }
        throw new Router.ApiError(500, "评论不存在");
    }

    private static String count(Map<Integer, Set<Integer>> votes, Map<String, Object> c) {
        return "" + votes.getOrDefault(Store.num(c.get("id")), Set.of()).size();
    }

    private static String mine(Map<Integer, Set<Integer>> votes, Map<String, Object> c, Map<String, Object> viewer) {
        return viewer != null && votes.getOrDefault(Store.num(c.get("id")), Set.of()).contains(Store.num(viewer.get("id"))) ? "1" : "0";
    }

    /** A comment or reply as CommentBean reads it; viewer (may be null) for is_praise / is_oppose. */
    private Map<String, Object> row(Map<String, Object> c, Map<String, Object> viewer, boolean withReplies) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> author = store.users.get(Store.num(c.get("user_id")));
        boolean deleted = Boolean.TRUE.equals(c.get("deleted"));
        m.put("type", 0);
        for (String k : new String[]{"id", "obj_id", "module_type", "sid", "user_id", "reply_primary_id"}) {
            m.put(k, "" + c.get(k));
        }
        m.put("nickname", author == null ? "" : author.get("nickname"));
        m.put("avatar", author == null ? "" : Store.str(author.get("avatar")));
        m.put("school", "");
        m.put("content", deleted ? "该评论已删除" : c.get("content"));
        if (!Store.str(c.get("small_img")).isEmpty() && !deleted) {
            Map<String, Object> imgs = new LinkedHashMap<>();
            imgs.put("small_img", picture(c.get("small_img")));
            imgs.put("big_img", picture(c.get("big_img")));
            m.put("c_imgs", imgs);
        }
        m.put("ctime", Circle.time(c.get("ctime")));
        m.put("ctime_timestamp", "" + c.get("ctime"));
        m.put("praise_num", count(praises, c));
        m.put("oppose_num", count(opposes, c));
        m.put("is_praise", mine(praises, c, viewer));
        m.put("is_oppose", mine(opposes, c, viewer));
        m.put("is_del", deleted ? "1" : "0");
        m.put("is_read", "1");
        m.put("user_identity", "0");
        m.put("identity_color", "");
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("gone", "12".equals(c.get("module_type")) && circle != null ? circle.title(Store.num(c.get("obj_id"))) : "");
        target.put("obj_id", "" + c.get("obj_id"));
        target.put("sid", "" + c.get("sid"));
        target.put("theme_id", "");
        m.put("target_params", target);
        if (withReplies) {
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> reply : comments) {
                if (Store.num(reply.get("reply_primary_id")) == Store.num(c.get("id"))) {
                    Map<String, Object> rr = row(reply, viewer, false);
                    rr.put("floor_num", "" + (replies.size() + 1));
                    replies.add(rr);
                }
            }
            m.put("reply", replies);
            m.put("reply_num", "" + replies.size());
        }
        return m;
    }

    /**
     * A picture as a comment carries it: url, and the width and height of the kept upload (0 when
     * it was not uploaded here or can't be read as an image).
     */
    private Map<String, Object> picture(Object url) {
        int[] size = sizes.getOrDefault(Store.str(url), new int[2]);
        return Map.of("url", Store.str(url), "width", size[0], "height", size[1]);
    }

    /**
     * The comments on obj_id / module_type: hot (the most praised, at most 3, on page 1) and
     * time_line (newest first, written no later than break_point, paged); each with its replies.
     */
    private Object list(Request r) throws Router.ApiError {
        String obj = r.param("obj_id", "");
        String module = r.param("module_type", "");
        if (obj.isEmpty() || module.isEmpty()) {
            throw new Router.ApiError(500, "参数错误");
        }
        Map<String, Object> viewer = store.currentUser(r);
        int until = r.param("break_point", "").isEmpty() ? Integer.MAX_VALUE : Store.num(r.param("break_point"));
        List<Map<String, Object>> top = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (c.get("obj_id").equals(obj) && c.get("module_type").equals(module)
                    && Store.num(c.get("reply_primary_id")) == 0 && Store.num(c.get("ctime")) <= until) {
                top.add(c);
            }
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        if (r.intParam("page", 1) == 1) {
            List<Map<String, Object>> byPraise = new ArrayList<>(top);
            byPraise.removeIf(c -> Boolean.TRUE.equals(c.get("deleted")) || count(praises, c).equals("0"));
            byPraise.sort((a, b) -> Integer.compare(Store.num(count(praises, b)), Store.num(count(praises, a))));
            for (Map<String, Object> c : byPraise.subList(0, Math.min(3, byPraise.size()))) {
                hot.add(row(c, viewer, true));
            }
        }
        List<Map<String, Object>> timeLine = new ArrayList<>();
        for (Map<String, Object> c : Store.page(top, r)) {
            timeLine.add(row(c, viewer, true));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hot", hot);
        data.put("time_line", timeLine);
        return Router.ok(LIST_OK, data);
    }

    /** A comment's picture (file part "file"), kept: its URL as small_img and big_img. */
    private Object image(Request r) throws Router.ApiError {
        store.requireUser(r);
        Request.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Router.ApiError(500, "请选择图片");
        }
        String url = store.uploadUrl(r, "comment", file);
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(file.bytes));
        } catch (IOException e) {
            // not an image: no size
        }
        sizes.put(url, image == null ? new int[2] : new int[]{image.getWidth(), image.getHeight()});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("small_img", url);
        data.put("big_img", url);
        return Router.ok("上传成功", data);
    }

    /**
     * Writes a comment on obj_id / module_type, or a reply under comment reply_primary_id (when
     * that is 0, under parent_id, the comment replied to); an administrator's is written as
     * virtual_user_id when that is one of its accounts (circle_vest_users).
     */
    private Object write(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int vest = Store.num(r.param("virtual_user_id", "0"));
        if (Store.num(user.get("is_admin")) == 1 && ((List<?>) store.seed.get("circle_vest_users")).stream().anyMatch(id -> Store.num(id) == vest)) {
            user = store.users.get(vest);
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty() && r.param("small_img", "").isEmpty()) {
            throw new Router.ApiError(500, "评论内容不能为空");
        }
        int primary = Store.num(r.param("reply_primary_id", "0"));
        primary = primary != 0 ? primary : Store.num(r.param("parent_id", "0"));
        if (primary != 0) {
            boolean found = false;
            for (Map<String, Object> c : comments) {
                found |= Store.num(c.get("id")) == primary && Store.num(c.get("reply_primary_id")) == 0;
            }
            if (!found) {
                throw new Router.ApiError(500, "评论不存在");
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++);
        c.put("obj_id", r.param("obj_id", ""));
        c.put("module_type", r.param("module_type", ""));
        c.put("sid", r.param("sid", "0"));
        c.put("user_id", Store.num(user.get("id")));
        c.put("reply_primary_id", primary);
        c.put("to_user_id", Store.num(r.param("to_user_id", "0")));
        c.put("content", content);
        c.put("small_img", r.param("small_img", ""));
        c.put("big_img", r.param("big_img", ""));
        c.put("ctime", (int) (System.currentTimeMillis() / 1000));
        comments.add(c);
        return Router.ok("评论成功", row(c, user, false));
    }

    private Map<String, Object> own(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> c = byId(r);
        if (Store.num(c.get("user_id")) != Store.num(user.get("id")) && Store.num(user.get("is_admin")) != 1) {
            throw new Router.ApiError(500, "只能操作自己的评论");
        }
        if (Boolean.TRUE.equals(c.get("deleted"))) {
            throw new Router.ApiError(500, "评论已删除");
        }
        return c;
    }

    /** Changes the text (and picture) of one's own comment id. */
    private Object edit(Request r) throws Router.ApiError {
        Map<String, Object> c = own(r);
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Router.ApiError(500, "评论内容不能为空");
        }
        c.put("content", content);
        c.put("small_img", r.param("small_img", Store.str(c.get("small_img"))));
        c.put("big_img", r.param("big_img", Store.str(c.get("big_img"))));
        return Router.ok("修改成功", null);
    }

    /** Deletes one's own comment id: it stays in the list as deleted, with its replies. */
    private Object delete(Request r) throws Router.ApiError {
        own(r).put("deleted", true);
        return Router.ok("删除成功", null);
    }

    /** Praises (or opposes) comment id, or takes it back; one cannot do both. */
    private Object toggle(Request r, Map<Integer, Set<Integer>> votes, Map<Integer, Set<Integer>> other, String done, String undone) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, Object> c = byId(r);
        if (Boolean.TRUE.equals(c.get("deleted"))) {
            throw new Router.ApiError(500, "评论已删除");
        }
        int uid = Store.num(user.get("id"));
        int id = Store.num(c.get("id"));
        if (other.getOrDefault(id, Set.of()).contains(uid)) {
            throw new Router.ApiError(500, "请先取消之前的操作");
        }
        Set<Integer> set = votes.computeIfAbsent(id, k -> new HashSet<>());
        boolean now = set.add(uid);
        if (!now) {
            set.remove(uid);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", set.size());
        return Router.ok(now ? done : undone, data);
    }

    /**
     * The comments and replies of target_user_id (the asker when not given) on module_type (any when
     * not given), newest first, paged, each with its replies.
     */
    private Object userComments(Request r) throws Router.ApiError {
        Map<String, Object> viewer = store.requireUser(r);
        int uid = r.param("target_user_id", "").isEmpty() ? Store.num(viewer.get("id")) : Store.num(r.param("target_user_id"));
        String module = r.param("module_type", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (Store.num(c.get("user_id")) == uid && (module.isEmpty() || module.equals(c.get("module_type"))) && !Boolean.TRUE.equals(c.get("deleted"))) {
                rows.add(row(c, viewer, true));
            }
        }
        return Router.ok(LIST_OK, Store.page(rows, r));
    }

    /** Who a comment speaks to: the author of the comment it replies to, else the author of the post (module 12). */
    private int addressee(Map<String, Object> c, Circle circle) {
        int primary = Store.num(c.get("reply_primary_id"));
        if (primary != 0) {
            int to = Store.num(c.get("to_user_id"));
            if (to != 0) {
                return to;
            }
            for (Map<String, Object> p : comments) {
                if (Store.num(p.get("id")) == primary) {
                    return Store.num(p.get("user_id"));
                }
            }
        }
        return "12".equals(c.get("module_type")) && circle != null ? circle.author(Store.num(c.get("obj_id"))) : 0;
    }

    Circle circle;
    /** the analyses' part, for a user's count of them; set by StubServer. */
    Answering answering;

    /**
     * The comments others wrote to the user (replies to their comments, comments on their posts),
     * newest first, written no later than break_point, paged; read_dot "1" the first time one is
     * listed, "0" after.
     */
    private Object commentMessages(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int uid = Store.num(user.get("id"));
        int until = r.param("break_point", "").isEmpty() ? Integer.MAX_VALUE : Store.num(r.param("break_point"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (Store.num(c.get("user_id")) != uid && addressee(c, circle) == uid
                    && !Boolean.TRUE.equals(c.get("deleted")) && Store.num(c.get("ctime")) <= until) {
                mine.add(c);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Store.page(mine, r)) {
            int id = Store.num(c.get("id"));
            Map<String, Object> author = store.users.get(Store.num(c.get("user_id")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "" + id);
            m.put("obj_id", "" + c.get("obj_id"));
            m.put("module_type", "" + c.get("module_type"));
            m.put("date_str", Circle.time(c.get("ctime")));
            m.put("content", c.get("content"));
            m.put("title", (author == null ? "" : author.get("nickname")) + (Store.num(c.get("reply_primary_id")) != 0 ? " 回复了你的评论" : " 评论了你的帖子"));
            m.put("read_dot", seen.add(id) ? "1" : "0");
            Map<String, Object> target = new LinkedHashMap<>();
            target.put("obj_id", "" + c.get("obj_id"));
            target.put("gone", "12".equals(c.get("module_type")) && circle != null ? circle.title(Store.num(c.get("obj_id"))) : "");
            target.put("sid", "" + c.get("sid"));
            target.put("question_id", "");
            target.put("theme_id", "");
            m.put("target_params", target);
            rows.add(m);
        }
        Map<String, Object> reply = Router.ok(LIST_OK, rows);
        reply.put("prc_time", (int) (System.currentTimeMillis() / 1000));
        return reply;
    }

    /** The system messages, newest first, paged; listing them marks them read (the red dot goes out). */
    private Object systemMessages(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : store.list("system_messages")) {
            Map<String, Object> row = new LinkedHashMap<>(m);
            row.put("created_at", "" + m.get("created_at"));
            rows.add(0, row);
        }
        rows.sort((a, b) -> Integer.compare(Store.num(b.get("created_at")), Store.num(a.get("created_at"))));
        user.put("messages_read_at", (int) (System.currentTimeMillis() / 1000));
        return Router.ok(LIST_OK, Store.page(rows, r));
    }

    /** The replies under comment id, oldest first, paged, as comment rows. */
    private Object replies(Request r) throws Router.ApiError {
        Map<String, Object> c = byId(r);
        Map<String, Object> viewer = store.currentUser(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> reply : comments) {
            if (Store.num(reply.get("reply_primary_id")) == Store.num(c.get("id"))) {
                rows.add(row(reply, viewer, true));
            }
        }
        return Router.ok(LIST_OK, Store.page(rows, r));
    }

    /** Comment id alone, with its replies: [row]. */
    private Object single(Request r) throws Router.ApiError {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(byId(r), store.currentUser(r), true));
        return Router.ok(LIST_OK, rows);
    }

    /**
     * On one thing (obj_id, module_type): the user's own comments (func myComment) or those the
     * user praised (func myPraise), newest first, paged, shaped as the comment list ({hot: [],
     * time_line}).
     */
    private Object forOneThing(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int uid = Store.num(user.get("id"));
        boolean praised = r.param("func", "").equals("myPraise");
        List<Map<String, Object>> picked = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            boolean mine = praised ? praises.getOrDefault(Store.num(c.get("id")), Set.of()).contains(uid) : Store.num(c.get("user_id")) == uid;
            if (mine && c.get("obj_id").equals(r.param("obj_id", "")) && c.get("module_type").equals(r.param("module_type", ""))
                    && !Boolean.TRUE.equals(c.get("deleted"))) {
                picked.add(c);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Store.page(picked, r)) {
            rows.add(row(c, user, true));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hot", new ArrayList<>());
        data.put("time_line", rows);
        return Router.ok(LIST_OK, data);
    }

    private int countOf(int uid, boolean circle) {
        int n = 0;
        for (Map<String, Object> c : comments) {
            if (Store.num(c.get("user_id")) == uid && "12".equals(c.get("module_type")) == circle && !Boolean.TRUE.equals(c.get("deleted"))) {
                n++;
            }
        }
        return n;
    }

    /** How many comments target_user_id (the asker when not given) wrote: [on questions and others, on circle posts]. */
    private Object userCommentStat(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int uid = r.param("target_user_id", "").isEmpty() ? Store.num(user.get("id")) : Store.num(r.param("target_user_id"));
        List<String> counts = new ArrayList<>();
        counts.add("" + countOf(uid, false));
        counts.add("" + countOf(uid, true));
        return Router.ok(LIST_OK, counts);
    }

    /** A user's (uid) counts for their page: question_comment, bbs_article (posts), bbs_comment, question_analysis. */
    private Object statistics(Request r) throws Router.ApiError {
        int uid = Store.num(r.param("uid", ""));
        if (!store.users.containsKey(uid)) {
            throw new Router.ApiError(500, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question_comment", "" + countOf(uid, false));
        data.put("bbs_article", "" + (circle == null ? 0 : circle.postsBy(uid)));
        data.put("bbs_comment", "" + countOf(uid, true));
        data.put("question_analysis", "" + (answering == null ? 0 : answering.analysesBy(uid)));
        return Router.ok(LIST_OK, data);
    }
}
