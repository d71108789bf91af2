/*
 * Models a gathered order as nested value classes with public fields, all but WestItemsHandled
 * Serializable. A wrapper holding code, message and flag owns one GatherDetailDO. That detail
 * object carries money totals, a receiver, one chosen express way, and tcmItems and westernItems
 * lists. The only behaviour is obtainTestData, which builds one fully populated instance from
 * fixed values. Callers read and write the fields directly, and nothing checks nulls, ranges or
 * that totals match the item lists.
 */
package net.fenriza.chengdutkt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and unchecked: code, message and flag stay null unless something sets them,
 * and gatherDetailDO is null on a new instance.
 */
public class PreGatherOrder implements Serializable{
    public String code;
    public String message;
    public String flag;
    public net.fenriza.chengdutkt.entity.PreGatherOrder.GatherDetailDO gatherDetailDO;
    
    /**
     * Money amounts here are int while TcmItems.drugMoney is float, so adding them together widens
     * to float; supportDecoction and paymentWay are int codes stored as given.
     */
    public static class GatherDetailDO implements Serializable {
		public String diagnosisKey;
        public int totalGoodsMoney;
        public int totalDecoctionMoney;
        public int supportDecoction;
        public int paymentWay;
        /**
         * Both times are plain strings, and nothing here parses or compares them.
         */
        public String createOrderTime;
        public String payOrderTime;
        public int totalServiceFee;
        public Receiver receiver;
        public ExpressWay expressWay;

        public static class Receiver implements Serializable{
            public String name;
			public String phone;
			public String province;
			public String city;
			public String area;
			public String street;
		}

        /**
         * Holds one chosen express way: its current and original money, plus a nested
         * DrugSelfgetAddress with an address and a contact phone.
         */
        public static class ExpressWay implements Serializable{
            public int expressWayId;
            public int expressMoney;
            public int expressOriginalMoney;
			public String latestExpressContent;
			public static class DrugSelfgetAddress implements Serializable{
                public String address;
                public String contactPhone;
            }
            public DrugSelfgetAddress drugSelfgetAddress;
        }
        public List<TcmItems> tcmItems;
        public List<WesternItems> westernItems;

		public static class TcmItems implements Serializable {
			public String orderKey;
			public int doseCount;
			public float drugMoney;
        }

        public static class WesternItems implements Serializable{
            public String orderKey;
            public List<DrugItems> drugItems;
            public static class DrugItems implements Serializable{
                public String drugName;
                public int drugCount;
                public String drugSpecifications;
				public int sumMoney;
			}
        }

        /**
         * Flattens one WesternItems and one of its DrugItems into a single row by repeating
         * orderKey beside the drug fields; unlike DrugItems, its sumMoney is float and it does not
         * implement Serializable.
         */
        public static class WestItemsHandled{
            public String orderKey;
			public String drugName;
			public int drugCount;
			public String drugSpecifications;
			public float sumMoney;
		}

    }

    public static PreGatherOrder obtainTestData() {
        PreGatherOrder preGatherOrder = new PreGatherOrder();
        GatherDetailDO gatherDetailDO = new GatherDetailDO();
        gatherDetailDO.diagnosisKey = "1234567890";
        // Totals are set directly rather than summed from the items: three TcmItems at 156 each
        // add to 468, not this 500.
        gatherDetailDO.totalGoodsMoney = 500;
        gatherDetailDO.totalDecoctionMoney = 15;
        gatherDetailDO.supportDecoction = 1;
        gatherDetailDO.paymentWay = 1;
        gatherDetailDO.createOrderTime = "2015-12-12 13:00";
        gatherDetailDO.payOrderTime = "2015-12-12 13:00";
        gatherDetailDO.totalServiceFee = 12;
        GatherDetailDO.Receiver receiver = new  GatherDetailDO.Receiver();
        receiver.name = "收货人1";
        receiver.phone = "13000000001";
        receiver.province = "浙江";
        receiver.city = "杭州";
        receiver.area = "滨江";
        receiver.street = "彩虹街道";
        gatherDetailDO.receiver = receiver;
        GatherDetailDO.ExpressWay expressWay = new GatherDetailDO.ExpressWay();
        expressWay.expressWayId = 1;
        expressWay.expressMoney = 16;
        expressWay.expressOriginalMoney = 20;
        expressWay.latestExpressContent = "已到达滨江区等待派送已到达滨江区等待派送已到达滨江区等待派送已到达滨江区等待派送已到达滨江区等待派送";
        GatherDetailDO.ExpressWay.DrugSelfgetAddress drugSelfgetAddress = new GatherDetailDO.ExpressWay.DrugSelfgetAddress();
        drugSelfgetAddress.address = "示例区示例大厦";
        drugSelfgetAddress.contactPhone = "13000000002";
        expressWay.drugSelfgetAddress = drugSelfgetAddress;
        gatherDetailDO.expressWay = expressWay;
        // Each pass creates a new TcmItems, so the list holds three separate objects with
        // identical values.
        List<GatherDetailDO.TcmItems> tcmItemsList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GatherDetailDO.TcmItems tcmItems = new GatherDetailDO.TcmItems();
            tcmItems.doseCount = 3;
            tcmItems.drugMoney = 156;
            tcmItems.orderKey = "3759475937697";
            tcmItemsList.add(tcmItems);
        }
        gatherDetailDO.tcmItems = tcmItemsList;
        List<GatherDetailDO.WesternItems> westernItemsList = new ArrayList<>();
        // Three WesternItems each get their own list of three DrugItems, nine drug entries in all,
        // every one with the same name, count and sumMoney of 100.
        for (int i = 0; i < 3; i++) {
            GatherDetailDO.WesternItems westernItems = new GatherDetailDO.WesternItems();
            westernItems.orderKey = "2357497634860";
            List<GatherDetailDO.WesternItems.DrugItems> drugItemsList = new ArrayList<>();
            for (int ii = 0; ii < 3; ii++) {
                GatherDetailDO.WesternItems.DrugItems drugItems = new GatherDetailDO.WesternItems.DrugItems();
                drugItems.drugName = "泰诺";
                drugItems.drugCount = 3;
                drugItems.drugSpecifications = "15克 x 1板";
                drugItems.sumMoney = 100;
                drugItemsList.add(drugItems);
            }
            westernItems.drugItems = drugItemsList;
            westernItemsList.add(westernItems);
        }
        gatherDetailDO.westernItems = westernItemsList;
        preGatherOrder.gatherDetailDO = gatherDetailDO;
        return preGatherOrder;
    }


}
