package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * Delivery tracking of one drug order: the carrier, the waybill number, the status text and the
 * tracking entries.
 */
public class PreLogInfoEntity {

    private String expressName;
    private String expressNo;
    private String expressStatusText;
    private List<ItemsBean> items;

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressStatusText() {
        return expressStatusText;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String context;
        private String receiptTime;

        public String getContext() {
            return context;
        }

        public String getReceiptTime() {
            return receiptTime;
        }
    }
}
