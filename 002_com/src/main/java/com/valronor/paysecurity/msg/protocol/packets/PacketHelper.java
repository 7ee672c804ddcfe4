/*
 * Decodes raw bytes into a Packet and dispatches on the header's order byte to the matching
 * MessageCommunication handler. It also keys outgoing packets by sequence number in a resend queue
 * and removes them when a reply arrives. It schedules a randomized reconnect after stopping the
 * agent connection.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import android.content.Context;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.util.Logger;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Random;

public class PacketHelper {
    private static final String TAG = PacketHelper.class.getName();
    private MessageCommunication mCommunication;

    public PacketHelper(MessageCommunication communication) {
        this.mCommunication = communication;
    }

    public MessageCommunication getCommunication() {
        return this.mCommunication;
    }

    /**
     * Counts the unread bytes between position and limit, for example position 4 and limit 20 give
     * 16.
     */
    public int getLength(ByteBuffer buffer) {
        return buffer.limit() - buffer.position();
    }

    /**
     * Handles orders 0, 7, 13 and 15, and any other order is dropped without logging. A
     * registration reply first removes its seq from the resend queue so the request is not sent
     * again, then hands the reply content on.
     */
    public void parseIn(Context context, ByteBuffer in, SocketAddress socketAddres) throws PacketParseException {
        Packet packet = PacketCodec.decode(in);
        switch (packet.getHead().getOrder()) {
            case (byte) 0:
                Logger.e(TAG, "recv packet keepalive");
                receiveTCPKeepAlive(packet);
                return;
            case 7:
                Logger.e(TAG, "recv packet msgset");
                receiveMessageSetPacket(packet);
                return;
            case 13:
                Logger.e(TAG, "recv packet auth reply");
                receiveAuthConnReply(context, packet);
                return;
            case 15:
                Logger.e(TAG, "recv packet reg reply");
                removeResendQueuePacket(packet.getHead().getSeq());
                this.mCommunication.handlerStatSrvRegistReply((RegistReplyPacket) packet.getContent());
                return;
            default:
                return;
        }
    }

    private void receiveTCPKeepAlive(Packet packet) {
        Logger.i(TAG, "receiveTCPKeepAlive:" + packet.getHead().getSeq());
        this.mCommunication.addMsgAgentKeepAliveSeq(packet.getHead().getSeq(), true);
    }

    private void removeResendQueuePacket(int key) {
        this.mCommunication.removeFromResendQueue(key);
    }

    /**
     * Keyed by the header seq, which is the key a later reply with the same seq uses to remove the
     * entry.
     */
    public void addResendQueue(Packet packet) {
        int seq = packet.getHead().getSeq();
        Logger.i(TAG, "add resend queue key :" + seq);
        this.mCommunication.addResndQueue(seq, packet);
    }

    /**
     * nextInt(10) yields 0 to 9, so the delay spans 60000 to 600000 ms; a draw of 4 gives 5 *
     * 60000 = 300000 ms.
     */
    public void callReconnTCP() {
        this.mCommunication.stopMsgAgentConn();
        // reconnect after a random delay of 1 to 10 minutes
        this.mCommunication.setRestartStatSrvConnection((new Random().nextInt(10) + 1) * 60*1000);
    }

    private void receiveAuthConnReply(Context context, Packet packet) {
        // State 0 is treated as success and starts keepalives; any other state only logs the
        // failure.
        if (((AuthConnReplyPacket) packet.getContent()).getState() == 0) {
            Logger.e(TAG, "Auth OK");
            this.mCommunication.msgAgentKeepalive();
            return;
        }
        Logger.e(TAG, "Auth Fail");
    }

    private void receiveMessageSetPacket(Packet packet) {
        this.mCommunication.addMessageSetPacket(packet);
    }
}
