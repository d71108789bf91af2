/*
 * Four payment methods, each pairing a Chinese label with a public value from 1 to 4; getName and
 * getValue convert between them using literals equal to the constants' fields.
 */
package net.fenriza.chengdutkt.enums;

public enum  PaymentWay {

    PAYONLINE("在线支付", 1), COD("货到付款", 2), PAYOFFLINE("线下支付", 3), PAYHYBRID("混合支付", 4);

    public String name;
    public int value;

    private PaymentWay(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Values outside 1 to 4 fall back to the PAYONLINE label.
     */
    public static String getName(int value) {
        switch (value) {
            case 1:
                return PAYONLINE.name;
            case 2:
                return COD.name;
            case 3:
                return PAYOFFLINE.name;
            case 4:
                return PAYHYBRID.name;
            default:
                return PAYONLINE.name;
        }
    }

    /**
     * Unrecognised labels return 1, the PAYONLINE value; null throws NullPointerException.
     */
    public static int getValue(String name) {
        switch (name) {
            case "在线支付":
                return 1;
            case "货到付款":
                return 2;
            case "线下支付":
                return 3;
            case "混合支付":
                return 4;
            default:
                return 1;
        }
    }
}
