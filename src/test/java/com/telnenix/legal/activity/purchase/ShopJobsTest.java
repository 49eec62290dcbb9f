/*
 * These tests exercise the shop, shipping-address, order and VIP purchase flows under Robolectric,
 * logged in as a seed user before each test. Screens are built with Robolectric, driven by clicks,
 * and awaited by polling the main looper. Stored addresses and orders are then read back through
 * the app's own HttpManagerService, so UI actions are checked against what the server kept.
 * Robolectric records started activities but does not launch them, so each test takes the recorded
 * intent and builds the next screen itself. Area-picker results are handed back with
 * callOnActivityResult. The looper clock is carried across tests in clockAtEnd, and tick advances
 * it before repeated saves.
 */
package com.telnenix.legal.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.SeedLogin;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CourseSubjectActivity;
import com.telnenix.legal.activity.purchase.activity.GouMaiXiangQingActivity;
import com.telnenix.legal.activity.purchase.activity.MyCustomerServiceActivity;
import com.telnenix.legal.activity.purchase.activity.PayGoodsNewActivity;
import com.telnenix.legal.activity.purchase.activity.ShopAreaActivity;
import com.telnenix.legal.activity.purchase.activity.TianjiashouhuodizhiActivity;
import com.telnenix.legal.activity.purchase.activity.ZhangDanXiangQingActivity;
import com.telnenix.legal.activity.purchase.beans.CommentPublishBean;
import com.telnenix.legal.activity.purchase.beans.GoodsBean;
import com.telnenix.legal.activity.purchase.beans.ShowAddressBean;
import com.telnenix.legal.activity.vip.VipMemberCenterActivity;
import com.telnenix.legal.bean.ShopInfoBean;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.MallListFragment;
import com.telnenix.legal.fragment.ShopFragment;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The shop's jobs from their screens, against the backend's replacement (started by the test
 * run): the goods list by theme, label and sort order; a goods with its reviews; the shipping
 * address form with the area picker; and an order (of goods, or of a VIP plan from the VIP centre)
 * paid through Alipay's SDK, which cannot reach Alipay here, so the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Static so that it outlives each test instance. It is zero before the first test.
     */
    private static long clockAtEnd;

    @Before
    public void logIn() throws Exception {
        // The login result is not needed here; logging in is enough for the app's HTTP layer.
        SeedLogin.logIn("13800000001");
        // the app has been open a while, and the clock (which starts again with each test) runs
        // past the last tap of the earlier tests: taps are not "too fast" for
        // CommonUtil.isFastClick, and Alipay's SDK does not take its first call for a repeated one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockAtEnd + 10_000));
    }

    @After
    public void keepTheClock() {
        // Read after the test ends, so it includes every idleFor and tick the test performed.
        clockAtEnd = SystemClock.elapsedRealtime();
    }

    @Test
    public void theShopListsAThemesGoodsByLabelAndSortAndReloadsOnAThemeChange() throws Exception {
        // An empty cShopId means no theme has been chosen yet.
        SPUtils.put(App.instance, "cShopId", "");
        // ShopHost supplies an empty container with a known id for the fragment.
        FragmentActivity host = Robolectric.buildActivity(ShopHost.class).setup().get();
        MallListFragment mall = MallListFragment.newInstance();
        // commitNow attaches the fragment synchronously, so it has started its work before the
        // await below.
        host.getSupportFragmentManager().beginTransaction().add(ShopHost.CONTAINER, mall).commitNow();
        // ShopFragment is a child that MallListFragment adds later, so both its presence and a
        // filled list are waited for.
        await(() -> mall.findChildFragment(ShopFragment.class) != null && goodsNames(mall).size() > 0);
        // no theme saved: the first selected theme of the server's list is saved and shown
        assertEquals("1", SPUtils.get(App.instance, "cShopId", ""));
        assertEquals(List.of("民法精讲教材", "刑法精讲教材", "客观题冲刺课程", "历年真题汇编", "主观题专项课程"), goodsNames(mall));

        // Adapter position 0 of the goods list is the header with the labels and sort buttons. Its
        // label list exists only once the header is bound.
        await(() -> list(mall).getLayoutManager().findViewByPosition(0) != null
                && list(mall).getLayoutManager().findViewByPosition(0).findViewById(R.id.recyview) != null);
        View header = list(mall).getLayoutManager().findViewByPosition(0);
        RecyclerView labels = header.findViewById(R.id.recyview);
        // A label reloads the list with only its goods: three of the five.
        tapLabel(labels, "教材");
        await(() -> goodsNames(mall).size() == 3);
        assertEquals(List.of("民法精讲教材", "刑法精讲教材", "历年真题汇编"), goodsNames(mall));

        // priceid changes the sort. Waiting on the first name tells when the reordered list has
        // arrived.
        header.findViewById(R.id.priceid).performClick();
        await(() -> goodsNames(mall).get(0).equals("历年真题汇编"));
        assertEquals(List.of("历年真题汇编", "刑法精讲教材", "民法精讲教材"), goodsNames(mall));

        // a label with no goods: the empty picture, then all labels again
        tapLabel(labels, "模拟卷");
        // The empty picture belongs to the ShopFragment view, not to the header.
        View empty = mall.findChildFragment(ShopFragment.class).getView().findViewById(R.id.emptydataimg);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(goodsNames(mall).isEmpty());
        tapLabel(labels, "全部");
        // The "全部" label brings back all five goods.
        await(() -> goodsNames(mall).size() == 5);

        // another theme picked on the theme screen reloads the shop with that theme's goods
        header.findViewById(R.id.themeid).performClick();
        // The theme button only records an intent, and the picker is built from it by hand.
        Intent themes = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseSubjectActivity.class.getName(), themes.getComponent().getClassName());
        CourseSubjectActivity picker = Robolectric.buildActivity(CourseSubjectActivity.class, themes).setup().get();
        RecyclerView themeList = picker.findViewById(R.id.recyclerView);
        // The picker's list holds two themes.
        await(() -> themeList.getChildCount() == 2);
        // Choosing the second theme saves id "2". The shop then reloads without any further step
        // from the test.
        themeList.getChildAt(1).performClick();
        await(() -> goodsNames(mall).equals(List.of("法硕综合教材")));
        // The picked theme replaces the saved one.
        assertEquals("2", SPUtils.get(App.instance, "cShopId", ""));
    }

    @Test
    public void aThemeChangeAfterALabelFilterShowsAllTheNewThemesGoods() throws Exception {
        // Theme 1 is saved beforehand, so the shop loads its goods straight away.
        SPUtils.put(App.instance, "cShopId", "1");
        FragmentActivity host = Robolectric.buildActivity(ShopHost.class).setup().get();
        MallListFragment mall = MallListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(ShopHost.CONTAINER, mall).commitNow();
        await(() -> mall.findChildFragment(ShopFragment.class) != null && goodsNames(mall).size() == 5);
        await(() -> list(mall).getLayoutManager().findViewByPosition(0) != null
                && list(mall).getLayoutManager().findViewByPosition(0).findViewById(R.id.recyview) != null);
        // A label filter is applied first, so the test can show that it does not carry over to the
        // new theme.
        tapLabel(list(mall).getLayoutManager().findViewByPosition(0).findViewById(R.id.recyview), "教材");
        await(() -> goodsNames(mall).size() == 3);

        // the theme screen saves the other theme and posts the change, as CourseSubjectActivity does
        SPUtils.put(App.instance, "cShopId", "2");
        // The payload is an empty string. Posting on this channel alone is what makes the open
        // shop reload.
        LiveEventBus.get(LiveDataConfiguration.ShopChangeValueKey).post("");
        // Theme 2 has one goods, and the earlier label filter does not hide it.
        await(() -> goodsNames(mall).equals(List.of("法硕综合教材")));
    }

    @Test
    public void aGoodsPageShowsTheGoodsWithItsReviewsAndSaysWhenItIsGone() throws Exception {
        // The controller is kept so that the activity can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<GoodsHomeActivity> page = Robolectric.buildActivity(GoodsHomeActivity.class,
                new Intent(App.instance, GoodsHomeActivity.class).putExtra("goods_id", "101")).setup();
        GoodsHomeActivity goods = page.get();
        TextView name = goods.findViewById(R.id.goods_name);
        RecyclerView reviews = goods.findViewById(R.id.goods_comments).findViewById(R.id.recyclerView);
        // The name and both reviews load asynchronously, so the test waits for both together.
        await(() -> name.length() > 0 && reviews.getAdapter().getItemCount() == 2);
        assertEquals("民法精讲教材", name.getText().toString());
        // The price is shown with two decimals.
        assertEquals("59.90", ((TextView) goods.findViewById(R.id.goods_price)).getText().toString());
        // getDatas holds the review rows only, in display order.
        List<Object> rows = ((HeaderFooterAdapter) reviews.getAdapter()).getDatas();
        // newest first
        assertEquals("内容不错，纸张一般。", ((CommentPublishBean.DataBean.TimeLineBean) rows.get(0)).getContent());
        assertEquals("讲得清楚，例题多。", ((CommentPublishBean.DataBean.TimeLineBean) rows.get(1)).getContent());

        // Goods id 999 is one the server does not have.
        org.robolectric.android.controller.ActivityController<GoodsHomeActivity> gone = Robolectric.buildActivity(GoodsHomeActivity.class,
                new Intent(App.instance, GoodsHomeActivity.class).putExtra("goods_id", "999")).setup();
        // A missing goods is reported only by a toast.
        await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // closed, so that their review lists stop hearing the comment events of later tests
        page.pause().stop().destroy();
        gone.pause().stop().destroy();
    }

    @Test
    public void anAddressIsAddedThroughTheAreaPickerRefusedWhileAFieldIsEmptyAndEdited() throws Exception {
        // The count is taken first, so the check holds whatever addresses earlier tests stored.
        int before = addresses().length();
        // An empty DataBean opens the form for a new address. The edit below passes a filled bean,
        // and the title changes.
        Intent intent = new Intent(App.instance, TianjiashouhuodizhiActivity.class)
                .putExtra("dataBean", new ShowAddressBean.DataBean());
        TianjiashouhuodizhiActivity form = Robolectric.buildActivity(TianjiashouhuodizhiActivity.class, intent).setup().get();
        type(form, R.id.tv_phone, "13912345678");
        type(form, R.id.tt2, "朝阳路88号");
        type(form, R.id.tv_youxiangbainhao, "100025");

        // province, city, county on the picker
        form.findViewById(R.id.r3).performClick();
        // Rows 0, 0 and 1 pick the first province, its first city and that city's second county,
        // which gives the text checked next.
        pickAreas(form, 0, 0, 1);
        assertEquals("北京市 北京城区 朝阳区", ((TextView) form.findViewById(R.id.t2)).getText().toString());

        // the receiver's name is empty: refused before anything is sent
        tick();
        // The save is tried while the receiver's name is still empty.
        form.findViewById(R.id.tv_baocun).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertFalse(form.isFinishing());

        type(form, R.id.tv_shouhuoren, "李四");
        // Moves the clock past the fast-tap window again, so the second save is not ignored.
        tick();
        form.findViewById(R.id.tv_baocun).performClick();
        // The form finishes only once the server has stored the address.
        await(form::isFinishing);
        JSONArray stored = addresses();
        assertEquals(before + 1, stored.length());
        // The new address is expected last in the server's list.
        JSONObject added = stored.getJSONObject(stored.length() - 1);
        assertEquals("李四", added.getString("name"));
        assertEquals("北京市 北京城区 朝阳区", added.getString("area_str"));
        // The stored county is the code of the county picked on the picker.
        assertEquals("110105", added.getString("county"));

        // editing it: the form shows it, and the change is stored on the same address
        ShowAddressBean.DataBean bean = new Gson().fromJson(added.toString(), ShowAddressBean.DataBean.class);
        // The stored JSON is turned by Gson into the bean the form takes, so the form edits the
        // address with the same ids.
        TianjiashouhuodizhiActivity edit = Robolectric.buildActivity(TianjiashouhuodizhiActivity.class,
                new Intent(App.instance, TianjiashouhuodizhiActivity.class).putExtra("dataBean", bean)).setup().get();
        assertEquals("修改收货地址", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        assertEquals("李四", ((EditText) edit.findViewById(R.id.tv_shouhuoren)).getText().toString());
        type(edit, R.id.tt2, "朝阳路99号");
        tick();
        edit.findViewById(R.id.tv_baocun).performClick();
        await(edit::isFinishing);
        JSONArray after = addresses();
        // Editing leaves the count as it was: the address is changed in place, not added.
        assertEquals(before + 1, after.length());
        assertEquals("朝阳路99号", after.getJSONObject(after.length() - 1).getString("street"));
    }

    @Test
    public void anOrderIsCreatedWithTheGoodsAndAddressAndStaysUnpaidAfterAlipay() throws Exception {
        // Saved straight on the server, so that this test skips the form.
        String addrId = saveAddress("张三", "13912345678", "310104", "漕溪路1号", "200030");
        List<GoodsBean.DataBean.MealBean> goods = new ArrayList<>();
        // Prices are cent strings: 5990 + 3990 = 9980, the total passed next.
        goods.add(meal(101, "5990"));
        goods.add(meal(104, "3990"));
        PayGoodsNewActivity pay = Robolectric.buildActivity(PayGoodsNewActivity.class, payIntent(goods, "9980", addrId)).setup().get();
        // 9980 cents are shown as 99.8, with no trailing zero.
        assertEquals("99.8元", ((TextView) pay.findViewById(R.id.tv_paymonty)).getText().toString());

        // r3 creates the order and starts the payment. The payment fails here and shows an alert.
        pay.findViewById(R.id.r3).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("订单支付失败", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Closing the alert must leave the page open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // not paid: the page stays, and the purchase list that a payment opens is not opened
        assertFalse(pay.isFinishing());
        // Drains every recorded start and fails if any of them opens the purchase list.
        for (Intent started; (started = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getClassName().equals(GouMaiXiangQingActivity.class.getName()));
        }

        // the order as the server keeps it: both goods, the address, the amount, not paid
        JSONObject order = orders().getJSONObject(0);
        // The new order is expected at index 0 of the first page. Its price is kept as yuan with
        // two decimals.
        assertEquals("99.80", order.getString("price"));
        assertEquals("待支付", order.getString("status_label"));
        assertEquals("张三", order.getJSONObject("express_detail").getString("name"));
        String orderNo = order.getString("order_no");

        // the purchase list shows it, and its bill says it is unpaid
        GouMaiXiangQingActivity list = Robolectric.buildActivity(GouMaiXiangQingActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.shouhuolist);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // getView builds the row directly, so no layout of the ListView is needed.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("订单号：" + orderNo, ((TextView) row.findViewById(R.id.tv_dingdanhao)).getText().toString());
        assertEquals("民法精讲教材", ((TextView) row.findViewById(R.id.tv_counrs)).getText().toString());
        // "联系客服" shows the goods' after-sales contacts
        LinearLayout buttons = row.findViewById(R.id.linr_button);
        // Within the button row, child 1 is the contact button and child 0 is the change-address
        // button.
        buttons.getChildAt(1).findViewById(R.id.mTextBorder).performClick();
        // The recorded intent is used to build the contact screen by hand.
        Activity service = Robolectric.buildActivity(MyCustomerServiceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) service.findViewById(R.id.tv_contacts)).getText().toString().contains("QQ：800000001"));

        // its "修改地址" button opens the address form on the order's address; the change is
        // stored on the order
        buttons.getChildAt(0).findViewById(R.id.mTextBorder).performClick();
        // The order_no extra ties the form to the order rather than to the address list.
        Intent change = shadowOf(list).getNextStartedActivity();
        assertEquals(orderNo, change.getStringExtra("order_no"));
        TianjiashouhuodizhiActivity form = Robolectric.buildActivity(TianjiashouhuodizhiActivity.class, change).setup().get();
        // The order's address is shown as area plus street in t2.
        assertEquals("上海市 上海城区 徐汇区 漕溪路1号", ((TextView) form.findViewById(R.id.t2)).getText().toString());
        type(form, R.id.tt2, "漕溪路2号");
        tick();
        form.findViewById(R.id.tv_baocun).performClick();
        await(form::isFinishing);
        // The change is stored on the order's express_detail.
        assertEquals("漕溪路2号", orders().getJSONObject(0).getJSONObject("express_detail").getString("street"));

        // The bill is looked up by its order number alone.
        ZhangDanXiangQingActivity bill = Robolectric.buildActivity(ZhangDanXiangQingActivity.class,
                new Intent(App.instance, ZhangDanXiangQingActivity.class).putExtra("order_no", orderNo)).setup().get();
        TextView detail = bill.findViewById(R.id.tv_order_detail);
        // The detail text is filled once the server's reply arrives.
        await(() -> detail.length() > 0);
        assertTrue(detail.getText().toString(), detail.getText().toString().contains("状态：待支付"));
    }

    @Test
    public void anOrderWhoseAmountIsNotTheGoodsIsRefusedAndNothingIsPaid() throws Exception {
        // Counted first, so that the test can show afterwards that no order was created.
        int before = orders().length();
        List<GoodsBean.DataBean.MealBean> goods = new ArrayList<>();
        goods.add(meal(102, "4990"));
        // The total is 100 cents, while the goods costs 4990, and there is no address id.
        PayGoodsNewActivity pay = Robolectric.buildActivity(PayGoodsNewActivity.class, payIntent(goods, "100", "")).setup().get();
        pay.findViewById(R.id.r3).performClick();
        // The server refuses the mismatch, and the page reports it with a toast.
        await(() -> "订单金额不符".equals(ShadowToast.getTextOfLatestToast()));
        // No alert means no payment was ever attempted.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(before, orders().length());
    }

    @Test
    public void aVipPlanBoughtInTheVipCentreIsPricedByTheServerAndStaysUnpaidAfterAlipay() throws Exception {
        // The controller is kept so that the centre can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<VipMemberCenterActivity> centre =
                Robolectric.buildActivity(VipMemberCenterActivity.class).setup();
        VipMemberCenterActivity vip = centre.get();
        RecyclerView plans = vip.findViewById(R.id.recyleview);
        // The centre lists three plans.
        await(() -> plans.getChildCount() == 3);
        // The third plan is picked, and the buy button's text follows the choice.
        plans.getChildAt(2).performClick();
        TextView buy = vip.findViewById(R.id.buttomviewtv);
        assertEquals("开通年度会员", buy.getText().toString());
        buy.performClick();
        // peek waits for the start without taking it off the queue. The next line takes it.
        await(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent started = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayGoodsNewActivity.class.getName(), started.getComponent().getClassName());
        // The amount comes from the server in cents, not from the screen.
        assertEquals("19800", started.getStringExtra("total_amount"));

        PayGoodsNewActivity pay = Robolectric.buildActivity(PayGoodsNewActivity.class, started).setup().get();
        // 19800 cents are shown as 198.0.
        assertEquals("198.0元", ((TextView) pay.findViewById(R.id.tv_paymonty)).getText().toString());
        pay.findViewById(R.id.r3).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("订单支付失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        JSONObject order = orders().getJSONObject(0);
        // The newest order is the plan, priced by the server at 198.00.
        assertEquals("年度会员", order.getString("goods_name"));
        assertEquals("198.00", order.getString("price"));
        assertEquals("待支付", order.getString("status_label"));

        // not a member: the centre, reloaded, still offers the membership
        vip.onRefresh();
        // Advances the clock 600 ms, so that delayed steps of the refresh can run before the
        // await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SwipeRefreshLayout refresh = vip.findViewById(R.id.swipe1);
        await(() -> !refresh.isRefreshing());
        // The text offering membership shows that the unpaid order did not make the user a member.
        assertEquals("开通会员，领取专属权益", ((TextView) vip.findViewById(R.id.datetime)).getText().toString());
        centre.pause().stop().destroy();
    }

    // ---- the screens ----

    /** Hosts the shop's main-tab fragment, as the main screen does. */
    public static class ShopHost extends FragmentActivity {
        /**
         * The fixed id of the root, which fragment transactions in the tests use as their
         * container.
         */
        static final int CONTAINER = 0x7f0a7777;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, which is when a theme must be in place for
            // the window and the views inflated in it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }

    /**
     * The goods list lives in the child ShopFragment's view.
     */
    private static RecyclerView list(MallListFragment mall) {
        return mall.findChildFragment(ShopFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Casts each data row to a goods bean. The header row is not among getDatas.
     */
    private static List<String> goodsNames(MallListFragment mall) {
        List<String> names = new ArrayList<>();
        for (Object o : ((HeaderFooterAdapter) list(mall).getAdapter()).getDatas()) {
            names.add(((ShopInfoBean.DataBean) o).getGoods_name());
        }
        return names;
    }

    /**
     * Waits until label views exist, then clicks the first one whose text matches. Only child
     * views currently attached are searched.
     */
    private static void tapLabel(RecyclerView labels, String name) throws InterruptedException {
        await(() -> labels.getChildCount() > 0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            View child = labels.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.labeltext)).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }

    /** Picks the given rows of the three levels of the area picker opened by form. */
    private static void pickAreas(Activity form, int... rows) throws InterruptedException {
        // Each level of the picker is a separate ShopAreaActivity, started for a result by the one
        // before it.
        List<ShopAreaActivity> levels = new ArrayList<>();
        Activity opener = form;
        for (int row : rows) {
            // Takes the intent that the opener started for a result. The first level comes from
            // the form, each later one from the previous level.
            Intent next = shadowOf(opener).getNextStartedActivityForResult().intent;
            ShopAreaActivity level = Robolectric.buildActivity(ShopAreaActivity.class, next).setup().get();
            ListView areas = level.findViewById(R.id.listview);
            // Waits until the list holds row + 1 items, so the requested row exists.
            await(() -> areas.getAdapter().getCount() > row);
            // Clicks the item as a user would, which finishes the level and starts the next one.
            areas.performItemClick(areas.getAdapter().getView(row, null, areas), row, row);
            levels.add(level);
            opener = level;
        }
        // the county's level answers; each level hands the result up to the one that opened it
        // (request codes 4096 from the form, 4097 from the province's level, 4098 from the city's)
        for (int i = levels.size() - 1; i >= 0; i--) {
            ShopAreaActivity level = levels.get(i);
            // Each level must have finished on its own after the pick.
            assertTrue(level.isFinishing());
            Activity parent = i == 0 ? form : levels.get(i - 1);
            shadowOf(parent).callOnActivityResult(4096 + i, Activity.RESULT_OK, shadowOf(level).getResultIntent());
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent payIntent(List<GoodsBean.DataBean.MealBean> goods, String totalCents, String addrId) {
        // the extras the VIP centre puts in when it opens the payment
        return new Intent(App.instance, PayGoodsNewActivity.class)
                .putExtra("productData", (Serializable) goods)
                .putExtra("total_amount", totalCents)
                .putExtra("message", "")
                .putExtra("user_address_id", addrId)
                .putExtra("flag", "");
    }

    private static GoodsBean.DataBean.MealBean meal(int goodsId, String priceCent) {
        // Only the goods id and the cent price are set. The page needs no other fields for these
        // tests.
        GoodsBean.DataBean.MealBean meal = new GoodsBean.DataBean.MealBean();
        meal.setGoods_id(goodsId);
        meal.setPrice_cent(priceCent);
        return meal;
    }

    // ---- the server, through the app's own HTTP layer ----

    private static String saveAddress(String name, String mobile, String county, String street, String postcode) throws Exception {
        // Fields of the server's address form.
        HttpParams p = new HttpParams();
        // Province and city are taken as prefixes of the county code: 310104 gives 31 and 3101.
        p.put("province", county.substring(0, 2));
        p.put("city", county.substring(0, 4));
        p.put("county", county);
        p.put("street", street);
        p.put("mobile", mobile);
        p.put("name", name);
        p.put("postcode", postcode);
        // Returns the id the server gave the new address.
        return call(HttpMethod.POST, HttpManageApi.adduserAddressApi, p).getJSONObject("data").getString("addr_id");
    }

    private static JSONArray addresses() throws Exception {
        // Every stored address of the logged-in user.
        return call(HttpMethod.GET, HttpManageApi.userAddressApi, new HttpParams()).getJSONArray("data");
    }

    private static JSONArray orders() throws Exception {
        HttpParams p = new HttpParams();
        // Only the first page of orders is read. The tests look at index 0, the newest order.
        p.put("page", "1");
        return call(HttpMethod.GET, HttpManageApi.userOrdersnewApi, p).getJSONArray("data");
    }

    private static JSONObject call(HttpMethod method, String url, HttpParams params) throws Exception {
        // Issued through the app's HTTP layer with a null first argument. blockingFirst blocks the
        // test thread until the reply string arrives.
        JSONObject reply = new JSONObject(HttpManagerService.<String>request(null, method, url, String.class, params).blockingFirst());
        // Fails with the whole reply as its message unless the code is 200.
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply;
    }

    /** Lets the clock run on, past the app's fast-tap window. */
    private static void tick() {
        // Five seconds of looper clock, more than the fast-tap window of the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Polls every 20 ms for up to 60 s, idling the main looper each time so replies and posted
     * callbacks run. The condition is checked once more after the loop.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
