package app.diag.model;

import java.io.Serializable;

/**
 * One installed version of a vehicle software: its version, language, the INI text and title
 * shown for it, the help INI name, and whether an HTML help file exists and the row is expanded.
 */
public class CarSoftVersion implements Serializable {

    private String version;
    private String language;
    private String iniTitle;
    private String iniText;
    private String hiniName;
    private boolean isOpen;
    private boolean hasHtmlFile;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIniTitle() {
        return iniTitle;
    }

    public void setIniTitle(String iniTitle) {
        this.iniTitle = iniTitle;
    }

    public String getIniText() {
        return iniText;
    }

    public void setIniText(String iniText) {
        this.iniText = iniText;
    }

    public String getHiniName() {
        return hiniName;
    }

    public void setHiniName(String hiniName) {
        this.hiniName = hiniName;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getHasHtmlFile() {
        return hasHtmlFile;
    }

    public void setHasHtmlFile(boolean hasHtmlFile) {
        this.hasHtmlFile = hasHtmlFile;
    }
}
