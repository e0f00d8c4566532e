package lib.common.diag.utils.carinfo;

/** A version of a soft package on this tablet: its number, languages and the folder it lies in. */
public class CarVersionInfo {

    private final String version;
    private final String language;
    private final String localPath;

    public CarVersionInfo(String version, String language, String localPath) {
        this.version = version;
        this.language = language;
        this.localPath = localPath;
    }

    public String getVersion() {
        return version;
    }

    public String getLanguage() {
        return language;
    }

    /** The version's folder, or null when it is not on the tablet. */
    public String getLocalPath() {
        return localPath;
    }
}
