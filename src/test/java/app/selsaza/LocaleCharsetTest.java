package app.selsaza;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The vehicle software's INI texts are read in the charset LocaleCharset gives their language code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleCharsetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String name, String text, String charset) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(Charset.forName(charset)));
        return text;
    }

    @Test
    public void iniTextsAreDecodedInTheirLanguagesCharset() throws Exception {
        String dir = folder.getRoot().getPath();
        String russian = write("INI_RU", "Версия ПО\nДатчик", "windows-1251");
        String japanese = write("INI_jp", "バージョン\n説明", "Shift_JIS");
        String traditional = write("INI_TW", "軟體版本\n說明", "Big5");
        String paired = write("INI_ZH", "软件版本\n说明", "GB2312");
        String unknown = write("INI_XX", "版本说明", "GB2312");

        assertEquals(russian, LocaleFileResolver.getIniContent("RU", dir, null));
        // lower-case codes map as upper-case ones
        assertEquals(japanese, LocaleFileResolver.getIniContent("jp", dir, null));
        assertEquals(traditional, LocaleFileResolver.getIniContent("TW", dir, null));
        // INI_CN is missing: its pair INI_ZH is read in CN's charset
        assertEquals(paired, LocaleFileResolver.getIniContent("CN", dir, null));
        // a code with no entry gets the default charset
        assertEquals(unknown, LocaleFileResolver.getIniContent("XX", dir, null));
    }
}
