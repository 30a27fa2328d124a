// Stand-in for the JCE codec's struct base (com.qq.taf.jce), not served by any registry.
// The tagged wire format is the same as TARS's, so encoding and decoding are handed on to tars-core.
package com.qq.taf.jce;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public abstract class JceStruct extends TarsStructBase implements Cloneable {
	public abstract void writeTo(JceOutputStream os);

	public abstract void readFrom(JceInputStream is);

	/** Each struct prints its own fields; one without any prints nothing. */
	@Override
	public void display(StringBuilder sb, int level) {
	}

	// tars-core calls these for nested structs; streams here are always the JCE ones.
	@Override
	public final void writeTo(TarsOutputStream os) {
		writeTo((JceOutputStream) os);
	}

	@Override
	public final void readFrom(TarsInputStream is) {
		readFrom(new JceInputStream(is));
	}
}
