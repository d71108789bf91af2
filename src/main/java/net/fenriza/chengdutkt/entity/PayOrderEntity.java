package net.fenriza.chengdutkt.entity;

/**
 * 订单名称和支付状态的对象
 *
 */
public class PayOrderEntity {
    /**
     * 订单名称
     */
    public String payOrderName;
    /**
     * 支付状态
     */
    public boolean isCheck;
}
