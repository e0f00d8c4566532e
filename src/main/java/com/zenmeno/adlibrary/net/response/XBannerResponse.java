/*
 * Adds the banner data payload to the shared code and message.
 */
package com.zenmeno.adlibrary.net.response;

public class XBannerResponse extends BaseResponse {

    public XBannerDataBean data;

    public XBannerDataBean getData() {
        return data;
    }

    public void setData(XBannerDataBean data) {
        this.data = data;
    }

}
