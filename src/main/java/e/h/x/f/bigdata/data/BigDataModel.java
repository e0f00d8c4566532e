package e.h.x.f.bigdata.data;

/** One record for the usage statistics: its type (pageNo) and what it is about (strUrl, e.g. a serial number). */
public class BigDataModel {
    public final int pageNo;
    public final String strUrl;

    public BigDataModel(int pageNo, String strUrl) {
        this.pageNo = pageNo;
        this.strUrl = strUrl;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getStrUrl() {
        return strUrl;
    }
}
