package com.valronor.paysecurity.core.msg.protocol.event;

import android.content.Context;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.core.msg.protocol.net.Porter;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketHelper;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;
import com.valronor.paysecurity.util.Logger;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Joins a connection to PacketHelper: received frames go to parseIn; a sent packet that may be
 * resent goes into the resend queue and is sent again on the same connection after its delay,
 * while it stays there (a reply takes it out); a dropped connection calls callReconnTCP.
 */
public class PackageSendReceiveEventImpl
{
    private static final String TAG = PackageSendReceiveEventImpl.class.getName();

    private final PacketHelper mHelper;

    public PackageSendReceiveEventImpl(PacketHelper helper)
    {
        mHelper = helper;
    }

    /** A new event for each connection. */
    public PackageSendReceiveEvent getEvent(final Context context)
    {
        return new PackageSendReceiveEvent()
        {
            private Timer mResendTimer;

            private boolean mClosed = false;

            public void onReceive(ByteBuffer in, SocketAddress from)
            {
                try
                {
                    if (mHelper.getLength(in) > 0)
                        mHelper.parseIn(context, in, from);
                }
                catch (PacketParseException e)
                {
                    Logger.e(TAG, "parse error:" + e.toString());
                }
            }

            public synchronized void onSent(final Porter porter, final Packet packet)
            {
                if (packet.getmResendTimes() == 0 || mClosed)
                    return;
                mHelper.addResendQueue(packet);
                final MessageCommunication communication = mHelper.getCommunication();
                final int seq = packet.getHead().getSeq();
                if (communication.getResendQueue().get(seq) != packet)
                    return;
                if (mResendTimer == null)
                    mResendTimer = new Timer("valronor-resend", true);
                mResendTimer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        if (communication.getResendQueue().get(seq) == packet)
                        {
                            Logger.i(TAG, "resend:" + seq);
                            porter.send(packet);
                        }
                    }
                }, packet.getmFactorTime());
            }

            public synchronized void onClose(Porter porter, boolean dropped)
            {
                mClosed = true;
                if (mResendTimer != null)
                    mResendTimer.cancel();
                if (dropped)
                    mHelper.callReconnTCP();
            }
        };
    }
}
