/*
 * Runs manual checks of the network layer and reports through standard output. testCircularBuffer
 * writes and reads a small byte buffer; testNetpacket builds a Cmd tree of keyed values,
 * serializes it into a Netpacket and parses it back into a second Cmd. testConnection sends a
 * login over the shared TCP connection, then holds the calling thread while PackObserver handles
 * replies. The KEY constants tag nodes in a Cmd tree and the OP constants name packet opcodes.
 */
package com.alrator.allen;

import com.alrator.allen.network.commands.Cmd;
import com.alrator.allen.network.common.BlockNodeIterator;
import com.alrator.allen.network.common.BlockTreeNode;
import com.alrator.allen.network.common.CircularBuffer;
import com.alrator.allen.network.common.PreDefine;
import com.alrator.allen.network.network.Connection;
import com.alrator.allen.network.network.IPackObserver;
import com.alrator.allen.network.network.Netpacket;
import com.alrator.allen.network.network.TcpConnection;

public class NetWorker 
{
	/**
	 * Shared with PackObserver, which sends its own packets on it from the receive callback.
	 */
	private Connection con = new TcpConnection();
	
	public static final short KEY_TEST_1       			= 1;
	public static final short KEY_TEST_2 				= 2;
	public static final short KEY_TEST_3 				= 3;
	public static final short KEY_TEST_4 				= 4;
	public static final short KEY_TEST_5 				= 5;
	public static final short KEY_TEST_6 				= 6;
	
	
	public static final short KEY_USER_UID              = 17;
	public static final short KEY_CLIENT_EID            = 18;
	public static final short KEY_CLIENT_VERSION        = 19;
	public static final short KEY_ERRCODE               = 20;
	public static final short KEY_CONTENT 				= 28;
	public static final short KEY_USER_NAME				= 29;
	
	public static final short OP_TEST_SELF = 1;
	public static final short OP_TEST_SELF_RET = 2;
	public static final short OP_PEER_MESSAGE = 3;
	public static final short OP_TEST_PEER_RET = 4;
	public static final short OP_PEER_MESSAGE_BRO = 5;	//broadcast
    public static final short OP_LOGIN = 7;
    public static final short OP_USER_LOGIN_RET = 8;
	
    
    public void testCircularBuffer()
    {
    	// Byte counts: 10 written, 7 removed, then 16 written leaves 19, under the capacity of 20
    	// given here; the later reads of 7, 7 and 5 bytes take exactly those 19.
    	CircularBuffer cb = new CircularBuffer(20);
    	String str = "abcdefghij";
    	cb.write(str.getBytes());
    	byte[] tmp = new byte[7];
    	cb.read(tmp);
    	System.out.println(new String(tmp));
    	cb.remove(tmp.length);
    	
    	cb.write("klmnopqrstuvwxyz".getBytes());
    	cb.read(tmp);
    	cb.remove(tmp.length);
    	System.out.println(new String(tmp));
    	
    	cb.read(tmp);
    	cb.remove(tmp.length);
    	System.out.println(new String(tmp));
    	
    	cb.read(tmp,0,5);
    	cb.remove(5);
    	System.out.println(new String(tmp,0,5));
    }
    
    
	public void testNetpacket()
	{
		Cmd c = new Cmd(OP_TEST_SELF);
		c.root.addChild(KEY_TEST_1).putString("testUID");
		c.root.addChild(KEY_TEST_2).putInt(12345);
		c.root.addChild(KEY_TEST_3).putDouble(4.321);
		c.root.addChild(KEY_TEST_4).putShort((short) 302);
		
		// The three children below share KEY_TEST_6; findFirt and findNext walk them one by one.
		BlockTreeNode testList = c.root.addChild(KEY_TEST_5);
		
		testList.addChild(KEY_TEST_6).putString("abcdefg");
		testList.addChild(KEY_TEST_6).putString("efgklmn");
		testList.addChild(KEY_TEST_6).putString("opq rst");
		
		
		Netpacket np = new Netpacket();
		if(!c.toNetPacket(np))
		{
			System.out.println("failed to build pack");
			return;
		}
		System.out.println(np.size());
		np.reset();
		
		Cmd d  = new Cmd(OP_TEST_SELF);
		d.loadNetPakcet(np);
		
		// Values are fetched in a different order from the one they were added in, so lookup goes
		// by key, not position.
		System.out.println(d.root.getChild(KEY_TEST_3).getDouble());
		System.out.println(d.root.getChild(KEY_TEST_1).getString());
		System.out.println(d.root.getChild(KEY_TEST_2).getInt());
		System.out.println(d.root.getChild(KEY_TEST_4).getShort());
		
		BlockTreeNode node = d.root.getChild(KEY_TEST_5);
		for(BlockNodeIterator itor = node.findFirt(KEY_TEST_6); itor != null; itor = node.findNext(itor))
		{
			System.out.println(itor.node.getString());
		}		
	}
	
