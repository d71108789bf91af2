package net.fenriza.chengdutkt.entity;

import org.json.JSONObject;

/**
 * A district under a city, the third level of the area wheels.
 */
public class RegionInfoEntity {
    private String regionName;

    public String getRegionName() {
        return regionName;
    }

    /**
     * Reads one district object of a city's "areas" array. A missing name gives "".
     */
    public void parseJson(JSONObject json) {
        regionName = json.optString("areaName");
    }

    /**
     * The name the area wheels show.
     */
    @Override
    public String toString() {
        return regionName;
    }
}
