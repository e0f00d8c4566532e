/*
 * Describes one top-level car menu entry: an id, a type, a code, a display name, a list of
 * CarSecondMenu children and a list of MenuVirtualDiagSoft entries attached directly to it. It
 * implements Serializable, so the list elements must also be serializable for Java serialization
 * to succeed. The getters return the stored lists themselves, so a caller that changes a returned
 * list changes this menu.
 */
package app.diag.dto;

import java.io.Serializable;
import java.util.List;

public class CarMenu implements Serializable {
    public int carMenuId;
    public int carType;
    public String carMenuCode;
    public String carMenuName;
    /**
     * Nested submenus, null until set; each CarSecondMenu can carry its own virtualDiagSofts list
     * separate from the one below.
     */
    public List<CarSecondMenu> carSecondMenus;
    public List<MenuVirtualDiagSoft> virtualDiagSofts;

    public String getCarMenuCode() {
        return carMenuCode;
    }

    public int getCarMenuId() {
        return carMenuId;
    }

    public String getCarMenuName() {
        return carMenuName;
    }

    public List<CarSecondMenu> getCarSecondMenus() {
        return carSecondMenus;
    }

    public int getCarType() {
        return carType;
    }

    public List<MenuVirtualDiagSoft> getVirtualDiagSofts() {
        return virtualDiagSofts;
    }

    public void setCarMenuCode(String carMenuCode) {
        this.carMenuCode = carMenuCode;
    }

    public void setCarMenuId(int carMenuId) {
        this.carMenuId = carMenuId;
    }

    public void setCarMenuName(String carMenuName) {
        this.carMenuName = carMenuName;
    }

    public void setCarSecondMenus(List<CarSecondMenu> carSecondMenus) {
        this.carSecondMenus = carSecondMenus;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setVirtualDiagSofts(List<MenuVirtualDiagSoft> virtualDiagSofts) {
        this.virtualDiagSofts = virtualDiagSofts;
    }

    @Override
    public String toString() {
        // Prints under the label CommerCarMenu. Both lists are expanded through their elements'
        // toString. CarSecondMenu has no override here, so its entries print in the default Object
        // form of class name and hash.
        return "CommerCarMenu{" +
                "carMenuId=" + carMenuId +
                ", carType=" + carType +
                ", carMenuCode='" + carMenuCode + '\'' +
                ", carMenuName='" + carMenuName + '\'' +
                ", virtualDiagSofts=" + virtualDiagSofts +
                ", carSecondMenus=" + carSecondMenus +
                '}';
    }
}
