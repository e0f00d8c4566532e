/*
 * Response carrying one xmlAddress string, exposed as a public field and through a getter and
 * setter.
 */
package app.diag.dms.model;

public class XmlUpdateInfo extends BaseResponse {
    public String xmlAddress;

    public String getXmlAddress() {
        return xmlAddress;
    }

    public void setXmlAddress(String xmlAddress) {
        this.xmlAddress = xmlAddress;
    }
}
