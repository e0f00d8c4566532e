/*
 * Contract for objects that hand out their encoded form as bytes.
 */
package camera.stream;

public interface ByteSerializable {
    byte[] getBytes();
}
