package app.diag.dms.model;

/**
 * Holds a key value and its version as strings on top of BaseResponse; both stay null until set
 * through the setters or directly through the public fields.
 */
public class SecretKeyInfo extends BaseResponse {
    public String keyValue;
    public String keyVer;

    public SecretKeyInfo() {
    }

    public String getKeyValue() {
        return this.keyValue;
    }

    public String getKeyVer() {
        return this.keyVer;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setKeyVer(String keyVer) {
        this.keyVer = keyVer;
    }
}
