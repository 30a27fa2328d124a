/*
 * Packet whose content buffer holds the body, while a separate 14-byte head carries total length,
 * sequence ID, version, opcode and session ID. getHead builds that head for sending and loadHead
 * parses one on receipt, recording how many body bytes to wait for. IDs come from a shared
 * synchronized counter.
 */
package com.alrator.allen.network.network;

import java.nio.ByteBuffer;

public class Netpacket {
	public static final int MAX_PACKET_LEN = 4 * 1024;

	public static final short PACK_LEN_SIZE = 2;

	// head size not counting the length field
	public static final short PACKET_HEAD_SIZE = 4 + 2 + 2 + 4;

	private ByteBuffer _content;
	/**
	 * Body bytes announced by the last loaded head; clear resets it to 0.
	 */
	private int _expectedBodySize;
	
	// 包序列id
	private int _id; 

	// 包信息
	private short _version;
	private short _opcode;
	private int _sessionID;
	
	private static int ID_SEED=0;

	private static synchronized int newID() {
		return ++ID_SEED;
	}

	public int expectedBodySize() {
		return _expectedBodySize;
	}

	public short getVersion() {
		return _version;
	}

	public void setVersion(short ver) {
		_version = ver;
	}

	public short getOpcode() {
		return _opcode;
	}

	public void setOpcode(short op) {
		_opcode = op;
	}

	public int getSessionID() {
		return _sessionID;
	}

	public void setSessionID(int id) {
		_sessionID = id;
	}

	public Netpacket(int size) {
		_content = ByteBuffer.allocate(size);
		_id = newID();
	}

	public Netpacket() {
		_content = ByteBuffer.allocate(MAX_PACKET_LEN);
		_id = newID();
	}

	public Netpacket(byte[] content) {
		_content = ByteBuffer.wrap(content);
		_id = newID();
	}

	public int getID() {
		return _id;
	}

	public void setID(int id) {
		_id = id;
	}
	
	public void clear() {
		_content.clear();
		
		_version = 0;
		_opcode = 0;
		_sessionID = 0;
		_expectedBodySize = 0;
	}

	public void reset() {
		_content.position(0);
	}

	public int size() {
		return _content.limit();
	}

	/**
	 * Caps the limit at the bytes written so far, so size and getByteArray cover only the
	 * serialized body.
	 */
	public void completePack() {
		_content.limit(_content.position());
	}

	public ByteBuffer getContent() {
		return _content;
	}

	public byte[] getByteArray() {
		_content.rewind();
		byte[] res = new byte[_content.limit()];
		_content.get(res);
		return res;
	}

	public void setContent(byte[] buf) {
		_content.clear();
		_content.put(buf);
		_content.limit(buf.length);
		_content.rewind();
	}

	public boolean loadHead(byte[] head) {
		assert head.length <= PACK_LEN_SIZE + PACKET_HEAD_SIZE;
		ByteBuffer buf = ByteBuffer.wrap(head);
		buf.rewind();
		
		// The length field counts the 12 head bytes after it plus the body; e.g. 30 yields an
		// 18-byte body. Bodies larger than the content buffer's limit are refused.
		_expectedBodySize = buf.getShort() - PACKET_HEAD_SIZE;
		if (_expectedBodySize < 0 || _expectedBodySize > _content.limit())
			return false;
		
		setID(buf.getInt());
		setVersion(buf.getShort());
		setOpcode(buf.getShort());
		setSessionID(buf.getInt());
		return true;
	}
	public byte[] getHead() {
		ByteBuffer buf = ByteBuffer.allocate(PACK_LEN_SIZE + PACKET_HEAD_SIZE);
		// Writes body size plus 12, the inverse of loadHead; e.g. an 18-byte body gives 30.
		buf.putShort((short) (size() + PACKET_HEAD_SIZE));
		buf.putInt(getID());
		buf.putShort(getVersion());
		buf.putShort(getOpcode());
		buf.putInt(getSessionID());
		return buf.array();
	}

}
