/*
 * Flat, serializable record of one check run: identity strings for the vehicle and part, a result
 * string, mileage, timestamps, and fault-code snapshots taken before and after. Every field is
 * public with a matching getter and setter. No method links one field to another, so callers fill
 * and read the record field by field. The before and after groups mirror each other, each holding
 * a time, a count and a list of DtcRecord.
 */
package vehicle.ota.payload;

import java.io.Serializable;
import java.util.List;

public class CheckResultRecord implements Serializable {

    /**
     * Pinning the serialization version keeps streams written earlier readable after fields are
     * added or removed. Changing this number makes those older streams fail to load with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -3731270921723402279L;

    public String deviceid;
    public String vehicletype;
    public String vin;
    public String partnum;
    public String softnum;
    public String hardnum;
    public String sysname;
    public String softver_sys;
    public String hardver_sys;
    public String softver_oem;
    public String hardver_oem;
    public String vendorcode;
    public String prodate;
    /**
     * Kept as a free-form string; this class defines no set of allowed values.
     */
    public String result;
    /**
     * Primitive long, so an unset mileage reads as 0 rather than null and cannot be told apart
     * from a real zero.
     */
    public long totalmileage;
    public String fileid;
    public String androidid;
    /**
     * beforechecktime, beforeDTCcount and beforeDTClist are set independently, so the count is not
     * derived from the list size. A caller that stores three codes must also set the count to 3
     * itself.
     */
    public long beforechecktime;
    public int beforeDTCcount;
    /**
     * Starts null rather than empty, so readers must check for null before iterating. Java
     * serialization succeeds only if the List implementation stored here is itself Serializable,
     * as DtcRecord is.
     */
    public List<DtcRecord> beforeDTClist;
    /**
     * Start and end times are raw longs. No unit is fixed here, and nothing checks that endtime is
     * at or after starttime.
     */
    public long starttime;
    public long endtime;
    /**
     * The after-check group mirrors the before group field for field, with the same independent
     * count and nullable list.
     */
    public long afterchecktime;
    public int afterDTCcount;
    public List<DtcRecord> afterDTClist;

    /**
     * Returns the stored count, not afterDTClist.size(); the two agree only if the caller kept
     * them in step.
     */
    public int getAfterDTCcount() {
        return afterDTCcount;
    }

    public List<DtcRecord> getAfterDTClist() {
        return afterDTClist;
    }

    public long getAfterchecktime() {
        return afterchecktime;
    }

    public String getAndroidid() {
        return androidid;
    }

    public int getBeforeDTCcount() {
        return beforeDTCcount;
    }

    public List<DtcRecord> getBeforeDTClist() {
        return beforeDTClist;
    }

    public long getBeforechecktime() {
        return beforechecktime;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getFileid() {
        return fileid;
    }

    public String getHardnum() {
        return hardnum;
    }

    public String getHardver_oem() {
        return hardver_oem;
    }

    public String getHardver_sys() {
        return hardver_sys;
    }

    public String getPartnum() {
        return partnum;
    }

    public String getProdate() {
        return prodate;
    }

    public String getResult() {
        return result;
    }

    public String getSoftnum() {
        return softnum;
    }

    public String getSoftver_oem() {
        return softver_oem;
    }

    public String getSoftver_sys() {
        return softver_sys;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getSysname() {
        return sysname;
    }

    public long getTotalmileage() {
        return totalmileage;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public String getVin() {
        return vin;
    }

    public void setAfterDTCcount(int afterDTCcount) {
        this.afterDTCcount = afterDTCcount;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * record.
     */
    public void setAfterDTClist(List<DtcRecord> afterDTClist) {
        this.afterDTClist = afterDTClist;
    }

    public void setAfterchecktime(long afterchecktime) {
        this.afterchecktime = afterchecktime;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setBeforeDTCcount(int beforeDTCcount) {
        this.beforeDTCcount = beforeDTCcount;
    }

    public void setBeforeDTClist(List<DtcRecord> beforeDTClist) {
        this.beforeDTClist = beforeDTClist;
    }

    public void setBeforechecktime(long beforechecktime) {
        this.beforechecktime = beforechecktime;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setHardnum(String hardnum) {
        this.hardnum = hardnum;
    }

    public void setHardver_oem(String hardver_oem) {
        this.hardver_oem = hardver_oem;
    }

    public void setHardver_sys(String hardver_sys) {
        this.hardver_sys = hardver_sys;
    }

    public void setPartnum(String partnum) {
        this.partnum = partnum;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSoftnum(String softnum) {
        this.softnum = softnum;
    }

    public void setSoftver_oem(String softver_oem) {
        this.softver_oem = softver_oem;
    }

    public void setSoftver_sys(String softver_sys) {
        this.softver_sys = softver_sys;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setTotalmileage(long totalmileage) {
        this.totalmileage = totalmileage;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setVendorcode(String vendorcode) {
        this.vendorcode = vendorcode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
