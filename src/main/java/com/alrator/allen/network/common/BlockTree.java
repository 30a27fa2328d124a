/*
 * Root of a block tree: unlike a node it writes no head of its own, so its children go back to
 * back and are read until the buffer's limit.
 */
package com.alrator.allen.network.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class BlockTree extends BlockTreeNode {
	private static final short BLOCK_TREE_KEY = 0;
	private static final short FAKE_BLOCK_NODE_KEY = 0;
	public BlockTree() {
		super(BLOCK_TREE_KEY);
	}

	@Override
	public short toByteBuffer(ByteBuffer buf) {
		int posStart = buf.position();
		for (int i = 0; _childs != null && i < _childs.size(); i++) {
			if (_childs.elementAt(i).toByteBuffer(buf) < 0) {
				// Rewinds past children already written, so a failed write leaves the position
				// where it started.
				buf.position(posStart);
				return -1;
			}
		}
		return (short) (buf.position() - posStart);
	}

	@Override
	public boolean loadFromBuffer(ByteBuffer buf) {
		if (_childs == null) {
			_childs = new Vector<BlockTreeNode>();
		}
		_childs.clear();
		BlockTreeNode node;
		int originalPos = buf.position();
		try {
			while (buf.position()<buf.limit()) {
				node = new BlockTreeNode();
				if (node.loadFromBuffer(buf))
					_childs.add(node);
				else {
					break;
				}
			}
			// Succeeds only if the children consume every byte up to the limit; otherwise the
			// position is restored and the child list emptied.
			if (buf.position() == buf.limit())
				return true;

			buf.position(originalPos);

		} catch (BufferUnderflowException e) {
			buf.position(originalPos);
		}

		_childs.clear();
		return false;
	}
}
