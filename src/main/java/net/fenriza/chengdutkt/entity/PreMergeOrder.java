package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * A merged order: the herbal and western orders of one diagnosis paid together. orderMoney and
 * derateFees of the merged order cover all of them.
 */
public class PreMergeOrder {

    private MergedOrderBean mergedOrder;

    public MergedOrderBean getMergedOrder() {
        return mergedOrder;
    }

    public static class MergedOrderBean extends PrescriptionOrder {
        private List<TcmOrdersBean> tcmOrders;
        private List<WesternOrdersBean> westernOrders;

        public List<TcmOrdersBean> getTcmOrders() {
            return tcmOrders;
        }

        public List<WesternOrdersBean> getWesternOrders() {
            return westernOrders;
        }

        /**
         * A herbal order inside the merged order, in the same form as a single one.
         */
        public static class TcmOrdersBean extends PreTcmOrder.TcmOrderBean {
        }

        /**
         * A western order inside the merged order, in the same form as a single one.
         */
        public static class WesternOrdersBean extends PreWestOrder.WesternOrderBean {
        }
    }
}
