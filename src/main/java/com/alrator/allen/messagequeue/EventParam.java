/*
 * Holds only the type tag that MessageQueue.addNewEvent switches on to build an event.
 */
package com.alrator.allen.messagequeue;

public class EventParam {
	
	private int g_Type = -1;

	public EventParam(int type) {
		g_Type = type;
	}
	
	public int getG_Type()
	{
		return g_Type;
	}
}
