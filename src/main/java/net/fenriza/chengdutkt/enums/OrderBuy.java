/*
 * Four serializable constants that carry no fields, only their names.
 */
package net.fenriza.chengdutkt.enums;

import java.io.Serializable;

public enum OrderBuy implements Serializable{

    BUY,//购买
    DETAIL,
    LIST,//订单列表
    PAID;//已付款

}
