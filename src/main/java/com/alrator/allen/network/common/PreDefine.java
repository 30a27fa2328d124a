/*
 * Shared constants: the error codes passed to observers, and the one-byte type tags stored in each
 * block head, where 0 marks a block holding children.
 */
package com.alrator.allen.network.common;

public class PreDefine {
	// definition of error
	public enum NetError {
		ne_none, 
		ne_connectect_break, 
		ne_load_head_failed,
	}

	// definition for data type
	public static final byte DT_BLOCK = 0;
	public static final byte DT_INT8 = 1;
	public static final byte DT_INT16 = 2;
	public static final byte DT_INT32 = 3;
	public static final byte DT_DOUBLE = 4;
	public static final byte DT_INT64 = 5;
	public static final byte DT_STRING = 6;
	public static final byte DT_MAX = 7;
}
