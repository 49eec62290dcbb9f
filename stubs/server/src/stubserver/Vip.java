package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The VIP member centre's paths: the member's state with the plans on sale and the privileges, and
 * the page's pop-up. Seeded from data/vip.json (vip_goods, vip_privileges, vip_cs, vip_popup).
 * Nothing here makes anyone a member: membership would come from a paid order, and no payment is
 * ever taken here.
 */
public class Vip {
    private final Store store;

    public Vip(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        String api = "/index.php/api/";
        router.add("GET", api + "shop/vip", this::vip);
        router.add("GET", api + "client/vipBuyPagePopup", r -> Router.ok("获取成功", store.seed.get("vip_popup")));
    }

    /**
     * The logged-in user's membership (is_vip 1 while a stored vip_deadline lies ahead) and the
     * plans, each priced from its cent_price: the price, the price per month, and the saving
     * against buying the one-month plan month by month.
     */
    private Object vip(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String deadline = Store.str(user.get("vip_deadline"));
        boolean member = !deadline.isEmpty() && deadline.compareTo(java.time.LocalDate.now().toString()) >= 0;

        int monthly = 0;
        for (Map<String, Object> g : store.list("vip_goods")) {
            if (Store.num(g.get("months")) == 1) {
                monthly = Store.num(g.get("cent_price"));
            }
        }
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : store.list("vip_goods")) {
            int cents = Store.num(g.get("cent_price"));
            int months = Math.max(1, Store.num(g.get("months")));
            int saved = monthly * months - cents;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goods_id", Store.str(g.get("goods_id")));
            row.put("goods_name", g.get("goods_name"));
            row.put("cent_price", String.valueOf(cents));
            row.put("price", "¥" + yuan(cents));
            row.put("per_month", "¥" + yuan(cents / months) + "/月");
            row.put("saving", saved > 0 ? "省¥" + yuan(saved) : "");
            row.put("show_icon", Store.str(g.get("show_icon")));
            goods.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_vip", member ? 1 : 0);
        data.put("vip_deadLine", member ? deadline + " 到期" : "");
        data.put("page_title", "会员中心");
        data.put("goods", goods);
        data.put("privilege", store.list("vip_privileges"));
        data.put("cs", store.seed.get("vip_cs"));
        return Router.ok("获取成功", data);
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%d.%02d", cents / 100, cents % 100);
    }
}
