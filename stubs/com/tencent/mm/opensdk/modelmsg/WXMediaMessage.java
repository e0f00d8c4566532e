// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is not served by Maven Central:
// the message that carries a shared object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
