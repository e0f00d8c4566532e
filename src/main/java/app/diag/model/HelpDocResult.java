package app.diag.model;

/**
 * The help document part of a HelpDocResponse: code "0" with the document's address in url, 405
 * when there is no document.
 */
public class HelpDocResult {
    public String code;
    public String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
