/*
 * Concrete PhysicsOutputStream that writes to a wrapped OutputStream and can pass array writes
 * through the inherited StreamCodec. Array writes first validate their arguments. Then they either
 * encode the range with an enabled codec and write the encoded bytes, or write the range
 * unchanged. Single-byte writes, flush and close go straight to the wrapped stream.
 */
package app.physics.stream;

import app.ethernet.StreamCodec;

import java.io.IOException;
import java.io.OutputStream;

public final class PhysicsOutput extends PhysicsOutputStream {
	public OutputStream stream;

	public PhysicsOutput(OutputStream out, StreamCodec filter) {
		super(filter);
		stream = out;
	}

	public void close() throws IOException {
		stream.close();
	}

	public void flush() throws IOException {
		stream.flush();
	}

	/**
	 * Goes directly to the wrapped stream, bypassing the codec even when it is enabled.
	 */
	public void write(int oneByte) throws IOException {
		stream.write(oneByte);
	}

	public void write(byte[] buffer) throws IOException {
		// Delegating here sends whole-array writes through the same checks and codec path as
		// ranged writes.
		write(buffer, 0, buffer.length);
	}

	public void write(byte outputBuffer[], int offset, int count)
			throws IOException {

		if (outputBuffer == null) {
			throw new NullPointerException("wrapperBuffer is null");
		}

		// Example: with a 10-byte buffer and offset 4, a count of at most 6 is accepted.
		if (count < 0 || count > outputBuffer.length - offset) {
			throw new IndexOutOfBoundsException("invalid offset or length");
		}

		// When an active filter is set, the data is passed through it before writing
		if (filter != null && filter.isEnabled()) {
			// The encoded array may differ in length from count, and it is written in full.
			byte[] wrapperBuffer = filter.encode(outputBuffer, offset, count);

			if (wrapperBuffer == null) {
				throw new NullPointerException("wrapperBuffer is null");
			}
			stream.write(wrapperBuffer, 0, wrapperBuffer.length);
		} else {
			stream.write(outputBuffer, offset, count);
		}

	}

}
