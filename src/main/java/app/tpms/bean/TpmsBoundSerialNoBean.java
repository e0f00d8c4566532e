/*
 * Holds one bound device entry: its pressure serial number, a created value kept as text, and a
 * check flag that starts false and changes only through setCheck. Because it is Serializable with
 * a fixed serialVersionUID, instances can pass through Java serialization and read back under the
 * same class version.
 */
package app.tpms.bean;

import java.io.Serializable;

public class TpmsBoundSerialNoBean implements Serializable {

    public static final long serialVersionUID = -3000237849012761328L;
    public String pressure_serial_number;
    public String created;
    public boolean isCheck = false;

    public String getCreated() {
        return created;
    }

    public String getPressure_serial_number() {
        return pressure_serial_number;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setPressure_serial_number(String pressure_serial_number) {
        this.pressure_serial_number = pressure_serial_number;
    }

    @Override
    public String toString() {
        return "SytevexBoundSerialNoBean{" +
               "pressure_serial_number='" + pressure_serial_number + '\'' +
               ", created='" + created + '\'' +
               ", isCheck=" + isCheck +
               '}';
    }
}
