package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). Area D's paths: the volunteer pickers of the rank
 * entrance (regions, and schools, colleges, majors and research directions under their parent).
 */
public class Exams {
    private static final String LIST_OK = "获取成功";

    private final Store store;

    public Exams(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "volunteer/region", r -> children(r, "volunteer_regions", null));
        router.add("GET", api + "volunteer/school", r -> children(r, "volunteer_schools", "region_id"));
        router.add("GET", api + "volunteer/college", r -> children(r, "volunteer_colleges", "school_id"));
        router.add("GET", api + "volunteer/major", r -> children(r, "volunteer_majors", "college_id"));
        router.add("GET", api + "volunteer/direction", r -> children(r, "volunteer_directions", "major_id"));
    }

    /**
     * The rows of a picker list; under a parent, those whose parent key is the request's value.
     * A parent id that names no row of the level above is refused.
     */
    private Object children(Request r, String list, String parentKey) throws Router.ApiError {
        String parent = parentKey == null ? null : r.param(parentKey, "");
        if (parentKey != null && !parentExists(list, parent)) {
            throw new Router.ApiError(500, "请先选择上一级");
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : store.list(list)) {
            if (parentKey != null && !parent.equals(Store.str(row.get(parentKey)))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (!(e.getValue() instanceof List)) {
                    item.put(e.getKey(), Store.str(e.getValue()));
                }
            }
            data.add(item);
        }
        return Router.ok(LIST_OK, Store.page(data, r));
    }

    private boolean parentExists(String list, String parent) {
        String above = list.equals("volunteer_schools") ? "volunteer_regions"
                : list.equals("volunteer_colleges") ? "volunteer_schools"
                : list.equals("volunteer_majors") ? "volunteer_colleges" : "volunteer_majors";
        for (Map<String, Object> row : store.list(above)) {
            if (Store.str(row.get("id")).equals(parent)) {
                return true;
            }
        }
        return false;
    }
}
