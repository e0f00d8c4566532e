/*
 * Holds the fields of one service record as strings for ServiceRecordApi.createServiceRecord,
 * which always sends vin and sends the rest only when non-empty.
 */
package partner.model;

import app.net.BaseBean;
import app.util5.AppUtils;

import java.util.Date;
import java.util.TimeZone;

public class ServiceRecordModel extends BaseBean {

    /**
     * 车牌号
     */
    public String licencePlate;

    /**
     * 保养的时间点
     */
    public String date;
    public String vin;

    /**
     * 里程
     */
    public String mileage;

    /**
     * 详情
     */
    public String notes;

    /**
     * 表格
     */
    public String form;

    /**
     * Pre-fills date with the creation time. A record built now and sent later therefore carries
     * the moment it was constructed, unless setDate replaces it.
     */
    public ServiceRecordModel() {
        Date date = new Date();
        TimeZone localTimeZone = TimeZone.getDefault();
        TimeZone gmtTimeZone = TimeZone.getTimeZone("CEST");
        // Raw offsets leave out daylight saving. If the local raw offset is +8h and the zone's raw
        // offset is +1h, the offset is 7h, and the time below moves back seven hours before being
        // formatted as yyyy-MM-dd HH:mm:ss.
        int timeOffset = localTimeZone.getRawOffset() - gmtTimeZone.getRawOffset();
        Date serviceDate = new Date(date.getTime() - timeOffset);
        String formatDate = AppUtils.formatDate(serviceDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        this.date = formatDate;
    }

    public String getDate() {
        return date;
    }

    public String getForm() {
        return form;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNotes() {
        return notes;
    }

    public String getVin() {
        return vin;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        return "ServiceRecordModel{" + "vin='" + vin + '\'' + ", licencePlate='" + licencePlate + '\'' + ", mileage='" + mileage + '\'' + ", notes='" + notes + '\'' + ", date='" + date + '\'' + ", form='" + form + '\'' + '}';
    }
}
