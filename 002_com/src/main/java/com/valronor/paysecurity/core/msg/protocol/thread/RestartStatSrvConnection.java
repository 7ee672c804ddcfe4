package com.valronor.paysecurity.core.msg.protocol.thread;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;

import java.util.concurrent.Callable;

/**
 * Connects to the stat server again after a drop (closing what is left of the old connection),
 * which registers anew and then reconnects to the message server.
 */
public class RestartStatSrvConnection<T> implements Callable<T>
{
    private final MessageCommunication mCommunication;

    public RestartStatSrvConnection(MessageCommunication communication)
    {
        mCommunication = communication;
    }

    public T call()
    {
        mCommunication.stopStatSrvConn();
        mCommunication.startStatSrvConnect(mCommunication.getStatSrvUrl(true), mCommunication.getStatSrvPort(), true);
        return null;
    }
}
