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

    /** A file named with a common archive suffix counts as compressed. */
    @Test
    public void commonArchiveSuffixesAreCompressed() {
        for (String name : new String[] {"logs.rar", "logs.gz", "app.war", "logs.tar.bz2", "logs.7z"}) {
            assertTrue(name, CompressType.isCompressContent(name));
        }
    }
}
