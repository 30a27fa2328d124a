/*
 * Stand-in for the game's server (not part of this project): listens on 127.0.0.1, speaks the packet
 * format of Netpacket (14-byte head, then a BlockTree body), answers OP_LOGIN with OP_USER_LOGIN_RET
 * (KEY_ERRCODE 0) and passes each OP_PEER_MESSAGE to the other connected clients as
 * OP_PEER_MESSAGE_BRO with its KEY_CONTENT. Start: see README ("Game-server client").
 */
package gameserver;

import com.alrator.allen.NetWorker;
import com.alrator.allen.network.commands.Cmd;
import com.alrator.allen.network.network.Netpacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class GameServer extends Thread {
	private final ServerSocket _server;
	private final Vector<Socket> _clients = new Vector<Socket>();

	/** Port 0 picks a free port (see getPort). */
	public GameServer(int port) throws IOException {
		_server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	public void run() {
		try {
			while (true) {
				final Socket s = _server.accept();
				_clients.add(s);
				new Thread() {
					public void run() {
						serve(s);
					}
				}.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	public void close() throws IOException {
		_server.close();
		for (Socket s : _clients.toArray(new Socket[0]))
			s.close();
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[Netpacket.PACK_LEN_SIZE + Netpacket.PACKET_HEAD_SIZE];
			while (true) {
				in.readFully(head);
				Netpacket np = new Netpacket();
				if (!np.loadHead(head))
					break;
				byte[] body = new byte[np.expectedBodySize()];
				in.readFully(body);
				np.setContent(body);
				Cmd req = new Cmd(np.getOpcode());
				if (!req.loadNetPakcet(np))
					break;
				if (np.getOpcode() == NetWorker.OP_LOGIN) {
					Cmd reply = new Cmd(NetWorker.OP_USER_LOGIN_RET);
					reply.root.addChild(NetWorker.KEY_ERRCODE).putInt(0);
					send(s, reply);
				} else if (np.getOpcode() == NetWorker.OP_PEER_MESSAGE && req.root.getChild(NetWorker.KEY_CONTENT) != null) {
					Cmd bro = new Cmd(NetWorker.OP_PEER_MESSAGE_BRO);
					bro.root.addChild(NetWorker.KEY_CONTENT).putString(req.root.getChild(NetWorker.KEY_CONTENT).getString());
					for (Socket other : _clients.toArray(new Socket[0]))
						if (other != s)
							send(other, bro);
				}
			}
		} catch (IOException e) {
			// client gone
		}
		_clients.remove(s);
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	private static void send(Socket s, Cmd c) {
		Netpacket np = new Netpacket();
		c.toNetPacket(np);
		try {
			synchronized (s) {
				OutputStream out = s.getOutputStream();
				out.write(np.getHead());
				out.write(np.getByteArray());
			}
		} catch (IOException e) {
			// that client is gone; its own thread removes it
		}
	}

	/** Argument: the port (default 7777). Runs until stopped (Ctrl-C). */
	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
		System.out.println("game server on 127.0.0.1:" + server.getPort());
		server.run();
	}
}
