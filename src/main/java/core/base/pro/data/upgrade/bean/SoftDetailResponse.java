package core.base.pro.data.upgrade.bean;

import app.upgrade.model.PadZenlaNoResult;

/** The version details of a soft package the upgrade page shows (PadZenlaNoResult). */
public class SoftDetailResponse extends PadZenlaNoResult {
}
