/*
 * Tests whether a byte range, given by an offset and a length within a buffer, matches.
 */
package app.physics.matcher;

public interface ByteMatcher {

	abstract boolean match(byte buffer[], int offset, int length);

}
