/*
 * Records the searched key and the matched child with its index, for findFirt and findNext.
 */
package com.alrator.allen.network.common;

public class BlockNodeIterator {
	public short key;
	public int index;
	public BlockTreeNode node;

	BlockNodeIterator(short k) {
		key = k;
		index = -1;
		node = null;
	}
}
