/*
 * Describes one ECU software package as it moves through download, checksum verification, unzip
 * and flashing. Its progress is tracked by an int state taken from the STATE_ constants plus a
 * float percentage. Each packet keeps a list of UrlBean entries, one per file to fetch, and a
 * string-keyed map of further DownloadPacket objects, so packets can nest. Both the class and its
 * inner UrlBean implement Serializable, so a whole packet graph can be written out with Java
 * serialization. Every accessor only reads or writes its public field.
 */
package app.diag.dms.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPacket implements Serializable {

    /**
     * The success path runs from 0 to 12, and the failure and cancel states 13 to 15 come after
     * it. So a numeric test such as state >= STATE_DOWNLOADED is also true for
     * STATE_DOWNLOAD_FAILED (13) and does not mean the download succeeded.
     */
    public static final int STATE_INITIAL = 0; // 初始状态
    public static final int STATE_WAIT_DOWNLOAD = 1; // 等待下载
    public static final int STATE_IN_DWONLOAD = 2; // 下载中
    public static final int STATE_DOWNLOADED = 3;   // 下载已完成

    public static final int STATE_CHECK = 4;  // 校验中
    public static final int STATE_CHECK_FAILED = 5;   // 校验失败
    public static final int STATE_CHECKED = 6;   // 已校验 校验通过时的状态

    public static final int STATE_UNZIP = 7; // 解压中
    public static final int STATE_UNZIP_SUCCESS = 8;   // 解压成功
    public static final int STATE_UNZIP_FAILED = 9;   // 解压失败

    public static final int STATE_WAIT_FLASH = 10;// 等待刷写
    public static final int STATE_IN_FLASH = 11;// 刷写中
    public static final int STATE_FLASHED = 12;// 刷写成功

    public static final int STATE_DOWNLOAD_FAILED = 13;// 下载失败
    public static final int STATE_FLASH_FAILED = 14;// 刷写失败
    public static final int STATE_DOWNLOAD_CANCELLED = 15;// 下载取消

    /**
     * A fixed serialVersionUID keeps previously serialized packets readable after edits, as long
     * as the fields stay compatible. Changing the value makes old stored objects fail with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -934671985697597224L;

    public String code;

    public boolean isForceUpdate;
    public String currentVer;
    public String index;
    public String partNumber;
    public String updateVer;
    public String ecu;

    /**
     * Starts as an empty list, so getUrlBeans on a new packet never returns null. setUrlBeans
     * stores the given reference as is, so it can put back null or a list the caller still
     * changes.
     */
    public List<UrlBean> urlBeans = new ArrayList<>();

    public boolean isChecked() {

        return isChecked;
    }

    public void setChecked(boolean checked) {

        isChecked = checked;
    }

    /**
     * This flag is independent of state: STATE_CHECKED and isChecked can disagree, and nothing in
     * this class keeps them in step.
     */
    public boolean isChecked;


    public String getCode() {

        return code;
    }

    public void setCode(String code) {

        this.code = code;
    }

    public int getState() {

        return state;
    }

    public void setState(int state) {

        this.state = state;
    }

    /**
     * An int, so any value can be stored, not only the STATE_ constants. Its default of 0 equals
     * STATE_INITIAL.
     */
    public int state;

    public float getUpdatePercent() {

        return updatePercent;
    }

    /**
     * Defaults to 0.0f. The class neither clamps nor scales it, so its range is whatever the
     * caller of setUpdatePercent writes.
     */
    public float updatePercent;

    public void setUpdatePercent(float mUpdatePercent) {

        updatePercent = mUpdatePercent;
    }

    public boolean isWholePackage;

    /**
     * A packet-level size, separate from each UrlBean's own fileSize. Nothing here sums the
     * entries into it.
     */
    public long fileSize;

    public boolean isIsinitialPacket() {

        return isinitialPacket;
    }

    public void setIsinitialPacket(boolean isinitialPacket) {

        this.isinitialPacket = isinitialPacket;
    }

    public boolean isinitialPacket;

    public String getPartNumber() {

        return partNumber;
    }

    public void setPartNumber(String partNumber) {

        this.partNumber = partNumber;
    }

    /**
     * A plain path string, null until set and not derived from any UrlBean path.
     */
    public String path;

    public String getIndex() {

        return index;
    }

    public void setIndex(String index) {

        this.index = index;
    }

    public String getEcu() {

        return ecu;
    }

    public void setEcu(String ecu) {

        this.ecu = ecu;
    }

    public List<UrlBean> getUrlBeans() {

        return urlBeans;
    }

    public void setUrlBeans(List<UrlBean> downloadURLBeans) {

        this.urlBeans = downloadURLBeans;
    }

    public boolean isWholePackage() {

        return isWholePackage;
    }

    public void setWholePackage(boolean wholePackage) {

        isWholePackage = wholePackage;
    }

    public String getPath() {

        return path;
    }

    public void setPath(String path) {

        this.path = path;
    }


    public boolean isForceUpdate() {

        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {

        isForceUpdate = forceUpdate;
    }


    public String getCurrentVer() {

        return currentVer;
    }

    public void setCurrentVer(String currentVer) {

        this.currentVer = currentVer;
    }

    public String getUpdateVer() {

        return updateVer;
    }

    public void setUpdateVer(String updateVer) {

        this.updateVer = updateVer;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing
     * DownloadPacket. It must be created as packet.new UrlBean(), and serializing one UrlBean also
     * serializes that outer packet.
     */
    public class UrlBean implements Serializable {

        /**
         * Has its own fixed UID, so stored UrlBean objects stay readable independently of the
         * outer class's UID.
         */
        public static final long serialVersionUID = -2896708855842780176L;

        public boolean isNoNeeDownload() {

            return isNoNeeDownload;
        }

        public void setNoNeeDownload(boolean noNeeDownload) {

            isNoNeeDownload = noNeeDownload;
        }


        public String fileName;
        public String fileNameService;
        public String fileType;
        public String url;
        public String filePath;
        /**
         * Per-file size; a packet's own fileSize is a separate value.
         */
        public long fileSize;
        public boolean isNoNeeDownload;
        /**
         * Kept beside filePath, so one file can carry two locations at once. Neither path is
         * computed from the other here.
         */
        public String temporaryPath;

        public String getFileName() {

            return fileName;
        }

        public void setFileName(String fileName) {

            this.fileName = fileName;
        }

        public String getFileNameService() {

            return fileNameService;
        }

        public void setFileNameService(String fileNameService) {

            this.fileNameService = fileNameService;
        }

        public String getFileType() {

            return fileType;
        }

        public void setFileType(String fileType) {

            this.fileType = fileType;
        }

        public String getUrl() {

            return url;
        }

        public void setUrl(String url) {

            this.url = url;
        }

        public String getFilePath() {

            return filePath;
        }

        public void setFilePath(String filePath) {

            this.filePath = filePath;
        }

        public long getFileSize() {

            return fileSize;
        }

        public void setFileSize(long fileSize) {

            this.fileSize = fileSize;
        }

        public String getTemporaryPath() {

            return temporaryPath;
        }

        public void setTemporaryPath(String mTemporaryPath) {

            temporaryPath = mTemporaryPath;
        }

    }

    public Map<String, DownloadPacket> getDiffSoftDownloadBean() {

        return mDiffSoftDownloadBean;
    }

    public void setDiffSoftDownloadBean(Map<String, DownloadPacket> diffSoftDownloadBean) {

        mDiffSoftDownloadBean = diffSoftDownloadBean;
    }

    /**
     * Starts as an empty HashMap, so getDiffSoftDownloadBean returns a non-null map until the
     * setter replaces it. HashMap iteration does not follow insertion order. Because the values
     * are DownloadPackets, Java serialization walks every nested packet and its UrlBeans.
     */
    public Map<String, DownloadPacket> mDiffSoftDownloadBean = new HashMap<>();
}
