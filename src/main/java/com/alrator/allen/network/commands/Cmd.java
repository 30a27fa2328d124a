/*
 * Wraps a keyed block tree as a command: toNetPacket writes the tree into a packet's content and
 * stamps opcode, version and session ID on it, while loadNetPakcet parses packet content back into
 * that tree.
 */
package com.alrator.allen.network.commands;

import com.alrator.allen.network.common.BlockTree;
import com.alrator.allen.network.network.Netpacket;

public class Cmd implements ICmd {
	
	public static final short DEFAULT_VERSION = 1;

	public BlockTree root;
	public int sessionID;
	public short opcode;
	public short version;

	public void initialize(short op, int sessID, short ver) {
		opcode = op;
		sessionID = sessID;
		version = ver;
		root = new BlockTree();
	}
	
	public Cmd(short op) {
		initialize(op, 0, DEFAULT_VERSION);
	}

	@Override
	public boolean toNetPacket(Netpacket np) {
		// Zero bytes (empty tree) or -1 (overflow) leaves the packet unstamped and returns false.
		if (root.toByteBuffer(np.getContent()) > 0) {
			np.setOpcode(opcode);
			np.setVersion(version);
			np.setSessionID(sessionID);
			np.completePack();
			return true;
		}
		return false;
	}

	@Override
	public boolean loadNetPakcet(Netpacket np) {
		return root.loadFromBuffer(np.getContent());
	}
}
