package abbi.io.abbisdk;

import android.app.Application;

/** What ABBI.start needs: the app's key pair and its Application. */
public class WMStartOptions {

    public String appId;
    public String accessKey;
    public Application application;

    public WMStartOptions(String appId, String accessKey, Application application) {
        this.appId = appId;
        this.accessKey = accessKey;
        this.application = application;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public Application getApplication() {
        return application;
    }
}
