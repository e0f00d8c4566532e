package app.physics.stream;

import static org.junit.Assert.assertArrayEquals;

import app.ethernet.StreamCodec;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** With the codec on, a whole-array write reaches the device stream encoded, as a ranged write does. */
public class PhysicsOutputTest {

    @Test
    public void wholeArrayWriteIsEncoded() throws Exception {
        StreamCodec codec = new StreamCodec() {
            @Override
            public byte[] encode(byte[] data, int offset, int length) {
                byte[] out = new byte[length + 1];
                out[0] = 0x55;
                System.arraycopy(data, offset, out, 1, length);
                return out;
            }
        };
        codec.setEnabled(true);
        ByteArrayOutputStream device = new ByteArrayOutputStream();

        new PhysicsOutput(device, codec).write(new byte[] {1, 2, 3});

        assertArrayEquals(new byte[] {0x55, 1, 2, 3}, device.toByteArray());
    }
}
