/*
 * Drives the NetWorker's self-checks and its TCP client and judges each run only by what it
 * prints. The client runs against a real GameServer, against a bare ServerSocket that plays the
 * server, or against a port where nothing listens. Every test swaps System.out for an in-memory
 * buffer and later restores it, along with the two system properties that point the worker at a
 * host and port. Connection runs go on their own thread, so the test polls the buffer for the line
 * it expects and then interrupts that thread to end the run.
 */
package com.alrator.allen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrator.allen.network.commands.Cmd;
import com.alrator.allen.network.network.Netpacket;
import com.alrator.allen.network.network.TcpConnection;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetWorkerTest {
	/**
	 * Collects everything printed during one test; JUnit builds a new test object for each test,
	 * so each starts with an empty buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream saved;

	@Before
	public void captureOut() {
		saved = System.out;
		// Autoflush is on so each println reaches the buffer at once, which the polling in
		// awaitOut relies on.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(saved);
		// Cleared here because startConnection sets them as JVM-wide properties that would
		// otherwise carry over into the next test.
		System.clearProperty("networker.host");
		System.clearProperty("networker.port");
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, then fails with the whole captured
	 * output as the message, so a timeout shows what was printed instead.
	 */
	private void awaitOut(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !out.toString().contains(text); i++)
			Thread.sleep(100);
		assertTrue(out.toString(), out.toString().contains(text));
	}

	private Thread startConnection(int port) {
		System.setProperty("networker.host", "127.0.0.1");
		System.setProperty("networker.port", String.valueOf(port));
		// The properties are set before the worker is built, and the run goes on its own thread so
		// the test can watch the output and interrupt it.
		final NetWorker worker = new NetWorker();
		Thread t = new Thread() {
			public void run() {
				worker.testConnection();
			}
		};
		t.start();
		return t;
	}

	@Test
	public void circularBufferCheckReadsAcrossTheWrap() {
		new NetWorker().testCircularBuffer();
		assertTrue(out.toString(), out.toString().startsWith("abcdefg\nhijklmn\nopqrstu\n"));
	}

	@Test
	public void netpacketCheckReadsBackWhatItBuilt() {
		new NetWorker().testNetpacket();
		assertEquals("82\n4.321\ntestUID\n12345\n302\nabcdefg\nefgklmn\nopq rst\n", out.toString());
	}

	@Test
	public void connectionLogsInAndPrintsAPeerMessage() throws Exception {
		// Port 0 lets the system choose a free port; getPort reports the one actually in use.
		GameServer server = new GameServer(0);
		server.start();
		TcpConnection silent = new TcpConnection();
		Thread t = startConnection(server.getPort());
		try {
			awaitOut("UID in reply: 0\n");

			// A second, plain client joins the same server and sends a peer message; the worker
			// printing its content shows the server passed it on to the first client.
			assertTrue(silent.connect("127.0.0.1", server.getPort()));
			Cmd c = new Cmd(NetWorker.OP_PEER_MESSAGE);
			c.root.addChild(NetWorker.KEY_CONTENT).putString("hi from B");
			Netpacket np = new Netpacket();
			c.toNetPacket(np);
			silent.sendPacket(np);
			awaitOut("UID in reply: hi from B\n");

			// Interrupting the thread must end testConnection within five seconds.
			t.interrupt();
			t.join(5000);
			assertFalse(t.isAlive());
		} finally {
			// Repeated here so that a failed assertion above still stops the worker before the
			// server closes.
			t.interrupt();
			silent.disconnect();
			server.close();
		}
	}

	@Test
	public void connectionReportsAServerThatIsDown() throws Exception {
		// Binding and then closing a socket yields a port with no listener, so the connect attempt
		// is refused.
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		Thread t = startConnection(gone.getLocalPort());
		t.join(5000);
		// Exact equality also checks that nothing else was printed.
		assertEquals("connect to server failed!\n", out.toString());
	}

	@Test
	public void replyWithoutItsKeyLeavesTheReceiverRunning() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// The accept timeout makes the test fail after ten seconds instead of hanging if the
		// worker never connects.
		server.setSoTimeout(10000);
		Thread t = startConnection(server.getLocalPort());
		Socket s = server.accept();
		try {
			awaitOut("pack sended!\n"); // the login is out, so its observer listens: reply as a server does
			Cmd reply = new Cmd(NetWorker.OP_USER_LOGIN_RET);
			// The reply carries only the content key, not the field the login reply is unpacked
			// from, so unpacking it fails.
			reply.root.addChild(NetWorker.KEY_CONTENT).putString("no error code");
			Cmd bro = new Cmd(NetWorker.OP_PEER_MESSAGE_BRO);
			bro.root.addChild(NetWorker.KEY_CONTENT).putString("still here");
			OutputStream os = s.getOutputStream();
			for (Cmd c : new Cmd[] { reply, bro }) {
				Netpacket np = new Netpacket();
				c.toNetPacket(np);
				// Head and body are written straight to the socket, framed as a server would send
				// them.
				os.write(np.getHead());
				os.write(np.getByteArray());
			}
			awaitOut("unpack reply failed!\n");
			// The broadcast sent after the bad reply is still printed, so the failed unpack did
			// not stop the receiving side.
			awaitOut("UID in reply: still here\n");
		} finally {
			t.interrupt();
			s.close();
			server.close();
		}
	}

	@Test
	public void disconnectEndsTheWaitingSenderAndConnectOpensANewSocket() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
		TcpConnection con = new TcpConnection();
		// Threads alive before connect, so that the sender started by this connection can be told
		// apart from any left over from earlier tests.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		try {
			assertTrue(con.connect("127.0.0.1", server.getLocalPort()));
			Socket peer = server.accept();
			Thread sender = null;
			for (Thread th : Thread.getAllStackTraces().keySet())
				if (th.getClass().getSimpleName().equals("TcpSender") && !before.contains(th))
					sender = th;
			// Waits up to ten seconds for the sender to block waiting for work, so disconnect is
			// tried against an idle sender.
			for (int i = 0; i < 100 && sender.getState() != Thread.State.WAITING; i++)
				Thread.sleep(100);
			final Vector<Throwable> uncaught = new Vector<Throwable>();
			sender.setUncaughtExceptionHandler((th, e) -> uncaught.add(e));
			con.disconnect();
			sender.join(10000);
			// It ended on its own, not through the forced stop.
			assertEquals("[]", uncaught.toString());
			assertFalse(con.isConnected());
			// A fresh connect must succeed after disconnect, and the server must see a new socket.
			assertTrue(con.connect("127.0.0.1", server.getLocalPort()));
			server.accept().close();
			peer.close();
		} finally {
			con.disconnect();
			server.close();
		}
	}
}
