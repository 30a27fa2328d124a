/*
 * Base class for queued events: it keeps an integer type tag and leaves injectEvent to subclasses,
 * which act on a Handler.
 */
package com.alrator.allen.messagequeue;

import android.os.Handler;

public abstract class Event {
	
	public static final int EVENT_TYPE_RUSSIAN_ROULETTE =  0;

	protected int eventType;
	
	public Event(int type) {
		eventType = type;
	}
	public int getEventType() {
		return eventType;
	}
	
	public abstract int injectEvent(Handler handler, int verbose);

}
