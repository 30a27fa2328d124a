/*
 * Sample command carrying an int under key 1 and a string under key 2; each call builds a fresh
 * block tree to write them into, or read them from, a packet's content.
 */
package com.alrator.allen.network.commands;

import com.alrator.allen.network.common.BlockTree;
import com.alrator.allen.network.network.Netpacket;

public class CmdExample implements ICmd {
	public static final short KEY_VALUE_1 = 1;
	public static final short KEY_VALUE_2 = 2;
	public short opcode;
	public int sessionID;
	public short version;
	
	public int value1;
	public String value2;
	
	@Override
	public boolean toNetPacket(Netpacket np) {
		BlockTree root = new BlockTree();
		root.addChild(KEY_VALUE_1).putInt(value1);
		root.addChild(KEY_VALUE_2).putString(value2);
		return root.toByteBuffer(np.getContent())>0;
	}

	@Override
	public boolean loadNetPakcet(Netpacket np) {
		BlockTree root = new BlockTree();
		// Both keys must be present and the int child must hold at least 4 bytes before any value
		// is read.
		if (root.loadFromBuffer(np.getContent()) && root.getChild(KEY_VALUE_1) != null && root.getChild(KEY_VALUE_1).getLen() >= 4
				&& root.getChild(KEY_VALUE_2) != null && root.getChild(KEY_VALUE_2).getLen() >= 0) {
			value1 = root.getChild(KEY_VALUE_1).getInt();
			value2 = root.getChild(KEY_VALUE_2).getString();
			return true;
		}
		return false;
	}

}
