/*
 * Keeps one process-wide instance that loads the province, city and district list from an asset
 * and looks up the app's version name, each on first request and then kept. getInstance stores
 * only the application context. The province list is parsed while holding this object's lock, so
 * concurrent first calls parse it only once.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.fenriza.chengdutkt.entity.ProvinceInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 省市区数据和应用版本号。
 * The province list is read once from assets/province.json, a JSON array of province objects in
 * the form ProvinceInfoEntity.parseJson reads (provinceId, provinceName, areas[]), and kept.
 */
public class ProvinceInfoManager {
    private static final String PROVINCE_FILE = "province.json";

    private static ProvinceInfoManager instance;

    private Context context;
    private ArrayList<ProvinceInfoEntity> provinceInfo;
    private String version;

    private ProvinceInfoManager(Context context) {
        // Keeping the application context means an activity passed in by a caller is not retained
        // by the singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized ProvinceInfoManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // they pass.
        if (instance == null) {
            instance = new ProvinceInfoManager(context);
        }
        return instance;
    }

    /**
     * @return 所有省（含市、区），读取失败时为 null，下次调用会重新读取
     */
    public synchronized ArrayList<ProvinceInfoEntity> getProvinceInfo() {
        if (provinceInfo == null) {
            try {
                JSONArray array = new JSONArray(readAsset(PROVINCE_FILE));
                ArrayList<ProvinceInfoEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ProvinceInfoEntity province = new ProvinceInfoEntity();
                    province.parseJson(array.getJSONObject(i));
                    list.add(province);
                }
                // The field is set only after every entry has parsed, so a failure partway through
                // never leaves a partial list cached.
                provinceInfo = list;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return provinceInfo;
    }

    /**
     * @return 应用的 versionName，如 "2.3.1"；取不到时为 null
     */
    public String getVersion() {
        if (version == null) {
            try {
                // Flag 0 asks for the basic package info, which is enough for versionName.
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private String readAsset(String name) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so lines are joined with nothing between them; JSON does
            // not need whitespace between tokens, so the parse still works.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            // Closing in finally frees the asset stream even when a read throws.
            reader.close();
        }
    }
}
