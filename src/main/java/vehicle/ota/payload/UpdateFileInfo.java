/*
 * Describes one downloadable file: id, MD5 string, URL, version code, software number and VIN.
 * FileListResponse carries a list of these.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class UpdateFileInfo implements Serializable {
    public String fileid;
    /**
     * Stored only as text; this class never computes or compares the digest.
     */
    public String md5;
    /**
     * The URL is an unparsed string and is not checked as a valid address here.
     */
    public String url;
    public String vercode;
    public String softnum;
    public String vin;

    public String getFileid() {
        return fileid;
    }

    public String getMd5() {
        return md5;
    }

    public String getSoftnum() {
        return softnum;
    }

    public String getUrl() {
        return url;
    }

    public String getVercode() {
        return vercode;
    }

    public String getVin() {
        return vin;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSoftnum(String softnum) {
        this.softnum = softnum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
