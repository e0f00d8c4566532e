/*
 * Holds the token record that loginSky and refreshToken return inside LoginResponse. All eight
 * fields are plain strings, timestamps included, so nothing here parses or checks their format,
 * and an absent value stays null.
 */
package sky.offline.model;

import app.net.BaseBean;

/**
 * tokeninfo
 */

public class TokenInfo extends BaseBean {

    public String createTime;
    public String deviceId;
    public String id;
    public String mac;
    /**
     * The refreshToken method in SkyOfflineService sends its argument under this same name, both
     * in the JSON body and as a request header. Neither that method nor loginSky writes token
     * values to the log.
     */
    public String refreshToken;
    public String serviceProviderId;
    public String token;
    public String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getToken() {
        return token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
