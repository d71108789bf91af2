/*
 * Holds one province and its cities, filled from a JSON object by parseJson, which reads the id
 * and name and builds one CityInfoEntity per entry of the areas array.
 */
package net.fenriza.chengdutkt.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceInfoEntity {
    private String provinceId;
    private String provinceName;
    private ArrayList<CityInfoEntity> ownCities = new ArrayList<>();

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<CityInfoEntity> getOwnCities() {
        return ownCities;
    }

    public void setOwnCities(ArrayList<CityInfoEntity> ownCities) {
        this.ownCities = ownCities;
    }

    /**
     * Appends to ownCities without clearing it, so calling parseJson twice on the same object
     * lists every city twice; a missing provinceId or provinceName becomes the string "0".
     */
    public void parseJson(JSONObject json) {
        provinceId = json.optString("provinceId", "0");
        provinceName = json.optString("provinceName", "0");
        JSONArray cityJsonArray = json.optJSONArray("areas");
        // a province without an "areas" array has no cities
        if (cityJsonArray == null) {
            return;
        }
        for (int i = 0; i < cityJsonArray.length(); i++) {
            CityInfoEntity city = new CityInfoEntity();
            JSONObject cityJson = cityJsonArray.optJSONObject(i);
            city.parseJson(cityJson);
            ownCities.add(city);
        }
    }

    /**
     * Returns just the name, so anything that shows this object through toString displays the
     * province name, or null if it was never set.
     */
    @Override
    public String toString() {
        return provinceName;
    }
}
