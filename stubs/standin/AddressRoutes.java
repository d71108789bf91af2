/*
 * Stands in for the API server's delivery addresses (/myaddress/*.json): each signed-in user's
 * addresses, kept in memory in the order they were added, exactly one of them the default while
 * any exist (the first one added, until another is made the default or the default is deleted).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AddressRoutes implements ApiServer.Routes {

    private static final String[] FIELDS = {"contactName", "contactTelephone", "provinceCode", "cityCode", "areaCode",
            "provinceName", "cityName", "areaName", "zipCode", "street"};

    /** userId -> that user's addresses, each {"addressId", FIELDS..., "isDefault"} */
    private final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<String, List<JSONObject>>();
    private final AtomicLong nextId = new AtomicLong(1);

    @Override
    public void install(final ApiServer server) {
        server.register("/myaddress/list.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                synchronized (list) {
                    return new JSONObject().put("items", new JSONArray(list));
                }
            }
        });
        server.register("/myaddress/save.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                JSONObject address = fill(new JSONObject().put("addressId", nextId.getAndIncrement()), body);
                synchronized (list) {
                    list.add(address.put("isDefault", false));
                    if (list.size() == 1 || body.optBoolean("isDefault")) {
                        makeDefault(list, address);
                    }
                }
                return new JSONObject();
            }
        });
        server.register("/myaddress/getbyid.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                synchronized (list) {
                    return new JSONObject(find(list, body).toString());
                }
            }
        });
        server.register("/myaddress/update.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                synchronized (list) {
                    JSONObject address = find(list, body);
                    fill(new JSONObject(address.toString()), body);
                    fill(address, body);
                }
                return new JSONObject();
            }
        });
        server.register("/myaddress/delete.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                synchronized (list) {
                    JSONObject address = find(list, body);
                    list.remove(address);
                    if (address.getBoolean("isDefault") && !list.isEmpty()) {
                        makeDefault(list, list.get(0));
                    }
                }
                return new JSONObject();
            }
        });
        server.register("/myaddress/setdefault.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                synchronized (list) {
                    makeDefault(list, find(list, body));
                }
                return new JSONObject();
            }
        });
        server.register("/myaddress/getdefault.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                List<JSONObject> list = of(server.user(token));
                synchronized (list) {
                    for (JSONObject address : list) {
                        if (address.getBoolean("isDefault")) {
                            return new JSONObject(address.toString());
                        }
                    }
                }
                throw new ApiServer.Failure(1, 1, "请先添加收货地址");
            }
        });
    }

    private List<JSONObject> of(String userId) {
        List<JSONObject> list = addresses.get(userId);
        if (list == null) {
            addresses.putIfAbsent(userId, new ArrayList<JSONObject>());
            list = addresses.get(userId);
        }
        return list;
    }

    /** Copies the sent fields; the name, telephone and street must not be left empty. */
    private static JSONObject fill(JSONObject address, JSONObject body) throws ApiServer.Failure, JSONException {
        for (String field : FIELDS) {
            if (body.has(field)) {
                address.put(field, body.get(field));
            }
        }
        if (address.optString("contactName").isEmpty() || address.optString("contactTelephone").isEmpty()
                || address.optString("street").isEmpty()) {
            throw new ApiServer.Failure(1, 1, "收货人、电话和详细地址不能为空");
        }
        return address;
    }

    private static JSONObject find(List<JSONObject> list, JSONObject body) throws ApiServer.Failure, JSONException {
        long id = body.optLong("addressId", -1);
        for (JSONObject address : list) {
            if (address.getLong("addressId") == id) {
                return address;
            }
        }
        throw new ApiServer.Failure(1, 1, "地址不存在");
    }

    private static void makeDefault(List<JSONObject> list, JSONObject chosen) throws JSONException {
        for (JSONObject address : list) {
            address.put("isDefault", address == chosen);
        }
    }
}
