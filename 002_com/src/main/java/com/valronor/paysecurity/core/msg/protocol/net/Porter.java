package com.valronor.paysecurity.core.msg.protocol.net;

import com.valronor.paysecurity.core.msg.protocol.event.PackageSendReceiveEvent;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketCodec;
import com.valronor.paysecurity.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection to a push server, carrying PacketCodec's frames. A reader thread hands each
 * frame received to the event, and tells it when the connection closes.
 */
public class Porter
{
    private static final String TAG = Porter.class.getName();

    private static final int CONNECT_TIMEOUT = 15000;

    private final String mHost;

    private final int mPort;

    private final PackageSendReceiveEvent mEvent;

    private Socket mSocket;

    private DataOutputStream mOut;

    private volatile boolean mStopped = false;

    /** type: the kind of connection; 1, TCP, is the only one. */
    public Porter(String host, int port, byte type, PackageSendReceiveEvent event)
    {
        mHost = host;
        mPort = port;
        mEvent = event;
    }

    public void start() throws IOException
    {
        mSocket = new Socket();
        mSocket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
        mOut = new DataOutputStream(mSocket.getOutputStream());
        final DataInputStream in = new DataInputStream(mSocket.getInputStream());
        Thread reader = new Thread("valronor-porter " + mHost + ":" + mPort)
        {
            public void run()
            {
                try
                {
                    while (true)
                        mEvent.onReceive(PacketCodec.readFrame(in), mSocket.getRemoteSocketAddress());
                }
                catch (IOException e)
                {
                }
                close();
                mEvent.onClose(Porter.this, !mStopped);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    public void send(Packet packet)
    {
        try
        {
            PacketCodec.writeFrame(mOut, packet);
            mEvent.onSent(this, packet);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "send error:" + e.toString());
        }
    }

    public void stopConnect()
    {
        mStopped = true;
        close();
    }

    private void close()
    {
        try
        {
            mSocket.close();
        }
        catch (IOException e)
        {
        }
    }
}
