package com.valronor.paysecurity.msg.protocol.packets;

/**
 * A packet or a message body that could not be decoded.
 */
public class PacketParseException extends Exception {
    public PacketParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
