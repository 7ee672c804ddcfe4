package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Turns a packet into the bytes of one frame and back: the head (a PacketHeadExtended) and then
 * the body, both in Thrift's compact protocol. The order in the head says what the body is; a
 * keepalive (order 0) has none. On a connection each frame stands behind its 4-byte length.
 */
public class PacketCodec {
    public static void writeFrame(DataOutputStream out, Packet packet) throws IOException, PacketParseException {
        byte[] frame = encode(packet);
        synchronized (out) {
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
        }
    }

    public static ByteBuffer readFrame(DataInputStream in) throws IOException {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return ByteBuffer.wrap(frame);
    }

    public static byte[] encode(Packet packet) throws PacketParseException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            TCompactProtocol protocol = new TCompactProtocol(new TIOStreamTransport(out));
            packet.getHead().write(protocol);
            if (packet.getContent() != null) {
                packet.getContent().write(protocol);
            }
        } catch (Exception e) {
            throw new PacketParseException("cannot encode " + packet.getHead(), e);
        }
        return out.toByteArray();
    }

    public static Packet decode(ByteBuffer in) throws PacketParseException {
        byte[] bytes = new byte[in.remaining()];
        in.get(bytes);
        try {
            TCompactProtocol protocol = new TCompactProtocol(new TIOStreamTransport(new ByteArrayInputStream(bytes)));
            PacketHeadExtended head = new PacketHeadExtended();
            head.read(protocol);
            Packet packet = new Packet(head);
            TBase body = newBody(head.getOrder());
            if (body != null) {
                body.read(protocol);
                packet.setContent(body);
            }
            return packet;
        } catch (Exception e) {
            throw new PacketParseException("cannot decode " + bytes.length + " bytes", e);
        }
    }

    private static TBase newBody(byte order) {
        switch (order) {
            case 7:
                return new MessageSetPacket();
            case 8:
                return new MessageReplyPacket();
            case 12:
                return new AuthConnPacket();
            case 13:
                return new AuthConnReplyPacket();
            case 14:
                return new RegistPacket();
            case 15:
                return new RegistReplyPacket();
            default:
                return null;
        }
    }
}
