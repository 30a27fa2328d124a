/*
 * Works as a first-in first-out queue of events. addNewEvent turns an EventParam's type into an
 * Event and appends it at the tail. getNextEvent removes and returns the head.
 */
package com.alrator.allen.messagequeue;

import android.util.Log;

import java.util.LinkedList;

public class MessageQueue implements EventSource {

	private static final String TAG = "MessageQueue";

	private int g_verbose = 0;

	private LinkedList<Event> mQ = new LinkedList<Event>();

	@Override
	public Event getNextEvent() {
		// Returns null when the queue is empty, so callers can poll until they get null.
		Event event = null;
		if (mQ.isEmpty())
			event = null;
		else {
			event = mQ.getFirst();
			mQ.removeFirst();
		}
		return event;
	}

	@Override
	public void setVerbose(int verbose) {
		g_verbose = verbose;
	}

	public void addNewEvent(EventParam ep) {
		Event ev = null;
		switch (ep.getG_Type())
		{
			case Event.EVENT_TYPE_RUSSIAN_ROULETTE:
				ev = new RussianRouletteEvent(Event.EVENT_TYPE_RUSSIAN_ROULETTE);
				break;
			default:
				break;
		}
		mQ.addLast(ev);
		// Logging happens only when verbose is exactly 1. It reports the head event's type, not
		// the type of the event just added.
		if (g_verbose == 1)
		{
			Log.e(TAG, "Download Queue size= " + mQ.size());
			Log.e(TAG, "DownloadEvent Type = "+ mQ.getFirst().eventType);
		}

	}

	@Override
	public boolean validate() {
		return false;
	}

}
