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
import java.nio.ByteBuffer;

/**
 * One TCP connection to a push server. Each packet goes out as one frame: a 4-byte length, then
 * the bytes from PacketCodec. A reader thread hands each frame received to the event, and tells it
 * when the connection closes.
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
                    {
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        mEvent.onReceive(ByteBuffer.wrap(frame), mSocket.getRemoteSocketAddress());
                    }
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
            byte[] frame = PacketCodec.encode(packet);
            synchronized (this)
            {
                mOut.writeInt(frame.length);
                mOut.write(frame);
                mOut.flush();
            }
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
