package net.fenriza.chengdutkt.enums;

public enum OrderType {
    MERGE(0),//汇总
    PRESCRIPTION(1),//处方订单
    HERBAL(2),//草药
    GRAIN(3),//颗粒
    PLASTER(4),//膏方
    /**
     * 999 is the catch-all code and stays clear of the 0 to 4 range.
     */
    UNKNOW(999);//未知

    public int type;

    private OrderType(int type) {
        this.type = type;
    }
}
