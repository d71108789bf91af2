/*
 * Holds an order's payment options reply: available channels, discount types, code, flag, message,
 * fee figures and payment text.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * 支付方式
 *
 */
public class OrderEntity {

    /**
     * 支付方式
     */
    public List<ChannelsInfo> items;

    public List<Type> discountTypeList;//优惠类型
    /**
     * 状态码
     */
    public String code;
    public String flag;
    /**
     * 错误信息
     */
    public String message;
    public int insureFee;
    public int totalFee;
    public int fee;
    public int remainTime;//倒计时(单位秒)
    public String prePayId;
    public String payTitle;//支付说明标题
    public String payDesc;//支付说明内容

    /**
     * Inner class, so building one needs an enclosing OrderEntity instance.
     */
    public class Type {
        public String type;
    }
}
