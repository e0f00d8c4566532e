/*
 * Holds an INI-style configuration in memory as named sections of key-value pairs, and converts it
 * to and from text. Each constructor loads from a file or stream at once. Reads and edits then
 * work on the section map, and save or saveToFile writes the whole map back. Both maps are linked
 * hash maps, so sections and keys are written in the order they were first added. I/O errors are
 * printed and swallowed rather than thrown, so a failed load leaves the map empty or only partly
 * filled.
 */
package app.diagnose.support.ini;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class IniConfig {

    /**
     * When this is null or blank, writeTo ends lines with the writer's platform newline; otherwise
     * this string is written after every header and every pair.
     */
    public String lineSeparator = null;

    public String encoding = "UTF-8";

    public Map<String /*section name*/, Section> sections = new LinkedHashMap<String /*section name*/, Section>();

    public File file = null;

    public IniConfig(File file) {
        this.file = file;
        loadFile(file);
    }

    public IniConfig(InputStream input) {
        loadStream(input);
    }

    public Section getSection(String sectionName) {
        return sections.get(sectionName);
    }

    public Object getValue(String section, String key) {
        return getValueOrDefault(section, key, null);
    }

    /**
     * Returns the default when the section exists but the key is missing or its value is blank
     * after trimming. It returns null when the section is missing, whatever default is given. For
     * example, a stored value "  " with default "x" returns "x".
     */
    public Object getValueOrDefault(String section, String key, String default_value) {
        Section s = sections.get(section);

        if (s != null) {
            Object tmp = s.getValue(key);
            if (tmp == null || tmp.toString().trim().equals("")) {
                return default_value;
            } else {
                return tmp;
            }
        }

        return null;
    }

    public void save() {
        saveToFile(file);
    }

    /**
     * A trimmed line in square brackets starts a new section, and a second header with the same
     * name replaces the earlier section. Lines split into key and value at the first "=", and
     * lines without "=" are dropped, as are key lines before any section header. Keys and values
     * are kept untrimmed around "=".
     */
    public final void readFrom(BufferedReader br) {
        Section s = null;
        String line;
        String[] array;

        try {
            while ((line = br.readLine()) != null) {
                line = line.trim();

                // The pattern must match the whole trimmed line, so "[a] x" is not a header, and
                // "[]" makes a section with an empty name.
                if (line.matches("\\[.*\\]")) {
                    s = new Section();
                    s.name = line.substring(1, line.length() - 1);
                    sections.put(s.name, s);
                } else {
                    // The limit of 2 keeps any later "=" in the value, so "url=a=b" stores key
                    // "url" with value "a=b".
                    array = line.split("=", 2);
                    if (array.length == 2 && s != null) {
                        s.put(array[0], array[1]);
                    }
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeTo(BufferedWriter bw) {
        try {
            // ok is true when no custom separator is set, which selects newLine below.
            boolean ok = (lineSeparator == null || lineSeparator.trim().equals("") ? true : false);

            for (Section s : sections.values()) {
                bw.write("[" + s.getName() + "]");

                if (!ok) {
                    bw.write(lineSeparator);
                } else {
                    bw.newLine();
                }

                for (Map.Entry<String, Object> kv : s.getValues().entrySet()) {
                    bw.write(kv.getKey());
                    bw.write("=");
                    bw.write(kv.getValue().toString());

                    if (!ok) {
                        bw.write(lineSeparator);
                    } else {
                        bw.newLine();
                    }
                }
            }
            // Closing the buffered writer flushes the remaining text to the file.
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadFile(File file) {
        try {
            readFrom(new BufferedReader(new FileReader(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void loadStream(InputStream input) {
        try {
            readFrom(new BufferedReader(new InputStreamReader(input)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putValue(String sectionName, String key, Object value) {
        Section section = sections.get(sectionName);

        // A missing section is created and stored, so putValue also adds sections; an existing key
        // keeps its position and takes the new value.
        if (section == null) {
            section = new Section();
        }

        section.name = sectionName;
        section.put(key, value);
        sections.put(sectionName, section);
    }

    public void saveToFile(File file) {
        try {
            writeTo(new BufferedWriter(new FileWriter(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removeValue(String sectionName, String key) {
        Section section = sections.get(sectionName);

        // Removing from a missing section, or removing a missing key, does nothing.
        if (section != null) {
            section.getValues().remove(key);
        }
    }

    /**
     * This is an inner, non-static class, so each Section is created through an IniConfig
     * instance.
     */
    public class Section {
        public String name = null;
        public Map<String, Object> values = new LinkedHashMap<String, Object>();

        public Object getValue(String key) {
            return values.get(key);
        }

        public String getName() {
            return this.name;
        }

        public void put(String key, Object value) {
            values.put(key, value);
        }

        public Map<String, Object> getValues() {
            return this.values;
        }

        @Override
        public String toString() {
            return "Section [name=" + name + ", values=" + values + "]";
        }
    }
}
