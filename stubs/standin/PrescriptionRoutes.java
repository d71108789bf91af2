/*
 * Stands in for the API server's prescriptions and drug orders (/diagnosis/*.json, /drugorder/*.json)
 * and its payment entry (/newpay/payinfo.json, /newpay/prepay.json). Diagnoses with their western and
 * TCM prescriptions, drugs with prices, pharmacies with their express ways, pickup addresses and
 * decoction fees come from stubs/data/prescription-seed.json. Each signed-in user gets the seed's
 * orders (one per state) when first seen; orders made by /drugorder/create.json are summed from the
 * drug prices, the express fee (once per order of a diagnosis) and the decoction fee. States: 1
 * unpaid, 2 paid, 3 shipped, 4 received, 5 closed. Payment never completes here: prepay hands out the
 * payment request and the billing services answer unpaid.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the prescription and drug order calls from seed data, keeping each user's orders in
 * memory.
 */
public class PrescriptionRoutes implements ApiServer.Routes {

    private static final int UNPAID = 1, PAID = 2, SHIPPED = 3, RECEIVED = 4, CLOSED = 5;
    private static final int DELIVERY = 1, PICKUP = 2, ONLINE = 1;

    /** userId -> that user's orders by orderKey, in the order they were made (the tests read them too). */
    private static final Map<String, Map<String, JSONObject>> orders = new ConcurrentHashMap<String, Map<String, JSONObject>>();
    /** prePayId -> orderKey */
    private static final Map<String, String> prepays = new ConcurrentHashMap<String, String>();
    private static final AtomicLong nextId = new AtomicLong(10000001);
    private static JSONObject seed;
    private ApiServer server;

