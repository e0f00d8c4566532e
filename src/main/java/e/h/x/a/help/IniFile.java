package e.h.x.a.help;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.diagnose.support.ini.IniConfig;

/**
 * An ini file of sections and key=value lines, read and written through the app's IniConfig:
 * load it, read or change values in memory, then save it back.
 */
public class IniFile {
    private IniConfig config;

    public void load(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            config = new IniConfig(input);
        } finally {
            input.close();
        }
    }

    public boolean hasSection(String section) {
        return config != null && config.getSection(section) != null;
    }

    public void addSection(String section) {
        if (config == null || hasSection(section)) {
            return;
        }
        IniConfig.Section s = config.new Section();
        s.name = section;
        config.sections.put(section, s);
    }

    public void setValue(String section, String key, String value) {
        if (config != null) {
            config.putValue(section, key, value);
        }
    }

    /** The value, or "" when the section or key is missing. */
    public String getValue(String section, String key) {
        Object value = config == null ? null : config.getValue(section, key);
        return value == null ? "" : value.toString();
    }

    public void save(File file) throws IOException {
        if (config == null) {
            throw new IOException("no ini file loaded");
        }
        config.saveToFile(file);
    }
}
