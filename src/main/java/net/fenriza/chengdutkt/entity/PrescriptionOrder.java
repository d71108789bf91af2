/*
 * Holds the order data that herbal, western and merged orders share, so a screen can read status,
 * money, delivery and receiver through one type whatever the subclass. Money fields are ints, and
 * reductions come as a list of named amounts. Delivery and receiver are nested objects, which stay
 * null when nothing fills them. Times stay as text.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * The fields a drug order has whatever its kind. PreTcmOrder.TcmOrderBean,
 * PreWestOrder.WesternOrderBean and PreMergeOrder.MergedOrderBean extend it, so the nested beans
 * below are also reachable under those names, e.g. PreWestOrder.WesternOrderBean.ReceiverBean.
 * Amounts are in fen.
 */
public class PrescriptionOrder {

    private String orderKey;
    /**
     * An OrderStatus type.
     */
    private int orderStatus;
    /**
     * orderMoney is an int of fen, so 12.50 yuan is held as 1250; divide by 100 only for display.
     */
    private int orderMoney;
    /**
     * A PaymentWay value.
     */
    private int paymentWay;
    private String drugSupplierName;
    /**
     * createOrderTime and payOrderTime stay as the text received; nothing here parses or compares
     * them.
     */
    private String createOrderTime;
    private String payOrderTime;
    private String orderCloseReason;
    /**
     * Each entry is one reduction, and adding their derateMoney values gives the total taken off,
     * e.g. 300 and 200 give 500 fen. The list itself stays null when no reductions were sent.
     */
    private List<DerateFeesBean> derateFees;
    private ExpressWayBean expressWay;
    private ReceiverBean receiver;

    public String getOrderKey() {
        return orderKey;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public int getPaymentWay() {
        return paymentWay;
    }

    public String getDrugSupplierName() {
        return drugSupplierName;
    }

    public String getCreateOrderTime() {
        return createOrderTime;
    }

    public String getPayOrderTime() {
        return payOrderTime;
    }

    public String getOrderCloseReason() {
        return orderCloseReason;
    }

    public List<DerateFeesBean> getDerateFees() {
        return derateFees;
    }

    public ExpressWayBean getExpressWay() {
        return expressWay;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    /**
     * One reduction applied to the order.
     */
    public static class DerateFeesBean {
        private String derateName;
        private int derateMoney;

        public String getDerateName() {
            return derateName;
        }

        public int getDerateMoney() {
            return derateMoney;
        }
    }

    /**
     * The chosen delivery: expressWayId is an ExpressWay type. drugSelfgetAddress is where a
     * self-pickup order is collected.
     */
    public static class ExpressWayBean {
        private int expressWayId;
        /**
         * The delivery fee for this way, in fen.
         */
        private int expressMoney;
        private String latestExpressContent;
        /**
         * Nothing here fills it, so for an order without a pickup point it stays null; check it
         * before reading address or contactPhone.
         */
        private DrugSelfgetAddressBean drugSelfgetAddress;

        public int getExpressWayId() {
            return expressWayId;
        }

        public int getExpressMoney() {
            return expressMoney;
        }

        public String getLatestExpressContent() {
            return latestExpressContent;
        }

        public DrugSelfgetAddressBean getDrugSelfgetAddress() {
            return drugSelfgetAddress;
        }

        public static class DrugSelfgetAddressBean {
            private String address;
            private String contactPhone;

            public String getAddress() {
                return address;
            }

            public String getContactPhone() {
                return contactPhone;
            }
        }
    }

    /**
     * The delivery recipient, with the address split into province, city, area and street fields.
     */
    public static class ReceiverBean {
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String street;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getStreet() {
            return street;
        }
    }
}
