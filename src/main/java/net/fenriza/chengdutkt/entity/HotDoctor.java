/*
 * Holds one page of recommended doctors, each with an id, name, photo, feature text and title.
 * recordCount counts every page, so comparing it with the items loaded so far tells whether more
 * pages remain.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * One page of recommended doctors. recordCount is the total over all pages.
 */
public class HotDoctor {

    private int recordCount;
    private List<ItemsBean> items;

    public int getRecordCount() {
        return recordCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * LastDoctor extends this class, so a field added here also appears on the last-seen doctor.
     */
    public static class ItemsBean {
        private String doctorId;
        private String doctorName;
        private String doctorPhoto;
        private String feature;
        private String techTitle;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorPhoto() {
            return doctorPhoto;
        }

        public String getFeature() {
            return feature;
        }

        public String getTechTitle() {
            return techTitle;
        }
    }
}
