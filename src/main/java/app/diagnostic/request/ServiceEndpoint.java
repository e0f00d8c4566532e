/*
 * Names each known endpoint by the service code, business code and service version strings that
 * DosHttpRequest holds in serviceCode, bizCode and serviceVersion. All four endpoints here use
 * version V1001.
 */
package app.diagnostic.request;

public enum ServiceEndpoint {
    /**
     * Three endpoints share CommonConfigService and differ only in business code.
     */
    COMMON_CONFIG_SERVICE_BASE_CONFIG("CommonConfigService", "BaseConfig", "V1001"),
    COMMON_CONFIG_SERVICE_CC_TOKEN_UP("CommonConfigService", "CcTokenUp", "V1001"),
    COMMON_CONFIG_SERVICE_CC_TOKEN_CIPHERTEXT("CommonConfigService", "CcTokenCiphertext", "V1001"),
    COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND("CommonFeedbackService", "FeedbackSend", "V1001");

    public String serviceCode;
    public String bizCode;
    public String serviceVersion;

    ServiceEndpoint(String serviceCode, String bizCode, String serviceVersion) {
        this.serviceCode = serviceCode;
        this.bizCode = bizCode;
        this.serviceVersion = serviceVersion;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }
}
