package app.core.pro.model.menu.bean;

import java.util.List;

import app.diag.dto.CarMenu;

/** The commercial vehicle menus the server answers: each first-level menu with its second menus. */
public class CommerCarMenuResponse {
    private int code = -1;
    private String message;
    private List<CarMenu> commerCarMenus;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CarMenu> getCommerCarMenus() {
        return commerCarMenus;
    }

    public void setCommerCarMenus(List<CarMenu> commerCarMenus) {
        this.commerCarMenus = commerCarMenus;
    }
}
