// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is not served by Maven Central:
// a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
