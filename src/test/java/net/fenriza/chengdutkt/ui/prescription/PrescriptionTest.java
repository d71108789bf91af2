/*
 * Drives the app end to end under Robolectric against a local ApiServer, covering a diagnosis's
 * prescription detail, buying its drugs, paying, the order list, single-order screens and
 * logistics. Each test starts a fresh server and signs in its own user through AppDriver. It opens
 * screens the way the app does, by intercepting the home page's drugorder link or starting an
 * activity from MainActivity, then picks up the next activity from the captured intent. Checks
 * read both the screens' views and the server's kept order records, fetched through
 * PrescriptionRoutes or through the app's own Expert client. Helpers wait on main-looper work with
 * AppDriver.waitUntil, so assertions run only after the data has loaded.
 */
package net.fenriza.chengdutkt.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.me.myaddress.MyAddressActivity;
import net.fenriza.chengdutkt.ui.prescription.buygather.PreBuyGatherActivity;
import net.fenriza.chengdutkt.ui.prescription.buymerge.PreBuyMergeActivity;
import net.fenriza.chengdutkt.ui.prescription.buysince.PreBuySinceActivity;
import net.fenriza.chengdutkt.ui.prescription.buyvisit.PreBuyVisitActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreTcmDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.listall.PreListAllActivity;
import net.fenriza.chengdutkt.ui.prescription.logisticsinformation.PreLogInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/**
 * Prescriptions and drug orders, from the program's start: a web page's my/drugorder link
 * and the me tab's order list, against the stand-in server (seed: stubs/data/prescription-seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {
    /**
     * Started anew before every test; its base address prefixes the web links the tests feed to
     * the app and expect back from it.
     */
    private ApiServer server;
    /**
     * Session token from the last sign-in in start; address sends it, so start must run before any
     * address call.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void signOut() {
        // Runs after every test so that the next test's sign-in begins with no session left over.
        AppDriver.signOut();
    }

    /**
     * Covers the detail screen's patient, diagnosis and prescription lists, the herb screen and
     * the drug pages, and where the buy and order buttons lead depending on whether the diagnosis
     * already has orders.
     */
    @Test
    public void detailShowsThePrescriptionsTheirDrugsAndTheWayToBuy() throws Exception {
        MainActivity main = start("u-pre1", false);
        final PreDetailActivity detail = detail(main, "D1001");
        assertEquals("张*丰   男   45岁   138****1234", text(detail, R.id.pre_patient_info));
        assertEquals("风热咳嗽", text(detail, R.id.pre_diagnosis));
        assertEquals("购买药品", text(detail, R.id.pre_buy));
        ListView tcm = rows(detail, R.id.pre_prescription_list, 1);
        assertEquals("药方1", text(tcm.getChildAt(0), R.id.pre_item_name));
        assertEquals("x7", text(tcm.getChildAt(0), R.id.pre_item_count));
        ListView west = rows(detail, R.id.pre_prescription_west_list, 2);
        assertEquals("阿莫西林胶囊", text(west.getChildAt(0), R.id.pre_item_name));
        assertEquals("口服。一次2粒，一日三次，5天", text(west.getChildAt(0), R.id.pre_item_specialUsage));
        assertEquals("x2", text(west.getChildAt(0), R.id.pre_item_count));

        // the TCM prescription's herbs
        tcm.performItemClick(tcm.getChildAt(0), 0, 0);
        // The TCM row opens PreTcmDetailActivity; its usage text is asserted at once, but the herb
        // rows load later, hence the wait.
        final PreTcmDetailActivity herbs = AppDriver.next(detail, PreTcmDetailActivity.class);
        assertEquals("日服2次，每次1杯，饭后温服", text(herbs, R.id.pre_tcm_detail_usage));
        AppDriver.waitUntil("the herbs", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return AppDriver.text(herbs.getWindow().getDecorView(), "川贝母  10克") != null;
            }
        });

        // drug information: the page of H5 type 11 with the drug's id, the second from the kept address
        west.performItemClick(west.getChildAt(0), 0, 0);
        // Western rows open WebViewActivity with the drug's page under the server base, W1 for the
        // first row.
        Intent page = AppDriver.nextController(detail, WebViewActivity.class).get().getIntent();
        assertEquals(server.base + "/h5/drugs/W1", page.getStringExtra(WebViewActivity.EXTRA_URL));
        west.performItemClick(west.getChildAt(1), 1, 1);
        // The second click is read straight off the detail screen's started-activity queue, since
        // only the intent's URL matters here.
        assertEquals(server.base + "/h5/drugs/W2", shadowOf(detail).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));

        // no order yet: the order buttons say so; buying opens the gathered order of the diagnosis
        detail.findViewById(R.id.pre_prescription_see).performClick();
        // D1001 has no order yet, so the see button only shows this toast.
        assertEquals("未获取到订单号", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.pre_buy).performClick();
        // With no order, buying starts PreBuyGatherActivity with the diagnosis key and
        // OrderBuy.BUY rather than with an order key.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreBuyGatherActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("D1001", buy.getStringExtra(PreBuyGatherActivity.ORDER_KEY));
        assertEquals(OrderBuy.BUY, buy.getSerializableExtra(PreBuyGatherActivity.ORDER_BUY_STATUS));

        // a bought diagnosis opens its orders: delivery (D2001) and pickup (D2002)
        PreDetailActivity bought = detail(main, "D2001");
        // Once the diagnosis is bought, the same button reads as view order.
        assertEquals("查看订单", text(bought, R.id.pre_buy));
        bought.findViewById(R.id.pre_prescription_west_see).performClick();
        Intent visit = shadowOf(bought).getNextStartedActivity();
        assertEquals(PreBuyVisitActivity.class.getName(), visit.getComponent().getClassName());
        // The expected key comes from the app's own API: the current order of D2001's western
        // prescription, a delivery order, which opens PreBuyVisitActivity; D2002's TCM order is a
        // pickup and opens PreBuySinceActivity.
        assertEquals(orderKey("D2001", false), visit.getStringExtra(PreBuyVisitActivity.ORDERKEY));
        PreDetailActivity pickup = detail(main, "D2002");
        pickup.findViewById(R.id.pre_prescription_see).performClick();
        Intent since = shadowOf(pickup).getNextStartedActivity();
        assertEquals(PreBuySinceActivity.class.getName(), since.getComponent().getClassName());
        assertEquals(orderKey("D2002", true), since.getStringExtra(PreBuySinceActivity.ORDERKEY));
    }

    /**
     * Covers the gather screen's price sum, how the decoction switch, the delivery choice and a
     * changed address alter it, and the order the server then received.
     */
    @Test
    public void buyingSumsTheChoicesTakesTheChosenAddressAndCreatesTheOrder() throws Exception {
        // Signing in with an address saves one before the main screen starts, and a second is
        // saved right after; the gather screen first shows the earlier one.
        MainActivity main = start("u-pre2", true);
        address("李四", "13900000002", "解放碑2号");
        PreBuyGatherActivity gather = gather(detail(main, "D1001"));
        // drugs 61.00 + 56.70, decoction 3.00 x 7, delivery 10.00
        assertEquals("¥117.70", text(gather, R.id.pre_gather_order_commodity_total_price));
        assertEquals("¥21.00", text(gather, R.id.pre_order_gather_fried_price));
        assertEquals("¥10.00", text(gather, R.id.pre_gather_express_price));
        assertEquals("148.70", text(gather, R.id.pre_gather_order_price));
        assertEquals("收货人：张三 13800000001", text(gather, R.id.pre_order_gather_consignee_namephone));
        assertEquals("送药上门", text(gather, R.id.pre_gather_order_expressway_price));

        // no decoction, then pickup, then delivery again
        gather.findViewById(R.id.pre_gather_order_fried_switch).performClick();
        // Turning decoction off drops the 21.00: 148.70 - 21.00 = 127.70.
        assertEquals("127.70", text(gather, R.id.pre_gather_order_price));
        gather.findViewById(R.id.pre_gather_order_expressway).performClick();
        choose("自提");
        // Pickup also drops the 10.00 delivery, leaving only the drugs at 117.70, and the address
        // line shows the pharmacy instead of the consignee's address.
        assertEquals("117.70", text(gather, R.id.pre_gather_order_price));
        assertEquals("成都市武侯区人民南路四段1号", text(gather, R.id.pre_gather_order_address));
        gather.findViewById(R.id.pre_gather_order_expressway).performClick();
        choose("送药上门");
        // Back to delivery, the 10.00 returns while decoction stays off, so 127.70 again.
        assertEquals("127.70", text(gather, R.id.pre_gather_order_price));

        // the other address, chosen on the address list
        gather.findViewById(R.id.pre_gather_order_consignee).performClick();
        // The consignee row starts the address list for a result, flagged with byPre; Robolectric
        // does not launch it, so the test builds MyAddressActivity from that same intent.
        Intent pick = shadowOf(gather).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("byPre", false));
        MyAddressActivity list = org.robolectric.Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_address);
        AppDriver.waitUntil("the addresses", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Waits until the list shows three children and the second holds an address view,
                // meaning the saved addresses have loaded; clicking that child picks the second
                // address.
                return lv.getChildCount() == 3 && lv.getChildAt(1).findViewById(R.id.address) != null;
            }
        });
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // Hands the list's result back to the gather screen by hand, as Robolectric does not route
        // results between activities.
        shadowOf(gather).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("收货人：李四 13900000002", text(gather, R.id.pre_order_gather_consignee_namephone));

        // the order as the screen summed it, to the chosen address; online payment asks for the way
        gather.findViewById(R.id.pre_gather_order_buy).performClick();
        // One-slot array so the anonymous Condition can hand the found popup view back to the
        // test.
        final View[] sheet = new View[1];
        AppDriver.waitUntil("the pay ways", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                sheet[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                return AppDriver.text(sheet[0], "支付宝支付") != null;
            }
        });
        assertNotNull(AppDriver.text(sheet[0], "微信支付"));
        ArrayList<View> cancels = new ArrayList<View>();
        sheet[0].findViewsWithText(cancels, "取消", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, cancels.size()); // the screen's own entry, no second one
        JSONObject order = topOrder("D1001");
        // orderMoney is in hundredths: 12770 is the 127.70 the screen showed with decoction off
        // and delivery on.
        assertEquals(12770, order.getInt("orderMoney"));
        assertEquals("李四", order.getJSONObject("receiver").getString("name"));
        Expert expert = expert();
        // Fetches the created order back through the app's client to see how the sum was split
        // between its parts.
        net.fenriza.chengdutkt.entity.PreMergeOrder merged = expert.getPrescriptionOrderBuyAll(order.getString("orderKey")).execute().body();
        assertEquals(0, merged.getMergedOrder().getTcmOrders().get(0).getDecoctionFee().getSupportDecoction());
        // The 10.00 delivery (1000) sits on the TCM order alone and the western order carries 0,
        // so delivery is charged once for the whole order.
        assertEquals(1000, merged.getMergedOrder().getTcmOrders().get(0).getExpressWay().getExpressMoney());
        assertEquals(0, merged.getMergedOrder().getWesternOrders().get(0).getExpressWay().getExpressMoney());
    }

    /**
     * Covers an unpaid delivery order paid online with WeChat and Alipay, neither of which
     * completes payment here, and a pickup order paid at the pharmacy, which goes on to PayResult.
     */
    @Test
    public void payingHandsThePrepayToAlipayAndWechatWhichAnswerUnpaid() throws Exception {
        MainActivity main = start("u-pre3", false);
        // Opens D2006's unpaid delivery order directly, with type 1 as the other delivery-order
        // screens in these tests use.
        PreBuyVisitActivity visit = visit(main, orderKey("D2006", false), 1);
        waitText(visit, R.id.my_order_visit_status, "待支付");
        assertEquals("25.80", text(visit, R.id.my_order_visit_price));
        assertEquals(View.VISIBLE, visit.findViewById(R.id.my_order_visit_bottom2).getVisibility());

        // WeChat: the request goes to the WeChat link, which pays nothing
        visit.findViewById(R.id.my_order_visit_buy).performClick();
        choose("微信支付");
        final String key = orderKey("D2006", false);
        AppDriver.waitUntil("the wechat prepay", new AppDriver.Condition() {
            @Override
            public boolean holds() throws Exception {
                // optString yields an empty string while prepaidWith is absent, so the wait keeps
                // polling instead of throwing.
                return "wxpay".equals(order(key).optString("prepaidWith"));
            }
        });
        // Alipay: the order string goes to PayTask, whose unpaid answer closes the screen with its message
        visit.findViewById(R.id.my_order_visit_buy).performClick();
        choose("支付宝支付");
        // The Alipay answer arrives asynchronously, so the loop idles the main looper every 20 ms
        // until the screen finishes or 30 seconds pass; the assertion after it fails on a timeout.
        for (long end = System.currentTimeMillis() + 30000; !visit.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(visit.isFinishing());
        assertEquals("alipay", order(key).getString("prepaidWith"));
        String shown = ShadowToast.getTextOfLatestToast();
        // Only requires some message other than the success text; the message itself is the
        // failure text, so a wrong one shows up in the report.
        assertTrue(shown, shown != null && !shown.isEmpty() && !"操作成功".equals(shown));
        // The order stays at status 1, the same unpaid state it had before paying.
        assertEquals(1, order(key).getInt("orderStatus"));
        // Drains every intent the visit screen started and checks that none opened PayResult; an
        // intent with no component counts as not PayResult.
        for (Intent started; (started = shadowOf(visit).getNextStartedActivity()) != null; ) {
            assertFalse(PayResult.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }

        // paid at the pharmacy: the order is confirmed and PayResult leads to the order list
        PreBuyGatherActivity gather = gather(detail(main, "D1003"));
        // D1003's gather screen shows 22.50; buying it starts PayResult straight away, with no
        // pay-way sheet.
        assertEquals("22.50", text(gather, R.id.pre_gather_order_price));
        gather.findViewById(R.id.pre_gather_order_buy).performClick();
        PayResult result = AppDriver.next(gather, PayResult.class);
        assertEquals("购买结果", text(result, R.id.titlebar_tv));
        final String pickupKey = topOrder("D1003").getString("orderKey");
        AppDriver.waitUntil("the confirmed order", new AppDriver.Condition() {
            @Override
            public boolean holds() throws Exception {
                // Status 2 is the confirmed state; the wait covers the confirmation finishing
                // after PayResult has opened.
                return order(pickupKey).getInt("orderStatus") == 2;
            }
        });
        result.findViewById(R.id.pay_go_orderlist).performClick();
        assertEquals(PreListAllActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Covers the order list: states on both pages, paging at the bottom, opening each order by
     * kind, the merged order's price and button, paying, and confirming.
     */
    @Test
    public void theOrderListShowsEachStateOpensByKindConfirmsPaysAndPages() throws Exception {
        MainActivity main = start("u-pre4", false);
        // five orders of D1002 (each new one closes the unpaid one before): 11 orders in all
        Expert expert = expert();
        // Each pass creates one western-prescription order for D1002 with expressWay 2, paymentWay
        // 3 and no decoction; the responses are not checked.
        for (int i = 0; i < 5; i++) {
            List<PrescriptionOrderParam> params = new ArrayList<PrescriptionOrderParam>();
            params.add(param("D1002-W", 2, 3, 0));
            expert.getPrescriptionOrderCreat("D1002", "0", params).execute();
        }
        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // Position 2 of the bottom grid is the me tab; idling lets it show before its drug order
        // entry is clicked.
        tabs.performItemClick(tabs.getChildAt(2), 2, tabs.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.gouyaodingdan).performClick();
        PreListAllActivity list = AppDriver.next(main, PreListAllActivity.class);
        // The first page holds 10 orders, so the adapter counts 12 with the header and footer.
        ListView lv = orders(list, 10);
        assertEquals("待支付", status(lv, 0));
        assertEquals("已关闭", status(lv, 1));
        // Rows 0 to 4 are the five new D1002 orders, newest first, so only row 0 is still unpaid;
        // row 5 is the first seeded order.
        assertEquals("待支付", status(lv, 5));
        // paging: the second stop at the bottom asks for page 2
        row(lv, 10);
        // Order 10 resolves to the footer at position 11, now scrolled into sight; the first idle
        // stop there only shows the load-more hint.
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("上拉加载更多", ShadowToast.getTextOfLatestToast());
        // The second idle stop loads page 2, bringing the list to all 11 created and seeded
        // orders.
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        lv = orders(list, 11);
        // newest first: D2006 unpaid, D2005 merged unpaid (at the pharmacy), D2004 closed, D2003 paid,
        // D2002 received (pickup), D2001 shipped
        String[] states = {"待支付", "待支付", "已关闭", "等待发货", "已完成", "配送中"};
        for (int i = 0; i < 6; i++) {
            // Row 5 + i holds the i-th seeded order, so states[i] follows the newest-first list in
            // the comment above.
            assertEquals("row " + (5 + i), states[i], status(lv, 5 + i));
        }
        View merged = row(lv, 6);
        // The merged order's row shows its combined price and offers confirm rather than pay;
        // D2004's closed row hides the button.
        assertEquals("合计：¥24.50", text(merged, R.id.pre_order_list_item_price));
        assertEquals("确认购买", text(merged, R.id.pre_order_list_item_buy));
        assertEquals(View.GONE, row(lv, 7).findViewById(R.id.pre_order_list_item_buy).getVisibility());
        // the merged order's row view, reused by the list for an unpaid order, offers payment again
        View reused = lv.getAdapter().getView(1 + 6, null, lv);
        // Building the unpaid row's view from the merged row's view checks that the adapter
        // rewrites the button text rather than keeping the recycled one.
        assertEquals("去支付", text(lv.getAdapter().getView(1 + 5, reused, lv), R.id.pre_order_list_item_buy));

        // opened by kind
        ListView items = (ListView) row(lv, 10).findViewById(R.id.pre_order_list_item_list);
        // Each order's inner list opens a screen by kind: the last row, D2001's delivery, opens
        // PreBuyVisitActivity and row 9, D2002's pickup, opens PreBuySinceActivity, both for a
        // result.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(PreBuyVisitActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        items = (ListView) row(lv, 9).findViewById(R.id.pre_order_list_item_list);
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(PreBuySinceActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        items = (ListView) row(lv, 6).findViewById(R.id.pre_order_list_item_list);
        assertEquals("中药处方", text(items.getChildAt(0), R.id.pre_order_item_all_item_name));
        // The merged order opens PreBuyMergeActivity with a plain start, so it is read from the
        // ordinary started-activity queue and built here to check its total.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent mergeIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PreBuyMergeActivity.class.getName(), mergeIntent.getComponent().getClassName());
        PreBuyMergeActivity mergeScreen = org.robolectric.Robolectric.buildActivity(PreBuyMergeActivity.class, mergeIntent).setup().get();
        waitText(mergeScreen, R.id.pre_merge_order_price, "24.50");
        assertEquals("确认购买", text(mergeScreen, R.id.pre_merge_order_buy));

        // pay the unpaid one: its pay ways
        row(lv, 5).findViewById(R.id.pre_order_list_item_buy).performClick();
        // Only checks that the pay-way sheet appears, then dismisses it with its cancel entry.
        choose("取消");

        // confirm the one paid at the pharmacy: the list comes again with it being prepared
        row(lv, 6).findViewById(R.id.pre_order_list_item_buy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming asks first; the positive button sends the confirmation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ListView[] again = new ListView[1];
        final PreListAllActivity screen = list;
        AppDriver.waitUntil("the list again", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                again[0] = (ListView) screen.findViewById(R.id.pre_order_list);
                // The list reloads from page 1, so the adapter again counts 12 (10 orders plus
                // header and footer), and row 6, the merged order, now reads as being prepared.
                return again[0].getAdapter().getCount() == 12 && again[0].getChildCount() > 2 && "药品准备中".equals(status(again[0], 6));
            }
        });
    }

    /**
     * Covers the delivery order's receiver, tracking line and money, the pickup order's pharmacy
     * address, dial-out and deletion, and a refused deletion on a shipped diagnosis.
     */
    @Test
    public void oneOrderShowsItsReceiverOrPickupMoneyAndStateAndIsDeletedWhereOffered() throws Exception {
        MainActivity main = start("u-pre5", false);
        PreBuyVisitActivity visit = visit(main, orderKey("D2001", false), 1);
        waitText(visit, R.id.my_order_visit_status, "配送中");
        assertEquals("张三丰 13800001234", text(visit, R.id.my_order_visit_namephone));
        assertEquals("四川省成都市武侯区科华北路65号", text(visit, R.id.my_order_visit_address));
        assertEquals("【成都市】快件已到达武侯营业点，正在派送", text(visit, R.id.my_order_visit_expresscontent));
        assertEquals("28.50", text(visit, R.id.my_order_visit_price));
        // A shipped order hides the first bottom bar, unlike the unpaid order in the paying test,
        // whose second bar shows.
        assertEquals(View.GONE, visit.findViewById(R.id.my_order_visit_bottom1).getVisibility());

        // the received pickup order: pharmacy address, its phone (dialled), money and delete
        Intent intent = PreBuySinceActivity.getinstance(main, orderKey("D2002", true), 2);
        // Started for a result with request code 101; the deletion later is expected to finish the
        // screen with result code 101.
        main.startActivityForResult(intent, 101);
        PreBuySinceActivity since = AppDriver.next(main, PreBuySinceActivity.class);
        waitText(since, R.id.my_order_since_status, "交易完成");
        assertEquals("自取地址：成都市武侯区人民南路四段1号", text(since, R.id.my_order_since_address));
        assertEquals("付款时间：2026-01-03 15:30", text(since, R.id.my_order_since_paytime));
        ListView rows = (ListView) since.findViewById(R.id.my_order_since_list);
        // In the first order row, the second drug line shows 9.00 and the whole row totals 21.00.
        assertEquals("¥9.00", text(((ListView) rows.getChildAt(0).findViewById(R.id.pre_order_item_list)).getChildAt(1), R.id.pre_order_item_item_count));
        assertEquals("21.00", text(rows.getChildAt(0), R.id.pre_order_item_price));
        since.findViewById(R.id.my_order_since_phone).performClick();
        Intent dial = shadowOf(since).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone row opens the dialer with the pharmacy's number rather than placing a call.
        assertEquals("tel:028-85550001", dial.getDataString());
        // Taps the view whose text is the delete label.
        AppDriver.tap(since, "删除订单");
        AppDriver.waitUntil("the deletion", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return since.isFinishing();
            }
        });
        assertEquals(101, shadowOf(since).getResultCode());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // topOrder gives null once D2002 has no current order left on the server.
        assertTrue(topOrder("D2002") == null);

        // the gathered orders of a shipped diagnosis are not deleted
        PreBuyGatherActivity gather = AppDriver.next(clickBuy(detail(main, "D2001")), PreBuyGatherActivity.class);
        waitText(gather, R.id.pre_gather_order_price, "28.50");
        assertEquals("交易完成", text(gather, R.id.pre_gather_order_pay_status_text));
        gather.findViewById(R.id.pre_gather_order_bought_delete).performClick();
        waitToast("订单当前状态不能删除");
        // The refusal is only a toast; the screen stays open.
        assertFalse(gather.isFinishing());
    }

    /**
     * Covers the logistics screen opened from a shipped order's tracking line: carrier, waybill
     * number, state and the three timeline entries.
     */
    @Test
    public void logisticsShowTheCompanyNumberStateAndTimeline() throws Exception {
        MainActivity main = start("u-pre6", false);
        PreBuyVisitActivity visit = visit(main, orderKey("D2001", false), 1);
        waitText(visit, R.id.my_order_visit_status, "配送中");
        visit.findViewById(R.id.my_order_visit_expresscontent_ll).performClick();
        PreLogInfoActivity info = AppDriver.next(visit, PreLogInfoActivity.class);
        waitText(info, R.id.preloginfo_status, "运输中");
        assertEquals("承运公司：顺丰速运", text(info, R.id.preloginfo_carrier));
        assertEquals("运单编号：SF1234567890", text(info, R.id.preloginfo_no));
        ListView timeline = (ListView) info.findViewById(R.id.preloginfo_list);
        assertEquals(3, timeline.getAdapter().getCount());
        // Row views come straight from the adapter, position 0 the newest entry and 2 the first,
        // so the check does not depend on what the list has laid out.
        View now = timeline.getAdapter().getView(0, null, timeline), first = timeline.getAdapter().getView(2, null, timeline);
        assertEquals("【成都市】快件已到达武侯营业点，正在派送", text(now, R.id.preloginfo_item_status));
        assertEquals(View.VISIBLE, now.findViewById(R.id.preloginfo_item_doing).getVisibility());
        assertEquals("城南中心药房已发货", text(first, R.id.preloginfo_item_status));
        assertEquals("2026-01-05 16:05", text(first, R.id.preloginfo_item_time));
        // The newest entry is marked in progress and the earliest as done.
        assertEquals(View.VISIBLE, first.findViewById(R.id.preloginfo_item_done).getVisibility());
    }

    // ---- helpers

    private MainActivity start(String user, boolean withAddress) throws Exception {
        // Keeps the session token for address; the main screen starts only after the optional
        // address is saved.
        token = AppDriver.signIn(server, user);
        if (withAddress) {
            address("张三", "13800000001", "临园路1号");
        }
        return AppDriver.startMain();
    }

    private void address(String name, String phone, String street) throws Exception {
        // Saves an address under the current token with a fixed province, city, area and zip, so
        // only name, phone and street vary.
        server.call("/myaddress/save.json", new JSONObject().put("contactName", name).put("contactTelephone", phone)
                .put("provinceName", "四川省").put("cityName", "成都市").put("areaName", "武侯区").put("street", street)
                .put("zipCode", "610000"), token);
    }

    static Expert expert() {
        // The same Expert client the screens use, so these requests reach the same server as the
        // app's own.
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent().getExpertImpl();
    }

    static PrescriptionOrderParam param(String prescription, int expressWay, int paymentWay, int decoction) {
        // Builds one order line for a prescription key; the ints pass unchanged to the setters.
        PrescriptionOrderParam p = new PrescriptionOrderParam();
        p.setPrescriptionKey(prescription);
        p.setExpressWay(expressWay);
        p.setPaymentWay(paymentWay);
        p.setIsDecoction(decoction);
        return p;
    }

    /** The diagnosis's screen, opened from the home page's my/drugorder link, once it shows. */
    private PreDetailActivity detail(MainActivity main, String diagnosisKey) throws Exception {
        // Finds MainActivity's WebView; a true return from shouldOverrideUrlLoading means the
        // app's WebViewClient handled the drugorder link itself and started PreDetailActivity.
        WebView web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base + "/h5/my/drugorder/" + diagnosisKey));
        final PreDetailActivity detail = AppDriver.next(main, PreDetailActivity.class);
        AppDriver.waitUntil("the diagnosis", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The patient line stays empty until the diagnosis has loaded.
                return text(detail, R.id.pre_patient_info).length() > 0;
            }
        });
        return detail;
    }

    private static Activity clickBuy(PreDetailActivity detail) {
        // Returns the same activity so that the caller can pass it on to AppDriver.next.
        detail.findViewById(R.id.pre_buy).performClick();
        return detail;
    }

    private static PreBuyGatherActivity gather(PreDetailActivity detail) throws Exception {
        // Waits for a non-empty total, which appears once the order to buy has been summed.
        final PreBuyGatherActivity gather = AppDriver.next(clickBuy(detail), PreBuyGatherActivity.class);
        AppDriver.waitUntil("the order to buy", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return text(gather, R.id.pre_gather_order_price).length() > 0;
            }
        });
        return gather;
    }

    private static PreBuyVisitActivity visit(MainActivity main, String orderKey, int type) throws Exception {
        // Uses the screen's own intent factory with the given order key and type, then picks up
        // the started screen from MainActivity.
        main.startActivity(PreBuyVisitActivity.getinstance(main, orderKey, type));
        return AppDriver.next(main, PreBuyVisitActivity.class);
    }

    /** Taps the entry of the latest bottom sheet. */
    private static void choose(final String label) throws Exception {
        // Waits until the latest popup is showing and holds a view with the label, so a stale or
        // dismissed sheet is not used.
        final View[] found = new View[1];
        AppDriver.waitUntil(label, new AppDriver.Condition() {
            @Override
            public boolean holds() {
                android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                found[0] = popup == null || !popup.isShowing() ? null : AppDriver.text(popup.getContentView(), label);
                return found[0] != null;
            }
        });
        // The content view must be a ListView whose children are TextViews; every matching row is
        // clicked, so a label listed twice is clicked twice.
        ListView sheet = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (label.equals(((TextView) sheet.getChildAt(i)).getText().toString())) {
                sheet.performItemClick(sheet.getChildAt(i), i, i);
            }
        }
        // Runs what the click posted to the main looper before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView rows(Activity a, int id, final int count) throws Exception {
        final ListView lv = (ListView) a.findViewById(id);
        AppDriver.waitUntil(count + " rows", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Counts laid-out children, not adapter items, so it waits until the rows are on
                // screen.
                return lv.getChildCount() == count;
            }
        });
        return lv;
    }

    /** The order list once it shows count orders (with its header and footer). */
    private static ListView orders(final Activity list, final int count) throws Exception {
        final ListView lv = (ListView) list.findViewById(R.id.pre_order_list);
        AppDriver.waitUntil(count + " orders", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // count + 2 covers the header and footer; it also requires laid-out rows beyond
                // those two before returning.
                return lv.getAdapter() != null && lv.getAdapter().getCount() == count + 2 && lv.getChildCount() > 2;
            }
        });
        return lv;
    }

    /** The row of the order-th order, scrolled into sight. */
    private static View row(ListView lv, int order) {
        // Order n sits at adapter position n + 1 behind the header; a position outside the visible
        // range is selected and the looper idled 50 ms so the list lays it out.
        if (order + 1 < lv.getFirstVisiblePosition() || order + 1 > lv.getLastVisiblePosition()) {
            lv.setSelection(order + 1);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Converts the position to a child index: with position 4 first visible, order 6 at
        // position 7 is child 3.
        return lv.getChildAt(order + 1 - lv.getFirstVisiblePosition());
    }

    private static String status(ListView lv, int order) {
        // Reads the pay-state label of that order's row, scrolling to it if needed.
        return text(row(lv, order), R.id.pre_order_list_item_pay_status);
    }

    private static String text(Activity a, int id) {
        // Both text helpers cast the found view to TextView and return its current text.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity a, final int id, final String expected) throws Exception {
        AppDriver.waitUntil(expected, new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Polls until the view's text equals expected exactly; the expected text also
                // names the wait.
                return expected.equals(text(a, id));
            }
        });
    }

    static void waitToast(final String expected) throws Exception {
        AppDriver.waitUntil(expected, new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Passes once any toast since the last reset showed this text, not only the latest
                // one.
                return ShadowToast.showedToast(expected);
            }
        });
    }

    /** The key of the diagnosis's current order of the TCM or the western prescription. */
    static String orderKey(String diagnosisKey, boolean tcm) throws Exception {
        // Reads the diagnosis detail through the app's client and takes the drugOrderKey of the
        // first TCM or western prescription.
        net.fenriza.chengdutkt.entity.PreDetail.DiagnosisDetailDOBean d = expert().getPrescriptionDetail(diagnosisKey).execute().body().getDiagnosisDetailDO();
        return tcm ? d.getTcmPrescriptions().get(0).getDrugOrderKey() : d.getWesternPrescriptions().get(0).getDrugOrderKey();
    }

    /** The order as the stand-in keeps it (for the signed-in user). */
    static JSONObject order(String key) throws Exception {
        // Read from PrescriptionRoutes directly, keyed by the signed-in user's id, bypassing the
        // app's network layer.
        return standin.PrescriptionRoutes.order(userId(), key);
    }

    /** The diagnosis's newest order that no other order holds, or null. */
    static JSONObject topOrder(String diagnosisKey) throws Exception {
        return standin.PrescriptionRoutes.topOrder(userId(), diagnosisKey);
    }

    private static String userId() {
        // The user id the app stored in its preferences at sign-in.
        return net.fenriza.chengdutkt.utils.SharedPreferenceUtils.getUserId(RuntimeEnvironment.getApplication());
    }
}
