/*
 * Response wrapper whose result holds the KeyInfo parsed by findKeyById and requestMatchKey.
 */
package sky.offline.model;

import app.net.BaseResponse;

/**
 * 离线钥匙返回
 */

public class KeyResponse extends BaseResponse {

	public  KeyInfo result ;

    public KeyInfo getResult() {
        return result;
    }

    public void setResult(KeyInfo result) {
        this.result = result;
    }
}
