/*
 * One page of doctor search results: a page count plus the doctors on that page. Each doctor has
 * an id, name, photo, technical title, feature text and slot status. Fields have getters only, so
 * nothing here sets or changes them, and items stays null until it is set.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * One page of the doctor search. pageCount is compared with item counts by the caller.
 */
public class DoctorSearchListEntity {

    private int pageCount;
    private List<Items> items;

    public int getPageCount() {
        return pageCount;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * Static nested class, so an item needs no enclosing DoctorSearchListEntity instance.
     */
    public static class Items {
        private String doctorId;
        private String doctorName;
        private String doctorPhoto;
        private String doctorTechnicalTitle;
        private String feature;
        /**
         * 1 when the doctor has bookable slots.
         */
        private int doctorHaoyuanStatus;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorPhoto() {
            return doctorPhoto;
        }

        public String getDoctorTechnicalTitle() {
            return doctorTechnicalTitle;
        }

        public String getFeature() {
            return feature;
        }

        public int getDoctorHaoyuanStatus() {
            return doctorHaoyuanStatus;
        }
    }
}
