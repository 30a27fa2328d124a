/*
 * Checks the bounds Netpacket puts on a head's length field, and how CmdExample rejects a command
 * whose key is missing or holds a value of the wrong width.
 */
package com.alrator.allen.network.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrator.allen.network.commands.Cmd;
import com.alrator.allen.network.commands.CmdExample;

import java.nio.ByteBuffer;

import org.junit.Test;

public class NetpacketTest {
	private static byte[] head(int len) {
		// A zeroed head with the length in its first two bytes, big-endian as ByteBuffer writes by
		// default.
		return ByteBuffer.allocate(Netpacket.PACK_LEN_SIZE + Netpacket.PACKET_HEAD_SIZE).putShort((short) len).array();
	}

	@Test
	public void headLengthMustCoverTheHeadAndFitTheBuffer() {
		Netpacket np = new Netpacket();
		// The upper limit, head size plus the largest body, loads; one below the head size and one
		// above that limit both fail.
		assertTrue(np.loadHead(head(Netpacket.PACKET_HEAD_SIZE + Netpacket.MAX_PACKET_LEN)));
		assertFalse(np.loadHead(head(Netpacket.PACKET_HEAD_SIZE - 1)));
		assertFalse(np.loadHead(head(Netpacket.PACKET_HEAD_SIZE + Netpacket.MAX_PACKET_LEN + 1)));
	}

	private static Netpacket packet(Cmd c) {
		Netpacket np = new Netpacket();
		assertTrue(c.toNetPacket(np));
		// Reset after building and before the packet is loaded back.
		np.reset();
		return np;
	}

	@Test
	public void exampleCommandRejectsAMissingKeyOrAShortValue() {
		Cmd c = new Cmd((short) 1);
		c.root.addChild(CmdExample.KEY_VALUE_2).putString("x");
		CmdExample ex = new CmdExample();
		assertFalse(ex.loadNetPakcet(packet(c)));
		c.root.addChild(CmdExample.KEY_VALUE_1).putShort((short) 5);
		// A short where an int is expected fails the load.
		assertFalse(ex.loadNetPakcet(packet(c)));
		// Replaces the short with an int under the same key.
		c.root.getChild(CmdExample.KEY_VALUE_1).putInt(5);
		assertTrue(ex.loadNetPakcet(packet(c)));
		assertEquals(5, ex.value1);
		assertEquals("x", ex.value2);
	}
}
