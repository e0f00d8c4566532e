/*
 * Holds the signed-in user's session: login token, account, roles, SDK settings and a few flags.
 * updateFromJson fills it from a login response, hands the token to TokenCache and saves the whole
 * response as text under "POWER_MODE_TOKEN" in DataStore. loadToken and clearToken read and remove
 * that same entry. Permissions come from roles, and an empty role list allows both editing and
 * publishing.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSession {
    public String appId;
    public String captureUrl;
    public String appUrl;
    public String integrationUrl;
    public String token;
    public String loginToken;
    /**
     * Starts empty and is replaced only when a login response carries a role array.
     */
    public ArrayList<UserRole> roles = new ArrayList<>();
    public boolean powerMode = false;
    public long receivedAt;
    public long loginTime;
    public String sessionId;
    public String accountId;
    public String environmentId;
    public boolean editWarningAccepted = false;

    public enum UserRole {
        ADMIN("admin"),
        PUBLISHER("publisher"),
        CONTENT_EDITOR("contentEditor"),
        UNKNOWN("unknown");
        public final String value;

        UserRole(String name) {
            this.value = name;
        }

    }


    /**
     * Unrecognised strings become UNKNOWN, so ["admin", "viewer"] gives [ADMIN, UNKNOWN]. A
     * non-string element makes the cast throw, which is logged, and the roles parsed before it are
     * kept.
     */
    private ArrayList<UserRole> parseRoles(JSONArray rolesJson) {
        ArrayList<UserRole> roles = new ArrayList<>();
        if (rolesJson != null) {
            try {
                for (int i = 0; i < rolesJson.length(); i++) {

                    String roleVal = (String) rolesJson.get(i);
                    UserRole role;
                    switch (roleVal) {
                        case "admin":
                            role = UserRole.ADMIN;
                            break;
                        case "publisher":
                            role = UserRole.PUBLISHER;
                            break;
                        case "contentEditor":
                            role = UserRole.CONTENT_EDITOR;
                            break;
                        default:
                            role = UserRole.UNKNOWN;
                            break;
                    }
                    roles.add(role);
                }
            } catch (Exception e) {
                Logger.error("failed to parse role " + e.getMessage());
            }
        }
        return roles;
    }

    /**
     * The full response text is stored, not only its token field.
     */
    private void saveToken(JSONObject json) {

        try {

            String jsonString = json.toString();
            if (!TextUtils.isEmpty(jsonString)) {
                DataStore.getInstance().put("POWER_MODE_TOKEN", jsonString);
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void updateFromJson(final JSONObject json) {
        try {
            // optString yields an empty string when "token" is absent.
            loginToken = json.optString("token");
            TokenCache.store(loginToken);
            // A response without "user" throws here, after the login token is already stored but
            // before roles, settings, times and the saved response are updated.
            this.accountId = json.getJSONObject("user").optString("account_id");
            JSONObject user = json.getJSONObject("user");
            if (user != null) {
                JSONArray rolesJson = user.optJSONArray("role");

                if (rolesJson != null) {
                    this.roles = parseRoles(rolesJson);
                }

                JSONObject settings = user.optJSONObject("sdk");
                if (settings != null) {
                    this.captureUrl = settings.optString("capture_url");
                    this.appId = settings.optString("app_id");
                    // Absent env, app and integration URLs become null, while absent capture_url
                    // and app_id become empty strings.
                    this.environmentId = settings.optString("env_id", null);
                    this.appUrl = settings.optString("app_url", null);
                    this.integrationUrl = settings.optString("integration_url", null);
                }
            }
            this.loginTime = json.optLong("login_time");
            // Local clock time when the response was applied, in milliseconds.
            this.receivedAt = System.currentTimeMillis();

            saveToken(json);

        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    public void setPowerMode(boolean powerMode) {
        this.powerMode = powerMode;
    }

    public String getToken() {
        // A token is generated once on first use and reused until setToken replaces it.
        if (token == null) {
            token = KeyProvider.generateToken();
        }
        return token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    public boolean isEditWarningAccepted() {
        return editWarningAccepted;
    }

    public void setEditWarningAccepted(boolean editWarningAccepted) {
        this.editWarningAccepted = editWarningAccepted;
    }

    /** A user who may not publish may not edit published content either. */
    public boolean isEditRestricted() {
        return !canPublish();
    }

    public String getCaptureUrl() {
        return captureUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getIntegrationUrl() {
        // Callers get an empty string instead of null.
        return integrationUrl == null ? "" : integrationUrl;
    }

    public boolean isPowerMode() {
        return powerMode;
    }

    public JSONObject loadToken() {
        try {
            return DataStore.getInstance().getJson("POWER_MODE_TOKEN");
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        return null;
    }

    public void clearToken() {
        try {
            DataStore.getInstance().remove("POWER_MODE_TOKEN");

        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    public boolean canEditContent() {
        // Any non-empty role list must contain CONTENT_EDITOR, so a user with only ADMIN may not
        // edit.
        return roles.size() == 0 || roles.contains(UserRole.CONTENT_EDITOR);
    }

    public boolean canPublish() {
        // Both CONTENT_EDITOR and PUBLISHER are needed, so [PUBLISHER] alone cannot publish and
        // isEditRestricted returns true.
        return roles.size() == 0 || (roles.contains(UserRole.CONTENT_EDITOR) && roles.contains(UserRole.PUBLISHER));
    }
}
