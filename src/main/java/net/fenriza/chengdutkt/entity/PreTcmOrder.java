package net.fenriza.chengdutkt.entity;

/**
 * Detail of one herbal (TCM) drug order.
 */
public class PreTcmOrder {

    private TcmOrderBean tcmOrder;

    public TcmOrderBean getTcmOrder() {
        return tcmOrder;
    }

    /**
     * A herbal order of doseCount doses. perDrugMoney is the price of one dose and drugMoney the
     * price of all doses, both in fen.
     */
    public static class TcmOrderBean extends PrescriptionOrder {
        private int doseCount;
        private int perDrugMoney;
        private int drugMoney;
        private DecoctionFeeBean decoctionFee;

        public int getDoseCount() {
            return doseCount;
        }

        public int getPerDrugMoney() {
            return perDrugMoney;
        }

        public int getDrugMoney() {
            return drugMoney;
        }

        public DecoctionFeeBean getDecoctionFee() {
            return decoctionFee;
        }

        /**
         * supportDecoction is 1 when the pharmacy decocts the herbs, at perDoseDecoctionMoney fen
         * a dose.
         */
        public static class DecoctionFeeBean {
            private int supportDecoction;
            private int perDoseDecoctionMoney;

            public int getSupportDecoction() {
                return supportDecoction;
            }

            public int getPerDoseDecoctionMoney() {
                return perDoseDecoctionMoney;
            }
        }
    }
}
