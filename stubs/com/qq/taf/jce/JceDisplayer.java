// Stand-in for the JCE codec's displayer (com.qq.taf.jce): one indented "name: value" line a field,
// nested structs one level deeper, as tars-core's TarsDisplayer prints them.
package com.qq.taf.jce;

import com.qq.tars.protocol.util.TarsDisplayer;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {
	private final TarsDisplayer out;
	private final StringBuilder sb;
	private final int level;

	public JceDisplayer(StringBuilder sb, int level) {
		out = new TarsDisplayer(sb, level);
		this.sb = sb;
		this.level = level;
	}

	/** TarsDisplayer leaves the line of an absent map, list or struct open; this prints it whole. */
	private boolean absent(Object value, String name) {
		if (value != null) {
			return false;
		}
		for (int i = 0; i < level; i++) {
			sb.append('\t');
		}
		sb.append(name).append(": null\n");
		return true;
	}

	public JceDisplayer display(boolean value, String name) {
		out.display(value, name);
		return this;
	}

	public JceDisplayer display(byte value, String name) {
		out.display(value, name);
		return this;
	}

	public JceDisplayer display(short value, String name) {
		out.display(value, name);
		return this;
	}

	public JceDisplayer display(int value, String name) {
		out.display(value, name);
		return this;
	}

	public JceDisplayer display(long value, String name) {
		out.display(value, name);
		return this;
	}

	public JceDisplayer display(String value, String name) {
		out.display(value, name);
		return this;
	}

	public JceDisplayer display(Map value, String name) {
		if (!absent(value, name)) {
			out.display(value, name);
		}
		return this;
	}

	public JceDisplayer display(Collection value, String name) {
		if (!absent(value, name)) {
			out.display(value, name);
		}
		return this;
	}

	public JceDisplayer display(JceStruct value, String name) {
		if (!absent(value, name)) {
			out.display(value, name);
		}
		return this;
	}
}
