package app.diag.dms.model;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.FileUtils2;
import app.util5.PathUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log upload copies the shared app log into the serial's folder under a short header. */
@RunWith(RobolectricTestRunner.class)
public class DiagLogManagerTest {

    @Test
    public void theCopiedAppLogKeepsItsLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileUtils2.writeFile("first line\nsecond line\n", PathUtils.getWorkPath() + "/chery_log/applog.txt", false);

        File copy = DiagLogManager.createAppLogFile(context, "986490012345");

        String text = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.endsWith("Serial Number: 986490012345\nfirst line\nsecond line\n"));
    }
}
