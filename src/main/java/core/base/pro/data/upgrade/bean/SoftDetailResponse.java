package core.base.pro.data.upgrade.bean;

import app.upgrade.model.PadSoftListResult;

/** The version details of a soft package the upgrade page shows (PadSoftListResult). */
public class SoftDetailResponse extends PadSoftListResult {
}
