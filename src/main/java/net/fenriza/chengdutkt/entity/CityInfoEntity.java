package net.fenriza.chengdutkt.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city under a province, holding its districts.
 */
public class CityInfoEntity {
    private String areaName;
    /**
     * Starts empty, so a city without districts gives an empty list rather than null.
     */
    private ArrayList<RegionInfoEntity> regionInfoEntities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public ArrayList<RegionInfoEntity> getRegionInfoEntities() {
        return regionInfoEntities;
    }

    /**
     * Reads one city object of a province's "areas" array; the districts sit in the city's own
     * "areas" array, in the same form. Districts are appended, like ProvinceInfoEntity does with
     * its cities.
     */
    public void parseJson(JSONObject json) {
        areaName = json.optString("areaName");
        JSONArray regionJsonArray = json.optJSONArray("areas");
        if (regionJsonArray == null) {
            return;
        }
        for (int i = 0; i < regionJsonArray.length(); i++) {
            RegionInfoEntity region = new RegionInfoEntity();
            region.parseJson(regionJsonArray.optJSONObject(i));
            regionInfoEntities.add(region);
        }
    }

    /**
     * The name the area wheels show.
     */
    @Override
    public String toString() {
        return areaName;
    }
}
