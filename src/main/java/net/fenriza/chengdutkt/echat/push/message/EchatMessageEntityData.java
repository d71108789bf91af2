package net.fenriza.chengdutkt.echat.push.message;

/**
 * 推送消息中的data信息: the consultation it concerns and the text to show for it.
 */
public class EchatMessageEntityData {

    private String consultId;
    private String orderKey;
    private String message;
    /**
     * Stored as the message body and used as the notification text.
     */
    private String content;

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
