/*
 * Holds a name and a text flag for one XML entry, and isDirectory() turns the flag into a boolean.
 */
package app.upgrade.model;

/**
 * 增量升级使用的xml
 *
 */
public class IncreSoftXmlFile {
    public String name;
    public String isDirectory;

    public String getName() {
        return name;
    }

    public void setIsDirectory(String isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The match is exact and case-sensitive, so values such as "true", " 1" or "01" all give
     * false.
     */
    public boolean isDirectory() {
        // Returns false when isDirectory was never set.
        return "1".equals(isDirectory);
    }

    @Override
    public String toString() {
        return "IncreSoftXmlFile{" +
            "name='" + name + '\'' +
            ", isDirectory='" + isDirectory + '\'' +
            '}';
    }
}
