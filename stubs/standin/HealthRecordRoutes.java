/*
 * Stands in for the API server's health records (/healthrecords/elementlist.json and saveall.json).
 * Every patient's record has the elements, forms and options of the template in
 * stubs/data/health-records.json; the answers saved for a patient are kept per signed-in user.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HealthRecordRoutes implements ApiServer.Routes {

    /** userId + "/" + patientId -> formId -> {"fieldInputText", "items": chosen option ids} */
    private final Map<String, Map<Long, JSONObject>> records = new ConcurrentHashMap<String, Map<Long, JSONObject>>();
    private JSONArray elements;

    @Override
    public void install(final ApiServer server) throws IOException, JSONException {
        elements = ApiServer.seed("health-records.json").getJSONArray("elements");
        server.register("/healthrecords/elementlist.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                Map<Long, JSONObject> saved = records.get(key(server, body, token));
                JSONArray items = new JSONArray();
                for (int i = 0; i < elements.length(); i++) {
                    JSONObject element = elements.getJSONObject(i);
                    JSONArray forms = element.getJSONArray("forms");
                    JSONArray elementItems = new JSONArray();
                    for (int j = 0; j < forms.length(); j++) {
                        JSONObject form = forms.getJSONObject(j);
                        JSONObject answer = saved == null ? null : saved.get(form.getLong("formId"));
                        JSONArray chosen = answer == null ? new JSONArray() : answer.getJSONArray("items");
                        JSONArray options = new JSONArray();
                        JSONArray formOptions = form.optJSONArray("options");
                        for (int k = 0; formOptions != null && k < formOptions.length(); k++) {
                            JSONObject option = formOptions.getJSONObject(k);
                            options.put(new JSONObject().put("itemId", option.getLong("itemId"))
                                    .put("itemName", option.getString("itemName"))
                                    .put("isSelect", contains(chosen, option.getLong("itemId")) ? 1 : 0));
                        }
                        elementItems.put(new JSONObject().put("formId", form.getLong("formId"))
                                .put("formName", form.getString("formName"))
                                .put("inputType", form.getInt("inputType"))
                                .put("textShowDesc", form.getString("textShowDesc"))
                                .put("fieldInputText", answer == null ? null : answer.opt("fieldInputText"))
                                .put("optionList", options)
                                .put("patientChoosedList", chosen));
                    }
                    items.put(new JSONObject().put("elementId", element.getLong("elementId"))
                            .put("elementName", element.getString("elementName"))
                            .put("elementItems", elementItems));
                }
                return new JSONObject().put("items", items);
            }
        });
        server.register("/healthrecords/saveall.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                String key = key(server, body, token);
                // the whole record is replaced by what is sent, after every part of it is checked
                Map<Long, JSONObject> saved = new HashMap<Long, JSONObject>();
                JSONArray items = body.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject element = find(elements, "elementId", items.getJSONObject(i).getLong("elementId"));
                    if (element == null) {
                        throw new ApiServer.Failure(1, 1, "健康档案中没有该项目");
                    }
                    JSONArray children = items.getJSONObject(i).getJSONArray("items");
                    for (int j = 0; j < children.length(); j++) {
                        JSONObject child = children.getJSONObject(j);
                        JSONObject form = find(element.getJSONArray("forms"), "formId", child.getLong("formId"));
                        if (form == null) {
                            throw new ApiServer.Failure(1, 1, element.getString("elementName") + "中没有该表单");
                        }
                        JSONArray chosen = child.optJSONArray("items") == null ? new JSONArray() : child.getJSONArray("items");
                        for (int k = 0; k < chosen.length(); k++) {
                            if (form.optJSONArray("options") == null
                                    || find(form.getJSONArray("options"), "itemId", chosen.getLong(k)) == null) {
                                throw new ApiServer.Failure(1, 1, form.getString("formName") + "中没有该选项");
                            }
                        }
                        saved.put(form.getLong("formId"), new JSONObject()
                                .put("fieldInputText", child.opt("fieldInputText")).put("items", chosen));
                    }
                }
                records.put(key, saved);
                return new JSONObject();
            }
        });
    }

    private static String key(ApiServer server, JSONObject body, String token) throws ApiServer.Failure {
        String userId = server.user(token);
        String patientId = body.optString("patientId");
        if (patientId.isEmpty()) {
            throw new ApiServer.Failure(1, 1, "缺少就诊人");
        }
        return userId + "/" + patientId;
    }

    private static JSONObject find(JSONArray array, String name, long id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getLong(name) == id) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray ids, long id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getLong(i) == id) {
                return true;
            }
        }
        return false;
    }
}
