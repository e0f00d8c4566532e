/*
 * Holds nine readings as strings, one public field each, with a matching getter and setter for
 * every field. No method converts, trims or validates anything, so each value stays exactly the
 * text stored and is null until set. Because it extends BaseBean, any shared behaviour comes from
 * that parent rather than from this class.
 */
package app.datastream.gauge;

import app.net.BaseBean;

public class SensorSnapshot extends BaseBean
{
    /**
     * Every field is kept as text, so a caller that needs a number must parse it and handle null
     * or non-numeric text itself.
     */
    public String accfull_abs_throttle_min;
    public String accfull_accelerator2_min;
    public String accfull_accelerator_min;
    public String accfull_throttle_min;
    public String battcharge_aver;
    public String fuel_injection_lean;
    public String fuel_injection_rich;
    public String gener_torq_aver;
    public String idling_thwb1_min;

    /**
     * Getters return the stored reference unchanged, including null when the value was never set.
     */
    public String getAccfull_abs_throttle_min() {
        return accfull_abs_throttle_min;
    }

    public String getAccfull_accelerator2_min() {
        return accfull_accelerator2_min;
    }

    public String getAccfull_accelerator_min() {
        return accfull_accelerator_min;
    }

    public String getAccfull_throttle_min() {
        return accfull_throttle_min;
    }

    public String getBattcharge_aver() {
        return battcharge_aver;
    }

    public String getFuel_injection_lean() {
        return fuel_injection_lean;
    }

    public String getFuel_injection_rich() {
        return fuel_injection_rich;
    }

    public String getGener_torq_aver() {
        return gener_torq_aver;
    }

    public String getIdling_thwb1_min() {
        return idling_thwb1_min;
    }

    /**
     * Setters assign the given reference directly with no checks, so passing null clears a value
     * and a later call overwrites an earlier one.
     */
    public void setAccfull_abs_throttle_min(String accfull_abs_throttle_min) {
        this.accfull_abs_throttle_min = accfull_abs_throttle_min;
    }

    public void setAccfull_accelerator2_min(String accfull_accelerator2_min) {
        this.accfull_accelerator2_min = accfull_accelerator2_min;
    }

    public void setAccfull_accelerator_min(String accfull_accelerator_min) {
        this.accfull_accelerator_min = accfull_accelerator_min;
    }

    public void setAccfull_throttle_min(String accfull_throttle_min) {
        this.accfull_throttle_min = accfull_throttle_min;
    }

    public void setBattcharge_aver(String battcharge_aver) {
        this.battcharge_aver = battcharge_aver;
    }

    public void setFuel_injection_lean(String fuel_injection_lean) {
        this.fuel_injection_lean = fuel_injection_lean;
    }

    public void setFuel_injection_rich(String fuel_injection_rich) {
        this.fuel_injection_rich = fuel_injection_rich;
    }

    public void setGener_torq_aver(String gener_torq_aver) {
        this.gener_torq_aver = gener_torq_aver;
    }

    public void setIdling_thwb1_min(String idling_thwb1_min) {
        this.idling_thwb1_min = idling_thwb1_min;
    }
}
