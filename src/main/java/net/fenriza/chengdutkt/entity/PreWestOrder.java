/*
 * Wraps one western drug order. Its common order fields come from PrescriptionOrder, and its own
 * part is the drug list. PreOrderListAll and PreMergeOrder subclass WesternOrderBean, so a field
 * added here shows up in their items too.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * Detail of one western-medicine drug order.
 */
public class PreWestOrder {

    private WesternOrderBean westernOrder;

    public WesternOrderBean getWesternOrder() {
        return westernOrder;
    }

    public static class WesternOrderBean extends PrescriptionOrder {
        private List<DrugsBean> drugs;

        public List<DrugsBean> getDrugs() {
            return drugs;
        }

        /**
         * One drug line; price is the unit price in fen.
         */
        public static class DrugsBean {
            private String drugName;
            private String drugSpecifications;
            private int drugCount;
            /**
             * Because price is per unit, a line's amount is price times drugCount, e.g. 1250 fen
             * times 3 is 3750 fen.
             */
            private int price;

            public String getDrugName() {
                return drugName;
            }

            public String getDrugSpecifications() {
                return drugSpecifications;
            }

            public int getDrugCount() {
                return drugCount;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
