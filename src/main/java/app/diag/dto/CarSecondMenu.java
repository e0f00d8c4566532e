/*
 * Represents one submenu entry under a CarMenu, with an id, a code, a name, a picture URL string
 * and its own list of MenuVirtualDiagSoft entries. The isChecked flag is separate from the menu
 * data and starts false.
 */
package app.diag.dto;

import java.io.Serializable;
import java.util.List;

public class CarSecondMenu implements Serializable {

    public int carSecondMenuId;
    public String carSecondMenuCode;
    public String carSecondMenuName;
    public String carMenuPicUrl;
    public List<MenuVirtualDiagSoft> virtualDiagSofts;
    /**
     * Because the field name starts with is, the accessor pair is isChecked and setChecked. A
     * bean-based mapper therefore sees a property named checked, while a field-based mapper sees
     * isChecked.
     */
    public boolean isChecked;

    public String getCarMenuPicUrl() {
        return carMenuPicUrl;
    }

    public String getCarSecondMenuCode() {
        return carSecondMenuCode;
    }

    public int getCarSecondMenuId() {
        return carSecondMenuId;
    }

    public String getCarSecondMenuName() {
        return carSecondMenuName;
    }

    public List<MenuVirtualDiagSoft> getVirtualDiagSofts() {
        return virtualDiagSofts;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCarMenuPicUrl(String carMenuPicUrl) {
        this.carMenuPicUrl = carMenuPicUrl;
    }

    public void setCarSecondMenuCode(String carSecondMenuCode) {
        this.carSecondMenuCode = carSecondMenuCode;
    }

    public void setCarSecondMenuId(int carSecondMenuId) {
        this.carSecondMenuId = carSecondMenuId;
    }

    public void setCarSecondMenuName(String carSecondMenuName) {
        this.carSecondMenuName = carSecondMenuName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setVirtualDiagSofts(List<MenuVirtualDiagSoft> virtualDiagSofts) {
        this.virtualDiagSofts = virtualDiagSofts;
    }
}
