package com.valronor.paysecurity.core.msg.protocol.thread;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.util.Logger;

import java.util.concurrent.Callable;

/**
 * Checks that a keepalive was answered. An answer clears the fail count; after MAX_FAILS
 * unanswered keepalives in a row the connection counts as dropped (callReconnTCP).
 */
public class MsgAgentKeepAliveTrigger<T> implements Callable<T>
{
    private static final String TAG = MsgAgentKeepAliveTrigger.class.getName();

    private static final int MAX_FAILS = 3;

    private final int mSeq;

    private final MessageCommunication mCommunication;

    /** seq: the keepalive to check. */
    public MsgAgentKeepAliveTrigger(int seq, MessageCommunication communication)
    {
        mSeq = seq;
        mCommunication = communication;
    }

    public T call()
    {
        Boolean answered = mCommunication.getMsgAgentKeepaliveSeqMap().remove(mSeq);
        if (answered != null && answered)
        {
            mCommunication.clearKeepAliveFailCount();
        }
        else if (mCommunication.increaseKeepAliveFailCount() >= MAX_FAILS)
        {
            Logger.e(TAG, "keepalive not answered " + MAX_FAILS + " times");
            mCommunication.clearKeepAliveFailCount();
            mCommunication.getmHelper().callReconnTCP();
        }
        return null;
    }
}
