// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is not served by Maven Central:
// a send request.
package com.tencent.mm.opensdk.modelmsg;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        public static final int WXSceneSession = 0;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
