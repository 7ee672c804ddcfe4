package com.valronor.paysecurity.msg.unipush;

import com.valronor.paysecurity.msg.protocol.packets.MessagePacket;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;

import org.json.JSONObject;

/**
 * Reads a unified push (message type 3) from its message: the content is a UTF-8 JSON object
 * {"pushId": number, "title": text, "content": text}; pushId is required.
 */
public class UnipushCodec {
    public static UnipushInfo decodeUnipushFromMessage(MessagePacket message) throws PacketParseException {
        try {
            JSONObject json = new JSONObject(new String(message.getContent(), "UTF-8"));
            return new UnipushInfo(json.getLong("pushId"), json.optString("title"), json.optString("content"));
        } catch (Exception e) {
            throw new PacketParseException("not a unified push: " + message, e);
        }
    }
}
