/*
 * Holds the signed-in user's head image, name and mobile number. The class has only getters, so
 * the values are read-only here.
 */
package net.fenriza.chengdutkt.entity;

/**
 * Profile of the signed-in user.
 */
public class PersonalInfo {

    private String headImage;
    private String userName;
    private String mobile;

    public String getHeadImage() {
        return headImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
