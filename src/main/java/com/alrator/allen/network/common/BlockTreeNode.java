/*
 * Node of a keyed, typed tree and its wire format: each block is a 5-byte head (2-byte total
 * length, 2-byte key, 1-byte type) followed either by raw value bytes or by nested child blocks.
 * Leaves get their type and bytes from the put methods; DT_BLOCK nodes hold children added with
 * addChild and found by key. toByteBuffer and loadFromBuffer walk the tree recursively, restoring
 * the buffer position on failure.
 */
package com.alrator.allen.network.common;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class BlockTreeNode {

	public static final short BLOCK_HEAD_SIZE = 5;

	// block attribute
	private short _key;
	private byte _type;

	/**
	 * Child blocks in insertion order; null until the first child is added or parsed.
	 */
	protected Vector<BlockTreeNode> _childs;

	// block value
	// include: byte short int double String
	private ByteBuffer _value;

	public BlockTreeNode(short key) {
		_key = key;
		_type = PreDefine.DT_BLOCK;
		_childs = null;
	}

	public BlockTreeNode() {
	}

	public short getKey() {
		return _key;
	}

	public byte getType() {
		return _type;
	}

	public void setLen(int len) {
		// A negative length keeps the previous _value buffer.
		if (len >= 0) {
			_value = ByteBuffer.allocate(len);
			_value.rewind();
		}
	}

	public int getLen() {
		if (_type != PreDefine.DT_BLOCK)
			return _value.capacity();
		return -1;
	}

	/**
	 * The getters read at absolute index 0, so they ignore the position left behind by a put.
	 */
	public int getInt() {
		return _value.getInt(0);
	}

	public short getShort() {
		return _value.getShort(0);
	}

	public byte getByte() {
		return _value.get(0);
	}

	public double getDouble() {
		return _value.getDouble(0);
	}

	public String getString() {
		return new String(_value.array());
	}

	/**
	 * Each put allocates a new value buffer of the type's size and turns the node into a leaf of
	 * that type.
	 */
	public void putInt(int value) {
		setLen(4);
		_type = PreDefine.DT_INT32;
		_value.putInt(value);
	}

	public void putShort(short value) {
		setLen(2);
		_type = PreDefine.DT_INT16;
		_value.putShort(value);
	}

	public void putByte(byte value) {
		setLen(1);
		_type = PreDefine.DT_INT8;
		_value.put(value);
	}

	public void putDouble(double value) {
		setLen(8);
		_type = PreDefine.DT_DOUBLE;
		_value.putDouble(value);
	}

	/**
	 * Length is the byte count under the platform default charset, which can exceed the char
	 * count.
	 */
	public void putString(String value) {
		byte[] bytes = value.getBytes();
		setLen(bytes.length);
		_type = PreDefine.DT_STRING;
		_value.put(bytes);
	}

	private void _putBlockHead(ByteBuffer buf) {
		buf.putShort(BLOCK_HEAD_SIZE);
		buf.putShort(_key);
		buf.put(_type);
	}

	/**
	 * Returns an iterator on the first child with this key, or null if none; pass it to findNext
	 * to reach later duplicates.
	 */
	public BlockNodeIterator findFirt(short key) {
		BlockNodeIterator ret = null;
		for (int i = 0; _childs != null && i < _childs.size(); i++) {
			if (_childs.elementAt(i).getKey() == key) {
				ret = new BlockNodeIterator(key);
				ret.index = i;
				ret.node = _childs.elementAt(i);
				break;
			}
		}
		return ret;
	}

	public BlockNodeIterator findNext(BlockNodeIterator itor) {
		assert itor != null;
		BlockNodeIterator ret = null;
		for (int i = itor.index + 1; i < _childs.size(); i++) {
			if (_childs.elementAt(i).getKey() == itor.key) {
				ret = new BlockNodeIterator(itor.key);
				ret.index = i;
				ret.node = _childs.elementAt(i);
				break;
			}
		}
		return ret;
	}

	/**
	 * Appends even if a child with this key already exists; getChild then returns only the first.
	 */
	public BlockTreeNode addChild(short key) {
		assert (_type == PreDefine.DT_BLOCK);
		if (_childs == null)
			_childs = new Vector<BlockTreeNode>();
		BlockTreeNode node = new BlockTreeNode(key);
		if (_childs.add(node)) {
			return node;
		}
		return null;
	}

	public BlockTreeNode getChild(short key) {
		assert (_type == PreDefine.DT_BLOCK);
		if (_childs != null) {
			for (int i = 0; i < _childs.size(); i++) {
				if (_childs.elementAt(i).getKey() == key)
					return _childs.elementAt(i);
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Returns the block's total length, head included, or -1 with the position restored if the
	 * buffer is too small; e.g. an int leaf writes 5 head bytes plus 4 value bytes and returns 9.
	 */
	public short toByteBuffer(ByteBuffer buf) {
		int posStart = buf.position();
		try {
			_putBlockHead(buf);
			if (_type != PreDefine.DT_BLOCK) {
				buf.put(_value.array());
			} else if (_childs != null) {
				for (int i = 0; i < _childs.size(); i++) {
					if (_childs.elementAt(i).toByteBuffer(buf) < 0)
						throw new BufferOverflowException();
				}
			}
		} catch (BufferOverflowException e) {
			buf.position(posStart);
			return -1;
		}
		// overwrite the placeholder length in the head with the real block length
		short len = (short) (buf.position() - posStart);
		buf.putShort(posStart, len);
		return len;
	}

	/**
	 * Parses one block at the current position; on success the position sits just past it, on
	 * failure it is restored.
	 */
	public boolean loadFromBuffer(ByteBuffer buf) {
		BlockTreeNode node;
		int originalPos = buf.position();

		try {
			short len = buf.getShort();
			_key = buf.getShort();
			_type = buf.get();
			if (len < BLOCK_HEAD_SIZE) {
				buf.position(originalPos);
				return false;
			}
			int targetPos = originalPos + len;
			if (_type == PreDefine.DT_BLOCK) {
				if (_childs == null) {
					_childs = new Vector<BlockTreeNode>();
				}
				while (buf.position()<targetPos) {
					node = new BlockTreeNode();
					if (node.loadFromBuffer(buf))
						_childs.add(node);
					else
						break;
				}
			}
			else {
				// Value size is the length minus the head; e.g. len 9 gives a 4-byte int value.
				_value = ByteBuffer.allocate(len - BLOCK_HEAD_SIZE);
				buf.get(_value.array(), 0, len - BLOCK_HEAD_SIZE);
			}
			// The block must end exactly at targetPos; children that stop early or overrun fail
			// the parse.
			if (buf.position() == targetPos)
				return true;
			buf.position(originalPos);

		} catch (BufferUnderflowException e) {
			buf.position(originalPos);
		}

		return false;
	}
}
