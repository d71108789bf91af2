/*
 * Stands in for the API server's H5 address book (/ext/cd/login/geturl.json): one page per type,
 * read from stubs/data/api-seed.json ("h5"), each served by this server itself as a plain page.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Routes implements ApiServer.Routes {

    @Override
    public void install(final ApiServer server) throws IOException, JSONException {
        final Map<Integer, String> paths = new ConcurrentHashMap<Integer, String>();
        JSONArray h5 = ApiServer.seed("api-seed.json").getJSONArray("h5");
        for (int i = 0; i < h5.length(); i++) {
            JSONObject page = h5.getJSONObject(i);
            String path = page.getString("path");
            paths.put(page.getInt("type"), path);
            // placeholders such as {orderKey} are filled in by the app, so the page answers for any value
            server.page(path.indexOf('{') < 0 ? path : path.substring(0, path.indexOf('{')), page.getString("title"));
        }
        server.register("/ext/cd/login/geturl.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                int type = body.getInt("type");
                String path = paths.get(type);
                if (path == null) {
                    throw new ApiServer.Failure(1, 1, "没有类型为" + type + "的页面");
                }
                return new JSONObject().put("url", server.base + path);
            }
        });
    }
}
