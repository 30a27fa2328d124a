/*
 * Pins the edge rules of the block encoding and the circular buffer. Malformed or oversized input
 * fails as a whole and leaves the buffer where it was. Encoding and loading replace earlier
 * content rather than merging with it.
 */
package com.alrator.allen.network.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

public class BlockRulesTest {
	@Test
	public void blockShorterThanItsHeadIsRejected() {
		ByteBuffer buf = ByteBuffer.allocate(8);
		// The block's declared size is smaller than its own head, so loading must refuse it.
		buf.putShort((short) 4).putShort((short) 1).put(PreDefine.DT_INT16).putShort((short) 7).flip();
		assertFalse(new BlockTreeNode().loadFromBuffer(buf));
		// A rejected load leaves the buffer position where it started.
		assertEquals(0, buf.position());
	}

	@Test
	public void trailingBytesAfterTheBlocksFailTheLoad() {
		BlockTree tree = new BlockTree();
		tree.addChild((short) 1).putShort((short) 7);
		ByteBuffer buf = ByteBuffer.allocate(16);
		tree.toByteBuffer(buf);
		// Two zero bytes follow a valid tree; the load must end exactly at the limit, and trimming
		// those bytes off makes it succeed.
		buf.put((byte) 0).put((byte) 0).flip();
		assertFalse(new BlockTree().loadFromBuffer(buf));
		assertEquals(0, buf.position());
		buf.limit(buf.limit() - 2);
		assertTrue(new BlockTree().loadFromBuffer(buf));
	}

	@Test
	public void writeLargerThanTheFreeSpaceWritesNothing() {
		CircularBuffer cb = new CircularBuffer(8);
		// A capacity of 8 holds at most 7 bytes, and the failed write stores none of its bytes.
		assertFalse(cb.write(new byte[8]));
		assertEquals(0, cb.usedSize());
		assertTrue(cb.write(new byte[7]));
	}

	@Test
	public void emptyStringsAndEmptyBlocksEncode() {
		BlockTree tree = new BlockTree();
		tree.addChild((short) 1).putString("");
		BlockTreeNode reused = tree.addChild((short) 2);
		reused.putString("abc");
		// Putting a string again replaces the earlier one.
		reused.putString("");
		assertEquals("", reused.getString());
		BlockTreeNode empty = tree.addChild((short) 3);
		assertNull(empty.findFirt((short) 4));
		// Empty strings, a node with no value and a childless node still encode, to 15 bytes here.
		assertEquals(15, tree.toByteBuffer(ByteBuffer.allocate(16)));
	}

	@Test
	public void nestedChildThatDoesNotFitFailsTheTree() {
		BlockTree tree = new BlockTree();
		BlockTreeNode list = tree.addChild((short) 1);
		list.addChild((short) 2).putInt(1);
		list.addChild((short) 2).putString("0123456789abcdef");
		list.addChild((short) 2).putInt(3);
		ByteBuffer buf = ByteBuffer.allocate(30);
		// The second child's string does not fit in 30 bytes, so the whole tree fails with -1 and
		// nothing stays written, even though the first child fit.
		assertEquals(-1, tree.toByteBuffer(buf));
		assertEquals(0, buf.position());
	}

	@Test
	public void loadReplacesTheChildrenAndAFailedLoadLeavesNone() {
		BlockTree tree = new BlockTree();
		tree.addChild((short) 1).putShort((short) 7);
		ByteBuffer buf = ByteBuffer.allocate(8);
		tree.toByteBuffer(buf);
		buf.flip();
		tree.addChild((short) 2).putShort((short) 8);
		// Loading drops the child that was added after encoding.
		assertTrue(tree.loadFromBuffer(buf));
		assertNull(tree.getChild((short) 2));
		buf.clear();
		// clear exposes all 8 bytes, more than the encoded tree, so the load fails, and the failed
		// load still leaves no children.
		assertFalse(tree.loadFromBuffer(buf));
		assertNull(tree.getChild((short) 1));
	}
}
