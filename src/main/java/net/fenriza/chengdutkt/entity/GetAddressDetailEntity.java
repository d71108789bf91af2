package net.fenriza.chengdutkt.entity;

/**
 * One address. The detail and default-address replies carry the address fields at the top
 * level, so they are inherited from the list item. When the address list hands a picked row
 * back to an order screen, it wraps the row in item instead.
 */
public class GetAddressDetailEntity extends GetAddressListEntity.Items {

    private GetAddressListEntity.Items item;

    public GetAddressListEntity.Items getItem() {
        return item;
    }

    public void setItem(GetAddressListEntity.Items item) {
        this.item = item;
    }
}
