package net.fenriza.chengdutkt.entity;

/**
 * Order creation reply. Pay info and confirmation are requested with the returned key.
 */
public class CreateOrder {

    private String orderKey;

    public String getOrderKey() {
        return orderKey;
    }
}
