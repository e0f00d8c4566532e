// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is not served by Maven Central:
// the calls the app makes, done through the Android package manager and a share intent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
