package host;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.cloud.CloudStandIn;

/** The stand-in cloud (stubs/standin) on a free loopback port, answering from a new folder of its data files. */
public final class Cloud {
    private final File folder;
    private final CloudStandIn standIn;

    /** Starts it with the accounts (accounts.txt's lines) and points the named requests' settings at it. */
    public Cloud(String accounts, String... requests) throws IOException {
        folder = Files.createTempDirectory("cloud").toFile();
        write("accounts.txt", accounts);
        standIn = CloudStandIn.start(0, folder);
        SharedPreferences.Editor settings =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String key : requests) {
            settings.putString(key, standIn.address(key));
        }
        settings.commit();
    }

    public void stop() {
        standIn.stop();
    }

    /** The data file of that name in its folder. */
    public File file(String name) {
        return new File(folder, name);
    }

    public void write(String name, String text) throws IOException {
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** What the data file holds, or "" while there is none. */
    public String read(String name) {
        try {
            return file(name).isFile() ? new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
