/*
 * Stands in for the hospital API server's appointment endpoints: the hospital's departments, the
 * doctor search, the doctor detail and the doctor's shifts. Seed data: stubs/data/appointment-seed.json
 * (one hospital, its departments with their child departments, doctors, and shifts whose "day" counts
 * days from today). The search's "pageCount" is the number of doctors found, which the experts list
 * compares with item counts.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppointmentRoutes implements ApiServer.Routes {

    private JSONObject hospital;
    private JSONArray depts;
    private JSONArray doctors;
    private JSONArray shifts;

    @Override
    public void install(ApiServer server) throws IOException, JSONException {
        JSONObject seed = ApiServer.seed("appointment-seed.json");
        hospital = seed.getJSONObject("hospital");
        depts = seed.getJSONArray("depts");
        doctors = seed.getJSONArray("doctors");
        shifts = seed.getJSONArray("shifts");

        server.register("/hospital/department/listbyhospitalid.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                String hospitalId = body.optString("hospitalId", hospital.getString("hospitalId"));
                if (!hospitalId.equals(hospital.getString("hospitalId"))) {
                    throw new ApiServer.Failure(1, 1, "医院不存在");
                }
                return new JSONObject().put("depts", depts);
            }
        });

        server.register("/doctor/doctorsearch/list.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                int pageNo = body.getInt("pageNo");
                int pageSize = body.getInt("pageSize");
                String q = body.optString("q", "");
                String department = body.optString("department", "");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (int i = 0; i < doctors.length(); i++) {
                    JSONObject d = doctors.getJSONObject(i);
                    JSONArray ids = d.getJSONArray("depts");
                    if (!department.isEmpty() && !contains(ids, department)) {
                        continue;
                    }
                    String text = d.getString("doctorName") + " " + d.getString("feature");
                    for (int j = 0; j < ids.length(); j++) {
                        text += " " + deptName(ids.getString(j));
                    }
                    if (!q.isEmpty() && !text.contains(q)) {
                        continue;
                    }
                    found.add(d);
                }
                JSONArray items = new JSONArray();
                for (int i = (pageNo - 1) * pageSize; i >= 0 && i < found.size() && i < pageNo * pageSize; i++) {
                    JSONObject d = found.get(i);
                    items.put(new JSONObject().put("doctorId", d.getString("doctorId"))
                            .put("doctorName", d.getString("doctorName"))
                            .put("doctorTechnicalTitle", d.getString("doctorTechnicalTitle"))
                            .put("feature", d.getString("feature"))
                            .put("doctorHaoyuanStatus", shifts(d.getString("doctorId"), "", "4").isEmpty() ? 0 : 1));
                }
                return new JSONObject().put("pageCount", found.size()).put("items", items);
            }
        });

        server.register("/doctor/doctordetail/getinfobyid.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                JSONObject d = doctor(body.optString("doctorId", ""));
                JSONArray ids = d.getJSONArray("depts");
                String names = "";
                for (int j = 0; j < ids.length(); j++) {
                    names += (j > 0 ? "," : "") + deptName(ids.getString(j));
                }
                return new JSONObject().put("doctorId", d.getString("doctorId"))
                        .put("doctorName", d.getString("doctorName"))
                        .put("doctorTechnicalTitle", d.getString("doctorTechnicalTitle"))
                        .put("feature", d.getString("feature"))
                        .put("hospitalId", hospital.getString("hospitalId"))
                        .put("hospitalName", hospital.getString("hospitalName"))
                        .put("departmentId", ids.join(",").replace("\"", ""))
                        .put("departmentName", names)
                        .put("videoConsult", d.getInt("videoConsult"));
            }
        });

        server.register("/doctor/doctorshiftcase/list.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                JSONObject d = doctor(body.optString("doctorId", ""));
                List<JSONObject> found = shifts(d.getString("doctorId"), body.optString("hospDeptId", ""), null);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                JSONArray items = new JSONArray();
                for (JSONObject s : found) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_MONTH, s.getInt("day"));
                    items.put(new JSONObject().put("shiftCaseId", s.getString("shiftCaseId"))
                            .put("date", format.format(date.getTime()))
                            .put("apm", s.getString("apm"))
                            .put("clinicType", s.getString("clinicType"))
                            .put("price", s.getInt("price"))
                            .put("status", s.getString("status")));
                }
                return new JSONObject().put("items", items);
            }
        });
    }

    private JSONObject doctor(String doctorId) throws ApiServer.Failure, JSONException {
        for (int i = 0; i < doctors.length(); i++) {
            if (doctors.getJSONObject(i).getString("doctorId").equals(doctorId)) {
                return doctors.getJSONObject(i);
            }
        }
        throw new ApiServer.Failure(1, 1, "医生不存在");
    }

    /** The doctor's shifts, in one department if deptId is not empty, of one status if status is not null, by day. */
    private List<JSONObject> shifts(String doctorId, String deptId, String status) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < shifts.length(); i++) {
            JSONObject s = shifts.getJSONObject(i);
            if (s.getString("doctorId").equals(doctorId) && (deptId.isEmpty() || s.getString("deptId").equals(deptId))
                    && (status == null || s.getString("status").equals(status))) {
                found.add(s);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("day") - b.optInt("day");
            }
        });
        return found;
    }

    private String deptName(String deptId) throws JSONException {
        for (int i = 0; i < depts.length(); i++) {
            JSONArray childs = depts.getJSONObject(i).getJSONArray("childs");
            for (int j = 0; j < childs.length(); j++) {
                if (childs.getJSONObject(j).getString("deptId").equals(deptId)) {
                    return childs.getJSONObject(j).getString("deptName");
                }
            }
        }
        return "";
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
