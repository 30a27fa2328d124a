/*
 * TCP client connection with one receiver and one sender thread per socket. The receiver appends
 * socket bytes to a ring buffer, and onNewData cuts them into packets by head length and hands
 * each to observers. The sender takes queued packets in order, writes head then body, and reports
 * each sent ID. Errors from either thread reach observers unless a disconnect is in progress.
 */
package com.alrator.allen.network.network;

import com.alrator.allen.network.common.CircularBuffer;
import com.alrator.allen.network.common.PreDefine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public class TcpConnection extends Connection {
	private TcpReceiver _receiver;
	private TcpSender _sender;
	private Vector<Netpacket> _sendList;
	private Socket _sock;
	private CircularBuffer _recvBuf;
	/**
	 * Packet being assembled; it is reused across packets and cleared after each one is delivered.
	 */
	private Netpacket _newPack;
	private byte[] _headBuf;
	/**
	 * Set during disconnect so errors the threads hit while shutting down are not reported.
	 */
	private boolean _pendingStop;

	public TcpConnection() {
		super();
		_sendList = new Vector<Netpacket>();
		_sock = null;
		_recvBuf = new CircularBuffer();
		_newPack = new Netpacket();
		_headBuf = new byte[Netpacket.PACK_LEN_SIZE + Netpacket.PACKET_HEAD_SIZE];
		_pendingStop = false;
	}

	@Override
	public boolean connect(String addr, int port) {
		// Returns true at once if already connected; on any failure the socket is dropped and
		// false returned.
		synchronized (this) {
			do {
				if (isConnected())
					break;

				try {
					_sock = new Socket(addr, port);
					if (_sock.isConnected()) {
						_sender = new TcpSender(this);
						_sender.start();

						_receiver = new TcpReceiver(this);
						_receiver.start();

						break;
					}
				} catch (Exception e) {

				}
				_sock = null;
				return false;
			} while (false);
		}
		return true;
	}

	@Override
	public void disconnect() {
		synchronized (this) {
			do {
				if (_sock == null || !_sock.isConnected())
					break;

				_pendingStop = true;
				try {
					// Closing the socket unblocks a pending read or write, and the interrupt a sender
					// waiting on an empty list. Each thread then gets 500 ms to finish.
					_sock.close();
					_sender.interrupt();
					if (_sender.working) {
						_sender.join(500, 0);
						if (_sender.isAlive())
							_sender.stop();
					}
					if (_receiver.working) {
						_receiver.join(500, 0);
						if (_receiver.isAlive())
							_receiver.stop();
					}
				} catch (Exception e) {
				}
				_pendingStop = false;
			} while (false);
		}
	}

	/**
	 * Parses as many whole packets as the ring holds. A head is read only when none is pending,
	 * and the body waits until all its bytes arrive, so partial data stays buffered for the next
	 * call. Returns false when a head is rejected.
	 */
	private boolean onNewData() {
		while (true) {
			if (_newPack.expectedBodySize() == 0) {
				if (_recvBuf.usedSize() < _headBuf.length)
					break;

				_recvBuf.read(_headBuf);
				if (!_newPack.loadHead(_headBuf))
					return false;
				// The head is removed only after loadHead accepts it, so a rejected head stays in
				// the ring.
				_recvBuf.remove(_headBuf.length);
			}

			if (_recvBuf.usedSize() >= _newPack.expectedBodySize()) {
				byte[] body = new byte[_newPack.expectedBodySize()];
				_recvBuf.read(body);
				_recvBuf.remove(body.length);
				_newPack.setContent(body);
				// Observers get the reused packet object, which is cleared as soon as they return.
				onNewPacket(_newPack);
				_newPack.clear();
			} else {
				break;
			}
		}
		return true;
	}

	@Override
	public boolean isConnected() {
		return _sock != null && _sock.isConnected() && !_sock.isClosed();
	}

	@Override
	public void sendPacket(Netpacket np) {
		if (np != null) {
			// Notify wakes the sender if it is waiting on an empty queue.
			synchronized (_sendList) {
				_sendList.add(np);
				_sendList.notify();
			}
		}
	}

	private class TcpReceiver extends Thread {
		private TcpConnection _con;
		public boolean working;

		public TcpReceiver(TcpConnection con) {
			_con = con;
		}

		public void run() {
			working = true;
			PreDefine.NetError err = PreDefine.NetError.ne_none;
			try {
				if (!_con.isConnected())
					return;

				InputStream in = _con._sock.getInputStream();
				byte[] recvBuf = new byte[Netpacket.MAX_PACKET_LEN];

				while (working && _con.isConnected()) {
					// Reads no more than the ring can take, capped at MAX_PACKET_LEN, so the write
					// below has room.
					int readlen = _con._recvBuf.remainingSize();
					if (readlen > Netpacket.MAX_PACKET_LEN)
						readlen = Netpacket.MAX_PACKET_LEN;

					readlen = in.read(recvBuf, 0, readlen);
					// End of stream ends the loop without an error report.
					if (readlen == -1) {
						break;
					}
					_recvBuf.write(recvBuf, 0, readlen);
					if (!_con.onNewData()) {
						working = false;
						err = PreDefine.NetError.ne_load_head_failed;
					}
				}
			} catch (IOException e) {
				err = PreDefine.NetError.ne_connectect_break;
			}

			working = false;
			if (err != PreDefine.NetError.ne_none && !_con._pendingStop)
				_con.onError(err);
		}
	}

	private class TcpSender extends Thread {
		public boolean working;
		private TcpConnection _con;

		public TcpSender(TcpConnection con) {
			_con = con;
		}

		public void run() {
			working = true;
			PreDefine.NetError err = PreDefine.NetError.ne_none;
			try {
				if (!_con.isConnected())
					return;
				OutputStream out = _con._sock.getOutputStream();
				while (working && _con.isConnected()) {
					// Waits while the queue is empty; disconnect's interrupt ends the wait with an
					// exception.
					synchronized (_con._sendList) {
						if (_con._sendList.size() == 0)
							_con._sendList.wait();
						if (!working)
							break;
					}
					// The packet stays at the front of the queue while it is written and is
					// removed only after both writes succeed.
					Netpacket np = _con._sendList.elementAt(0);

					out.write(np.getHead());
					out.write(np.getByteArray());

					synchronized (_con._sendList) {
						_con._sendList.remove(0);
					}

					_con.onPacketSended(np);
				}
			} catch (Exception e) {
				err = PreDefine.NetError.ne_connectect_break;
			}
			working = false;
			if (err != PreDefine.NetError.ne_none && !_con._pendingStop)
				_con.onError(err);

		}

		public void stopWorking() {
			working = false;
		}
	}
}
