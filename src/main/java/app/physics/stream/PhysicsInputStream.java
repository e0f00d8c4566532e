/*
 * Abstract InputStream base that adds no members of its own; PhysicsInput extends it.
 */
package app.physics.stream;

import java.io.InputStream;

public abstract class PhysicsInputStream extends InputStream {

}
