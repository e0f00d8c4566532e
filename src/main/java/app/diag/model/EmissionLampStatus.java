/*
 * Stores two pairs of integer lamp states: a read status and an actual status for "still", and the
 * same two for "ignition", with plain accessors and a toString.
 */
package app.diag.model;

import app.net.BaseBean;

public class EmissionLampStatus extends BaseBean {
    //ILI
    public int stillReadStatus;
    /**
     * Like the other three fields it has no initializer, so an unset status reads as 0.
     */
    public int stillActualStatus;
    //ILI
    public int ignitionReadStatus;
    public int ignitionActualStatus;

    public int getIgnitionActualStatus() {
        return ignitionActualStatus;
    }

    public int getIgnitionReadStatus() {
        return ignitionReadStatus;
    }

    public int getStillActualStatus() {
        return stillActualStatus;
    }

    public int getStillReadStatus() {
        return stillReadStatus;
    }

    public void setIgnitionActualStatus(int ignitionActualStatus) {
        this.ignitionActualStatus = ignitionActualStatus;
    }

    public void setIgnitionReadStatus(int ignitionReadStatus) {
        this.ignitionReadStatus = ignitionReadStatus;
    }

    public void setStillActualStatus(int stillActualStatus) {
        this.stillActualStatus = stillActualStatus;
    }

    public void setStillReadStatus(int stillReadStatus) {
        this.stillReadStatus = stillReadStatus;
    }

    /**
     * The integer values are wrapped in single quotes as if they were strings, so anything parsing
     * this text must expect the quotes.
     */
    @Override
    public String toString() {
        return "ADILIEmissionlampStatus{" +
                "stillReadStatus='" + stillReadStatus + '\'' +
                ", stillActualStatus='" + stillActualStatus + '\'' +
                ", ignitionReadStatus='" + ignitionReadStatus + '\'' +
                ", ignitionActualStatus='" + ignitionActualStatus + '\'' +
                '}';
    }
}
