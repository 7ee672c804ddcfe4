package com.valronor.paysecurity.core.msg.protocol.event;

import com.valronor.paysecurity.core.msg.protocol.net.Porter;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * What a Porter tells of its connection: a frame received, a packet sent, the connection closed
 * (dropped: not by stopConnect).
 */
public interface PackageSendReceiveEvent
{
    void onReceive(ByteBuffer in, SocketAddress from);

    void onSent(Porter porter, Packet packet);

    void onClose(Porter porter, boolean dropped);
}
