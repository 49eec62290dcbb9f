/*
 * Keeps addresses, orders and reviews only in this object's lists, so they last as long as the
 * process. Addresses and orders get ids counted up from 1, and the reviews start as a copy of the
 * seeded shop_comments. Each handler reads the seeded goods, labels, areas and VIP plans through
 * store, looks up the caller with store.requireUser where a user is needed, and answers through
 * Router.ok; the refusals raised here all carry code 500. Router runs each handler inside its lock
 * on store, so these lists and counters are only touched by one call at a time.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stub server (see StubServer). The shop paths: shop themes, goods labels, the goods
 * list (by theme and label, sorted, paged), a goods, the area picker, the user's shipping
 * addresses, an order's price before it is made, orders (of the shop's goods or VIP plans, created
 * unpaid, with the order string for the payment SDK signed by a key made at start), an order's bill, changing an order's shipping address, and goods reviews.
 * Nothing here marks an order paid: only the payment provider could, and it is out of reach.
 */
public class Shop {
    private static final String API = "/index.php/api/";

    private final Store store;
    private final List<Map<String, Object>> addresses = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final KeyPair orderKey;
    private int nextAddressId = 1;
    private int nextOrderId = 1;

    public Shop(Store store) {
        this.store = store;
        for (Map<String, Object> c : store.list("shop_comments")) {
            comments.add(new LinkedHashMap<>(c));
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            orderKey = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void register(Router router) {
        router.add("GET", API + "shop/labels", this::labels);
        router.add("POST", API + "shop/goodsList", this::goodsList);
        router.add("GET", API + "shop/goods", this::goods);
        router.add("GET", API + "shop/area", this::areas);
        router.add("GET", API + "shop/userAddress", this::userAddresses);
        router.add("POST", API + "shop/userAddress", this::saveAddress);
        router.add("POST", API + "shop/order", this::createOrder);
        router.add("POST", API + "shop/orderFee", this::orderFee);
        router.add("GET", API + "shop/userOrders", this::userOrders);
        router.add("GET", API + "shop/orderInfo", this::orderInfo);
        router.add("PUT", API + "shop/shippingAddress", this::changeShippingAddress);
        router.add("GET", API + "miniComment/comments", this::reviews);
        router.add("POST", API + "miniComment/comment", this::addReview);
    }

    /** The labels of theme "id", after a label 0 "全部" (no filter). */
    private Object labels(Request r) {
        int theme = r.intParam("id", 0);
        List<Object> data = new ArrayList<>();
        data.add(label(0, "全部"));
        for (Map<String, Object> l : store.list("shop_labels")) {
            if (Store.num(l.get("theme_id")) == theme) {
                data.add(label(Store.num(l.get("label_id")), Store.str(l.get("label_name"))));
            }
        }
        return Router.ok("获取成功", data);
    }

    private static Map<String, Object> label(int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("label_id", id);
        m.put("label_name", name);
        return m;
    }

    /**
     * The goods of theme_id, of label_id when it is not 0, sorted by the one key of "sort" that is
     * asc or desc (sales_volume, sort_price, good_comment_count), paged (10 a page).
     */
    @SuppressWarnings("unchecked")
    private Object goodsList(Request r) throws Router.ApiError {
        int theme = r.intParam("theme_id", 0);
        int label = r.intParam("label_id", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : store.list("shop_goods")) {
            List<Object> labels = (List<Object>) g.get("labels");
            if (Store.num(g.get("theme_id")) == theme
                    && (label == 0 || labels.stream().anyMatch(l -> Store.num(l) == label))) {
                rows.add(g);
            }
        }
        String sort = r.param("sort", "");
        if (!sort.isEmpty()) {
            Object parsed;
            try {
                parsed = Json.parse(sort);
            } catch (RuntimeException e) {
                throw new Router.ApiError(500, "排序参数错误");
            }
            for (Map.Entry<String, Object> e : ((Map<String, Object>) parsed).entrySet()) {
                String order = Store.str(e.getValue());
                if (!order.equals("asc") && !order.equals("desc")) {
                    continue;
                }
                String field = e.getKey().equals("sort_price") ? "price_cent" : e.getKey();
                Comparator<Map<String, Object>> by = Comparator.comparingInt(g -> Store.num(g.get(field)));
                rows.sort(order.equals("asc") ? by : by.reversed());
            }
        }
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) {
            data.add(listRow(rows.get(i)));
        }
        return Router.ok("获取成功", data);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> listRow(Map<String, Object> g) {
        Map<String, Object> colors = (Map<String, Object>) store.seed.get("shop_label_colors");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("goods_id", Store.num(g.get("goods_id")));
        row.put("goods_name", g.get("goods_name"));
        row.put("goods_thumbnail", "");
        row.put("price_range", yuan(Store.num(g.get("price_cent"))));
        row.put("sales_volume", Store.num(g.get("sales_volume")));
        row.put("is_package", 2);
        List<Object> labels = new ArrayList<>();
        for (Object id : (List<Object>) g.get("labels")) {
            for (Map<String, Object> l : store.list("shop_labels")) {
                if (Store.num(l.get("label_id")) == Store.num(id)) {
                    Map<String, Object> label = label(Store.num(id), Store.str(l.get("label_name")));
                    label.putAll(colors);
                    labels.add(label);
                }
            }
        }
        row.put("labels", labels);
        return row;
    }

    private Map<String, Object> goodsById(String id) throws Router.ApiError {
        for (Map<String, Object> g : store.list("shop_goods")) {
            if (Store.str(g.get("goods_id")).equals(id == null ? "" : id.trim())) {
                return g;
            }
        }
        throw new Router.ApiError(500, "商品不存在");
    }

    /** One goods (GoodsBean.DataBean). */
    private Object goods(Request r) throws Router.ApiError {
        Map<String, Object> g = goodsById(r.param("goods_id"));
        Map<String, Object> data = listRow(g);
        String price = yuan(Store.num(g.get("price_cent")));
        data.put("now_price", price);
        data.put("original_price", price);
        data.put("price_cent", Store.str(g.get("price_cent")));
        data.put("description", g.get("description"));
        data.put("goods_type", Store.num(g.get("goods_type")));
        data.put("inventory", 100);
        data.put("sales_customer", store.seed.get("shop_customer"));
        data.put("children", new ArrayList<>());
        return Router.ok("获取成功", data);
    }

    /** Level 1: the provinces; level 2 and 3: the areas under area_id. */
    private Object areas(Request r) throws Router.ApiError {
        int level = r.intParam("level", 1);
        int parent = level == 1 ? 0 : r.intParam("area_id", -1);
        if (parent < 0) {
            throw new Router.ApiError(500, "缺少上级地区");
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> a : store.list("shop_areas")) {
            if (Store.num(a.get("parent")) == parent) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("area_id", Store.str(a.get("area_id")));
                row.put("title", a.get("title"));
                data.add(row);
            }
        }
        return Router.ok("获取成功", data);
    }

    private String areaTitle(String id) throws Router.ApiError {
        for (Map<String, Object> a : store.list("shop_areas")) {
            if (Store.str(a.get("area_id")).equals(id)) {
                return Store.str(a.get("title"));
            }
        }
        throw new Router.ApiError(500, "请选择省市县");
    }

    /**
     * The address fields of a request, checked as the address form checks them (name, an
     * 11-digit mobile, province/city/county, street, a 6-digit postcode).
     */
    private Map<String, Object> addressFields(Request r) throws Router.ApiError {
        String name = r.param("name", "");
        String mobile = r.param("mobile", "");
        String street = r.param("street", "");
        String postcode = r.param("postcode", "");
        if (name.isEmpty()) {
            throw new Router.ApiError(500, "请填写收货人姓名");
        }
        if (!mobile.matches("\\d{11}")) {
            throw new Router.ApiError(500, "手机号为11位，请输入正确的手机号");
        }
        if (street.isEmpty()) {
            throw new Router.ApiError(500, "请填写收货人详细地址");
        }
        if (!postcode.matches("\\d{6}")) {
            throw new Router.ApiError(500, "邮政编号为6位，请输入正确的邮政编号");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        String[] area = {r.param("province", ""), r.param("city", ""), r.param("county", "")};
        String areaStr = areaTitle(area[0]) + " " + areaTitle(area[1]) + " " + areaTitle(area[2]);
        a.put("name", name);
        a.put("mobile", mobile);
        a.put("postcode", postcode);
        a.put("province", area[0]);
        a.put("city", area[1]);
        a.put("county", area[2]);
        a.put("street", street);
        a.put("area_str", areaStr);
        a.put("address", areaStr + " " + street);
        return a;
    }

    private Object userAddresses(Request r) throws Router.ApiError {
        int userId = Store.num(store.requireUser(r).get("id"));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> a : addresses) {
            if (Store.num(a.get("user_id")) == userId) {
                data.add(publicAddress(a));
            }
        }
        return Router.ok("获取成功", data);
    }

    private static Map<String, Object> publicAddress(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.remove("user_id");
        return m;
    }

    /** A new address, or with addr_id an edit of one of the user's own. */
    private Object saveAddress(Request r) throws Router.ApiError {
        int userId = Store.num(store.requireUser(r).get("id"));
        Map<String, Object> fields = addressFields(r);
        String addrId = r.param("addr_id", "");
        Map<String, Object> a;
        if (addrId.isEmpty()) {
            a = new LinkedHashMap<>();
            a.put("addr_id", "" + nextAddressId++);
            a.put("user_id", userId);
            addresses.add(a);
        } else {
            a = address(userId, addrId);
        }
        a.putAll(fields);
        return Router.ok("保存成功", publicAddress(a));
    }

    private Map<String, Object> address(int userId, String addrId) throws Router.ApiError {
        for (Map<String, Object> a : addresses) {
            if (Store.str(a.get("addr_id")).equals(addrId) && Store.num(a.get("user_id")) == userId) {
                return a;
            }
        }
        throw new Router.ApiError(500, "收货地址不存在");
    }

    /**
     * An unpaid order of the goods in goods_info ([{goods_id, price, quantity}], prices in cents
     * as the shop lists them), shipped to the user's address "address" when one is given; the
     * amount is the goods' own and must equal total_amount when that is sent.
     */
    private Object createOrder(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        int userId = Store.num(user.get("id"));
        if (!"alipay".equals(r.param("pay_type"))) {
            throw new Router.ApiError(500, "不支持的支付方式");
        }
        List<Object> items = new ArrayList<>();
        int total = price(r, items);
        String sent = r.param("total_amount", "");
        if (!sent.isEmpty() && Store.num(sent) != total) {
            throw new Router.ApiError(500, "订单金额不符");
        }
        String addrId = r.param("address", "");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", nextOrderId);
        order.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrderId++));
        order.put("user_id", userId);
        order.put("status", 0);
        order.put("pay_type", "alipay");
        order.put("total_amount", total);
        order.put("items", items);
        order.put("leave_message", r.param("leave_message", ""));
        order.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!addrId.isEmpty()) {
            Map<String, Object> express = new LinkedHashMap<>(address(userId, addrId));
            express.remove("user_id");
            express.put("id", "" + order.get("id"));
            express.put("express_fee", "");
            order.put("express", express);
        }
        orders.add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_no", order.get("order_no"));
        data.put("sign", orderString(order));
        return Router.ok("下单成功", data);
    }

    /**
     * The amount in cents of the goods in goods_info ([{goods_id, price, quantity}]): each goods'
     * own price (a sent price must be it) times its quantity; each goods with its quantity is
     * added to items.
     */
    @SuppressWarnings("unchecked")
    private int price(Request r, List<Object> items) throws Router.ApiError {
        Object goodsInfo;
        try {
            goodsInfo = Json.parse(r.param("goods_info", ""));
        } catch (RuntimeException e) {
            throw new Router.ApiError(500, "请选择商品");
        }
        if (!(goodsInfo instanceof List) || ((List<Object>) goodsInfo).isEmpty()) {
            throw new Router.ApiError(500, "请选择商品");
        }
        int total = 0;
        for (Object o : (List<Object>) goodsInfo) {
            Map<String, Object> item = (Map<String, Object>) o;
            Map<String, Object> g = orderGoods(Store.str(item.get("goods_id")));
            int quantity = Math.max(1, Store.num(item.get("quantity")));
            int price = Store.num(g.get("price_cent"));
            if (item.get("price") != null && Store.num(item.get("price")) != price) {
                throw new Router.ApiError(500, "商品价格已变化，请重新下单");
            }
            total += price * quantity;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("goods", g);
            line.put("quantity", quantity);
            items.add(line);
        }
        return total;
    }

    /** A goods that can be ordered: one of the shop's, or a VIP plan (vip_goods, priced by its cent_price). */
    private Map<String, Object> orderGoods(String id) throws Router.ApiError {
        for (Map<String, Object> plan : store.list("vip_goods")) {
            if (Store.str(plan.get("goods_id")).equals(id == null ? "" : id.trim())) {
                Map<String, Object> g = new LinkedHashMap<>(plan);
                g.put("price_cent", plan.get("cent_price"));
                return g;
            }
        }
        return goodsById(id);
    }

    /** The price of an order of the goods in goods_info before it is made (the VIP centre's 购买): {total_amount} in cents. */
    private Object orderFee(Request r) throws Router.ApiError {
        store.requireUser(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_amount", price(r, new ArrayList<>()));
        return Router.ok("获取成功", data);
    }

    /** The order string for the payment SDK: the order's fields, signed (RSA2) by this server. */
    @SuppressWarnings("unchecked")
    private String orderString(Map<String, Object> order) {
        Map<String, Object> first = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) order.get("items")).get(0)).get("goods");
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", order.get("order_no"));
        biz.put("total_amount", yuan(Store.num(order.get("total_amount"))));
        biz.put("subject", first.get("goods_name"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>();
        // The app_id is fixed, and the sign comes from orderKey, a key pair made fresh at each
        // start. Alipay checks an order string's RSA2 sign against the public key registered for
        // its app_id, which this key is not.
        fields.put("app_id", "2021000000000000");
        fields.put("biz_content", Json.write(biz));
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", Store.str(order.get("created_at")));
        fields.put("version", "1.0");
        StringBuilder text = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String sep = text.length() > 0 ? "&" : "";
            text.append(sep).append(e.getKey()).append('=').append(e.getValue());
            encoded.append(sep).append(e.getKey()).append('=').append(urlEncode(e.getValue()));
        }
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(orderKey.getPrivate());
            signer.update(text.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            return encoded + "&sign=" + urlEncode(sign);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String statusLabel(Map<String, Object> order) {
        return Store.num(order.get("status")) == 0 ? "待支付" : "已支付";
    }

    private Map<String, Object> userOrder(Request r) throws Router.ApiError {
        int userId = Store.num(store.requireUser(r).get("id"));
        String no = r.param("order_no", "");
        for (Map<String, Object> o : orders) {
            if (Store.str(o.get("order_no")).equals(no) && Store.num(o.get("user_id")) == userId) {
                return o;
            }
        }
        throw new Router.ApiError(500, "订单不存在");
    }

    /** The user's orders, newest first, 10 a page (GouMaiXiangQingBean). */
    @SuppressWarnings("unchecked")
    private Object userOrders(Request r) throws Router.ApiError {
        int userId = Store.num(store.requireUser(r).get("id"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (Store.num(orders.get(i).get("user_id")) == userId) {
                mine.add(orders.get(i));
            }
        }
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * 10;
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(mine.size(), from + 10); i++) {
            Map<String, Object> o = mine.get(i);
            Map<String, Object> line = (Map<String, Object>) ((List<Object>) o.get("items")).get(0);
            Map<String, Object> g = (Map<String, Object>) line.get("goods");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_no", o.get("order_no"));
            row.put("goods_id", Store.str(g.get("goods_id")));
            row.put("goods_type", Store.str(g.get("goods_type")));
            row.put("goods_name", g.get("goods_name"));
            row.put("goods_thumbnail", "");
            row.put("price", yuan(Store.num(o.get("total_amount"))));
            row.put("quantity", Store.str(line.get("quantity")));
            row.put("created_at", o.get("created_at"));
            row.put("status_label", statusLabel(o));
            row.put("express_query_url", "");
            Map<String, Object> express = (Map<String, Object>) o.get("express");
            if (express == null) {
                express = new LinkedHashMap<>();
                express.put("area_str", "");
                express.put("express_fee", "");
            }
            row.put("express_detail", express);
            row.put("sales_customer", store.seed.get("shop_customer"));
            List<Object> buttons = new ArrayList<>();
            buttons.add(button("1", "联系客服"));
            if (o.get("express") != null) {
                buttons.add(button("4", "修改地址"));
            }
            row.put("button", buttons);
            data.add(row);
        }
        return Router.ok("获取成功", data);
    }

    private static Map<String, Object> button(String type, String title) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("type", type);
        b.put("title", title);
        b.put("border_color", "#999999");
        b.put("word_color", "#333333");
        return b;
    }

    /** One of the user's orders (GoodsOrderDetail). */
    @SuppressWarnings("unchecked")
    private Object orderInfo(Request r) throws Router.ApiError {
        Map<String, Object> o = userOrder(r);
        Map<String, Object> line = (Map<String, Object>) ((List<Object>) o.get("items")).get(0);
        Map<String, Object> g = (Map<String, Object>) line.get("goods");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", o.get("id"));
        data.put("order_no", o.get("order_no"));
        data.put("status", o.get("status"));
        data.put("status_label", statusLabel(o));
        data.put("created_at", o.get("created_at"));
        data.put("total_amount", o.get("total_amount"));
        data.put("total_amount_yuan", yuan(Store.num(o.get("total_amount"))));
        data.put("pay_type", o.get("pay_type"));
        data.put("leave_message", o.get("leave_message"));
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("goods_id", Store.num(g.get("goods_id")));
        goods.put("goods_name", g.get("goods_name"));
        goods.put("goods_type", Store.str(g.get("goods_type")));
        goods.put("price", yuan(Store.num(g.get("price_cent"))));
        goods.put("quantity", line.get("quantity"));
        data.put("goods", goods);
        Map<String, Object> express = (Map<String, Object>) o.get("express");
        if (express != null) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("order_no", o.get("order_no"));
            e.put("express_receiver", express.get("name"));
            e.put("express_mobile", express.get("mobile"));
            e.put("express_postcode", express.get("postcode"));
            e.put("express_address", express.get("address"));
            e.put("street", express.get("street"));
            data.put("express_detail", e);
        }
        return Router.ok("获取成功", data);
    }

    /** Changes the shipping address of one of the user's orders (order_no, order_express_id). */
    @SuppressWarnings("unchecked")
    private Object changeShippingAddress(Request r) throws Router.ApiError {
        Map<String, Object> o = userOrder(r);
        Map<String, Object> express = (Map<String, Object>) o.get("express");
        if (express == null || !Store.str(express.get("id")).equals(r.param("order_express_id", ""))) {
            throw new Router.ApiError(500, "该订单无需收货地址");
        }
        express.putAll(addressFields(r));
        return Router.ok("修改成功", null);
    }

    /**
     * The reviews of obj_id in module_type (newest first, 10 a page) and their counts; type ""
     * is all of them, "fine" grade 4-5, "notBad" 3, "bad" 1-2, "picture" those with images.
     */
    @SuppressWarnings("unchecked")
    private Object reviews(Request r) {
        int obj = r.intParam("obj_id", 0);
        int module = r.intParam("module_type", 0);
        String type = r.param("type", "");
        int[] counts = new int[5];
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (Store.num(c.get("obj_id")) != obj || Store.num(c.get("module_type")) != module) {
                continue;
            }
            int grade = Store.num(c.get("grade"));
            boolean picture = !((List<Object>) c.get("images")).isEmpty();
            String kind = grade >= 4 ? "fine" : grade == 3 ? "notBad" : "bad";
            counts[0]++;
            counts[kind.equals("fine") ? 1 : kind.equals("notBad") ? 2 : 3]++;
            if (picture) {
                counts[4]++;
            }
            if (type.isEmpty() || type.equals(kind) || (type.equals("picture") && picture)) {
                rows.add(c);
            }
        }
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * 10;
        List<Object> timeLine = new ArrayList<>();
        for (int i = from; i < Math.min(rows.size(), from + 10); i++) {
            Map<String, Object> c = rows.get(i);
            Map<String, Object> user = store.users.get(Store.num(c.get("user_id")));
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("id", comments.indexOf(c) + 1);
            row.put("nickname", user == null ? "" : user.get("nickname"));
            row.put("avatar", "");
            row.put("created_at_str", c.get("created_at"));
            row.put("reply", new ArrayList<>());
            timeLine.add(row);
        }
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("all", "" + counts[0]);
        count.put("fine", "" + counts[1]);
        count.put("notBad", "" + counts[2]);
        count.put("bad", "" + counts[3]);
        count.put("picture", "" + counts[4]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("hot", new ArrayList<>());
        data.put("time_line", timeLine);
        return Router.ok("获取成功", data);
    }

    /** A review by the user (content, grade 1-5) of obj_id in module_type. */
    private Object addReview(Request r) throws Router.ApiError {
        Map<String, Object> user = store.requireUser(r);
        String content = r.param("content", "");
        if (content.isEmpty()) {
            throw new Router.ApiError(500, "请输入评价内容");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("obj_id", r.intParam("obj_id", 0));
        c.put("module_type", r.intParam("module_type", 0));
        c.put("user_id", Store.num(user.get("id")));
        c.put("grade", Math.max(0, Math.min(5, r.intParam("grade", 0))));
        c.put("content", content);
        c.put("images", new ArrayList<>());
        c.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comments.add(c);
        return Router.ok("评论成功", null);
    }
}
