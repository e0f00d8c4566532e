package app.util5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    /** A serial reply whose 40-character password field overruns the 32-byte buffer. */
    @Test
    public void anOversizedFieldIsCutToTheBuffer() {
        byte[] data = new byte[2 + 41];
        ByteUtils.writeUnsignedShort(data, 0, 41);
        for (int i = 0; i < 40; i++) {
            data[2 + i] = (byte) ('A' + i % 26);
        }
        byte[] password = new byte[32];
        assertEquals(43, ByteUtils.readFrame(data, 0, data.length, password, password.length));
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEF", new String(password));
    }
}
