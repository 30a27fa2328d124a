/*
 * Connection callbacks; returning true claims the event so later observers skip it.
 */
package com.alrator.allen.network.network;

import com.alrator.allen.network.common.PreDefine;

public interface IPackObserver {
	boolean onReceivePacket(Netpacket np);
	boolean onPacketSended(int packID);
	boolean onError(PreDefine.NetError err);
}
