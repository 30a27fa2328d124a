/*
 * Fixed-size byte ring used as a receive queue: write appends at _end, read copies from _start
 * without consuming, and remove advances _start. One slot always stays empty, so _start == _end
 * means empty and never full.
 */
package com.alrator.allen.network.common;

public class CircularBuffer {
	public static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

	private byte[] _buffer;
	private int _start;
	private int _end;
	private int _capacity;

	public CircularBuffer(int size) {
		_buffer = new byte[size];
		_capacity = size;
		clear();
	}

	public CircularBuffer() {
		_buffer = new byte[DEFAULT_BUFFER_SIZE];
		_capacity = DEFAULT_BUFFER_SIZE;
		clear();
	}

	public void clear() {
		_start = 0;
		_end = 0;
	}

	public int remainingSize() {
		// Keeps that one byte back; e.g. capacity 8 with 3 bytes used leaves 4 writable.
		return _capacity - usedSize() - 1;
	}

	public int usedSize() {
		// Wrapped case: e.g. capacity 8, _start 6, _end 2 gives 8 - 6 + 2 = 4 bytes.
		if (_start > _end)
			return _capacity - _start + _end;
		else
			return _end - _start;
	}

	public boolean write(byte[] src, int offect, int length) {
		boolean result = false;
		do {
			if (offect < 0 || length < 0)
				break;

			if (length > remainingSize() || length > src.length - offect)
				break;

			// When the write runs past the array end, the first part fills to the end and the rest
			// wraps to index 0.
			if (_end >= _start && _capacity - _end < length) {
				int tmp = _capacity - _end;
				System.arraycopy(src, offect, _buffer, _end, tmp);
				System.arraycopy(src, offect + tmp, _buffer, 0, length - tmp);
				_end = _end + length - _capacity;
			} else {
				System.arraycopy(src, offect, _buffer, _end, length);
				_end += length;
			}
			result = true;
		} while (false);
		return result;
	}

	public boolean write(byte[] src) {
		return write(src, 0, src.length);
	}

	/**
	 * Copies without consuming; call remove with the same length afterwards to drop the bytes.
	 */
	public boolean read(byte[] dst, int offect, int length) {
		boolean result = false;
		do {
			if (offect < 0 || length < 0)
				break;

			if (length > usedSize() || length > dst.length - offect)
				break;

			if (_start >= _end && _capacity - _start < length) {
				int tmp = _capacity - _start;
				System.arraycopy(_buffer, _start, dst, offect, tmp);
				System.arraycopy(_buffer, 0, dst, offect + tmp, length - tmp);
			} else {
				System.arraycopy(_buffer, _start, dst, offect, length);
			}
			result = true;
		} while (false);
		return result;
	}

	public boolean read(byte[] dst) {
		return read(dst, 0, dst.length);
	}

	public void remove(int size) {
		// Removing all the stored bytes, or more, resets both indices to 0.
		if (size >= usedSize()) {
			clear();
		} else {
			_start += size;
			if (_start >= _capacity)
				_start -= _capacity;
		}
	}
}
