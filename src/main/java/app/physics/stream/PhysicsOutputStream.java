/*
 * Abstract OutputStream base holding the optional StreamCodec that subclasses use to encode
 * written data; a null codec means data is written unencoded.
 */
package app.physics.stream;

import app.ethernet.StreamCodec;

import java.io.OutputStream;

public abstract class PhysicsOutputStream extends OutputStream {

	public StreamCodec filter;

	public PhysicsOutputStream(StreamCodec streamFilter) {
	    filter = streamFilter;
	}

}
