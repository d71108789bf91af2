package net.fenriza.chengdutkt.echat.push.dao;

/**
 * Entity mapped to table HOME_PIC. Nothing stores or reads home pictures yet, so only the key is
 * mapped.
 */
public class HomePic {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
