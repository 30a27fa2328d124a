/*
 * Base for connections that fan packet, send and error events out to registered observers;
 * subclasses supply connect, disconnect, send and state checks and call the protected notify
 * methods. Each event goes to observers in registration order, under a lock on the observer list,
 * and stops at the first one that returns true.
 */
package com.alrator.allen.network.network;

import com.alrator.allen.network.common.PreDefine;

import java.util.Vector;

public abstract class Connection {
	private Vector<IPackObserver> _obs;
	private byte[] _isAliveData;
	private int _isAliveInterval;
	
	public Connection() {
		_obs = new Vector<IPackObserver>();
		_isAliveInterval = 0;
	}
	
	public void setIsAlive(byte[] data,int interval) {
		_isAliveData = data;
		_isAliveInterval = interval;
	}
	
	public void addPackObserver(IPackObserver ob) {
		synchronized(_obs) {
			// Registering the same observer twice has no effect.
			if (!_obs.contains(ob))
				_obs.add(ob);
		}
	}
	
	protected boolean onNewPacket(Netpacket np) {
		synchronized(_obs) {
			for (int i = 0;i < _obs.size();i++) {
				if (_obs.elementAt(i).onReceivePacket(np))
					return true;
			}
		}
		return false;
	}
	
	protected boolean onError(PreDefine.NetError err) {
		synchronized(_obs) {
			for (int i = 0;i < _obs.size();i++) {
				if (_obs.elementAt(i).onError(err))
					return true;
			}
		}
		return false;
	}
	
	protected boolean onPacketSended(Netpacket np) {
		synchronized(_obs) {
			for (int i = 0;i < _obs.size();i++) {
				if (_obs.elementAt(i).onPacketSended(np.getID()))
					return true;
			}
		}
		return false;
	}
	
	public abstract boolean connect(String addr,int port);
	public abstract void disconnect();
	public abstract void sendPacket(Netpacket np);
	public abstract boolean isConnected();
}
