/*
 * Wraps an error text in the InstantMessage shape: the text comes through the constructor rather
 * than from parse, and the transfer type is fixed at -1.
 */
package net.fenriza.chengdutkt.echat.push.message;

import org.json.JSONException;

/**
 * 封装一个全局的xmpp通知错误消息 以便后续的处理
 */
public class XMPPErrorMessage extends AbsInstantMessage {


    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6648431547238011255L;
    private final String message;

    public XMPPErrorMessage(String message) {
        this.message = message;
    }

    @Override
    public int getTransferType() {
        // A fixed -1, the same code MessageNotify gives jiangsu_app_msg messages.
        return -1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    protected void parseContext(String context) throws JSONException {

    }


}
