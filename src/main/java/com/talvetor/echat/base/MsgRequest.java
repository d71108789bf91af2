/*
 * Carries one outgoing protocol packet together with the callback for its response and a type
 * flag. The message id and type getters read the packet header and return 0 when the packet or
 * header is absent.
 */
package com.talvetor.echat.base;

import com.talvetor.echat.sdk.ICallback;
import com.talvetor.echat.ss.common.protocol.Packet;

public class MsgRequest {

    public static final int INNER = 0;
    public static final int OUTER = 1;

    /**
     * Defaults to OUTER unless setType is called.
     */
    private int type = OUTER;
    private Packet<?> request;
    private ICallback responseCB;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessageId() {
        return request == null || request.getHeader() == null ? 0 : request.getHeader().getMessageId().intValue();
    }

    public int getMessageType() {
        if (request != null && request.getHeader() != null) {
            // The header value is narrowed to short, then widened to int, so values outside the
            // short range wrap.
            return request.getHeader().getMessageType().shortValue();
        }
        return 0;
    }

    /**
     * Requires a packet with a header to be set first; there is no null guard here.
     */
    public void setMessageId(int messageId) {
        request.getHeader().setMessageId(messageId);
    }

    public Packet<?> getRequest() {
        return request;
    }

    public void setRequest(Packet<?> request) {
        this.request = request;
    }

    public ICallback getResponseCB() {
        return responseCB;
    }

    public void setResponseCB(ICallback responseCB) {
        this.responseCB = responseCB;
    }

}
