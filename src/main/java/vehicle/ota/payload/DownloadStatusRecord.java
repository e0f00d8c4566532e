/*
 * Serializable snapshot of one file on one device for one user: a download flag, an MD5 check
 * flag, and the time the state was observed.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class DownloadStatusRecord implements Serializable {

    public String userid;
    public String fileid;
    public String deviceid;
    /**
     * Held as an int with no constants defined in this class; an unset flag reads as 0.
     */
    public int downflag;//下载状态
    /**
     * Same int form as downflag, so it also defaults to 0 when never set.
     */
    public int md5checkflag;
    public long monitortime;//情况监测时间

    public String getDeviceid() {
        return deviceid;
    }

    public int getDownflag() {
        return downflag;
    }

    public String getFileid() {
        return fileid;
    }

    public int getMd5checkflag() {
        return md5checkflag;
    }

    public long getMonitortime() {
        return monitortime;
    }

    public String getUserid() {
        return userid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDownflag(int downflag) {
        this.downflag = downflag;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setMd5checkflag(int md5checkflag) {
        this.md5checkflag = md5checkflag;
    }

    public void setMonitortime(long monitortime) {
        this.monitortime = monitortime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
