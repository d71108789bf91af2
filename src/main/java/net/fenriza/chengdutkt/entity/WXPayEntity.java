package net.fenriza.chengdutkt.entity;

/**
 * 微信支付
 *
 */
public class WXPayEntity {

    /**
     * Null when the gateway returned no order.
     */
    public WXPay payData;
}
