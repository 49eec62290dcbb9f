package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stub server (see StubServer). The English paths: the word look-up (meanings,
 * sentences, audio, whether the asker collected it), collecting and un-collecting a word, the
 * user's collected words grouped by initial letter, and a whole paper for the paper preview
 * (the question list asked with type "all", a year and an exam sid). Seeded from
 * data/english.json: english_words (word, symbols, explain, sentence, pronunciation) and
 * english_papers (sid, year, title, grade_total, sections of question groups).
 */
public class English {
    private final Store store;
    /** Collected words per user and exam sid ("userId:sid"), in the order collected. */
    private final Map<String, List<String>> collections = new LinkedHashMap<>();

    public English(Store store) {
        this.store = store;
    }

    /**
     * Registers the English paths. The question-list path is shared with the question bank: a
     * request with type "all", a year and an English papers' sid is a paper; the others go on to the handler registered
     * for that path before this one (QuestionBank's, registered first in StubServer).
     */
    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "translate/word", this::translate);
        router.add("POST", api + "word/collection", this::collect);
        router.add("GET", api + "word/collectionList", this::collectionList);
        router.chain("GET", api + "question/lists", questionLists -> r -> {
            if ("all".equals(r.param("type")) && r.param("year") != null && englishSubject(r.param("sid", ""))) {
                return paper(r);
            }
            return questionLists.handle(r);
        });
    }

    /** Whether sid is the subject of English papers (the question bank's years subjects are answered by QuestionBank). */
    private boolean englishSubject(String sid) {
        for (Map<String, Object> p : store.list("english_papers")) {
            if (Store.str(p.get("sid")).equals(sid)) {
                return true;
            }
        }
        return false;
    }

    /** A clicked word may carry punctuation or capitals: "Stoicism," is looked up as "stoicism". */
    private static String normalize(String word) {
        return word == null ? "" : word.trim().toLowerCase(Locale.ROOT).replaceAll("^[^a-z]+|[^a-z]+$", "");
    }

    private Map<String, Object> entry(String word) {
        for (Map<String, Object> w : store.list("english_words")) {
            if (Store.str(w.get("word")).equals(word)) {
                return w;
            }
        }
        return null;
    }

    private List<String> collected(Map<String, Object> user, Request r) {
        return collections.computeIfAbsent(user.get("id") + ":" + r.param("sid", ""), k -> new ArrayList<>());
    }

    private Map<String, Object> wordJson(Map<String, Object> w, boolean isCollected) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"word", "symbols", "explain", "sentence", "pronunciation"}) {
            data.put(key, w.get(key));
        }
        data.put("is_collection", isCollected ? 1 : 0);
        return data;
    }

    /** GET word, sid: the word's entry; is_collection as the logged-in asker sees it. */
    private Object translate(Request r) throws Router.ApiError {
        String word = normalize(r.param("word"));
        if (word.isEmpty()) {
            throw new Router.ApiError(500, "请选择单词");
        }
        Map<String, Object> w = entry(word);
        if (w == null) {
            throw new Router.ApiError(500, "词库中没有这个单词：" + word);
        }
        Map<String, Object> user = store.currentUser(r);
        return Router.ok("获取成功", wordJson(w, user != null && collected(user, r).contains(word)));
    }

    /** POST word, type "collection" or "cancel", sid (logged in). */
    private Object collect(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String word = normalize(r.param("word"));
        if (entry(word) == null) {
            throw new Router.ApiError(500, "词库中没有这个单词：" + word);
        }
        List<String> words = collected(user, r);
        String type = r.param("type", "");
        if ("collection".equals(type)) {
            if (!words.contains(word)) {
                words.add(word);
            }
            return Router.ok("收藏成功", null);
        } else if ("cancel".equals(type)) {
            if (!words.remove(word)) {
                throw new Router.ApiError(500, "该单词未收藏");
            }
            return Router.ok("已取消收藏", null);
        }
        throw new Router.ApiError(500, "type 参数错误");
    }

    /** GET sid (logged in): [{title: initial letter, wordList: [word entries]}], letters in order. */
    private Object collectionList(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        Map<String, List<Object>> groups = new TreeMap<>();
        for (String word : collected(user, r)) {
            groups.computeIfAbsent(word.substring(0, 1).toUpperCase(Locale.ROOT), k -> new ArrayList<>())
                    .add(wordJson(entry(word), true));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("title", g.getKey());
            group.put("wordList", g.getValue());
            data.add(group);
        }
        return Router.ok("获取成功", data);
    }

    /**
     * GET type=all, year, sid: the paper with its sections; each group of the data file lists how
     * many questions it has, numbered on through the paper; totals are counted.
     */
    @SuppressWarnings("unchecked")
    private Object paper(Request r) throws Router.ApiError {
        for (Map<String, Object> p : store.list("english_papers")) {
            if (!Store.str(p.get("sid")).equals(r.param("sid", "")) || !Store.str(p.get("year")).equals(r.param("year"))) {
                continue;
            }
            int number = 0;
            List<Object> sections = new ArrayList<>();
            for (Map<String, Object> s : (List<Map<String, Object>>) p.get("sections")) {
                int total = 0;
                List<Object> groups = new ArrayList<>();
                for (Object size : (List<Object>) s.get("groups")) {
                    List<Object> questions = new ArrayList<>();
                    for (int i = 0; i < Store.num(size); i++) {
                        questions.add(Map.of("sort_num", "" + (++number)));
                    }
                    total += questions.size();
                    groups.add(Map.of("list", questions));
                }
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("title", s.get("title"));
                section.put("total", total);
                section.put("question", groups);
                sections.add(section);
            }
            Map<String, Object> basic = new LinkedHashMap<>();
            basic.put("title", p.get("title"));
            basic.put("question_total", number);
            basic.put("grade_total", p.get("grade_total"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("basic", basic);
            data.put("list", sections);
            return Router.ok("获取成功", data);
        }
        throw new Router.ApiError(500, "没有找到该年份的试卷");
    }
}
