/*
 * Carries the result of an authorization call on top of the fields that BaseResponse provides. It
 * holds a status string, a security token and a reason text; each is a public field that is also
 * reachable through a plain getter and setter.
 */
package app.diag.dms.model;

public class AuthorizationResponse extends BaseResponse {

    public String authorizationStatus;
    public String securityToken;
    public String reason;

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


}
