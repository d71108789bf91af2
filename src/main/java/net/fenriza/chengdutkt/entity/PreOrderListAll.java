package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * One page of the user's drug orders.
 */
public class PreOrderListAll {

    private int pageCount;
    private List<ItemsBean> items;

    public int getPageCount() {
        return pageCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One order of the list. orderType is an OrderType type and tells which of mergedOrder,
     * westernOrder and tcmOrder is filled. Amounts are in fen.
     */
    public static class ItemsBean {
        private String orderKey;
        private int orderType;
        /**
         * An OrderStatus type.
         */
        private int orderStatus;
        /**
         * An ExpressWay type.
         */
        private int expressWay;
        private int orderMoney;
        private int expressMoney;
        private int drugMoney;
        private String drugSupplierName;
        private MergedOrderBean mergedOrder;
        private WesternOrderBean westernOrder;
        private TcmOrderBean tcmOrder;

        public String getOrderKey() {
            return orderKey;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getExpressWay() {
            return expressWay;
        }

        public int getOrderMoney() {
            return orderMoney;
        }

        public int getExpressMoney() {
            return expressMoney;
        }

        public int getDrugMoney() {
            return drugMoney;
        }

        public String getDrugSupplierName() {
            return drugSupplierName;
        }

        public MergedOrderBean getMergedOrder() {
            return mergedOrder;
        }

        public WesternOrderBean getWesternOrder() {
            return westernOrder;
        }

        public TcmOrderBean getTcmOrder() {
            return tcmOrder;
        }

        /**
         * hasOnlinePay is 1 when part of the merged order is paid online, 0 when all of it is
         * paid at pickup. orderItems lists the orders it holds.
         */
        public static class MergedOrderBean {
            private int hasOnlinePay;
            private List<OrderItemsBean> orderItems;

            public int getHasOnlinePay() {
                return hasOnlinePay;
            }

            public List<OrderItemsBean> getOrderItems() {
                return orderItems;
            }

            public static class OrderItemsBean {
                private String orderName;
                private int orderMoney;
                private String drugSupplierName;

                public String getOrderName() {
                    return orderName;
                }

                public int getOrderMoney() {
                    return orderMoney;
                }

                public String getDrugSupplierName() {
                    return drugSupplierName;
                }
            }
        }

        /**
         * The western order of the list item, in the same form as its detail.
         */
        public static class WesternOrderBean extends PreWestOrder.WesternOrderBean {
        }

        /**
         * The herbal order of the list item, in the same form as its detail.
         */
        public static class TcmOrderBean extends PreTcmOrder.TcmOrderBean {
        }
    }
}
