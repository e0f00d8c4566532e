package lib.core.app.module.json.bean;

import app.diag.dto.CarMenu;

/**
 * A commercial-vehicle car menu of the traditional-diagnosis menu: code, name, second-level menus
 * and its virtual diagnose soft (the app's CarMenu).
 */
public class CommerCarMenu extends CarMenu {

    private static final long serialVersionUID = 1L;
}
