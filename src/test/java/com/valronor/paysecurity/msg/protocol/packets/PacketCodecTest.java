package com.valronor.paysecurity.msg.protocol.packets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The packets' Thrift bodies on the wire: PacketCodec with the packet files' own read/write. */
public class PacketCodecTest {
	@Test
	public void aRegistrationReplyRoundTripsWithItsSetting() throws Exception {
		Map<String, String> ext = new HashMap<>();
		ext.put("connectPeriod", "60");
		Packet packet = new Packet((byte) 1, (byte) 15, 42);
		packet.setContent(new RegistReplyPacket().setHost("127.0.0.1").setPort(9100).setToken("t").setExtMap(ext)
				.setSetting(new Setting().setTcpKeepAliveTime(30)));
		Packet back = PacketCodec.decode(ByteBuffer.wrap(PacketCodec.encode(packet)));
		assertEquals(42, back.getHead().getSeq());
		assertEquals(1, ((PacketHeadExtended) back.getHead()).getExtVersion());
		assertEquals(packet.getContent(), back.getContent());
	}

	@Test
	public void anExtendedHeadKeepsItsExtVersionThroughJavaSerialization() throws Exception {
		PacketHeadExtended head = new PacketHeadExtended((byte) 1, (byte) 7, 5, 9);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(head);
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(head, back);
	}

	@Test(expected = PacketParseException.class)
	public void aFrameThatIsNoPacketIsAParseError() throws Exception {
		PacketCodec.decode(ByteBuffer.wrap(new byte[] { 0x19, 0x7f, 0x01 }));
	}
}
