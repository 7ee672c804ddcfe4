package com.valronor.paysecurity.core.msg.protocol.thread;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.util.Const;

/**
 * One keepalive on the message connection: sends an order-0 packet, notes its seq as not yet
 * answered, and has the answer checked (MsgAgentKeepAliveTrigger).
 */
public class MsgAgentKeepAliveRunnable implements Runnable
{
    private final MessageCommunication mCommunication;

    public MsgAgentKeepAliveRunnable(MessageCommunication communication)
    {
        mCommunication = communication;
    }

    public void run()
    {
        Packet keepalive = new Packet(Const.getVersion(), (byte) 0, Const.getSeq());
        mCommunication.addMsgAgentKeepAliveSeq(keepalive.getHead().getSeq(), false);
        mCommunication.addMsgAgentPacket(keepalive);
        mCommunication.startDetectMsgAgentKeepalive(keepalive.getHead().getSeq());
    }
}
