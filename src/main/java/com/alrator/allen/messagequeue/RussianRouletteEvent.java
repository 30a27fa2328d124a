package com.alrator.allen.messagequeue;

import android.os.Handler;

public class RussianRouletteEvent extends Event {

	public RussianRouletteEvent(int type) {
		super(type);
	}

	@Override
	public int injectEvent(Handler handler, int verbose) {
	    // 5 equals NativeDefinition.MSG_RUSSIAN_ROULETTE, which is the value the handler must
	    // check for.
	    handler.sendEmptyMessage(5);
	    System.out.println("RussianRouletteEvent .... . .. . . .");
		return 0;
	}

}
