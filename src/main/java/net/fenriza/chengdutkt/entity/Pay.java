package net.fenriza.chengdutkt.entity;

/**
 * Prepay reply. For "alipay" only sign is used, and it holds the Alipay order string. For "wxpay"
 * the reply carries the WeChat request fields at the top level, so the whole object goes to the
 * WeChat payment as a WXPay.
 */
public class Pay extends WXPay {
}
