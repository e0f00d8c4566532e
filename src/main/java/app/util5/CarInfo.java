package app.util5;

import app.net.BaseBean;

/**
 * Data holder for one vehicle software entry. Every field defaults to an empty string rather than
 * null, so getters return non-null values until a setter is given null.
 */
public class CarInfo extends BaseBean {

    public static final long serialVersionUID = 1L;
    public String carName = "";
    public String package_id = "";
    public String version = "";
    public String lib_path = "";
    public String ini_path = "";
    public String language = "";

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLib_path() {
        return lib_path;
    }

    public void setLib_path(String lib_path) {
        this.lib_path = lib_path;
    }

    public String getIni_path() {
        return ini_path;
    }

    public void setIni_path(String ini_path) {
        this.ini_path = ini_path;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
