/*
 * Stored push message: one object per MESSAGE_ENTITY row, written and read field by field by
 * MessageEntityDao, with id as the key. String fields may be null and map to nullable columns.
 * type, insertTime and readState are primitives stored in NOT NULL columns, so they hold 0 until
 * set.
 */
package net.fenriza.chengdutkt.echat.push.dao;

import java.io.Serializable;

/**
 * Entity mapped to table MESSAGE_ENTITY: one stored push message. Serializable because message
 * lists travel between screens as intent extras.
 */
public class MessageEntity implements Serializable {

    /**
     * The row key. Pushes use their server date here, so a repeated push replaces its row.
     */
    private Long id;
    /**
     * An ordinary text column with no unique constraint, so two rows may share a messageId; only
     * id is the key.
     */
    private String messageId;
    private String module;
    /**
     * Primitive int, so type has no null state and a new entity holds 0.
     */
    private int type;
    private String title;
    private String brief;
    private String message;
    private String link;
    private String url;
    private String image;
    private String bitmap;
    private String hospName;
    /**
     * Epoch milliseconds.
     */
    private long insertTime;
    /**
     * 1 while unread.
     */
    private int readState;

    /**
     * Null before the first insert. After an insert, MessageEntityDao sets it to the rowid SQLite
     * used.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
