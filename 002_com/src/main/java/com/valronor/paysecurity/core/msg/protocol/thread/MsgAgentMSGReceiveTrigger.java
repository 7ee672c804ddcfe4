package com.valronor.paysecurity.core.msg.protocol.thread;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.Callable;

/** Handles the next message set received from the message server. */
public class MsgAgentMSGReceiveTrigger<T> implements Callable<T>
{
    private final MessageCommunication mCommunication;

    public MsgAgentMSGReceiveTrigger(MessageCommunication communication)
    {
        mCommunication = communication;
    }

    public T call()
    {
        Packet packet = mCommunication.removeTCPMSGPacket();
        if (packet != null)
            mCommunication.handlerTCPMSG(packet);
        return null;
    }
}
