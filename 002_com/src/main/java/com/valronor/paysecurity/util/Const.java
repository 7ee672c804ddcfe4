package com.valronor.paysecurity.util;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;

/**
 * The protocol version that packet heads carry, and their sequence numbers.
 */
public class Const
{
    private static final byte VERSION = 1;

    public static byte getVersion()
    {
        return VERSION;
    }

    /** The next sequence number, from the counter that every MessageCommunication shares. */
    public static synchronized int getSeq()
    {
        return ++MessageCommunication.mPacketSeq;
    }
}
