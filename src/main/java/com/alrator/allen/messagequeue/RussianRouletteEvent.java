/*
 * An event that, when injected, posts an empty message with code MSG_RUSSIAN_ROULETTE (5) to the
 * given Handler and prints a trace line. It always returns 0 and ignores verbose.
 */
package com.alrator.allen.messagequeue;

import android.os.Handler;

import com.alrator.allen.nativedefine.NativeDefinition;

public class RussianRouletteEvent extends Event {

	public RussianRouletteEvent(int type) {
		super(type);
	}

	@Override
	public int injectEvent(Handler handler, int verbose) {
	    handler.sendEmptyMessage(NativeDefinition.MSG_RUSSIAN_ROULETTE);
	    System.out.println("RussianRouletteEvent .... . .. . . .");
		return 0;
	}

}
