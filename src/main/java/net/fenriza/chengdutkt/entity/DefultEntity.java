package net.fenriza.chengdutkt.entity;

/**
 * Reply of the requests that carry no payload; only the server message is read.
 */
public class DefultEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
