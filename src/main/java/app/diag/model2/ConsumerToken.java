/*
 * Holds the single token string that ConsumerTokenResponse carries as its data. toString includes
 * the token value exactly as it is stored.
 */
package app.diag.model2;

import app.net.BaseBean;

/**
 * 用户token
 */

public class ConsumerToken extends BaseBean {

    public String consumerToken;

    public String getConsumerToken() {
        return consumerToken;
    }

    public void setConsumerToken(String consumerToken) {
        this.consumerToken = consumerToken;
    }

    @Override
    public String toString() {
        return "ConsumerToken{" +
                "consumerToken='" + consumerToken + '\'' +
                '}';
    }
}
