package app.core.pro.util.model;

import app.car.CarModel;

/**
 * A car icon as the icon pages show it: the vehicle software package (CarModel) with the fields
 * only these pages use, a virtual diagnose software's id and name, the label shown under the
 * icon and whether the entry can be opened.
 */
public class CarIcon extends CarModel {

    private static final long serialVersionUID = 1L;

    private String virtualId;
    private String virSoftName;
    private String label;
    private Boolean supported = Boolean.FALSE;
    /** The vehicle category the icon is filed under (its car type). */
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(String virtualId) {
        this.virtualId = virtualId;
    }

    public String getVirSoftName() {
        return virSoftName;
    }

    public void setVirSoftName(String virSoftName) {
        this.virSoftName = virSoftName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getSupported() {
        return supported;
    }

    public void setSupported(Boolean supported) {
        this.supported = supported;
    }

    /** The hide status as a number: 1 hides the icon from its page. */
    public Integer getHiddenFlag() {
        return Integer.valueOf(getHideFlag());
    }
}
