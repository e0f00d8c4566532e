package app.diagnose.support.ini;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** A saved ini file reads back with every value it was given. */
public class IniConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valueWithAnEqualsSignReadsBack() throws Exception {
        File file = folder.newFile("Download.ini");
        IniConfig ini = new IniConfig(file);
        ini.putValue("Download", "url", "http://host/get?id=7");
        ini.save();
        assertEquals("http://host/get?id=7", new IniConfig(file).getValue("Download", "url"));
    }

    @Test
    public void keyBeforeTheFirstSectionDoesNotStopTheLoad() throws Exception {
        File file = folder.newFile("StdCfg.ini");
        Files.write(file.toPath(), "version=1\n[STD_CFG]\nabs=1;\n".getBytes("UTF-8"));
        assertEquals("1;", new IniConfig(file).getValue("STD_CFG", "abs"));
    }
}
