/*
 * Checks the server-side rules behind prescription buying through the app's Expert client, plus
 * the screens that show them. Amounts are compared in cents: the gather screen shows 41.60 for the
 * order the first test prices at 4160. Orders are created with create(), read back through
 * PrescriptionTest helpers, and every refusal is checked by refused(), which expects the call to
 * throw OperationFailedException carrying the server's message. The tests cover prices with and
 * without decoction and delivery, orders without an address, which actions each order state
 * allows, and diagnoses that can't be bought.
 */
package net.fenriza.chengdutkt.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.talvetor.utils.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.prescription.buygather.PreBuyGatherActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import standin.ApiServer;

/** The rules the prescription jobs rest on — money, the address, and what each state allows. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionRulesTest {
    /**
     * Started before each test; signIn binds the app and PrescriptionTest.expert() to it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    @Test
    public void moneyIsSummedFromDrugsWithAndWithoutDecoctionAndExpressFees() throws Exception {
        String token = AppDriver.signIn(server, "u-rule1");
        // The user's only address, saved straight on the server, is the one getdefault returns
        // below.
        server.call("/myaddress/save.json", new JSONObject().put("contactName", "王五").put("contactTelephone", "13700000003")
                .put("street", "春熙路3号"), token);
        String address = String.valueOf(server.call("/myaddress/getdefault.json", new JSONObject(), token).getLong("addressId"));
        Expert expert = PrescriptionTest.expert();
        // western only: 2 x 15.80, delivery 10.00 or pickup
        assertEquals(4160, create("D1002", address, PrescriptionTest.param("D1002-W", 1, 1, 0)).getInt("orderMoney"));
        assertEquals(3160, create("D1002", "0", PrescriptionTest.param("D1002-W", 2, 3, 0)).getInt("orderMoney"));
        // western and TCM: 61.00 + 7 doses of 8.10, decoction 7 x 3.00, delivery charged once
        JSONObject merged = create("D1001", address, PrescriptionTest.param("D1001-T", 1, 1, 1), PrescriptionTest.param("D1001-W", 1, 1, 1));
        assertEquals(14870, merged.getInt("orderMoney"));
        // The merged order's parts show where each fee lands: the TCM part carries the decoction
        // and the delivery.
        net.fenriza.chengdutkt.entity.PreMergeOrder.MergedOrderBean detail = expert.getPrescriptionOrderBuyAll(merged.getString("orderKey")).execute().body().getMergedOrder();
        // 56.70 for the doses, 21.00 decoction and 10.00 delivery give 87.70 on the TCM part,
        // leaving 61.00 on the western part.
        assertEquals(8770, detail.getTcmOrders().get(0).getOrderMoney());
        assertEquals(2100, detail.getTcmOrders().get(0).getDecoctionFee().getPerDoseDecoctionMoney() * detail.getTcmOrders().get(0).getDoseCount());
        assertEquals(6100, detail.getWesternOrders().get(0).getOrderMoney());
        // Without decoction or delivery only the drugs remain: 61.00 + 56.70 = 117.70.
        assertEquals(11770, create("D1001", "0", PrescriptionTest.param("D1001-T", 2, 1, 0), PrescriptionTest.param("D1001-W", 2, 1, 0)).getInt("orderMoney"));
        // the earlier unpaid order is closed by the new one
        assertEquals(5, PrescriptionTest.order(merged.getString("orderKey")).getInt("orderStatus"));
        // a pharmacy without decoction or delivery refuses them
        refused("该药房不提供代煎", expert.getPrescriptionOrderCreat("D1003", "0", params(PrescriptionTest.param("D1003-T", 2, 3, 1))));
        refused("药房不支持该配送方式", expert.getPrescriptionOrderCreat("D1003", address, params(PrescriptionTest.param("D1003-T", 1, 3, 0))));
        // The same pharmacy accepts pickup without decoction and prices it at 22.50.
        assertEquals(2250, create("D1003", "0", PrescriptionTest.param("D1003-T", 2, 3, 0)).getInt("orderMoney"));
        // D1001 has both a TCM and a western prescription, so an order naming only the western one
        // is refused.
        refused("请选择全部处方", expert.getPrescriptionOrderCreat("D1001", address, params(PrescriptionTest.param("D1001-W", 1, 1, 0))));
    }

    @Test
    public void anOrderWithoutAnAddressIsRefusedUnlessItIsPickedUp() throws Exception {
        AppDriver.signIn(server, "u-rule2");
        MainActivity main = AppDriver.startMain();
        WebView web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
        // Passing the URL to the WebView's client makes the app open the native prescription
        // detail for D1002.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base + "/h5/my/drugorder/D1002");
        final PreDetailActivity detail = AppDriver.next(main, PreDetailActivity.class);
        AppDriver.waitUntil("the diagnosis", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return detail.findViewById(R.id.pre_buy).getVisibility() == View.VISIBLE
                        && ((android.widget.TextView) detail.findViewById(R.id.pre_patient_info)).getText().length() > 0;
            }
        });
        detail.findViewById(R.id.pre_buy).performClick();
        final PreBuyGatherActivity gather = AppDriver.next(detail, PreBuyGatherActivity.class);
        // This user has no address, so the gather screen warns at once.
        PrescriptionTest.waitToast("请先添加收货地址");
        AppDriver.waitUntil("the order to buy", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return "41.60".equals(((android.widget.TextView) gather.findViewById(R.id.pre_gather_order_price)).getText().toString());
            }
        });
        gather.findViewById(R.id.pre_gather_order_buy).performClick();
        PrescriptionTest.waitToast("请选择收货地址");
        // The refused buy created no order for D1002.
        assertNull(PrescriptionTest.topOrder("D1002"));
        // another user's or an unknown address is no address either
        refused("收货地址不存在", PrescriptionTest.expert().getPrescriptionOrderCreat("D1002", "99999", params(PrescriptionTest.param("D1002-W", 1, 1, 0))));
        // picked up, it needs none
        AppDriver.tap(gather, "送药上门");
        AppDriver.waitUntil("the sheet", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        android.widget.ListView sheet = (android.widget.ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // Item 1 of the sheet is the choice that gives the pickup order checked below.
        sheet.performItemClick(sheet.getChildAt(1), 1, 1);
        gather.findViewById(R.id.pre_gather_order_buy).performClick();
        AppDriver.waitUntil("the pickup order", new AppDriver.Condition() {
            @Override
            public boolean holds() throws Exception {
                return PrescriptionTest.topOrder("D1002") != null;
            }
        });
        JSONObject order = PrescriptionTest.topOrder("D1002");
        // Pickup drops the 10.00 delivery fee, 41.60 becomes 31.60, and the order is stored with
        // expressWay 2 and no receiver.
        assertEquals(3160, order.getInt("orderMoney"));
        assertEquals(2, order.getInt("expressWay"));
        assertNull(order.optJSONObject("receiver"));
    }

    @Test
    public void confirmDeleteAndPaymentAreAllowedOrRefusedByState() throws Exception {
        AppDriver.signIn(server, "u-rule3");
        Expert expert = PrescriptionTest.expert();
        // Each key names an order in a distinct state, keyed by the diagnosis it belongs to; the
        // variable names say which state each test expects.
        String shipped = PrescriptionTest.orderKey("D2001", false), paid = PrescriptionTest.orderKey("D2003", false);
        String unpaid = PrescriptionTest.orderKey("D2006", false), merged = PrescriptionTest.topOrder("D2005").getString("orderKey");
        String closed = PrescriptionTest.topOrder("D2004").getString("orderKey");

        // confirm: a shipped order is received, an order paid at the pharmacy is taken on; nothing else
        refused("订单当前状态不能确认", expert.getPrescriptionOrderConfirm(paid));
        refused("订单当前状态不能确认", expert.getPrescriptionOrderConfirm(unpaid));
        refused("订单当前状态不能确认", expert.getPrescriptionOrderConfirm(closed));
        // Confirming the shipped order moves it to status 4 and its express record to 已签收 with 4
        // entries.
        expert.getPrescriptionOrderConfirm(shipped).execute();
        assertEquals(4, PrescriptionTest.order(shipped).getInt("orderStatus"));
        net.fenriza.chengdutkt.entity.PreLogInfoEntity express = expert.getPrescriptionLogInfo(shipped).execute().body();
        assertEquals("已签收", express.getExpressStatusText());
        assertEquals(4, express.getItems().size());
        // Confirming one merged order sets both it and its other part to status 2, and a second
        // confirm is refused.
        expert.getPrescriptionOrderConfirm(merged).execute();
        assertEquals(2, PrescriptionTest.order(merged).getInt("orderStatus"));
        assertEquals(2, PrescriptionTest.order(PrescriptionTest.orderKey("D2005", true)).getInt("orderStatus"));
        refused("订单当前状态不能确认", expert.getPrescriptionOrderConfirm(merged));

        // delete: only received or closed orders
        refused("订单当前状态不能删除", expert.getPrescriptionDeleteOrder(paid));
        refused("订单当前状态不能删除", expert.getPrescriptionDeleteOrder(unpaid));
        refused("订单当前状态不能删除", expert.deletePrescriptionOrderGather("D2003"));
        // The shipped order is deletable only because the confirm above already moved it on.
        expert.getPrescriptionDeleteOrder(shipped).execute();
        expert.getPrescriptionDeleteOrder(closed).execute();
        assertNull(PrescriptionTest.order(closed));
        // A second delete of the same key finds no order.
        refused("订单不存在", expert.getPrescriptionDeleteOrder(shipped));
        expert.deletePrescriptionOrderGather("D2002").execute();
        assertNull(PrescriptionTest.topOrder("D2002"));
        // Deleting D2002's orders also resets the diagnosis's buy status to 0.
        assertEquals(0, expert.getPrescriptionDetail("D2002").execute().body().getDiagnosisDetailDO().getBuyDrugStatus());

        // pay: only unpaid orders paid online; express only once shipped
        refused("订单无需支付", expert.getPayInfo(paid, 1));
        refused("订单尚未发货", expert.getPrescriptionLogInfo(unpaid));
        // An order placed at D1003 for pickup, which the test expects to be paid at the pharmacy.
        String atPharmacy = PrescriptionTest.expert().getPrescriptionOrderCreat("D1003", "0", params(PrescriptionTest.param("D1003-T", 2, 3, 0)))
                .execute().body().getOrderKey();
        refused("该订单到店付款，无需在线支付", expert.getPayInfo(atPharmacy, 1));
        // An unpaid online order gets a prepay id, and an unknown prepay id is refused at the pay
        // step.
        assertNotNull(expert.getPayInfo(unpaid, 1).execute().body().getPrePayId());
        refused("支付单无效", expert.getPay("PP-none", "alipay"));
    }

    @Test
    public void expiredAndRefusedPrescriptionsOfferNoBuying() throws Exception {
        AppDriver.signIn(server, "u-rule4");
        MainActivity main = AppDriver.startMain();
        WebView web = AppDriver.find(main.getWindow().getDecorView(), WebView.class);
        String[] keys = {"D1004", "D1005"};
        for (String key : keys) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base + "/h5/my/drugorder/" + key);
            final PreDetailActivity detail = AppDriver.next(main, PreDetailActivity.class);
            AppDriver.waitUntil("the diagnosis", new AppDriver.Condition() {
                @Override
                public boolean holds() {
                    return detail.findViewById(R.id.pre_buy).getVisibility() == View.GONE;
                }
            });
            // The first argument names the key in a failed assert. D1004 shows only the timeout
            // notice and D1005 only the western tip.
            assertEquals(key, "D1004".equals(key) ? View.VISIBLE : View.GONE, detail.findViewById(R.id.pre_timeout).getVisibility());
            assertEquals(key, "D1005".equals(key) ? View.VISIBLE : View.GONE, detail.findViewById(R.id.pre_west_tip).getVisibility());
        }
        Expert expert = PrescriptionTest.expert();
        // The server refuses buying with a message for each case: expired, not approved or already
        // bought.
        refused("处方已过期", expert.getPrescriptionDetail2Buy("D1004"));
        refused("处方审核未通过", expert.getPrescriptionDetail2Buy("D1005"));
        refused("处方药品已购买", expert.getPrescriptionDetail2Buy("D2003"));
        refused("处方审核未通过", expert.getPrescriptionOrderCreat("D1005", "0", params(PrescriptionTest.param("D1005-W", 2, 1, 0))));
        refused("诊断不存在", expert.getPrescriptionDetail("D9999"));
        // an unpaid order may be bought again
        assertEquals(1, expert.getPrescriptionDetail("D2006").execute().body().getDiagnosisDetailDO().getBuyDrugStatus());
        assertNotNull(expert.getPrescriptionDetail2Buy("D2006").execute().body().getDiagnosisDetailBuyDO());
    }

    /**
     * Copies the varargs into a list in the order given, for the order-creating calls.
     */
    private static List<PrescriptionOrderParam> params(PrescriptionOrderParam... each) {
        List<PrescriptionOrderParam> list = new ArrayList<PrescriptionOrderParam>();
        for (PrescriptionOrderParam p : each) {
            list.add(p);
        }
        return list;
    }

    /** Creates the order through the app's client and returns it as the stand-in keeps it. */
    private static JSONObject create(String diagnosisKey, String addressId, PrescriptionOrderParam... each) throws Exception {
        // execute() either returns the created order's key or throws, which would fail the test
        // here.
        String key = PrescriptionTest.expert().getPrescriptionOrderCreat(diagnosisKey, addressId, params(each)).execute().body().getOrderKey();
        return PrescriptionTest.order(key);
    }

    private static void refused(String message, Call<?> call) throws Exception {
        // A refusal surfaces from execute() as OperationFailedException with the server's message.
        // A normal return fails the test, and the AssertionError from fail isn't caught here.
        try {
            call.execute();
            fail("not refused: " + message);
        } catch (OperationFailedException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