	public void testConnection()
	{
		// The server address is a setting (system properties networker.host, networker.port).
		boolean ret = con.connect(System.getProperty("networker.host", "192.168.0.101"), Integer.getInteger("networker.port", 7777));
		// On failure it returns before any observer is attached or any packet is sent.
		if(!ret)
		{
			System.out.print("connect to server failed!\n");
			return;
		}
		
		PackObserver ob = new PackObserver();
		// Registered before the login is sent, so it is in place for the reply.
		con.addPackObserver(ob);
		
		Cmd c = new Cmd(OP_LOGIN);
		c.root.addChild(KEY_USER_UID).putString("112");
		c.root.addChild(KEY_USER_NAME).putString("123456");
		c.root.addChild(KEY_CLIENT_VERSION).putString("1.0.1");
		c.root.addChild(KEY_CLIENT_EID).putInt(123);
		
		Netpacket np = new Netpacket();
		c.toNetPacket(np);
		
		con.sendPacket(np);
		
		try {
			// Holds the calling thread for 10,000,000 ms, about 2.8 hours, keeping the connection
			// open for the observer; any exception ends the wait early and falls through to
			// disconnect.
			Thread.sleep(10000000);
		} catch (Exception e) {
		}
		
		con.disconnect();
	}
	
	
	private class PackObserver implements IPackObserver
	{
		@Override
		public boolean onReceivePacket(Netpacket np)
		{
			System.out.println("recv pack");
			
			if(np.getOpcode() == OP_USER_LOGIN_RET)
			{
				Cmd reply = new Cmd(OP_USER_LOGIN_RET);
				// The error-code node must exist and hold at least 4 bytes before getInt reads it;
				// a failed check returns before the peer message below is sent.
				if(!reply.loadNetPakcet(np) || reply.root.getChild(KEY_ERRCODE) == null || reply.root.getChild(KEY_ERRCODE).getLen() < 4)
				{
					System.out.println("unpack reply failed!");
					return true;
				}
				
				System.out.println("UID in reply: "+reply.root.getChild(KEY_ERRCODE).getInt());
			}						
			if(np.getOpcode() == OP_PEER_MESSAGE_BRO)
			{
				Cmd myReply = new Cmd(OP_PEER_MESSAGE_BRO);
				if(!myReply.loadNetPakcet(np) || myReply.root.getChild(KEY_CONTENT) == null || myReply.root.getChild(KEY_CONTENT).getLen() < 0)
				{
					System.out.println("unpack reply failed!");
					return true;
				}
				
				System.out.println("UID in reply: "+myReply.root.getChild(KEY_CONTENT).getString());
			}
			
			// Reached for any opcode unless a decode above failed, so such packets are each
			// answered with a message on the same connection.
			Cmd peer = new Cmd(OP_PEER_MESSAGE);
			peer.root.addChild(KEY_USER_UID).putString("111");
			peer.root.addChild(KEY_CONTENT).putString("Kick From Android");
			
			Netpacket p = new Netpacket();
			peer.toNetPacket(p);

			con.sendPacket(p);
			
			return true;
		}
		
		/**
		 * Both remaining callbacks only print and return true.
		 */
		@Override
		public boolean onError(PreDefine.NetError err) 
		{
			System.out.println("error!");
			return true;
		}
		
		@Override
		public boolean onPacketSended(int id)
		{
			System.out.println("pack sended!");
			return true;
		}
	}
}
