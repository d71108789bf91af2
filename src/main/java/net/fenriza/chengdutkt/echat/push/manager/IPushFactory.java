/*
 * Contract for turning one received protocol message into an EchatMessageEntity, throwing
 * JSONException when the payload does not parse.
 */
package net.fenriza.chengdutkt.echat.push.manager;

import com.talvetor.echat.ss.common.protocol.Message;

import net.fenriza.chengdutkt.echat.push.message.EchatMessageEntity;

import org.json.JSONException;

public interface IPushFactory {

    EchatMessageEntity createPushMessage(Message message) throws JSONException, InstantiationException, IllegalAccessException;
}
