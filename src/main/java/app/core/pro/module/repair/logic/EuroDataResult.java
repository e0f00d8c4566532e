package app.core.pro.module.repair.logic;

/**
 * Answer of the repair-data server to a data-url request: code 0 with the page url on success,
 * otherwise the server's message (for example "1 - User not found").
 */
public class EuroDataResult {
    public int code = -1;
    public String message;
    public String url;

    public boolean isSuccess() {
        return code == 0 && url != null && url.length() > 0;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
