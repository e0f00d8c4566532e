/*
 * Response adding a single subscribeToken string to BaseResponse; it stays null unless assigned.
 */
package app.update.model;

import app.net.BaseResponse;

public class SubscribeTokenResponse extends BaseResponse {
    public String subscribeToken;

    public String getSubscribeToken() {
        return subscribeToken;
    }

    public void setSubscribeToken(String subscribeToken) {
        this.subscribeToken = subscribeToken;
    }
}
