/*
 * Response wrapper adding one CyUserInfo result to the CyBaseResponse fields.
 */
package payment.dto;

public class CyUserInfoResponse extends CyBaseResponse {
    /**
     * The field is named getCyUserResult, so its bean accessors are getGetCyUserResult and
     * setGetCyUserResult.
     */
    public CyUserInfo getCyUserResult;

    public CyUserInfo getGetCyUserResult() {
        return getCyUserResult;
    }

    public void setGetCyUserResult(CyUserInfo getCyUserResult) {
        this.getCyUserResult = getCyUserResult;
    }

    @Override
    public String toString() {
        return "CyUserInfoResponse{" +
                "getCyUserResult=" + getCyUserResult +
                '}';
    }
}
