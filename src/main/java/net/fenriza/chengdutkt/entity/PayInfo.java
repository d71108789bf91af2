package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * Payment options of one order: the gateway codes offered ("alipay", "wxpay") and the prepay id
 * that the prepay request takes.
 */
public class PayInfo {

    private List<String> payWays;
    private String prePayId;

    public List<String> getPayWays() {
        return payWays;
    }

    public String getPrePayId() {
        return prePayId;
    }
}
