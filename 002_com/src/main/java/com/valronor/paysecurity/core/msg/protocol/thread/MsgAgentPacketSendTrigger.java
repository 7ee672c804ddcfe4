package com.valronor.paysecurity.core.msg.protocol.thread;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.Callable;

/** Sends the next packet of the message server's queue. */
public class MsgAgentPacketSendTrigger<T> implements Callable<T>
{
    private final MessageCommunication mCommunication;

    public MsgAgentPacketSendTrigger(MessageCommunication communication)
    {
        mCommunication = communication;
    }

    public T call()
    {
        Packet packet = mCommunication.removeMsgAgentPacket();
        if (packet != null)
            mCommunication.sendTcpPacket(packet);
        return null;
    }
}
