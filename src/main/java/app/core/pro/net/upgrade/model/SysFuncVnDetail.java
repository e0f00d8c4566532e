package app.core.pro.net.upgrade.model;

import app.upgrade.model.SysFuncVersionDetail;

/** One system function's software version, as the upgrade list shows it (SysFuncVersionDetail). */
public class SysFuncVnDetail extends SysFuncVersionDetail {
}
