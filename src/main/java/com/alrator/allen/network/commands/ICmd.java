/*
 * Contract for commands that serialize into, and parse from, a network packet.
 */
package com.alrator.allen.network.commands;

import com.alrator.allen.network.network.Netpacket;

public interface ICmd {
	boolean toNetPacket(Netpacket np);
	boolean loadNetPakcet(Netpacket np);
}
