/*
 * Shared strings: a server base address, relative endpoint paths for payment and consult lookups,
 * and an order key; all are non-final statics any code may reassign.
 */
package net.fenriza.chengdutkt.net;

public class WYConstant {
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public static String WY_ORDER_KEY; //用于查询问诊详情

    public static String WY_URL = "https://api-gateway.example";// APP对接WY地址only
    public static String LIST_PAY_WAY = "/pay/listpayway.json";// 获取支付方式列表
    public static String ALIPAY_PREPAY = "/pay/alipay/prepay.json";// 支付宝支付预下单
    public static String WXPAY_PREPAY = "/pay/wxpay/prepay.json";// 微信支付预下单
    public static String DETAIL_BY_ORDER_KEY = "/consult/consultorder/detailbyorderkey.json"; //使用orderkey查询到问诊详情
    public static String GET_URL = "/ext/cd/login/geturl.json";
}
