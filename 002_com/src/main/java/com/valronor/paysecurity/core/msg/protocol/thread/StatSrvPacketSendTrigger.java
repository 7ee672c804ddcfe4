package com.valronor.paysecurity.core.msg.protocol.thread;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.Callable;

/** Sends the next packet of the stat server's queue. */
public class StatSrvPacketSendTrigger<T> implements Callable<T>
{
    private final MessageCommunication mCommunication;

    public StatSrvPacketSendTrigger(MessageCommunication communication)
    {
        mCommunication = communication;
    }

    public T call()
    {
        Packet packet = mCommunication.removeStatSrvPacket();
        if (packet != null)
            mCommunication.sendPacket(packet);
        return null;
    }
}
