/*
 * Stands for the app host that runs NetWorker's three checks (nothing in the app calls them):
 * points NetWorker's server setting at 127.0.0.1 (port: argument, default 7777), runs the buffer and
 * packet checks, then testConnection(), while a second, silent connection sends one peer message;
 * then stops testConnection() by interrupting its thread. See README ("Game-server client").
 */
package gameserver;

import com.alrator.allen.NetWorker;
import com.alrator.allen.network.commands.Cmd;
import com.alrator.allen.network.network.Netpacket;
import com.alrator.allen.network.network.TcpConnection;

public class NetCheck {
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
		System.setProperty("networker.host", "127.0.0.1");
		System.setProperty("networker.port", String.valueOf(port));

		final NetWorker worker = new NetWorker();
		worker.testCircularBuffer();
		worker.testNetpacket();
		Thread t = new Thread() {
			public void run() {
				worker.testConnection();
			}
		};
		t.start();
		Thread.sleep(1000);

		TcpConnection second = new TcpConnection();
		if (second.connect("127.0.0.1", port)) {
			Cmd c = new Cmd(NetWorker.OP_PEER_MESSAGE);
			c.root.addChild(NetWorker.KEY_CONTENT).putString("Hello from a second client");
			Netpacket np = new Netpacket();
			c.toNetPacket(np);
			second.sendPacket(np);
			Thread.sleep(1000);
			second.disconnect();
		}
		t.interrupt();
		t.join();
	}
}
