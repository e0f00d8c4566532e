/*
 * Serializable holder for a list of DownloadPacket items. The fixed serialVersionUID keeps earlier
 * serialized forms readable as long as the class layout stays compatible.
 */
package app.diag.dms.model;

import java.io.Serializable;
import java.util.List;

public class SoftDownloadInfo implements Serializable {
    public static final long serialVersionUID = 275498702612184867L;

    public List<DownloadPacket> getCherySoftDownloadBeanList() {
        return mCherySoftDownloadBeanList;
    }

    public void setCherySoftDownloadBeanList(List<DownloadPacket> mCherySoftDownloadBeanList) {
        this.mCherySoftDownloadBeanList = mCherySoftDownloadBeanList;
    }

    public List<DownloadPacket> mCherySoftDownloadBeanList;

}
