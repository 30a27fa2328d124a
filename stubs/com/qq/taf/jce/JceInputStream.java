// Stand-in for the JCE codec's input stream (com.qq.taf.jce), handing the decoding on to tars-core's
// TarsInputStream. A required tag that is missing throws TarsDecodeException.
package com.qq.taf.jce;

import com.qq.tars.protocol.tars.TarsInputStream;

public final class JceInputStream {
	private final TarsInputStream in;

	public JceInputStream(byte[] bytes) {
		this(new TarsInputStream(bytes));
	}

	JceInputStream(TarsInputStream in) {
		this.in = in;
	}

	public boolean read(boolean value, int tag, boolean required) {
		return in.read(value, tag, required);
	}

	public byte read(byte value, int tag, boolean required) {
		return in.read(value, tag, required);
	}

	public short read(short value, int tag, boolean required) {
		return in.read(value, tag, required);
	}

	public int read(int value, int tag, boolean required) {
		return in.read(value, tag, required);
	}

	public long read(long value, int tag, boolean required) {
		return in.read(value, tag, required);
	}

	public String readString(int tag, boolean required) {
		return in.readString(tag, required);
	}

	public JceStruct read(JceStruct template, int tag, boolean required) {
		return (JceStruct) in.read(template, tag, required);
	}

	/** Maps and lists: the template's single entry gives the element types. */
	public Object read(Object template, int tag, boolean required) {
		return in.read(template, tag, required);
	}
}
