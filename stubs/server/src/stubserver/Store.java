package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Part of the stub server (see StubServer). The server's state for one run: the seed data read
 * from data/seed.json (lists such as exam types, provinces, schools and majors, and the seed
 * users), the users with their passwords, the log-in sessions (token and secret), the SMS codes
 * sent, the uploaded files and who follows whom. All of it lives in memory; the Router runs every
 * handler while holding this object's lock.
 */
public class Store {
    /** How long an SMS code stays valid. */
    private static final long CODE_MILLIS = 10 * 60 * 1000;

    public final Map<String, Object> seed;
    public final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    /** token -> {user id, secret}; one session per user, the newest log-in's. */
    private final Map<String, String[]> sessions = new HashMap<>();
    /** "type:mobile" -> {code, expiry millis}. */
    private final Map<String, String[]> codes = new HashMap<>();
    public final Map<String, Request.Upload> uploads = new HashMap<>();
    /** "follower>followed" user id pairs. */
    public final Set<String> follows = new HashSet<>();
    /**
     * The answers users gave to the questions of the answering pages and of the question bank,
     * kept once for every handler, in the order given: user_id, question_id, answer, right,
     * scope ("unit_id:<set>" in a question set, otherwise "sid:<subject>").
     */
    public final List<Map<String, Object>> answers = new ArrayList<>();
    /** the notes (user id + ":" + question id -> text) and collected questions (user id + ":" + question id) of the answering pages */
    public final Map<String, String> notes = new LinkedHashMap<>();
    public final Set<String> collected = new HashSet<>();
    /** web pages served at their own path (whatever the host), by path */
    public final Map<String, Request.Upload> pages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    @SuppressWarnings("unchecked")
    public Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Map<String, Object> u : list("users")) {
            Map<String, Object> user = new LinkedHashMap<>(u);
            String md5 = (String) user.remove("password_md5");
            user.put("id", num(user.get("id")));
            setPassword(user, md5);
            users.put((Integer) user.get("id"), user);
            nextUserId = Math.max(nextUserId, (Integer) user.get("id") + 1);
        }
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        Object l = seed.get(name);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    /** The question with this question_id, of the answering pages (answer_questions) or the bank (bank_questions), or null. */
    public Map<String, Object> question(int id) {
        for (String name : new String[]{"answer_questions", "bank_questions"}) {
            for (Map<String, Object> q : list(name)) {
                if (num(q.get("question_id")) == id) {
                    return q;
                }
            }
        }
        return null;
    }

    /** Stores an answer; it is right when it holds the question's key, whatever order the letters come in. */
    public Map<String, Object> answer(int userId, Map<String, Object> q, String given, String scope) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("question_id", num(q.get("question_id")));
        row.put("answer", given);
        row.put("right", letters(given).equals(letters(str(q.get("answer")))));
        row.put("scope", scope);
        answers.add(row);
        return row;
    }

    private static String letters(String answer) {
        char[] c = answer.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    /** The user's last answer (its row) to each question answered in a scope that passes, by question id. */
    public Map<Integer, Map<String, Object>> lastAnswers(int userId, java.util.function.Predicate<String> scope) {
        Map<Integer, Map<String, Object>> last = new HashMap<>();
        for (Map<String, Object> a : answers) {
            if (num(a.get("user_id")) == userId && scope.test(str(a.get("scope")))) {
                last.put(num(a.get("question_id")), a);
            }
        }
        return last;
    }

    /**
     * Whether an answer's scope is the question set's (unitId): given in it, or handed in by the
     * set's answering screen (batchAnswer, module_type 1), which names no set; the callers take the
     * answers to the set's questions.
     */
    public static boolean inSet(String scope, String unitId) {
        return scope.equals("unit_id:" + unitId) || scope.equals("module_type:1");
    }

    /** The row of a seed list with this "id", or null. */
    public Map<String, Object> find(String list, int id) {
        for (Map<String, Object> row : list(list)) {
            if (num(row.get("id")) == id) {
                return row;
            }
        }
        return null;
    }

    public static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    public int newUserId() {
        return nextUserId++;
    }

    public Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Stores the password the app sends (its MD5) salted and hashed again. */
    public void setPassword(Map<String, Object> user, String md5) {
        String salt = randomHex(8);
        user.put("pw_salt", salt);
        user.put("pw_hash", sha256(salt + md5.toLowerCase()));
    }

    public boolean passwordMatches(Map<String, Object> user, String md5) {
        return md5 != null && sha256(user.get("pw_salt") + md5.toLowerCase()).equals(user.get("pw_hash"));
    }

    /** Starts a session for the user, ending any earlier one; returns {token, secret}. */
    public String[] login(Map<String, Object> user) {
        int id = (Integer) user.get("id");
        revoke(id);
        String token = randomHex(16);
        String secret = randomHex(16);
        sessions.put(token, new String[]{"" + id, secret});
        return new String[]{token, secret};
    }

    public void revoke(int userId) {
        sessions.values().removeIf(s -> s[0].equals("" + userId));
    }

    /** The user whose token and secret the request carries, or null. */
    public Map<String, Object> currentUser(Request r) {
        String token = r.param("token");
        String[] session = token == null ? null : sessions.get(token);
        if (session == null || !session[1].equals(r.param("secret"))) {
            return null;
        }
        return users.get(Integer.parseInt(session[0]));
    }

    /**
     * The logged-in user, or a 401 refusal. The app sends the exam type it has chosen with every
     * request; it is kept as the user's.
     */
    public Map<String, Object> requireUser(Request r) throws Router.ApiError {
        if (r.param("token") == null) {
            throw new Router.ApiError(401, "请先登录");
        }
        Map<String, Object> user = currentUser(r);
        if (user == null) {
            throw new Router.ApiError(401, "登录已失效，请重新登录");
        }
        String examType = r.param("exam_type");
        if (examType != null && !examType.isEmpty()) {
            user.put("exam_type", examType);
        }
        return user;
    }

    /** Makes a new 6-digit SMS code for this flow and number, replacing an earlier one. */
    public String newCode(String type, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + mobile, new String[]{code, "" + (System.currentTimeMillis() + CODE_MILLIS)});
        return code;
    }

    /**
     * True when a code of this flow was sent to the number and is still valid, and (if code is not
     * null) equals code. The code is used up.
     */
    public boolean takeCode(String type, String mobile, String code) {
        String[] sent = codes.get(type + ":" + mobile);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()
                || (code != null && !sent[0].equals(code.trim()))) {
            return false;
        }
        codes.remove(type + ":" + mobile);
        return true;
    }

    /** Keeps an uploaded file (saveUpload); returns the URL it is served under on the request's host. */
    public String uploadUrl(Request r, String prefix, Request.Upload file) {
        String scheme = r.exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        return scheme + "://" + r.header("Host") + "/uploads/" + saveUpload(prefix, file);
    }

    /** The ids of the questions the question set (unitId) holds, in its order. */
    public List<Integer> unitQuestionIds(String unitId) {
        List<Integer> ids = new ArrayList<>();
        for (Map<String, Object> link : list("bank_unit_questions")) {
            if (str(link.get("unit_id")).equals(unitId)) {
                for (Object id : (List<?>) link.get("question_ids")) {
                    ids.add(num(id));
                }
            }
        }
        return ids;
    }

    /** Keeps an uploaded file; returns the name it is served under (/uploads/name). */
    public String saveUpload(String prefix, Request.Upload file) {
        String name = file.filename;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg";
        String key = prefix + "-" + randomHex(8) + ext;
        uploads.put(key, file);
        return key;
    }

    /** The rows of the page the request asks for ("page" from 1, "limit", default 20); all rows without "page". */
    public static <T> List<T> page(List<T> rows, Request r) {
        if (r.param("page") == null) {
            return rows;
        }
        int limit = Math.max(1, r.intParam("limit", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + limit));
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    public static String md5(String s) {
        return digest("MD5", s);
    }

    static String sha256(String s) {
        return digest("SHA-256", s);
    }

    private static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    /**
     * Encodes a field the app decodes with DES: DES/CBC/PKCS5Padding, the key's first 8 UTF-8
     * bytes, IV 12 34 56 78 90 AB CD EF, standard Base64 on one line.
     */
    public static String des(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF}));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
