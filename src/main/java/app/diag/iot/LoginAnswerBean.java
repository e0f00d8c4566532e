/*
 * Decodes the server's reply to a login or authentication request from the packet's hex body into
 * a reply serial, a one-byte result and an authentication code string. resolve must run after the
 * body is present. Until then the getters return the field defaults.
 */
package app.diag.iot;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import java.io.UnsupportedEncodingException;

/**
 * @description 服务器登录鉴权答复
 */

public class LoginAnswerBean extends IotPacket {

    /**
     * 结果
     */
    public byte result;

    /**
     * 鉴权码，服务器分配鉴权码
     */
    public String authenticationCode;

    /**
     * Body layout: two bytes of serial (hex chars 0–3), one result byte (hex chars 4–5), then the
     * rest as the code. For example, "0005" + "00" + "3132" gives serial 5, result 0, and the code
     * decoded from bytes 0x31 0x32.
     */
    public void resolve() {
        String hexBody = getHexBody();
        // Bodies shorter than three bytes leave every field untouched instead of failing on
        // substring.
        if (TextUtils.isEmpty(hexBody) || hexBody.length() < 6) {
            return;
        }
        // Serial is parsed as unsigned 16 bits, then narrowed to a short.
        setServerNo((short) Integer.parseInt(hexBody.substring(0, 4), 16));
        setResult(ByteHexHelper.hexStringToByte(hexBody.substring(4, 6)));
        try {
            // The code uses the inherited charset. A body of exactly six hex characters yields an
            // empty code string.
            setAuthenticationCode(new String(ByteHexHelper.hexStringToBytes(hexBody.substring(6)), charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public byte getResult() {
        return result;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public void setResult(byte result) {
        this.result = result;
    }
}
