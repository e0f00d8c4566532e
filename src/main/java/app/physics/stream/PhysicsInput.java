/*
 * Concrete PhysicsInputStream that forwards every read, available and close call directly to a
 * wrapped InputStream, without buffering or changing the bytes.
 */
package app.physics.stream;

import java.io.IOException;
import java.io.InputStream;

public final class PhysicsInput extends PhysicsInputStream {
	/**
	 * Wrapped source; it must be set to a non-null stream before any call, since no method checks
	 * it.
	 */
	public InputStream stream;

	public PhysicsInput(InputStream input) {
		stream = input;
	}

	public int available() throws IOException {
		return stream.available();
	}

	public void close() throws IOException {
		stream.close();
	}

	public int read() throws IOException {
		return stream.read();
	}

	public int read(byte[] buffer) throws IOException {
		return stream.read(buffer);
	}

	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		return stream.read(buffer, byteOffset, byteCount);
	}

}
