package net.fenriza.chengdutkt.echat.push.message;

/**
 * A push message as PushFactoryImpl reads it from the JSON payload, before
 * PushStorageManagerImpl turns it into a stored MessageEntity.
 */
public class EchatMessageEntity {

    private String module;
    private String title;
    private String msg;
    private String img;
    /**
     * Server time in epoch milliseconds; it also becomes the stored row id.
     */
    private long date;
    private String group;
    private int version;
    private int businessType;
    /**
     * The orderKey of data, the page the message opens.
     */
    private String detailUrl;
    /**
     * Null when the payload has no "data" object.
     */
    private EchatMessageEntityData data;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public EchatMessageEntityData getData() {
        return data;
    }

    public void setData(EchatMessageEntityData data) {
        this.data = data;
    }
}
