package lib.common.diag.model.soft.bean;

import java.io.Serializable;

/** A downloaded version of a soft package and its languages, handed on with the chosen soft. */
public class SoftVersionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    private String language;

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
}
