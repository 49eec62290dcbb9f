package stubserver;

import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). The start and account paths: client version and start
 * config, the SMS code flow (registration, password reset, account cancellation), registration,
 * log-in, token check, user info and its update, avatar upload, the lists the registration pickers
 * read (exam types, provinces, schools, majors, exam years, grades, preparation states, major
 * backgrounds), invite codes, customer service accounts and the red dot.
 */
public class Accounts {
    /**
     * The DES key each SMS code flow's screens decode data.code with: type 1 registration
     * (RegisterUserActivity), 2 password reset (ForgetPasswordActivity, ForgetPasswordStepActivity),
     * 3 account cancellation (AccountLogoutPhoneActivity).
     */
    private static final Map<String, String> CODE_KEYS = Map.of(
            "1", "DES_KEY_PLACEHOLDER",
            "2", "YOUR_DES_KEY",
            "3", "DES_KEY_PLACEHOLDER");
    private static final String LIST_OK = "获取成功";

    private final Store store;

    public Accounts(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "client/version", this::version);
        router.add("GET", api + "client/start", this::start);
        router.add("GET", api + "user/authCode", this::authCode);
        router.add("POST", api + "user/register", this::registerUser);
        router.add("POST", api + "user/login", this::login);
        router.add("PUT", api + "user/pwd", this::resetPassword);
        router.add("GET", api + "user/userInfo", this::userInfo);
        router.add("PUT", api + "user/userInfo", this::updateUserInfo);
        router.add("GET", api + "user/tokenSecret", this::tokenSecret);
        router.add("PUT", api + "user/cancellation", this::cancellation);
        router.add("POST", api + "user/avatar", this::avatar);
        router.add("POST", api + "user/checkInviteCode", this::checkInviteCode);
        router.add("GET", api + "user/customerService", this::customerService);
        router.add("GET", api + "comment/redDot", this::redDot);
        router.add("GET", api + "user/chooseExamType", this::examTypes);
        router.add("GET", api + "user/graduateTime", this::graduateTimes);
        router.add("GET", api + "user/grade", r -> idTitles("grades", "grade_id"));
        router.add("GET", api + "user/currentState", r -> idTitles("current_states", "id"));
        router.add("GET", api + "user/majorBackground", r -> idTitles("major_backgrounds", "id"));
        // the pickers ask with GET; other screens post to the same lists
        for (String method : new String[]{"GET", "POST"}) {
            // the major pickers' deeper levels and the rank entrance post a major level (type,
            // major_id) to areaList too, and read majors
            router.add(method, api + "user/areaList", r -> r.param("type", "").isEmpty()
                    && r.param("major_id", "").isEmpty() ? provinces(r) : majors(r));
            router.add(method, api + "user/schoolList", this::schools);
            router.add(method, api + "user/majorList", this::majors);
        }
    }

    /** Code 200 with the newest version when the app's app-version is older; 204 when it is not. */
    private Object version(Request r) throws Router.ApiError {
        @SuppressWarnings("unchecked")
        Map<String, Object> client = (Map<String, Object>) store.seed.get("client");
        int have = Store.num(r.header("app-version"));
        if (have >= Store.num(client.get("version_code"))) {
            throw new Router.ApiError(204, "已是最新版本");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"app_store_version", "app_url", "message", "is_force"}) {
            data.put(key, Store.str(client.get(key)));
        }
        return Router.ok("有新版本", data);
    }

    /** The start config: notice, popup, bootPage and the exam date. */
    private Object start(Request r) {
        return Router.ok("获取成功", store.seed.get("start"));
    }

    private static String mobile(Request r) throws Router.ApiError {
        String mobile = r.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Router.ApiError(500, "请输入正确的手机号");
        }
        return mobile;
    }

    /**
     * Sends an SMS code (printed here, as there is no SMS) and returns it DES-encoded with the key
     * of the flow's screen. type 1 registration (number not yet registered), 2 password reset and
     * 3 cancellation (number registered; 3 by its logged-in owner).
     */
    private Object authCode(Request r) throws Router.ApiError {
        String mobile = mobile(r);
        String type = r.param("type", "");
        String key = CODE_KEYS.get(type);
        if (key == null) {
            throw new Router.ApiError(500, "验证码类型错误");
        }
        Map<String, Object> owner = store.userByMobile(mobile);
        if (type.equals("1") && owner != null) {
            throw new Router.ApiError(500, "该手机号已注册");
        }
        if (!type.equals("1") && owner == null) {
            throw new Router.ApiError(500, "该手机号未注册");
        }
        if (type.equals("3") && store.requireUser(r) != owner) {
            throw new Router.ApiError(500, "手机号与当前账号不符");
        }
        String code = store.newCode(type, mobile);
        System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", Store.des(key, code));
        return Router.ok("验证码已发送", data);
    }

    private static String passwordMd5(Request r) throws Router.ApiError {
        String password = r.param("password", "");
        if (!password.matches("[0-9a-fA-F]{32}")) {
            throw new Router.ApiError(500, "密码格式错误");
        }
        return password;
    }

    /** Registers mobile + MD5 password with the registration SMS code and the chosen profile; logs in. */
    private Object registerUser(Request r) throws Router.ApiError {
        String mobile = mobile(r);
        String password = passwordMd5(r);
        if (store.userByMobile(mobile) != null) {
            throw new Router.ApiError(500, "该手机号已注册");
        }
        Map<String, Object> inviter = null;
        if (!r.param("invite_code", "").isEmpty()) {
            inviter = byInviteCode(r.param("invite_code", ""));
            if (inviter == null) {
                throw new Router.ApiError(500, "邀请码无效");
            }
        }
        Map<String, Object> user = new LinkedHashMap<>();
        applyProfile(user, r);
        if (!store.takeCode("1", mobile, r.param("code", ""))) {
            throw new Router.ApiError(500, "验证码错误或已过期");
        }
        int id = store.newUserId();
        user.put("id", id);
        user.put("mobile", mobile);
        store.setPassword(user, password);
        user.putIfAbsent("nickname", "");
        if (Store.str(user.get("nickname")).isEmpty()) {
            user.put("nickname", "用户" + mobile.substring(7));
        }
        user.put("user_uuid", "law" + store.randomHex(8));
        user.put("invite_code", store.randomHex(3).toUpperCase());
        user.put("inviter_id", inviter == null ? 0 : inviter.get("id"));
        user.put("exam_type", r.param("exam_type", ""));
        store.users.put(id, user);
        return Router.ok("注册成功", userJson(user, user, store.login(user)));
    }

    /**
     * Copies the profile fields the request carries onto the user, refusing ids that name no
     * school, major or background. Fields the request leaves out stay as they are.
     */
    private void applyProfile(Map<String, Object> user, Request r) throws Router.ApiError {
        String[][] refs = {
                {"now_id", "now_school_id", "schools", "所选院校不存在"},
                {"target_id", "target_school_id", "schools", "所选院校不存在"},
                {"now_major_id", "now_major_id", "majors", "所选专业不存在"},
                {"target_major_id", "target_major_id", "majors", "所选专业不存在"},
                {"major_background_id", "major_background_id", "major_backgrounds", "所选专业背景不存在"},
                {"grade_id", "grade_id", "grades", "所选学段不存在"},
                {"current_state", "current_state", "current_states", "所选备考情况不存在"}};
        for (String[] ref : refs) {
            if (r.param(ref[0]) == null) {
                continue;
            }
            int id = Store.num(r.param(ref[0]));
            if (id != 0 && store.find(ref[2], id) == null) {
                throw new Router.ApiError(500, ref[3]);
            }
            user.put(ref[1], id);
        }
        if (r.param("sex") != null) {
            String sex = r.param("sex", "0");
            if (!sex.matches("[012]")) {
                throw new Router.ApiError(500, "性别错误");
            }
            user.put("sex", Integer.parseInt(sex));
        }
        for (String key : new String[]{"avatar", "nickname", "exam_time"}) {
            if (r.param(key) != null) {
                user.put(key, r.param(key, ""));
            }
        }
    }

    private Object login(Request r) throws Router.ApiError {
        Map<String, Object> user = store.userByMobile(r.param("mobile", ""));
        if (user == null || !store.passwordMatches(user, r.param("password"))) {
            throw new Router.ApiError(500, "手机号或密码错误");
        }
        return Router.ok("登录成功", userJson(user, user, store.login(user)));
    }

    /** Sets a new MD5 password with the password-reset SMS code; earlier log-ins end. */
    private Object resetPassword(Request r) throws Router.ApiError {
        String mobile = mobile(r);
        String password = passwordMd5(r);
        Map<String, Object> user = store.userByMobile(mobile);
        if (user == null) {
            throw new Router.ApiError(500, "该手机号未注册");
        }
        if (!store.takeCode("2", mobile, r.param("code", ""))) {
            throw new Router.ApiError(500, "验证码错误或已过期");
        }
        store.setPassword(user, password);
        store.revoke((Integer) user.get("id"));
        return Router.ok("密码修改成功", null);
    }

    /** The logged-in user's profile, or with "uid" another user's as the asker sees it. */
    private Object userInfo(Request r) throws Router.ApiError {
        if (r.param("uid") != null) {
            Map<String, Object> user = store.users.get(Store.num(r.param("uid")));
            if (user == null) {
                throw new Router.ApiError(500, "用户不存在");
            }
            return Router.ok("获取成功", userJson(user, store.currentUser(r), null));
        }
        Map<String, Object> me = store.requireUser(r);
        return Router.ok("获取成功", userJson(me, me, null));
    }

    private Object updateUserInfo(Request r) throws Router.ApiError {
        Map<String, Object> me = store.requireUser(r);
        Map<String, Object> changed = new LinkedHashMap<>(me);
        applyProfile(changed, r);
        me.putAll(changed);
        return Router.ok("修改成功", userJson(me, me, null));
    }

    /** 200 while the token and secret the request carries are the user's current ones, else 401. */
    private Object tokenSecret(Request r) throws Router.ApiError {
        Map<String, Object> me = store.requireUser(r);
        if (r.param("user_id") != null && Store.num(r.param("user_id")) != (Integer) me.get("id")) {
            throw new Router.ApiError(401, "登录已失效，请重新登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", me.get("id"));
        return Router.ok("登录有效", data);
    }

    /** Deletes the logged-in account; its cancellation SMS code must have been sent to it. */
    private Object cancellation(Request r) throws Router.ApiError {
        Map<String, Object> me = store.requireUser(r);
        if (!me.get("mobile").equals(r.param("mobile", ""))) {
            throw new Router.ApiError(500, "手机号与当前账号不符");
        }
        if (!store.takeCode("3", (String) me.get("mobile"), null)) {
            throw new Router.ApiError(500, "请先获取验证码");
        }
        int id = (Integer) me.get("id");
        store.revoke(id);
        store.users.remove(id);
        store.follows.removeIf(f -> f.startsWith(id + ">") || f.endsWith(">" + id));
        return Router.ok("账号已注销", null);
    }

    /** Keeps the "avatar" file part and returns the URL it is served under on this host. */
    private Object avatar(Request r) throws Router.ApiError {
        Request.Upload file = r.files.get("avatar");
        if (file == null || file.bytes.length == 0) {
            throw new Router.ApiError(500, "请选择头像");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", store.uploadUrl(r, "avatar", file));
        return Router.ok("上传成功", data);
    }

    private Map<String, Object> byInviteCode(String code) {
        for (Map<String, Object> u : store.users.values()) {
            if (code.equalsIgnoreCase(Store.str(u.get("invite_code")))) {
                return u;
            }
        }
        return null;
    }

    private Object checkInviteCode(Request r) throws Router.ApiError {
        Map<String, Object> inviter = byInviteCode(r.param("invite_code", ""));
        if (inviter == null) {
            throw new Router.ApiError(500, "邀请码无效");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", inviter.get("id"));
        data.put("nickname", inviter.get("nickname"));
        return Router.ok("邀请码有效", data);
    }

    /** The customer service accounts named in the seed, in order: online service, technical feedback. */
    private Object customerService(Request r) {
        List<Object> data = new ArrayList<>();
        for (Object id : (List<?>) store.seed.get("customer_service")) {
            Map<String, Object> u = store.users.get(Store.num(id));
            if (u != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", u.get("id"));
                row.put("user_uuid", u.get("user_uuid"));
                row.put("nickname", u.get("nickname"));
                row.put("avatar", Store.str(u.get("avatar")));
                data.add(row);
            }
        }
        return Router.ok(LIST_OK, data);
    }

    /** show "1" while a system message newer than the user's last reading exists. */
    private Object redDot(Request r) throws Router.ApiError {
        Map<String, Object> me = store.requireUser(r);
        long readAt = Store.num(me.get("messages_read_at"));
        boolean unread = false;
        for (Map<String, Object> m : store.list("system_messages")) {
            unread |= Store.num(m.get("created_at")) > readAt;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("show", unread ? "1" : "0");
        return Router.ok("获取成功", data);
    }

    private Object examTypes(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : store.list("exam_types")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("exam_type", Store.str(t.get("exam_type")));
            row.put("type", t.get("type"));
            row.put("title", t.get("title"));
            data.add(row);
        }
        return Router.ok(LIST_OK, data);
    }

    /** The exam years from this year on, as many as the seed's graduate_years says. */
    private Object graduateTimes(Request r) {
        List<Object> data = new ArrayList<>();
        int year = Year.now().getValue();
        for (int k = 0; k < Store.num(store.seed.get("graduate_years")); k++) {
            data.add((year + k) + "年");
        }
        return Router.ok(LIST_OK, data);
    }

    /** A seed list of {id, title} rows, with the id under idKey. */
    private Object idTitles(String list, String idKey) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : store.list(list)) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(idKey, Store.num(row.get("id")));
            out.put("title", row.get("title"));
            data.add(out);
        }
        return Router.ok(LIST_OK, data);
    }

    private Object provinces(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : store.list("provinces")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("area_id", Store.str(p.get("id")));
            row.put("title", p.get("title"));
            data.add(row);
        }
        return Router.ok(LIST_OK, Store.page(data, r));
    }

    /** Schools by province_id and keyword; type "2" only those that admit graduate students. */
    private Object schools(Request r) {
        int province = r.intParam("province_id", 0);
        String keyword = r.param("keyword", "");
        boolean graduate = "2".equals(r.param("type", ""));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> s : store.list("schools")) {
            if ((province != 0 && Store.num(s.get("province_id")) != province)
                    || !Store.str(s.get("title")).contains(keyword)
                    || (graduate && Store.num(s.get("graduate")) != 1)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("school_id", Store.str(s.get("id")));
            row.put("title", s.get("title"));
            data.add(row);
        }
        return Router.ok(LIST_OK, Store.page(data, r));
    }

    /**
     * Majors of one level ("type" 1 本科, 2 专科, 3 专硕, 4 学硕): the children of major_id (0 the
     * top level); with a keyword, every major under major_id whose title holds it.
     */
    private Object majors(Request r) {
        int type = r.intParam("type", 0);
        int parent = r.intParam("major_id", 0);
        String keyword = r.param("keyword", "");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : store.list("majors")) {
            if (type != 0 && Store.num(m.get("type")) != type) {
                continue;
            }
            boolean match = keyword.isEmpty()
                    ? Store.num(m.get("parent")) == parent
                    : Store.str(m.get("title")).contains(keyword) && isUnder(m, parent);
            if (!match) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("major_id", Store.str(m.get("id")));
            row.put("title", m.get("title"));
            row.put("have", hasChildren(Store.num(m.get("id"))) ? "1" : "0");
            data.add(row);
        }
        return Router.ok(LIST_OK, Store.page(data, r));
    }

    private boolean isUnder(Map<String, Object> major, int ancestor) {
        for (Map<String, Object> m = major; m != null; m = store.find("majors", Store.num(m.get("parent")))) {
            if (Store.num(m.get("parent")) == ancestor) {
                return true;
            }
        }
        return false;
    }

    private boolean hasChildren(int id) {
        for (Map<String, Object> m : store.list("majors")) {
            if (Store.num(m.get("parent")) == id) {
                return true;
            }
        }
        return false;
    }

    private String title(String list, Object id) {
        Map<String, Object> row = store.find(list, Store.num(id));
        return row == null ? "" : Store.str(row.get("title"));
    }

    /**
     * A user as LoginUserBean reads it. viewer (may be null) is the user asking, for is_follow;
     * session is {token, secret} when the reply starts a log-in.
     */
    private Map<String, Object> userJson(Map<String, Object> u, Map<String, Object> viewer, String[] session) {
        int id = (Integer) u.get("id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id);
        m.put("user_uuid", u.get("user_uuid"));
        m.put("nickname", u.get("nickname"));
        m.put("avatar", Store.str(u.get("avatar")));
        int sex = Store.num(u.get("sex"));
        m.put("sex", sex);
        m.put("sex_str", sex == 1 ? "男" : sex == 2 ? "女" : "保密");
        if (session != null) {
            m.put("token", session[0]);
            m.put("secret", session[1]);
        }
        m.put("is_admin", Store.num(u.get("is_admin")));
        m.put("now_school_id", Store.num(u.get("now_school_id")));
        m.put("now_school_name", title("schools", u.get("now_school_id")));
        m.put("now_major_id", Store.num(u.get("now_major_id")));
        m.put("now_major_name", title("majors", u.get("now_major_id")));
        m.put("target_school_id", Store.num(u.get("target_school_id")));
        m.put("target_school_name", title("schools", u.get("target_school_id")));
        m.put("target_major_id", Store.num(u.get("target_major_id")));
        m.put("target_major_name", title("majors", u.get("target_major_id")));
        m.put("major_background_id", "" + Store.num(u.get("major_background_id")));
        m.put("major_background_title", title("major_backgrounds", u.get("major_background_id")));
        m.put("exam_time", Store.str(u.get("exam_time")));
        m.put("grade_id", Store.num(u.get("grade_id")));
        m.put("grade_title", title("grades", u.get("grade_id")));
        m.put("current_state", Store.num(u.get("current_state")));
        m.put("current_state_title", title("current_states", u.get("current_state")));
        m.put("exam_type", Store.str(u.get("exam_type")));
        long following = store.follows.stream().filter(f -> f.startsWith(id + ">")).count();
        long followers = store.follows.stream().filter(f -> f.endsWith(">" + id)).count();
        m.put("follow_user", "" + following);
        m.put("to_follow_user", "" + followers);
        m.put("praise_number", "" + Store.num(u.get("praise_number")));
        boolean follows = viewer != null && store.follows.contains(viewer.get("id") + ">" + id);
        m.put("is_follow", follows ? "1" : "0");
        Map<?, ?> identity = u.get("identity") instanceof Map ? (Map<?, ?>) u.get("identity") : Map.of();
        Map<String, Object> badge = new LinkedHashMap<>();
        badge.put("identity_description", Store.str(identity.get("identity_description")));
        badge.put("identity_img", Store.str(identity.get("identity_img")));
        badge.put("identity_color", identity.get("identity_color") == null ? "#333333" : identity.get("identity_color"));
        m.put("identity", badge);
        return m;
    }
}
