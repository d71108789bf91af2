/*
 * Holds the choices sent when creating an order from one prescription: its key plus int codes for
 * payment way, express way and decoction, exposed through getters, setters and toString.
 */
package net.fenriza.chengdutkt.entity;

/**
 * 生成订单实体类
 */
public class PrescriptionOrderParam {


    /**
     * 处方id
     */
    private String prescriptionKey;

    public String getPrescriptionKey() {
        return prescriptionKey;
    }

    public void setPrescriptionKey(String prescriptionKey) {
        this.prescriptionKey = prescriptionKey;
    }

    /**
     * 支付方式
     */
    private int paymentWay;
    /**
     * 物流方式
     */
    private int expressWay;

    public int getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(int paymentWay) {
        this.paymentWay = paymentWay;
    }

    public int getExpressWay() {
        return expressWay;
    }

    public void setExpressWay(int expressWay) {
        this.expressWay = expressWay;
    }

    /**
     * 是否煎煮
     */
    private int isDecoction;

    /**
     * isDecoction is an int, not a boolean, and any value is stored as given; a new instance holds
     * 0.
     */
    public int getIsDecoction() {
        return isDecoction;
    }

    public void setIsDecoction(int isDecoction) {
        this.isDecoction = isDecoction;
    }

    @Override
    public String toString() {
        // With key A1, payment 1, express 2 and decoction 0, this yields
        // PrescriptionOrderParam{prescriptionKey='A1', paymentWay=1, expressWay=2, isDecoction=0};
        // a null key prints as 'null'.
        return "PrescriptionOrderParam{" +
                "prescriptionKey='" + prescriptionKey + '\'' +
                ", paymentWay=" + paymentWay +
                ", expressWay=" + expressWay +
                ", isDecoction=" + isDecoction +
                '}';
    }
}
