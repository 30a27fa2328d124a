package com.alrator.allen.network.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

public class NetpacketTest {
	private static byte[] head(int len) {
		return ByteBuffer.allocate(14).putShort((short) len).array();
	}

	@Test
	public void headLengthMustCoverTheHeadAndFitTheBuffer() {
		Netpacket np = new Netpacket();
		assertTrue(np.loadHead(head(Netpacket.PACKET_HEAD_SIZE + Netpacket.MAX_PACKET_LEN)));
		assertFalse(np.loadHead(head(Netpacket.PACKET_HEAD_SIZE - 1)));
		assertFalse(np.loadHead(head(Netpacket.PACKET_HEAD_SIZE + Netpacket.MAX_PACKET_LEN + 1)));
	}
}
