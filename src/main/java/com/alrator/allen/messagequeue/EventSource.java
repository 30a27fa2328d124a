/*
 * Contract for an event source that is fed EventParam descriptions and hands events back one at a
 * time.
 */
package com.alrator.allen.messagequeue;

public interface EventSource {

	Event getNextEvent();
	
	void setVerbose(int verbose);
	
	void addNewEvent(EventParam param);
	
	boolean validate();

}
