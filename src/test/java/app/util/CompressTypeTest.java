package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompressTypeTest {

    /** Only a header that starts with a known magic number counts as compressed content. */
    @Test
    public void plainTextIsNotCompressedContent() {
        assertFalse(CompressType.isCompressContent("plain text".getBytes()));
        assertTrue(CompressType.isCompressContent("BZh91AY".getBytes()));
    }
}