    @Override
    public void install(final ApiServer server) throws IOException, JSONException {
        this.server = server;
        seed = ApiServer.seed("prescription-seed.json");
        String[] paths = {"/diagnosis/detail.json", "/diagnosis/buy/detail.json", "/drugorder/create.json",
                "/drugorder/list.json", "/drugorder/tcmdetail.json", "/drugorder/westernddetail.json",
                "/drugorder/mergeddetail.json", "/drugorder/gatherDetail.json", "/drugorder/confirm.json",
                "/drugorder/delete.json", "/drugorder/batchDelete.json", "/drugorder/expressinfo.json",
                "/newpay/payinfo.json", "/newpay/prepay.json"};
        for (final String path : paths) {
            server.register(path, new ApiServer.Route() {
                @Override
                public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                    String userId = server.user(token);
                    Map<String, JSONObject> mine = of(userId);
                    synchronized (mine) {
                        return PrescriptionRoutes.this.answer(path, body, token, mine);
                    }
                }
            });
        }
    }

    private JSONObject answer(String path, JSONObject body, String token, Map<String, JSONObject> mine)
            throws ApiServer.Failure, JSONException {
        if (path.startsWith("/diagnosis/")) {
            JSONObject d = diagnosis(body.optString("diagnosisKey"));
            return path.equals("/diagnosis/detail.json") ? new JSONObject().put("diagnosisDetailDO", detail(d, mine))
                    : new JSONObject().put("diagnosisDetailBuyDO", buyDetail(d, mine));
        }
        if (path.equals("/drugorder/create.json")) {
            JSONObject receiver = null;
            String addressId = body.optString("shippingAddressId");
            if (!addressId.isEmpty() && !"0".equals(addressId)) {
                try {
                    JSONObject a = server.call("/myaddress/getbyid.json", new JSONObject().put("addressId", Long.parseLong(addressId)), token);
                    receiver = new JSONObject().put("name", a.optString("contactName")).put("phone", a.optString("contactTelephone"))
                            .put("province", a.optString("provinceName")).put("city", a.optString("cityName"))
                            .put("area", a.optString("areaName")).put("street", a.optString("street"));
                } catch (ApiServer.Failure | NumberFormatException e) {
                    throw new ApiServer.Failure(1, 1, "收货地址不存在");
                }
            }
            String key = create(mine, diagnosis(body.optString("diagnosisKey")), body.getJSONArray("orderParams"), receiver, now());
            return new JSONObject().put("orderKey", key);
        }
        if (path.equals("/drugorder/list.json")) {
            List<JSONObject> top = new ArrayList<JSONObject>();
            for (JSONObject o : mine.values()) {
                if (!o.has("parent")) {
                    top.add(0, o);
                }
            }
            int size = Math.max(1, body.optInt("pageSize", 10)), page = Math.max(1, body.optInt("pageNo", 1));
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(top.size(), page * size); i++) {
                items.put(listItem(top.get(i), mine));
            }
            return new JSONObject().put("pageCount", (top.size() + size - 1) / size).put("items", items);
        }
        if (path.equals("/drugorder/gatherDetail.json") || path.equals("/drugorder/batchDelete.json")) {
            String diagnosisKey = body.optString("diagnosisKey");
            List<JSONObject> current = current(mine, diagnosisKey, null);
            if (current.isEmpty()) {
                throw new ApiServer.Failure(1, 1, "该处方没有订单");
            }
            if (path.equals("/drugorder/gatherDetail.json")) {
                return new JSONObject().put("gatherDetailDO", gather(diagnosisKey, current));
            }
            for (JSONObject o : current) {
                checkDeletable(o);
            }
            for (JSONObject o : current) {
                delete(mine, o);
            }
            return new JSONObject();
        }
        if (path.equals("/newpay/prepay.json")) {
            String orderKey = prepays.get(body.optString("prePayId"));
            JSONObject o = orderKey == null ? null : mine.get(orderKey);
            if (o == null || o.getInt("orderStatus") != UNPAID) {
                throw new ApiServer.Failure(1, 1, "支付单无效");
            }
            return prepay(o, body.optString("prePayId"), body.optString("payWay"));
        }
        JSONObject o = order(mine, body.optString("orderKey"), path.equals("/drugorder/expressinfo.json"));
        int status = o.getInt("orderStatus");
        if (path.equals("/drugorder/westernddetail.json") || path.equals("/drugorder/tcmdetail.json")) {
            String kind = path.equals("/drugorder/tcmdetail.json") ? "tcm" : "west";
            if (!kind.equals(o.getString("kind"))) {
                throw new ApiServer.Failure(1, 1, "订单类型不符");
            }
            return new JSONObject().put(kind.equals("tcm") ? "tcmOrder" : "westernOrder", render(o, mine));
        }
        if (path.equals("/drugorder/mergeddetail.json")) {
            if (!"merge".equals(o.getString("kind"))) {
                throw new ApiServer.Failure(1, 1, "订单类型不符");
            }
            return new JSONObject().put("mergedOrder", render(o, mine));
        }
        if (path.equals("/drugorder/confirm.json")) {
            // an order paid at the pharmacy is confirmed unpaid; a shipped order is confirmed as received
            if (status == UNPAID && !online(o, mine)) {
                setStatus(o, mine, PAID, null);
            } else if (status == SHIPPED) {
                setStatus(o, mine, RECEIVED, null);
                for (JSONObject e : withExpress(o, mine)) {
                    e.getJSONObject("express").getJSONArray("items").put(new JSONArray().put("已签收，感谢使用" + seed.getJSONObject("pharmacies")
                            .getJSONObject(e.getString("pharmacy")).getString("expressName")).put(now()));
                }
            } else {
                throw new ApiServer.Failure(1, 1, "订单当前状态不能确认");
            }
            return new JSONObject();
        }
        if (path.equals("/drugorder/delete.json")) {
            checkDeletable(o);
            delete(mine, o);
            return new JSONObject();
        }
        if (path.equals("/drugorder/expressinfo.json")) {
            List<JSONObject> shipped = withExpress(o, mine);
            if (shipped.isEmpty()) {
                throw new ApiServer.Failure(1, 1, "订单尚未发货");
            }
            JSONObject e = shipped.get(0);
            JSONArray steps = e.getJSONObject("express").getJSONArray("items");
            JSONArray items = new JSONArray();
            for (int i = steps.length() - 1; i >= 0; i--) {
                items.put(new JSONObject().put("context", steps.getJSONArray(i).getString(0)).put("receiptTime", steps.getJSONArray(i).getString(1)));
            }
            return new JSONObject().put("expressName", seed.getJSONObject("pharmacies").getJSONObject(e.getString("pharmacy")).getString("expressName"))
                    .put("expressNo", e.getJSONObject("express").getString("no"))
                    .put("expressStatusText", e.getInt("orderStatus") == SHIPPED ? "运输中" : "已签收").put("items", items);
        }
        // /newpay/payinfo.json
        if (status != UNPAID || !online(o, mine)) {
            throw new ApiServer.Failure(1, 1, status == UNPAID ? "该订单到店付款，无需在线支付" : "订单无需支付");
        }
        String prePayId = "PP" + nextId.getAndIncrement();
        prepays.put(prePayId, o.getString("orderKey"));
        return new JSONObject().put("payWays", new JSONArray().put("alipay").put("wxpay")).put("prePayId", prePayId);
    }

    /** The user's order as kept here, or null. */
    public static JSONObject order(String userId, String orderKey) {
        Map<String, JSONObject> mine = orders.get(userId);
        return mine == null ? null : mine.get(orderKey);
    }

    /** The user's newest order of the diagnosis that no other order holds, or null. */
    public static JSONObject topOrder(String userId, String diagnosisKey) throws JSONException {
        Map<String, JSONObject> mine = orders.get(userId);
        JSONObject top = null;
        for (JSONObject o : mine == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(mine.values())) {
            if (diagnosisKey.equals(o.getString("diagnosisKey")) && !o.has("parent")) {
                top = o;
            }
        }
        return top;
    }

    /** The user's orders, starting with the seed's orders in their states. */
    private static Map<String, JSONObject> of(String userId) throws JSONException {
        Map<String, JSONObject> mine = orders.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<String, JSONObject>();
            JSONArray list = seed.getJSONArray("orders");
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                JSONArray params = new JSONArray();
                for (JSONObject[] p : prescriptions(findDiagnosis(s.getString("diagnosis")))) {
                    params.put(new JSONObject().put("prescriptionKey", p[0].getString("key")).put("expressWay", s.getInt("expressWay"))
                            .put("paymentWay", s.getInt("paymentWay")).put("isDecoction", s.getInt("isDecoction")));
                }
                JSONObject receiver = s.getInt("expressWay") == DELIVERY ? seed.getJSONObject("receiver") : null;
                try {
                    String key = create(mine, findDiagnosis(s.getString("diagnosis")), params, receiver, s.getString("time"));
                    JSONObject o = mine.get(key);
                    setStatus(o, mine, s.getInt("status"), s.optString("payTime", null));
                    for (JSONObject each : parts(o, mine)) {
                        each.put("orderCloseReason", s.optString("closeReason", null));
                        if (s.has("express")) {
                            each.put("express", new JSONObject(s.getJSONObject("express").toString()));
                        }
                    }
                } catch (ApiServer.Failure f) {
                    throw new IllegalStateException(f.getMessage());
                }
            }
            orders.putIfAbsent(userId, mine);
            mine = orders.get(userId);
        }
        return mine;
    }

    /**
     * Makes one order per prescription of the diagnosis, and a merged order over them when the
     * diagnosis has both kinds. An earlier unpaid order of the same prescriptions is closed.
     */
    private static String create(Map<String, JSONObject> mine, JSONObject d, JSONArray params, JSONObject receiver, String time)
            throws ApiServer.Failure, JSONException {
        if (!whyNotBuyable(d).isEmpty()) {
            throw new ApiServer.Failure(1, 1, whyNotBuyable(d));
        }
        List<JSONObject[]> all = prescriptions(d);
        if (params.length() != all.size()) {
            throw new ApiServer.Failure(1, 1, "请选择全部处方");
        }
        List<JSONObject> made = new ArrayList<JSONObject>();
        boolean expressCharged = false;
        for (int i = 0; i < params.length(); i++) {
            JSONObject p = params.getJSONObject(i);
            JSONObject[] presc = null;
            for (JSONObject[] each : all) {
                if (each[0].getString("key").equals(p.optString("prescriptionKey"))) {
                    presc = each;
                }
            }
            if (presc == null) {
                throw new ApiServer.Failure(1, 1, "处方不存在");
            }
            for (JSONObject old : current(mine, d.getString("key"), presc[0].getString("key"))) {
                if (old.getInt("orderStatus") != UNPAID) {
                    throw new ApiServer.Failure(1, 1, "处方药品已购买");
                }
            }
            JSONObject pharmacy = seed.getJSONObject("pharmacies").getJSONObject(presc[0].getString("pharmacy"));
            JSONObject way = way(pharmacy, p.optInt("expressWay"));
            if (way == null) {
                throw new ApiServer.Failure(1, 1, "药房不支持该配送方式");
            }
            JSONArray payments = way.getJSONArray("payments");
            int payment = p.optInt("paymentWay");
            boolean offered = false;
            for (int j = 0; j < payments.length(); j++) {
                offered |= payments.getInt(j) == payment;
            }
            if (!offered && payment != 0) {
                throw new ApiServer.Failure(1, 1, "药房不支持该支付方式");
            }
            if (way.getInt("id") == DELIVERY && receiver == null) {
                throw new ApiServer.Failure(1, 1, "请选择收货地址");
            }
            boolean tcm = presc[1] != null;
            boolean decoction = tcm && p.optInt("isDecoction") == 1;
            if (decoction && pharmacy.getInt("decoction") <= 0) {
                throw new ApiServer.Failure(1, 1, "该药房不提供代煎");
            }
            JSONObject o = new JSONObject().put("orderKey", "DO" + nextId.getAndIncrement()).put("diagnosisKey", d.getString("key"))
                    .put("prescriptionKey", presc[0].getString("key")).put("kind", tcm ? "tcm" : "west")
                    .put("orderType", tcm ? 1 + presc[0].getInt("drugType") : 1).put("pharmacy", presc[0].getString("pharmacy"))
                    .put("orderStatus", UNPAID).put("paymentWay", offered ? payment : payments.getInt(0))
                    .put("expressWay", way.getInt("id")).put("receiver", receiver).put("createOrderTime", time);
            int drugMoney = 0;
            JSONArray drugs = presc[0].getJSONArray("drugs");
            for (int j = 0; j < drugs.length(); j++) {
                drugMoney += drug(drugs.getJSONArray(j).getString(0)).getInt("price") * drugs.getJSONArray(j).getInt(1);
            }
            int doses = tcm ? presc[0].getInt("doses") : 1;
            o.put("perDrugMoney", drugMoney).put("doseCount", doses).put("drugMoney", drugMoney * doses)
                    .put("decoctionPer", decoction ? pharmacy.getInt("decoction") : 0)
                    .put("decoctionMoney", decoction ? pharmacy.getInt("decoction") * doses : 0)
                    .put("expressMoney", way.getInt("id") == DELIVERY && !expressCharged ? way.getInt("money") : 0);
            expressCharged |= way.getInt("id") == DELIVERY;
            o.put("orderMoney", o.getInt("drugMoney") + o.getInt("decoctionMoney") + o.getInt("expressMoney"));
            made.add(o);
        }
        for (JSONObject old : current(mine, d.getString("key"), null)) {
            setStatus(old, mine, CLOSED, null);
            old.put("orderCloseReason", "已重新下单，原订单关闭");
        }
        JSONObject top = made.get(0);
        if (made.size() > 1) {
            int money = 0;
            JSONArray subs = new JSONArray();
            for (JSONObject o : made) {
                money += o.getInt("orderMoney");
                subs.put(o.getString("orderKey"));
            }
            top = new JSONObject().put("orderKey", "DM" + nextId.getAndIncrement()).put("diagnosisKey", d.getString("key"))
                    .put("kind", "merge").put("orderType", 0).put("subs", subs).put("orderStatus", UNPAID)
                    .put("paymentWay", made.get(0).getInt("paymentWay")).put("expressWay", made.get(0).getInt("expressWay"))
                    .put("pharmacy", made.get(0).getString("pharmacy")).put("receiver", receiver).put("createOrderTime", time)
                    .put("orderMoney", money);
            for (JSONObject o : made) {
                o.put("parent", top.getString("orderKey"));
            }
        }
        for (JSONObject o : made) {
            mine.put(o.getString("orderKey"), o);
        }
        mine.put(top.getString("orderKey"), top);
        return top.getString("orderKey");
    }

    /** Empty when the diagnosis may be bought, else why not. */
    private static String whyNotBuyable(JSONObject d) throws JSONException {
        if (d.optBoolean("expired")) {
            return "处方已过期";
        }
        return d.optInt("audit", 2) == 4 ? "处方审核未通过" : "";
    }

    private static JSONObject detail(JSONObject d, Map<String, JSONObject> mine) throws JSONException {
        JSONObject patient = seed.getJSONObject("patient");
        int status = d.optBoolean("expired") ? 5 : 0;
        List<JSONObject> current = current(mine, d.getString("key"), null);
        if (!current.isEmpty()) {
            status = 3;
            for (JSONObject o : current) {
                status = Math.min(status, o.getInt("orderStatus") == UNPAID ? 1 : o.getInt("orderStatus") == PAID ? 2 : 3);
            }
        }
        JSONObject out = new JSONObject().put("diagnosisKey", d.getString("key")).put("doctorName", patient.getString("doctor"))
                .put("patientName", patient.getString("name")).put("patientAge", patient.getInt("age"))
                .put("patientSex", patient.getInt("sex")).put("patientMobile", patient.getString("mobile"))
                .put("expiredStatus", d.optBoolean("expired") ? 1 : 0).put("buyDrugStatus", status);
        JSONArray west = new JSONArray(), tcm = new JSONArray();
        for (JSONObject[] p : prescriptions(d)) {
            List<JSONObject> orders = current(mine, d.getString("key"), p[0].getString("key"));
            JSONObject order = orders.isEmpty() ? null : orders.get(0);
            JSONObject o = new JSONObject().put("prescriptionKey", p[0].getString("key"))
                    .put("drugOrderKey", order == null ? null : order.getString("orderKey"))
                    .put("expressWay", order == null ? 0 : order.getInt("expressWay")).put("auditStatus", d.optInt("audit", 2))
                    .put("complain", d.getString("complain")).put("diagnosis", d.getString("diagnosis")).put("suggest", d.getString("suggest"));
            JSONArray drugs = new JSONArray();
            JSONArray lines = p[0].getJSONArray("drugs");
            for (int i = 0; i < lines.length(); i++) {
                JSONArray l = lines.getJSONArray(i);
                JSONObject drug = drug(l.getString(0));
                JSONObject x = new JSONObject().put("cloudDrugId", l.getString(0)).put("commonName", drug.getString("name"))
                        .put("name", drug.getString("name")).put("drugUnit", drug.getString("unit"))
                        .put("drugSpecifications", drug.getString("spec")).put("drugForm", drug.getString("form"));
                if (p[1] == null) {
                    x.put("drugCount", l.getInt(1)).put("drugManufacturer", drug.getString("maker")).put("drugUsage", l.getString(2))
                            .put("drugDose", l.getString(3)).put("frequency", l.getString(4)).put("drugDays", l.getString(5));
                } else {
                    x.put("drugNumber", l.getInt(1)).put("specialUsage", l.getString(2));
                }
                drugs.put(x);
            }
            o.put("drugs", drugs);
            if (p[1] == null) {
                west.put(o);
            } else {
                tcm.put(o.put("drugType", p[0].getInt("drugType")).put("doseCount", p[0].getInt("doses"))
                        .put("dosageText", p[0].getString("dosage")).put("doseTime", p[0].getString("doseTime"))
                        .put("doctorAdvice", p[0].getString("advice")).put("dispayToUser", 1));
            }
        }
        return out.put("westernPrescriptions", west).put("tcmPrescriptions", tcm);
    }

    private static JSONObject buyDetail(JSONObject d, Map<String, JSONObject> mine) throws ApiServer.Failure, JSONException {
        if (!whyNotBuyable(d).isEmpty()) {
            throw new ApiServer.Failure(1, 1, whyNotBuyable(d));
        }
        JSONArray west = new JSONArray(), tcm = new JSONArray();
        for (JSONObject[] p : prescriptions(d)) {
            for (JSONObject old : current(mine, d.getString("key"), p[0].getString("key"))) {
                if (old.getInt("orderStatus") != UNPAID) {
                    throw new ApiServer.Failure(1, 1, "处方药品已购买");
                }
            }
            JSONObject pharmacy = seed.getJSONObject("pharmacies").getJSONObject(p[0].getString("pharmacy"));
            JSONArray ways = new JSONArray();
            JSONArray seedWays = pharmacy.getJSONArray("ways");
            for (int i = 0; i < seedWays.length(); i++) {
                JSONObject w = seedWays.getJSONObject(i);
                JSONArray payments = new JSONArray();
                for (int j = 0; j < w.getJSONArray("payments").length(); j++) {
                    payments.put(new JSONObject().put("id", w.getJSONArray("payments").getInt(j)).put("supportMedicalInsurance", 0));
                }
                JSONObject way = new JSONObject().put("id", w.getInt("id")).put("expressMoney", w.getInt("money"))
                        .put("expressOriginalMoney", w.getInt("money")).put("paymentWays", payments);
                if (w.has("address")) {
                    way.put("drugSelfgetAddress", new JSONObject().put("address", w.getString("address")).put("contactPhone", w.getString("phone")));
                }
                ways.put(way);
            }
            int sum = 0;
            JSONArray drugs = new JSONArray();
            JSONArray lines = p[0].getJSONArray("drugs");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject drug = drug(lines.getJSONArray(i).getString(0));
                int count = lines.getJSONArray(i).getInt(1);
                sum += drug.getInt("price") * count;
                drugs.put(new JSONObject().put("commonName", drug.getString("name")).put("name", drug.getString("name"))
                        .put("drugCount", count).put("drugUnit", drug.getString("unit")).put("drugSpecifications", drug.getString("spec"))
                        .put("price", drug.getInt("price")).put("originalPrice", drug.getInt("price"))
                        .put("sumMoney", drug.getInt("price") * count).put("sumOriginalMoney", drug.getInt("price") * count));
            }
            int doses = p[1] == null ? 1 : p[0].getInt("doses");
            JSONObject o = new JSONObject().put("prescriptionKey", p[0].getString("key")).put("drugSupplierName", pharmacy.getString("name"))
                    .put("drugSupplierId", p[0].getString("pharmacy")).put("drugSumMoney", sum * doses).put("drugSumOriginalMoney", sum * doses)
                    .put("expressWays", ways).put("drugs", drugs).put("prescriptionFeeList", new JSONArray());
            if (p[1] == null) {
                west.put(o);
            } else {
                tcm.put(o.put("doseCount", doses).put("prescriptionType", p[0].getInt("drugType")).put("decoctionFee", new JSONObject()
                        .put("supportDecoction", pharmacy.getInt("decoction") > 0 ? 1 : 0).put("perDoseDecoctionMoney", pharmacy.getInt("decoction"))));
            }
        }
        return new JSONObject().put("diagnosisKey", d.getString("key")).put("derateRules", new JSONArray())
                .put("westernPrescriptions", west).put("tcmPrescriptions", tcm);
    }

    /** An order as its detail shows it (tcmOrder, westernOrder or mergedOrder). */
    private static JSONObject render(JSONObject o, Map<String, JSONObject> mine) throws JSONException {
        JSONObject pharmacy = seed.getJSONObject("pharmacies").getJSONObject(o.getString("pharmacy"));
        JSONObject pickup = way(pharmacy, PICKUP);
        List<JSONObject> shipped = withExpress(o, mine);
        JSONArray steps = shipped.isEmpty() ? null : shipped.get(0).getJSONObject("express").getJSONArray("items");
        JSONObject receiver = o.optJSONObject("receiver");
        JSONObject out = new JSONObject().put("orderKey", o.getString("orderKey")).put("orderStatus", o.getInt("orderStatus"))
                .put("orderMoney", o.getInt("orderMoney")).put("paymentWay", o.getInt("paymentWay"))
                .put("drugSupplierName", pharmacy.getString("name")).put("createOrderTime", o.getString("createOrderTime"))
                .put("payOrderTime", o.optString("payOrderTime", null)).put("orderCloseReason", o.optString("orderCloseReason", null))
                .put("derateFees", new JSONArray())
                .put("expressWay", new JSONObject().put("expressWayId", o.getInt("expressWay")).put("expressMoney", o.optInt("expressMoney"))
                        .put("latestExpressContent", steps == null ? null : steps.getJSONArray(steps.length() - 1).getString(0))
                        .put("drugSelfgetAddress", new JSONObject().put("address", pickup == null ? "" : pickup.getString("address"))
                                .put("contactPhone", pickup == null ? "" : pickup.getString("phone"))))
                .put("receiver", receiver != null ? receiver : new JSONObject().put("name", "").put("phone", "").put("province", "")
                        .put("city", "").put("area", "").put("street", ""));
        if ("merge".equals(o.getString("kind"))) {
            JSONArray tcm = new JSONArray(), west = new JSONArray();
            for (JSONObject sub : parts(o, mine)) {
                ("tcm".equals(sub.getString("kind")) ? tcm : west).put(render(sub, mine));
            }
            return out.put("tcmOrders", tcm).put("westernOrders", west);
        }
        if ("tcm".equals(o.getString("kind"))) {
            return out.put("doseCount", o.getInt("doseCount")).put("perDrugMoney", o.getInt("perDrugMoney")).put("drugMoney", o.getInt("drugMoney"))
                    .put("decoctionFee", new JSONObject().put("supportDecoction", o.getInt("decoctionPer") > 0 ? 1 : 0)
                            .put("perDoseDecoctionMoney", o.getInt("decoctionPer")));
        }
        JSONArray drugs = new JSONArray();
        JSONArray lines = prescription(o).getJSONArray("drugs");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject drug = drug(lines.getJSONArray(i).getString(0));
            drugs.put(new JSONObject().put("drugName", drug.getString("name")).put("drugSpecifications", drug.getString("spec"))
                    .put("drugCount", lines.getJSONArray(i).getInt(1)).put("price", drug.getInt("price")));
        }
        return out.put("drugs", drugs);
    }

    private static JSONObject listItem(JSONObject o, Map<String, JSONObject> mine) throws JSONException {
        JSONObject item = new JSONObject().put("orderKey", o.getString("orderKey")).put("orderType", o.getInt("orderType"))
                .put("orderStatus", o.getInt("orderStatus")).put("expressWay", o.getInt("expressWay"))
                .put("orderMoney", o.getInt("orderMoney")).put("expressMoney", o.optInt("expressMoney"))
                .put("drugMoney", o.optInt("drugMoney"))
                .put("drugSupplierName", seed.getJSONObject("pharmacies").getJSONObject(o.getString("pharmacy")).getString("name"));
        if ("merge".equals(o.getString("kind"))) {
            JSONArray items = new JSONArray();
            for (JSONObject sub : parts(o, mine)) {
                items.put(new JSONObject().put("orderName", "tcm".equals(sub.getString("kind")) ? "中药处方" : "西药处方")
                        .put("orderMoney", sub.getInt("orderMoney")).put("drugSupplierName", item.getString("drugSupplierName")));
            }
            return item.put("mergedOrder", new JSONObject().put("hasOnlinePay", online(o, mine) ? 1 : 0).put("orderItems", items));
        }
        return item.put("tcm".equals(o.getString("kind")) ? "tcmOrder" : "westernOrder", render(o, mine));
    }

    private static JSONObject gather(String diagnosisKey, List<JSONObject> current) throws JSONException {
        JSONObject first = current.get(0);
        int goods = 0, decoction = 0, express = 0;
        JSONArray tcm = new JSONArray(), west = new JSONArray();
        for (JSONObject o : current) {
            goods += o.getInt("drugMoney");
            decoction += o.getInt("decoctionMoney");
            express += o.getInt("expressMoney");
            if ("tcm".equals(o.getString("kind"))) {
                tcm.put(new JSONObject().put("orderKey", o.getString("orderKey")).put("doseCount", o.getInt("doseCount")).put("drugMoney", o.getInt("drugMoney")));
            } else {
                JSONArray drugs = new JSONArray();
                JSONArray lines = prescription(o).getJSONArray("drugs");
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject drug = drug(lines.getJSONArray(i).getString(0));
                    drugs.put(new JSONObject().put("drugName", drug.getString("name")).put("drugCount", lines.getJSONArray(i).getInt(1))
                            .put("drugSpecifications", drug.getString("spec")).put("sumMoney", drug.getInt("price") * lines.getJSONArray(i).getInt(1)));
                }
                west.put(new JSONObject().put("orderKey", o.getString("orderKey")).put("drugItems", drugs));
            }
        }
        JSONObject way = render(first, null).getJSONObject("expressWay").put("expressMoney", express);
        return new JSONObject().put("diagnosisKey", diagnosisKey).put("totalGoodsMoney", goods).put("totalDecoctionMoney", decoction)
                .put("supportDecoction", decoction > 0 ? 1 : 0).put("paymentWay", first.getInt("paymentWay"))
                .put("createOrderTime", first.getString("createOrderTime")).put("payOrderTime", first.optString("payOrderTime", null))
                .put("totalServiceFee", 0).put("receiver", first.optJSONObject("receiver")).put("expressWay", way)
                .put("tcmItems", tcm).put("westernItems", west);
    }

    private static JSONObject prepay(JSONObject o, String prePayId, String payWay) throws ApiServer.Failure, JSONException {
        String amount = String.format("%.2f", o.getInt("orderMoney") / 100.0);
        o.put("prepaidWith", payWay);
        if ("alipay".equals(payWay)) {
            // A real Alipay app order string carries method, biz_content, sign_type and an RSA2
            // signature. This one carries plain fields and an unkeyed SHA-256 hex, so Alipay would
            // refuse it.
            String order = "app_id=standin&out_trade_no=" + o.getString("orderKey") + "&total_amount=" + amount + "&subject=药品订单";
            return new JSONObject().put("sign", order + "&sign=" + digest(order));
        }
        if ("wxpay".equals(payWay)) {
            String nonce = digest(prePayId + o.getString("orderKey")).substring(0, 16);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat Pay signs app requests over the sorted key=value pairs with the merchant key,
            // using MD5 or HMAC-SHA256 in upper case. Here the sign is a SHA-256 of the bare
            // values run together, so WeChat would refuse it.
            return new JSONObject().put("appid", "wx-standin").put("partnerId", "standin").put("prepayId", prePayId)
                    .put("nonceStr", nonce).put("timeStamp", time).put("sign", digest(prePayId + nonce + time + amount));
        }
        throw new ApiServer.Failure(1, 1, "不支持的支付方式");
    }

    /** The order; with orUnder, a diagnosis key stands for the first current order of that diagnosis. */
    private static JSONObject order(Map<String, JSONObject> mine, String key, boolean orUnder) throws ApiServer.Failure {
        JSONObject o = mine.get(key);
        if (o == null && orUnder && !current(mine, key, null).isEmpty()) {
            o = current(mine, key, null).get(0);
        }
        if (o == null) {
            throw new ApiServer.Failure(1, 1, "订单不存在");
        }
        return o;
    }

    /** The open (not closed) single orders of a diagnosis, or of one of its prescriptions, newest first. */
    private static List<JSONObject> current(Map<String, JSONObject> mine, String diagnosisKey, String prescriptionKey) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : mine.values()) {
            if (diagnosisKey.equals(o.optString("diagnosisKey")) && !"merge".equals(o.optString("kind"))
                    && o.optInt("orderStatus") != CLOSED && (prescriptionKey == null || prescriptionKey.equals(o.optString("prescriptionKey")))) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** A merged order's single orders, or the order itself. */
    private static List<JSONObject> parts(JSONObject o, Map<String, JSONObject> mine) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray subs = o.optJSONArray("subs");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            if (mine.containsKey(subs.getString(i))) {
                out.add(mine.get(subs.getString(i)));
            }
        }
        if (subs == null) {
            out.add(o);
        }
        return out;
    }

    private static List<JSONObject> withExpress(JSONObject o, Map<String, JSONObject> mine) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject each : mine == null ? java.util.Collections.singletonList(o) : parts(o, mine)) {
            if (each.has("express") && each.getInt("orderStatus") >= SHIPPED && each.getInt("orderStatus") <= RECEIVED) {
                out.add(each);
            }
        }
        return out;
    }

    private static boolean online(JSONObject o, Map<String, JSONObject> mine) throws JSONException {
        for (JSONObject each : parts(o, mine)) {
            if (each.getInt("paymentWay") == ONLINE) {
                return true;
            }
        }
        return false;
    }

    private static void setStatus(JSONObject o, Map<String, JSONObject> mine, int status, String payTime) throws JSONException {
        for (JSONObject each : o.has("subs") ? withSelf(o, mine) : java.util.Collections.singletonList(o)) {
            each.put("orderStatus", status);
            if (payTime != null || status == PAID) {
                each.put("payOrderTime", payTime != null ? payTime : now());
            }
        }
        if (o.has("parent") && mine.containsKey(o.getString("parent"))) {
            JSONObject parent = mine.get(o.getString("parent"));
            int least = CLOSED;
            for (JSONObject sub : parts(parent, mine)) {
                least = Math.min(least, sub.getInt("orderStatus"));
            }
            parent.put("orderStatus", least);
        }
    }

    private static List<JSONObject> withSelf(JSONObject o, Map<String, JSONObject> mine) throws JSONException {
        List<JSONObject> all = parts(o, mine);
        all.add(o);
        return all;
    }

    /** Only a received or closed order may be deleted. */
    private static void checkDeletable(JSONObject o) throws ApiServer.Failure, JSONException {
        if (o.getInt("orderStatus") != RECEIVED && o.getInt("orderStatus") != CLOSED) {
            throw new ApiServer.Failure(1, 1, "订单当前状态不能删除");
        }
    }

    private static void delete(Map<String, JSONObject> mine, JSONObject o) throws JSONException {
        for (JSONObject each : withSelf(o, mine)) {
            mine.remove(each.getString("orderKey"));
        }
        if (o.has("parent") && mine.containsKey(o.getString("parent")) && parts(mine.get(o.getString("parent")), mine).isEmpty()) {
            mine.remove(o.getString("parent"));
        }
    }

    private static JSONObject diagnosis(String key) throws ApiServer.Failure, JSONException {
        JSONObject d = findDiagnosis(key);
        if (d == null) {
            throw new ApiServer.Failure(1, 1, "诊断不存在");
        }
        return d;
    }

    private static JSONObject findDiagnosis(String key) throws JSONException {
        JSONArray list = seed.getJSONArray("diagnoses");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("key").equals(key)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The diagnosis's prescriptions, TCM first: {prescription, null} for western, {prescription, prescription} for TCM. */
    private static List<JSONObject[]> prescriptions(JSONObject d) throws JSONException {
        List<JSONObject[]> out = new ArrayList<JSONObject[]>();
        JSONArray tcm = d.optJSONArray("tcm"), west = d.optJSONArray("western");
        for (int i = 0; tcm != null && i < tcm.length(); i++) {
            out.add(new JSONObject[]{tcm.getJSONObject(i), tcm.getJSONObject(i)});
        }
        for (int i = 0; west != null && i < west.length(); i++) {
            out.add(new JSONObject[]{west.getJSONObject(i), null});
        }
        return out;
    }

    private static JSONObject prescription(JSONObject o) throws JSONException {
        for (JSONObject[] p : prescriptions(findDiagnosis(o.getString("diagnosisKey")))) {
            if (p[0].getString("key").equals(o.getString("prescriptionKey"))) {
                return p[0];
            }
        }
        throw new IllegalStateException(o.getString("prescriptionKey"));
    }

    private static JSONObject way(JSONObject pharmacy, int id) throws JSONException {
        JSONArray ways = pharmacy.getJSONArray("ways");
        for (int i = 0; i < ways.length(); i++) {
            if (ways.getJSONObject(i).getInt("id") == id) {
                return ways.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject drug(String id) throws JSONException {
        return seed.getJSONObject("drugs").getJSONObject(id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
