package lib.common.app.utils.adasdata;

import app.adas.upgrade.AdasProductBean;

/** An ADAS product the user picked for configuration (AdasProductBean). */
public class AdasProductInfo extends AdasProductBean {
}
