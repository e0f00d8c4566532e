package app.upgrade.dialog;

import java.util.List;

/**
 * Answer of the version-detail query in UpgradeApi.UpgradeClient: the server's code (0 is
 * success), its message and the ids of the soft packages that have version details.
 */
public class VersionDetailResponse {
    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
