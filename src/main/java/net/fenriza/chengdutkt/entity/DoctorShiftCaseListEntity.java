package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * A doctor's schedule, one item per shift, ordered by date.
 */
public class DoctorShiftCaseListEntity {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /**
     * Non-static inner class: ItemsHelper creates the placeholder days with entity.new Items(),
     * setting only the date.
     */
    public class Items {
        private String shiftCaseId;
        /**
         * "yyyy-MM-dd".
         */
        private String date;
        /**
         * "上午", "下午", "晚上" or "全天".
         */
        private String apm;
        private String clinicType;
        /**
         * In fen.
         */
        private int price;
        /**
         * "0" to "5"; "4" means bookable.
         */
        private String status;

        public String getShiftCaseId() {
            return shiftCaseId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getApm() {
            return apm;
        }

        public String getClinicType() {
            return clinicType;
        }

        public int getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
