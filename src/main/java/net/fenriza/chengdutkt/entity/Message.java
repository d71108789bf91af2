package net.fenriza.chengdutkt.entity;

/**
 * A pushed notice in the older form that PushStorageManagerImpl turns into a MessageEntity.
 */
public class Message {

    /**
     * A decimal integer in text form, such as "-3".
     */
    private String type;
    private String msg;
    private String title;
    private String link;
    private String bitmap;
    private String brief;
    private String hosptialName;
    private String image;
    /**
     * Epoch milliseconds.
     */
    private long time;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getBrief() {
        return brief;
    }

    public String getHosptialName() {
        return hosptialName;
    }

    public String getImage() {
        return image;
    }

    public long getTime() {
        return time;
    }
}
