package com.talvetor.echat.base;

/**
 * 报文头: message id, message type and QoS level. All three default to 0, so a new header can be
 * read before it is filled.
 */
public class Header {
    private Integer messageId = 0;
    private Short messageType = 0;
    private Byte qosLevel = 0;

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Short getMessageType() {
        return messageType;
    }

    public void setMessageType(short messageType) {
        this.messageType = messageType;
    }

    public Byte getQosLevel() {
        return qosLevel;
    }

    public void setQosLevel(byte qosLevel) {
        this.qosLevel = qosLevel;
    }

    @Override
    public String toString() {
        return "Header[messageId = " + messageId + " ; messageType = " + messageType
                + " ; qosLevel = " + qosLevel + "]";
    }
}
