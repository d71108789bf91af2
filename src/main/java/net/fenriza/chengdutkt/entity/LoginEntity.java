package net.fenriza.chengdutkt.entity;

/**
 * Login reply. The token and user id sit at the top level of the envelope, beside code, flag and
 * message.
 */
public class LoginEntity {

    private String authentication;
    private String userId;

    public String getAuthentication() {
        return authentication;
    }

    public String getUserId() {
        return userId;
    }
}
