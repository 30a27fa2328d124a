// Stand-in for the JCE codec's field comparison (com.qq.taf.jce), handed on to tars-core's TarsUtil.
package com.qq.taf.jce;

import com.qq.tars.protocol.util.TarsUtil;

public final class JceUtil {
	public static boolean equals(boolean l, boolean r) {
		return TarsUtil.equals(l, r);
	}

	public static boolean equals(byte l, byte r) {
		return TarsUtil.equals(l, r);
	}

	public static boolean equals(short l, short r) {
		return TarsUtil.equals(l, r);
	}

	public static boolean equals(int l, int r) {
		return TarsUtil.equals(l, r);
	}

	public static boolean equals(long l, long r) {
		return TarsUtil.equals(l, r);
	}

	public static boolean equals(Object l, Object r) {
		return TarsUtil.equals(l, r);
	}
}
