/*
 * Holds one payment channel entry, as listed by OrderEntity.items.
 */
package net.fenriza.chengdutkt.entity;

public class ChannelsInfo {
    public String payChannel;//支付渠道ali:支付宝;wx:微信
}
