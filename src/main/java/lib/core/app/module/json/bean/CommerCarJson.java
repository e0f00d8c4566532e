package lib.core.app.module.json.bean;

import java.io.Serializable;
import java.util.List;

/** The stored traditional-diagnosis menu of a heavy-duty serial number: its car menus. */
public class CommerCarJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CommerCarMenu> commerCarMenus;

    public List<CommerCarMenu> getCommerCarMenus() {
        return commerCarMenus;
    }

    public void setCommerCarMenus(List<CommerCarMenu> commerCarMenus) {
        this.commerCarMenus = commerCarMenus;
    }

    @Override
    public String toString() {
        return "CommerCarJson{commerCarMenus=" + commerCarMenus + "}";
    }
}
