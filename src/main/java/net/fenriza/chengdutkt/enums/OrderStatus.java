/*
 * Five order states, each pairing a Chinese label with a public type from 1 to 5; getValue turns a
 * type back into its label.
 */
package net.fenriza.chengdutkt.enums;

public enum  OrderStatus {

    NOPAY("待支付", 1), PAY("已支付", 2), DISTRIBUTION("配送", 3), OK("已完成", 4), CLOSE("已关闭", 5);

    public String name;
    public int type;

    private OrderStatus(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Any type outside 1 to 5, such as 0 or 6, returns the NOPAY label.
     */
    public static String getValue(int status) {
        switch (status) {

            case 1:
                return NOPAY.name;
            case 2:
                return PAY.name;
            case 3:
                return DISTRIBUTION.name;
            case 4:
                return OK.name;
            case 5:
                return CLOSE.name;
            default:
                return NOPAY.name;
        }
    }
}
