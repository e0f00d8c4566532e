/*
 * Describes one virtual diagnostic software item in a serializable bean: a numeric id, a package
 * id, a name, a virtual id and a car type. HomeListBean holds a list of these items.
 */
package app.diag.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any change to the members alters it.
 */
public class MenuVirtualDiagSoft implements Serializable {
    public String carType;
    public int virSoftId;
    public String virSoftPackageId;
    public String virSoftName;
    public String virtualId;

    public MenuVirtualDiagSoft(){

    }

    public String getCarType() {
        return carType;
    }

    public int getVirSoftId() {
        return virSoftId;
    }

    public String getVirSoftName() {
        return virSoftName;
    }

    public String getVirSoftPackageId() {
        return virSoftPackageId;
    }

    public String getVirtualId() {
        return virtualId;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setVirSoftId(int virSoftId) {
        this.virSoftId = virSoftId;
    }

    public void setVirSoftName(String virSoftName) {
        this.virSoftName = virSoftName;
    }

    public void setVirSoftPackageId(String virSoftPackageId) {
        this.virSoftPackageId = virSoftPackageId;
    }

    public void setVirtualId(String virtualId) {
        this.virtualId = virtualId;
    }

    @Override
    public String toString() {
        // carType is printed last and without quotes, unlike the other String fields.
        return "MenuVirtualDiagSoft{" +
                "virSoftId=" + virSoftId +
                ", virSoftPackageId='" + virSoftPackageId + '\'' +
                ", virSoftName='" + virSoftName + '\'' +
                ", virtualId='" + virtualId + '\'' +
                ", carType=" + carType +
                '}';
    }
}
