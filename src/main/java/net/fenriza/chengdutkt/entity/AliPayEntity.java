/*
 * Carries a payment reply: flag, status code, error message and the PayData fields used to start a
 * payment.
 */
package net.fenriza.chengdutkt.entity;

/**
 * 支付宝和微信支付
 *
 */
public class AliPayEntity {

    public int flag;
    /**
     * 状态码
     */
    public int code;
    /**
     * 微信错误信息
     */
    public String message;


    public PayData payData;

    /**
     * Inner class, so it needs an enclosing AliPayEntity instance.
     */
    public class PayData {
        public String partnerId;
        public String appId;

        public String sign;

        public String nonceStr;

        public String prepayId;//数据加密后获取到的prepayid, 在给支付宝支付的时候称为"订单信息"
    }
}
