/*
 * Reply holding a result string, a message and one SecretKeyData in row.
 */
package vehicle.ota.payload;

import app.net.BaseBean;

public class SecretKeyResponse extends BaseBean {
    /**
     * result is a string, not a boolean, and this class defines no allowed values for it.
     */
    public String result;
    public String msg;
    public SecretKeyData row;

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public SecretKeyData getRow() {
        return row;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRow(SecretKeyData row) {
        this.row = row;
    }

    /**
     * Prefixes the output with SecretKeyRequestResponse and embeds row through
     * SecretKeyData.toString; a null row prints as row=null.
     */
    @Override
    public String toString() {
        return "SecretKeyRequestResponse{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", row=" + row +
                '}';
    }
}
