/*
 * Response wrapper whose result holds the TokenInfo parsed from both loginSky and refreshToken
 * replies.
 */
package sky.offline.model;

import app.net.BaseResponse;

/**
 * 登录返回
 */

public class LoginResponse extends BaseResponse {

	public  TokenInfo result ;

    public TokenInfo getResult() {
        return result;
    }

    public void setResult(TokenInfo result) {
        this.result = result;
    }
}
