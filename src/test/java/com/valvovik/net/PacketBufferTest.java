/*
 * Writes one frame encoded by ImFrame into a PacketBuffer in two pieces. It checks that the header
 * cannot be read until enough bytes are present, that header and body then decode to the values
 * written, and that the buffer ends empty.
 */
package com.valvovik.net;

import com.valvovik.define.ProtocolHead;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.Test;

import java.util.Arrays;

import standin.im.ImFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The client's framing (ProtocolHead + PacketBuffer) reads what the IM stand-in writes, however the stream splits it. */
public class PacketBufferTest {
	private static final byte[] TEXT = ClientProtoBuf.TextMsgGS2C.newBuilder().setStarter(10001).setText("split me").build().toByteArray();

	@Test
	public void packetSplitAcrossTwoReadsIsReassembled() throws Exception {
		byte[] wire = new ImFrame(4177, 3, 7, 0x1122334455667788L, 0, ClientProtoBuf.TextMsgGS2C.parseFrom(TEXT)).toBytes();
		PacketBuffer buffer = new PacketBuffer();
		// 20 bytes are fewer than the 32-byte header, so Read must fail and leave all 20 bytes
		// buffered.
		buffer.Write(Arrays.copyOf(wire, 20));
		byte[] head = new byte[ProtocolHead.headLength];
		assertFalse(buffer.Read(head));
		assertEquals(20, buffer.Size());
		buffer.Write(Arrays.copyOfRange(wire, 20, wire.length));
		assertTrue(buffer.Read(head));
		ProtocolHead h = new ProtocolHead();
		assertTrue(h.ParseFromArray(head));
		// uiSize counts the 32-byte header plus the protobuf body.
		assertEquals(32 + TEXT.length, h.uiSize);
		assertEquals((short) 4177, h.uiCmdCat);
		assertEquals((short) 3, h.uiCmdId);
		assertEquals(0x1122334455667788L, h.uiTransactionId);
		byte[] body = new byte[h.uiSize - 32];
		assertTrue(buffer.Read(body));
		assertEquals("split me", ClientProtoBuf.TextMsgGS2C.parseFrom(body).getText());
		assertEquals(0, buffer.Size());
	}
}
